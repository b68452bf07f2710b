/*
 * Shows a short wait toast, the only one here using LENGTH_SHORT, before the slow import work
 * begins.
 */
package amat.juragankost.activity

import android.widget.Toast

class ImportFromJsonNew2Start(private val activity: InfoAplikasiActivity) :
        Function1<InfoAplikasiActivity, Unit> {

    override fun invoke(ui: InfoAplikasiActivity) {
        Toast.makeText(activity.applicationContext, "Tunggu Sebentar", Toast.LENGTH_SHORT).show()
    }
}
