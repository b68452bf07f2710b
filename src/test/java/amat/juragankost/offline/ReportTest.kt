/*
 * Tests the monthly finance report screen, reached from the Other tab's report menu after
 * freshInstall and firstRun. Transactions are inserted directly. The report loads asynchronously,
 * so waitUntil polls until the totals, the list and the empty-state view settle. Downloading
 * writes a CSV into the shared Store.files map and opens a bottom sheet; confirming the sheet
 * starts a view intent for the stored path, while an empty range is refused before any upload.
 * pickRange reaches into the date picker by reflection to choose a range, including under a zone
 * behind UTC.
 */
package amat.juragankost.offline

import amat.juragankost.R
import amat.juragankost.activity.LaporanActivity
import amat.juragankost.waitUntil
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Store
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.datepicker.MaterialDatePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ReportTest {

    /**
     * Uses the same yyyy-MM-dd format that addTransaction takes, so these rows fall in the
     * report's default current-month range.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd").format(Date())

    @Before
    fun setUp() {
        freshInstall()
        firstRun()
    }

    private fun openReport(): LaporanActivity {
        startApp().openTab(R.id.navigation_other).requireView().findViewById<View>(R.id.menuLaporan).performClick()
        // The report is started through the app's own menu click, then launched from the intent
        // that click produced.
        return launch(LaporanActivity::class.java, nextStarted())
    }

    /**
     * Searches the window's views depth-first for the snackbar text and returns null when no
     * snackbar is showing.
     */
    private fun Activity.snackbar(): String? {
        fun find(v: View): TextView? = if (v.id == com.google.android.material.R.id.snackbar_text) v as TextView
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(window.decorView)?.text?.toString()
    }

    /** Picks [from]-[to] (UTC, "yyyy-MM-dd HH:mm") in the report's range picker and confirms. */
    private fun pickRange(report: LaporanActivity, from: String, to: String) {
        report.findViewById<View>(R.id.imageDate).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // single() also fails if an earlier picker fragment is still attached.
        val picker = report.supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().single()
        @Suppress("UNCHECKED_CAST")
        val selector = MaterialDatePicker::class.java.getDeclaredField("dateSelector").apply { isAccessible = true }.get(picker) as DateSelector<Any>
        // Range picker selections are UTC milliseconds, so the inputs are parsed in UTC whatever
        // the default zone is.
        val day = SimpleDateFormat("yyyy-MM-dd HH:mm").apply { timeZone = TimeZone.getTimeZone("UTC") }
        selector.select(day.parse(from)!!.time)
        selector.select(day.parse(to)!!.time)
        picker.requireView().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
    }

    @Test
    fun showsThisMonthsTotalsAndUploadsTheReport() {
        addTransaction(today, "Bayar Unit A1 oleh Siti", 500000, payment = 1)
        addTransaction(today, "Perbaikan atap", 120000, tipe = "K", payment = 2)
        // This row lies outside the current month, so neither the totals nor the list may include
        // it.
        addTransaction("2020-05-01", "Lama sekali", 999000)
        val report = openReport()
        waitUntil {
            // Totals use dot thousand separators, so 120000 shows as "120.000"; textView11 turns
            // GONE once the range has rows.
            report.findViewById<TextView>(R.id.pengeluaran).text.toString() == "120.000" &&
                report.findViewById<TextView>(R.id.pemasukan).text.toString() == "500.000" &&
                report.findViewById<View>(R.id.textView11).visibility == View.GONE
        }
        val list = report.findViewById<RecyclerView>(R.id.recyclerviewLaporan)
        assertEquals(listOf("Bayar Unit A1 oleh Siti", "Perbaikan atap"), list.texts(R.id.desc))

        // Takes a snapshot of the stored paths so the upload can be found as the one new key.
        val files = Store.files.keys.toSet()
        report.findViewById<View>(R.id.imageDownload).performClick()
        waitUntil { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog()
        val start = report.findViewById<TextView>(R.id.textViewStart).text
        val end = report.findViewById<TextView>(R.id.textViewEnd).text
        assertEquals("Laporan Keuangan $start - $end", sheet.findViewById<TextView>(R.id.textViewTitle).text.toString())
        val path = (Store.files.keys - files).single()
        val csv = String(Store.files[path]!!.bytes)
        // The CSV keeps raw amounts; payment = 1 appears as the cash label and the expense total
        // line carries 120000.
        assertTrue(csv, csv.contains("Bayar Unit A1 oleh Siti,Pemasukan,500000,Tunai/Cash") && csv.contains("Total Pengeluaran,,120000"))
        sheet.findViewById<View>(R.id.textViewOk).performClick()
        val open = nextStarted()
        assertEquals(Intent.ACTION_VIEW, open.action)
        // The view intent points at the upload base followed by the stored path.
        assertEquals("https://api.example$path", open.dataString)
    }

    @Test
    fun aChosenDateRangeFiltersTheListAndAnEmptyRangeIsNotUploaded() {
        addTransaction("2025-06-15", "Sewa Juni", 400000)
        addTransaction("2025-07-01", "Sewa Juli", 400000)
        val report = openReport()
        waitUntil { report.findViewById<View>(R.id.textView11).visibility == View.VISIBLE }

        // Pick 10-20 June 2025 in the range picker.
        pickRange(report, "2025-06-10 12:00", "2025-06-20 12:00")
        waitUntil {
            report.findViewById<TextView>(R.id.pemasukan).text.toString() == "400.000" &&
                report.findViewById<View>(R.id.textView11).visibility == View.GONE
        }
        // The shown start date follows the picker's start, formatted as dd MMM yyyy.
        assertEquals("10 Jun 2025", report.findViewById<TextView>(R.id.textViewStart).text.toString())
        assertEquals(listOf("Sewa Juni"), report.findViewById<RecyclerView>(R.id.recyclerviewLaporan).texts(R.id.desc))

        // The picker gives UTC midnights; a phone behind UTC still shows and queries the day picked.
        val zone = TimeZone.getDefault()
        // São Paulo is three hours behind UTC, so the picked UTC midnight falls at 21:00 of the
        // previous day locally. A report using the local day would show and query the day before
        // and miss the July row.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"))
        try {
            pickRange(report, "2025-07-01 00:00", "2025-07-01 00:00")
            waitUntil { report.findViewById<RecyclerView>(R.id.recyclerviewLaporan).texts(R.id.desc) == listOf("Sewa Juli") }
            assertEquals("01 Jul 2025", report.findViewById<TextView>(R.id.textViewStart).text.toString())
        } finally {
            // Restored in finally so a failing assertion cannot leave later tests in the shifted
            // zone.
            TimeZone.setDefault(zone)
        }

        // This month holds nothing: the download is refused before any upload.
        val empty = openReport()
        waitUntil { empty.findViewById<View>(R.id.textView11).visibility == View.VISIBLE }
        // Takes a size snapshot; an unchanged count proves nothing was uploaded.
        val files = Store.files.size
        empty.findViewById<View>(R.id.imageDownload).performClick()
        // Lets the snackbar post before it is searched for.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Data laporan kosong", empty.snackbar())
        assertEquals(files, Store.files.size)
    }
}
