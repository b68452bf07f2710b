/*
 * Shows a long toast when the old-format import finds an empty room-type array, before any
 * database change.
 */
package amat.juragankost.activity

import android.widget.Toast

class ImportFromJsonOldEmptyRoomType(private val activity: InfoAplikasiActivity) : (InfoAplikasiActivity) -> Unit {
    override fun invoke(ui: InfoAplikasiActivity) {
        Toast.makeText(this.activity.applicationContext, "GAGAL... Data Type Ruangan Kosong", Toast.LENGTH_LONG).show()
    }
}
