/*
 * Shows one wallet's cash-flow entries for a chosen date range, with pull-to-refresh, a date-range
 * picker, a button that opens a transfer screen, and CSV export. onCreate reads the wallet from
 * the intent, gives the view model the wallet uuid and owner token, wires the UI and registers
 * observers through initData. Each onResume resets the range to the current month and calls
 * getData. The responseModel observer parses the JSON into _listCashFlowEntity and hands it to the
 * adapter. Export copies that list, writes the file on the IO dispatcher and reports the result on
 * the main thread.
 */
package amat.juragankost.online.ui.manage.cashflow

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityCashFlowWalletBinding
import amat.juragankost.online.data.CashFlowEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.WalletEntity
import amat.juragankost.online.data.response.DataCashFlowResponse
import amat.juragankost.online.ui.manage.transfer.AddTransferActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.dateToDisplayFromApiCreateAt

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Pair
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.opencsv.CSVWriter

import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class CashFlowWalletActivity : AppCompatActivity() {

    /**
     * Nullable backing field that is cleared in onDestroy; the binding getter throws once it is
     * null, so the LiveData observers below go through _binding?. instead.
     */
    private var _binding: ActivityCashFlowWalletBinding? = null
    private val binding get() = _binding!!

    companion object {
        /**
         * Log tag used when a response body fails to parse.
         */
        const val TAG = "wallet"
        /**
         * Key used twice: for the Bundle inside the Intent and for the WalletEntity inside that
         * Bundle, in the same way on the way out to AddTransferActivity.
         */
        const val EXTRA = "extra"
    }

    private lateinit var _viewModel: CashFlowWalletViewModel
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity
    private lateinit var _progressDialog: AlertDialog

    /**
     * Set only when the intent carries the bundle; without it the setIdWallet call in onCreate
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var _walletEntity: WalletEntity
    private lateinit var _cashFlowWalletAdapter: CashFlowWalletAdapter
    /**
     * Entries currently shown; cleared and refilled on every successful response, and read by the
     * download button to decide whether there is anything to export.
     */
    internal var _listCashFlowEntity: MutableList<CashFlowEntity> = mutableListOf()

    /**
     * Format of the date values sent to the view model; both formats use the device's default time
     * zone.
     */
    private val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    private val simpleDateFormatView: SimpleDateFormat = SimpleDateFormat("dd MMM yyyy")
    /**
     * Main-thread scope for the export so the result can touch views; cancelled in onDestroy so a
     * pending result is not delivered to a destroyed screen.
     */
    private val exportScope = CoroutineScope(Dispatchers.Main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityCashFlowWalletBinding.inflate(layoutInflater)
        setContentView(binding.root)

        _viewModel = ViewModelProvider(this, ViewModelFactory.instance)[CashFlowWalletViewModel::class.java]
        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.owner

        val progressDialog = AlertDialog.Builder(this)
        progressDialog.setCancelable(false)
        progressDialog.setView(R.layout.layout_loading_dialog)

        _progressDialog = progressDialog.create()

        val bundle = intent.getBundleExtra(EXTRA)
        if (bundle != null) {
            _walletEntity = bundle.getParcelable<WalletEntity>(EXTRA) as WalletEntity

            binding.textViewTitle.text = _walletEntity.name
        }

        // The view model needs the wallet id and token before any getData call, including the one
        // from onResume.
        _viewModel.setIdWallet(_walletEntity.uuid)
        _viewModel.setToken(_owner.token)

        _cashFlowWalletAdapter = CashFlowWalletAdapter()
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = _cashFlowWalletAdapter

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Hides the transfer button while the list scrolls down and shows it again
                    // when scrolling up; dy of 0 changes nothing.
                    if (dy > 0) {
                        // Scrolling down
                        binding.floatingTransfer.hide()
                    } else if (dy < 0) {
                        // Scrolling up
                        binding.floatingTransfer.show()
                    }
                }

            })
        }

        // Refresh reloads with whatever start and end dates the view model already holds.
        binding.swipeRefreshLayout.setOnRefreshListener {
            _viewModel.getData()
        }

        binding.layoutDate.setOnClickListener {
            showDateRange()
        }

        binding.floatingTransfer.setOnClickListener {
            val intent = Intent(this, AddTransferActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(EXTRA, _walletEntity)
            intent.putExtra(EXTRA, bundle)
            startActivity(intent)
        }

        binding.imageDownload.setOnClickListener {
            // An empty list gets a message instead of an empty CSV file.
            if (_listCashFlowEntity.size == 0) {
                Snackbar.make(binding.root, "Data kosong", Snackbar.LENGTH_SHORT).show()
            } else {
                cashFlowToFile()
            }
        }

        binding.imageViewBack.setOnClickListener {
            finish()
        }

        // Observers are registered once here; the first load is triggered by onResume, which runs
        // after onCreate.
        initData()
    }

    override fun onResume() {
        super.onResume()

        // Builds the current month's range: day 1 through getActualMaximum, e.g. day 29 for
        // February in a leap year. Runs on every resume, so a range picked earlier is replaced
        // when returning from AddTransferActivity.
        val cal = Calendar.getInstance()
        cal[Calendar.DATE] = 1

        val monthBegin = simpleDateFormat.format(cal.time)

        val cal2 = Calendar.getInstance()
        cal2[Calendar.DATE] = cal2.getActualMaximum(Calendar.DATE)

        val monthEnd = simpleDateFormat.format(cal2.time)

        binding.textViewStartDate.text = simpleDateFormatView.format(cal.time)
        binding.textViewEndDate.text = simpleDateFormatView.format(cal2.time)

        _viewModel.setStartDate(monthBegin)
        _viewModel.setEndDate(monthEnd)

        _viewModel.getData()
    }

    private fun initData() {
        // Success parses it.data into DataCashFlowResponse; failure shows it.message, and a
        // message matching respon_message_login_again logs the owner out.
        _viewModel.responseModel.observe(this) {
            if (it.status) {
                // Cleared before parsing, so a parse error leaves the list empty and the finally
                // block gives the adapter an empty list rather than stale rows.
                _listCashFlowEntity.clear()
                try {
                    val response = Gson().fromJson(it.data, DataCashFlowResponse::class.java)
                    for (data in response.list) {
                        _listCashFlowEntity.add(
                            CashFlowEntity(
                                nominal = data.nominal,
                                cratedAt = data.cratedAt,
                                note = data.note,
                                type = data.type,
                                kostName = data.kostName,
                                createBy = data.createBy
                            )
                        )
                    }

                    // A successful response with no entries shows message_empty_data instead of
                    // the list.
                    if (_listCashFlowEntity.isEmpty()) {
                        binding.recyclerView.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE

                        binding.message.text =
                            getString(R.string.message_empty_data)
                    } else {
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    Log.d(TAG, e.message.toString())
                    val message = getString(R.string.message_error_code_300)

                    binding.recyclerView.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    _binding?.message?.text = message

                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                } finally {
                    // Runs after both the success and the error branch, so the adapter always
                    // matches _listCashFlowEntity.
                    _cashFlowWalletAdapter.setData(_listCashFlowEntity)
                }
            } else {
                _binding?.recyclerView?.visibility = View.GONE
                _binding?.message?.visibility = View.VISIBLE
                _binding?.message?.text = it.message

                if (it.message == getString(R.string.respon_message_login_again)) {
                    Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()

                    _ownerPreference.logOut()
                    val intent = Intent(this, LoginActivity::class.java)
                    // NEW_TASK together with CLEAR_TASK removes this screen and the rest of the
                    // back stack, so Back cannot return here after logout.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                } else {
                    Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                }
            }
        }

        // While loading, the list and the message are hidden. When loading ends only the list is
        // made visible again; the response observer decides whether the message shows.
        _viewModel.isLoading.observe(this) { isLoading ->
            _binding?.swipeRefreshLayout?.isRefreshing = isLoading

            _binding?.recyclerView?.visibility = if (isLoading) View.GONE else View.VISIBLE

            if (isLoading)
                _binding?.message?.visibility = View.GONE
        }
    }

    private fun showDateRange() {
        // The range picker returns the start and end as UTC milliseconds, so both are formatted in
        // UTC to keep the picked calendar day in any device time zone.
        val builder: MaterialDatePicker.Builder<Pair<Long, Long>> = MaterialDatePicker.Builder.dateRangePicker()
        val picker = builder.build()
        picker.show(supportFragmentManager, picker.toString())

        picker.addOnPositiveButtonClickListener {
            // The shared formats are cloned so that setting UTC does not change the default-zone
            // formats used by onResume.
            val viewUtc = (simpleDateFormatView.clone() as SimpleDateFormat).apply { timeZone = TimeZone.getTimeZone("UTC") }
            val valueUtc = (simpleDateFormat.clone() as SimpleDateFormat).apply { timeZone = TimeZone.getTimeZone("UTC") }
            val dateStart = viewUtc.format(Date(it.first))
            val dateEnd = viewUtc.format(Date(it.second))

            binding.textViewStartDate.text = dateStart
            binding.textViewEndDate.text = dateEnd

            val dateStartValue = valueUtc.format(Date(it.first))
            val dateEndValue = valueUtc.format(Date(it.second))

            _viewModel.setStartDate(dateStartValue)
            _viewModel.setEndDate(dateEndValue)

            _viewModel.getData()
        }
    }

    private fun cashFlowToFile() {
        _progressDialog.show()

        try {
            // A copy is written, so a refresh that clears the live list during export does not
            // change the rows being written on the IO thread.
            val snapshot = _listCashFlowEntity.toList()
            exportScope.launch {
                // The file is written on Dispatchers.IO; await resumes on the main dispatcher,
                // where the dialog and Snackbar are safe to use.
                val resultFile = async(Dispatchers.IO) {
                    createFileReport(snapshot)
                }

                val result = resultFile.await()
                if (result) {
                    _progressDialog.dismiss()

                    Snackbar.make(
                        binding.root,
                        "Sukses... Check Folder Document/JuraganKost",
                        Snackbar.LENGTH_LONG
                    ).show()
                } else {
                    _progressDialog.dismiss()

                    Snackbar.make(
                        binding.root, "Gagal Membuat File",
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }
        } catch (e: Exception) {
            _progressDialog.dismiss()

            Log.e("cashFragment", e.message.toString())

            val message = getString(R.string.message_error_code_300)
            Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Writes a header row plus one row per entry and returns true on success or false on any
     * failure. It is called on the IO dispatcher, so it must not touch views.
     */
    internal fun createFileReport(list: List<CashFlowEntity>): Boolean {
        var csvWrite: CSVWriter? = null
        return try {
            // The name depends only on the wallet name, so FileWriter overwrites an earlier export
            // of the same wallet.
            val fileName = "wallet_" + _walletEntity.name + "_JuraganKost.csv"
            val exportDir: File = MyUtil.getExportDirectory()

            if (!exportDir.exists()) {
                // A missing directory that cannot be created ends the export with false before any
                // file is opened.
                if (!exportDir.mkdirs()) {
                    return false
                }
            }

            val file = File(exportDir, fileName)
            csvWrite = CSVWriter(FileWriter(file))

            val arrayHeader = arrayOf("Tanggal", "Nominal", "Kas", "Keterangan", "Kost", "Input Oleh")

            csvWrite.writeNext(arrayHeader)

            for (data: CashFlowEntity in list) {
                // Type "0" is written as masuk and "1" as keluar; any other value leaves the
                // column empty.
                var kas = ""
                if (data.type == "0") {
                    kas = "masuk"
                } else if (data.type == "1") {
                    kas = "keluar"
                }

                // Line breaks in the note become ". " so each entry fills a single line of the
                // file.
                csvWrite.writeNext(
                    arrayOf(
                        dateToDisplayFromApiCreateAt(data.cratedAt),
                        data.nominal.currencyFormatterStringViewZero(),
                        kas,
                        data.note.replace("\n", ". "),
                        data.kostName,
                        data.createBy
                    )
                )
            }

            // Closing flushes the buffered rows to the file; without it the file can be left
            // incomplete.
            csvWrite.close()

            true
        } catch (e: Exception) {
            Log.e("Report Activity", e.message.toString())
            // On failure the writer is closed if it was opened, and any error from close is
            // ignored so false is still returned.
            runCatching { csvWrite?.close() }
            false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the export scope before the binding is cleared stops a pending export result
        // from reading binding after it is null.
        exportScope.cancel()
        _binding = null
    }
}
