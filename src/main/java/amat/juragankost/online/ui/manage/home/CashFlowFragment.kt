/*
 * Shows a boarding house's cash-flow entries for a date range, with income and spending totals,
 * and lets the user request a downloadable report. onViewCreated wires the ViewModel, adapter and
 * listeners and sets the house id, token and current-month range. Every refresh path ends in
 * getData (onResume, swipe, picker), and the responseModel observer rebuilds the shared entry list
 * from the JSON and hands it to the adapter. Report requests run separately through statusReport,
 * which drives a blocking loading dialog and then a bottom sheet that opens the file URL in a
 * browser.
 */
package amat.juragankost.online.ui.manage.home

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.dataClass.Progress
import amat.juragankost.databinding.FragmentCashFlowManageBinding
import amat.juragankost.online.data.CashFlowEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.CashFlowResponse
import amat.juragankost.online.data.response.DataCashFlowResponse
import amat.juragankost.online.ui.manage.bill.BillActivity
import amat.juragankost.online.ui.manage.cashflow.AddCashFlowActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.dateToDisplayFromApiCreateAt

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.opencsv.CSVWriter

import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class CashFlowFragment : Fragment() {

    private var _binding: FragmentCashFlowManageBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var _viewModel: CashFLowViewModel? = null
    private var _cashFlowAdapter: CashFlowAdapter? = null
    private var _owner: OwnerEntity? = null
    private var _ownerPreference: OwnerPreference? = null
    private var _gson: Gson? = null
    private var _progressDialog: AlertDialog? = null

    /**
     * Filled only by the responseModel observer; the download button reads its size to decide
     * whether a report request is worth sending.
     */
    private var _listCashFlowEntity: MutableList<CashFlowEntity> = mutableListOf()

    /**
     * API format for the range sent to the ViewModel, while simpleDateFormatView is the
     * human-readable form shown on the two date labels.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    private val simpleDateFormatView = SimpleDateFormat("dd MMM yyyy")
    private var _kostUUID: String = ""
    private var _kostName: String = ""

    companion object {
        const val TAG = "cashFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCashFlowManageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the range, house id and token set below persist across view
        // recreation while the fragment lives.
        _viewModel = ViewModelProvider(
            this, ViewModelFactory.getInstance()
        )[CashFLowViewModel::class.java]

        _ownerPreference = OwnerPreference(view.context)
        _owner = _ownerPreference!!.owner

        val bundle = arguments
        _kostUUID = bundle?.getString("extraKostUUID").toString()
        _kostName = bundle?.getString("extraKostName").toString()

        _gson = Gson()

        // Non-cancelable, so while a report is being prepared the user cannot dismiss it and
        // interact with the screen.
        val builder = AlertDialog.Builder(view.context)
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
        _progressDialog = builder.create()

        // Clicking an entry opens a bill screen: the entity is copied with its name replaced by
        // the house name and passed inside a nested Bundle under "extra_bill"; any failure only
        // shows a toast.
        _cashFlowAdapter = CashFlowAdapter{ billEntity ->
            try {
                val newBillEntity = billEntity.copy(name = _kostName)

                val intent = Intent(view.context, BillActivity::class.java)
                val bundle = Bundle()
                bundle.putParcelable("extra_bill", newBillEntity)
                intent.putExtra("extra_bill", bundle)
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(view.context, "Nota tidak bisa dibuat", Toast.LENGTH_SHORT).show()
            }

        }

        val layoutManager = LinearLayoutManager(view.context)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = _cashFlowAdapter

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Scrolling down hides the add button and scrolling up shows it again; a zero dy
                // changes nothing.
                if (dy > 0) {
                    //ketika scroll bawah
                    binding.fabAddCashFlow.hide()
                } else if (dy < 0) {
                    //ketika scroll atas
                    binding.fabAddCashFlow.show()

                }
            }
        })

        // The id and token must be set before onResume's first getData call, which runs after
        // onViewCreated returns.
        _viewModel!!.setIdKost(_kostUUID)
        _viewModel!!.setToken(_owner!!.token)

        initData()

        binding.cardViewDate.setOnClickListener {
            showDateRange()
        }

        binding.imageDownload.setOnClickListener {
            // An empty list means nothing to report, so no request is sent.
            if (_listCashFlowEntity.size == 0) {
                showSnackBar("Data kosong")
            } else {
                _viewModel!!.getReportOnline(_kostName)
            }
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            _viewModel!!.getData()
        }

        binding.fabAddCashFlow.setOnClickListener {
            val intent = Intent(context, AddCashFlowActivity::class.java)
            intent.putExtra("extra_kost_uuid", _kostUUID)
            startActivity(intent)
        }

        //pantau status request file cash flow online
        _viewModel!!.statusReport.observe(viewLifecycleOwner) {
            Log.i("tes report", it.message)
            when (it.progress) {
                Progress.Success -> {
                    if (_progressDialog!!.isShowing) _progressDialog!!.dismiss()

                    showBottomConfirm(it.message, view.context)
                }

                Progress.Loading -> {
                    _progressDialog!!.show()
                }

                Progress.Failed -> {
                    if (_progressDialog!!.isShowing) _progressDialog!!.dismiss()
                    showSnackBar(it.message)
                }
            }
        }
    }

    /**
     * Sets the default range to the current month and registers the data and loading observers; it
     * sets the range but does not fetch, which is left to onResume.
     */
    private fun initData() {
        Log.d(TAG, "init")

        binding.fabAddCashFlow.show()

        Log.d(TAG, "resume")

        // Day 1 of the current month; the end date uses getActualMaximum, so a 30-day month ends
        // on day 30 and February on 28 or 29.
        val calendarWithFirstDayOfMonth = Calendar.getInstance()
        calendarWithFirstDayOfMonth[Calendar.DAY_OF_MONTH] = 1

        val calendarWithLastDayOfMonth = Calendar.getInstance()
        calendarWithLastDayOfMonth[Calendar.DAY_OF_MONTH] =
            calendarWithLastDayOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH)

        val startBulanText = simpleDateFormat.format(calendarWithFirstDayOfMonth.time)
        val endBulanText = simpleDateFormat.format(calendarWithLastDayOfMonth.time)

        binding.textViewStartDate.text =
            simpleDateFormatView.format(calendarWithFirstDayOfMonth.time)
        binding.textViewEndDate.text = simpleDateFormatView.format(calendarWithLastDayOfMonth.time)

        _viewModel!!.setStartDate(startBulanText)
        _viewModel!!.setEndDate(endBulanText)

        // Registered once per view with viewLifecycleOwner, so each new result re-renders the list
        // without piling up observers.
        _viewModel!!.responseModel.observe(viewLifecycleOwner) {
            if (it.status) {
                // Cleared before parsing so entries from an earlier range never mix with the new
                // result.
                _listCashFlowEntity.clear()
                try {
                    val response = _gson!!.fromJson(
                        it.data as JsonElement,
                        DataCashFlowResponse::class.java
                    )

                    binding.textViewTotalIncome.text = currencyFormatterStringViewZero(response.totalIncome)
                    binding.textViewTotalSpend.text = currencyFormatterStringViewZero(response.totalSpending)

                    val incomePercent: Int

                    // Share of income in the bar: income 300000 and spending 100000 give 300000 /
                    // 400000 * 100 = 75; when both totals are the string "0" the bar is set to 50
                    // to avoid dividing by zero.
                    if (response.totalIncome == "0" && response.totalSpending == "0") {
                        incomePercent = 50
                    } else {
                        incomePercent =
                            ((response.totalIncome.toDouble() / (response.totalIncome.toDouble() + response.totalSpending.toDouble())) * 100).toInt()
                    }

                    binding.progressLine.progress = incomePercent

                    // Maps each response item into a CashFlowEntity, keeping the wallet name and
                    // creator as named arguments.
                    val iterator = response.list.listIterator()
                    for (item in iterator) {
                        val cashFlowEntity = CashFlowEntity(
                            item.id,
                            item.nominal,
                            item.cratedAt,
                            item.note,
                            item.type,
                            walletName = item.walletName,
                            createBy = item.createBy
                        )
                        _listCashFlowEntity.add(cashFlowEntity)
                    }

                    // An empty result swaps the list for an explanatory message instead of a blank
                    // view.
                    if (_listCashFlowEntity.isEmpty()) {
                        binding.recyclerView.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text = getString(R.string.message_empty_data_cash_flow)
                    } else {
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }

                } catch (e: Exception) {

                    Log.e(TAG, e.message.toString())
                    val mesError = getString(R.string.message_error_code_300)

                    binding.recyclerView.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = mesError
                    Toast.makeText(context, mesError, Toast.LENGTH_SHORT).show()

                } finally {
                    // Runs on success and on failure, so the adapter always receives the current
                    // list, including whatever entries were added before an exception.
                    _cashFlowAdapter!!.setData(_listCashFlowEntity)
                }

            } else {
                binding.recyclerView.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = it.message

                // This particular server message means the session is no longer valid: the owner
                // is logged out and the login screen starts with the back stack cleared so the
                // user cannot return here.
                if (it.message == getString(R.string.respon_message_login_again)) {
                    Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
                    _ownerPreference!!.logOut()
                    val intent = Intent(context, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                } else {
                    Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                }

            }
        }

        // While loading, the content and message are hidden; the message is shown again only by
        // the responseModel observer.
        _viewModel!!.isLoading.observe(viewLifecycleOwner) {
            binding.swipeRefreshLayout.isRefreshing = it

            binding.layoutContent.visibility = if (it) View.GONE else View.VISIBLE
            if (it) {
                binding.message.visibility = View.GONE
            }
        }

    }

    /**
     * Fetching on every resume also reloads the list after returning from the add or bill screens.
     */
    override fun onResume() {
        super.onResume()
        _viewModel!!.getData()
    }

    /**
     * Lets the user pick a custom range; confirming updates the labels and the ViewModel range and
     * then reloads.
     */
    private fun showDateRange() {
        val builder = MaterialDatePicker.Builder.dateRangePicker()
        val picker = builder.build()
        activity?.supportFragmentManager?.let { picker.show(it, picker.toString()) }
        picker.addOnPositiveButtonClickListener {
            // The picker returns UTC midnight milliseconds, so clones set to UTC are used: in a
            // UTC-5 zone the local formatter would show the previous day. Cloning leaves the
            // shared formatters in the local zone for initData.
            val utcFormatView = (simpleDateFormatView.clone() as SimpleDateFormat).apply { timeZone = TimeZone.getTimeZone("UTC") }
            val utcFormat = (simpleDateFormat.clone() as SimpleDateFormat).apply { timeZone = TimeZone.getTimeZone("UTC") }
            val startDateText =
                utcFormatView.format(if (it.first != null) Date(it.first!!) else null)
            val endDateText =
                utcFormatView.format(if (it.second != null) Date(it.second!!) else null)

            binding.textViewStartDate.text = startDateText
            binding.textViewEndDate.text = endDateText

            val startBulanText =
                utcFormat.format(if (it.first != null) Date(it.first!!) else null)
            val endBulanText =
                utcFormat.format(if (it.second != null) Date(it.second!!) else null)
            _viewModel!!.setStartDate(startBulanText)
            _viewModel!!.setEndDate(endBulanText)

            _viewModel!!.getData()

        }
    }

    /**
     * Writes the given entries to a CSV in the export directory and returns false if the directory
     * cannot be created or any write fails.
     */
    private fun createFile(list: List<CashFlowResponse>): Boolean {
        try {
            val exportDir = MyUtil.getExportDirectory()
            if (!exportDir.exists() && !exportDir.mkdirs()) {
                return false
            }

            // A fixed name, so each export replaces the previous file rather than adding a new
            // one.
            val fileName = "alurKasKost_JuraganKost.csv"
            val file = File(exportDir, fileName)
            val csvWriter = CSVWriter(FileWriter(file))

            csvWriter.writeNext(
                arrayOf(
                    "Tanggal",
                    "Kas",
                    "Dompet/Tabungan",
                    "Nominal",
                    "Keterangan",
                    "Input Oleh",
                    "Nama Unit",
                    "Nama Penyewa"
                )
            )

            for (item in list) {
                // Type "0" is written as incoming cash and "1" as outgoing; any other value leaves
                // the column empty.
                val sumberUang = when (item.type) {
                    "0" -> "masuk"
                    "1" -> "keluar"
                    else -> ""
                }

                // Newlines in the note are turned into ". " so each entry stays on a single
                // spreadsheet row.
                val data = arrayOf(
                    dateToDisplayFromApiCreateAt(item.cratedAt),
                    sumberUang,
                    item.walletName,
                    currencyFormatterStringViewZero(item.nominal),
                    item.note.replace("\n", ". "),
                    item.createBy,
                    item.unitName,
                    item.tenantName
                )

                csvWriter.writeNext(data)
            }

            // Closing flushes the buffered rows to the file; the file is complete only after this
            // line succeeds.
            csvWriter.close()
            return true
        } catch (ex: Exception) {
            Log.e(TAG, ex.message.toString())
            return false

        }

    }

    /**
     * The bottom sheet's title is the server message, and confirming opens the report file in
     * whatever app handles the URL.
     */
    private fun showBottomConfirm(message: String, context: Context) {
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(R.layout.bottom_sheet_confirm)

        val textTitle: TextView? = dialog.findViewById(R.id.textViewTitle)
        val textViewOk: TextView? = dialog.findViewById(R.id.textViewOk)
        val textMessage: TextView? = dialog.findViewById(R.id.textViewMessage)

        // The full link is a fixed base prefix followed by the path the ViewModel stored in
        // urlFile when the report succeeded.
        val sb = StringBuilder("https://apix.files-host.example")
        sb.append("${_viewModel!!.urlFile.value}")
        val url = sb.toString()

        textTitle?.text = message
        textMessage?.text = "Buka file di browser?"
        textViewOk?.text = "Open File"

        textViewOk?.setOnClickListener {
            dialog.dismiss()

            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                showSnackBar("url file error")
            }
        }

        dialog.show()
    }

    private fun showSnackBar(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not held while the fragment
        // itself stays alive.
        _binding = null

    }
}
