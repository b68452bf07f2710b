/*
 * Shows a long toast when the old-format import finds an empty transaction array, before any
 * database change.
 */
package amat.juragankost.activity

import android.widget.Toast

class ImportFromJsonOldEmptyTransaction(private val activity: InfoAplikasiActivity) : (InfoAplikasiActivity) -> Unit {
    override fun invoke(ui: InfoAplikasiActivity) {
        Toast.makeText(this.activity.applicationContext, "GAGAL... Data Transaksi Kosong", Toast.LENGTH_LONG).show()
    }
}
