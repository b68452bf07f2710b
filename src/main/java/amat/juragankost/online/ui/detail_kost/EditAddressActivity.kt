/*
 * Lets the owner change a kost's full address and send it to the server. The kost arrives as a
 * Parcelable inside a bundle extra, and its current address is filled into the text field.
 * onCreate reads the owner's token from OwnerPreference. save sends that token with the new
 * address and the kost uuid in an authorized PUT, while a non-cancelable loading dialog is shown.
 * A true status closes the screen; a login-again message logs the owner out and restarts at
 * LoginActivity; other outcomes show a Snackbar.
 */
package amat.juragankost.online.ui.detail_kost

import amat.juragankost.R
import amat.juragankost.databinding.ActivityEditAddressBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

class EditAddressActivity : AppCompatActivity() {
    private var _binding: ActivityEditAddressBinding? = null
    /**
     * This getter throws once onDestroy has set _binding to null, which is why onFailure reads
     * _binding directly.
     */
    private val binding get() = _binding!!
    private lateinit var _kostEntity: KostEntity
    private lateinit var _progressDialog: AlertDialog
    private lateinit var _owner: OwnerEntity
    private lateinit var _ownerPreference: OwnerPreference
    companion object {
        /**
         * The same key names both the bundle inside the intent and the KostEntity Parcelable
         * inside that bundle.
         */
        const val EXTRA = "extra"
        const val TAG = "editAddress"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityEditAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()
        val builder = AlertDialog.Builder(this)
        // The dialog is not cancelable, so the user cannot dismiss it while the PUT is still open.
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
       _progressDialog = builder.create()
        binding.imageViewBack.setOnClickListener { finish() }
        binding.buttonSave.setOnClickListener { save() }
        val bundle = intent.getBundleExtra(EXTRA)
        // Callers must pass this bundle, because save reads _kostEntity.uuid and that throws if
        // the entity was never set.
        if (bundle != null) {
            _kostEntity = bundle.getParcelable(EXTRA)!!
            binding.textInputEditTextAddress.setText(_kostEntity.fullAddress)
        }
    }

    private fun save() {
        hideKeyboard()
        val address = binding.textInputEditTextAddress
        // Only a zero-length string is rejected, so an address of just spaces passes and is sent.
        if (address.text.toString().isEmpty()) {
            address.error = getString(R.string.err_msg_address_empty)
            requestFocus(address)
            Snackbar.make(binding.root, getString(R.string.err_msg_address_empty), Snackbar.LENGTH_LONG).show()
            return
        }
        val params = RequestParams()
        params.put("address", address.text)
        params.put("uuid", _kostEntity.uuid)
        val client = AsyncHttpClient()
        _progressDialog.show()
        client.addHeader("Authorization", _owner.token)
        client.put("https://api.boarding.example/api/kost/address", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    val result = String(responseBody)
                    val responseObject = Gson().fromJson(result, ResponseModel::class.java)
                    _progressDialog.dismiss()
                    // The server's status flag, not the HTTP code, decides success, since a 200
                    // reply can still carry status false.
                    if (responseObject.status) {
                        finish()
                        // finish only schedules the close, so the Toast still appears; using
                        // applicationContext lets the Toast outlive this activity.
                        Toast.makeText(applicationContext, responseObject.message, Toast.LENGTH_LONG).show()
                    } else {
                        // An expired session is spotted only when the message text exactly equals
                        // the login-again string resource.
                        if (responseObject.message==getString(R.string.respon_message_login_again)) {
                            Toast.makeText(applicationContext, responseObject.message, Toast.LENGTH_LONG).show()
                            _ownerPreference.logOut()
                            val logoutIntent = Intent(applicationContext, LoginActivity::class.java)
                            // Together, CLEAR_TASK and NEW_TASK remove every activity in the task,
                            // so Back cannot return to the owner screens after logout.
                            logoutIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(logoutIntent)
                        } else {
                            Snackbar.make(binding.root, responseObject.message, Snackbar.LENGTH_LONG).show()
                        }
                    }
                    Log.d(TAG, result)
                } catch (e: Exception) {
                    _progressDialog.dismiss()
                    Log.e(TAG, e.message.toString())
                    Snackbar.make(binding.root, getString(R.string.message_error_code_300), Snackbar.LENGTH_LONG).show()
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                _progressDialog.dismiss()
                Log.e(TAG, "" + statusCode + error)
                // Because it goes through _binding, a failure that arrives after onDestroy skips
                // the Snackbar instead of throwing.
                _binding?.let { Snackbar.make(it.root, "Gagal Mengubah Data... Hub Cs", Snackbar.LENGTH_LONG).show() }
            }
        })

    }

    /**
     * The keyboard is forced visible only if the view actually accepted focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * A focused view is needed for its window token; when nothing has focus, no keyboard is
     * hidden.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The keyboard is hidden before the binding is released, so no open keyboard remains on
        // screen.
        hideKeyboard()
        _binding = null
    }
}
