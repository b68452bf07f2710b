/*
 * Shows the empty-owner failure toast, using the fragment passed to the constructor rather than
 * the invoke argument.
 */
package amat.juragankost.fragment

import android.widget.Toast

internal class ShowOwnerEmptyToast(private val fragment: OtherFragment): (OtherFragment) -> Unit {
    override fun invoke(target: OtherFragment) {
        Toast.makeText(fragment.context,"GAGAL... Data Pemilik Kosong",Toast.LENGTH_LONG).show()
    }
}
