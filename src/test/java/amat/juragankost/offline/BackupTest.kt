/*
 * Drives the offline backup and restore flows through the app's own screens under Robolectric,
 * then reads the SQLite tables to check the result. The export test builds data with the shared
 * first-run helpers and exports it from the Other tab. It reads back the JSON file the app wrote,
 * damages the data, and restores it through both load menus. The terms-screen tests reach
 * InfoAplikasiActivity through termsScreen and feed it files written by backup in each format,
 * plus a wrongly named file, a file without rooms and a file in the wrong format. allowPermission
 * has to run right after a tap that asks for storage access and before pickFile, because both take
 * the next started intent from the same queue.
 */
package amat.juragankost.offline

import amat.juragankost.R
import amat.juragankost.activity.InfoAplikasiActivity
import amat.juragankost.activity.MainActivity
import amat.juragankost.online.ui.home.HomeActivity
import amat.juragankost.waitUntil
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BackupTest {

    /**
     * Runs before each test, so every test starts with the database file deleted and the helper
     * singleton dropped.
     */
    @Before
    fun setUp() = freshInstall()

    /** The system's permission screen comes up for the storage permission the screen asked for, and the user allows it. */
    private fun allowPermission(activity: Activity) {
        // The permission request arrives as a started activity, queued ahead of the chooser the
        // screen opens once access is granted.
        val ask = nextStarted()
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.action)
        // The requested names are read from the request itself, so the test does not depend on
        // which storage permission the screen asks for.
        val names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        // Granting in the application shadow makes later permission checks pass, so later taps in
        // the same test skip this screen.
        shadowOf(app).grantPermissions(*names)
        // One PERMISSION_GRANTED entry per requested name, so the screen's permission callback
        // sees every name granted.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { PackageManager.PERMISSION_GRANTED }))
        // Runs whatever the callback posts, such as starting the export or opening the picker,
        // before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The file picker answers with the chosen file, as the system does. */
    private fun pickFile(activity: Activity, file: File) {
        // This checks the chooser through the application's queue, and the next line reads the
        // same launch from the activity's for-result record, whose request code routes the answer
        // back.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().action)
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** A fresh install: splash, the mode chooser's "offline" choice, then the terms screen (no owner yet). */
    private fun termsScreen(): InfoAplikasiActivity {
        // Drops intents left over from earlier steps, so every nextStarted below returns a launch
        // from this walk.
        shadowOf(app).clearNextStartedActivities()
        Robolectric.buildActivity(amat.juragankost.activity.SplashActivity::class.java).setup()
        // Moves the main looper past the splash's delayed routing, which the shared startApp
        // helper describes as 1.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        val home = launch(HomeActivity::class.java, nextStarted())
        home.findViewById<View>(R.id.cardViewOwner).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.menuOffline).performClick()
        launch(MainActivity::class.java, nextStarted())
        return launch(InfoAplikasiActivity::class.java, nextStarted())
    }

    /** A backup as the app versions of [format] wrote it. */
    private fun backup(format: String, rooms: Boolean = true): File {
        // Only "old" leaves the payment fields out of the transaction; every other format writes
        // them.
        val newer = format != "old"
        val owner = JSONObject().put("ID_OWNER", 1).put("NAME_OWNER", "Pak Lama").put("HP_OWNER", "081311112222")
            .put("EMAIL_OWNER", "lama@example.com").put("PASSWORD", "lama123").put("KEY_SUPER_PASSWORD", "QWER")
            .put("VALUE_SUPER_PASSWORD", "4321").put("BATAS", 40)
        // Only "new" and "new2" carry the bank fields, which is why the restore test expects an
        // empty NAMA_BANK for "old" and "new1".
        if (format == "new" || format == "new2") owner.put("NAMA_BANK", "BSI").put("NO_REKENING", "7001").put("NOTE", "Terima kasih").put("NAMA_REKENING", "Pak Lama")
        // Each table gets an id-0 row, like the ID_ROOM=0 row the owner form creates, which
        // firstRun waits for.
        fun type(id: Int, name: String, month: Int) = JSONObject().put("ID_TYPE", id).put("NAME_TYPE", name).put("FACILITIES", "AC")
            .put("PRICE_DAY", 0).put("PRICE_WEEK", 0).put("PRICE_MONTH", month).put("PRICE_3MONTH", 0).put("PRICE_6MONTH", 0).put("PRICE_YEAR", 0)
        fun room(id: Int, name: String, status: String, type: Int, tenant: Int) =
            JSONObject().put("ID_ROOM", id).put("NAME_ROOM", name).put("STATUS", status).put("ID_TYPE", type).put("ID_TENANT", tenant)
        fun tenant(id: Int, name: String, status: String, room: Int) = JSONObject().put("ID_TENANT", id).put("NAME_TENANT", name)
            .put("NO_KTP", "3201").put("ADDRESS_KTP", "Jl. Melati").put("NO_HP", "081300000000").put("STATUS", status)
            .put("ADDITIONAL_COST", 0).put("DATE_OF_ENTRY", "01-Jan-2026").put("DATE_OF_OUT", "01-Feb-2026").put("ID_ROOM", room)
        val pay = JSONObject().put("ID_TRANSACTION", 1).put("DATE_TRANSACTION", "2026-01-01").put("DESC_TRANSACTION", "Bayar Unit K1 oleh Rina")
            .put("TIPE", "M").put("ENDBALANCE", 450000).put("NOMINAL", 450000)
        // The "new" restore needs ID_ROOM on the transaction, so an "old" file given to that
        // button fails.
        if (newer) pay.put("TIPE_PEMBAYARAN", 2).put("NOTE_PEMBAYARAN", "BSI").put("ID_ROOM", 1)
        val json = JSONObject().put("TABLE_OWNER", owner)
            .put("TABLE_TYPE_ROOM", JSONArray().put(type(0, "Kosong", 0)).put(type(1, "Standar", 450000)))
            .put("TABLE_ROOM", if (rooms) JSONArray().put(room(0, "Kosong", "", 0, 0)).put(room(1, "K1", "Terisi", 1, 1)) else JSONArray())
            .put("TABLE_TENANT", JSONArray().put(tenant(0, "Kosong", "", 0)).put(tenant(1, "Rina", "IN", 1)))
            .put("TABLE_TRANSACTION", JSONArray().put(pay))
        // The parent folders are created because each test starts on empty emulated storage, and
        // the format goes into the file name so each format has its own file.
        return File(Environment.getExternalStorageDirectory(), "Download/backup-$format.json").apply { parentFile!!.mkdirs(); writeText(json.toString()) }
    }

    @Test
    fun exportsTheDatabaseToJsonAndBothRestoreMenusBringItBack() {
        firstRun()
        addRoom("A1", tenant = "Siti", dateOut = "01-Feb-2026")
        addTransaction("2026-01-05", "Bayar Unit A1 oleh Siti", 500000)
        val main = startApp()
        val tab = main.openTab(R.id.navigation_other).requireView()
        tab.findViewById<View>(R.id.menuSimpanDB).performClick()
        allowPermission(main)
        // The export finishes off the main thread, so the test polls until the completion alert
        // appears.
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message.toString() } == "Proses Export Database Selesai" }
        // single() also asserts that the export wrote exactly one file into the folder.
        val file = File(Environment.getExternalStorageDirectory(), "JuraganKost").listFiles()!!.single()
        assertTrue(file.name, file.name.matches(Regex("BackUp.+\\.json")))
        val json = JSONObject(file.readText())
        assertEquals("Budi", json.getJSONObject("TABLE_OWNER").getString("NAME_OWNER"))
        assertEquals("Siti", json.getJSONArray("TABLE_TENANT").getJSONObject(1).getString("NAME_TENANT"))
        assertEquals("500000", json.getJSONArray("TABLE_TRANSACTION").getJSONObject(0).getString("NOMINAL"))

        // Data lost after the backup comes back from either restore menu.
        for (menu in listOf(R.id.menuLoadDB, R.id.menuLoadDB2)) {
            // Removes the tenant and renames the owner, so only a restore can make the query below
            // match again.
            db().execSQL("DELETE FROM TABLE_TENANT WHERE NAME_TENANT='Siti'")
            db().execSQL("UPDATE TABLE_OWNER SET NAME_OWNER='Hilang'")
            // Clears the previous round's toast so the wait below matches only this round's import
            // message.
            ShadowToast.reset()
            tab.findViewById<View>(menu).performClick()
            // The permission granted in the first round is still held, so the second menu goes
            // straight to the picker.
            if (menu == R.id.menuLoadDB) allowPermission(main)   // asked once, on first use
            pickFile(main, file)
            waitUntil { ShadowToast.getTextOfLatestToast() == "Proses Import Database Selesai" }
            // Joins the owner's name with the one tenant other than the id-0 placeholder; either
            // part missing makes the assertion fail.
            assertEquals("Budi|Siti", text("SELECT NAME_OWNER||'|'||(SELECT NAME_TENANT FROM TABLE_TENANT WHERE ID_TENANT!=0) FROM TABLE_OWNER"))
        }
    }

    @Test
    fun theTermsScreenRestoresEachBackupFormat() {
        for ((format, button) in listOf("old" to R.id.buttonUserOld, "new" to R.id.buttonUserNew, "new1" to R.id.buttonUserNew1, "new2" to R.id.buttonUserNew2)) {
            // Each format restores into an empty database, so rows from the previous round cannot
            // make a format pass.
            freshInstall()
            ShadowToast.reset()
            val terms = termsScreen()
            terms.findViewById<View>(button).performClick()
            // "old" comes first in the list, and the permission it grants stays on the application
            // for the later rounds.
            if (format == "old") allowPermission(terms)   // asked once, on first use
            pickFile(terms, backup(format))
            waitUntil { ShadowToast.getTextOfLatestToast() == "Load Database Sukses" }
            // A successful restore moves on to MainActivity.
            assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
            // The format name is the assertion message, so a failure names the backup that broke.
            assertEquals(format, "Pak Lama|40|K1|Rina|450000", text("SELECT NAME_OWNER||'|'||BATAS||'|'||(SELECT NAME_ROOM FROM TABLE_ROOM WHERE ID_TENANT=1)||'|'||" +
                "(SELECT NAME_TENANT FROM TABLE_TENANT WHERE STATUS='IN')||'|'||(SELECT NOMINAL FROM TABLE_TRANSACTION) FROM TABLE_OWNER"))
            // For "old", TIPE_PEMBAYARAN becomes 0 and the note becomes an empty string; a null
            // note would make the whole concatenation null instead of "0|".
            val payment = if (format == "old") "0|" else "2|BSI"
            assertEquals(format, payment, text("SELECT TIPE_PEMBAYARAN||'|'||NOTE_PEMBAYARAN FROM TABLE_TRANSACTION"))
            val bank = if (format == "new" || format == "new2") "BSI" else ""
            // ifnull turns a missing bank into an empty string, so "old" and "new1" compare equal
            // to "".
            assertEquals(format, bank, text("SELECT ifnull(NAMA_BANK,'') FROM TABLE_OWNER"))
        }
    }

    @Test
    fun badBackupFilesAreRefusedAndChangeNothing() {
        // Granting read access up front means no permission screen sits in the queue ahead of the
        // chooser.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val terms = termsScreen()
        terms.findViewById<View>(R.id.buttonUserNew).performClick()
        pickFile(terms, File(Environment.getExternalStorageDirectory(), "Download/data.bk"))
        // This toast is read without waiting, so the file-name check runs on the main thread
        // before anything is read.
        assertEquals("File Yang Dipilih Tidak Valid", ShadowToast.getTextOfLatestToast())

        terms.findViewById<View>(R.id.buttonUserNew1).performClick()
        pickFile(terms, backup("new1", rooms = false))
        waitUntil { ShadowToast.getTextOfLatestToast() == "GAGAL... Data Ruangan Kosong" }

        // An old-format file given to the "new" restore lacks the transaction's room: nothing is kept.
        terms.findViewById<View>(R.id.buttonUserNew).performClick()
        pickFile(terms, backup("old"))
        // Only the start of the message is compared, because more text follows the failure
        // message.
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Load Database Gagal") == true }
        // No owner existed before the restore, so empty tables show that the failed restore left
        // nothing behind.
        assertEquals(0, count("SELECT COUNT(*) FROM TABLE_OWNER"))
        assertEquals(0, count("SELECT COUNT(*) FROM TABLE_TENANT"))
    }
}
