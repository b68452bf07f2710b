/*
 * Shows the owner's wallet transfers for a date range and lets the user refresh, pick a new range,
 * add a transfer or go back. onCreate wires the view model, the saved owner and the list, then
 * initData registers the observers. onResume and the range picker push start and end dates into
 * TransferViewModel and call getData, while swipe-to-refresh calls getData with whatever range the
 * view model already holds. Results arrive through responseModel, are parsed with Gson into
 * TransferEntity rows and handed to TransferAdapter. isLoading drives the refresh spinner and
 * hides the list during a load.
 */
package amat.juragankost.online.ui.manage.transfer

import amat.juragankost.R
import amat.juragankost.databinding.ActivityTransferBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.TransferEntity
import amat.juragankost.online.data.response.DataTransferResponse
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
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class TransferActivity : AppCompatActivity() {
    companion object {
        const val TAG = "wallet"
    }

    /**
     * Set to null in onDestroy; the binding getter below throws if it is read after that.
     */
    private var _binding: ActivityTransferBinding? = null
    private lateinit var _viewModel: TransferViewModel
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity
    /**
     * Rebuilt from each successful response. The adapter copies it in setData, so clearing it here
     * does not empty the shown list until the next setData call.
     */
    private val _listTransferEntity = ArrayList<TransferEntity>()
    private lateinit var _transferAdapter: TransferAdapter
    private val binding get() = _binding!!

    /**
     * API format for the range sent to the view model, while simpleDateFormatView is the on-screen
     * form. Both use the device default time zone, which is why showDateRange formats with UTC
     * clones instead.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    private val simpleDateFormatView = SimpleDateFormat("dd MMM yyyy")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityTransferBinding.inflate(layoutInflater)
        setContentView(binding.root)

        _viewModel = ViewModelProvider(this, ViewModelFactory.getInstance())[TransferViewModel::class.java]
        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()
        // The owner must be set before any getData call, and the first call happens in onResume,
        // after onCreate.
        _viewModel.setOwner(_owner)

        _transferAdapter = TransferAdapter()

        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = _transferAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolling down hides the add button and scrolling up shows it again; a dy of 0
                // leaves it as it is.
                if (dy > 0) {
                    binding.floatingTransfer.hide()
                } else if (dy < 0) {
                    binding.floatingTransfer.show()
                }
            }
        })

        binding.swipeRefreshLayout.setOnRefreshListener {
            _viewModel.getData()
        }

        binding.layoutDate.setOnClickListener {
            showDateRange()
        }

        binding.floatingTransfer.setOnClickListener {
            val intent = Intent(this, AddTransferActivity::class.java)
            startActivity(intent)
        }

        binding.imageViewBack.setOnClickListener {
            finish()
        }

        // Observers are registered once here, before onResume triggers the first load.
        initData()
    }

    /**
     * Runs on every resume, including the return from AddTransferActivity, so any range picked
     * earlier is reset to the current month. In a 30-day month, getActualMaximum gives 30, so the
     * range runs from day 1 to day 30.
     */
    override fun onResume() {
        super.onResume()
        val calendarStart = Calendar.getInstance()
        calendarStart.set(Calendar.DAY_OF_MONTH, 1)
        val reportDateStart =
            simpleDateFormat.format(calendarStart.time)
        val calendarEnd = Calendar.getInstance()
        val lastDate = calendarEnd.getActualMaximum(Calendar.DAY_OF_MONTH)
        calendarEnd.set(Calendar.DAY_OF_MONTH, lastDate)
        val reportDateEnd = simpleDateFormat.format(calendarEnd.time)

        binding.textViewStartDate.text = simpleDateFormatView.format(calendarStart.time)
        binding.textViewEndDate.text = simpleDateFormatView.format(calendarEnd.time)

        _viewModel.setStartDate(reportDateStart)
        _viewModel.setEndDate(reportDateEnd)
        _viewModel.getData()
    }

    private fun initData() {
        _viewModel.responseModel.observe(this) { response ->
            if (response.status) {
                _listTransferEntity.clear()
                try {
                    val responseData = Gson().fromJson(response.data, DataTransferResponse::class.java)
                    for (responseList in responseData.list) {
                        _listTransferEntity.add(
                            TransferEntity(
                                responseList.nominal,
                                responseList.cratedAt,
                                responseList.note,
                                responseList.cost,
                                responseList.walletFromName,
                                responseList.walletToName,
                                responseList.createBy
                            )
                        )
                    }
                    // A successful response with no rows shows the empty-data message in place of
                    // the list.
                    if (_listTransferEntity.isEmpty()) {
                        binding.recyclerView.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text = this.getString(R.string.message_empty_data)
                    } else {
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    // A parse failure, such as data that does not match DataTransferResponse,
                    // shows error code 300 in the message view and in a toast.
                    Log.d(TAG, e.message.toString())
                    val message = this.getString(R.string.message_error_code_300)
                    binding.recyclerView.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = message
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                } finally {
                    // Runs on both paths, so after a parse failure the adapter gets whatever rows
                    // were added before the exception, or none.
                    _transferAdapter.setData(_listTransferEntity)
                }

            } else {
                binding.recyclerView.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = response.message
                // Only this exact message ends the session: the preference data is cleared and
                // LoginActivity starts with the task cleared, so the back button cannot return
                // here.
                if (response.message == this.getString(R.string.respon_message_login_again)) {
                    Toast.makeText(this, response.message, Toast.LENGTH_LONG).show()
                    _ownerPreference.logOut()
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    this.startActivity(intent)
                } else {
                    Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Only the start of a load hides the message. When loading ends, the list is made visible
        // and the message keeps whatever the response observer last set.
        _viewModel.isLoading.observe(this) { loading ->
            binding.swipeRefreshLayout.isRefreshing = loading
            binding.recyclerView.visibility = if (loading) View.GONE else View.VISIBLE
            if (loading)
                binding.message.visibility = View.GONE
        }
    }

    private fun showDateRange() {
        val builder = MaterialDatePicker.Builder.dateRangePicker()
        val picker = builder.build()
        picker.show(supportFragmentManager, picker.toString())
        // The picker returns UTC midnight millis for each end, so formatting in the local zone
        // could show the day before or after. The cloned formatters use UTC and leave the shared
        // ones unchanged.
        picker.addOnPositiveButtonClickListener {
            val utc = TimeZone.getTimeZone("UTC")
            val pickerFormatView = (simpleDateFormatView.clone() as SimpleDateFormat).apply { timeZone = utc }
            val pickerFormat = (simpleDateFormat.clone() as SimpleDateFormat).apply { timeZone = utc }
            val reportDate = pickerFormatView.format(it.first?.let { first -> Date(first) })
            val reportDate1 =
                pickerFormatView.format(it.second?.let { second -> Date(second) })
            binding.textViewStartDate.text = reportDate
            binding.textViewEndDate.text = reportDate1

            val reportDateStart = pickerFormat.format(it.first?.let { first -> Date(first) })
            val reportDateEnd = pickerFormat.format(it.second?.let { second -> Date(second) })
            // The picked range lasts only until the next onResume, which resets it to the current
            // month.
            _viewModel.setStartDate(reportDateStart)
            _viewModel.setEndDate(reportDateEnd)
            _viewModel.getData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the view reference so the destroyed layout is not kept in memory.
        _binding = null
    }
}
