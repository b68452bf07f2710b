/*
 * Closes the progress dialog and reports that the restore failed while inserting data.
 */
package amat.juragankost.online.ui.offline

suspend fun UserActivity.insertRestoreInsertFailure(){
    progressDialog.dismiss()
    showInfo("Restore Database Gagal... insert problem")
}
