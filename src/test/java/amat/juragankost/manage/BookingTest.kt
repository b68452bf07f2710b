/*
 * Drives a kost's booking flow through its screens. It starts from an empty list, adds a booking
 * through its validation steps, checks that booking in as a tenant's stay, and cancels a second
 * booking with part of its money given back. After each save the test checks the wallet balance
 * and bookings on the backend, then resumes the list screen so it loads them again.
 */
package amat.juragankost.manage

import amat.juragankost.R
import amat.juragankost.online.ui.manage.invoice.InvoiceActivity
import amat.juragankost.waitUntil
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BookingTest {

    @Test
    fun addABookingCheckItInAndCancelAnother() {
        val kost = ownerWithKost()
        // The 500.000 price and 200.000 guarantee set here are what the check-in total below is
        // built from.
        val type = kost.unitType("Standar", "500000", guarantee = "200000")
        kost.unit("A1", type)
        val a2 = kost.unit("A2", type)
        kost.tenant("Budi", "081211112222")
        val wallet = kost.wallet("Kas Kost")
        val home = kost.openManageHome()
        val list = home.openBookings()
        // The empty-list message appears only after the list's load returns, so the test waits for
        // it before reading it.
        waitUntil { list.v<View>(R.id.message).isShown }
        assertEquals(list.getString(R.string.message_empty_booking), list.text(R.id.message))

        list.click(R.id.imageViewAdd)
        val add = startNext()
        // With nothing filled in, saving stops at the unit check first. The wallet check is
        // reached only once unit, name, phone and nominal are set.
        add.click(R.id.buttonSave)
        assertSnackbar(add, add.getString(R.string.select_unit))
        add.pick(R.id.layoutSelectUnit, "A1")
        add.type(R.id.textInputEditTextName, "Rina")
        add.type(R.id.textInputEditTextNoHp, "081255556666")
        add.type(R.id.textInputEditTextNominal, "100000")
        add.click(R.id.buttonSave)
        assertSnackbar(add, add.getString(R.string.select_wallet))
        add.pick(R.id.layoutSelectWallet, "Kas Kost")
        add.click(R.id.buttonSave)
        confirm()
        waitUntil { add.isFinishing }
        // The booking's 100.000 is paid into the new wallet, so the wallet's balance starts there.
        assertEquals(100_000, kost.balance(wallet))

        // Resuming the list makes it fetch again and show the new booking as its one row.
        list.comeBack()
        val rows = list.v<RecyclerView>(R.id.recyclerView)
        waitUntil { rows.adapter!!.itemCount == 1 }
        assertTrue(texts(row(rows, 0)).containsAll(listOf("A1", "Rina", "081255556666")))

        // Checking the booking in: the booking's money counts towards the first payment.
        row(rows, 0).performClick()
        val checkIn = startNext()
        assertEquals("Rina", checkIn.text(R.id.textViewName))
        assertEquals("100.000", checkIn.text(R.id.textViewNominal))
        assertEquals("600.000", checkIn.text(R.id.textViewTotalPayment)) // 500.000 + 200.000 deposit - 100.000
        checkIn.click(R.id.buttonSave)
        assertSnackbar(checkIn, checkIn.getString(R.string.select_tenant))
        checkIn.pick(R.id.layoutSelectTenant, "Budi")
        checkIn.pick(R.id.layoutSelectWallet, "Kas Kost")
        // A cleared quantity counts as none: the invoice still opens.
        checkIn.type(R.id.editTextQuantity, "")
        // With tenant and wallet chosen, the invoice button asks for InvoiceActivity even though
        // the quantity is empty. Only the started intent is checked; that screen is not built.
        checkIn.click(R.id.buttonInvoice)
        assertEquals(InvoiceActivity::class.java.name, shadowOf(app()).nextStartedActivity.component!!.className)
        checkIn.type(R.id.editTextQuantity, "1")
        checkIn.click(R.id.buttonSave)
        confirm()
        waitUntil { checkIn.isFinishing }
        assertEquals("Budi", kost.unitNamed("A1")["tenant_name"].asString)
        // The booking's 100.000 plus the 600.000 paid at check-in gives 700.000, and the booking
        // no longer exists once checked in.
        assertEquals(700_000, kost.balance(wallet))
        assertTrue(kost.bookings().isEmpty())

        // A second booking (as AddBookingActivity posts it) is cancelled with part of its money given back.
        kost.book(a2, "Tono", "150000", wallet)
        list.comeBack()
        waitUntil { rows.adapter!!.itemCount == 1 && texts(row(rows, 0)).contains("Tono") }
        // The cancel icon inside the row opens the cancel screen, while a tap on the row itself
        // opens check-in.
        row(rows, 0).findViewById<View>(R.id.imageViewCancel).performClick()
        val cancel = startNext()
        cancel.type(R.id.textInputEditTextNominal, "200000")
        cancel.click(R.id.buttonSave)
        // A refund of 200.000 is more than the 150.000 paid for this booking, so it is refused.
        assertSnackbar(cancel, "Jumlah Pengembalian terlalu besar")
        cancel.type(R.id.textInputEditTextNominal, "50000")
        cancel.pick(R.id.layoutSelectWallet, "Kas Kost")
        cancel.click(R.id.buttonSave)
        confirm()
        waitUntil { cancel.isFinishing }
        assertTrue(kost.bookings().isEmpty())
        // 700.000 plus the booking's 150.000, less the 50.000 given back, leaves 800.000.
        assertEquals(800_000, kost.balance(wallet))
        list.comeBack()
        waitUntil { list.v<View>(R.id.message).isShown }
        // Only the presence of some toast text is checked, not which message it was.
        assertFalse(ShadowToast.getTextOfLatestToast().isNullOrEmpty())
    }
}
