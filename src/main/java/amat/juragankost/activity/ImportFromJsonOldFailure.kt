/*
 * Shows a long toast made of a fixed prefix plus the exception's message; a null message is
 * appended as the text null.
 */
package amat.juragankost.activity

import android.widget.Toast

class ImportFromJsonOldFailure(private val activity: InfoAplikasiActivity, private val e: Exception) : (InfoAplikasiActivity) -> Unit {
    override fun invoke(ui: InfoAplikasiActivity) {
        Toast.makeText(this.activity.applicationContext, "Load Database Gagal " + e.message, Toast.LENGTH_LONG).show()
    }
}
