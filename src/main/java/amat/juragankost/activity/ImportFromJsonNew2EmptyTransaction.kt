/*
 * Shows a long toast saying the transaction data is empty, using the stored activity's application
 * context.
 */
package amat.juragankost.activity

import android.widget.Toast

class ImportFromJsonNew2EmptyTransaction(private val activity: InfoAplikasiActivity) :
        Function1<InfoAplikasiActivity, Unit> {

    override fun invoke(ui: InfoAplikasiActivity) {
        Toast.makeText(activity.applicationContext, "GAGAL... Data Transaksi Kosong", Toast.LENGTH_LONG).show()
    }
}
