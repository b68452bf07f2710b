/*
 * Runs a two-step password reset for an owner account: the user first asks for a code sent to an
 * email, then submits the email, code and new password. Each step checks its input locally, shows
 * a loading dialog that the user cannot cancel, and posts form parameters with AsyncHttpClient.
 * Every callback path dismisses the dialog before reporting the server's message or an error in a
 * Snackbar. The email field can be prefilled from the launching intent, and only a confirmed
 * password change closes the screen. The binding exists from onCreate until onDestroy, so code
 * that uses the binding must run between them.
 */
package amat.juragankost.online.ui.user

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
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams
import cz.msebera.android.httpclient.Header

class ForgetPasswordActivity : AppCompatActivity() {

    /**
     * Backing field for the view binding; it is null before onCreate and after onDestroy.
     */
    private var _binding: ActivityForgetPasswordBinding? = null
    /**
     * Throws a NullPointerException if read while _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Built once in onCreate and reused by both requests; setCancelable(false) means it closes
     * only when a callback dismisses it.
     */
    private lateinit var _progressDialog:AlertDialog

    companion object {
        /**
         * Intent key for an optional email string that prefills the email field.
         */
        const val EXTRA_EMAIL = "extra_email"
        const val TAG = "forgetPassword"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding =  ActivityForgetPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        _progressDialog = AlertDialog.Builder(this).apply {
            setCancelable(false)
            setView(R.layout.layout_loading_dialog)
        }.create()

        binding.imageViewBack.setOnClickListener {
            finish()
        }

        // With no extras or no such key, null is passed and the field stays empty.
        binding.textInputEditTextEmail.setText(intent.extras?.getString(EXTRA_EMAIL))

        binding.textViewGetCode.setOnClickListener {
            sendCode()
        }

        binding.buttonSave.setOnClickListener {
            changePassword()
        }
    }

