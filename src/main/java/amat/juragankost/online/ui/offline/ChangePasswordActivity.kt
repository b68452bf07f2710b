/*
 * Lets the signed-in owner change their password. It checks three text fields in order. It then
 * sends MD5 hashes of the current and new passwords, with the owner's stored token as the
 * Authorization header, and acts on the JSON reply. onCreate loads the owner from
 * OwnerOfflinePreference and builds a loading dialog; save shows it, and each response path
 * dismisses it. The response callbacks reach views only through _binding?.let, so they show
 * nothing once onDestroy has cleared the binding.
 */
package amat.juragankost.online.ui.offline

import amat.juragankost.R
import amat.juragankost.databinding.ActivityChangePasswordBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.utils.OwnerOfflinePreference
import amat.juragankost.online.utils.md5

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

class ChangePasswordActivity : AppCompatActivity() {

    /**
     * Set in onCreate and cleared in onDestroy; the binding getter throws if it is read outside
     * that window.
     */
    private var _binding: ActivityChangePasswordBinding? = null
    private val binding get() = _binding!!

    private lateinit var ownerPreference: OwnerOfflinePreference
    /**
     * Read once in onCreate; its token authorizes the request sent by save.
     */
    private lateinit var owner: OwnerEntity
    private val tagLog = "changePassword"
    /**
     * Built with setCancelable(false), so only the dismiss calls in the response handlers close
     * it.
     */
    private lateinit var dialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ownerPreference = OwnerOfflinePreference(applicationContext)
        owner = ownerPreference.getOwner()

        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
        dialog = builder.create()

        binding.imageViewBack.setOnClickListener {
            finish()
        }

        binding.buttonSave.setOnClickListener {
            save()
        }
    }

    /**
     * Checks stop at the first failure: that field gets an error, takes focus and a Snackbar is
     * shown. The request is sent only when all checks pass. Inputs are trimmed before both
     * comparing and hashing, so "abc " and "abc" count as the same password.
     */
    private fun save() {
        hideKeyboard()
        val editTextCurrentPassword = binding.textInputEditTextCurrentPassword
        val editTextPassword = binding.textInputEditTextNewPassword
        val editTextRepeatPassword = binding.textInputEditTextRepeatNewPassword
        if (editTextCurrentPassword.text.toString().trim().isEmpty()){
            editTextCurrentPassword.error = getString(R.string.err_msg_password_empty)
            requestFocus(editTextCurrentPassword)
            Snackbar.make(binding.root, getString(R.string.err_msg_password_empty), Snackbar.LENGTH_LONG).show()
            return
        } else if (editTextPassword.text.toString().trim().isEmpty()){
            editTextPassword.error = getString(R.string.err_msg_password_empty)
            requestFocus(editTextPassword)
            Snackbar.make(binding.root, getString(R.string.err_msg_password_empty), Snackbar.LENGTH_LONG).show()
            return
        } else if (editTextRepeatPassword.text.toString().trim().isEmpty()){
            editTextRepeatPassword.error = getString(R.string.err_msg_password_empty)
            requestFocus(editTextRepeatPassword)
            Snackbar.make(binding.root, getString(R.string.err_msg_password_empty), Snackbar.LENGTH_LONG).show()
            return
        } else if (editTextRepeatPassword.text.toString().trim() != editTextPassword.text.toString().trim()){
            editTextRepeatPassword.error = getString(R.string.err_msg_repeat_password_wrong)
            requestFocus(editTextRepeatPassword)
            Snackbar.make(binding.root, getString(R.string.err_msg_repeat_password_wrong), Snackbar.LENGTH_LONG).show()
            return
        } else {
            val params = RequestParams()
            // The md5 of the trimmed text is sent in place of the typed password.
            params.put("current_password", md5(editTextCurrentPassword.text.toString().trim()))
            params.put("new_password", md5(editTextPassword.text.toString().trim()))
            val client = AsyncHttpClient()
            // Shown before the post, and the dialog cannot be cancelled, so the user waits until a
            // handler dismisses it.
            dialog.show()
            client.addHeader("Authorization", owner.token)
            client.post("https://api.lodging-service.example/api/offline/user/change_password", params, object : AsyncHttpResponseHandler(){
                override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                    try {
                        val result = String(responseBody)
                        // A body that Gson cannot parse as ResponseModel throws here and goes to
                        // the catch below, which also dismisses the dialog.
                        val model = Gson().fromJson(result, ResponseModel::class.java)
                        dialog.dismiss()
                        if (model.status){
                            Toast.makeText(applicationContext, model.message, Toast.LENGTH_LONG).show()
                            finish()
                        } else {
                            // When the message equals this resource string, the session is treated
                            // as expired. Local owner data is cleared and LoginActivity starts
                            // with CLEAR_TASK and NEW_TASK, which removes this screen from the
                            // back stack.
                            if (model.message == getString(R.string.respon_message_login_again)) {
                                Toast.makeText(applicationContext, model.message, Toast.LENGTH_LONG).show()
                                ownerPreference.logOut()
                                val intent = Intent(applicationContext, LoginActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                            } else {
                                // Any other failure message is shown as it is, and the screen
                                // stays open.
                                _binding?.let { Snackbar.make(it.root, model.message, Snackbar.LENGTH_LONG).show() }
                            }
                        }
                        Log.d(tagLog, result)
                    } catch (e: Exception){
                        dialog.dismiss()
                        Log.e(tagLog, e.message.toString())
                        _binding?.let { Snackbar.make(it.root, getString(R.string.message_error_code_300), Snackbar.LENGTH_LONG).show() }
                    }
                }

                override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                    dialog.dismiss()
                    Log.e(tagLog, statusCode.toString() + error)
                    // Status 0 is reported when no HTTP status came back at all; any other status
                    // gets the message with a code.
                    if (statusCode == 0){
                        _binding?.let { Snackbar.make(it.root, "Koneksi anda bermasalah... coba lagi nanti", Snackbar.LENGTH_LONG).show() }
                    } else {
                        _binding?.let { Snackbar.make(it.root, "Maaf koneksi bermasalah kode 100", Snackbar.LENGTH_LONG).show() }
                    }
                }
            })
        }
    }

    /**
     * Forces the soft keyboard visible only if the view actually took focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * currentFocus is null when no view holds focus, and then there is nothing to hide.
     */
    private fun hideKeyboard() {
        val view = currentFocus
        if (view != null) {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs before the binding is cleared; setting _binding to null makes late network
        // callbacks skip their Snackbars.
        hideKeyboard()
        _binding = null
    }
}
