/*
 * Dismisses the progress dialog and shows the empty-data backup failure message.
 */
package amat.juragankost.online.ui.offline

suspend fun UserActivity.backupEmptyDataFirst(){
    progressDialog.dismiss()
    showInfo("Backup Database Gagal... Data Kosong")
}
