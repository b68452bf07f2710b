/*
 * Shows the facilities of the kost passed in the intent and lets the owner delete one by tapping
 * it in the list. The list is reloaded through the view model on every resume, and the response
 * observer rebuilds the shared facilityList that feeds the adapter. A delete sends an HTTP DELETE
 * directly from the activity, and on success it trims facilityList locally instead of fetching
 * again. If either response carries the login-again message, the owner is logged out and
 * LoginActivity starts as a fresh task.
 */
package amat.juragankost.online.ui.detail_kost

import amat.juragankost.R
import amat.juragankost.databinding.ActivityRemoveNearbyFacilityBinding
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

import cz.msebera.android.httpclient.Header

import unnamed.ListFacilityResponse

class RemoveNearbyFacilityActivity : AppCompatActivity() {
    companion object{
        const val TAG = "removeNearbyFacility"
        const val EXTRA = "extra"
    }

    /**
     * Set to null in onDestroy, so HTTP callbacks test this field before touching views, because
     * the binding getter's !! would throw once it is null.
     */
    private var _binding: ActivityRemoveNearbyFacilityBinding? = null
    private val binding get() =  _binding!!

    private lateinit var verticalFacilityAdapter: VerticalFacilityAdapter
    private lateinit var _viewModel: RemoveNearbyFacilityViewModel
    private lateinit var _kostEntity: KostEntity

    /**
     * The same list instance is rebuilt by the fetch observer and shrunk by removeFacility, and it
     * is handed to the adapter after each change.
     */
    private val facilityList = ArrayList<FacilityEntity>()
    private lateinit var _owner: OwnerEntity
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _progressDialog : AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityRemoveNearbyFacilityBinding.inflate(layoutInflater)
        setContentView(binding.root)


        val factory = ViewModelFactory.getInstance()
        _viewModel = ViewModelProvider(this, factory)[RemoveNearbyFacilityViewModel::class.java]

        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()

        // The dialog cannot be cancelled, so it stays up during a delete until a callback
        // dismisses it.
        _progressDialog = AlertDialog.Builder(this).apply {
            setCancelable(false)
            setView(R.layout.layout_loading_dialog)
        }.create()

        // The kost is read from a Bundle stored under EXTRA, and the parcelable inside uses the
        // same key; without the bundle, initData never runs, so no uuid or token is set and no
        // observers are attached.
        val bundle = intent.getBundleExtra(EXTRA)
        if(bundle != null){
            _kostEntity = bundle.getParcelable(EXTRA)!!
            initData()
        }

        // Tapping an item passes that FacilityEntity to removeFacility.
        verticalFacilityAdapter = VerticalFacilityAdapter { removeFacility(it) }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this.context)
            setHasFixedSize(true)
            adapter = verticalFacilityAdapter
        }



        binding.imageViewBack.setOnClickListener { finish() }

    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "resume")
        // Fetching on each resume refreshes the list whenever the activity returns to the
        // foreground.
        _viewModel.getFacility()
    }

    private fun initData(){
        Log.d(TAG, "init")
        _viewModel.setKostUUID(_kostEntity.uuid)
        _viewModel.setToken(_owner.token)

        // model.data holds JSON that is parsed a second time into ListFacilityResponse; if status
        // is true but the list is null or empty, the recycler view is hidden and the empty-data
        // message is shown.
        _viewModel.responseModel.observe(this){

            try {

                val model = it
                Log.d(TAG, "respon $model" )

                if(model.status){
                    val data = Gson().fromJson(model.data, ListFacilityResponse::class.java)
                    if(data.data.isNullOrEmpty()){
                        binding.recyclerView.visibility = View.GONE

                        with(binding.message){
                            visibility = View.VISIBLE
                            text = getString(R.string.message_empty_data_facility_remove)
                        }
                    }else{
                        // Clearing first keeps repeated fetches from appending duplicates to the
                        // list.
                        facilityList.clear()
                        for(facility in data.data){
                            facilityList.add(
                                FacilityEntity(facility.uuid, facility.name, facility.iconUrl)
                            )
                        }
                        verticalFacilityAdapter.setData(facilityList)
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }
                }else{
                    binding.recyclerView.visibility = View.GONE
                    binding.message.apply {
                        text = model.message
                        visibility = View.VISIBLE
                    }

                    Toast.makeText(applicationContext, model.message, Toast.LENGTH_LONG).show()
                    // The login-again check is an exact string match against a string resource; on
                    // a match the owner is logged out and the task is cleared so Back cannot
                    // return here.
                    if(model.message == getString(R.string.respon_message_login_again)) {
                        _ownerPreference.logOut()
                        val intent = Intent(applicationContext, LoginActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }
            }catch (e: Exception){
                Log.e(TAG, e.message.toString() )
                binding.recyclerView.visibility = View.GONE
                binding.message.apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.message_error_code_300)
                }
                Toast.makeText(applicationContext, getString(R.string.message_error_code_300), Toast.LENGTH_LONG).show()
            }

        }

        // The loading observer switches both the progress bar and the message view; the response
        // observer is what hides the message again once data is shown.
        _viewModel.isLoading.observe(this){
            binding.progressBar.visibility = if(it) View.VISIBLE else View.GONE
            binding.message.visibility = if(it) View.GONE else View.VISIBLE
        }

    }

    /**
     * Deletes through a fresh AsyncHttpClient with the owner's token and shows the blocking dialog
     * until a callback runs.
     */
    private fun removeFacility(facilityEntity: FacilityEntity){
        val client = AsyncHttpClient()


        // The facility uuid is appended as the last path segment of the NearbyFacility endpoint.
        val url = "https://api.rental-host.example/api/NearbyFacility/"+facilityEntity.uuid
        Log.d(TAG, facilityEntity.uuid)

        _progressDialog.show()


        client.addHeader("Authorization", _owner.token)
        client.delete(url,  object: AsyncHttpResponseHandler(){
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                // Once the activity is destroyed the callback returns without touching views or
                // the dialog.
                if (_binding == null) return
                try {
                    val res = String(responseBody)
                    val model = Gson().fromJson(res, ResponseModel::class.java)
                    _progressDialog.dismiss()

                    if(model.status){
                        Snackbar.make(binding.root, model.message, Snackbar.LENGTH_LONG).show()

                        // The tapped entry is removed from the shared list by equals and pushed to
                        // the adapter, so no refetch is needed.
                        facilityList.remove(facilityEntity)
                        verticalFacilityAdapter.setData(facilityList)
                    }else{
                        if(model.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(applicationContext, model.message, Toast.LENGTH_LONG).show()
                            _ownerPreference.logOut()
                            val intent = Intent(applicationContext, LoginActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }else{
                            Snackbar.make(binding.root, model.message, Snackbar.LENGTH_LONG).show()
                        }
                    }

                    Log.d(TAG, res)

                }catch (e: Exception){
                    // A parse failure still dismisses the dialog before showing the code 300
                    // snackbar.
                    _progressDialog.dismiss()
                    Log.e(TAG, e.message.toString())
                    Snackbar.make(binding.root, getString(R.string.message_error_code_300), Snackbar.LENGTH_LONG).show()
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                // This guard matches the one in onSuccess: a late failure after onDestroy is
                // ignored.
                if (_binding == null) return
                _progressDialog.dismiss()
                Log.e(TAG, statusCode.toString() + error)
                Snackbar.make(binding.root, "Gagal Menghapus Fasilitas... Hub Cs", Snackbar.LENGTH_LONG).show()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling the binding is the signal that the pending HTTP callbacks check.
        _binding = null
    }
}
