/*
 * Exercises the employee's half of the online app under Robolectric, on backend data seeded by
 * team(), which supplies the kost, the wallet and the employee account. home logs the employee in,
 * and kostPages follows the first kost row into that kost's tabbed pages. show switches tabs by
 * bottom-navigation id and idles the main looper so the new page's views exist. Each write runs
 * inside backendLog, and the test asserts that the logged request used an employee-specific
 * endpoint and returned true. The test then selects the tab again to read the refreshed list.
 * Extra fixtures such as the unit and the tenant are posted through team.post before the pages
 * open.
 */
package amat.juragankost.employee

import amat.juragankost.data
import amat.juragankost.R
import amat.juragankost.online.ui.employee.home.HomeActivity
import amat.juragankost.online.ui.manage.cashflow.AddCashFlowActivity
import amat.juragankost.online.ui.manage.tenant.AddTenantActivity
import amat.juragankost.online.ui.manage.tenant.UpdateTenantActivity
import amat.juragankost.online.ui.manage.unit.CheckInActivity
import amat.juragankost.online.ui.manage.unit.UpdateUnitActivity
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.dateToDisplayLimitFromApi
import amat.juragankost.waitUntil
import android.app.Activity
import android.os.Looper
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
import java.time.LocalDate

/** The employee's own app: logged in through LoginActivity with an employee account (is_owner "0"). */
@RunWith(RobolectricTestRunner::class)
class EmployeeAppTest {

    /**
     * Every employee login uses "rahasia2", the password the team's employee account is expected
     * to have. The assert checks that an employee account lands on HomeActivity.
     */
    private fun home(team: Team): Activity = loginOnline(team.employeeEmail, "rahasia2").also { assertTrue(it is HomeActivity) }

    /** The employee home's kost row -> the kost's pages (units first); [tab] picks another page. */
    private fun kostPages(team: Team, tab: Int = 0): Activity {
        val home = home(team)
        val kosts = home.v<RecyclerView>(R.id.recyclerViewKost)
        // Row 0 is tapped only after the list has rows and is visible, since an earlier tap would
        // find no row.
        waitUntil { kosts.adapter!!.itemCount > 0 && kosts.visibility == View.VISIBLE }
        row(kosts, 0).findViewById<View>(R.id.imageViewManageKost).performClick()
        val pages = startNext()
        // A tab of 0 means stay on the first page, the units page. Any other value is a
        // bottom-navigation item id such as R.id.navigation_tenant.
        if (tab != 0) show(pages, tab)
        return pages
    }

    /** Taps a page of the bottom navigation; the new page's views are there once the main looper ran. */
    private fun show(pages: Activity, tab: Int) {
        pages.v<BottomNavigationView>(R.id.navigationView).selectedItemId = tab
        // Without idling the looper, the selected page's views may not be attached yet, and
        // lookups by id would miss them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun pick(text: String) {
        // Picks from the latest dialog's list, so the picker dialog must already be open. It waits
        // for rows to load, then taps the row containing text.
        val rv = dialog().findViewById<RecyclerView>(R.id.recyclerView)!!
        waitUntil { rv.adapter!!.itemCount > 0 }
        rowWith(rv, text).performClick()
    }

    /** A unit A1 (Kosong) of a monthly type in the team's kost. */
    private fun unit(team: Team) {
        // The unit type is created first because the unit needs its uuid. The type has one unit,
        // one of them empty, and only a monthly price of 500000.
        val type = team.post("UnitType", "kost_id" to team.kost, "name" to "Standar", "price_month" to "500000", "price_guarantee" to "0",
            "price_day" to "0", "price_week" to "0", "price_year" to "0", "total_units" to "1", "empty_units" to "1").data()["uuid"].asString
        team.post("unit", "name" to "A1", "unit_type_id" to type, "kost_id" to team.kost, "note" to "")
    }

