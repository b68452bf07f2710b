/*
 * Shows the transactions for a date range, with income and expense totals, all read from a local
 * SQLite database, and lets the user send that report through ReportViewModel. onResume and the
 * date range picker both run the same three background loaders: the row list, the sum for type M
 * and the sum for type K. These fill listReport and the two total views on the UI thread. The
 * download button gathers the owner row and the values now on screen, hands them to the view model
 * and calls postReport; statusReport then drives one shared loading dialog, a bottom sheet on
 * success or a snackbar on failure. A second path writes listReport into a document the user
 * picks, through reportToFile and createFileReport.
 */
package amat.juragankost.activity

import amat.juragankost.R
import amat.juragankost.adapter.LaporanAdapter
import amat.juragankost.dataClass.Progress
import amat.juragankost.dataClass.Transaction
import amat.juragankost.databinding.ActivityLaporanBinding
import amat.juragankost.getDatabase
import amat.juragankost.MyUtil
import amat.juragankost.online.utils.ViewModelFactory

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class LaporanActivity : AppCompatActivity() {

    /**
     * binding asserts that _binding is non-null, so views may only be touched between onCreate,
     * which sets it, and onDestroy, which clears it.
     */
    private var _binding: ActivityLaporanBinding? = null
    private val binding get() = _binding!!
    /**
     * showLaporan changes this list in place with clear and addAll and then notifies
     * laporanAdapter, which was built with this same instance. The download button and
     * createFileReport read it as the current report.
     */
    var listReport: MutableList<Transaction> = mutableListOf()
    private lateinit var laporanAdapter: LaporanAdapter
    /**
     * Shared by the statusReport observer and reportToFile; its message line is held in
     * _progressDialogText.
     */
    private lateinit var _progressDialog: AlertDialog
    private lateinit var _progressDialogText: TextView
    private lateinit var viewModel: ReportViewModel


    /**
     * Registered as a field, since the Activity Result API requires registration before the
     * activity starts. Only RESULT_OK reaches reportToFile; a cancelled pick does nothing.
     */
    private val createFileActivityWithResult =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The uri is null when the result carries no data; createFileReport then returns
                // false.
                val uri = result.data?.data
                try {
                    reportToFile(uri)
                } catch (e: Exception) {
                    Log.e("Report Activity", e.message.toString())
                    Snackbar.make(
                        binding.layoutMain,
                        "Gagal Membuat File " + e.message,
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityLaporanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Scoped to this activity, so the same ReportViewModel and its statusReport survive
        // configuration changes.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory.getInstance()
        )[ReportViewModel::class.java]

        // Not cancelable, so the user cannot close it mid-task; only the status observer or
        // reportToFile dismisses it.
        val builderLoading = AlertDialog.Builder(this)
        builderLoading.setCancelable(false)
        val viewProgress: View =
            layoutInflater.inflate(R.layout.layout_loading_dialog, null)
        builderLoading.setView(viewProgress)
        // Kept so a Loading update can change the text without rebuilding the dialog.
        _progressDialogText = viewProgress.findViewById(R.id.message)
        _progressDialog = builderLoading.create()

        laporanAdapter = LaporanAdapter(applicationContext, listReport)
        val recyclerviewAturKamar: RecyclerView = binding.recyclerviewLaporan
        recyclerviewAturKamar.layoutManager = LinearLayoutManager(applicationContext)
        recyclerviewAturKamar.setHasFixedSize(true)
        recyclerviewAturKamar.adapter = laporanAdapter

        binding.imageView.setOnClickListener {
            finish()
        }

        binding.imageDate.setOnClickListener {
            showDateRange()
        }

        binding.imageDownload.setOnClickListener {
            // An empty list stops the report from being posted at all.
            if (listReport.size == 0) {
                Snackbar.make(
                    binding.layoutMain,
                    "Data laporan kosong",
                    Snackbar.LENGTH_LONG
                ).show()
            } else {
                // Reads name, phone and email from the owner row with ID_OWNER '1' and joins them
                // with single spaces into the one string given to setName.
                getDatabase(this).use {
                    val db = getDatabase(this@LaporanActivity).writableDatabase
                    val query =
                        "SELECT NAME_OWNER,HP_OWNER,EMAIL_OWNER FROM TABLE_OWNER WHERE ID_OWNER='1'"
                    val cursor = db.rawQuery(query, null)
                    cursor.moveToFirst()
                    val merge =
                        cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2)
                    viewModel.setName(merge)
                    cursor.close()
                }
                // Dates are sent in the "dd MMM yyyy" display form, not the yyyy-MM-dd query form.
                // Dots are stripped from the totals, so a shown 1.500.000 is sent as 1500000.
                viewModel.setDataReport(
                    listReport,
                    binding.textViewStart.text.toString(),
                    binding.textViewEnd.text.toString(),
                    binding.pemasukan.text.toString().replace(".", ""),
                    binding.pengeluaran.text.toString().replace(".", "")
                )
                // Progress for this request arrives through statusReport, observed below.
                viewModel.postReport()
            }
        }


        // Loading opens the dialog, or only updates its text if it is already open. Success and
        // Failed close it before showing their message. Other values are ignored.
        viewModel.statusReport.observe(this) { progres ->
            Log.i("tes report", progres.message)
            when (progres.progress) {
                Progress.Success -> {
                    if (_progressDialog.isShowing) {
                        _progressDialog.dismiss()
                    }
                    // The success message becomes the bottom sheet title.
                    showBottomConfirm(progres.message)
                }
                Progress.Loading -> {
                    if (_progressDialog.isShowing) {
                        _progressDialogText.text = progres.message
                    } else {
                        _progressDialogText.text = progres.message
                        _progressDialog.show()
                    }
                }

                Progress.Failed -> {
                    if (_progressDialog.isShowing) {
                        _progressDialog.dismiss()
                    }
                    showSnackBar(progres.message)
                }

                else -> {}
            }
        }


    }

    /**
     * The range is reset on every resume: from the first day of the current month to today. A
     * range picked earlier is replaced when the user comes back; resumed on the 17th, the queries
     * run from the 1st to the 17th.
     */
    override fun onResume() {
        // The zero-padded year-month-day form sorts as text in the same order as the dates, which
        // the string BETWEEN in the queries relies on.
        val pattern = "yyyy-MM-dd"
        val simpleDate = SimpleDateFormat(pattern)

        val patternShow = "dd MMM yyyy"
        val simpleDateShow = SimpleDateFormat(patternShow)

        val calStart = Calendar.getInstance()
        calStart[Calendar.DAY_OF_MONTH] = 1
        val fDate = simpleDate.format(calStart.time)

        val calEnd = Calendar.getInstance()
        val lastDay = calEnd.getActualMaximum(Calendar.DAY_OF_MONTH)
        val lDate = simpleDate.format(calEnd.time)

        binding.textViewStart.text = simpleDateShow.format(calStart.time)
        binding.textViewEnd.text = simpleDateShow.format(calEnd.time)
        showLaporan(fDate, lDate)
        showIncome(fDate, lDate)
        showPengeluaran(fDate, lDate)
        super.onResume()
    }

    /**
     * Runs the query on a background thread through anko doAsync and collects rows into a local
     * list. Only then does it swap them into listReport on the UI thread, so the adapter never
     * sees a half-built list. BETWEEN includes both end dates.
     */
    private fun showLaporan(dateStart: String, dateEnd: String) {
        doAsync {
            getDatabase(this@LaporanActivity).use {
                var cursor: Cursor? = null
                val query =
                    "SELECT ID_TRANSACTION,DATE_TRANSACTION,NOMINAL,ENDBALANCE,DESC_TRANSACTION,TIPE,TIPE_PEMBAYARAN,NOTE_PEMBAYARAN,ID_ROOM FROM TABLE_TRANSACTION WHERE DATE_TRANSACTION BETWEEN '$dateStart' AND '$dateEnd' "
                val db = getDatabase(this@LaporanActivity).writableDatabase
                if (db != null) {
                    cursor = db.rawQuery(query, null)
                }
                if (cursor != null) {
                    val rows = mutableListOf<Transaction>()
                    // moveToNext starts before the first row, so every row is visited. An empty
                    // result leaves rows empty and shows the textView11 placeholder in place of
                    // the list.
                    while (cursor.moveToNext()) {
                        val idReport = cursor.getInt(0)
                        val date = cursor.getString(1)
                        val nominal = cursor.getInt(2)
                        val desc = cursor.getString(4)
                        val tipe = cursor.getString(5)
                        val tipePay = cursor.getInt(6)
                        val notePay = cursor.getString(7)
                        val idRoom = cursor.getInt(8)
                        // The fourth field is filled with 0, not read from the selected ENDBALANCE
                        // column.
                        val hasil = Transaction(
                            idReport,
                            date,
                            nominal,
                            0,
                            desc,
                            tipe,
                            tipePay,
                            notePay,
                            idRoom
                        )
                        rows.add(hasil)
                    }
                    cursor?.close()

                    // View and adapter changes must run on the main thread, so uiThread posts them
                    // back.
                    uiThread {
                        listReport.clear()
                        listReport.addAll(rows)
                        laporanAdapter.notifyDataSetChanged()
                        //show list kosong
                        if (listReport.size == 0) {
                            binding.textView11.visibility = View.VISIBLE
                            binding.recyclerviewLaporan.visibility = View.GONE
                        } else {
                            binding.textView11.visibility = View.GONE
                            binding.recyclerviewLaporan.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Sums NOMINAL for type M in the range and shows it through
     * MyUtil.currencyFormatterStringViwZero. The download button later reads this view back as the
     * income figure.
     */
    private fun showIncome(dateStart: String, dateEnd: String) {
        // Declared outside the doAsync lambda and captured as mutable vars, so Kotlin cannot
        // smart-cast them; this is why the code below uses ?. and !!.
        var cursor: Cursor? = null
        var jumlah = 0
        doAsync {
            getDatabase(this@LaporanActivity).use {
                val query =
                    "SELECT SUM(NOMINAL)  FROM TABLE_TRANSACTION WHERE (TIPE='M') AND (DATE_TRANSACTION BETWEEN '$dateStart' AND '$dateEnd')"
                val db = getDatabase(this@LaporanActivity).writableDatabase
                if (db != null) {
                    cursor = db.rawQuery(query, null)
                }

                if (cursor != null) {
                    cursor?.moveToFirst()
                    jumlah = cursor?.getInt(0)!!
                    uiThread { binding.pemasukan.text = MyUtil.currencyFormatterStringViwZero(
                        jumlah.toString()
                    ) }
                    cursor?.close()
                } else {
                    // With no cursor, plain "0" is shown without the formatter.
                    uiThread { binding.pemasukan.text = "0" }
                }
            }
        }
    }

    /**
     * Same as showIncome, but for type K, writing into pengeluaran, which the download button
     * reads as the expense figure.
     */
    private fun showPengeluaran(dateStart: String, dateEnd: String) {
        var cursor: Cursor? = null
        var jumlah = 0
        doAsync {
            getDatabase(this@LaporanActivity).use {
                val query =
                    "SELECT SUM(NOMINAL)  FROM TABLE_TRANSACTION WHERE (TIPE='K') AND (DATE_TRANSACTION BETWEEN '$dateStart' AND '$dateEnd')"
                val db = getDatabase(this@LaporanActivity).writableDatabase
                if (db != null) {
                    cursor = db.rawQuery(query, null)
                }

                if (cursor != null) {
                    cursor?.moveToFirst()
                    jumlah = cursor?.getInt(0)!!
                    uiThread { binding.pengeluaran.text = MyUtil.currencyFormatterStringViwZero(
                        jumlah.toString()

                    ) }
                    cursor?.close()
                } else {
                    uiThread { binding.pengeluaran.text = "0" }
                }
            }
        }
    }

    /**
     * MaterialDatePicker returns the start and end as UTC-midnight milliseconds. Both formatters
     * are set to UTC so the chosen day does not move with the device time zone.
     */
    private fun showDateRange() {
        val materialDateBuilder = MaterialDatePicker.Builder.dateRangePicker()
        val picker = materialDateBuilder.build()
        picker.show(supportFragmentManager, picker.toString())
        picker.addOnPositiveButtonClickListener { dateValue ->
            val patternSend = "yyyy-MM-dd"
            val simpleDateSend = SimpleDateFormat(patternSend).apply { timeZone = TimeZone.getTimeZone("UTC") }

            val patternShow = "dd MMM yyyy"
            val simpleDateShow = SimpleDateFormat(patternShow).apply { timeZone = TimeZone.getTimeZone("UTC") }
            // The display form goes into the text views, which the download button reads later.
            val showStart: String =
                simpleDateShow.format(dateValue.first?.let { Date(it) })
            val showEnd: String =
                simpleDateShow.format(dateValue.second?.let { Date(it) })
            binding.textViewStart.text = showStart
            binding.textViewEnd.text = showEnd
            //konver tanggal
            val sendStart: String = simpleDateSend.format(dateValue.first?.let { Date(it) })
            val sendEnd: String = simpleDateSend.format(dateValue.second?.let { Date(it) })
            showLaporan(sendStart, sendEnd)
            showIncome(sendStart, sendEnd)
            showPengeluaran(sendStart, sendEnd)

        }
    }

    /**
     * The link is a fixed base with the current urlFile value appended; a null value is inserted
     * as the text "null" by the string template.
     */
    private fun showBottomConfirm(message: String) {
        // bottom sheet offering to open the generated file
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_confirm)
        val textTitle = dialog.findViewById<TextView>(R.id.textViewTitle)
        val textOkay = dialog.findViewById<TextView>(R.id.textViewOk)
        val textMessage = dialog.findViewById<TextView>(R.id.textViewMessage)
        val url =
            "https://api.example${viewModel.urlFile.value}"

        textTitle?.text = message
        textMessage?.text = "Buka file di browser?"
        textOkay?.text = "Open File"
        textOkay?.setOnClickListener {
            dialog.dismiss()
            try {
                // ActivityNotFoundException is thrown when no installed app handles ACTION_VIEW
                // for this link; it is turned into a snackbar.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }catch (e: ActivityNotFoundException){
                showSnackBar("url file error")
            }
        }
        dialog.show()
    }

    /**
     * Shows the dialog, runs createFileReport on Dispatchers.Default and awaits its Boolean on
     * Main, then closes the dialog and reports the outcome. Failures inside createFileReport come
     * back as false; the outer catch only covers starting the coroutine.
     */
    private fun reportToFile(uri: Uri?) {
        _progressDialog.show()
        try {
            CoroutineScope(Dispatchers.Main).launch {
                val hasil = async(Dispatchers.Default) { createFileReport(uri) }.await()
                if (hasil) {
                    _progressDialog.dismiss()
                    Snackbar.make(
                        binding.layoutMain,
                        "Sukses membuat file",
                        Snackbar.LENGTH_LONG
                    ).show()
                } else {
                    _progressDialog.dismiss()
                    Snackbar.make(
                        binding.layoutMain,
                        "Gagal membuat file",
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }
        } catch (e: Exception) {
            _progressDialog.dismiss()
            Snackbar.make(
                binding.layoutMain,
                "Gagal Membuat File " + e.message,
                Snackbar.LENGTH_LONG
            ).show()
        }

    }

    /**
     * Each transaction's description is cleaned and written, followed by its type word. Newlines
     * become spaces, commas are dropped so the ", " before the type is the only comma, and '-'
     * becomes '#'. The result ends in a backslash, so "Sewa, 2-A" of type M is written as the line
     * "Sewa 2#A\, masuk". A null uri throws inside the try and yields false. Any other failure also
     * yields false.
     */
    fun createFileReport(uri: Uri?): Boolean {
        try {
            val outputStream = contentResolver.openOutputStream(uri!!)
            listReport.forEach {
                // Types other than M and K get an empty word, so the line ends in ", " before the
                // newline.
                val typeTransaction: String =
                    when (it.tipe) {
                        "M" -> {
                            "masuk"
                        }
                        "K" -> {
                            "keluar"
                        }
                        else -> {
                            ""
                        }
                    }
                val desc =
                    it.desc.replace("\n", " ").replace(",", "").replace("-", "#")
                    .plus("\\")
                Log.d("tesa", desc)
                // Kotlin's toByteArray defaults to UTF-8, and each transaction takes exactly one
                // newline-terminated line.
                outputStream?.write(("$desc, $typeTransaction\n").toByteArray())
            }
            outputStream?.flush()
            outputStream?.close()
            return true
        } catch (e: Exception) {
            Log.e("Report Activity", e.message.toString())
            return false
        }

    }

    /**
     * Short snackbar on layoutMain, used for a failed status and for a link no app can open.
     */
    private fun showSnackBar(message: String) {
        Snackbar.make(
            binding.layoutMain,
            message,
            Snackbar.LENGTH_SHORT
        ).show()
    }

    /**
     * _binding is cleared after super.onDestroy, so any later use of binding throws.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

}
