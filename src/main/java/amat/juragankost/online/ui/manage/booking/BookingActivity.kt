/*
 * Lists the bookings of one kost, identified by the uuid and name passed in the intent extras.
 * From here the owner can open check-in for a booking or start adding a new one. onCreate wires
 * BookingViewModel with the kost id and owner token through initData, and the data reloads on
 * every onResume and on swipe-to-refresh. The responseModel observer parses the payload into
 * BookingEntity rows and switches between the list and a message view. A reply whose message
 * equals the login-again string logs the owner out and restarts at LoginActivity. isLoading drives
 * the refresh spinner.
 */
package amat.juragankost.online.ui.manage.booking

import amat.juragankost.R
import amat.juragankost.databinding.ActivityBookingBinding
import amat.juragankost.online.data.BookingEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.UnitEntity
import amat.juragankost.online.data.response.DataBookingResponse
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
import com.google.gson.Gson

class BookingActivity : AppCompatActivity() {
    private var _binding: ActivityBookingBinding? = null
    /**
     * Valid only between onCreate and onDestroy; reading it after onDestroy throws because
     * _binding is null.
     */
    private val binding get() = _binding!!
    private lateinit var  _viewModel: BookingViewModel
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _bookingAdapter: BookingAdapter
    private lateinit var _owner: OwnerEntity
    private var _listBooking: MutableList<BookingEntity> = ArrayList()
    private var _kostUUID = ""
    private var _kostName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityBookingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val factory: ViewModelFactory = ViewModelFactory.getInstance()
        _viewModel = ViewModelProvider(this, factory)[BookingViewModel::class.java]

        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()

        // Calling toString on a null result yields the text "null", so a missing extra becomes
        // "null" rather than an empty string.
        _kostUUID = intent.extras?.getString(EXTRA_KOST_UUID).toString()
        _kostName = intent.extras?.getString(EXTRA_KOST_NAME).toString()

        // Builds a UnitEntity from the tapped booking plus this kost's uuid. The unit, the booking
        // and the name go into a Bundle stored under the "extra_unit" extra, so CheckInActivity
        // must unwrap that bundle first.
        _bookingAdapter = BookingAdapter(_kostName, _kostUUID) {
            val unit = UnitEntity(
                uuid = it.unitUuid,
                name = it.unitName,
                unitTypeName = it.unitTypeName,
                kostId = _kostUUID,
                priceMonth = it.priceMonth,
                priceGuarantee = it.priceGuarantee,
            )
            val intent = Intent(this, CheckInActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("extra_unit", unit)
            bundle.putParcelable("extra_booking", it)
            bundle.putString(EXTRA_KOST_NAME, _kostName)
            intent.putExtra("extra_unit",bundle)
            startActivity(intent)
        }

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = _bookingAdapter
        }

        binding.imageViewAdd.setOnClickListener {
            val intent = Intent(this, AddBookingActivity::class.java).apply {
                putExtra(EXTRA_KOST_UUID, _kostUUID)
                putExtra(EXTRA_KOST_NAME, _kostName)
            }
            startActivity(intent)
        }

        // Refresh only re-requests data; the observers in initData update the rows and stop the
        // spinner.
        binding.swipeRefreshLayout.setOnRefreshListener {
            _viewModel.getData()
        }

        binding.imageViewBack.setOnClickListener {
            finish()
        }

        initData()
    }

    override fun onResume() {
        super.onResume()
        // onResume follows onCreate, so the first load happens here, after initData has set the
        // kost id and token. It also reloads when returning from AddBookingActivity or
        // CheckInActivity.
        _viewModel.getData()
    }

    private fun initData() {

        _viewModel.setIdKost(_kostUUID)
        _viewModel.setToken(_owner.token)

        _viewModel.responseModel.observe(this) {
            if (it.status) {
                // Cleared before parsing, so a failed parse never shows rows from an earlier load.
                _listBooking.clear()
                try {
                    // The response's data field holds the booking payload, which is parsed a
                    // second time into DataBookingResponse.
                    val responseBooking =
                        Gson().fromJson(it.data, DataBookingResponse::class.java)
                    responseBooking.list.forEach { book ->
                        _listBooking.add(
                            BookingEntity(
                                uuid = book.uuid,
                                unitUuid = book.unitUuid,
                                unitName = book.unitName,
                                name = book.name,
                                numberPhone = book.numberPhone,
                                planCheckIn = book.planCheckIn,
                                unitTypeName = book.unitTypeName,
                                priceMonth = book.priceMonth.toInt(),
                                priceGuarantee = book.priceGuarantee.toInt(),
                                nominal = book.nominal,
                                note = book.note
                            )
                        )
                    }

                    if (_listBooking.isNotEmpty()) {
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    } else {
                        binding.recyclerView.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text = getString(R.string.message_empty_booking)
                    }

                } catch (e: Exception) {
                    Log.d(TAG, e.message.toString())
                    val message = getString(R.string.message_error_code_300)
                    binding.recyclerView.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = message
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                } finally {
                    // Runs on every status-true reply. The adapter receives whatever rows were
                    // added before any exception, which may be none.
                    _bookingAdapter.setData(_listBooking)
                }
            } else {
                binding.recyclerView.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = it.message
                // An expired session is recognised only by an exact text match against the string
                // resource.
                if (it.message == getString(R.string.respon_message_login_again)) {
                    Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
                    _ownerPreference.logOut()
                    val intent = Intent(this, LoginActivity::class.java)
                    // Combining CLEAR_TASK with NEW_TASK removes this activity and its back stack,
                    // so Back cannot return to the booking list after logout.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                } else {
                    Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                }
            }
        }

        // While loading, both the list and the message are hidden. A false value shows the list
        // again but leaves the message as the response observer set it.
        _viewModel.isLoading.observe(this) {
            binding.swipeRefreshLayout.isRefreshing = it
            binding.recyclerView.visibility = if (it) View.GONE else View.VISIBLE
            if (it) binding.message.visibility = View.GONE
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the view binding so no views are held after the activity is destroyed.
        _binding = null
    }

    companion object {
        const val TAG = "booking"
        const val EXTRA_KOST_UUID = "extra_kost_uuid"
        /**
         * Also used as the extra key when forwarding the kost name to AddBookingActivity and
         * inside the CheckInActivity bundle.
         */
        const val EXTRA_KOST_NAME = "extraKostName"
    }
}