    /** Units page: picks the "Kosong" filter and taps the check-in icon of its unit. */
    private fun openCheckIn(pages: Activity): Activity {
        val units = pages.v<RecyclerView>(R.id.recyclerViewUnit)
        val filters = pages.v<RecyclerView>(R.id.recyclerViewFilter)
        // Waits for six filter rows, with the fourth reading "Kosong (1)", meaning exactly one
        // empty unit, before tapping that filter.
        waitUntil { filters.adapter!!.itemCount == 6 && rows(filters)[3] == "Kosong (1)" }
        rowWith(filters, "Kosong").performClick()
        // After filtering, exactly one unit row must show before its check-in icon is tapped.
        waitUntil { units.adapter!!.itemCount == 1 && units.visibility == View.VISIBLE }
        row(units, 0).findViewById<View>(R.id.imageViewCheckIn).performClick()
        return startNext().also { assertTrue(it is CheckInActivity) }
    }

    @Test
    fun homeShowsOnlyTheKostsAndWalletsGivenToTheEmployee() {
        val home = home(team())
        val kosts = home.v<RecyclerView>(R.id.recyclerViewKost)
        waitUntil { kosts.adapter!!.itemCount > 0 && kosts.visibility == View.VISIBLE }
        // Reads the name of every row, so any extra kost shown to the employee would fail the
        // equality.
        assertEquals(listOf("Kost Melati"), (0 until kosts.adapter!!.itemCount).map { row(kosts, it).findViewById<TextView>(R.id.textViewName).text.toString() })
        val wallets = home.v<RecyclerView>(R.id.recyclerViewWallet)
        assertEquals(1, wallets.adapter!!.itemCount)
        assertEquals("Kas Melati", row(wallets, 0).findViewById<TextView>(R.id.textViewWalletName).text.toString())
        // The total balance must be the formatted 150000 that the team's wallet is expected to
        // hold.
        assertEquals(currencyFormatterStringViewZero("150000"), home.v<TextView>(R.id.textViewTotalBalance).text.toString())
        assertEquals("Budi", home.v<TextView>(R.id.name).text.toString())
    }

    @Test
    fun unitTabChecksATenantInThroughTheEmployeeEndpoint() {
        val team = team()
        unit(team)
        // A tenant in the same kost gives CheckInActivity's tenant picker a "Sari" row to choose.
        team.post("Tenant", "name" to "Sari", "number_hp" to "081311112222", "email" to "sari@example.com", "gender" to "1",
            "address" to "Jakarta", "note" to "", "kost_id" to team.kost)
        val pages = kostPages(team)
        val checkIn = openCheckIn(pages)
        checkIn.v<View>(R.id.layoutSelectTenant).performClick()
        pick("Sari")
        checkIn.v<View>(R.id.layoutSelectWallet).performClick()
        // The wallet sheet must hide its add-new-wallet entry for an employee.
        assertEquals(View.GONE, dialog().findViewById<View>(R.id.addNewWallet)!!.visibility)
        pick("Kas Melati")
        checkIn.v<View>(R.id.buttonSave).performClick()
        // The OK in the confirmation dialog sends the check-in. Waiting for the screen to finish
        // inside backendLog keeps the request within the captured log.
        val log = backendLog { dialog().findViewById<View>(R.id.textViewOk)!!.performClick(); waitUntil { checkIn.isFinishing } }
        // The whole log is the assertion message, so a failure shows every request made.
        assertTrue(log, log.contains("POST /api/Tenant/checkin_employee") && log.contains("-> true"))

        // Selecting the units tab again and waiting for one row lets the test check that the row
        // names both A1 and the tenant.
        show(pages, R.id.navigation_unit)
        val shown = pages.v<RecyclerView>(R.id.recyclerViewUnit)
        waitUntil { shown.adapter!!.itemCount == 1 && shown.visibility == View.VISIBLE }
        assertTrue(rows(shown)[0], rows(shown)[0].contains("A1") && rows(shown)[0].contains("Sari"))
    }

