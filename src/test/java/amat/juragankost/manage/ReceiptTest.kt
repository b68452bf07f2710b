/*
 * Follows the data given to the invoice and receipt screens from a check-in on a fresh kost with
 * one 500.000-per-month unit. The invoice opens before any wallet is picked and shows the kost
 * name, the price and a note. Saving the check-in opens a BillActivity whose note matches the
 * single cash flow the backend stored. Opening that cash-flow row from the occupied unit's history
 * shows the same note and amount, but headed with the owner name that ownerWithKost registers.
 */
package amat.juragankost.manage

import amat.juragankost.R
import amat.juragankost.online.ui.manage.bill.BillActivity
import amat.juragankost.online.ui.manage.invoice.InvoiceActivity
import amat.juragankost.waitUntil
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReceiptTest {

    @Test
    fun theInvoiceAndReceiptsShowWhatTheirCallersHandThem() {
        val kost = ownerWithKost()
        kost.unit("A1", kost.unitType("Standar", "500000"))
        kost.tenant("Budi", "081211112222")
        kost.wallet("Kas Kost")
        val home = kost.openManageHome()

        // The unit is found under the "Kosong" chip while it is empty; it is looked for under
        // "Terisi" once the check-in is saved.
        rowWith(showUnits(home, "Kosong", "A1"), "A1").findViewById<android.view.View>(R.id.imageViewCheckIn).performClick()
        val checkIn = startNext()
        checkIn.pick(R.id.layoutSelectTenant, "Budi")
        // An invoice needs no wallet and posts nothing.
        checkIn.click(R.id.buttonInvoice)
        val invoice = startNext()
        assertTrue(invoice is InvoiceActivity)
        // The unit type's monthly price of 500000 is shown as "Rp 500.000".
        assertEquals(listOf("Kost Melati", "Rp 500.000"), listOf(invoice.text(R.id.textKostName), invoice.text(R.id.textNominal)))
        assertTrue(invoice.text(R.id.textNote).startsWith("Invoice Penagihan untuk Pembayaran lunas unit A1 oleh Budi, durasi 1 Bulan"))

        checkIn.pick(R.id.layoutSelectWallet, "Kas Kost")
        checkIn.click(R.id.buttonSave)
        // Confirms the check-in after choosing the image report in the confirmation sheet.
        confirm(R.id.radioImage)
        waitUntil { checkIn.isFinishing }
        val bill = startNext()
        assertTrue(bill is BillActivity)
        // The backend's only cash flow holds the note that the receipt must repeat.
        val note = kost.cashFlows().single()["note"].asString
        assertTrue(note.startsWith("Pembayaran lunas unit A1 oleh Budi, durasi 1 Bulan"))
        assertEquals(listOf("Kost Melati", "Rp 500.000", note), listOf(bill.text(R.id.textKostName), bill.text(R.id.textNominal), bill.text(R.id.textNote)))

        // A row of the unit's cash-flow history opens its receipt, headed with the owner's name.
        rowWith(showUnits(home, "Terisi", "A1"), "A1").performClick()
        val detail = startNext()
        val history = detail.v<RecyclerView>(R.id.recyclerViewCashFlow)
        waitUntil { history.adapter!!.itemCount == 1 }
        row(history, 0).performClick()
        val receipt = startNext()
        assertTrue(receipt is BillActivity)
        // A receipt opened from the history is headed with the owner's name rather than the kost's
        // name.
        assertEquals(listOf("Pak Juragan", "Rp 500.000", note), listOf(receipt.text(R.id.textKostName), receipt.text(R.id.textNominal), receipt.text(R.id.textNote)))
    }
}
