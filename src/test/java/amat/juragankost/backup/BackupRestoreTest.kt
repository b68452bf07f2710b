/*
 * Tests for backing up the offline database to the backup account and restoring it, all driven
 * from the user screen after a login. Each test starts from freshOfflineDatabase, usually seeds
 * local data and then presses backup, long-press backup or restore, each followed by confirm.
 * Results are read from three places: the snackbar text, the backup file the replacement backend
 * stored (fetched through api with the account's token), and the local tables read with column.
 */
package amat.juragankost.backup

import amat.juragankost.R
import amat.juragankost.api
import amat.juragankost.database
import amat.juragankost.employee.app
import amat.juragankost.data
import amat.juragankost.employee.nextSnackbar
import amat.juragankost.employee.v
import amat.juragankost.online.utils.OwnerOfflinePreference
import amat.juragankost.online.utils.dateToDisplayLimitFromApi
import amat.juragankost.waitUntil
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** Backing up the offline database to the backup account (multipart) and restoring it into the local tables. */
@RunWith(RobolectricTestRunner::class)
class BackupRestoreTest {

    /**
     * Every test begins with a fresh offline database, so no rows carry over from another test.
     */
    @Before
    fun setUp() = freshOfflineDatabase()

    /**
     * Taps the splash logo and logs in with the backup account, which leads to the user screen.
     */
    private fun userScreen(): Activity = logIn(tapSplashLogo(), backupAccount())

    /**
     * The token comes from OwnerOfflinePreference, the backup account's login, not from the online
     * owner's.
     */
    private fun token() = OwnerOfflinePreference(app()).owner.token

    /**
     * Returns the text of the snackbar shown after a backup tap and its confirmation.
     */
    private fun backUp(user: Activity): String = nextSnackbar(user) {
        user.v<View>(R.id.backup).performClick()
        confirm()
    }

