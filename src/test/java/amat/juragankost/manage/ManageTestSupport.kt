package amat.juragankost.manage

import amat.juragankost.awaitNoSnackbar
import amat.juragankost.startProviders
import amat.juragankost.api
import amat.juragankost.data
import amat.juragankost.R
import amat.juragankost.online.ui.kost.ListKostActivity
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

/** A kost being managed: its owner's token and the records the tests set up through the backend. */
class ManagedKost(val token: String, val uuid: String) {
    fun post(path: String, vararg p: Pair<String, String>) = api("POST", path, token, *p)
    fun get(path: String, vararg p: Pair<String, String>) = api("GET", path, token, *p)

    /** A unit type priced per month (and week), with its deposit, as AddUnitTypeActivity posts it. */
    fun unitType(name: String, month: String, guarantee: String = "0", week: String = "0"): String = post("UnitType",
        "kost_id" to uuid, "name" to name, "price_month" to month, "price_guarantee" to guarantee, "price_day" to "0",
        "price_week" to week, "price_year" to "0", "total_units" to "1", "empty_units" to "1").data()["uuid"].asString

    fun unit(name: String, type: String): String {
        post("unit", "name" to name, "unit_type_id" to type, "kost_id" to uuid, "note" to "")
        return units().first { it["name"].asString == name }["uuid"].asString
    }

    fun units(): List<JsonObject> = get("Unit/init", "kost_id" to uuid, "unit_status_id" to "").data()
        .getAsJsonArray("unit").map { it.asJsonObject }

    fun unitNamed(name: String): JsonObject = (units() + get("Unit/init", "kost_id" to uuid, "unit_status_id" to "5", "status" to "2")
        .data().getAsJsonArray("unit").map { it.asJsonObject }).first { it["name"].asString == name }

    fun tenant(name: String, phone: String): String = post("Tenant", "name" to name, "number_hp" to phone, "email" to "",
        "gender" to "0", "address" to "", "note" to "", "kost_id" to uuid).data()["uuid"].asString

    fun wallet(name: String): String = post("Wallet", "name" to name, "note" to "").data()["uuid"].asString

    fun balance(wallet: String): Long = get("Wallet/wallet_balance").data().getAsJsonArray("wallet")
        .map { it.asJsonObject }.first { it["uuid"].asString == wallet }["balance"].asLong

    fun cashFlows(): List<JsonObject> = get("Cashflow", "kost_id" to uuid, "start_date" to "2000-01-01 00:00:00", "endDate" to "")
        .data().getAsJsonArray("cash_flow").map { it.asJsonObject }

    fun debts(tenant: String): List<JsonObject> = get("Piutang/penyewa", "kost_id" to uuid, "tenant_id" to tenant).data()
        .getAsJsonArray("debt").map { it.asJsonObject }
}

/**
 * A fresh owner (registered as RegisterActivity does) logged in on LoginActivity, with one kost created as
 * AddKostActivity posts it; usageLimit defaults to the app's own (a month ahead), a past date gives an expired kost.
 */
fun ownerWithKost(kostName: String = "Kost Melati", usageLimit: String = generateDateUsageLimit()): ManagedKost {
    BackendServer.startOnce()
    controllers.clear()
    val email = "juragan${System.nanoTime()}@example.com"
    api("POST", "owner/register", "", "name" to "Pak Juragan", "number_wa" to "081200000001", "email" to email,
        "password" to md5("rahasia1"), "source_referral_code" to "")
    // On a device Firebase's init provider (in the manifest) starts FirebaseApp, which the login and kost list use.
    startProviders()
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.findViewById<EditText>(R.id.signupInputEmail).setText(email)
    login.findViewById<EditText>(R.id.signupInputPassword).setText("rahasia1")
    login.findViewById<View>(R.id.buttonLogin).performClick()
    waitUntil { login.isFinishing }
    check(shadowOf(app()).nextStartedActivity.component!!.className == ListKostActivity::class.java.name)
    val token = OwnerPreference(app()).owner.token
    val kost = api("POST", "kost/createkost2", token, "name" to kostName, "usage_limit" to usageLimit).data()
    return ManagedKost(token, kost["uuid"].asString)
}

/** Opens the kost list and taps the kost's row, as the owner does; returns the manage HomeActivity it starts. */
fun ManagedKost.openManageHome(): Activity {
    val list = start(Intent(app(), ListKostActivity::class.java))
    val rv = list.findViewById<RecyclerView>(R.id.recyclerViewKost)
    waitUntil { rv.adapter!!.itemCount > 0 }
    row(rv, 0).performClick()
    return startNext()
}

fun app(): Application = ApplicationProvider.getApplicationContext()

/** Starts the activity the app last asked for. */
fun startNext(): Activity = start(shadowOf(app()).nextStartedActivity ?: error("no activity was started"))

private val controllers = HashMap<Activity, ActivityController<*>>()

@Suppress("UNCHECKED_CAST")
fun start(intent: Intent): Activity {
    val c = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    controllers[c.get()] = c
    return c.get()
}

/** The user comes back to this screen from one it opened (onPause, onResume). */
fun Activity.comeBack() { controllers[this]!!.pause().resume() }

/** The view of a RecyclerView's row, laid out. */
fun row(rv: RecyclerView, position: Int): View {
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 1080, 4000)
    return rv.findViewHolderForAdapterPosition(position)!!.itemView
}

/** The row whose text contains [text]. */
fun rowWith(rv: RecyclerView, text: String): View =
    (0 until rv.adapter!!.itemCount).map { row(rv, it) }.first { texts(it).any { t -> t.contains(text) } }

