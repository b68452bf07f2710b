/*
 * Tests the tenant tab of the manage home screen against the backend. The tests add tenants
 * through the form, search for them, edit them and delete them. They check how the current and
 * former filters split the tenants, using one check-out posted straight to the API. They check the
 * call, WhatsApp and SMS reminders built from a check-in two days from its end. They also check
 * the order in which the add form refuses incomplete input. Changes are read back either by
 * refreshing the tab through a pause and resume of the home controller, or by querying the backend
 * directly.
 */
package amat.juragankost.manage

import amat.juragankost.R
import amat.juragankost.manage.ManageScreensTestSupport.addTenant
import amat.juragankost.manage.ManageScreensTestSupport.addUnit
import amat.juragankost.manage.ManageScreensTestSupport.addWallet
import amat.juragankost.manage.ManageScreensTestSupport.checkIn
import amat.juragankost.manage.ManageScreensTestSupport.app
import amat.juragankost.manage.ManageScreensTestSupport.call
import amat.juragankost.manage.ManageScreensTestSupport.dialogView
import amat.juragankost.manage.ManageScreensTestSupport.kost
import amat.juragankost.manage.ManageScreensTestSupport.next
import amat.juragankost.manage.ManageScreensTestSupport.openNewKost
import amat.juragankost.manage.ManageScreensTestSupport.rows
import amat.juragankost.manage.ManageScreensTestSupport.assertSnackbar
import amat.juragankost.manage.ManageScreensTestSupport.startedNext
import amat.juragankost.manage.ManageScreensTestSupport.text
import amat.juragankost.online.ui.manage.home.HomeActivity
import amat.juragankost.online.ui.manage.tenant.AddTenantActivity
import amat.juragankost.online.ui.manage.tenant.UpdateTenantActivity
import amat.juragankost.waitUntil
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class TenantManageTest {

    private fun tenantTab(home: ActivityController<HomeActivity>): View {
        home.get().findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.navigation_tenant
        val tab = home.get().findViewById<View>(R.id.container)
        // The tab's views appear only after the bottom navigation switches fragments, so the
        // tenant list and a stopped refresh spinner are both waited for before rows are read.
        waitUntil { tab.findViewById<RecyclerView>(R.id.recyclerViewTenant) != null && tab.findViewById<View>(R.id.swipeRefreshLayout).let { !(it as androidx.swiperefreshlayout.widget.SwipeRefreshLayout).isRefreshing } }
        return tab
    }

    private fun names(tab: View) = rows(tab.findViewById(R.id.recyclerViewTenant)).map { text(it, R.id.textViewTenantName) }

    /**
     * The tenant tab fetches again when the home screen resumes; a pause then resume has the same
     * effect as returning from another screen.
     */
    private fun reload(home: ActivityController<HomeActivity>, tab: View) {
        home.pause().resume()
        waitUntil { !(tab.findViewById<View>(R.id.swipeRefreshLayout) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout).isRefreshing }
    }

    @Test
    fun aTenantIsAddedFoundEditedAndDeletedFromTheTenantTab() {
        val home = openNewKost()
        val tab = tenantTab(home)
        assertEquals(app.getString(R.string.message_empty_data_2), text(tab, R.id.message))

        tab.findViewById<View>(R.id.fabAddTenant).performClick()
        val add = next<AddTenantActivity>().get()
        add.findViewById<EditText>(R.id.textInputEditTextEmail).setText("sari@example.com")
        add.findViewById<EditText>(R.id.textInputEditTextName).setText("Sari Dewi")
        add.findViewById<EditText>(R.id.textInputEditTextNoHp).setText("081299990000")
        add.findViewById<View>(R.id.radioWomen).performClick()
        add.findViewById<EditText>(R.id.textInputEditTextAddress).setText("Jl. Kenanga 2")
        add.findViewById<View>(R.id.buttonSave).performClick()
        waitUntil { add.isFinishing }
        // Besides closing, the add form returns RESULT_OK with the saved name in
        // extra_result_name.
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        assertEquals("Sari Dewi", shadowOf(add).resultIntent.getStringExtra("extra_result_name"))

        reload(home, tab)
        waitUntil { names(tab) == listOf("Sari Dewi") }
        assertEquals("081299990000", text(rows(tab.findViewById(R.id.recyclerViewTenant))[0], R.id.textViewTenantNumberPhone))

        // Search: from 3 characters it asks the server.
        addTenant("Budi Santoso")
        tab.findViewById<EditText>(R.id.search).setText("budi")
        waitUntil { names(tab) == listOf("Budi Santoso") }

        // Edit: the form loads the stored tenant; the new name is saved.
        rows(tab.findViewById(R.id.recyclerViewTenant))[0].performClick()
        val edit = next<UpdateTenantActivity>().get()
        waitUntil { edit.findViewById<EditText>(R.id.textInputEditTextEmail).text.toString() == "budisantoso@example.com" }
        edit.findViewById<EditText>(R.id.textInputEditTextName).setText("Budi S.")
        edit.findViewById<View>(R.id.buttonSave).performClick()
        waitUntil { edit.isFinishing }
        // The edit is checked in the backend's own search result rather than on screen, so it does
        // not depend on the tab having refreshed.
        val budi = call("GET", "Tenant/search", "kost_id" to kost.uuid, "value" to "budi")["data"].asJsonObject["tenant"].asJsonArray[0].asJsonObject
        assertEquals("Budi S.", budi["name"].asString)

        // Delete: offered for a tenant without a unit, after a confirmation.
        tab.findViewById<EditText>(R.id.search).setText("")
        reload(home, tab)
        rows(tab.findViewById(R.id.recyclerViewTenant)).first { text(it, R.id.textViewTenantName) == "Sari Dewi" }.performClick()
        val del = next<UpdateTenantActivity>().get()
        waitUntil { del.findViewById<View>(R.id.buttonDelete).visibility == View.VISIBLE }
        del.findViewById<View>(R.id.buttonDelete).performClick()
        // The delete asks for confirmation; the tenant is removed only after OK.
        dialogView().findViewById<View>(R.id.textViewOk).performClick()
        waitUntil { del.isFinishing }
        reload(home, tab)
        waitUntil { names(tab) == listOf("Budi S.") }
    }

    @Test
    fun theFiltersSplitCurrentAndFormerTenants_aShortSearchIsRefused_andATenantWithAUnitCannotBeDeleted() {
        val home = openNewKost()
        val wallet = addWallet("Kas")
        checkIn(addTenant("Ani"), addUnit("B2"), wallet, LocalDate.now().plusDays(2).toString(), "500000", "0")
        val dedi = addTenant("Dedi")
        val b3 = addUnit("B3")
        checkIn(dedi, b3, wallet, LocalDate.now().plusDays(2).toString(), "500000", "0")
        // The check-out is posted straight to the API, with no wallet and unit_status_id "1", so
        // that one tenant becomes a former tenant without going through the screens.
        call("POST", "Tenant/checkout", "tenant_id" to dedi, "unit_id" to b3, "wallet_id" to "0", "kost_id" to kost.uuid,
            "check_out" to "${LocalDate.now()} 10:0:0", "note_todo" to "", "guarantee_cost" to "0", "note_cash_flow" to "", "unit_status_id" to "1")
        val tab = tenantTab(home)
        assertEquals(listOf("Ani"), names(tab))
        val filters = rows(tab.findViewById(R.id.recyclerViewFilter))
        // "Penghuni" lists the tenants who still have a unit; "Keluar" lists the tenants who have
        // checked out.
        assertEquals(listOf("Penghuni", "Keluar"), filters.map { text(it, R.id.textViewName) })
        filters[1].performClick()
        waitUntil { names(tab) == listOf("Dedi") }
        rows(tab.findViewById(R.id.recyclerViewFilter))[0].performClick()
        waitUntil { names(tab) == listOf("Ani") }

        // Two characters are below the three-character minimum, so the list gives way to a message
        // instead of a search.
        tab.findViewById<EditText>(R.id.search).setText("an")
        waitUntil { tab.findViewById<View>(R.id.message).visibility == View.VISIBLE }
        assertEquals("Masukkan minimal 3 digit", text(tab, R.id.message))

        tab.findViewById<EditText>(R.id.search).setText("")
        waitUntil { names(tab) == listOf("Ani") }
        rows(tab.findViewById(R.id.recyclerViewTenant))[0].performClick()
        val edit = next<UpdateTenantActivity>().get()
        waitUntil { edit.findViewById<EditText>(R.id.textInputEditTextName).text.toString() == "Ani" }
        // A tenant who still occupies a unit is not offered the delete button; it stays GONE.
        assertEquals(View.GONE, edit.findViewById<View>(R.id.buttonDelete).visibility)
    }

    @Test
    fun callWhatsAppAndSmsRemindATenantOfTheDueDate() {
        val home = openNewKost()
        checkIn(addTenant("Ani", "081311112222"), addUnit("B2"), addWallet("Kas"), LocalDate.now().plusDays(2).toString(), "500000", "0")
        val row = rows(tenantTab(home).findViewById(R.id.recyclerViewTenant)).single()
        assertEquals("B2", text(row, R.id.textViewUnitName))
        // A check-out two days away is shown as "Sisa 2 Hari-" followed by the date.
        assertTrue(text(row, R.id.textViewLimitOut).startsWith("Sisa 2 Hari-"))

        row.findViewById<View>(R.id.imageViewCall).performClick()
        val dial = startedNext()!!
        assertEquals(Intent.ACTION_DIAL to "tel:081311112222", dial.action to dial.dataString)
        // Takes the dial intent off the queue, so the next read returns the WhatsApp intent.
        shadowOf(app).nextStartedActivity

        row.findViewById<View>(R.id.imageViewWA).performClick()
        val wa = shadowOf(app).nextStartedActivity
        assertEquals("com.whatsapp", wa.`package`)
        val waText = wa.data!!.getQueryParameter("text")!!
        // The number is rewritten for WhatsApp: the leading 0 is replaced by 62, so "081311112222"
        // becomes "6281311112222".
        assertEquals("6281311112222", wa.data!!.lastPathSegment)
        // In the WhatsApp text the remaining days are wrapped in asterisks for bold; the SMS body
        // below carries the same words without them.
        assertTrue(waText, waText.contains("pada unit B2 *sisa 2 Hari lagi*") && waText.endsWith("Dari Pengelola Kost Juragan Budi"))

        // The SMS goes out only where an SMS app answers "smsto:".
        val sms = Intent(Intent.ACTION_VIEW, Uri.parse("smsto:081311112222"))
        // The intent is registered under an arbitrary package and activity name, so that an app
        // resolves for "smsto:".
        shadowOf(app.packageManager).addResolveInfoForIntent(sms, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.sms"; name = "Compose" }
        })
        row.findViewById<View>(R.id.imageViewSMS).performClick()
        val sent = shadowOf(app).nextStartedActivity
        assertEquals("smsto:081311112222", sent.dataString)
        assertTrue(sent.getStringExtra("sms_body")!!.contains("pada unit B2 sisa 2 Hari lagi"))
    }

    @Test
    fun aTenantIsRefusedUntilTheFormIsComplete() {
        val home = openNewKost()
        tenantTab(home).findViewById<View>(R.id.fabAddTenant).performClick()
        val add = next<AddTenantActivity>().get()
        // Taps save on the still incomplete form and expects the given message in a snackbar.
        fun refused(message: Int) {
            add.findViewById<View>(R.id.buttonSave).performClick()
            assertSnackbar(app.getString(message), add.window.decorView)
        }
        // The order of these steps pins the order of the checks: email, email format, name, phone,
        // phone length, gender, then address.
        refused(R.string.err_msg_email_empty)
        add.findViewById<EditText>(R.id.textInputEditTextEmail).setText("sari@")
        refused(R.string.err_msg_email_not_valid)
        add.findViewById<EditText>(R.id.textInputEditTextEmail).setText("sari@example.com")
        refused(R.string.err_msg_name_empty)
        add.findViewById<EditText>(R.id.textInputEditTextName).setText("Sari")
        refused(R.string.err_msg_phone_empty)
        add.findViewById<EditText>(R.id.textInputEditTextNoHp).setText("081299990")
        // A phone number of 9 digits is refused as too short; the 10-digit number on the next step
        // passes.
        refused(R.string.err_msg_phone_length_not_valid)
        add.findViewById<EditText>(R.id.textInputEditTextNoHp).setText("0812999900")
        refused(R.string.err_msg_gender_empty)
        add.findViewById<View>(R.id.radioMan).performClick()
        refused(R.string.err_msg_address_empty)
        assertFalse(add.isFinishing)
        // Nothing was stored: the backend lists no tenants with status 1 for the kost.
        assertEquals(0, call("GET", "Tenant", "kost_id" to kost.uuid, "status" to "1", "uuid" to "")["data"].asJsonObject["tenant"].asJsonArray.size())
    }
}
