/*
 * Dismisses the progress dialog, then logs the IOException message and shows it to the user as a
 * failed text backup.
 */
package amat.juragankost.online.ui.offline

import android.util.Log
import java.io.IOException

class BackUpTextFailedAction(private val activity: UserActivity,private val e: IOException) {
    fun run(){
        activity.progressDialog.dismiss()
        Log.e("UserActivity", "backup failed " + e.message)
        activity.showInfo("Backup Data Sebagai Text Gagal " + e.message)
    }
}
