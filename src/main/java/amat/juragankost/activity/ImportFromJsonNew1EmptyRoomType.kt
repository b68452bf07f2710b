/*
 * Shows a long failure toast, through the given activity's application context, saying the room
 * type data is empty.
 */
package amat.juragankost.activity

import android.widget.Toast

internal class ImportFromJsonNew1EmptyRoomType(private val activity: InfoAplikasiActivity) : (InfoAplikasiActivity) -> Unit {
    override fun invoke(it: InfoAplikasiActivity) {
        Toast.makeText(activity.applicationContext, "GAGAL... Data Type Ruangan Kosong", Toast.LENGTH_LONG).show()
    }
}