    @Test
    fun tenantTabAddsATenantThroughTheEmployeeEndpoint() {
        val pages = kostPages(team(), R.id.navigation_tenant)
        // The visible empty-state message shows that the tenant page finished loading with no
        // tenants before one is added.
        waitUntil { pages.v<View>(R.id.message).visibility == View.VISIBLE }
        pages.v<View>(R.id.fabAddTenant).performClick()
        val add = startNext().also { assertTrue(it is AddTenantActivity) }
        add.v<EditText>(R.id.textInputEditTextEmail).setText("sari@example.com")
        add.v<EditText>(R.id.textInputEditTextName).setText("Sari")
        add.v<EditText>(R.id.textInputEditTextNoHp).setText("081311112222")
        add.v<View>(R.id.radioWomen).performClick()
        add.v<EditText>(R.id.textInputEditTextAddress).setText("Jl. Melati 1")
        // Save and the wait for the screen to finish both run inside backendLog, so the insert
        // request is in the captured log.
        val log = backendLog { add.v<View>(R.id.buttonSave).performClick(); waitUntil { add.isFinishing } }
        assertTrue(log, log.contains("POST /api/Tenant/insert_tenant_employee") && log.contains("-> true"))

        show(pages, R.id.navigation_tenant)
        val shown = pages.v<RecyclerView>(R.id.recyclerViewTenant)
        waitUntil { shown.adapter!!.itemCount == 1 && shown.visibility == View.VISIBLE }
        assertTrue(rows(shown)[0], rows(shown)[0].contains("Sari"))
    }

    @Test
    fun cashFlowTabRecordsIncomeThroughTheEmployeeEndpoint() {
        val pages = kostPages(team(), R.id.navigation_cash_flow)
        val list = pages.v<RecyclerView>(R.id.recyclerView)
        // A fresh team's cash flow page shows exactly one entry, and it contains "Modal awal".
        waitUntil { list.adapter!!.itemCount == 1 && list.visibility == View.VISIBLE }
        assertTrue(rows(list)[0].contains("Modal awal"))
        pages.v<View>(R.id.fabAddCashFlow).performClick()
        val add = startNext().also { assertTrue(it is AddCashFlowActivity) }
        add.v<EditText>(R.id.textInputEditTextNominal).setText("25000")
        add.v<EditText>(R.id.textInputEditTextNote).setText("Uang listrik")
        add.v<View>(R.id.layoutSelectWallet).performClick()
        pick("Kas Melati")
        add.v<View>(R.id.buttonSave).performClick()
        // The confirmation dialog's OK sends the entry, and the screen finishing ends the capture.
        val log = backendLog { dialog().findViewById<View>(R.id.textViewOk)!!.performClick(); waitUntil { add.isFinishing } }
        assertTrue(log, log.contains("POST /api/Cashflow/add_employee") && log.contains("-> true"))

        show(pages, R.id.navigation_cash_flow)
        val shown = pages.v<RecyclerView>(R.id.recyclerView)
        waitUntil { shown.adapter!!.itemCount == 2 && shown.visibility == View.VISIBLE }
        // The new row must carry both the note and the employee's name Budi. any() is used because
        // the order of the two rows is not asserted.
        assertTrue(rows(shown).toString(), rows(shown).any { it.contains("Uang listrik") && it.contains("Budi") })
    }

    @Test
    fun cashOutIsRefusedBeyondTheWalletBalance() {
        val pages = kostPages(team(), R.id.navigation_cash_flow)
        waitUntil { pages.v<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 1 }
        pages.v<View>(R.id.fabAddCashFlow).performClick()
        val add = startNext()
        // A cash-out of 200000 is more than the 150000 the wallet is expected to hold. Save must
        // therefore be refused with note_balance_not_enough, and the screen stays open.
        add.v<View>(R.id.radio_out).performClick()
        add.v<EditText>(R.id.textInputEditTextNominal).setText("200000")
        add.v<EditText>(R.id.textInputEditTextNote).setText("Perbaikan atap")
        add.v<View>(R.id.layoutSelectWallet).performClick()
        pick("Kas Melati")
        assertEquals(app().getString(R.string.note_balance_not_enough), nextSnackbar(add) { add.v<View>(R.id.buttonSave).performClick() })
        assertFalse(add.isFinishing)
    }

