package amat.juragankost.online.ui.offline

/**
 * After a successful backup, refreshes the last-backup date shown on the screen.
 */
class BackUpSuccessAction(private val activity: UserActivity) {
    suspend fun run(){
        activity.backupSuccessLastBackup()
    }
}
