package amat.juragankost.backup

import amat.juragankost.MyDatabaseOpenHelper
import amat.juragankost.R
import amat.juragankost.activity.SplashActivity
import amat.juragankost.database
import amat.juragankost.api
import amat.juragankost.employee.app
import amat.juragankost.employee.startNext
import amat.juragankost.employee.unique
import amat.juragankost.employee.v
import amat.juragankost.online.ui.offline.LoginActivity
import amat.juragankost.online.ui.offline.UserActivity
import amat.juragankost.online.utils.md5
import amat.juragankost.waitUntil
import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** The app's database helper is a JVM-wide singleton: forget it so each test starts on its own empty database. */
fun freshOfflineDatabase() {
    MyDatabaseOpenHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}

/** An offline backup account registered as the offline RegisterActivity posts it (password "rahasia1"). */
fun backupAccount(email: String = unique("kost")): String {
    api("POST", "offline/user/register", "", "name" to "Bu Kost", "number_wa" to "081200000009", "email" to email, "password" to md5("rahasia1"))
    return email
}

/** The launcher's logo tap, which opens the backup account's login (or its user screen once logged in). */
fun tapSplashLogo(): Activity {
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    splash.v<View>(R.id.splash_screen_logo).performClick()
    return startNext()
}

/** Logs in on the offline LoginActivity and starts the UserActivity it opens. */
fun logIn(login: Activity, email: String, password: String = "rahasia1"): Activity {
    assertTrue(login is LoginActivity)
    login.v<EditText>(R.id.signupInputEmail).setText(email)
    login.v<EditText>(R.id.signupInputPassword).setText(password)
    login.v<View>(R.id.buttonLogin).performClick()
    waitUntil { login.isFinishing || org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity() != null }
    return startNext().also { assertTrue(it is UserActivity) }
}

/** Presses a button of the latest alert (the screen's "YA" / "RESTORE" confirmations). */
fun confirm(which: Int = DialogInterface.BUTTON_POSITIVE) {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
}

/** Offline data as the offline screens write it: the owner, one room type, two rooms, two tenants, three transactions. */
fun seedOfflineData(owner: String = "Bu Kost") {
    app().database.use {
        execSQL("INSERT INTO TABLE_OWNER (NAME_OWNER, HP_OWNER, EMAIL_OWNER, PASSWORD, KEY_SUPER_PASSWORD, VALUE_SUPER_PASSWORD, NAMA_BANK, NO_REKENING, NAMA_REKENING, NOTE, BATAS) VALUES (?, '0812', 'bu@example.com', 'pw', 'K', 'V', 'BSI', '123', 'Bu Kost', '-', 10)", arrayOf(owner))
        execSQL("INSERT INTO TABLE_TYPE_ROOM (NAME_TYPE, FACILITIES, PRICE_DAY, PRICE_WEEK, PRICE_MONTH, PRICE_3MONTH, PRICE_6MONTH, PRICE_YEAR) VALUES ('Standar', 'AC', 0, 0, 500000, 0, 0, 0)")
        execSQL("INSERT INTO TABLE_ROOM (NAME_ROOM, STATUS, ID_TYPE, ID_TENANT) VALUES ('A1', 'Terisi', 1, 1), ('A2', 'Kosong', 1, 0)")
        execSQL("INSERT INTO TABLE_TENANT (NAME_TENANT, NO_KTP, ADDRESS_KTP, NO_HP, STATUS, ADDITIONAL_COST, DATE_OF_ENTRY, DATE_OF_OUT, ID_ROOM) VALUES ('Sari', '', '', '0813', 'Aktif', 0, '01-Jan-2025', '01-Feb-2025', 1), ('Dewi', '', '', '0814', 'Keluar', 0, '01-Dec-2024', '01-Jan-2025', 0)")
        execSQL("INSERT INTO TABLE_TRANSACTION (DATE_TRANSACTION, NOMINAL, ENDBALANCE, DESC_TRANSACTION, TIPE) VALUES ('01-Jan-2025', 500000, 500000, 'Sewa A1', 'Masuk'), ('02-Jan-2025', 50000, 450000, 'Listrik', 'Keluar'), ('03-Jan-2025', 500000, 950000, 'Sewa A2', 'Masuk')")
    }
}

/** One value per row of a local table, in row order. */
fun column(table: String, column: String): List<String> = app().database.use {
    rawQuery("SELECT $column FROM $table", null).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
}
