package amat.juragankost.offline

import amat.juragankost.MyDatabaseOpenHelper
import amat.juragankost.R
import amat.juragankost.activity.InfoAplikasiActivity
import amat.juragankost.activity.MainActivity
import amat.juragankost.activity.NewOwnerActivity
import amat.juragankost.activity.NewRoomTypeForm
import amat.juragankost.activity.RoomFormActivity
import amat.juragankost.activity.TenantInFormActivity
import amat.juragankost.fragment.RoomFragment
import amat.juragankost.getDatabase
import amat.juragankost.waitUntil
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Application
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar

/** Shared steps of the offline tests: a fresh database, the next screen the app started, the first run through its own screens. */
object Offline {
    const val PASSWORD = "rahasia1"

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The database helper is a JVM-wide singleton; each test's Application gets a fresh one. */
    fun reset() {
        BackendServer.startOnce()
        val field = MyDatabaseOpenHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as MyDatabaseOpenHelper?)?.close()
        field.set(null, null)
    }

    const val PHONE = "081298765432"

    /** Runs the main thread's due work, frames and the posts they make (spinner selections, dialogs). */
    fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    /** Builds the screen the app started last, after checking that it is [T]. */
    inline fun <reified T : Activity> next(): T = nextScreen<T>().get()

    inline fun <reified T : Activity> nextScreen(): ActivityController<T> {
        idle()
        val intent = shadowOf(app).nextStartedActivity
        assertNotNull("no screen was started", intent)
        assertEquals(T::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().also { idle() }
    }

    fun rows(sql: String): List<List<String?>> = getDatabase(app).readableDatabase.rawQuery(sql, null).use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList()
    }

    fun one(sql: String): String? = rows(sql).single().single()

    fun Activity.text(id: Int, value: String) = findViewById<EditText>(id).setText(value)
    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    fun AlertDialog.ok() {
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    fun Spinner.pick(item: String) {
        val pos = (0 until adapter.count).first { adapter.getItem(it).toString() == item }
        setSelection(pos)
        idle()
    }

    /** The row views of a list, laid out so they can be read and clicked. */
    fun RecyclerView.items(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** First run as a new user does it: terms, owner, first room type; ends on the main shell. */
    fun firstRun(): ActivityController<MainActivity> {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val info = next<InfoAplikasiActivity>()
        info.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        info.click(R.id.button)
        val owner = next<NewOwnerActivity>()
        owner.text(R.id.signup_input_name, "Budi")
        owner.text(R.id.signup_input_nohp, "081234567890")
        owner.text(R.id.signup_input_email, "budi@example.com")
        owner.text(R.id.signup_input_password, PASSWORD)
        owner.click(R.id.button)
        waitUntil { rows("SELECT ID_ROOM FROM TABLE_ROOM").size == 1 && rows("SELECT ID_TENANT FROM TABLE_TENANT").size == 1 }
        val type = next<NewRoomTypeForm>()
        type.text(R.id.input_name_type, "standar")
        type.text(R.id.input_facilities_type, "Kasur, lemari")
        type.text(R.id.input_price_month, "500000")
        type.text(R.id.input_price_3month, "1400000")
        type.click(R.id.button)
        return nextScreen()
    }

    fun roomFragment(main: AppCompatActivity) = main.supportFragmentManager.findFragmentById(R.id.container) as RoomFragment

    /** Adds a room through the Rooms tab's add button and the room form. */
    fun addRoom(main: ActivityController<MainActivity>, name: String, type: String = "Standar") {
        roomFragment(main.get()).requireView().findViewById<View>(R.id.fabAdd).performClick()
        val form = next<RoomFormActivity>()
        form.text(R.id.inputNameRoom, name)
        form.findViewById<Spinner>(R.id.spinnerTypeRoom).pick(type)
        form.click(R.id.button)
        check(form.isFinishing) { "the room form stayed open" }
        refresh(main)
    }

    fun snackbar(a: Activity): String? = snackbars(a).lastOrNull()

    /** The texts of the snackbars on screen, the newest last. */
    fun snackbars(a: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v.id == com.google.android.material.R.id.snackbar_text) texts += (v as TextView).text.toString()
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(a.window.decorView)
        return texts
    }

    fun RecyclerView.row(name: String): View = items().first { it.findViewById<TextView>(R.id.name).text.toString() == name }

    fun rooms(main: ActivityController<MainActivity>): RecyclerView = main.get().findViewById(R.id.listroom)

    /** Checks a tenant in from a free room's status icon, paying by transfer, and confirms with the owner's password. */
    fun checkIn(main: ActivityController<MainActivity>, room: String, tenant: String = "Andi", period: String = "500.000/Bulan",
                report: Int = R.id.radioImage, entry: Calendar? = null): Intent {
        rooms(main).row(room).findViewById<View>(R.id.imvstatus).performClick()
        val form = next<TenantInFormActivity>()
        if (entry != null) {
            form.click(R.id.tanggalMasuk)
            (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
                updateDate(entry[Calendar.YEAR], entry[Calendar.MONTH], entry[Calendar.DAY_OF_MONTH])
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            idle()
        }
        form.findViewById<Spinner>(R.id.spinnerBayar).pick(period)
        form.text(R.id.noId, "3201010101010001")
        form.text(R.id.nameTenant, tenant)
        form.text(R.id.address, "Jl. Melati 1")
        form.text(R.id.noPhone, PHONE)
        form.findViewById<Spinner>(R.id.spinnerMethod).pick("Transfer")
        shadowOf(form).clickMenuItem(R.id.action_check)
        val d = dialog()
        d.findViewById<View>(report).performClick()
        d.findViewById<EditText>(R.id.ed_password).setText(PASSWORD)
        d.ok()
        // The report (receipt, WhatsApp or SMS) is sent from a background task.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        refresh(main)
        return shadowOf(app).nextStartedActivity
    }

    /** An SMS app, so that the SMS report finds one. */
    fun installSmsApp() {
        val sms = ComponentName("com.example.sms", "com.example.sms.Compose")
        shadowOf(app.packageManager).addActivityIfNotPresent(sms)
        shadowOf(app.packageManager).addIntentFilterForActivity(sms, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("smsto")
        })
    }

    /** Back on the main shell: its fragment reloads in onResume. */
    fun refresh(main: ActivityController<*>) {
        main.pause().resume()
        idle()
    }
}
