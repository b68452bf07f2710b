/*
 * Shows a long toast when the old-format import finds an empty tenant array, before any database
 * change.
 */
package amat.juragankost.activity

import android.widget.Toast

class ImportFromJsonOldEmptyTenant(private val activity: InfoAplikasiActivity) : (InfoAplikasiActivity) -> Unit {
    override fun invoke(ui: InfoAplikasiActivity) {
        Toast.makeText(this.activity.applicationContext, "GAGAL... Data Penyewa Kosong", Toast.LENGTH_LONG).show()
    }
}
