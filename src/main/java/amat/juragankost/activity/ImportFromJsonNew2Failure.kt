/*
 * Shows a long failure toast with the exception message appended; a null message appears as the
 * text null after the fixed prefix.
 */
package amat.juragankost.activity

import android.widget.Toast

class ImportFromJsonNew2Failure(private val activity: InfoAplikasiActivity,
                                private val e: Exception) :
        Function1<InfoAplikasiActivity, Unit> {

    override fun invoke(ui: InfoAplikasiActivity) {
        Toast.makeText(activity.applicationContext,
                "Hub Admin... Load Database Gagal " + e.message,
                Toast.LENGTH_LONG).show()
    }
}
