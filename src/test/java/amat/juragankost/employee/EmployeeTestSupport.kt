package amat.juragankost.employee

import amat.juragankost.awaitNoSnackbar
import amat.juragankost.startProviders
import amat.juragankost.api
import amat.juragankost.data
import amat.juragankost.R
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.generateDateCreateAt
import amat.juragankost.online.utils.generateDateUsageLimit
import amat.juragankost.online.utils.md5
import amat.juragankost.waitUntil
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.google.gson.JsonObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream
import java.time.Duration
import java.util.WeakHashMap

fun app(): Application = ApplicationProvider.getApplicationContext()

fun unique(name: String) = "$name${System.nanoTime()}@example.com"

/** Registers an owner as the app's RegisterActivity posts it; returns the e-mail (password "rahasia1"). */
fun registerOwner(email: String = unique("juragan"), name: String = "Pak Juragan"): String {
    api("POST", "owner/register", "", "name" to name, "number_wa" to "081200000001", "email" to email,
        "password" to md5("rahasia1"), "source_referral_code" to "")
    return email
}

/** The logged-in account's session token, as the app stored it. */
fun token(): String = OwnerPreference(app()).owner.token

/** Logs in through the app's own LoginActivity (owner radio, as the code has it) and starts the screen it opens. */
fun loginOnline(email: String, password: String): Activity {
    BackendServer.startOnce()
    // On a device Firebase's init provider (in the manifest) starts FirebaseApp, which the login and home screens use.
    startProviders()
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.findViewById<EditText>(R.id.signupInputEmail).setText(email)
    login.findViewById<EditText>(R.id.signupInputPassword).setText(password)
    login.findViewById<View>(R.id.buttonLogin).performClick()
    waitUntil { login.isFinishing }
    return startNext()
}

/** Starts the activity the app last asked for. */
fun startNext(): Activity = start(shadowOf(app()).nextStartedActivity ?: error("no activity was started"))

private val controllers = WeakHashMap<Activity, ActivityController<Activity>>()

@Suppress("UNCHECKED_CAST")
fun start(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        .also { controllers[it.get()] = it }.get()

/** The user comes back to this screen from one it opened (its onResume runs again). */
fun Activity.comeBack() {
    controllers.getValue(this).pause().resume()
}

fun <T : View> Activity.v(id: Int): T = findViewById(id)

/** The view of a RecyclerView's row, laid out. */
fun row(rv: RecyclerView, position: Int): View {
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 1080, 4000)
    return rv.findViewHolderForAdapterPosition(position)!!.itemView
}

/** Every text shown under a view. */
fun texts(v: View): List<String> = when (v) {
    is TextView -> if (v.visibility == View.VISIBLE) listOf(v.text.toString()) else emptyList()
    is ViewGroup -> if (v.visibility == View.VISIBLE) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
    else -> emptyList()
}

/** The texts of each row of a list, after its data arrived. */
fun rows(rv: RecyclerView): List<String> = (0 until rv.adapter!!.itemCount).map { texts(row(rv, it)).joinToString(" | ") }

/** The row whose texts contain [text]. */
fun rowWith(rv: RecyclerView, text: String): View =
    (0 until rv.adapter!!.itemCount).map { row(rv, it) }.first { texts(it).any { t -> t.contains(text) } }

fun dialog(): Dialog = ShadowDialog.getLatestDialog()

/** Runs [action] and waits for the toast it brings; returns its text. */
fun nextToast(action: () -> Unit): String {
    val before = ShadowToast.shownToastCount()
    action()
    waitUntil { ShadowToast.shownToastCount() > before }
    return ShadowToast.getTextOfLatestToast().toString()
}

/** Runs [action] and waits for the snackbar it brings on [a] (time moves on, so an earlier one can go); returns its text. */
fun nextSnackbar(a: Activity, action: () -> Unit): String {
    awaitNoSnackbar()
    val old = snackbarView(a)
    action()
    val end = System.currentTimeMillis() + 15000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        snackbarView(a)?.takeIf { it !== old }?.let { return it.text.toString() }
        check(System.currentTimeMillis() < end) { "no snackbar came" }
        Thread.sleep(20)
    }
}

fun snackbarView(a: Activity): TextView? = findText(a.window.decorView, com.google.android.material.R.id.snackbar_text)

private fun findText(v: View, id: Int): TextView? {
    if (v.id == id && v is TextView) return v
    if (v is ViewGroup) for (i in 0 until v.childCount) findText(v.getChildAt(i), id)?.let { return it }
    return null
}

/** Runs [action] while keeping what the backend replacement logs on stderr (its calls, reset codes); returns that text. */
fun backendLog(action: () -> Unit): String {
    val old = System.err
    val buf = ByteArrayOutputStream()
    System.setErr(PrintStream(object : OutputStream() {
        override fun write(b: Int) = synchronized(buf) { buf.write(b); old.write(b) }
        override fun write(b: ByteArray, off: Int, len: Int) = synchronized(buf) { buf.write(b, off, len); old.write(b, off, len) }
    }, true))
    try {
        action()
    } finally {
        System.setErr(old)
    }
    return synchronized(buf) { buf.toString("UTF-8") }
}

/**
 * An owner (set up through the backend as the owner's screens post it) with two kosts, a wallet holding 150.000 and
 * an employee Budi (password "rahasia2") who was given the first kost and made the wallet's PIC.
 */
class Team(val owner: String, val kost: String, val wallet: String, val employee: String, val employeeEmail: String) {
    fun post(path: String, vararg p: Pair<String, String>) = api("POST", path, owner, *p)
}

fun team(usageLimit: String = generateDateUsageLimit()): Team {
    val email = registerOwner()
    val owner = api("POST", "owner/login", "", "email" to email, "password" to md5("rahasia1")).data()["token"].asString
    val kost = api("POST", "kost/createkost2", owner, "name" to "Kost Melati", "usage_limit" to usageLimit).data()["uuid"].asString
    api("POST", "kost/createkost2", owner, "name" to "Kost Mawar", "usage_limit" to usageLimit)
    val wallet = api("POST", "Wallet", owner, "name" to "Kas Melati", "note" to "").data()["uuid"].asString
    api("POST", "Cashflow", owner, "kost_id" to kost, "wallet_id" to wallet, "type" to "0", "nominal" to "150000",
        "note" to "Modal awal", "unit_id" to "0", "created_at" to generateDateCreateAt())
    val employeeEmail = unique("budi")
    api("POST", "employee/Employee/add", owner, "name" to "Budi", "number_wa" to "081300000002", "email" to employeeEmail,
        "password" to md5("rahasia2"))
    val employee = api("GET", "employee/Employee", owner).data().getAsJsonArray("owner")[0].asJsonObject["uuid"].asString
    api("POST", "KostEmployee", owner, "kost_id" to kost, "employee_id" to employee)
    api("PUT", "employee/Employee/wallet", owner, "wallet" to wallet, "employee_id" to employee, "wallet_old" to "")
    return Team(owner, kost, wallet, employee, employeeEmail)
}
