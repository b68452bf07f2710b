/*
 * Shows a long toast saying the room data is empty, through the stored activity's application
 * context.
 */
package amat.juragankost.activity

import android.widget.Toast

class ImportFromJsonNew2EmptyRoom(private val activity: InfoAplikasiActivity) :
        Function1<InfoAplikasiActivity, Unit> {

    override fun invoke(ui: InfoAplikasiActivity) {
        Toast.makeText(activity.applicationContext, "GAGAL... Data Ruangan Kosong", Toast.LENGTH_LONG).show()
    }
}
