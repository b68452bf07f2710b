/*
 * Closes the progress dialog and shows the restore success message.
 */
package amat.juragankost.online.ui.offline

suspend fun UserActivity.insertRestoreSuccess(){
    progressDialog.dismiss()
    showInfo("Restore Database Berhasil...")
}
