/*
 * Exercises three cash-flow screens: the tab inside a kost's home, the owner-wide list reached
 * from the kost list's menu, and the per-wallet list. Each test builds an owner and kost with
 * openNewKost and adds records with the same calls the app makes. It then drives the forms and
 * reads the lists, totals and report files that result. Entries are filled by entry and committed
 * by confirm. Lists are read only after settled sees the refresh spinner stop, because each screen
 * loads asynchronously.
 */
package amat.juragankost.manage

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.manage.ManageScreensTestSupport.addUnit
import amat.juragankost.manage.ManageScreensTestSupport.addWallet
import amat.juragankost.manage.ManageScreensTestSupport.app
import amat.juragankost.manage.ManageScreensTestSupport.call
import amat.juragankost.manage.ManageScreensTestSupport.dialogView
import amat.juragankost.manage.ManageScreensTestSupport.kost
import amat.juragankost.manage.ManageScreensTestSupport.kostList
import amat.juragankost.manage.ManageScreensTestSupport.next
import amat.juragankost.manage.ManageScreensTestSupport.openNewKost
import amat.juragankost.manage.ManageScreensTestSupport.pickWallet
import amat.juragankost.manage.ManageScreensTestSupport.rows
import amat.juragankost.manage.ManageScreensTestSupport.assertSnackbar
import amat.juragankost.manage.ManageScreensTestSupport.startedNext
import amat.juragankost.manage.ManageScreensTestSupport.text
import amat.juragankost.online.ui.manage.cashflow.AddCashFlowActivity
import amat.juragankost.online.ui.manage.cashflow.CashFlowHomeActivity
import amat.juragankost.online.ui.manage.cashflow.CashFlowWalletActivity
import amat.juragankost.online.ui.manage.home.HomeActivity
import amat.juragankost.waitUntil
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.net.URL
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class CashFlowTest {

    /**
     * A list has finished loading once its SwipeRefreshLayout stops refreshing. Rows read before
     * that can be old or empty.
     */
    private fun settled(root: View) = waitUntil { !root.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing }

    /**
     * Selecting the bottom-navigation item swaps the cash-flow fragment into the container. The
     * FAB showing up means the fragment's view exists, and settled then waits for its first load.
     */
    private fun cashTab(home: ActivityController<HomeActivity>): View {
        home.get().findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.navigation_cash_flow
        val tab = home.get().findViewById<View>(R.id.container)
        waitUntil { tab.findViewById<View>(R.id.fabAddCashFlow) != null }
        settled(tab)
        return tab
    }

    /** Fills AddCashFlowActivity (opened by the tab's FAB); returns it after Simpan. */
    private fun entry(tab: View, out: Boolean, nominal: String, note: String, wallet: String?, unit: String? = null): AddCashFlowActivity {
        tab.findViewById<View>(R.id.fabAddCashFlow).performClick()
        val add = next<AddCashFlowActivity>().get()
        // Income is the form's default direction, so the radio is tapped only for an expense.
        if (out) add.findViewById<View>(R.id.radio_out).performClick()
        add.findViewById<EditText>(R.id.textInputEditTextNominal).setText(nominal)
        add.findViewById<EditText>(R.id.textInputEditTextNote).setText(note)
        // The unit is optional. When given, it is chosen by its name from the bottom sheet once
        // the sheet's rows have loaded.
        if (unit != null) {
            add.findViewById<View>(R.id.layoutSelectUnit).performClick()
            val sheet = dialogView().findViewById<RecyclerView>(R.id.recyclerView)
            waitUntil { rows(sheet).isNotEmpty() }
            rows(sheet).first { text(it, R.id.textViewUnitName) == unit }.performClick()
        }
        // A null wallet leaves the picker untouched, so the form's own wallet check can be
        // reached.
        if (wallet != null) pickWallet(add.findViewById(R.id.layoutSelectWallet), wallet)
        add.findViewById<View>(R.id.buttonSave).performClick()
        return add
    }

    /**
     * Simpan only shows a confirmation dialog. Tapping its OK sends the entry, and the activity
     * finishing marks the save as done.
     */
    private fun confirm(add: AddCashFlowActivity) {
        dialogView().findViewById<View>(R.id.textViewOk).performClick()
        waitUntil { add.isFinishing }
    }

    @Test
    fun incomeAndExpenseOfTheMonthAreListedWithTotalsAndAReportFile() {
        val home = openNewKost("Kost Anggrek")
        val wallet = addWallet("Kas Kost")
        addUnit("A1")
        // An entry of last month stays outside the range the tab opens with (this month).
        call("POST", "Cashflow", "note" to "Bulan lalu", "nominal" to "999000", "kost_id" to kost.uuid, "wallet_id" to wallet,
            "unit_id" to "0", "created_at" to LocalDateTime.now().minusMonths(1).withDayOfMonth(1).toString().replace('T', ' '), "type" to "0")
        // The created_at above is the first day of last month at the current time, in ISO form
        // with the T replaced by a space. Its 999.000 must not appear in any total or list below.
        val tab = cashTab(home)
        assertEquals(app.getString(R.string.message_empty_data_cash_flow), text(tab, R.id.message))

        confirm(entry(tab, false, "150000", "Parkir motor", "Kas Kost"))
        val out = entry(tab, true, "50000", "Lampu", "Kas Kost", "A1")
        // Before anything is sent, the confirmation message repeats the direction in capitals and
        // the nominal with thousand separators.
        assertTrue(text(dialogView(), R.id.textViewMessage).startsWith("Input alur kas KELUAR sebesar 50.000 keterangan Lampu"))
        confirm(out)

        // Pausing and resuming HomeActivity makes the tab reload after the two entries.
        home.pause().resume()
        settled(tab)
        assertEquals("150.000", text(tab, R.id.textViewTotalIncome))
        assertEquals("50.000", text(tab, R.id.textViewTotalSpend))
        // The progress line is income's share of all money moved: 150.000 / (150.000 + 50.000) =
        // 75 percent.
        assertEquals(75, tab.findViewById<android.widget.ProgressBar>(R.id.progressLine).progress)
        val list = rows(tab.findViewById(R.id.recyclerView))
        assertEquals(setOf("Parkir motor", "Lampu"), list.map { text(it, R.id.textViewNote) }.toSet())
        // Both entries went to the same wallet, so the set of wallet names has one member.
        assertEquals(setOf("Kas Kost"), list.map { text(it, R.id.textViewWalletName) }.toSet())

        // The report: the server's file of this range, opened in the browser.
        tab.findViewById<View>(R.id.imageDownload).performClick()
        // The report dialog may not exist yet, or may still be a different dialog. Lookups that
        // throw therefore count as not ready instead of failing the wait.
        waitUntil { runCatching { text(dialogView(), R.id.textViewOk) == "Open File" }.getOrDefault(false) }
        assertEquals("Laporan Arus Kas Kost Anggrek", text(dialogView(), R.id.textViewTitle))
        dialogView().findViewById<View>(R.id.textViewOk).performClick()
        val browse = startedNext()!!
        assertEquals(Intent.ACTION_VIEW, browse.action)
        assertTrue(browse.dataString!!.startsWith("https://apix.files-host.example/"))
        // Only the path of the browser link is kept, and the file is read over plain HTTP from
        // 127.0.0.1. It must hold both entries, the expense with the owner's name and unit, and
        // nothing from last month.
        val csv = URL("http://127.0.0.1" + browse.data!!.path).readText()
        assertTrue(csv.contains("Parkir motor") && csv.contains("Lampu,Juragan Budi,A1") && !csv.contains("Bulan lalu"))
    }

    @Test
    fun theOwnerWideAndPerWalletCashFlowShowEveryKostOfTheOwner() {
        openNewKost("Kost Dahlia")
        val wallet = addWallet("Bank BRI")
        // A 700.000 income is posted straight to the backend, stamped now without nanoseconds so
        // it falls in the current range.
        call("POST", "Cashflow", "note" to "Sewa A2", "nominal" to "700000", "kost_id" to kost.uuid, "wallet_id" to wallet,
            "unit_id" to "0", "created_at" to LocalDateTime.now().withNano(0).toString().replace('T', ' '), "type" to "0")
        val list = kostList.get()
        // Resuming the kost list makes it reload its wallets and balance after the entry was
        // posted.
        kostList.pause().resume()

        // The menu's cash-flow entry: every kost of the owner, with the kost's name.
        list.findViewById<View>(R.id.imageViewMenu).performClick()
        dialogView().findViewById<View>(R.id.constraintLayoutCashFlow).performClick()
        val all = next<CashFlowHomeActivity>().get()
        settled(all.window.decorView)
        // single() fails unless exactly one entry is listed; this owner has one kost with one
        // entry.
        val row = rows(all.findViewById(R.id.recyclerView)).single()
        assertEquals("Kost Dahlia", text(row, R.id.textViewKostName))
        assertEquals("700.000", text(row, R.id.textViewNominal))

        // A wallet row of the kost list: that wallet's cash flow, and its CSV file.
        val wallets = list.findViewById<RecyclerView>(R.id.recyclerViewWallet)
        waitUntil { rows(wallets).isNotEmpty() }
        // With one wallet holding one income, the kost list's total balance equals that income.
        assertEquals("700.000", text(list.window.decorView, R.id.textViewTotalBalance))
        rows(wallets)[0].performClick()
        val byWallet = next<CashFlowWalletActivity>().get()
        settled(byWallet.window.decorView)
        assertEquals("Bank BRI", text(byWallet.window.decorView, R.id.textViewTitle))
        assertEquals("Sewa A2", text(rows(byWallet.findViewById(R.id.recyclerView)).single(), R.id.textViewNote))
        byWallet.findViewById<View>(R.id.imageDownload).performClick()
        // The per-wallet export writes the file on the device instead of opening a browser, and
        // reports this with a snackbar.
        assertSnackbar("Sukses... Check Folder Document/JuraganKost", byWallet.window.decorView)
        // The expected file name carries the wallet's name with its space kept.
        val file = File(MyUtil.getExportDirectory(), "wallet_Bank BRI_JuraganKost.csv")
        assertTrue(file.readText().contains("Sewa A2"))
    }

    @Test
    fun anEntryIsRefusedUntilComplete_andAnExpenseAboveTheBalance() {
        val home = openNewKost()
        addWallet("Dompet Kosong")
        val tab = cashTab(home)
        // With nothing filled in, the form's checks appear one at a time: nominal first, then
        // note, then wallet. Each next check shows only after the one before is satisfied.
        val add = entry(tab, false, "", "", null)
        assertSnackbar(app.getString(R.string.err_msg_nominal_empty), add.window.decorView)
        add.findViewById<EditText>(R.id.textInputEditTextNominal).setText("20000")
        add.findViewById<View>(R.id.buttonSave).performClick()
        assertSnackbar(app.getString(R.string.err_msg_note_nominal_empty), add.window.decorView)
        add.findViewById<EditText>(R.id.textInputEditTextNote).setText("Sapu")
        add.findViewById<View>(R.id.buttonSave).performClick()
        assertSnackbar(app.getString(R.string.select_wallet), add.window.decorView)
        // Money out of a wallet that holds less is refused before anything is sent.
        add.findViewById<View>(R.id.radio_out).performClick()
        add.findViewById<EditText>(R.id.textInputEditTextNominal).setText("20000")
        pickWallet(add.findViewById(R.id.layoutSelectWallet), "Dompet Kosong")
        add.findViewById<View>(R.id.buttonSave).performClick()
        // A new wallet holds nothing, so a 20.000 expense from it is stopped on the device.
        assertSnackbar(app.getString(R.string.note_balance_not_enough), add.window.decorView)
        assertFalse(add.isFinishing)
        // The backend's spending total from a start far in the past is still 0, so no entry
        // reached the backend.
        assertEquals("0", call("GET", "Cashflow", "kost_id" to kost.uuid, "start_date" to "2000-01-01 00:00:00", "endDate" to "")["data"]
            .asJsonObject["total_spending"].asString)
    }
}
