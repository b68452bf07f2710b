/*
 * Shows a long toast saying the room data is empty, using the constructor's activity and ignoring
 * the invoke argument.
 */
package amat.juragankost.activity

import android.widget.Toast

internal class ShowRoomEmptyToast(private val activity: InfoAplikasiActivity) : (InfoAplikasiActivity) -> Unit {
    override fun invoke(it: InfoAplikasiActivity) {
        activity.apply { Toast.makeText(applicationContext, "GAGAL... Data Ruangan Kosong", Toast.LENGTH_LONG).show() }
    }
}
