package amat.juragankost.offline

import amat.juragankost.MyDatabaseOpenHelper
import amat.juragankost.R
import amat.juragankost.activity.MainActivity
import amat.juragankost.activity.NewOwnerActivity
import amat.juragankost.activity.NewRoomTypeForm
import amat.juragankost.activity.SplashActivity
import amat.juragankost.getDatabase
import amat.juragankost.waitUntil
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.database.sqlite.SQLiteOpenHelper
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.jetbrains.anko.db.insert
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** Shared steps of the offline tests of the tenants/transactions/report/other tabs and the background jobs. */
val app: Application get() = ApplicationProvider.getApplicationContext()

/** A new Application per test, but the database helper singleton survives in the JVM: drop it (and its file). */
fun freshInstall() {
    MyDatabaseOpenHelper::class.java.getDeclaredField("instance").apply {
        isAccessible = true
        (get(null) as SQLiteOpenHelper?)?.close()
        set(null, null)
    }
    app.deleteDatabase("juragankost.db")
    BackendServer.startOnce()
}

fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
    Robolectric.buildActivity(cls, intent).setup().get()

fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

/** The first run as a new user does it: the owner form (password [password]), then the first room type. */
fun firstRun(password: String = "rahasia") {
    val owner = launch(NewOwnerActivity::class.java, Intent(app, NewOwnerActivity::class.java).putExtra("status", "new"))
    owner.findViewById<EditText>(R.id.signup_input_name).setText("Budi")
    owner.findViewById<EditText>(R.id.signup_input_nohp).setText("081234567890")
    owner.findViewById<EditText>(R.id.signup_input_email).setText("budi@example.com")
    owner.findViewById<EditText>(R.id.signup_input_password).setText(password)
    owner.findViewById<TextView>(R.id.button).performClick()
    waitUntil { count("SELECT COUNT(*) FROM TABLE_ROOM WHERE ID_ROOM=0") == 1 }
    val typeForm = launch(NewRoomTypeForm::class.java, nextStarted())
    typeForm.findViewById<EditText>(R.id.input_name_type).setText("standar")
    typeForm.findViewById<EditText>(R.id.input_facilities_type).setText("AC, WiFi")
    typeForm.findViewById<EditText>(R.id.input_price_month).setText("500000")
    typeForm.findViewById<TextView>(R.id.button).performClick()
    shadowOf(app).clearNextStartedActivities()
}

/** The app's start: the splash (stored mode "offline") routes to the main shell after 1.5 s. */
fun startApp(): MainActivity {
    shadowOf(app).clearNextStartedActivities()
    Robolectric.buildActivity(SplashActivity::class.java).setup()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
    val next = nextStarted()
    assertEquals(MainActivity::class.java.name, next.component?.className)
    return launch(MainActivity::class.java, next)
}

/** Taps a bottom-navigation tab and returns the fragment it shows. */
fun MainActivity.openTab(id: Int): Fragment {
    findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = id
    shadowOf(Looper.getMainLooper()).idle()
    return supportFragmentManager.findFragmentById(R.id.container)!!
}

fun db() = getDatabase(app).writableDatabase

fun count(sql: String, vararg args: String): Int = db().rawQuery(sql, args).use { it.moveToFirst(); it.getInt(0) }

fun text(sql: String, vararg args: String): String? = db().rawQuery(sql, args).use { if (it.moveToFirst()) it.getString(0) else null }

/** A room of the first type; with [tenant] a tenant checked in until [dateOut] ("dd-MMM-yyyy"). Returns the tenant id. */
fun addRoom(name: String, tenant: String? = null, phone: String = "081200000001", dateOut: String = "", status: String = "IN"): Long {
    val room = db().insert("TABLE_ROOM", "NAME_ROOM" to name, "STATUS" to if (tenant == null) "Siap" else "Terisi", "ID_TYPE" to 1)
    if (tenant == null) return 0
    val id = db().insert("TABLE_TENANT", "NAME_TENANT" to tenant, "NO_KTP" to "3201", "ADDRESS_KTP" to "Jl. Mawar", "NO_HP" to phone,
        "STATUS" to status, "ADDITIONAL_COST" to "", "DATE_OF_ENTRY" to dateOut, "DATE_OF_OUT" to dateOut, "ID_ROOM" to if (status == "IN") room else 0L)
    if (status == "IN") db().execSQL("UPDATE TABLE_ROOM SET ID_TENANT=? WHERE ID_ROOM=?", arrayOf(id, room)) else
        db().execSQL("UPDATE TABLE_ROOM SET STATUS='Siap' WHERE ID_ROOM=?", arrayOf(room))
    return id
}

/** A transaction row as the app writes them (date "yyyy-MM-dd"). */
fun addTransaction(date: String, desc: String, nominal: Int, tipe: String = "M", payment: Int = 1) =
    db().insert("TABLE_TRANSACTION", "DATE_TRANSACTION" to date, "DESC_TRANSACTION" to desc, "NOMINAL" to nominal,
        "ENDBALANCE" to nominal, "TIPE" to tipe, "TIPE_PEMBAYARAN" to payment, "NOTE_PEMBAYARAN" to "")

private fun RecyclerView.layoutAt(height: Int) {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, height)
}

/** The view of row [pos], laid out as the user would see it. */
fun RecyclerView.row(pos: Int): View {
    layoutAt(4000)
    scrollToPosition(pos)
    layoutAt(4000)
    return findViewHolderForAdapterPosition(pos)!!.itemView
}

fun RecyclerView.texts(id: Int) = (0 until adapter!!.itemCount).map { row(it).findViewById<TextView>(id).text.toString() }

/** Flings a short list window to its end, a few times, as a user scrolling down does. */
fun RecyclerView.scrollToEnd() = repeat(3) {
    layoutAt(300)
    scrollBy(0, 100000)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Types [value] into the EditText [id] of the latest alert dialog and presses its positive button. */
fun answerDialog(id: Int, value: String) {
    val dialog = ShadowAlertDialog.getLatestAlertDialog()
    dialog.findViewById<EditText>(id).setText(value)
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
