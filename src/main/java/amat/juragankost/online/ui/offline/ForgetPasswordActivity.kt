/*
 * Runs a two-step password reset: the user first asks the server to send a code to an email
 * address, then submits that email, the code and a new password. Each step checks its fields in a
 * fixed order and stops at the first failure with an inline error, focus on the field and a
 * snackbar. Only then does it post form parameters with AsyncHttpClient, showing a non-cancelable
 * loading dialog until a callback arrives. Gson parses replies into ResponseModel, and only a
 * reset that comes back with a true status closes the screen.
 */
package amat.juragankost.online.ui.offline

import amat.juragankost.R
import amat.juragankost.databinding.ActivityForgetPasswordBinding
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.utils.isEmailValid
import amat.juragankost.online.utils.md5
import android.content.Context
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

class ForgetPasswordActivity : AppCompatActivity() {
    private var _binding: ActivityForgetPasswordBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreate sets it or after onDestroy
     * clears it.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onCreate before any click listener exists, so both request methods can show and
     * dismiss it without an initialization check.
     */
    private lateinit var _progressDialog: AlertDialog

    companion object {
        const val TAG = "forgetPassword"
        /**
         * Intent key whose value prefills the email field; without extras, getString yields null
         * and the field starts empty.
         */
        const val EXTRA_EMAIL = "extra_email"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityForgetPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val builder = AlertDialog.Builder(this)
        // With cancel disabled, back presses and outside taps cannot close the dialog, so only the
        // request callbacks dismiss it.
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
        _progressDialog = builder.create()

        binding.imageViewBack.setOnClickListener { finish() }

        binding.textInputEditTextEmail.setText(intent.extras?.getString(EXTRA_EMAIL))

        binding.textViewGetCode.setOnClickListener { sendCode() }
        binding.buttonSave.setOnClickListener { changePassword() }

    }

