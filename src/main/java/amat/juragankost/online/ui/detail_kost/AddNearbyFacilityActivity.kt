/*
 * Shows the facilities that can still be attached to one kost, and attaches a facility when the
 * owner taps it. The kost arrives as a Parcelable inside a Bundle extra, both stored under EXTRA.
 * initData passes the kost uuid and the stored owner's token to AddNearbyFacilityViewModel and
 * observes its LiveData. onResume then asks the view model to load the list. A tap goes to
 * addFacility, which posts to the server itself and, on success, removes the item from the shared
 * facilityList. Both paths treat a failed response whose message equals the login-again string as
 * an expired session and send the owner to LoginActivity.
 */
package amat.juragankost.online.ui.detail_kost

import amat.juragankost.R
import amat.juragankost.databinding.ActivityAddNearbyFacilityBinding
import amat.juragankost.online.data.FacilityEntity
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.ResponseModel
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

class AddNearbyFacilityActivity : AppCompatActivity() {
    private var _binding: ActivityAddNearbyFacilityBinding? = null
    /**
     * Throws once onDestroy has cleared _binding, so UI code running after destruction must check
     * _binding first, as onFailure does.
     */
    private val binding get() = _binding!!

    private lateinit var _viewModel: AddNearbyFacilityViewModel
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity
    private lateinit var _progressDialog: AlertDialog

    private lateinit var _kostEntity: KostEntity

    private lateinit var _verticalFacilityAdapter: VerticalFacilityAdapter

    companion object {
        const val EXTRA: String = "extra"
        const val TAG: String = "addNearbyFacility"

    }

    /**
     * Holds the rows handed to the adapter. It is rebuilt on each successful load and shrinks by
     * one after each successful add.
     */
    private val facilityList = mutableListOf<FacilityEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAddNearbyFacilityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val factory: ViewModelFactory = ViewModelFactory.getInstance()
        _viewModel = ViewModelProvider(this, factory)[AddNearbyFacilityViewModel::class.java]

        _ownerPreference = OwnerPreference(applicationContext)
        // The owner is read once here, and its token serves both the view model's GET and the
        // Authorization header in addFacility.
        _owner = _ownerPreference.getOwner()

        // The dialog cannot be cancelled, so the user cannot leave it while an add request is
        // pending; addFacility shows it and every response branch dismisses it.
        val builder = AlertDialog.Builder(this)
        builder
            .setCancelable(false)
            .setView(R.layout.layout_loading_dialog)

        _progressDialog = builder.create()

        val bundle: Bundle? = intent.getBundleExtra(EXTRA)
        bundle?.let {
            // The Parcelable must be present inside the Bundle, or the !! throws; initData runs
            // only when the Bundle exists.
            _kostEntity = it.getParcelable(EXTRA)!!
            // This runs before the adapter is created below, but LiveData delivers only once the
            // activity is started, so _verticalFacilityAdapter exists by the time the response
            // observer uses it.
            initData()
        }

        _verticalFacilityAdapter = VerticalFacilityAdapter { facility ->
            addFacility(facility)
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = _verticalFacilityAdapter
        }

