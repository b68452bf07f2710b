/*
 * Lets an owner remove a kost employee's access, one kost at a time. onCreate reads the stored
 * owner and passes its token and the employee id extra to RemoveKostEmployeeViewModel, then sets
 * up the list. onResume and swipe-to-refresh call getData. The observers in initData parse each
 * response into _listKostEntity and push it to KostAdapter. A tap sends an HTTP DELETE with the
 * owner's token and drops that kost from the list when the server reports success. On either path,
 * a response whose message equals the login-again string logs the owner out and restarts at
 * LoginActivity.
 */
package amat.juragankost.online.ui.employee.owner

import amat.juragankost.R
import amat.juragankost.databinding.ActivityRemoveKostEmployeeBinding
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

import cz.msebera.android.httpclient.Header

import kotlin.text.Charsets

class RemoveKostEmployeeActivity : AppCompatActivity() {
    private var _binding: ActivityRemoveKostEmployeeBinding? = null
    /**
     * Non-null only between inflation in onCreate and onDestroy. Reading it outside that window
     * throws.
     */
    private val binding get() = _binding!!

    private lateinit var _kostAdapter: KostAdapter
    private lateinit var _viewModel: RemoveKostEmployeeViewModel
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity
    private lateinit var _progressDialog: AlertDialog

    /**
     * The activity's copy of the rows. It is rebuilt from each successful list response and
     * trimmed after each successful delete, then handed to the adapter.
     */
    private val _listKostEntity = mutableListOf<KostEntity>()

    companion object {
        const val TAG = "add_kost_employee"
        const val EXTRA_EMPLOYEE_ID = "extra_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityRemoveKostEmployeeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val factory = ViewModelFactory.getInstance()

        _viewModel = ViewModelProvider(this, factory)[RemoveKostEmployeeViewModel::class.java]
        _ownerPreference = OwnerPreference(applicationContext)
        // The owner is read once. Its token is used both by the view model and in the DELETE
        // request's Authorization header.
        _owner = _ownerPreference.getOwner()
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        // Cannot be cancelled by the user. removeAccess shows it, and each response callback path
        // dismisses it.
        builder.setView(R.layout.layout_loading_dialog)

        _progressDialog = builder.create()

        // This runs before onResume calls getData, so the token is already set for the first load.
        _viewModel.setToken(_owner.token)

        val extras = intent.extras
        // Without the extra, employeeId keeps whatever value the view model already holds.
        if (extras != null) {
            val employeeId = extras.getString(EXTRA_EMPLOYEE_ID)
            if (employeeId != null) {
                _viewModel.employeeId = employeeId
            }
        }

        _kostAdapter = KostAdapter { kostEntity ->
            removeAccess(kostEntity)
        }

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(binding.recyclerView.context)
            setHasFixedSize(true)
            adapter = _kostAdapter
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            _viewModel.getData()
        }

        binding.imageViewBack.setOnClickListener {
            finish()
        }

