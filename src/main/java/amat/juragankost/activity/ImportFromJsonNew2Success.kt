/*
 * Shows the success toast, then calls restartApp on the activity, so the toast is queued before
 * the restart.
 */
package amat.juragankost.activity

import android.widget.Toast

class ImportFromJsonNew2Success(private val activity: InfoAplikasiActivity) :
        Function1<InfoAplikasiActivity, Unit> {

    override fun invoke(ui: InfoAplikasiActivity) {
        Toast.makeText(activity.applicationContext, "Load Database Sukses", Toast.LENGTH_LONG).show()
        activity.restartApp()
    }
}
