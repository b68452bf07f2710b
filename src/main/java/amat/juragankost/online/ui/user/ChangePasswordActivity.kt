/*
 * Lets a logged-in owner change their password by checking three input fields in a fixed order,
 * then posting the current and new password values with the owner's stored token and acting on the
 * JSON reply. onCreate loads the owner from OwnerPreference and builds a loading dialog that
 * cannot be cancelled. save is the only path to the network call. The dialog is shown before the
 * request, and every callback branch dismisses it. The view binding is cleared in onDestroy, so
 * the callbacks reach the root view only through _binding and return early once it is null.
 */
package amat.juragankost.online.ui.user

import amat.juragankost.R
import amat.juragankost.databinding.ActivityChangePasswordBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.utils.OwnerPreference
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
     * Non-null view of _binding; it throws if read after onDestroy has cleared the backing field,
     * so async code uses _binding directly.
     */
    private val binding get() = _binding!!
    private var _binding: ActivityChangePasswordBinding? = null
    private val tagLog = "changePassword"

    /**
     * These three are assigned in onCreate and must be set before save runs.
     */
    private lateinit var ownerPreference: OwnerPreference
    private lateinit var owner: OwnerEntity
    private lateinit var progressDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ownerPreference = OwnerPreference(applicationContext)
        owner = ownerPreference.owner

        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
        progressDialog = builder.create()

        binding.imageViewBack.setOnClickListener {
            finish()
        }

        binding.buttonSave.setOnClickListener {
            save()
        }
    }

    private fun save() {

        // Closes the soft keyboard before any error is shown; requestFocus below may reopen it for
        // the failing field.
        hideKeyboard()

        val passwordBaru = binding.textInputEditTextNewPassword
        val passwordBaruUlang = binding.textInputEditTextRepeatNewPassword
        val passwordLama = binding.textInputEditTextCurrentPassword

        // Only the first failing check runs. For example, if all three fields are empty, only the
        // current-password field gets an error and focus.
        when {

            passwordLama.text.toString().trim().isEmpty() -> {
                passwordLama.error = getString(R.string.err_msg_password_empty)
                requestFocus(passwordLama)
                Snackbar.make(binding.root, getString(R.string.err_msg_password_empty), Snackbar.LENGTH_LONG)
                    .show()
            }

            passwordBaru.text.toString().trim().isEmpty() -> {
                passwordBaru.error = getString(R.string.err_msg_password_empty)
                requestFocus(passwordBaru)
                Snackbar.make(binding.root, getString(R.string.err_msg_password_empty), Snackbar.LENGTH_LONG)
                    .show()
            }

            passwordBaruUlang.text.toString().trim().isEmpty() -> {
                passwordBaruUlang.error = getString(R.string.err_msg_password_empty)
                requestFocus(passwordBaruUlang)
                Snackbar.make(binding.root, getString(R.string.err_msg_password_empty), Snackbar.LENGTH_LONG)
                    .show()
            }

            // Both sides are trimmed before comparing, so "abc " and "abc" count as a match.
            passwordBaruUlang.text.toString().trim() != passwordBaru.text.toString().trim() -> {
                passwordBaruUlang.error = getString(R.string.err_msg_repeat_password_wrong)
                requestFocus(passwordBaruUlang)
                Snackbar.make(binding.root, getString(R.string.err_msg_repeat_password_wrong), Snackbar.LENGTH_LONG)
                    .show()
            }

            else -> {

                val params = RequestParams()
                // The trimmed text goes through md5 before being put into params, so the raw field
                // text is never added to the request.
                params.put("current_password", md5(passwordLama.text.toString().trim()))
                params.put("new_password", md5(passwordBaru.text.toString().trim()))

                val asyncHttpClient = AsyncHttpClient()
                // The dialog is shown before posting, and because it cannot be cancelled, the save
                // button cannot be tapped again until a callback dismisses it.
                progressDialog.show()

                // The token comes from the owner loaded once in onCreate, not re-read on each
                // save.
                asyncHttpClient.addHeader("Authorization", owner.token)
                asyncHttpClient.post(
                    "https://api.example/api/owner/change_password",
                    params,
                    object : AsyncHttpResponseHandler() {

                        override fun onSuccess(
                            statusCode: Int, headers: Array<Header>,
                            responseBody: ByteArray
                        ) {

                            try {

                                // The bytes are decoded with the platform default charset before
                                // Gson parses them into ResponseModel.
                                val result = String(responseBody)
                                val responseModel = Gson().fromJson(result, ResponseModel::class.java)

                                progressDialog.dismiss()

                                // The toast uses applicationContext, so it stays visible after
                                // finish() closes this screen.
                                if (responseModel.status) {
                                    Toast.makeText(
                                        applicationContext,
                                        responseModel.message,
                                        Toast.LENGTH_LONG
                                    ).show()

                                    finish()

                                } else {
                                    // Requires an exact match between the server message and the
                                    // string resource; any other failure message falls through to
                                    // a Snackbar.
                                    if(responseModel.message == getString(R.string.respon_message_login_again)){
                                        Toast.makeText(
                                            applicationContext,
                                            responseModel.message,
                                            Toast.LENGTH_LONG
                                        ).show()

                                        ownerPreference.logOut()
                                        val intent = Intent(applicationContext, LoginActivity::class.java)
                                        // CLEAR_TASK with NEW_TASK empties the current task, so
                                        // LoginActivity becomes its only activity and this screen
                                        // is removed without calling finish().
                                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                        startActivity(intent)
                                    }else{
                                        // If the activity was destroyed while the request was in
                                        // flight, _binding is null and the callback returns
                                        // without showing anything.
                                        Snackbar.make(
                                            _binding?.root ?: return,
                                            responseModel.message,
                                            Snackbar.LENGTH_LONG
                                        )
                                            .show()
                                    }

                                }


                                // Logged only when parsing and the branch above completed without
                                // throwing.
                                Log.d(tagLog, result)

                            } catch (e: Exception) {
                                // Reached when the body is not valid JSON for ResponseModel, or
                                // when any later step throws. The dialog is dismissed here too, in
                                // case parsing failed before the earlier dismiss ran.
                                progressDialog.dismiss()
                                Log.e(tagLog, e.message.toString())
                                Snackbar.make(
                                    _binding?.root ?: return,
                                    getString(R.string.message_error_code_300),
                                    Snackbar.LENGTH_LONG
                                ).show()
                            }

                        }

                        override fun onFailure(
                            statusCode: Int, headers: Array<Header>?,
                            responseBody: ByteArray?, error: Throwable?
                        ) {
                            progressDialog.dismiss()
                            Log.e(tagLog, "" + statusCode + error)

                            // Status 0 gets one fixed message, and any other failing status gets a
                            // second one, which includes a code number.
                            if (statusCode == 0) {
                                Snackbar.make(
                                    _binding?.root ?: return,
                                    "Koneksi anda bermasalah... coba lagi nanti",
                                    Snackbar.LENGTH_LONG
                                ).show()

                            } else {
                                Snackbar.make(
                                    _binding?.root ?: return,
                                    "Maaf koneksi bermasalah kode 100",
                                    Snackbar.LENGTH_LONG
                                ).show()
                            }

                        }
                    })

            }
        }

    }

    /**
     * Sets the window to keep the soft keyboard visible only when the view actually accepted
     * focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            )
        }
    }

    /**
     * Does nothing when no view currently has focus, since there is then no window token to close
     * the keyboard against.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Hides the keyboard, then nulls the binding so any late HTTP callback finds _binding null and
     * returns early.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        _binding = null
    }

}
