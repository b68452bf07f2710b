/*
 * Collects a wallet name and note, posts them with the owner's token as the Authorization header,
 * and turns the JSON reply into one of four outcomes: a result intent and finish, a logout to the
 * login screen, a snackbar with the server message, or a generic error. onCreate must run before
 * save, since it binds the views, loads the owner from preferences and builds the loading dialog
 * that save shows. Every path out of the request dismisses that dialog again.
 */
package amat.juragankost.online.ui.manage.wallet

import amat.juragankost.R
import amat.juragankost.databinding.ActivityAddWalletBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.data.response.WalletResponse
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

/**
 * Adds a wallet for the owner and returns the new wallet's uuid and name to the caller as the
 * activity result, so the wallet pickers can select it at once.
 */
class AddWalletActivity : AppCompatActivity() {

    /**
     * Nulled in onDestroy, so the binding getter's !! throws if read before onCreate or after the
     * activity is destroyed.
     */
    private var _binding: ActivityAddWalletBinding? = null
    private val binding get() = _binding!!
    /**
     * Read once in onCreate; its token authorizes the POST in save.
     */
    private lateinit var _owner: OwnerEntity
    private lateinit var _ownerPreference: OwnerPreference
    /**
     * Built with setCancelable(false), so the back key cannot close it while the request is
     * pending; only the callbacks dismiss it.
     */
    private lateinit var _progressDialog: AlertDialog

    companion object {
        const val TAG = "wallet"
        /**
         * Keys the caller uses to read the uuid and name from the returned intent.
         */
        const val EXTRA_RESULT_ID = "extra_result_id"
        const val EXTRA_RESULT_NAME = "extra_result_name"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAddWalletBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.owner

        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
        _progressDialog = builder.create()

        binding.imageViewBack.setOnClickListener { finish() }
        binding.buttonSave.setOnClickListener { save() }
    }

    private fun save() {
        // Trimming makes a name of only spaces count as empty, so it is rejected below.
        val name = binding.textInputEditTextName.text.toString().trim()
        val note = binding.textInputEditTextNote.text.toString().trim()
        // The name is required; the note is optional.
        if (name.isEmpty()) {
            binding.signupInputLayoutName.error = getString(R.string.err_msg_name_empty)
            binding.textInputEditTextName.requestFocus()
            Snackbar.make(binding.root, getString(R.string.err_msg_name_empty), Snackbar.LENGTH_SHORT).show()
            return
        }
        // Clears an error left on the field by an earlier empty attempt.
        binding.signupInputLayoutName.error = null

        _progressDialog.show()
        val params = RequestParams()
        params.put("name", name)
        params.put("note", note)

        val client = AsyncHttpClient()
        client.addHeader("Authorization", _owner.token)
        client.post("https://api.rental.example/api/Wallet", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    val result = String(responseBody)
                    Log.d(TAG, result)
                    val gson = Gson()
                    // The reply is parsed twice: first the envelope with status, message and data,
                    // then data as a WalletResponse. A failure in either parse lands in the catch,
                    // which also dismisses the dialog.
                    val responseObject = gson.fromJson(result, ResponseModel::class.java)
                    _progressDialog.dismiss()
                    if (responseObject.status) {
                        // Only the new wallet's uuid and name go back to the caller.
                        val wallet = gson.fromJson(responseObject.data, WalletResponse::class.java)
                        val intent = Intent().apply {
                            putExtra(EXTRA_RESULT_ID, wallet.uuid)
                            putExtra(EXTRA_RESULT_NAME, wallet.name)
                        }
                        // setResult comes before finish so the caller receives RESULT_OK with the
                        // extras.
                        setResult(RESULT_OK, intent)
                        finish()
                        Toast.makeText(applicationContext, responseObject.message, Toast.LENGTH_LONG).show()
                    } else if (responseObject.message == getString(R.string.respon_message_login_again)) {
                        Toast.makeText(applicationContext, responseObject.message, Toast.LENGTH_LONG).show()
                        _ownerPreference.logOut()
                        val logoutIntent = Intent(applicationContext, LoginActivity::class.java)
                        logoutIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(logoutIntent)
                    } else {
                        Snackbar.make(binding.root, responseObject.message, Snackbar.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    _progressDialog.dismiss()
                    Log.e(TAG, e.message.toString())
                    Snackbar.make(binding.root, getString(R.string.message_error_code_300), Snackbar.LENGTH_LONG).show()
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                _progressDialog.dismiss()
                Log.e(TAG, "$statusCode$error")
                // Status 0 means no HTTP status was received, as when the connection fails; any
                // other code gets the numbered message.
                val message = if (statusCode == 0) "Koneksi anda bermasalah\nCoba lagi" else "Maaf koneksi bermasalah kode 100"
                Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the reference lets the view hierarchy be released with the activity.
        _binding = null
    }
}
