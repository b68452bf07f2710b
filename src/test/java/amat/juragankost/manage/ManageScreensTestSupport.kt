package amat.juragankost.manage

import amat.juragankost.awaitNoSnackbar
import amat.juragankost.startProviders
import amat.juragankost.api
import amat.juragankost.R
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.ui.manage.home.HomeActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.md5
import amat.juragankost.waitUntil
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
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

/**
 * A fresh owner with a kost, reached as a user does: registered (RegisterActivity's call), logged in on LoginActivity,
 * the kost added on AddKostActivity and opened from ListKostActivity. Other records go through the calls the app's screens make.
 */
object ManageScreensTestSupport {
    val app: Application get() = ApplicationProvider.getApplicationContext()
    val token: String get() = OwnerPreference(app).owner.token
    lateinit var kost: KostEntity
    /** The kost list (ListKostActivity) the login opened. */
    lateinit var kostList: ActivityController<Activity>

    /** The same form-encoded call (Authorization: the stored token) as the app's AsyncHttpClient; returns the envelope. */
    fun call(method: String, path: String, vararg params: Pair<String, String>): JsonObject = api(method, path, token, *params)

    /** Starts the activity that the last startActivity asked for. */
    fun <T : Activity> next(): ActivityController<T> {
        val intent = shadowOf(app).nextStartedActivity ?: error("no activity started")
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
    }

    fun startedNext(): Intent? = shadowOf(app).peekNextStartedActivity()

    /** Registers an owner, logs in on LoginActivity, adds [name] on AddKostActivity and opens it from the kost list. */
    fun openNewKost(name: String = "Kost Melati"): ActivityController<HomeActivity> {
        BackendServer.startOnce()
        // On a device Firebase's init provider (in the manifest) starts FirebaseApp, which the login and kost list use.
        startProviders()
        val email = "owner${System.nanoTime()}@example.com"
        call("POST", "owner/register", "name" to "Juragan Budi", "number_wa" to "081234567890", "email" to email,
            "password" to md5("rahasia1"), "source_referral_code" to "")
        val login = Robolectric.buildActivity(amat.juragankost.online.ui.user.LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.signupInputEmail).setText(email)
        login.findViewById<EditText>(R.id.signupInputPassword).setText("rahasia1")
        login.findViewById<View>(R.id.buttonLogin).performClick()
        waitUntil { startedNext() != null }
        val list = next<Activity>().also { kostList = it }
        list.get().findViewById<View>(R.id.imageViewAdd).performClick()
        val add = next<Activity>().get()
        add.findViewById<EditText>(R.id.textInputEditTextName).setText(name)
        add.findViewById<View>(R.id.checkBox).performClick()
        add.findViewById<View>(R.id.buttonSave).performClick()
        waitUntil { add.isFinishing }
        list.pause().resume()
        val kosts = list.get().findViewById<RecyclerView>(R.id.recyclerViewKost)
        waitUntil { rows(kosts).isNotEmpty() }
        rows(kosts)[0].performClick()
        val intent = startedNext()!!
        kost = intent.getBundleExtra("extra")!!.getParcelable("extra")!!
        return next()
    }

    /** A unit type and a unit (AddUnitTypeActivity's and AddUnitActivity's calls); returns the unit's uuid. */
    fun addUnit(name: String, priceMonth: String = "500000"): String {
        val type = call("POST", "UnitType", "kost_id" to kost.uuid, "name" to "Tipe $name", "description" to "-",
            "total_units" to "1", "empty_units" to "1", "price_guarantee" to "0", "price_day" to "0", "price_week" to "0",
            "price_month" to priceMonth, "price_year" to "0", "length" to "3", "width" to "3")["data"].asJsonObject["uuid"].asString
        call("POST", "unit", "name" to name, "unit_type_id" to type, "kost_id" to kost.uuid, "note" to "-")
        return call("GET", "Unit/all", "kost_id" to kost.uuid)["data"].asJsonObject["unit"].asJsonArray
            .map { it.asJsonObject }.first { it["name"].asString == name }["uuid"].asString
    }

    /** A tenant (AddTenantActivity's call); returns its uuid. */
    fun addTenant(name: String, phone: String = "081211112222"): String =
        call("POST", "Tenant", "email" to "${name.lowercase().replace(" ", "")}@example.com", "name" to name, "number_hp" to phone,
            "gender" to "0", "address" to "Jl. Mawar 1", "note" to "", "kost_id" to kost.uuid)["data"].asJsonObject["uuid"].asString

    /** A wallet (AddWalletActivity's call); returns its uuid. */
    fun addWallet(name: String): String = call("POST", "Wallet", "name" to name, "note" to "")["data"].asJsonObject["uuid"].asString

    /** The check-in that unit/CheckInActivity sends: [cash] paid into [wallet], [debt] left as a debt (piutang). */
    fun checkIn(tenant: String, unit: String, wallet: String, checkOut: String, cash: String, debt: String, noteDebt: String = "Hutang") =
        call("POST", "Tenant/checkin", "kost_id" to kost.uuid, "tenant_id" to tenant, "unit_id" to unit, "wallet_id" to wallet,
            "check_in" to "${java.time.LocalDate.now()} 9:0:0", "check_out" to checkOut,
            "created_at" to java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '),
            "additional_cost" to "", "guarantee_cost" to "0", "note_additional_cost" to "",
            "method_payment" to if (debt == "0") "1" else "0", "nominal_cash" to cash, "note_cash_flow" to "Sewa",
            "nominal_debt" to debt, "note_debt" to noteDebt)

    /** The rows a RecyclerView shows, after a layout pass. */
    fun rows(rv: RecyclerView): List<View> {
        shadowOf(Looper.getMainLooper()).idle()
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight.coerceAtLeast(4000))
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Opens a wallet picker with [open] and taps the wallet named [name] in the bottom sheet. */
    fun pickWallet(open: View, name: String) {
        open.performClick()
        val sheet = dialogView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { rows(sheet).any { text(it, R.id.textViewWalletName) == name } }
        rows(sheet).first { text(it, R.id.textViewWalletName) == name }.performClick()
    }

    fun text(root: View, id: Int): String = root.findViewById<TextView>(id).text.toString()

    /** Asserts that a Snackbar saying [expected] shows under [root]; time moves on (up to 10 s) while an earlier one makes way. */
    fun assertSnackbar(expected: String, root: View) {
        fun texts(v: View): List<String> = when {
            v.id == com.google.android.material.R.id.snackbar_text -> listOf((v as TextView).text.toString())
            v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        var seen = emptyList<String>()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            seen = texts(root.rootView)
            if (expected in seen) return awaitNoSnackbar()
            Thread.sleep(20)
        }
        throw AssertionError("no snackbar \"$expected\"; shown: $seen")
    }

    /** The dialog (bottom sheet) shown last, as a view to search. */
    fun dialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView

    fun bundleOf(key: String, value: android.os.Parcelable) = Bundle().apply { putParcelable(key, value) }
}
