/*
 * Closes the progress dialog, then logs the IOException message and shows it to the user as a
 * failed database backup.
 */
package amat.juragankost.online.ui.offline

import android.util.Log
import java.io.IOException

class BackUpFailureAction(private val activity: UserActivity,private val e: IOException) {
    fun run() {
        activity.progressDialog.dismiss()
        Log.e("UserActivity", "backup failed " + e.message)
        activity.showInfo("Backup Database Gagal " + e.message)
    }
}
