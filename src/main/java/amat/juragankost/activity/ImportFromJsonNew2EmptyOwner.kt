/*
 * Shows a long toast saying owner data is empty, via the stored activity rather than the ui
 * argument.
 */
package amat.juragankost.activity

import android.widget.Toast

class ImportFromJsonNew2EmptyOwner(private val activity: InfoAplikasiActivity) :
        Function1<InfoAplikasiActivity, Unit> {

    override fun invoke(ui: InfoAplikasiActivity) {
        Toast.makeText(activity.applicationContext, "GAGAL... Data Pemilik Kosong", Toast.LENGTH_LONG).show()
    }
}
