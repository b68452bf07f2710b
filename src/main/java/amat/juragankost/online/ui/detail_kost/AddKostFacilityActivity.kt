/*
 * Lists facilities the server offers for one kost and lets the signed-in owner attach one by
 * tapping it. onCreate reads the owner from OwnerPreference and the KostEntity from the intent,
 * passes the kost uuid and token to AddKostFacilityViewModel, and observes its LiveData. onResume
 * asks the view model to fetch the list each time the screen returns. A tap sends the pairing to
 * the server from the activity itself, and on success shrinks the shared _facilityList and hands
 * it back to the adapter. A failure whose message equals the login-again string logs the owner out
 * and restarts at LoginActivity.
 */
package amat.juragankost.online.ui.detail_kost

import amat.juragankost.R
import amat.juragankost.databinding.ActivityAddKostFacilityBinding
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
import com.google.gson.JsonElement
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

import unnamed.ListFacilityResponse

class AddKostFacilityActivity : AppCompatActivity() {

    private var _binding: ActivityAddKostFacilityBinding? = null
    /**
     * Throws once onDestroy has cleared _binding, so it must only be read while the view exists.
     */
    private val binding get() = _binding!!

    private lateinit var _viewModel: AddKostFacilityViewModel
    private lateinit var _verticalFacilityAdapter: VerticalFacilityAdapter
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity
    private lateinit var _kostEntity: KostEntity
    private lateinit var _progressDialog: AlertDialog
    /**
     * Local copy of what the adapter shows: cleared and refilled on each successful fetch, and
     * shortened after each successful add.
     */
    private val _facilityList = mutableListOf<FacilityEntity>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAddKostFacilityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val factory = ViewModelFactory.getInstance()
        _viewModel =
            ViewModelProvider(this, factory)[AddKostFacilityViewModel::class.java]

        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.owner


        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
        // The dialog cannot be cancelled by the user, so every callback path of addFacility
        // dismisses it.
        _progressDialog = builder.create()

        // The kost comes as a Parcelable inside a Bundle extra, and EXTRA is the key at both
        // levels.
        val bundle = intent.getBundleExtra(EXTRA)
        if (bundle != null){
            // The !! throws if the bundle is present but holds no kost under EXTRA.
            _kostEntity = bundle.getParcelable(EXTRA)!!
            initData()
        }

        _verticalFacilityAdapter = VerticalFacilityAdapter{
            addFacility(it)
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = _verticalFacilityAdapter
        }

        binding.imageViewBack.setOnClickListener {
            finish()
        }


    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "resume")
        // Runs on first start as well as on every return. getFacility reads the uuid and token
        // that initData set, so it depends on the EXTRA bundle having been present.
        _viewModel.getFacility()
    }

    private fun initData(){
        Log.d(TAG, "init")
        _viewModel.setKostUUID(_kostEntity.uuid!!)
        _viewModel.setToken(_owner.token!!)

        // Observers are bound to this activity's lifecycle and registered once, so refetches from
        // onResume reuse them.
        _viewModel.responseModel.observe(this){
            try {
                Log.d(TAG, "respon $it")
                if(it.status!!){
                    // The generic data field is parsed again as a facility list. If data is not a
                    // JsonElement, the cast throws and the catch below shows the code-300 message.
                    val respon = Gson().fromJson(
                        it.data as JsonElement?,
                        ListFacilityResponse::class.java
                    )
                    // A null list or an empty list both show the empty-data message instead of the
                    // list.
                    if (respon.data.isNullOrEmpty()){
                        binding.recyclerView.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text =  getString(R.string.message_empty_data_facility)
                    }else{
                        _facilityList.clear()
                        respon.data.forEach {
                            _facilityList.add(FacilityEntity(it.uuid, it.name, it.iconUrl))
                        }
                        _verticalFacilityAdapter.setData(_facilityList)
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }

                }else{
                    binding.recyclerView.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = it.message
                    // Forced logout depends on the server message exactly matching the localized
                    // resource string.
                    if (it.message == getString(R.string.respon_message_login_again)){
                        Toast.makeText(applicationContext, it.message, Toast.LENGTH_LONG).show()
                        _ownerPreference.logOut()
                        val intent = Intent(applicationContext,LoginActivity::class.java)
                        // Clearing the task removes this screen from the back stack, so Back
                        // cannot return to it.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }else{
                        showSnackBar(it.message!!)
                    }
                }
            } catch (e: Exception){
                // Reached for any exception, for example a null status or a body that does not fit
                // ListFacilityResponse.
                Log.e(TAG, e.message.toString())
                val errorMessage = getString(R.string.message_error_code_300)
                binding.recyclerView.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text =  errorMessage
                showSnackBar(errorMessage)
            }

        }

        // The view model sets isLoading with setValue right after posting the response with
        // postValue. This observer therefore runs first and makes message visible, and the
        // response observer then decides whether message stays shown.
        _viewModel.isLoading.observe(this){
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            binding.message.visibility = if (it) View.GONE else View.VISIBLE

        }
    }

    /**
     * Posts kost_id and facility_in_id with the owner token as the Authorization header. The reply
     * is handled here rather than through the view model.
     */
    private fun addFacility(facility: FacilityEntity){
        val params = RequestParams()
        params.put("kost_id",_kostEntity.uuid!!)
        params.put("facility_in_id",facility.uuid)

        val client = AsyncHttpClient()
        val url = "https://api.rental.example/api/KostFacility"
        _progressDialog.show()
        client.addHeader("Authorization",_owner.token!!)
        client.post(url, params, object : AsyncHttpResponseHandler(){
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                try {
                    val result = String(responseBody)
                    val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                    _progressDialog.dismiss()
                    // A missing status makes the !! throw, which ends in the catch below with the
                    // dialog dismissed.
                    if (responseModel.status!!){
                        showSnackBar(responseModel.message!!)
                        // The facility now belongs to the kost, so it is no longer offered
                        _facilityList.remove(facility)
                        _verticalFacilityAdapter.setData(_facilityList)
                    }else{
                        if (responseModel.message == getString(R.string.respon_message_login_again)){
                            Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                            _ownerPreference.logOut()
                            val intent = Intent(applicationContext,LoginActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }else{
                            showSnackBar(responseModel.message!!)
                        }
                    }


                    Log.d(TAG, result)
                }catch (e:Exception){
                    _progressDialog.dismiss()
                    Log.e(TAG, e.message.toString())
                    val errorMessage = getString(R.string.message_error_code_300)
                    showSnackBar(errorMessage)
                }
            }

            // Called when the request fails or the server answers with an error status. This path
            // always shows the fixed support message, whatever the status code.
            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _progressDialog.dismiss()
                Log.e(TAG, statusCode.toString()+error)
                showSnackBar("Gagal menambahkan fasilitas... Hub CS")
            }

        })
    }

    /**
     * Reads binding, so it needs the activity's view to still exist.
     */
    private fun showSnackBar(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }


    companion object{
        const val TAG="addKostFacility"
        /**
         * Key used both for the intent extra and for the kost inside that bundle.
         */
        const val EXTRA="extra"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the binding reference so the destroyed view is not kept alive.
        _binding = null
    }
}
