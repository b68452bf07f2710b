/*
 * Shows the facilities attached to one unit type and lets the owner delete them one at a time.
 * onCreate reads the owner's token and the unit type from the intent, then wires
 * RemoveUnitFacilityViewModel so that its responseModel fills the list and its isLoading toggles
 * the progress bar. onResume asks the view model to load, so the list is fetched again every time
 * the screen returns. A tap on a row calls removeFacility, which sends a DELETE request itself,
 * outside the view model, and on success drops the row from the shared _facilityList without
 * reloading. Both the load path and the delete path log the owner out and open LoginActivity when
 * the server asks for a new login.
 */
package amat.juragankost.online.ui.unit_type

import amat.juragankost.R
import amat.juragankost.databinding.ActivityRemoveUnitFacilityBinding
import amat.juragankost.online.data.FacilityEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.UnitTypeEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.detail_kost.VerticalFacilityAdapter
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference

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

import cz.msebera.android.httpclient.Header

import kotlin.text.Charsets

import unnamed.ListFacilityResponse

class RemoveUnitFacilityActivity : AppCompatActivity() {

    private var _binding: ActivityRemoveUnitFacilityBinding? = null
    /**
     * Throws if used before onCreate inflates the layout or after onDestroy clears it, which is
     * why the network callbacks check _binding first.
     */
    private val binding get() = _binding!!

    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity

    private lateinit var _unitTypeEntity: UnitTypeEntity

    /**
     * One list serves both paths: initData refills it from the server, and removeFacility removes
     * single entries from it before handing it back to the adapter.
     */
    private val _facilityList = mutableListOf<FacilityEntity>()
    private lateinit var _verticalFacilityAdapter: VerticalFacilityAdapter

    /**
     * Not cancelable, so the user cannot dismiss it while a delete is in flight; only the delete
     * callbacks close it.
     */
    private lateinit var _progressDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityRemoveUnitFacilityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()

        _progressDialog = AlertDialog.Builder(this).apply {
            setCancelable(false)
            setView(R.layout.layout_loading_dialog)
        }.create()

        // Both the outer bundle and the parcelable inside it use the EXTRA key, and the !! throws
        // if the bundle has no unit type under that key.
        val bundle = intent.getBundleExtra(EXTRA)
        bundle?.let {
            _unitTypeEntity = bundle.getParcelable(EXTRA)!!
            initData()
        }

        // The adapter hands back the tapped row's facility, and the delete starts at once with no
        // confirmation step.
        _verticalFacilityAdapter = VerticalFacilityAdapter { removeFacility(it) }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = _verticalFacilityAdapter
        }

        binding.imageViewBack.setOnClickListener { this@RemoveUnitFacilityActivity.finish() }
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "resume")
        // ViewModelProvider returns the instance already scoped to this activity, so getFacility
        // uses the uuid and token that initData stored.
        val viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[RemoveUnitFacilityViewModel::class.java]
        viewModel.getFacility()
    }

    private fun initData() {
        Log.d(TAG, "init")
        val viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[RemoveUnitFacilityViewModel::class.java]
        viewModel.setUnitUUID(_unitTypeEntity.uuid)
        viewModel.setToken(_owner.token)
        viewModel.responseModel.observe(this) {
            Log.d(TAG, "respon $it")
            if (it.status) {
                try {
                    // A data field that is not a JsonElement, or JSON that does not match
                    // ListFacilityResponse, throws here and is handled by the catch below.
                    val respon = Gson().fromJson(it.data as JsonElement, ListFacilityResponse::class.java)
                    if (respon.data.isNullOrEmpty()) {
                        binding.recyclerView.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text =
                            getString(R.string.message_empty_data_facility_remove)
                    } else {
                        // Clearing first keeps repeated loads, one per resume, from stacking
                        // duplicate rows.
                        _facilityList.clear()
                        for (i in respon.data) {
                            _facilityList.add(
                                FacilityEntity(
                                    uuid = i.uuid,
                                    name = i.name,
                                    iconUrl = i.iconUrl
                                )
                            )

                        }
                        _verticalFacilityAdapter.setData(_facilityList)
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }

                } catch (e: Exception) {
                    Log.e(TAG, e.message.toString())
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
                // Only this exact server message counts as an expired session; any other failure
                // message is just shown.
                if (it.message == getString(R.string.respon_message_login_again)) {
                    _ownerPreference.logOut()
                    val intent = Intent(applicationContext, LoginActivity::class.java).apply {
                        // CLEAR_TASK with NEW_TASK empties the back stack, so Back from the login
                        // screen cannot return here.
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    startActivity(intent)
                }
            }
        }

        // The progress bar and the message swap visibility while loading
        viewModel.isLoading.observe(this) {
            // The view model sets loading to false synchronously but posts the response, so this
            // observer first shows the message; the response observer then runs and hides it again
            // when the list has rows.
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            binding.message.visibility = if (it) View.GONE else View.VISIBLE
        }
    }

    private fun removeFacility(facilityEntity: FacilityEntity) {
        val client = AsyncHttpClient()
        // The facility's uuid is appended to the path, and the raw owner token is sent as the
        // Authorization header.
        val url = "https://backend.example/api/UnitTypeFacility/" + facilityEntity.uuid
        Log.d(TAG, facilityEntity.uuid)
        _progressDialog.show()
        client.addHeader("Authorization", _owner.token)
        client.delete(url, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                // The response can arrive after onDestroy has cleared the binding; returning here
                // avoids the !! getter throwing.
                if (_binding == null) return
                try {
                    val respon = String(responseBody, Charsets.UTF_8)
                    val result = Gson().fromJson(respon, ResponseModel::class.java)
                    _progressDialog.dismiss()
                    if (result.status) {
                        Snackbar.make(binding.root, result.message, Snackbar.LENGTH_LONG)
                            .show()
                        // Removing locally and resending the list makes the row disappear without
                        // another GET.
                        _facilityList.remove(facilityEntity)
                        _verticalFacilityAdapter.setData(_facilityList)
                    } else {
                        if (result.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(
                                applicationContext,
                                result.message,
                                Toast.LENGTH_LONG
                            ).show()
                            _ownerPreference.logOut()
                            val intent =
                                Intent(applicationContext, LoginActivity::class.java).apply {
                                    flags =
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                }
                            startActivity(intent)
                        } else {
                            Snackbar.make(binding.root, result.message, Snackbar.LENGTH_LONG)
                                .show()
                        }
                    }
                    // Logged only after the UI has been updated, so a parse failure above skips
                    // this line and goes straight to the catch.
                    Log.d(TAG, respon)
                } catch (e: Exception) {
                    _progressDialog.dismiss()
                    Log.e(TAG, e.message.toString())
                    Snackbar.make(
                        binding.root,
                        getString(R.string.message_error_code_300),
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                if (_binding == null) return
                _progressDialog.dismiss()
                Log.e(TAG, "$statusCode$error")
                // A status of 0 means no HTTP response arrived at all, so the connection message
                // is shown; any server error status gets the contact-support message instead.
                if (statusCode == 0) {
                    Snackbar.make(
                        binding.root,
                        "Koneksi anda bermasalah. Coba beberapa saat lagi",
                        Snackbar.LENGTH_LONG
                    ).show()
                } else {
                    Snackbar.make(
                        binding.root,
                        "Gagal Menghapus Fasilitas... Hubungi Customer Service",
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the binding here is what the _binding == null checks in the delete callbacks
        // detect.
        _binding = null
    }

    companion object {
        const val EXTRA = "extra"
        const val TAG = "removeNearbyFacility"
    }
}
