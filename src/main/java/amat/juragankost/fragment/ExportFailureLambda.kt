/*
 * Shows a long toast on the stored fragment's context with a save-failed message followed by the
 * exception's text.
 */
package amat.juragankost.fragment

import android.widget.Toast

internal class ExportFailureLambda(

    private val fragment: OtherFragment,
    private val e: Exception,
) : (OtherFragment) -> Unit {
    override fun invoke(p1: OtherFragment) {
        Toast.makeText(fragment.context, "Penyimpanan Gagal $e", Toast.LENGTH_LONG).show()
    }
}
