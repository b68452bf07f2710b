package amat.juragankost.online

import amat.juragankost.awaitNoSnackbar
import amat.juragankost.startProviders
import amat.juragankost.MyDatabaseOpenHelper
import amat.juragankost.R
import amat.juragankost.activity.SplashActivity
import amat.juragankost.online.ui.detail_kost.DetailKostActivity
import amat.juragankost.online.ui.kost.ListKostActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.waitUntil
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.WeakHashMap

val app: Application get() = ApplicationProvider.getApplicationContext()

/** Builds and shows the screen the app started last (earlier starts and intents for other apps are dropped). */
fun <T : Activity> started(): T {
    var intent: Intent? = null
    while (true) intent = (shadowOf(app).nextStartedActivity ?: break).takeIf { it.component != null } ?: intent
    return launch(intent!!)
}

/** Builds and shows the screen an Intent names, as its caller would start it. */
fun <T : Activity> launch(intent: Intent): T {
    @Suppress("UNCHECKED_CAST")
    val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
    controllers[controller.get()] = controller
    return controller.get()
}

private val controllers = WeakHashMap<Activity, ActivityController<out Activity>>()

/** The user comes back to this screen (the one above it closed): it pauses and resumes. */
fun Activity.comeBack() {
    controllers.getValue(this).pause().resume()
}

/** The app's start: the launcher splash, then the screen it opens. */
fun <T : Activity> startApp(): T {
    BackendServer.startOnce()
    // On a device Firebase's init provider (declared in the manifest) starts FirebaseApp; Robolectric installs no providers.
    startProviders()
    Robolectric.buildActivity(SplashActivity::class.java).setup()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    return started()
}

/** The app's start with the stored mode "online". */
fun <T : Activity> startOnline(): T {
    OwnerPreference(app).setOwner(OwnerPreference(app).owner.apply { home = "online" })
    return startApp()
}

/** A new install has no database yet; the app's database helper is a JVM-wide singleton. */
fun freshInstall() {
    MyDatabaseOpenHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}

fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
fun Activity.click(id: Int) { findViewById<View>(id).performClick() }
fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The row at [position] of a RecyclerView, laid out on a phone-sized area. */
fun Activity.row(listId: Int, position: Int = 0): View {
    val list = findViewById<RecyclerView>(listId)
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 4000)
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** The row of a RecyclerView whose textViewName shows [name]. */
fun Activity.rowWith(listId: Int, name: String): View = rowIn(findViewById(listId), name)

fun rowIn(list: RecyclerView, name: String): View {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 4000)
    return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }.first { it.text(R.id.textViewName) == name }
}

fun Activity.rows(listId: Int): Int = findViewById<RecyclerView>(listId).adapter!!.itemCount

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** Clicks a view of the dialog (bottom sheet) shown last. */
fun clickInDialog(id: Int) = check(ShadowDialog.getLatestDialog().findViewById<View>(id).performClick())

private fun Activity.snackViews(): List<TextView> {
    val found = mutableListOf<TextView>()
    fun walk(v: View) {
        if (v.id == com.google.android.material.R.id.snackbar_text) found += v as TextView
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(window.decorView)
    return found
}

/** The text of the snackbar shown last on this screen, or null. */
fun Activity.snack(): String? = snackViews().lastOrNull()?.text?.toString()

/** Runs [action] once no snackbar is up, and returns the text of the snackbar it brings up (the main clock runs on meanwhile). */
fun Activity.snackAfter(action: () -> Unit): String {
    awaitNoSnackbar()
    val before = snackViews().lastOrNull()
    action()
    waitUntil(30) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        snackViews().lastOrNull().let { it != null && it !== before }
    }
    return snack()!!
}

private var emails = 0
fun newEmail() = "owner${System.currentTimeMillis()}${emails++}@example.com"

/** Registers a fresh owner through the login screen's Register button; returns to the login screen. */
fun LoginActivity.register(name: String, email: String, password: String, phone: String = "08123456789") {
    click(R.id.buttonRegister)
    val register = started<Activity>()
    register.type(R.id.textInputEditTextName, name)
    register.type(R.id.textInputEditTextNoHp, phone)
    register.type(R.id.textInputEditTextEmail, email)
    register.type(R.id.textInputEditTextRepeatEmail, email)
    register.type(R.id.textInputEditTextPassword, password)
    register.type(R.id.textInputEditTextRepeatPassword, password)
    register.click(R.id.buttonRegister)
    waitUntil { register.findViewById<View>(R.id.buttonBack).visibility == View.VISIBLE }
    register.click(R.id.buttonBack)
    check(register.isFinishing)
}

/** Logs in through the login screen; returns the refusal shown, or null when the login screen closed. */
fun LoginActivity.logIn(email: String, password: String): String? {
    type(R.id.signupInputEmail, email)
    type(R.id.signupInputPassword, password)
    awaitNoSnackbar()
    val before = snackViews().lastOrNull()
    click(R.id.buttonLogin)
    waitUntil(30) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        isFinishing || snackViews().lastOrNull().let { it != null && it !== before }
    }
    return if (isFinishing) null else snack()
}

/** A fresh owner, registered and logged in through the app's own screens, on the owner home with its kost list loaded. */
fun newOwner(name: String = "Budi Santoso", email: String = newEmail(), password: String = "rahasia1"): ListKostActivity {
    val login = startOnline<LoginActivity>()
    login.register(name, email, password)
    login.logIn(email, password)
    val home = started<ListKostActivity>()
    waitUntil { home.findViewById<View>(R.id.layoutContent).visibility == View.VISIBLE }
    return home
}

/** Adds a kost through the owner home's add screen and comes back to the refreshed list. */
fun ListKostActivity.addKost(name: String) {
    val before = rows(R.id.recyclerViewKost)
    click(R.id.imageViewAdd)
    val add = started<Activity>()
    add.type(R.id.textInputEditTextName, name)
    add.findViewById<CheckBox>(R.id.checkBox).isChecked = true
    add.click(R.id.buttonSave)
    waitUntil { add.isFinishing }
    comeBack()
    waitUntil { rows(R.id.recyclerViewKost) == before + 1 }
}

/** A fresh owner's new kost, opened on its detail screen through the kost row's edit icon. */
fun newKostDetail(name: String = "Kost Melati"): DetailKostActivity {
    val home = newOwner()
    home.addKost(name)
    home.rowWith(R.id.recyclerViewKost, name).findViewById<View>(R.id.imageViewEditKost).performClick()
    val detail = started<DetailKostActivity>()
    waitUntil { detail.text(R.id.textViewTitle) == name }
    return detail
}

/** Fills the add/update unit type form: name, size, units and prices (the month price is required). */
fun Activity.fillUnitType(name: String, total: String, empty: String, month: String, day: String = "", deposit: String = "") {
    type(R.id.textInputEditTextName, name)
    type(R.id.textInputEditTextDescription, "Kamar mandi dalam")
    type(R.id.input_length, "3")
    type(R.id.input_width, "4")
    type(R.id.input_total_unit, total)
    type(R.id.input_empty_unit, empty)
    type(R.id.input_deposit, deposit)
    type(R.id.input_price_day, day)
    type(R.id.input_price_month, month)
}
