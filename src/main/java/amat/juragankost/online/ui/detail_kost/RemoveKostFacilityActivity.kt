/*
 * Lists a kost's facilities and lets the owner delete them one at a time. onCreate reads the kost
 * from a nested Bundle extra, hands its uuid and the owner token to the view model through
 * initData, and routes the adapter's item callback to removeFacility. onResume asks the view model
 * to fetch the facilities; the responseModel observer parses the JSON into FacilityEntity rows or
 * shows a message. removeFacility sends a DELETE request and, on success, drops the item from the
 * shared facilityList and resubmits that list. Both paths log out and restart at LoginActivity
 * with a cleared task when the server returns the re-login message.
 */
package amat.juragankost.online.ui.detail_kost

import amat.juragankost.R
import amat.juragankost.databinding.ActivityRemoveKostFacilityBinding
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

class RemoveKostFacilityActivity : AppCompatActivity() {

    private var _binding: ActivityRemoveKostFacilityBinding? = null
    /**
     * Non-null accessor, valid only between onCreate and onDestroy; onDestroy sets _binding to
     * null, and any later access throws.
     */
    private val binding get() = _binding!!
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity
    private lateinit var _kostEntity: KostEntity
    private lateinit var _viewModel: RemoveKostFacilityViewModel
    private lateinit var verticalFacilityAdapter: VerticalFacilityAdapter
    /**
     * Shared by the fetch observer, which refills it, and by removeFacility, which removes from
     * it; the adapter is given this same list each time.
     */
    private val facilityList: MutableList<FacilityEntity> = ArrayList()
    private val tagLog = "removeNearbyFacility"
    /**
     * Built non-cancelable, so the user cannot dismiss it while a delete is running; each outcome
     * of removeFacility dismisses it.
     */
    private lateinit var _progressDialog: AlertDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityRemoveKostFacilityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val factory = ViewModelFactory.getInstance()
        _viewModel = ViewModelProvider(this, factory)[RemoveKostFacilityViewModel::class.java]
        _ownerPreference = OwnerPreference(this.applicationContext)
        _owner = _ownerPreference.getOwner()

        val ad = AlertDialog.Builder(this)
        ad.setCancelable(false)
        ad.setView(R.layout.layout_loading_dialog)
        _progressDialog = ad.create()

        // EXTRA is both the Intent key of the Bundle and the key of the KostEntity inside it.
        // Without that Bundle, initData does not run, so no observers are attached and no uuid or
        // token is set.
        val bundle = intent.getBundleExtra(EXTRA)
        if (bundle != null) {
            val kostEntity = bundle.getParcelable<KostEntity>(EXTRA)
            // Throws if the Bundle holds no KostEntity under EXTRA.
            _kostEntity = kostEntity!!
            initData()
        }

