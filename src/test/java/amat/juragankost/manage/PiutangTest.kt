/*
 * Drives the debt (piutang) screens from the home screen's Other tab, against the backend,
 * starting from a check-in whose tenant pays 200.000 and owes 300.000. The first test pays the
 * debt in an instalment and then in full, reading the totals each time the detail screen comes
 * back. It then opens the payment history and deletes the settled debt until both the detail and
 * the list show the empty-debt message. The second test walks the payment form's refusals in the
 * order the form raises them.
 */
package amat.juragankost.manage

import amat.juragankost.R
import amat.juragankost.manage.ManageScreensTestSupport.addTenant
import amat.juragankost.manage.ManageScreensTestSupport.addUnit
import amat.juragankost.manage.ManageScreensTestSupport.addWallet
import amat.juragankost.manage.ManageScreensTestSupport.app
import amat.juragankost.manage.ManageScreensTestSupport.checkIn
import amat.juragankost.manage.ManageScreensTestSupport.dialogView
import amat.juragankost.manage.ManageScreensTestSupport.next
import amat.juragankost.manage.ManageScreensTestSupport.openNewKost
import amat.juragankost.manage.ManageScreensTestSupport.pickWallet
import amat.juragankost.manage.ManageScreensTestSupport.rows
import amat.juragankost.manage.ManageScreensTestSupport.assertSnackbar
import amat.juragankost.manage.ManageScreensTestSupport.startedNext
import amat.juragankost.manage.ManageScreensTestSupport.text
import amat.juragankost.online.ui.manage.bill.BillActivity
import amat.juragankost.online.ui.manage.home.HomeActivity
import amat.juragankost.online.ui.manage.piutang.CashFlowPiutangActivity
import amat.juragankost.online.ui.manage.piutang.DetailPiutangActivity
import amat.juragankost.online.ui.manage.piutang.PaymentPiutangActivity
import amat.juragankost.online.ui.manage.piutang.PiutangActivity
import amat.juragankost.waitUntil
import android.app.Activity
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
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class PiutangTest {

    /**
     * Lists and details load asynchronously behind a SwipeRefreshLayout, so rows are read only
     * once its spinner has stopped; reading earlier could see an empty or stale list.
     */
    private fun settled(a: Activity) = waitUntil { !a.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing }

    /** A kost whose tenant Rina checked in to A1 paying 200.000 of 500.000: 300.000 stays a debt. Returns the debt list. */
    private fun debtList(): ActivityController<PiutangActivity> {
        val home: ActivityController<HomeActivity> = openNewKost()
        val wallet = addWallet("Kas Kost")
        checkIn(addTenant("Rina"), addUnit("A1"), wallet, LocalDate.now().plusMonths(1).toString(), "200000", "300000", "Hutang sewa A1")
        // Selecting the Other item swaps the tab content in, so the debt card is waited for before
        // it is tapped.
        home.get().findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.navigation_other
        waitUntil { home.get().findViewById<View>(R.id.cardViewDebt) != null }
        home.get().findViewById<View>(R.id.cardViewDebt).performClick()
        return next<PiutangActivity>().also { settled(it.get()) }
    }

    /**
     * Taps the payment action on the first debt row. With angsur null the form is left in its
     * default mode, which the full-payment step relies on; otherwise the instalment radio is
     * chosen and the amount is typed.
     */
    private fun pay(detail: Activity, angsur: String?): PaymentPiutangActivity {
        rows(detail.findViewById(R.id.recyclerView))[0].findViewById<View>(R.id.textViewPayment).performClick()
        val pay = next<PaymentPiutangActivity>().get()
        if (angsur != null) {
            pay.findViewById<View>(R.id.radio_angsur).performClick()
            pay.findViewById<EditText>(R.id.textInputEditTextAngsur).setText(angsur)
        }
        return pay
    }

    @Test
    fun aDebtIsPaidInTwoPartsItsHistoryShownAndThePaidDebtDeleted() {
        val list = debtList()
        val row = rows(list.get().findViewById(R.id.recyclerView)).single()
        assertEquals("Rina", text(row, R.id.textViewNameTenant))
        // Amounts are shown with a dot as the thousands separator: 300000 appears as "300.000".
        assertEquals("300.000", text(row, R.id.textViewTotalDebit))

        row.performClick()
        val detail = next<DetailPiutangActivity>()
        settled(detail.get())
        assertEquals("300.000", text(detail.get().window.decorView, R.id.textViewTotalDebt))
        val debt = rows(detail.get().findViewById(R.id.recyclerView)).single()
        assertEquals("Hutang sewa A1", text(debt, R.id.textViewNote))
        assertEquals("Bayar", text(debt, R.id.textViewPayment))

        // An instalment of 100.000 into the wallet; the receipt opens.
        val pay = pay(detail.get(), "100000")
        // The remaining debt follows from the typed instalment: 300.000 − 100.000 = 200.000, shown
        // before anything is saved.
        assertEquals("200.000", text(pay.window.decorView, R.id.textViewRemainingDebit))
        pickWallet(pay.findViewById(R.id.layoutSelectWallet), "Kas Kost")
        pay.findViewById<View>(R.id.buttonSave).performClick()
        // Saving first opens a confirmation dialog; nothing is posted until its OK is tapped.
        dialogView().findViewById<View>(R.id.textViewOk).performClick()
        waitUntil { pay.isFinishing }
        assertEquals(BillActivity::class.java.name, startedNext()!!.component!!.className)
        // Takes the started receipt off the queue, so a later lookup of the next started activity
        // does not find it again.
        next<BillActivity>()

        // The detail screen fetches again when it resumes; the lowered total of 200.000 confirms
        // that the instalment reached the backend.
        detail.pause().resume()
        settled(detail.get())
        assertEquals("200.000", text(detail.get().window.decorView, R.id.textViewTotalDebt))

        // Its history: the instalment.
        rows(detail.get().findViewById(R.id.recyclerView))[0].findViewById<View>(R.id.imageViewList).performClick()
        val history = next<CashFlowPiutangActivity>().get()
        settled(history)
        val paid = rows(history.findViewById(R.id.recyclerView)).single()
        assertEquals("100.000", text(paid, R.id.textViewNominal))
        // The history note begins with "Angsuran oleh" followed by the tenant's name; only the
        // prefix is compared.
        assertTrue(text(paid, R.id.textViewNote).startsWith("Angsuran oleh Rina"))

        // The rest in full: the debt shows "Lunas" and may now be deleted.
        val rest = pay(detail.get(), null)
        // In full-payment mode the amount is preset to what remains, here the 200.000 left after
        // the instalment.
        assertEquals("200.000", text(rest.window.decorView, R.id.textViewMoney))
        pickWallet(rest.findViewById(R.id.layoutSelectWallet), "Kas Kost")
        rest.findViewById<View>(R.id.buttonSave).performClick()
        dialogView().findViewById<View>(R.id.textViewOk).performClick()
        waitUntil { rest.isFinishing }
        detail.pause().resume()
        settled(detail.get())
        val done = rows(detail.get().findViewById(R.id.recyclerView)).single()
        // Once settled, the row shows "Lunas" in place of a remaining amount, and its action
        // changes from "Bayar" to "Hapus".
        assertEquals("Lunas", text(done, R.id.textViewRemainingDebit))
        assertEquals("Hapus", text(done, R.id.textViewPayment))
        done.findViewById<View>(R.id.textViewPayment).performClick()
        dialogView().findViewById<View>(R.id.textViewOk).performClick()
        // Deleting the only debt leaves the list empty, so the empty-debt message becomes visible.
        waitUntil { detail.get().findViewById<View>(R.id.message).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.message_empty_debt), text(detail.get().window.decorView, R.id.message))

        // The debt list also refetches on resume; with its one tenant's debt deleted, it shows the
        // same empty message.
        list.pause().resume()
        settled(list.get())
        assertEquals(app.getString(R.string.message_empty_debt), text(list.get().window.decorView, R.id.message))
    }

    @Test
    fun anInstalmentIsRefusedWhenEmptyOrTheWholeDebt_andWithoutAWallet() {
        val list = debtList()
        rows(list.get().findViewById(R.id.recyclerView)).single().performClick()
        val detail = next<DetailPiutangActivity>().get()
        settled(detail)
        val pay = pay(detail, "")
        val root = pay.window.decorView
        pay.findViewById<View>(R.id.buttonSave).performClick()
        assertSnackbar(app.getString(R.string.err_msg_angsuran_empty), root)
        // An instalment must leave something: the whole debt goes through "lunas".
        pay.findViewById<EditText>(R.id.textInputEditTextAngsur).setText("300000")
        pay.findViewById<View>(R.id.buttonSave).performClick()
        assertSnackbar(app.getString(R.string.err_msg_dp_over), root)
        pay.findViewById<EditText>(R.id.textInputEditTextAngsur).setText("50000")
        pay.findViewById<View>(R.id.buttonSave).performClick()
        assertSnackbar(app.getString(R.string.select_wallet), root)
        // None of the refusals closes the form.
        assertFalse(pay.isFinishing)
    }
}
