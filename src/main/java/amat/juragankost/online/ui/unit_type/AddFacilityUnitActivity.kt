/*
 * Shows the facilities that can still be attached to one unit type and attaches a tapped facility
 * to it on the server. The unit type arrives as a parcelable inside a bundle extra, and its UUID
 * and the stored owner token are handed to AddUnitFacilityViewModel. Each onResume asks the view
 * model to fetch the facilities, and the LiveData observers registered in initData fill the list
 * or show a message. Tapping a row posts an attach request directly with AsyncHttpClient, and on
 * success that row is dropped from the local list. A server message matching the login-again
 * string logs the owner out and restarts at LoginActivity.
 */
package amat.juragankost.online.ui.unit_type

import amat.juragankost.R
import amat.juragankost.databinding.ActivityAddUnitFacilityBinding
import amat.juragankost.online.data.FacilityEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.UnitTypeEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.detail_kost.VerticalFacilityAdapter
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

import unnamed.ListFacilityResponse

class AddFacilityUnitActivity : AppCompatActivity() {
    private var _binding: ActivityAddUnitFacilityBinding? = null
    /**
     * Throws once onDestroy has cleared _binding, so the HTTP callbacks, which can arrive after
     * destruction, check _binding before touching views.
     */
    private val binding get() = _binding!!
    private lateinit var _viewModel: AddUnitFacilityViewModel
    private lateinit var verticalFacilityAdapter: VerticalFacilityAdapter
    /**
     * Holds the rows the adapter shows; the observer rebuilds it from each response and
     * addFacility removes items from it.
     */
    private val facilityList: MutableList<FacilityEntity> = mutableListOf()
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity
    private lateinit var progressDialog: AlertDialog

    private lateinit var _unitTypeEntity: UnitTypeEntity

