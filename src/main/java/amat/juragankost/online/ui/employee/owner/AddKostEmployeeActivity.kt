/*
 * Shows a list of kosts fetched for one employee and lets the owner grant that employee access to
 * a kost by tapping it. onCreate wires the ViewModel with the owner's token and the employee id
 * from the intent, then registers observers before onResume starts the first load.
 * Swipe-to-refresh and every resume call getData again. The responseModel observer rebuilds
 * _listKostEntity from the response data and switches between the list and a message view. A tap
 * posts the kost and employee ids directly from the activity and, on success, removes that kost
 * from the same shared list. A "login again" reply on either path logs the owner out and restarts
 * at LoginActivity.
 */
package amat.juragankost.online.ui.employee.owner

import amat.juragankost.R
import amat.juragankost.databinding.ActivityAddKostEmployeeBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.ListKostResponse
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

class AddKostEmployeeActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_EMPLOYEE_ID = "extra_id"
        const val TAG = "add_kost_employee"
    }

    private var _binding: ActivityAddKostEmployeeBinding? = null
    /**
     * Throws if read after onDestroy has set _binding to null, so late network callbacks must use
     * _binding instead.
     */
    private val binding get() = _binding!!
    private lateinit var _viewModel: AddKostEmployeeViewModel
    private lateinit var _kostAdapter: KostAdapter
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity

    private lateinit var _progressDialog: AlertDialog

    /**
     * Shared by the observer, which clears and refills it on each load, and by addAccess, which
     * removes one entry on success; both hand this same list to the adapter.
     */
    private val _listKostEntity = mutableListOf<KostEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAddKostEmployeeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val factory = ViewModelFactory.getInstance()
        _viewModel = ViewModelProvider(this, factory)[AddKostEmployeeViewModel::class.java]

        _ownerPreference = OwnerPreference(applicationContext)
        // Loaded once per creation; its token goes to the ViewModel and also into addAccess's
        // Authorization header.
        _owner = _ownerPreference.getOwner()

        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(R.layout.layout_loading_dialog)
        // Not cancelable, so the back button cannot close it; only the addAccess callbacks or
        // onDestroy dismiss it.
        _progressDialog = dialogBuilder.create()

        // Must run before the first getData, which reads a lateinit token; getData first runs in
        // onResume, after onCreate finishes.
        _viewModel.setToken(_owner.token)

        val bundle = intent.extras
        bundle?.let {
            // With no extra, the ViewModel keeps an empty employee id, which is then sent in both
            // the GET and the POST.
            it.getString(AddKostEmployeeActivity.EXTRA_EMPLOYEE_ID)?.let { id -> _viewModel.setEmployeeId(id) }
        }

        _kostAdapter = KostAdapter{
            addAccess(it)
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = _kostAdapter
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            _viewModel.getData()
        }

        binding.imageViewBack.setOnClickListener {
            finish()
        }
        
        // Observers are registered here so they already exist when onResume triggers the first
        // load.
        initData()

    }

    override fun onResume() {
        super.onResume()
        _viewModel.getData()
    }

    private fun initData(){
        _viewModel.responseModel.observe(this) {
            if (it.status) {
                try {
                    // Cleared before parsing, so a parse failure leaves the list empty and finally
                    // pushes that empty list to the adapter rather than stale rows.
                    _listKostEntity.clear()
                    val dataResponse = Gson().fromJson(it.data, ListKostResponse::class.java)
                    val listKostResponse = dataResponse.listKost

                    for (item in listKostResponse) {
                        val kostEntity = KostEntity(uuid = item.uuid, name = item.name)
                        _listKostEntity.add(kostEntity)
                    }
                    // A successful response with zero kosts shows the empty-state text instead of
                    // the list.
                    if (_listKostEntity.isEmpty()) {
                        binding.recyclerView.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text = getString(R.string.message_empty_add_kost_employee)
                    } else {
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }
                }catch (e: Exception){
                    Log.d(AddKostEmployeeActivity.TAG, e.message.toString())
                    val errorMessage = getString(R.string.message_error_code_300)

                    binding.recyclerView.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = errorMessage
                    Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
                }finally {
                    _kostAdapter.setData(_listKostEntity)
                }
            } else {
                binding.recyclerView.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = it.message
                // Only an exact match with this string resource triggers logout; any other failure
                // message is just shown.
                if (it.message == getString(R.string.respon_message_login_again)) {
                    Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
                    _ownerPreference.logOut()
                    val intent = Intent(this, LoginActivity::class.java)
                    // These flags clear the task, so after logout the back button cannot return to
                    // this screen.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                } else {
                    Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                }
            }
        }

        _viewModel.isLoading.observe(this) {
            binding.swipeRefreshLayout.isRefreshing = it
            // While loading, the list is hidden. On finish it is shown again, but the ViewModel
            // sets isLoading with setValue before its posted responseModel arrives, so the
            // responseModel observer runs last and sets the final visibility.
            binding.recyclerView.visibility =  if (it) View.GONE else View.VISIBLE
            // The message view is hidden only when loading starts; when loading ends, the
            // responseModel observer decides whether to show it.
            if (it) binding.message.visibility = View.GONE
        }
    }

    private fun addAccess(kostEntity: KostEntity) {
        val requestParams = RequestParams().apply {
            put("kost_id", kostEntity.uuid)
            // Read from the ViewModel at tap time; this is an empty string if the intent carried
            // no id.
            put("employee_id", _viewModel.getEmployeeId())
        }

        val client = AsyncHttpClient()
        _progressDialog.show()

        client.addHeader("Authorization", _owner.token)
        client.post(
            "https://api.backend.example/api/KostEmployee",
            requestParams,
            object : AsyncHttpResponseHandler() {
                override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseBody: ByteArray) {

                    // Dismissed before parsing, so the dialog closes even if the body cannot be
                    // parsed.
                    _progressDialog.dismiss()
                    try {
                        val result = String(responseBody)
                        val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                        if (responseModel.status) {
                            showSnackBar(responseModel.message)
                            // Only the local copy changes; no reload follows. If this was the last
                            // kost, the list becomes empty but the empty-state message is not
                            // shown here.
                            _listKostEntity.remove(kostEntity)
                            _kostAdapter.setData(_listKostEntity)

                        } else {
                            // Same exact-text logout check as the list observer, applied to a
                            // failed grant.
                            if (responseModel.message == getString(R.string.respon_message_login_again)) {
                                Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                                _ownerPreference.logOut()
                                val intent = Intent(applicationContext, LoginActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                startActivity(intent)
                            } else {
                                showSnackBar(responseModel.message)
                            }
                        }
                        Log.d(TAG, result)
                    }catch (e: Exception) {
                        Log.e(TAG, e.message.toString())
                        val message = getString(R.string.message_error_code_300)
                        showSnackBar(message)
                    }
                }

                override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                    _progressDialog.dismiss()
                    Log.e(TAG, statusCode.toString() + error)
                    // Status 0 means no HTTP response reached the client, so it is reported as a
                    // connection problem rather than a server refusal.
                    if(statusCode == 0){
                        showSnackBar("Koneksi anda bermasalah. Coba beberapa saat lagi")
                    }else{
                        showSnackBar("Gagal memberikan akses... Hubungi Customer Service")
                    }

                }
            }
        )
    }

    private fun showSnackBar(message: String) {
        // Uses a safe call, so a response arriving after onDestroy shows nothing instead of
        // crashing on the null binding.
        _binding?.let { Snackbar.make(it.root, message, Snackbar.LENGTH_SHORT).show() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the dialog if the activity is destroyed while a grant request is still running.
        _progressDialog.dismiss()
        _binding = null
    }
}
