/*
 * Shows a long toast saying the room type data is empty, using the constructor's activity and
 * ignoring the invoke argument.
 */
package amat.juragankost.activity

import android.widget.Toast

internal class ShowRoomTypeEmptyToast(private val activity: InfoAplikasiActivity) : (InfoAplikasiActivity) -> Unit {
    override fun invoke(it: InfoAplikasiActivity) {
        activity.apply { Toast.makeText(applicationContext, "GAGAL... Data Type Ruangan Kosong", Toast.LENGTH_LONG).show() }
    }
}
