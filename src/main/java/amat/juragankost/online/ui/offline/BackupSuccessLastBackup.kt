/*
 * After a successful backup, requests the last-backup details using the owner's token.
 */
package amat.juragankost.online.ui.offline

suspend fun UserActivity.backupSuccessLastBackup(){
    viewModel.getLastBackup(owner.token)
}
