/*
 * Shows a short please-wait toast on the stored fragment's context, the same text as
 * ExportWaitLambda.
 */
package amat.juragankost.fragment

import android.widget.Toast

internal class ImportWaitLambda(

    private val fragment: OtherFragment,
) : (OtherFragment) -> Unit {
    override fun invoke(p1: OtherFragment) {
        Toast.makeText(fragment.context, "Tunggu Sebentar", Toast.LENGTH_SHORT).show()
    }
}
