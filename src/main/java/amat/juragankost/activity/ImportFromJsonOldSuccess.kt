/*
 * Shows a long success toast after the old-format import commits, then calls the activity's
 * restartApp.
 */
package amat.juragankost.activity

import android.widget.Toast

class ImportFromJsonOldSuccess(private val activity: InfoAplikasiActivity) : (InfoAplikasiActivity) -> Unit {
    override fun invoke(ui: InfoAplikasiActivity) {
        Toast.makeText(this.activity.applicationContext, "Load Database Sukses", Toast.LENGTH_LONG).show()
        this.activity.restartApp()
    }
}