    companion object {
        /**
         * The same key names both the intent's bundle extra and the parcelable inside that bundle.
         */
        const val EXTRA = "extra"
        const val TAG = "addFacility"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAddUnitFacilityBinding.inflate(layoutInflater)

        setContentView(binding.root)
        _viewModel = ViewModelProvider(
            this,
            ViewModelFactory.getInstance()
        )[AddUnitFacilityViewModel::class.java]

        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()

        // Non-cancelable, so the user cannot interact while an attach request is in flight; it is
        // dismissed by both HTTP callbacks and by onDestroy.
        progressDialog = AlertDialog.Builder(this).apply {
            setCancelable(false)
            setView(R.layout.layout_loading_dialog)
        }.create()

        val bundle = intent.getBundleExtra(EXTRA)

        // The view model IDs and the observers are only set up when the bundle is present;
        // addFacility also reads _unitTypeEntity, so it expects the same bundle.
        if (bundle != null) {
            _unitTypeEntity = bundle.getParcelable<UnitTypeEntity>(EXTRA)!!
            initData()
        }

        // Observers were already registered above, but LiveData only delivers once the activity is
        // started, so the adapter exists before the first result reaches setData.
        verticalFacilityAdapter = VerticalFacilityAdapter() {
            addFacility(facility = it)
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = verticalFacilityAdapter
        }

        binding.imageViewBack.setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "resume")
        // Runs on every return to the screen, so the list is refetched each time and results flow
        // through the observers set in initData.
        _viewModel.getFacility()

    }

    private fun initData() {
        Log.d(TAG, "init")
        _viewModel.setUnitTypeUUID(_unitTypeEntity.uuid)
        _viewModel.setToken(_owner.token)
        _viewModel.responseModel.observe(this) {
            Log.d(TAG, "respon $it")
            // A true status means data holds a JSON list; parsing failures from Gson land in the
            // catch and show the error-300 message.
            if (it.status) {
                try {
                    val facilityResponse =
                        Gson().fromJson(it.data, ListFacilityResponse::class.java)
                    if (facilityResponse.data.isEmpty()) {
                        binding.recyclerView.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text = getString(R.string.message_empty_data_facility)
                    } else {
                        // Clearing first keeps rows from piling up across repeated fetches: three
                        // facilities in a response give exactly three rows, however many earlier
                        // fetches ran.
                        facilityList.clear()
                        for (facilityResponse in facilityResponse.data) {
                            facilityList.add(
                                FacilityEntity(
                                    uuid = facilityResponse.uuid,
                                    name = facilityResponse.name,
                                    iconUrl = facilityResponse.iconUrl
                                )
                            )
                        }
                        verticalFacilityAdapter.setData(facilityList)
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    binding.recyclerView.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = getString(R.string.message_error_code_300)
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.message_error_code_300),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                binding.recyclerView.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = it.message
                Toast.makeText(applicationContext, it.message, Toast.LENGTH_LONG).show()
                // Session expiry is detected by comparing the server message to a string resource;
                // the new-task and clear-task flags drop this screen from the back stack.
                if (it.message == getString(R.string.respon_message_login_again)) {
                    _ownerPreference.logOut()
                    val goToLogin =
                        Intent(applicationContext, LoginActivity::class.java).apply {
                            flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        }
                    startActivity(goToLogin)
                }
            }
        }
        // The message view is the inverse of the progress bar, so it becomes visible when loading
        // ends even if its text was left over from an earlier result.
        _viewModel.isLoading.observe(this) {
            val loading = binding.progressBar
            loading.visibility = if (it) View.VISIBLE else View.GONE
            binding.message.visibility = if (it) View.GONE else View.VISIBLE
        }
    }

    /**
     * Sends the unit type UUID and the tapped facility UUID as form params, with the owner token
     * as the Authorization header.
     */
    private fun addFacility(facility: FacilityEntity) {
        val params = RequestParams().apply {
            put("unit_type_id", _unitTypeEntity.uuid)
            put("facility_in_id", facility.uuid)
        }
        val client = AsyncHttpClient()
        progressDialog.show()
        client.addHeader("Authorization", _owner.token)
        client.post("https://api.lodging.example/api/UnitTypeFacility", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                progressDialog.dismiss()
                // The dialog is dismissed before this check so it is closed even when the activity
                // was destroyed while the request ran.
                if (_binding == null) return
                try {
                    val respon = String(responseBody)
                    val responseEntity = Gson().fromJson(respon, ResponseModel::class.java)
                    if (responseEntity.status) {
                        Snackbar.make(binding.root, responseEntity.message, Snackbar.LENGTH_SHORT)
                            .show()
                        // Removing the attached facility updates the list locally, so with three
                        // rows a successful attach leaves two without another fetch.
                        facilityList.remove(facility)
                        verticalFacilityAdapter.setData(facilityList)
                    } else {
                        // Same session-expiry handling as the list observer: toast, log out, then
                        // restart at login with a cleared task.
                        if (responseEntity.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(
                                applicationContext,
                                responseEntity.message,
                                Toast.LENGTH_LONG
                            )
                                .show()
                            _ownerPreference.logOut()
                            val goToLogin =
                                Intent(applicationContext, LoginActivity::class.java).apply {
                                    flags =
                                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                }
                            startActivity(goToLogin)
                        } else {
                            Snackbar.make(
                                binding.root,
                                responseEntity.message, Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    }
                    Log.d(TAG, respon)
                } catch (e: Exception) {
                    // Reached when the body is not valid JSON for ResponseModel; only a toast is
                    // shown and the list stays unchanged.
                    Log.e(TAG, e.message.toString())
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.message_error_code_300),
                        Toast.LENGTH_LONG
                    ).show()

                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                progressDialog.dismiss()
                Log.e(TAG, "$statusCode$error")
                if (_binding == null) return
                // A status of 0 means no HTTP response was received, so it gets the
                // connection-problem message; any other status gets the generic failure message.
                if (statusCode == 0) {
                    Snackbar.make(
                        binding.root,
                        "Koneksi anda bermasalah. Coba beberapa saat lagi",
                        Snackbar.LENGTH_SHORT
                    )
                        .show()
                } else {
                    Snackbar.make(
                        binding.root,
                        "Gagal Menambahkan Fasilitas... Hubungi Customer Service",
                        Snackbar.LENGTH_SHORT
                    )
                        .show()
                }
            }
        })
    }

    /**
     * Dismissing the dialog here keeps it from outliving the window; nulling _binding is what the
     * HTTP callbacks check.
     */
    override fun onDestroy() {
        super.onDestroy()
        progressDialog.dismiss()
        _binding = null
    }
}
