/*
 * Lets the owner rename one kost and sends the new name to the server as a PUT request. onCreate
 * loads the owner session, builds a non-cancelable loading dialog and fills the name field from
 * the kost passed in the intent. save rejects an empty name, then sends the name and uuid with the
 * owner token. The response closes the screen on success, sends the user back to login on the
 * login-again message, and otherwise shows a snackbar.
 */
package amat.juragankost.online.ui.detail_kost

import amat.juragankost.R
import amat.juragankost.databinding.ActivityEditNameBinding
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
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

import kotlin.text.Charsets

class EditNameActivity : AppCompatActivity() {
    companion object {
        const val TAG = "addkost"
        const val EXTRA = "extra"
    }

    /**
     * The binding is valid from onCreate until onDestroy sets it to null; the getter below throws
     * outside that span.
     */
    private var _binding: ActivityEditNameBinding? = null
    private lateinit var _owner: OwnerEntity
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _progressDialog: AlertDialog
    /**
     * Set only when the intent holds the EXTRA bundle, yet save needs its uuid, so this screen
     * depends on being launched with the bundle.
     */
    private lateinit var _kostEntity: KostEntity
    private val binding: ActivityEditNameBinding
        get() = _binding!!
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityEditNameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()
        // Shown during the request and dismissed in every response branch; setCancelable(false)
        // keeps the user from closing it early.
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(R.layout.layout_loading_dialog)
        _progressDialog = dialogBuilder.create()

        binding.imageViewBack.setOnClickListener { finish() }
        binding.buttonSave.setOnClickListener { save() }
        // The parcelable kost sits under EXTRA inside the bundle stored under the same key; its
        // current name prefills the field.
        val bundle = intent.getBundleExtra(EXTRA)
        if (bundle != null) {
            _kostEntity = bundle.getParcelable(EditNameActivity.EXTRA)!!
            binding.textInputEditTextName.setText(_kostEntity.name)
        }
    }

    private fun save() {

        hideKeyboard()
        val editText: TextInputEditText = binding.textInputEditTextName

        // The check does not trim, so a name of only spaces is not empty and is sent; the return
        // keeps the request from being built.
        if (editText.text.toString().isEmpty()) {
            editText.error = getString(R.string.err_msg_name_empty)
            requestFocus(editText)
            Snackbar.make(binding.root, getString(R.string.err_msg_name_empty), Snackbar.LENGTH_SHORT).show()
            return
        }

        val params = RequestParams()
        params.put("name", editText.text)
        params.put("uuid", _kostEntity.uuid)

        val client = AsyncHttpClient()
        _progressDialog.show()
        // The token from the stored owner authorizes the update.
        client.addHeader("Authorization", _owner.token)
        client.put("https://api.example/api/kost/name", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    val result = String(responseBody, Charsets.UTF_8)
                    val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                    _progressDialog.dismiss()
                    // On success the activity finishes, and the toast uses the application context
                    // so it still shows after the activity is gone.
                    if (responseModel.status) {
                        finish()
                        Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_SHORT).show()
                    } else {
                        // Matching this resource string is the only sign of a lost session. The
                        // saved owner is logged out and LoginActivity starts with CLEAR_TASK and
                        // NEW_TASK, which removes every screen behind it.
                        if (responseModel.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_SHORT).show()
                            _ownerPreference.logOut()
                            val intent = Intent(applicationContext, LoginActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        } else {
                            Snackbar.make(binding.root, responseModel.message, Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    Log.d(TAG, result)
                } catch (e: Exception) {
                    _progressDialog.dismiss()
                    Log.e(TAG, e.message.toString())
                    Snackbar.make(binding.root, getString(R.string.message_error_code_300), Snackbar.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                // Reached on network errors or error statuses; dismisses the dialog before logging
                // the status and error.
                _progressDialog.dismiss()
                Log.e(TAG, "" + statusCode + error)
                Snackbar.make(binding.root, "Gagal Mengubah Data... Hub Cs", Snackbar.LENGTH_SHORT).show()
            }
        })
    }

    private fun requestFocus(view: View) {
        // Forces the soft keyboard visible only if the field accepted focus.
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    private fun hideKeyboard() {
        // Does nothing when no view holds focus.
        currentFocus?.let {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        _binding = null
    }
}
