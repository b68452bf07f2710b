/*
 * Shows a short toast on the UI thread as the first step of the old-format import, before the file
 * is read.
 */
package amat.juragankost.activity

import android.widget.Toast

class ImportFromJsonOldWait(private val activity: InfoAplikasiActivity) : (InfoAplikasiActivity) -> Unit {
    override fun invoke(ui: InfoAplikasiActivity) {
        Toast.makeText(this.activity.applicationContext, "Tunggu Sebentar", Toast.LENGTH_SHORT).show()
    }
}