    private fun sendCode(){
        hideKeyboard()
        val textInputEditTextEmail = binding.textInputEditTextEmail

        // The text is trimmed first, so input made only of spaces counts as empty.
        if(textInputEditTextEmail.text.toString().trim().isEmpty()){
            textInputEditTextEmail.error = getString(R.string.err_msg_email_empty)
            requestFocus(textInputEditTextEmail)
            Snackbar.make(findViewById(R.id.layoutMain),getString(R.string.err_msg_email_empty),Snackbar.LENGTH_SHORT).show()
            return
        }

        // The same trimmed text that is checked here is the value sent as "email".
        if(!isEmailValid(textInputEditTextEmail.text.toString().trim())){
            textInputEditTextEmail.error = getString(R.string.err_msg_email_not_valid)
            requestFocus(textInputEditTextEmail)
            Snackbar.make(findViewById(R.id.layoutMain),getString(R.string.err_msg_email_not_valid), Snackbar.LENGTH_SHORT).show()
            return
        }

        val requestParams = RequestParams()
        requestParams.put("email",textInputEditTextEmail.text.toString().trim())

        val asyncHttpClient = AsyncHttpClient()

        // Shown just before the post so that it covers the whole request; both onSuccess and
        // onFailure dismiss it on every branch.
        _progressDialog.show()

        asyncHttpClient.post("https://api.example/api/owner/code_forget_password",requestParams, object : AsyncHttpResponseHandler() {
            // The server's message is shown whatever its status field says, because this step only
            // reports whether a code was sent.
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    _progressDialog.dismiss()
                    val result = String(responseBody)
                    Log.d(TAG, result)
                    val responseModel = Gson().fromJson(result,ResponseModel::class.java)
                    Snackbar.make(findViewById(R.id.layoutMain), responseModel.message,Snackbar.LENGTH_LONG).show()
                }catch (e:Exception){
                    _progressDialog.dismiss()
                    Log.e(TAG, "error send code" + e.message)
                    Snackbar.make(findViewById(R.id.layoutMain), getString(R.string.message_error_code_300),Snackbar.LENGTH_LONG).show()

                }

            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                _progressDialog.dismiss()
                // Status 0 means no HTTP status was received and is treated as a connection
                // problem; any other failing status gets the code-100 message.
                if(statusCode == 0){
                    Snackbar.make(findViewById(R.id.layoutMain), "Koneksi anda bermasalah\n Coba lagi",Snackbar.LENGTH_LONG).show()
                } else {
                    Snackbar.make(findViewById(R.id.layoutMain), "Maaf koneksi bermasalah kode 100",Snackbar.LENGTH_LONG).show()
                }

                Log.e(TAG, "error send code" +statusCode + error)

            }

        })
    }

    /**
     * Checks run in a fixed order (email empty, email format, code, password). Only the first
     * failing field gets an error, focus and a Snackbar.
     */
    private fun changePassword(){
        hideKeyboard()
        val textInputEditTextEmail = binding.textInputEditTextEmail
        val textInputEditTextCode = binding.textInputEditTextCode
        val textInputEditTextNewPassword = binding.textInputEditTextPassword

        if(textInputEditTextEmail.text.toString().trim().isEmpty()){
            textInputEditTextEmail.error = getString(R.string.err_msg_email_empty)
            requestFocus(textInputEditTextEmail)
            Snackbar.make(findViewById(R.id.layoutMain),getString(R.string.err_msg_email_empty),Snackbar.LENGTH_SHORT).show()
            return
        } else if(!isEmailValid(textInputEditTextEmail.text.toString().trim())){
            textInputEditTextEmail.error = getString(R.string.err_msg_email_not_valid)
            requestFocus(textInputEditTextEmail)
            Snackbar.make(findViewById(R.id.layoutMain),getString(R.string.err_msg_email_not_valid), Snackbar.LENGTH_SHORT).show()
            return
        } else if(textInputEditTextCode.text.toString().trim().isEmpty()){
            textInputEditTextCode.error = getString(R.string.err_msg_code_empty)
            requestFocus(textInputEditTextCode)
            Snackbar.make(findViewById(R.id.layoutMain),getString(R.string.err_msg_code_empty), Snackbar.LENGTH_SHORT).show()
            return
        } else if(textInputEditTextNewPassword.text.toString().trim().isEmpty()){
            textInputEditTextNewPassword.error = getString(R.string.err_msg_password_empty)
            requestFocus(textInputEditTextNewPassword)
            Snackbar.make(findViewById(R.id.layoutMain),getString(R.string.err_msg_password_empty), Snackbar.LENGTH_SHORT).show()
            return
        }

        val requestParams = RequestParams()
        requestParams.put("email",textInputEditTextEmail.text.toString().trim())
        // The password is trimmed and then hashed with md5 before it is sent, so " abc " and "abc"
        // produce the same value.
        requestParams.put("new_password", md5(textInputEditTextNewPassword.text.toString().trim()))
        requestParams.put("code",textInputEditTextCode.text.toString().trim())

        val asyncHttpClient = AsyncHttpClient()
        _progressDialog.show()

        asyncHttpClient.post("https://api.example/api/owner/change_password_forget",requestParams, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    _progressDialog.dismiss()
                    val result = String(responseBody)
                    Log.d(TAG, result)
                    val responseModel = Gson().fromJson(result,ResponseModel::class.java)
                    // A Toast on the application context is used on success because finish()
                    // follows at once; a Snackbar would be tied to a screen that is closing.
                    if(responseModel.status){
                        Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                        finish()
                    } else {
                        // When status is false the screen stays open and shows the server's
                        // message, so the user can correct the code or email.
                        Snackbar.make(findViewById(R.id.layoutMain), responseModel.message,Snackbar.LENGTH_LONG).show()
                    }
                }catch (e: Exception){
                    _progressDialog.dismiss()
                    Log.e(TAG, "error change password" + e.message)
                    Snackbar.make(findViewById(R.id.layoutMain), getString(R.string.message_error_code_300),Snackbar.LENGTH_LONG).show()

                }
            }

            // The network-failure branch is the same as sendCode's, apart from the
            // connection-problem text.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                _progressDialog.dismiss()

                if(statusCode == 0){
                    Snackbar.make(findViewById(R.id.layoutMain), "Koneksi anda bermasalah... coba lagi nanti",Snackbar.LENGTH_LONG).show()
                } else {
                    Snackbar.make(findViewById(R.id.layoutMain), "Maaf koneksi bermasalah kode 100",Snackbar.LENGTH_LONG).show()
                }

                Log.e(TAG, "error change password" + statusCode + error)
            }

        })
    }

    /**
     * The keyboard is forced visible only when the view accepts focus. The soft input mode stays
     * on the window for later fields.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }
    /**
     * Does nothing when no view has focus; otherwise the keyboard is hidden using the focused
     * view's window token.
     */
    private fun hideKeyboard(){
        val view = this.currentFocus
        view?.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken,0)
        }
    }

    /**
     * The keyboard is hidden before the binding is released, so that the binding is not used after
     * it is cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        _binding = null
    }
}
