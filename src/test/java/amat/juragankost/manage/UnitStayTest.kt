/*
 * Robolectric tests of a unit's stay, driven from the manage home through each unit row's action
 * icons. The covered actions are check-in, extending the stay, moving to another unit, handing the
 * unit to another tenant, check-out, and finishing cleaning work. Each step opens the screen
 * through unitRowIcon, checks the validation snackbars shown for missing choices, and confirms in
 * a dialog. It then reads the unit's status, tenant and limit_out and the wallet balance back from
 * the kost. The tests are sequential stories: each step depends on the unit state and balance left
 * by the one before. unit_status_id moves as "1" ready, "2" occupied, "3" cleaning, as the
 * assertions show.
 */
package amat.juragankost.manage

import amat.juragankost.R
import amat.juragankost.online.ui.manage.bill.BillActivity
import amat.juragankost.waitUntil
import android.app.Activity
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class UnitStayTest {

    /**
     * Filters the home list by the chip named filter, finds the row for unit, clicks one of its
     * action icons, and returns the activity that icon started. This lets one call take the test
     * from the home list to the action's screen.
     */
    private fun Activity.unitRowIcon(filter: String, unit: String, icon: Int): Activity {
        rowWith(showUnits(this, filter, unit), unit).findViewById<android.view.View>(icon).performClick()
        return startNext()
    }

    @Test
    fun checkInExtendMoveOverCheckOutAndReportWork() {
        val kost = ownerWithKost()
        val type = kost.unitType("Standar", "500000", guarantee = "200000")
        kost.unit("A1", type)
        kost.unit("A2", type)
        kost.tenant("Budi", "081211112222")
        kost.tenant("Sari", "081233334444")
        val wallet = kost.wallet("Kas Kost")
        val home = kost.openManageHome()

        // Check-in without a booking, from the empty unit's icon.
        val checkIn = home.unitRowIcon("Kosong", "A1", R.id.imageViewCheckIn)
        // Saving with nothing chosen is refused first for the missing tenant.
        checkIn.click(R.id.buttonSave)
        assertSnackbar(checkIn, checkIn.getString(R.string.select_tenant))
        checkIn.pick(R.id.layoutSelectTenant, "Budi")
        // Each plus adds one month. Starting from one month, the total becomes 2 × 500.000 + the
        // 200.000 guarantee = 1.200.000.
        checkIn.click(R.id.imageViewPlus)
        assertEquals("1.200.000", checkIn.text(R.id.textViewTotalPayment)) // 2 months + the deposit
        checkIn.click(R.id.buttonSave)
        assertSnackbar(checkIn, checkIn.getString(R.string.select_wallet))
        checkIn.pick(R.id.layoutSelectWallet, "Kas Kost")
        checkIn.click(R.id.buttonSave)
        assertTrue(dialog().v<TextView>(R.id.textViewMessage).text.startsWith("Check-In penyewa Budi unit A1 - Standar"))
        // This confirm passes a radio choice, and after it a BillActivity is started, as checked
        // just below.
        confirm(R.id.radioImage)
        waitUntil { checkIn.isFinishing }
        assertEquals(BillActivity::class.java.name, shadowOf(app()).nextStartedActivity.component!!.className)
        val limit = LocalDate.now().plusMonths(2)
        val a1 = kost.unitNamed("A1")
        assertEquals(listOf("2", "Budi", limit.toString()), listOf(a1["unit_status_id"], a1["tenant_name"], a1["limit_out"]).map { it.asString })
        // The whole 1.200.000, guarantee included, lands in the wallet.
        assertEquals(1_200_000, kost.balance(wallet))

        // Extend by one month.
        val extend = home.unitRowIcon("Terisi", "A1", R.id.imageViewAddDuration)
        // The screen fills its figures after loading; once the current debt reads "0", the total
        // shows a single month with no guarantee.
        waitUntil { extend.text(R.id.textViewTenantDebitNow) == "0" }
        assertEquals("500.000", extend.text(R.id.textViewTotalPayment))
        extend.pick(R.id.layoutSelectWallet, "Kas Kost")
        extend.click(R.id.buttonSave)
        confirm()
        waitUntil { extend.isFinishing }
        assertEquals(limit.plusMonths(1).toString(), kost.unitNamed("A1")["limit_out"].asString)
        // 1.200.000 + 500.000 = 1.700.000, and limit_out moves one month past the previous limit.
        assertEquals(1_700_000, kost.balance(wallet))

        // Move Budi to A2 for free; A1 becomes ready.
        val move = home.unitRowIcon("Terisi", "A1", R.id.imageViewMoveUnit)
        move.click(R.id.buttonSave)
        // Without a target unit the move is refused.
        assertSnackbar(move, move.getString(R.string.select_unit_to))
        move.pick(R.id.layoutSelectUnitTo, "A2")
        move.click(R.id.buttonSave)
        confirm()
        waitUntil { move.isFinishing }
        // After the move the old unit is back to status "1"; no money is asserted, since this move
        // is free.
        assertEquals("1", kost.unitNamed("A1")["unit_status_id"].asString)
        assertEquals("Budi", kost.unitNamed("A2")["tenant_name"].asString)

        // Hand A2 over to Sari.
        val over = home.unitRowIcon("Terisi", "A2", R.id.imageViewOverUnit)
        over.click(R.id.buttonSave)
        // A handover needs the new tenant chosen before it saves.
        assertSnackbar(over, over.getString(R.string.select_new_tenant))
        over.pick(R.id.layoutSelectNewTenant, "Sari")
        over.click(R.id.buttonSave)
        confirm()
        waitUntil { over.isFinishing }
        assertEquals("Sari", kost.unitNamed("A2")["tenant_name"].asString)

        // Sari checks out, the deposit goes back from the wallet, the unit needs cleaning.
        val checkOut = home.unitRowIcon("Terisi", "A2", R.id.imageViewCheckOut)
        // The check-out screen shows the guarantee paid at check-in, which is returned on leaving.
        assertEquals("200.000", checkOut.text(R.id.textViewPriceGuarantee))
        checkOut.click(R.id.radio_cleaning)
        checkOut.type(R.id.textInputEditTextNoteTodo, "Ganti sprei")
        checkOut.click(R.id.buttonSave)
        assertSnackbar(checkOut, checkOut.getString(R.string.select_wallet))
        checkOut.pick(R.id.layoutSelectWallet, "Kas Kost")
        checkOut.click(R.id.buttonSave)
        confirm()
        waitUntil { checkOut.isFinishing }
        val a2 = kost.unitNamed("A2")
        // Choosing cleaning puts the unit in status "3", keeps the to-do note, and clears the
        // tenant name to an empty string.
        assertEquals(listOf("3", "Ganti sprei", ""), listOf(a2["unit_status_id"], a2["note_todo"], a2["tenant_name"]).map { it.asString })
        // 1.700.000 − 200.000 returned guarantee = 1.500.000.
        assertEquals(1_500_000, kost.balance(wallet))

        // The cleaning is done, at a cost paid from the wallet.
        val work = home.unitRowIcon("Pembersihan", "A2", R.id.imageViewFinishWork)
        // The work note is prefilled from the note_todo written at check-out.
        waitUntil { work.text(R.id.textInputEditTextNoteWork) == "Ganti sprei" }
        work.type(R.id.textInputEditTextPriceWork, "50000")
        work.click(R.id.layoutSelectWallet)
        // Opening the wallet picker from the work screen offers the add-new-wallet entry.
        assertEquals(android.view.View.VISIBLE, dialog().v<android.view.View>(R.id.addNewWallet).visibility)   // the owner may add one here
        dialog().dismiss()
        // Idling the main looper lets the dismissal complete before pick opens the picker again.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        work.pick(R.id.layoutSelectWallet, "Kas Kost")
        work.click(R.id.buttonSave)
        confirm()
        waitUntil { work.isFinishing }
        assertEquals("1", kost.unitNamed("A2")["unit_status_id"].asString)
        // 1.500.000 − 50.000 work cost = 1.450.000, and the unit returns to status "1".
        assertEquals(1_450_000, kost.balance(wallet))
    }

    @Test
    fun checkInAndExtendAreRefusedOnceTheKostsLimitHasPassed() {
        val kost = ownerWithKost()
        val type = kost.unitType("Standar", "500000")
        val a1 = kost.unit("A1", type)
        kost.unit("A2", type)
        val a3 = kost.unit("A3", type)
        val budi = kost.tenant("Budi", "081211112222")
        kost.tenant("Sari", "081233334444")
        val wallet = kost.wallet("Kas Kost")
        val limit = LocalDate.now().plusMonths(1).toString()
        // The seeded stay and the booking put 500000 + 100000 = 600000 into the wallet before the
        // limit passes.
        kost.checkIn(a1, budi, wallet, limit, "500000")
        kost.book(a3, "Rina", "100000", wallet)
        kost.expire()
        val home = kost.openManageHome()
        // Opening the manage home shows the first limit sheet. Every later open or save of a stay
        // screen adds one more, so the counts 2 to 7 below track each attempt in order.
        waitUntil { limitSheets().size == 1 }

        val extend = home.unitRowIcon("Terisi", "A1", R.id.imageViewAddDuration)
        waitUntil { limitSheets().size == 2 }
        extend.pick(R.id.layoutSelectWallet, "Kas Kost")
        extend.click(R.id.buttonSave)
        confirm()
        waitUntil { limitSheets().size == 3 }
        // The refused extension leaves the screen open and the limit_out unchanged.
        assertFalse(extend.isFinishing)
        assertEquals(limit, kost.unitNamed("A1")["limit_out"].asString)

        val checkIn = home.unitRowIcon("Kosong", "A2", R.id.imageViewCheckIn)
        waitUntil { limitSheets().size == 4 }
        checkIn.pick(R.id.layoutSelectTenant, "Sari")
        checkIn.pick(R.id.layoutSelectWallet, "Kas Kost")
        checkIn.click(R.id.buttonSave)
        confirm()
        waitUntil { limitSheets().size == 5 }
        assertFalse(checkIn.isFinishing)
        // A2 stays ready ("1") because the check-in was refused.
        assertEquals("1", kost.unitNamed("A2")["unit_status_id"].asString)

        // So is checking a booking in.
        val bookings = home.openBookings().v<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        waitUntil { bookings.adapter!!.itemCount == 1 }
        row(bookings, 0).performClick()
        val bookingCheckIn = startNext()
        waitUntil { limitSheets().size == 6 }
        bookingCheckIn.pick(R.id.layoutSelectTenant, "Sari")
        bookingCheckIn.pick(R.id.layoutSelectWallet, "Kas Kost")
        bookingCheckIn.click(R.id.buttonSave)
        confirm()
        waitUntil { limitSheets().size == 7 }
        assertFalse(bookingCheckIn.isFinishing)
        // The booking is still there, and the balance is still the 600000 put in before the limit
        // passed.
        assertEquals(1, kost.bookings().size)
        assertEquals(600_000, kost.balance(wallet))
    }

    @Test
    fun aWeeklyCheckInInInstalmentsLeavesADebt() {
        val kost = ownerWithKost()
        kost.unit("A1", kost.unitType("Standar", "500000", week = "150000"))
        val budi = kost.tenant("Budi", "081211112222")
        kost.tenant("Sari", "081233334444")
        val wallet = kost.wallet("Kas Kost")
        val home = kost.openManageHome()
        val checkIn = home.unitRowIcon("Kosong", "A1", R.id.imageViewCheckIn)

        // The tenant search wants three characters, then lists only the matching tenants.
        checkIn.click(R.id.layoutSelectTenant)
        val sheet = dialog()
        val tenants = sheet.v<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        waitUntil { tenants.adapter!!.itemCount == 2 }
        sheet.v<TextView>(R.id.search).text = "Bu"
        waitUntil { sheet.v<TextView>(R.id.message).text.toString() == "Masukkan minimal 3 digit" }
        sheet.v<TextView>(R.id.search).text = "Bud"
        // "Bud" matches Budi only, so one row remains.
        waitUntil { tenants.isShown && tenants.adapter!!.itemCount == 1 }
        row(tenants, 0).performClick()
        assertEquals("Budi", checkIn.text(R.id.textViewNameTenant))

        checkIn.pick(R.id.layoutSelectPrice, "150.000/Minggu")
        checkIn.click(R.id.imageViewPlus)
        // Two weeks at the weekly price: 2 × 150.000 = 300.000.
        assertEquals("300.000", checkIn.text(R.id.textViewTotalPayment))
        checkIn.click(R.id.radio_cicil)
        checkIn.type(R.id.textInputEditTextDp, "")
        checkIn.click(R.id.buttonSave)
        assertSnackbar(checkIn, checkIn.getString(R.string.err_msg_dp_empty))
        // A down payment equal to the whole 300.000 is refused as over the limit, so it must be
        // strictly below the total.
        checkIn.type(R.id.textInputEditTextDp, "300000")
        checkIn.click(R.id.buttonSave)
        assertSnackbar(checkIn, checkIn.getString(R.string.err_msg_dp_over))
        checkIn.type(R.id.textInputEditTextDp, "100000")
        // The remaining debt is 300.000 − 100.000 = 200.000.
        assertEquals("200.000", checkIn.text(R.id.textViewTenantDebit))
        checkIn.pick(R.id.layoutSelectWallet, "Kas Kost")
        checkIn.click(R.id.buttonSave)
        confirm()
        waitUntil { checkIn.isFinishing }

        assertEquals(LocalDate.now().plusWeeks(2).toString(), kost.unitNamed("A1")["limit_out"].asString)
        // Only the 100.000 down payment reaches the wallet; the rest becomes a debt with status
        // "0" and 200000 remaining, noted with the unit and the 2-week duration.
        assertEquals(100_000, kost.balance(wallet))
        val debt = kost.debts(budi).single()
        assertEquals(listOf("200000", "0"), listOf(debt["remaining_debt"].asString, debt["status"].asString))
        assertTrue(debt["note"].asString.startsWith("Hutang unit A1 durasi 2 Minggu"))
    }

    @Test
    fun aRefundNeedsTheMoneyAndAnUpgradeInInstalmentsLeavesADebt() {
        val kost = ownerWithKost()
        val a1 = kost.unit("A1", kost.unitType("Standar", "500000"))
        kost.unit("A2", kost.unitType("VIP", "800000"))
        val budi = kost.tenant("Budi", "081211112222")
        val wallet = kost.wallet("Kas Kost")
        // The seeded check-in pays "0", so the wallet starts empty.
        kost.checkIn(a1, budi, wallet, LocalDate.now().plusMonths(1).toString(), "0")
        val home = kost.openManageHome()
        val move = home.unitRowIcon("Terisi", "A1", R.id.imageViewMoveUnit)
        move.pick(R.id.layoutSelectUnitTo, "A2")

        // A refund comes out of the wallet, which is empty.
        move.click(R.id.radio_downgrade)
        move.click(R.id.buttonSave)
        assertSnackbar(move, "Masukkan Nominal Pengembalian Dana")
        move.type(R.id.textInputEditTextNominal, "100000")
        move.pick(R.id.layoutSelectWallet, "Kas Kost")
        move.click(R.id.buttonSave)
        assertSnackbar(move, move.getString(R.string.note_balance_not_enough))

        move.click(R.id.radio_upgrade)
        move.type(R.id.textInputEditTextNominal, "300000")
        move.click(R.id.radio_cicil)
        move.type(R.id.textInputEditTextDp, "100000")
        // An upgrade of 300.000 in installments with a 100.000 down payment splits into 100.000
        // paid now and 200.000 owed.
        assertEquals(listOf("100.000", "200.000"), listOf(move.text(R.id.textViewMoney), move.text(R.id.textViewTenantDebit)))
        move.pick(R.id.layoutSelectWallet, "Kas Kost")
        move.click(R.id.buttonSave)
        confirm()
        waitUntil { move.isFinishing }
        assertEquals("Budi", kost.unitNamed("A2")["tenant_name"].asString)
        // The wallet gains the down payment only, and the remaining 200000 is recorded as Budi's
        // single debt.
        assertEquals(100_000, kost.balance(wallet))
        assertEquals("200000", kost.debts(budi).single()["remaining_debt"].asString)
    }
}
