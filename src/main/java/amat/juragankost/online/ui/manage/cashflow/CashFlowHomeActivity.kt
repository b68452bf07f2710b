/*
 * Shows cash flow entries for a date range in a list. onCreate wires the views and the
 * CashFlowHomeViewModel and registers the observers. onResume resets the range to the current
 * month and fetches. The date range picker and swipe refresh trigger refetches. Each response
 * arrives through responseModel, where initData turns the JSON payload into CashFlowEntity rows
 * for the adapter or shows a message. One specific message text logs the owner out and restarts at
 * LoginActivity.
 */
package amat.juragankost.online.ui.manage.cashflow

import amat.juragankost.R
import amat.juragankost.databinding.ActivityCashFlowHomeBinding
import amat.juragankost.online.data.CashFlowEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.DataCashFlowResponse
import amat.juragankost.online.ui.manage.transfer.AddTransferActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.datepicker.MaterialDatePicker
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class CashFlowHomeActivity : AppCompatActivity() {
    companion object {
        const val TAG = "wallet"
        const val EXTRA = "extra"
    }
    /**
     * This is set to null in onDestroy, and the binding getter throws if used after that.
     */
    private var _binding: ActivityCashFlowHomeBinding?=null
    private val binding get() = _binding!!

    private lateinit var _viewModel:CashFlowHomeViewModel
    private lateinit var _ownerPreference:OwnerPreference
    private lateinit var _owner: OwnerEntity
    private lateinit var _cashFlowAdapter: CashFlowHomeAdapter
    /**
     * The same list is reused for every response: cleared on each successful reply, then handed to
     * the adapter in the finally block.
     */
    private val _listCashFlowEntity = mutableListOf<CashFlowEntity>()

    /**
     * The yyyy-MM-dd format produces the dates sent to the view model, while the dd MMM yyyy
     * format is only for the on-screen labels.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    private val simpleDateFormatView = SimpleDateFormat("dd MMM yyyy")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityCashFlowHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val factory = ViewModelFactory.getInstance()
        _viewModel = ViewModelProvider(this,factory)[CashFlowHomeViewModel::class.java]
        _ownerPreference = OwnerPreference(applicationContext)
        // The owner is read from preferences once per creation and given to the view model before
        // any getData call can run.
        _owner = _ownerPreference.owner
        _viewModel.setOwner(_owner)
        _cashFlowAdapter = CashFlowHomeAdapter()
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = _cashFlowAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener(){
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Scrolling down (dy > 0) hides the transfer button and scrolling up shows it.
                    // A dy of 0 leaves it unchanged.
                    if (dy > 0) {
                        binding.floatingTransfer.hide()
                    } else if (dy < 0) {
                        binding.floatingTransfer.show()
                    }
                }
            })
        }
        binding.swipeRefreshLayout.setOnRefreshListener {
            // A refresh reuses whatever start and end dates the view model already holds.
            _viewModel.getData()
        }
        binding.layoutDate.setOnClickListener {
            showDateRange()
        }
        binding.floatingTransfer.setOnClickListener{
            startActivity(Intent(this,AddTransferActivity::class.java))
        }
        binding.imageViewBack.setOnClickListener {
            finish()
        }
        // The observers are registered here, once per creation and before onResume triggers the
        // first fetch.
        initData()
    }

    /**
     * This runs on every return to the screen, so a range picked earlier is replaced by the whole
     * current month. In a 30-day month, for example, the range runs from day 1 to day 30.
     */
    override fun onResume() {
        super.onResume()
        val dateNow = Calendar.getInstance()
        // This moves to day 1 of the current month. The time of day stays, but the date-only
        // format drops it.
        dateNow[Calendar.DAY_OF_MONTH] = 1
        val startDate = simpleDateFormat.format(dateNow.time)
        val dateEnd = Calendar.getInstance()
        // last day of the current month
        dateEnd[Calendar.DAY_OF_MONTH] = dateEnd.getActualMaximum(Calendar.DAY_OF_MONTH)
        val endDate = simpleDateFormat.format(dateEnd.time)

        binding.textViewStartDate.text = simpleDateFormatView.format(dateNow.time)
        binding.textViewEndDate.text = simpleDateFormatView.format(dateEnd.time)

        _viewModel.setStartDate(startDate)
        _viewModel.setEndDate(endDate)

        _viewModel.getData()
    }

    private fun initData(){
        _viewModel.responseModel.observe(this){ responseModel ->
            if (responseModel.status){

                // The list is cleared before parsing, so a failure below leaves an empty list for
                // the adapter.
                _listCashFlowEntity.clear()
                try {

                    // The data payload inside the already-parsed ResponseModel is parsed again,
                    // this time into DataCashFlowResponse.
                    val dataCashFlowResponse = Gson().fromJson(
                        responseModel.data,
                        DataCashFlowResponse::class.java
                    )

                    val listCash = dataCashFlowResponse.list

                    // Each item is copied field by field into a CashFlowEntity, with null as the
                    // first argument.
                    for (i in listCash) {
                        _listCashFlowEntity.add(
                            CashFlowEntity(
                                null,
                                i.nominal,
                                i.cratedAt,
                                i.note,
                                i.type,
                                i.kostName,
                                i.walletName,
                                i.createBy
                            )
                        )
                    }

                    // An empty result swaps the list for the empty-data message.
                    if (_listCashFlowEntity.isEmpty()) {
                        binding.recyclerView.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text = getString(R.string.message_empty_data)
                    } else {
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }

                }catch (ex:Exception){
                    Log.d(TAG,ex.message.toString())
                    // Any exception while parsing or mapping shows the code 300 message both
                    // inline and as a toast.
                    val message = getString(R.string.message_error_code_300)

                        binding.recyclerView.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text = message

                        Toast.makeText(this,message,Toast.LENGTH_SHORT).show()

                }finally {
                    // The adapter is updated on both success and failure, so rows from an earlier
                    // response never remain.
                    _cashFlowAdapter.setData(_listCashFlowEntity)
                }
            }else{
                binding.recyclerView.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = responseModel.message
                // Session expiry is detected by matching the message text against a string
                // resource. On a match, the stored owner is logged out and LoginActivity starts
                // with CLEAR_TASK and NEW_TASK, which removes this screen from the back stack.
                if (responseModel.message == getString(R.string.respon_message_login_again)){
                    Toast.makeText(this,responseModel.message, Toast.LENGTH_LONG).show()
                    _ownerPreference.logOut()
                    val responseIntent =
                        Intent(this, LoginActivity::class.java)
                    responseIntent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(responseIntent)

                }else{
                    Toast.makeText(this,responseModel.message, Toast.LENGTH_SHORT).show()
                }
            }
        }

        // While loading, both the list and the message are hidden. When loading ends, only the
        // list is made visible again, and message visibility stays as the response observer left
        // it.
        _viewModel.isLoading.observe(this){
            binding.swipeRefreshLayout.isRefreshing = it
            binding.recyclerView.visibility = if (it) View.GONE else View.VISIBLE
            if (it)binding.message.visibility = View.GONE
        }
    }

    private fun showDateRange(){

        // A new picker is built on every click, each with its own listener.
        val datePicker = MaterialDatePicker.Builder.dateRangePicker().build()
        datePicker.show(supportFragmentManager,datePicker.toString())

        datePicker.addOnPositiveButtonClickListener {

            // The picker reports each selected day as milliseconds at UTC midnight. Formatting
            // with UTC-zoned clones keeps the chosen day from shifting in zones behind UTC, and
            // cloning leaves the shared formatters in the local zone for onResume.
            val utcFormatView = (simpleDateFormatView.clone() as SimpleDateFormat).apply { timeZone = TimeZone.getTimeZone("UTC") }
            val utcFormat = (simpleDateFormat.clone() as SimpleDateFormat).apply { timeZone = TimeZone.getTimeZone("UTC") }
            val dateStartSet = utcFormatView.format(it.first?.let { d -> Date(d) })
            val dateEndSet = utcFormatView.format(it.second?.let { d -> Date(d) })

            binding.textViewStartDate.text = dateStartSet
            binding.textViewEndDate.text = dateEndSet

            // The same selection is formatted as yyyy-MM-dd for the request, and the data is then
            // refetched with the picked range.
            val startDate = utcFormat.format(it.first?.let { d -> Date(d) })
            val endDate = utcFormat.format(it.second?.let { d -> Date(d) })
            _viewModel.setStartDate(startDate)
            _viewModel.setEndDate(endDate)

            _viewModel.getData()

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding so the destroyed view hierarchy is no longer referenced.
        _binding = null
    }

}
