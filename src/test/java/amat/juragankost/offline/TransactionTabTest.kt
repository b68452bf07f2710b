/*
 * Checks the offline Transactions tab: the income and expense totals, the list paged newest first,
 * opening a receipt, and the load that copies rows of TABLE_FINANCE into TABLE_TRANSACTION. Each
 * test starts from a fresh install and firstRun, then seeds rows with addTransaction or raw SQL
 * before opening the tab.
 */
package amat.juragankost.offline

import amat.juragankost.R
import amat.juragankost.activity.MainActivity
import amat.juragankost.online.data.BillEntity
import amat.juragankost.online.ui.manage.bill.BillActivity
import amat.juragankost.waitUntil
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TransactionTabTest {

    @Before
    fun setUp() {
        freshInstall()
        firstRun()
    }

    @Test
    fun showsTotalsAndPagesTheListNewestFirst() {
        // Eleven incomes of 100,000 paid by transfer, then one expense of 300,000 with the latest
        // date, so it is the newest row.
        for (i in 1..11) addTransaction("2026-01-%02d".format(i), "Bayar Unit A$i", 100000, payment = 2)
        addTransaction("2026-01-20", "Perbaikan atap", 300000, tipe = "K")
        val tab = startApp().openTab(R.id.navigation_trans).requireView()
        // Income is 11 × 100,000 = 1,100,000 and expenses are 300,000.
        assertEquals("1.100.000", tab.findViewById<TextView>(R.id.pemasukan).text.toString())
        assertEquals("300.000", tab.findViewById<TextView>(R.id.pengeluaran).text.toString())
        // 78 is income's share of the 1,400,000 combined total, 78.57 percent, with the fraction
        // dropped.
        assertEquals(78, tab.findViewById<ProgressBar>(R.id.progressBar).progress)

        val list = tab.findViewById<RecyclerView>(R.id.listTransaction)
        // Only the first page of 10 rows is loaded before scrolling.
        assertEquals(10, list.adapter!!.itemCount)
        val first = list.row(0)
        assertEquals("Perbaikan atap", first.findViewById<TextView>(R.id.desc).text.toString())
        assertEquals("20 Jan 2026", first.findViewById<TextView>(R.id.date).text.toString())
        // Scrolling to the end loads the next page of 10.
        list.scrollToEnd()
        // Scrolling adds the last 2 rows, and the final row is the oldest.
        assertEquals(12, list.adapter!!.itemCount)
        assertEquals("Bayar Unit A1", list.row(11).findViewById<TextView>(R.id.desc).text.toString())

        // A row opens its receipt with the owner's name.
        list.row(1).performClick()
        val bill = nextStarted()
        assertEquals(BillActivity::class.java.name, bill.component?.className)
        @Suppress("DEPRECATION")
        val entity = bill.getBundleExtra("extra_bill")!!.getParcelable<BillEntity>("extra_bill")
        // Row 1 is the newest income; the receipt adds the owner's name and the method name,
        // Transfer for payment 2, after the description.
        assertEquals(BillEntity("100.000", "Budi", null, "11 Jan 2026", "Bayar Unit A11\nTransfer"), entity)
    }

    @Test
    fun loadButtonCopiesTheLegacyTableAndRestartsTheApp() {
        // Legacy rows store dates as dd-MM-yyyy.
        db().execSQL("INSERT INTO TABLE_FINANCE (DATE_TRANSACTION,NOMINAL,ENDBALANCE,DESC_TRANSACTION,TIPE) VALUES ('15-03-2021',250000,250000,'Sewa lama','M'),('16-03-2021',50000,200000,'Listrik','K')")
        val tab = startApp().openTab(R.id.navigation_trans).requireView()
        // The update note shows while TABLE_FINANCE holds rows.
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.noteUpdate).visibility)
        tab.findViewById<View>(R.id.buttonLoad).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Berhasil" }
        // Dates are turned into yyyy-MM-dd, and the rows keep their order.
        assertEquals("2021-03-15 Sewa lama 250000|2021-03-16 Listrik 50000",
            text("SELECT group_concat(DATE_TRANSACTION||' '||DESC_TRANSACTION||' '||NOMINAL, '|') FROM (SELECT * FROM TABLE_TRANSACTION ORDER BY ID_TRANSACTION)"))
        val restart = nextStarted()
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        // The restart intent clears the task, so the app starts over on MainActivity.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    @Test
    fun aLegacyDateThatCannotBeTurnedFailsTheWholeLoad() {
        // The second date uses slashes, which the load cannot turn, so no row is kept, not even
        // the valid first one.
        db().execSQL("INSERT INTO TABLE_FINANCE (DATE_TRANSACTION,NOMINAL,ENDBALANCE,DESC_TRANSACTION,TIPE) VALUES ('15-03-2021',250000,250000,'Sewa lama','M'),('2021/03/16',50000,200000,'Listrik','K')")
        startApp().openTab(R.id.navigation_trans).requireView().findViewById<View>(R.id.buttonLoad).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Gagal Load Data Transaksi" }
        assertEquals(0, count("SELECT COUNT(*) FROM TABLE_TRANSACTION"))
    }
}