        // The observers are registered here, so they exist before the first getData from onResume
        // delivers a result.
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Calling getData on every resume reloads the list whenever the screen comes back to the
        // front.
        _viewModel.getData()
    }

    private fun initData() {
        _viewModel.responseModel.observe(this) { res ->

            if (res.status) {
                try {
                    // The list is emptied before parsing. If fromJson throws, the finally block
                    // pushes an empty list.
                    _listKostEntity.clear()
                    val data = Gson().fromJson(res.data, ListKostResponse::class.java)
                    for (kost in data.listKost) {
                        _listKostEntity.add(
                            KostEntity(
                                uuid = kost.uuid,
                                name = kost.name
                            )
                        )
                    }

                    // An empty but valid result hides the list and shows the empty-state text
                    // instead.
                    if (_listKostEntity.isEmpty()) {
                        binding.recyclerView.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text =
                            getString(R.string.message_empty_remove_kost_employee)
                    } else {
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    Log.d(TAG, e.message.toString())
                    val message = getString(R.string.message_error_code_300)
                    binding.recyclerView.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = message

                    Toast.makeText(
                        this@RemoveKostEmployeeActivity, message,
                        Toast.LENGTH_SHORT
                    ).show()
                } finally {
                    // This runs after both the success path and the parse-error path, so the
                    // adapter always matches _listKostEntity.
                    _kostAdapter.setData(_listKostEntity)
                }
            } else {
                binding.recyclerView.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = res.message

                // An expired session is detected only by comparing the message text to a string
                // resource. CLEAR_TASK with NEW_TASK removes this screen from the back stack.
                if (res.message == getString(R.string.respon_message_login_again)) {
                    Toast.makeText(this, res.message, Toast.LENGTH_LONG).show()

                    _ownerPreference.logOut()
                    val intent = Intent(this@RemoveKostEmployeeActivity, LoginActivity::class.java)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                } else {
                    Toast.makeText(this, res.message, Toast.LENGTH_SHORT).show()
                }
            }
        }

        // While loading, both the list and the message are hidden. When loading ends, the list is
        // made visible and the message keeps whatever visibility the response observer set.
        _viewModel.isLoading.observe(this) { loading ->
            binding.swipeRefreshLayout.isRefreshing = loading

            binding.recyclerView.visibility = if (loading) View.GONE else View.VISIBLE
            if (loading) binding.message.visibility = View.GONE
        }
    }

    private fun removeAccess(kostEntity: KostEntity) {
        val client = AsyncHttpClient()
        // The request path ends with the tapped kost's uuid.
        val url = "https://api.rental.example/api/KostEmployee/${kostEntity.uuid}"

        _progressDialog.show()

        // The stored token is sent as the whole header value.
        client.addHeader("Authorization", _owner.token)
        client.delete(url, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<Header>,
                responseBody: ByteArray
            ) {
                try {
                    // The body is decoded as UTF-8 and parsed as a ResponseModel. A malformed body
                    // falls into the catch below.
                    val result = String(responseBody, Charsets.UTF_8)
                    val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                    // The dialog is dismissed before branching, so it closes on every parsed
                    // outcome.
                    _progressDialog.dismiss()

                    if (responseModel.status) {
                        showSnackBar(responseModel.message)

                        // The list is updated locally instead of being reloaded: the tapped entity
                        // is removed and the remaining rows are pushed back to the adapter.
                        _listKostEntity.remove(kostEntity)
                        _kostAdapter.setData(_listKostEntity)

                    } else {
                        // This is the same login-again check as in initData, built from
                        // applicationContext.
                        if (responseModel.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(
                                applicationContext,
                                responseModel.message, Toast.LENGTH_LONG
                            ).show()

                            _ownerPreference.logOut()
                            val intent =
                                Intent(applicationContext, LoginActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        } else {
                            showSnackBar(responseModel.message)
                        }
                    }
                    Log.d(TAG, result)
                } catch (e: Exception) {
                    // If parsing or handling the body fails, the dialog is still dismissed and the
                    // generic error is shown.
                    Log.e(TAG, e.message.toString())
                    _progressDialog.dismiss()

                    val message = getString(R.string.message_error_code_300)
                    showSnackBar(message)
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _progressDialog.dismiss()

                Log.e(TAG, "" + statusCode + error)
                // A status of 0 means no HTTP status was received, so it gets the connection
                // message. Any other failing status gets a fixed failure message.
                if (statusCode == 0) {
                    showSnackBar("Koneksi anda bermasalah. Coba beberapa saat lagi")
                } else {
                    showSnackBar("Gagal menghapus akses... Hubungi Customer Service")
                }
            }

        })

    }

    private fun showSnackBar(message: String) {
        // The snackbar is anchored to the root view, so it appears even when the list is hidden.
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is released so the destroyed view hierarchy is no longer referenced.
        _binding = null
    }
}