/** Every text shown under a view. */
fun texts(v: View): List<String> = when (v) {
    is TextView -> if (v.isShown || v.parent == null) listOf(v.text.toString()) else emptyList()
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

fun dialog(): Dialog = ShadowDialog.getLatestDialog()

/** The text of the snackbar now shown on the activity, or null. */
fun snackbar(a: Activity): String? {
    // time moves on a little, so that a snackbar's layout and an earlier one's exit animation can run
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
    return findText(a.window.decorView, com.google.android.material.R.id.snackbar_text)
}

/** Waits for the activity's snackbar to show [text]: a new snackbar replaces the last one after its exit animation. */
fun assertSnackbar(a: Activity, text: String) {
    try { waitUntil { snackbar(a) == text } } catch (e: IllegalStateException) { org.junit.Assert.assertEquals(text, snackbar(a)) }
    awaitNoSnackbar()
}

private fun findText(v: View, id: Int): String? {
    if (v.id == id && v is TextView) return v.text.toString()
    if (v is ViewGroup) for (i in 0 until v.childCount) findText(v.getChildAt(i), id)?.let { return it }
    return null
}

fun <T : View> Activity.v(id: Int): T = findViewById(id)
fun <T : View> Dialog.v(id: Int): T = findViewById(id)

/**
 * Test setup of the stand-in, not a licence grant: puts a kost's usage_limit in the past in the backend's store. The store
 * is looked up in the class loader of the running server (each Robolectric sandbox loads its own copy of backend.*).
 */
fun ManagedKost.expire(date: String = "2020-01-31") {
    val loaders = (listOf(javaClass.classLoader) + Thread.getAllStackTraces().keys.map { it.contextClassLoader }).filterNotNull().distinct()
    for (loader in loaders) {
        val store = try { Class.forName("backend.Store", true, loader) } catch (e: ClassNotFoundException) { continue }
        val kosts = store.getMethod("getKosts").invoke(store.getField("INSTANCE").get(null)) as List<*>
        val k = kosts.find { it!!.javaClass.getMethod("getUuid").invoke(it) == uuid } ?: continue
        k.javaClass.getMethod("setUsageLimit", String::class.java).invoke(k, date)
        return
    }
    error("kost $uuid is not in the backend's store")
}

/** The unit tab's filter chip whose name starts with [name] (its count follows the name). */
fun chip(home: Activity, name: String): View = rowWith(home.v(R.id.recyclerViewFilter), name)

/** Taps a chip and waits for the unit list to show the row holding [text] (or to be empty when text is null). */
fun showUnits(home: Activity, filter: String, text: String?): RecyclerView {
    val rv = home.v<RecyclerView>(R.id.recyclerViewUnit)
    chip(home, filter).performClick()
    waitUntil { if (text == null) rv.adapter!!.itemCount == 0 && home.v<View>(R.id.message).isShown
        else (0 until rv.adapter!!.itemCount).any { texts(row(rv, it)).any { t -> t.contains(text) } } }
    return rv
}

/** Opens a picker sheet by tapping [id] and picks the row showing [text]. */
fun Activity.pick(id: Int, text: String) {
    v<View>(id).performClick()
    val rv = dialog().v<RecyclerView>(R.id.recyclerView)
    waitUntil { (0 until rv.adapter!!.itemCount).any { texts(row(rv, it)).any { t -> t.contains(text) } } }
    rowWith(rv, text).performClick()
}

fun Activity.text(id: Int): String = v<TextView>(id).text.toString()
fun Activity.type(id: Int, text: String) = v<TextView>(id).setText(text)
fun Activity.click(id: Int) { v<View>(id).performClick() }

/** A check-in as unit.CheckInActivity posts it (Tenant/checkin), for tests that start from an occupied unit. */
fun ManagedKost.checkIn(unit: String, tenant: String, wallet: String, checkOut: String, paid: String) =
    post("Tenant/checkin", "kost_id" to uuid, "tenant_id" to tenant, "unit_id" to unit, "wallet_id" to wallet,
        "check_in" to "${java.time.LocalDate.now()} 9:0:0", "check_out" to checkOut, "created_at" to generateDateCreateAt(),
        "additional_cost" to "", "guarantee_cost" to "0", "note_additional_cost" to "", "method_payment" to "1",
        "nominal_cash" to paid, "note_cash_flow" to "Pembayaran lunas", "nominal_debt" to "0", "note_debt" to "-")

/** The limit sheets (bottom_sheet_limit_online) shown so far. */
fun limitSheets(): List<Dialog> = ShadowDialog.getShownDialogs().filter {
    it.findViewById<TextView>(R.id.textViewTitle)?.text?.toString() == app().getString(R.string.title_limit)
}

/** Confirms the open confirmation sheet, choosing a report first when given (R.id.radioImage ...). */
fun confirm(report: Int? = null) {
    val sheet = dialog()
    report?.let { sheet.v<android.widget.RadioButton>(it).performClick() }
    sheet.v<View>(R.id.textViewOk).performClick()
}

/** A booking as AddBookingActivity posts it. */
fun ManagedKost.book(unit: String, name: String, nominal: String, wallet: String) = post("Booking/add_booking", "kost_id" to uuid,
    "unit_id" to unit, "name" to name, "number_hp" to "0812", "note_booking" to "", "nominal" to nominal,
    "plan_check_in" to "2030-01-01", "wallet_id" to wallet, "created_at" to "2030-01-01 10:00:00", "note_cash_flow" to "Booking")

fun ManagedKost.bookings(): List<JsonObject> = get("Booking", "kost_id" to uuid).data().getAsJsonArray("booking").map { it.asJsonObject }

/** The Other tab's booking card: the kost's booking list. */
fun Activity.openBookings(): Activity {
    v<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.navigation_other
    waitUntil { findViewById<View?>(R.id.cardViewBooking) != null }
    click(R.id.cardViewBooking)
    return startNext()
}