    @Test
    fun unitAndTenantDetailsOfferTheEmployeeNoEditOrDelete() {
        val team = team()
        unit(team)
        team.post("Tenant", "name" to "Sari", "number_hp" to "081311112222", "email" to "sari@example.com", "gender" to "1",
            "address" to "Jakarta", "note" to "", "kost_id" to team.kost)
        val pages = kostPages(team)
        val units = pages.v<RecyclerView>(R.id.recyclerViewUnit)
        // Uses the same "Kosong" filter path as openCheckIn, but taps the unit row itself instead
        // of its check-in icon.
        waitUntil { rows(pages.v(R.id.recyclerViewFilter))[3] == "Kosong (1)" }
        rowWith(pages.v(R.id.recyclerViewFilter), "Kosong").performClick()
        waitUntil { units.adapter!!.itemCount == 1 && units.visibility == View.VISIBLE }
        row(units, 0).performClick()
        // Waits for the row click to queue an activity, so there is one to start.
        waitUntil { shadowOf(app()).peekNextStartedActivity() != null }
        val unit = startNext().also { assertTrue(it is UpdateUnitActivity) }
        // Waiting for the name to load makes the checks below run on the filled detail screen, not
        // on its initial layout.
        waitUntil { unit.v<EditText>(R.id.textInputEditTextName).text.toString() == "A1" }
        assertFalse(unit.v<EditText>(R.id.textInputEditTextName).isEnabled)
        // Save, archive, activate and delete must all be GONE for an employee.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.GONE),
            listOf(R.id.buttonSave, R.id.buttonArchive, R.id.buttonActive, R.id.buttonDelete).map { unit.v<View>(it).visibility })

        show(pages, R.id.navigation_tenant)
        val tenants = pages.v<RecyclerView>(R.id.recyclerViewTenant)
        waitUntil { tenants.adapter!!.itemCount == 1 && tenants.visibility == View.VISIBLE }
        row(tenants, 0).performClick()
        val tenant = startNext().also { assertTrue(it is UpdateTenantActivity) }
        waitUntil { tenant.v<EditText>(R.id.textInputEditTextName).text.toString() == "Sari" }
        assertEquals(View.GONE, tenant.v<View>(R.id.buttonDelete).visibility)
    }

    @Test
    fun otherTabShowsTheKostsUsageLimitCard() {
        // LocalDate.toString gives the yyyy-MM-dd form that the team takes as its limit. The note
        // must show that date through dateToDisplayLimitFromApi.
        val limit = LocalDate.now().plusDays(20).toString()
        val pages = kostPages(team(limit), R.id.navigation_other)
        val note = pages.v<TextView>(R.id.textViewNoteLimit)
        waitUntil { note.text.contains("Kost Melati") }
        assertEquals(View.VISIBLE, pages.v<View>(R.id.cardViewLimit).visibility)
        assertTrue(note.text.toString(), note.text.contains("berakhir tanggal ${dateToDisplayLimitFromApi(limit)}"))
        // The card must also quote a minimum of the formatted 25000 per month.
        assertTrue(note.text.toString(), note.text.contains("minimal ${currencyFormatterStringViewZero("25000")}/Bulan"))
    }

    @Test
    fun anExpiredKostShowsTheLimitSheetOnCheckIn() {
        // A limit two days in the past makes the kost expired before the check-in screen is
        // opened.
        val team = team(LocalDate.now().minusDays(2).toString())
        unit(team)
        openCheckIn(kostPages(team))
        // The ?. is needed because the latest dialog may not be the limit sheet yet. The wait
        // retries until its title matches title_limit.
        waitUntil { dialog().findViewById<TextView>(R.id.textViewTitle)?.text == app().getString(R.string.title_limit) }
        assertTrue(dialog().findViewById<TextView>(R.id.textViewMessage)!!.text.contains("telah berakhir"))
    }
}