        binding.imageViewBack.setOnClickListener {
            this@AddNearbyFacilityActivity.finish()
        }

    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "resume")
        // The first load happens here rather than in onCreate, and every return to this screen
        // fetches the list again.
        _viewModel.getFacility()
    }

    private fun initData(){
        Log.d(TAG, "init")
        _viewModel.setKostUUID(_kostEntity.uuid)
        _viewModel.setToken(_owner.token)

        // response.data is itself JSON and is parsed into ListFacilityResponse; any exception from
        // parsing or binding lands in the catch and shows the code-300 message.
        _viewModel.responseModel.observe(this){response ->
            try {
                Log.d(TAG, "respon $response")
                if (response.status){
                    // Clearing first keeps repeated loads from duplicating rows.
                    facilityList.clear()
                    val facilityResponse = Gson().fromJson(response.data, ListFacilityResponse::class.java)
                    // Both a null and an empty list hide the RecyclerView and show the empty-data
                    // message.
                    if (facilityResponse.data.isNullOrEmpty()){
                        binding.recyclerView.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text = getString(R.string.message_empty_data_facility)
                    }else{
                        // Each item keeps only uuid, name and iconUrl.
                        facilityResponse.data?.forEach {
                            facilityList.add(
                                FacilityEntity(
                                    it.uuid,
                                    it.name,
                                    it.iconUrl
                                )
                            )
                        }
                        _verticalFacilityAdapter.setData(facilityList)
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }

                }else{
                    binding.recyclerView.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = response.message
                    // Session expiry is detected by matching the message text against a string
                    // resource. CLEAR_TASK with NEW_TASK starts login in a fresh task, so this
                    // screen cannot be returned to with Back.
                    if (response.message == getString(R.string.respon_message_login_again)){
                        Toast.makeText(applicationContext, response.message, Toast.LENGTH_LONG).show()
                        _ownerPreference.logOut()
                        val i = Intent(applicationContext, LoginActivity::class.java)
                        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(i)

                    }else{
                        showSnackBar(response.message)
                    }
                }
            }catch (e: Exception){
                Log.e(TAG, e.message.toString())
                val message = getString(R.string.message_error_code_300)
                binding.recyclerView.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = message
                showSnackBar(message)
            }

        }

        // The progress bar and message swap visibility. In getFacility, loading is set false
        // synchronously while the response is posted, so the message first appears and is then
        // hidden again by the response observer when data exists.
        _viewModel.isLoading.observe(this){
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            binding.message.visibility = if (it) View.GONE else View.VISIBLE
        }
    }

    /**
     * Sends the kost uuid and the tapped facility's uuid as form parameters, with the owner token
     * as the Authorization header.
     */
    private fun addFacility(facility: FacilityEntity){
        val urlApi = "https://api.boardinghouse.example/api/NearbyFacility"

        val rp = RequestParams()
        rp.put("kost_id", _kostEntity.uuid)
        rp.put("facility_out_id", facility.uuid)

        val client = AsyncHttpClient()
        _progressDialog.show()

        client.addHeader("Authorization", _owner.token)
        client.post(urlApi, rp, object : AsyncHttpResponseHandler(){
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                try {
                    val respon = String(responseBody)
                    val responseModel = Gson().fromJson(respon, ResponseModel::class.java)
                    // The dialog is dismissed before branching, so it closes whatever the status
                    // is.
                    _progressDialog.dismiss()
                    if (responseModel.status){
                        showSnackBar(responseModel.message)
                        // The added item is dropped locally instead of reloading, so the list
                        // updates without another GET.
                        facilityList.remove(facility)
                        _verticalFacilityAdapter.setData(facilityList)
                    }else{
                        if (responseModel.message == getString(R.string.respon_message_login_again)){
                            Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                            _ownerPreference.logOut()
                            val i = Intent(applicationContext, LoginActivity::class.java)
                            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(i)

                        }else{
                            showSnackBar(responseModel.message)
                        }
                    }
                    Log.d(TAG, respon)
                }catch (e: Exception){
                    // A parse failure still closes the dialog, because the dismiss above may not
                    // have been reached.
                    _progressDialog.dismiss()
                    Log.e(TAG, e.message.toString())
                    val error = getString(R.string.message_error_code_300)
                    showSnackBar(error)
                }

            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                // Skips all UI work once the activity is destroyed, since binding would throw.
                if (_binding == null) return
                _progressDialog.dismiss()
                Log.e(TAG,"${statusCode}${error.toString()}")
                // Any failing status code produces this same fixed message, and only the log keeps
                // the code and error.
                showSnackBar("Gagal Menambahkan Fasilitas... Hub Cs")
            }

        })
    }

    /**
     * Needs a live binding, so it must only be called before onDestroy.
     */
    private fun showSnackBar(message: String){
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the binding lets the view hierarchy be released; any later binding access
        // throws.
        _binding = null
    }
}
