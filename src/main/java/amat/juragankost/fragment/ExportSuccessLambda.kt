/*
 * Shows a short save-succeeded toast on the stored fragment's context when invoked.
 */
package amat.juragankost.fragment

import android.widget.Toast

internal class ExportSuccessLambda(
    private val fragment: OtherFragment,
) : (OtherFragment) -> Unit {
    override fun invoke(p1: OtherFragment) {
        Toast.makeText(fragment.context, "Penyimpanan Sukses", Toast.LENGTH_SHORT).show()
    }
}
