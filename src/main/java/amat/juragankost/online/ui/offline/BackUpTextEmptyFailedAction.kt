/*
 * Dismisses the progress dialog and reports that the text backup failed because the data was
 * empty.
 */
package amat.juragankost.online.ui.offline

class BackUpTextEmptyFailedAction(private val activity: UserActivity) {
    fun run(){
        activity.progressDialog.dismiss()
        activity.showInfo("Backup Data Sebagai Text Gagal... Data Kosong")
    }
}
