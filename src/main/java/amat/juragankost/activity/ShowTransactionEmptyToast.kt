/*
 * Shows a long toast saying the transaction data is empty, using the constructor's activity and
 * ignoring the invoke argument.
 */
package amat.juragankost.activity

import android.widget.Toast

internal class ShowTransactionEmptyToast(private val activity: InfoAplikasiActivity) : (InfoAplikasiActivity) -> Unit {
    override fun invoke(it: InfoAplikasiActivity) {
        activity.apply { Toast.makeText(applicationContext, "GAGAL... Data Transaksi Kosong", Toast.LENGTH_LONG).show() }
    }
}
