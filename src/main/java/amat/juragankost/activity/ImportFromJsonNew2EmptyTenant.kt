/*
 * Shows a long toast saying the tenant data is empty, through the stored activity's application
 * context.
 */
package amat.juragankost.activity

import android.widget.Toast

class ImportFromJsonNew2EmptyTenant(private val activity: InfoAplikasiActivity) :
        Function1<InfoAplikasiActivity, Unit> {

    override fun invoke(ui: InfoAplikasiActivity) {
        Toast.makeText(activity.applicationContext, "GAGAL... Data Penyewa Kosong", Toast.LENGTH_LONG).show()
    }
}
