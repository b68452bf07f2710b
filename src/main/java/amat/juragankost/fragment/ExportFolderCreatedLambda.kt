/*
 * Shows a short toast on the stored fragment's context naming the folder given as folderOut.
 */
package amat.juragankost.fragment

import android.widget.Toast

internal class ExportFolderCreatedLambda(
    private val fragment: OtherFragment,
    private val folderOut: String,
) : (OtherFragment) -> Unit {
    override fun invoke(p1: OtherFragment) {
        Toast.makeText(fragment.context, "Membuat Folder $folderOut", Toast.LENGTH_SHORT).show()
    }
}