        // The adapter calls this lambda with the tapped FacilityEntity.
        verticalFacilityAdapter = VerticalFacilityAdapter {
            removeFacility(it)
        }

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = verticalFacilityAdapter
        }

        binding.imageViewBack.setOnClickListener {
            finish()
        }

    }


    /**
     * Fetching here rather than in onCreate reloads the list every time the screen comes back to
     * the foreground. onCreate has already set the uuid and token by the time the first fetch
     * runs.
     */
    override fun onResume() {
        super.onResume()
        Log.d(tagLog, "resume")
        _viewModel.getFacility()
    }

    private fun initData() {
        Log.d(tagLog, "init")
        _viewModel.setKostUUID(_kostEntity.uuid)
        _viewModel.setToken(_owner.token)

        // The activity is the lifecycle owner, so results reach this observer only while the
        // activity is started and it is removed on destroy.
        _viewModel.responseModel.observe(this) { model ->
            try {
                Log.d(tagLog, "respon $model")
                if (model.status) {
                    // model.data is JSON text. A Gson parse error, or any other exception in this
                    // block, falls to the catch block, which shows error code 300.
                    val result = Gson().fromJson(
                        model.data,
                        ListFacilityResponse::class.java
                    )

                    // For null or empty data, facilityList and the adapter are left as they were;
                    // only their visibility changes.
                    if (result.data.isNullOrEmpty()) {
                        binding.recyclerView.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text =
                            getString(R.string.message_empty_data_facility_remove)
                    } else {
                        // Clearing before refilling keeps repeated onResume fetches from appending
                        // duplicates. For example, two fetches of 3 facilities still leave 3 rows.
                        facilityList.clear()
                        for (facility in result.data!!) {
                            facilityList.add(
                                FacilityEntity(
                                    facility.uuid,
                                    facility.name,
                                    facility.iconUrl
                                )
                            )
                        }
                        verticalFacilityAdapter.setData(facilityList)
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }
                } else {
                    binding.recyclerView.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = model.message
                    Toast.makeText(applicationContext, model.message, Toast.LENGTH_LONG).show()
                    // The re-login case is detected by comparing the text with a string resource.
                    // Clearing the task means Back cannot return to this screen after logout.
                    if (model.message == getString(R.string.respon_message_login_again)) {
                        _ownerPreference.logOut()
                        val intent = Intent(applicationContext, LoginActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }
            } catch (e: Exception) {
                Log.e(tagLog, e.message.toString())
                binding.recyclerView.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text =
                    getString(R.string.message_error_code_300)
                Toast.makeText(
                    applicationContext,
                    getString(R.string.message_error_code_300),
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        }

        // While loading, the spinner shows and the message is hidden; when loading ends, the
        // message view is made visible again.
        _viewModel.isLoading.observe(this) {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            binding.message.visibility = if (it) View.GONE else View.VISIBLE
        }

    }

    /**
     * A new client is created for each delete, and the facility uuid is appended to the endpoint
     * path. The owner token goes into the Authorization header as is.
     */
    private fun removeFacility(facilityEntity: FacilityEntity) {
        val client = AsyncHttpClient()
        val url = "https://api.rentalrooms.example/api/KostFacility/${facilityEntity.uuid}"
        Log.d(tagLog, facilityEntity.uuid)

        // Show loading dialog
        _progressDialog.show()

        client.apply {
            addHeader("Authorization", _owner.token)
            // The handler is created on the main thread inside the click callback, so its
            // callbacks come back there and can touch views directly.
            delete(url, object : AsyncHttpResponseHandler() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>,
                    responseBody: ByteArray
                ) {
                    try {
                        // The body is decoded with the platform default charset. Malformed JSON
                        // lands in the catch block, which also dismisses the dialog.
                        val responseString = String(responseBody)
                        val respons =
                            Gson().fromJson(responseString, ResponseModel::class.java)

                        // Dismiss dialog
                        _progressDialog.dismiss()


                        // A false status means the API rejected the delete even though the HTTP
                        // call itself succeeded.
                        if (respons.status) {
                            Snackbar.make(
                                binding.root,
                                respons.message,
                                Snackbar.LENGTH_LONG
                            ).show()

                            // Removes the first element equal to the tapped entity and hands the
                            // list back to the adapter, so the row disappears without another
                            // fetch.
                            facilityList.remove(facilityEntity)
                            verticalFacilityAdapter.setData(facilityList)
                        } else {
                            if (respons.message == getString(R.string.respon_message_login_again)) {
                                Toast.makeText(
                                    applicationContext,
                                    respons.message,
                                    Toast.LENGTH_LONG
                                )
                                    .show()
                                _ownerPreference.logOut()
                                val intent =
                                    Intent(applicationContext, LoginActivity::class.java)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                            } else {
                                Snackbar.make(
                                    binding.root,
                                    respons.message,
                                    Snackbar.LENGTH_LONG
                                )
                                    .show()
                            }
                        }
                        Log.d(tagLog, responseString)
                    } catch (e: Exception) {
                        // Dismiss dialog
                        _progressDialog.dismiss()

                        Log.e(tagLog, e.message.toString())
                        Snackbar.make(
                            binding.root,
                            getString(R.string.message_error_code_300),
                            Snackbar.LENGTH_LONG
                        )
                            .show()
                    }
                }

                // Handles network errors and non-success HTTP status codes. The dialog is
                // dismissed first, and the same fixed message is shown whatever the cause.
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseBody: ByteArray?,
                    error: Throwable?
                ) {
                    // Dismiss dialog
                    _progressDialog.dismiss()

                    Log.e(tagLog, "$statusCode$error")
                    Snackbar.make(
                        binding.root,
                        "Gagal Menghapus Fasilitas... Hub Cs",
                        Snackbar.LENGTH_LONG
                    )
                        .show()
                }
            })
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    companion object {
        /**
         * Used as both the Intent extra key and the key of the KostEntity inside that Bundle.
         */
        const val EXTRA = "extra"
    }
}
