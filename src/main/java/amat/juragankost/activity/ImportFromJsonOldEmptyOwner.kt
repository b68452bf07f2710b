/*
 * Shows a long toast on the UI thread when the old-format import finds an owner section with no
 * keys.
 */
package amat.juragankost.activity

import android.widget.Toast

class ImportFromJsonOldEmptyOwner(private val activity: InfoAplikasiActivity) : (InfoAplikasiActivity) -> Unit {
    override fun invoke(ui: InfoAplikasiActivity) {
        Toast.makeText(this.activity.applicationContext, "GAGAL... Data Pemilik Kosong", Toast.LENGTH_LONG).show()
    }
}
