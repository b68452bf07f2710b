/*
 * Dismisses the progress dialog and reports that the text backup found no data.
 */
package amat.juragankost.online.ui.offline

class BackUpTextEmptyAction(private val activity: UserActivity) {
    fun run(){
        activity.progressDialog.dismiss()
        activity.showInfo("Backup Data Sebagai Text... Data Kosong")
    }
}
