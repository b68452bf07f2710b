/*
 * Shows the empty-transaction failure toast, using the fragment passed to the constructor rather
 * than the invoke argument.
 */
package amat.juragankost.fragment

import android.widget.Toast

internal class ShowTransactionEmptyToast(private val fragment: OtherFragment): (OtherFragment) -> Unit {
    override fun invoke(target: OtherFragment) {
        Toast.makeText(fragment.context,"GAGAL... Data Transaksi Kosong",Toast.LENGTH_LONG).show()
    }
}