    /**
     * Requests a reset code for the typed email and shows the server's message whatever its
     * status, since this step does not branch on the reply.
     */
    private fun sendCode(){
        hideKeyboard()
        val email: TextInputEditText = binding.textInputEditTextEmail

        // The empty check comes before the format check so a blank field gets the "empty" message
        // rather than "not valid".
        if (email.text.toString().trim().isEmpty()) {
            email.error = getString(R.string.err_msg_email_empty)
            requestFocus(email)
            val snackbar = Snackbar
                .make(
                    findViewById(R.id.layoutMain),
                    getString(R.string.err_msg_email_empty),
                    Snackbar.LENGTH_SHORT
                )
            snackbar.show()
            return
        }
        if (!isEmailValid(email.text.toString().trim())) {
            email.error = getString(R.string.err_msg_email_not_valid)
            requestFocus(email)
            val snackbar = Snackbar
                .make(
                    findViewById(R.id.layoutMain),
                    getString(R.string.err_msg_email_not_valid),
                    Snackbar.LENGTH_SHORT
                )
            snackbar.show()
            return
        }
        val params  = RequestParams()

        // The trimmed value is sent, the same string that passed validation.
        params.put("email", email.text.toString().trim())

        val httpClient = AsyncHttpClient()

        // Shown just before the post; every path through onSuccess and onFailure dismisses it.
        _progressDialog.show()
        httpClient.post("https://api.example/api/offline/user/code_forget_password", params, object :
            AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                // A body that Gson cannot parse into ResponseModel lands in the catch, which shows
                // the generic code-300 message instead.
                try {
                    _progressDialog.dismiss()
                    // Decodes the raw bytes with the platform default charset before logging and
                    // parsing.
                    val result = String(responseBody)

                    Log.d(TAG, result)

                    val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                    val snackbar = Snackbar
                        .make(
                            findViewById(R.id.layoutMain),
                            responseModel.message, Snackbar.LENGTH_LONG
                        )
                    snackbar.show()
                } catch (e: Exception) {
                    // Dismissed again here because the catch path does not reuse the try block's
                    // dismissal.
                    _progressDialog.dismiss()
                    Log.e(TAG, "error send code" + e.message)
                    val snackbar = Snackbar
                        .make(
                            findViewById(R.id.layoutMain),
                            getString(R.string.message_error_code_300), Snackbar.LENGTH_LONG
                        )
                    snackbar.show()
                }

            }

            // Failure callback; a status of 0 gets the retry message, and any other code gets the
            // fixed "kode 100" message.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                _progressDialog.dismiss()
                if(statusCode == 0){
                    val snackbar = Snackbar
                        .make(
                            findViewById(R.id.layoutMain),
                            "Koneksi anda bermasalah\n Coba lagi", Snackbar.LENGTH_LONG
                        )
                    snackbar.show()
                } else {
                    val snackbar = Snackbar
                        .make(
                            findViewById(R.id.layoutMain),
                            "Maaf koneksi bermasalah kode 100", Snackbar.LENGTH_LONG
                        )
                    snackbar.show()
                }
                Log.e(TAG, "error send code" + statusCode + error)
            }
        })


    }

    /**
     * Sends email, code and new password to reset the password; validation order is email empty,
     * email format, code empty, password empty, and the first failure returns.
     */
    private fun changePassword(){
        hideKeyboard()
        val email: TextInputEditText = binding.textInputEditTextEmail
        val code: TextInputEditText =  binding.textInputEditTextCode
        val newPassword: TextInputEditText  = binding.textInputEditTextPassword

        if (email.text.toString().trim().isEmpty()) {
            email.error = getString(R.string.err_msg_email_empty)
            requestFocus(email)
            val snackbar = Snackbar
                .make(
                    findViewById(R.id.layoutMain),
                    getString(R.string.err_msg_email_empty),
                    Snackbar.LENGTH_SHORT
                )
            snackbar.show()
            return
        }
        if (!isEmailValid(email.text.toString().trim())) {
            email.error = getString(R.string.err_msg_email_not_valid)
            requestFocus(email)
            val snackbar = Snackbar
                .make(
                    findViewById(R.id.layoutMain),
                    getString(R.string.err_msg_email_not_valid),
                    Snackbar.LENGTH_SHORT
                )
            snackbar.show()
            return
        }
        if (code.text.toString().trim().isEmpty()) {
            code.error = getString(R.string.err_msg_code_empty)
            requestFocus(code)
            val snackbar = Snackbar
                .make(
                    findViewById(R.id.layoutMain),
                    getString(R.string.err_msg_code_empty),
                    Snackbar.LENGTH_SHORT
                )
            snackbar.show()
            return
        }
        // The password is only checked for being non-blank; no length or strength rule applies
        // here.
        if (newPassword.text.toString().trim().isEmpty()) {
            newPassword.error = getString(R.string.err_msg_password_empty)
            requestFocus(newPassword)
            val snackbar = Snackbar
                .make(
                    findViewById(R.id.layoutMain),
                    getString(R.string.err_msg_password_empty),
                    Snackbar.LENGTH_SHORT
                )
            snackbar.show()
            return
        }

        val params  = RequestParams()

        params.put("email", email.text.toString().trim())
        // The trimmed password is hashed before sending, so " abc " and "abc" produce the same md5
        // value.
        params.put("new_password", md5(newPassword.text.toString().trim()))
        params.put("code", code.text.toString().trim())

        val httpClient = AsyncHttpClient()

        _progressDialog.show()
        httpClient.post("https://api.example/api/offline/user/change_password_forget", params, object :
            AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    _progressDialog.dismiss()
                    val result = String(responseBody)

                    Log.d(TAG, result)

                    val responseModel = Gson().fromJson(result, ResponseModel::class.java)

                    // Only a true status ends the flow; a false status keeps the screen open with
                    // the server's message so the user can correct the code or email.
                    if(responseModel.status){
                        // Uses the application context so the toast stays visible after finish()
                        // closes this activity.
                        Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                        finish()
                    } else {
                        val snackbar = Snackbar
                            .make(
                                findViewById(R.id.layoutMain),
                                responseModel.message, Snackbar.LENGTH_LONG
                            )
                        snackbar.show()
                    }

                } catch (e: Exception) {
                    _progressDialog.dismiss()
                    Log.e(TAG, "error change password" + e.message)
                    val snackbar = Snackbar
                        .make(
                            findViewById(R.id.layoutMain),
                            getString(R.string.message_error_code_300), Snackbar.LENGTH_LONG
                        )
                    snackbar.show()
                }

            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                _progressDialog.dismiss()
                // Same split as in sendCode: 0 gets a connection message, and any other status
                // gets the fixed "kode 100" text.
                if(statusCode == 0){
                    val snackbar = Snackbar
                        .make(
                            findViewById(R.id.layoutMain),
                            "Koneksi anda bermasalah... coba lagi nanti", Snackbar.LENGTH_LONG
                        )
                    snackbar.show()
                } else {
                    val snackbar = Snackbar
                        .make(
                            findViewById(R.id.layoutMain),
                            "Maaf koneksi bermasalah kode 100", Snackbar.LENGTH_LONG
                        )
                    snackbar.show()
                }
                Log.e(TAG, "error change password" + statusCode + error)
            }
        })

    }

    /**
     * Forces the soft keyboard visible only when the view actually accepted focus; otherwise the
     * window mode is left unchanged.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            )
        }
    }

    private fun hideKeyboard() {
        // With no focused view there is no window token to hide the keyboard from, so the method
        // returns without doing anything.
        val view: View = currentFocus ?: return
        val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A flags value of 0 requests an unconditional hide.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the keyboard before the views are released, while currentFocus can still resolve.
        hideKeyboard()
        // Clearing the binding drops the references to the layout's views; any later read of
        // binding throws.
        _binding = null
    }
}
