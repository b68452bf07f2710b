/*
 * Shows the cash flow entries for one kost over a date range, with income and spending totals and
 * an income share bar, and lets the user pick another range, add an entry or request a report
 * file. onViewCreated hands the view model the kost id and the saved owner token, then initData
 * sets the default range and registers the observers. onResume then asks for data, so the list
 * reloads each time the screen comes back to the foreground, including after returning from
 * AddCashFlowActivity. Responses are JSON parsed by Gson into adapter rows, and the report status
 * drives a blocking loading dialog and then a bottom sheet that opens the file.
 */
package amat.juragankost.online.ui.employee.kost.cashflow

import amat.juragankost.R
import amat.juragankost.dataClass.Progress
import amat.juragankost.databinding.FragmentCashFlowManageBinding
import amat.juragankost.online.data.CashFlowEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.DataCashFlowResponse
import amat.juragankost.online.ui.manage.cashflow.AddCashFlowActivity
import amat.juragankost.online.ui.manage.home.CashFLowViewModel
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.ViewModelFactory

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
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonElement

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class CashFlowFragment : Fragment() {

    /**
     * Holds the binding only between onCreateView and onDestroyView; the binding getter throws
     * outside that window, so callbacks must not touch views after the view is destroyed.
     */
    private var _binding: FragmentCashFlowManageBinding? = null
    private val binding get() = _binding!!
    private lateinit var _cashFlowAdapter: CashFlowAdapter
    private lateinit var _owner: OwnerEntity
    private lateinit var _progressDialog: AlertDialog
    private lateinit var _gson: Gson
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _viewModel: CashFLowViewModel
    /**
     * Rebuilt from scratch on each successful response; its size decides whether a report may be
     * requested.
     */
    private var _listCashFlowEntity: MutableList<CashFlowEntity> = ArrayList()
    private var _kostUUID = ""
    private var _kostName = ""

    /**
     * Both formatters use the device time zone, which fits the Calendar values in initData;
     * showDateRange formats UTC clones instead so these shared instances stay unchanged.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    private val simpleDateFormatView = SimpleDateFormat("dd MMM yyyy")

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

        // The kost id, token and date range are all set on the view model here, before onResume
        // first calls getData.
        val factory = ViewModelFactory.getInstance()
        _viewModel = ViewModelProvider(this, factory)[CashFLowViewModel::class.java]
        _ownerPreference = OwnerPreference(view.context)
        _owner = _ownerPreference.owner
        _gson = Gson()
        val alertDialogBuilder = AlertDialog.Builder(view.context)
        // Not cancelable, so the user cannot dismiss the loading dialog while a report request is
        // still running.
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setView(R.layout.layout_loading_dialog)
        _progressDialog = alertDialogBuilder.create()
        _cashFlowAdapter = CashFlowAdapter()


        val linearLayoutManager = LinearLayoutManager(view.context)
        binding.recyclerView.apply {
            layoutManager = linearLayoutManager
            setHasFixedSize(true)
            adapter = _cashFlowAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Scrolling down (positive dy) hides the add button so it does not cover rows,
                    // and scrolling up brings it back; dy of 0 leaves it as is.
                    if (dy > 0) {
                        binding.fabAddCashFlow.hide()
                    } else if (dy < 0) {
                        binding.fabAddCashFlow.show()
                    }
                }
            })
        }

        // The argument keys here differ from the one sent to AddCashFlowActivity below, so each
        // screen reads its own key.
        _kostUUID = arguments?.getString("extraKostUUID").toString()
        _kostName = arguments?.getString("extraKostName").toString()

        _viewModel.setIdKost(_kostUUID)
        _viewModel.setToken(_owner.token)

        initData()

        binding.cardViewDate.setOnClickListener {
            showDateRange()
        }

        binding.imageDownload.setOnClickListener {

            // A report is requested only when the last loaded range produced at least one entry;
            // otherwise a snackbar is shown.
            if (_listCashFlowEntity.size == 0) {
                Snackbar.make(binding.root, "Data kosong", Snackbar.LENGTH_SHORT).show()
            } else {
                _viewModel.getReportOnline(_kostName)
            }
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            // Pull to refresh reuses the range already stored in the view model.
            _viewModel.getData()
        }

        binding.fabAddCashFlow.setOnClickListener {
            val intent = Intent(context, AddCashFlowActivity::class.java)
            intent.putExtra("extra_kost_uuid", _kostUUID)
            startActivity(intent)
        }

        _viewModel.statusReport.observe(viewLifecycleOwner) {
            Log.i("tes report", it.message)
            // Loading shows the blocking dialog; Success and Failed both close it first, then show
            // the file prompt or the error message.
            when (it.progress) {

                Progress.Success -> {
                    if (_progressDialog.isShowing) {
                        _progressDialog.dismiss()
                    }
                    showBottomConfirm(it.message, view.context)
                }

                Progress.Loading -> {
                    _progressDialog.show()
                }

                Progress.Failed -> {
                    if (_progressDialog.isShowing) {
                        _progressDialog.dismiss()
                    }
                    showSnackBar(it.message)
                }

                else -> {}
            }
        }
    }

    /**
     * Must run once per view, because each call adds new observers bound to viewLifecycleOwner.
     */
    private fun initData() {
        Log.d(TAG, "init")
        binding.fabAddCashFlow.show()
        Log.d(TAG, "resume")

        val calendar = Calendar.getInstance()
        // The default range runs from the 1st of the current month to today, so on the 17th of a
        // month it covers the 1st through the 17th.
        calendar[Calendar.DATE] = 1
        val startDate = simpleDateFormat.format(calendar.time)

        val calendarEnd = Calendar.getInstance()
        val maxCalEnd: Int = calendarEnd.getActualMaximum(Calendar.DAY_OF_MONTH)
        val endDate = simpleDateFormat.format(calendarEnd.time)

        binding.textViewStartDate.text = simpleDateFormatView.format(calendar.time)
        binding.textViewEndDate.text = simpleDateFormatView.format(calendarEnd.time)

        _viewModel.setStartDate(startDate)
        _viewModel.setEndDate(endDate)

        _viewModel.responseModel.observe(viewLifecycleOwner) { response ->

            if (response.status) {
                // Clearing before parsing means a parse failure leaves an empty list instead of
                // rows from the previous range.
                _listCashFlowEntity.clear()
                try {
                    val cashFlowManageData = _gson.fromJson(
                        response.data as JsonElement,
                        DataCashFlowResponse::class.java
                    )


                    binding.textViewTotalIncome.text =
                        currencyFormatterStringViewZero(cashFlowManageData.totalIncome)
                    binding.textViewTotalSpend.text =
                        currencyFormatterStringViewZero(cashFlowManageData.totalSpending)
                    // Income share of the total, truncated to an int: income "300000" and spending
                    // "100000" give 300000 / 400000 * 100 = 75. When both are "0" the bar is set
                    // to the midpoint, 50, which avoids dividing zero by zero.
                    val percentage = if (cashFlowManageData.totalIncome == "0" &&
                        cashFlowManageData.totalSpending == "0"
                    ) {
                        50
                    } else {
                        ((cashFlowManageData.totalIncome.toDouble() / (cashFlowManageData.totalIncome.toDouble() + cashFlowManageData.totalSpending.toDouble())) * 100).toInt()
                    }

                    binding.progressLine.progress = percentage
                    // Each response item becomes a CashFlowEntity with id "0" and a null sixth
                    // field; only the fields the list shows are copied over.
                    cashFlowManageData.list.forEach {
                        _listCashFlowEntity.add(
                            CashFlowEntity(
                                "0",
                                it.nominal,
                                it.cratedAt,
                                it.note,
                                it.type,
                                null,
                                it.walletName,
                                it.createBy
                            )
                        )
                    }

                    if (_listCashFlowEntity.isEmpty()) {
                        binding.recyclerView.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text =
                            getString(R.string.message_empty_data_cash_flow)
                    } else {
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }
                } catch (error: Exception) {
                    // Any failure while parsing or converting the totals lands here and replaces
                    // the list with an error message.
                    Log.e(TAG, error.message.toString())
                    val message = getString(R.string.message_error_code_300)
                    binding.recyclerView.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = message
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                } finally {
                    // Runs on success and on failure, so the adapter always receives the list as
                    // it stands after this response: full, empty, or cleared by an error.
                    _cashFlowAdapter.setData(_listCashFlowEntity)
                }
            } else {
                binding.recyclerView.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = response.message
                // The session-expired case is detected by matching the server message text to a
                // string resource. It clears the stored owner and starts login in a fresh task, so
                // Back cannot return to this screen.
                if (response.message == getString(R.string.respon_message_login_again)) {
                    Toast.makeText(context, response.message, Toast.LENGTH_LONG).show()
                    _ownerPreference.logOut()
                    val intent = Intent(context, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                } else {
                    Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show()
                }
            }
        }

        _viewModel.isLoading.observe(
            viewLifecycleOwner
        ) { isLoading: Boolean ->
            binding.swipeRefreshLayout.isRefreshing = isLoading
            // While loading, the content and any old message are hidden and only the refresh
            // spinner shows.
            binding.layoutContent.visibility = if (isLoading) View.GONE else View.VISIBLE
            if (isLoading) binding.message.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetches again on every resume, using whatever range is currently stored in the view
        // model.
        _viewModel.getData()
    }

    private fun showDateRange() {

        val builder: MaterialDatePicker.Builder<Pair<Long, Long>> =
            MaterialDatePicker.Builder.dateRangePicker()
        // now create an instance of the material date picker
        val picker: MaterialDatePicker<Pair<Long, Long>> = builder.build()

        // show the material design date range picker
        activity?.supportFragmentManager?.let { picker.show(it, picker.toString()) }

        // The picker reports each selected day as milliseconds at UTC midnight, so formatting in
        // UTC keeps the shown day from moving back a day in time zones behind UTC.
        picker.addOnPositiveButtonClickListener { d ->

            val utcFormatView = (simpleDateFormatView.clone() as SimpleDateFormat).apply { timeZone = TimeZone.getTimeZone("UTC") }
            // Clones are made so that setting UTC does not change the shared formatters that
            // initData relies on.
            val utcFormat = (simpleDateFormat.clone() as SimpleDateFormat).apply { timeZone = TimeZone.getTimeZone("UTC") }

            // The same selection is formatted twice: once for the two labels and once in
            // yyyy-MM-dd form for the view model.
            val startDateView = utcFormatView.format(d.first?.let { Date(it) })
            val endDateView = utcFormatView.format(d.second?.let { Date(it) })

            binding.textViewStartDate.text = startDateView
            binding.textViewEndDate.text = endDateView

            val startDate = utcFormat.format(d.first?.let { Date(it) })
            val endDate = utcFormat.format(d.second?.let { Date(it) })

            _viewModel.setStartDate(startDate)
            _viewModel.setEndDate(endDate)
            // The new range is stored before getData runs, so the request and any later refresh
            // use the picked dates.
            _viewModel.getData()
        }
    }

    private fun showBottomConfirm(message: String, context: Context) {

        val dialog = BottomSheetDialog(context)
        dialog.setContentView(R.layout.bottom_sheet_confirm)

        val titleText = dialog.findViewById<TextView>(R.id.textViewTitle)
        val btnOk = dialog.findViewById<TextView>(R.id.textViewOk)
        val textViewMessage = dialog.findViewById<TextView>(R.id.textViewMessage)

        // The file address is the fixed base address followed by the path the view model last
        // saved in urlFile.
        val urlFileView = "https://api.rental.example" + _viewModel.urlFile.value
        titleText?.text = message
        textViewMessage?.text = "Buka file di browser?"
        btnOk?.text = "Open File"

        btnOk?.setOnClickListener {
            dialog.dismiss()
            // If no app can handle a view intent for the address, the user gets a snackbar instead
            // of a crash.
            try {

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlFileView))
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
        // Releases the binding so the destroyed view hierarchy is not kept alive while the
        // fragment instance lives on.
        _binding = null
    }
}
