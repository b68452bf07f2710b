/*
 * Closes the progress dialog, logs the IOException message, and includes that message in the
 * restore failure notice.
 */
package amat.juragankost.online.ui.offline

import android.util.Log
import java.io.IOException

suspend fun UserActivity.insertRestoreIoFailure(e: IOException){
    progressDialog.dismiss()
    Log.e("UserActivity","backup failed ${e.message}")
    showInfo("Restore Database Gagal ${e.message}")
}