    @Test
    fun backupSendsTheOfflineDatabaseAndShowsTheNewBackupDate() {
        seedOfflineData()
        val user = userScreen()
        assertEquals("Bu Kost", user.v<TextView>(R.id.name).text.toString())
        // The last-backup row stays hidden until a backup has succeeded.
        assertEquals(View.GONE, user.v<View>(R.id.layoutLastBackup).visibility)

        assertEquals("Backup data berhasil", backUp(user))
        waitUntil { user.v<View>(R.id.layoutLastBackup).visibility == View.VISIBLE }
        // The expected date is today's ISO date, formatted with dateToDisplayLimitFromApi.
        assertEquals(dateToDisplayLimitFromApi(LocalDate.now().toString()), user.v<TextView>(R.id.textViewDateLastBackup).text.toString())

        // The stored backup is a JSON string under data.file. The seeded data must give 2 rooms
        // and 3 transactions in it.
        val stored = JSONObject(api("GET", "offline/user/restore", token()).data()["file"].asString)
        assertEquals("Bu Kost", stored.getJSONObject("TABLE_OWNER").getString("NAME_OWNER"))
        assertEquals(2, stored.getJSONArray("TABLE_ROOM").length())
        assertEquals(3, stored.getJSONArray("TABLE_TRANSACTION").length())

        // The long-press copies the data as text, without the passwords and the limit.
        assertEquals("Data Sebagai Text copied to clipboard", nextSnackbar(user) { user.v<View>(R.id.backup).performLongClick(); confirm() })
        // The clipboard's first item is parsed as the same table JSON as the backup.
        val text = JSONObject((app().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Bu Kost", text.getJSONObject("TABLE_OWNER").getString("NAME_OWNER"))
        assertFalse(text.getJSONObject("TABLE_OWNER").has("PASSWORD") || text.getJSONObject("TABLE_OWNER").has("BATAS"))
    }

    @Test
    fun anOwnerWithoutBankDataIsBackedUp() {
        seedOfflineData()
        // As after restoring a backup of the oldest format, which has no bank columns.
        app().database.use { execSQL("UPDATE TABLE_OWNER SET NAMA_BANK=NULL, NO_REKENING=NULL, NOTE=NULL, NAMA_REKENING=NULL") }
        // Owner bank columns that are NULL do not stop the backup.
        assertEquals("Backup data berhasil", backUp(userScreen()))
        val owner = JSONObject(api("GET", "offline/user/restore", token()).data()["file"].asString).getJSONObject("TABLE_OWNER")
        // A NULL bank name is stored as an empty string in the backup.
        assertEquals("", owner.getString("NAMA_BANK"))
    }

    @Test
    fun restoreFillsTheTablesOfANewPhone() {
        seedOfflineData()
        val user = userScreen()
        backUp(user)
        // A new phone: the app's database starts empty.
        app().deleteDatabase("juragankost.db")
        freshOfflineDatabase()
        assertEquals(emptyList<String>(), column("TABLE_OWNER", "NAME_OWNER"))

        user.v<View>(R.id.restore).performClick()
        confirm()
        // The restore dialog is ready once its positive button reads RESTORE; before that, the
        // backup is still being fetched.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.text == "RESTORE" }
        // The summary the dialog shows must match this text exactly before the restore is
        // confirmed.
        assertEquals("transaksi = 3\nunit/kamar = 1\npenyewa = 1",
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertEquals("Restore Database Berhasil...", nextSnackbar(user) { confirm() })

        assertEquals(listOf("Bu Kost"), column("TABLE_OWNER", "NAME_OWNER"))
        // BATAS comes back from the stored backup, even though the text copy leaves it out.
        assertEquals(listOf("10"), column("TABLE_OWNER", "BATAS"))
        assertEquals(listOf("A1", "A2"), column("TABLE_ROOM", "NAME_ROOM"))
        assertEquals(listOf("Sari", "Dewi"), column("TABLE_TENANT", "NAME_TENANT"))
        assertEquals(listOf("Sewa A1", "Listrik", "Sewa A2"), column("TABLE_TRANSACTION", "DESC_TRANSACTION"))
    }

    @Test
    fun aBrokenBackupChangesNothingLocally() {
        seedOfflineData("Bu Lama")
        val user = userScreen()
        // A stored backup whose tenant row lacks its name.
        val broken = """{"TABLE_OWNER":{"ID_OWNER":"1","NAME_OWNER":"Bu Baru","HP_OWNER":"","EMAIL_OWNER":"","PASSWORD":"","KEY_SUPER_PASSWORD":"",
            "VALUE_SUPER_PASSWORD":"","BATAS":"10","NAMA_BANK":"","NO_REKENING":"","NOTE":"","NAMA_REKENING":""},"TABLE_TYPE_ROOM":[],
            "TABLE_ROOM":[],"TABLE_TENANT":[{"ID_TENANT":1}],"TABLE_TRANSACTION":[]}"""
        // Replaces the stored backup directly through the API, using the account's token, with a
        // tenant row that has no name.
        api("POST", "offline/user/backup", token(), "back_up" to broken)
        user.v<View>(R.id.restore).performClick()
        confirm()
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.text == "RESTORE" }
        // The insert failure is reported, and the checks below show that the owner and tenants
        // from before the restore are still there.
        assertEquals("Restore Database Gagal... insert problem", nextSnackbar(user) { confirm() })
        assertEquals(listOf("Bu Lama"), column("TABLE_OWNER", "NAME_OWNER"))
        assertEquals(listOf("Sari", "Dewi"), column("TABLE_TENANT", "NAME_TENANT"))
    }

    @Test
    fun nothingToBackUpOrRestoreIsSaid() {
        // No seeding here, so the local database is empty. Backup, text copy and restore each
        // report that there is nothing to use, and the owner table stays empty.
        val user = userScreen()
        assertEquals("Backup Database Gagal... Data Kosong", backUp(user))
        assertEquals("Backup Data Sebagai Text Gagal... Data Kosong", nextSnackbar(user) { user.v<View>(R.id.backup).performLongClick(); confirm() })
        assertEquals("Belum ada data backup", nextSnackbar(user) {
            user.v<View>(R.id.restore).performClick()
            confirm()
        })
        assertTrue(column("TABLE_OWNER", "NAME_OWNER").isEmpty())
    }
}
