/*
 * Does the same as backupEmptyDataFirst: closes the progress dialog and reports a backup with
 * empty data.
 */
package amat.juragankost.online.ui.offline

suspend fun UserActivity.backupEmptyDataSecond(){
    progressDialog.dismiss()
    showInfo("Backup Database Gagal... Data Kosong")
}
