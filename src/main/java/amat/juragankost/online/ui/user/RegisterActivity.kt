/*
 * Runs a registration screen that collects a name, phone number, optional referral code, email and
 * password, with the email and password each typed twice. A click on the register button hides the
 * keyboard and runs register(), which checks the fields in a fixed order and stops at the first
 * failure, marking that field, focusing it and showing a snackbar. Once every check passes, it
 * posts the form with AsyncHttpClient and parses the reply into ResponseModel with Gson. The view
 * binding is set in onCreate and cleared in onDestroy, and the register button and progress layout
 * swap visibility to show whether a request is in flight.
 */
package amat.juragankost.online.ui.user

import amat.juragankost.R
import amat.juragankost.databinding.ActivityRegisterBinding
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.utils.isEmailValid
import amat.juragankost.online.utils.md5
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams
import cz.msebera.android.httpclient.Header

class RegisterActivity : AppCompatActivity() {

    /**
     * Null before onCreate and after onDestroy, so the non-null binding getter throws if it is
     * read at those times.
     */
    private var _binding: ActivityRegisterBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding has to be inflated before setContentView and before any listener reads its
        // views.
        _binding =  ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.imageViewBack.setOnClickListener { finish() }
        binding.buttonBack.setOnClickListener { finish() }

        // The keyboard is hidden first, but a failed check in register() can show it again through
        // requestFocus.
        binding.buttonRegister.setOnClickListener {
            hideKeyboard()
            register()
        }
    }

    /**
     * Checks run in this order: name, phone, email empty, email format, repeat email empty, repeat
     * email format, password empty, repeat password empty, email match, password match. For
     * example, two valid but different emails pass the first eight checks and fail at the email
     * match. The referral code is never checked, so it may be empty.
     */
    private fun register() {
        val textInputEditTextName = binding.textInputEditTextName
        val textInputEditTextNoHp = binding.textInputEditTextNoHp
        val textInputEditTextRefferalCode = binding.textInputEditTextRefferalCode
        val textInputEditTextEmail = binding.textInputEditTextEmail
        val textInputEditTextRepeatEmail = binding.textInputEditTextRepeatEmail
        val textInputEditTextPassword = binding.textInputEditTextPassword
        val textInputEditTextRepeatPassword = binding.textInputEditTextRepeatPassword


        if (textInputEditTextName.text.toString().trim().isEmpty()){
            textInputEditTextName.error = this.getString(R.string.err_msg_name_empty)
            requestFocus(textInputEditTextName)
            Snackbar.make(
                binding.root,
                this.getString(R.string.err_msg_name_empty),
                Snackbar.LENGTH_LONG
            ).show()
            return
        }

        if (textInputEditTextNoHp.text.toString().trim().isEmpty()){
            textInputEditTextNoHp.error = this.getString(R.string.err_msg_phone_empty)
            requestFocus(textInputEditTextNoHp)
            Snackbar.make(
                binding.root,
                this.getString(R.string.err_msg_phone_empty),
                Snackbar.LENGTH_LONG
            ).show()
            return
        }

        if (textInputEditTextEmail.text.toString().trim().isEmpty()){
            textInputEditTextEmail.error = this.getString(R.string.err_msg_email_empty)
            requestFocus(textInputEditTextEmail)
            Snackbar.make(
                binding.root,
                this.getString(R.string.err_msg_email_empty),
                Snackbar.LENGTH_LONG
            ).show()
            return
        }

        // The rules live in the isEmailValid extension; here only a false result matters, and it
        // stops the flow.
        if (textInputEditTextEmail.text.toString().trim().isEmailValid().not()){
            textInputEditTextEmail.error = this.getString(R.string.err_msg_email_not_valid)
            requestFocus(textInputEditTextEmail)
            Snackbar.make(
                binding.root,
                this.getString(R.string.err_msg_email_not_valid),
                Snackbar.LENGTH_LONG
            ).show()
            return
        }

        if (textInputEditTextRepeatEmail.text.toString().trim().isEmpty()){
            textInputEditTextRepeatEmail.error = this.getString(R.string.err_msg_email_empty)
            requestFocus(textInputEditTextRepeatEmail)
            Snackbar.make(
                binding.root,
                this.getString(R.string.err_msg_email_empty),
                Snackbar.LENGTH_LONG
            ).show()
            return
        }

        if (textInputEditTextRepeatEmail.text.toString().trim().isEmailValid().not()){
            textInputEditTextRepeatEmail.error = this.getString(R.string.err_msg_email_not_valid)
            requestFocus(textInputEditTextRepeatEmail)
            Snackbar.make(
                binding.root,
                this.getString(R.string.err_msg_email_not_valid),
                Snackbar.LENGTH_LONG
            ).show()
            return
        }

        if (textInputEditTextPassword.text.toString().trim().isEmpty()){
            textInputEditTextPassword.error = this.getString(R.string.err_msg_password_empty)
            requestFocus(textInputEditTextPassword)
            Snackbar.make(
                binding.root,
                this.getString(R.string.err_msg_password_empty),
                Snackbar.LENGTH_LONG
            ).show()
            return
        }

        if (textInputEditTextRepeatPassword.text.toString().trim().isEmpty()){
            textInputEditTextRepeatPassword.error = this.getString(R.string.err_msg_password_empty)
            requestFocus(textInputEditTextRepeatPassword)
            Snackbar.make(
                binding.root,
                this.getString(R.string.err_msg_password_empty),
                Snackbar.LENGTH_LONG
            ).show()
            return
        }

        if (textInputEditTextRepeatEmail.text.toString().trim() != textInputEditTextEmail.text.toString().trim()){
            textInputEditTextRepeatEmail.error = this.getString(R.string.err_msg_repeat_email_wrong)
            requestFocus(textInputEditTextRepeatEmail)
            Snackbar.make(
                binding.root,
                this.getString(R.string.err_msg_repeat_email_wrong),
                Snackbar.LENGTH_LONG
            ).show()
            return
        }

        // Trimming also applies to the value sent below, so leading and trailing spaces never
        // reach the hash.
        if (textInputEditTextRepeatPassword.text.toString().trim() != textInputEditTextPassword.text.toString().trim()){
            textInputEditTextRepeatPassword.error = this.getString(R.string.err_msg_repeat_password_wrong)
            requestFocus(textInputEditTextRepeatPassword)
            Snackbar.make(
                binding.root,
                this.getString(R.string.err_msg_repeat_password_wrong),
                Snackbar.LENGTH_LONG
            ).show()
            return
        }

        // Swapping the button for the progress layout blocks a second submission while this
        // request runs. Each callback below restores either the button or the back button.
        binding.buttonRegister.visibility = View.GONE
        binding.layoutProgress.visibility = View.VISIBLE
        val params = RequestParams()
        params.put("name", textInputEditTextName.text.toString().trim())
        params.put("number_wa", textInputEditTextNoHp.text.toString().trim())
        params.put("email", textInputEditTextEmail.text.toString().trim())
        // The trimmed password is sent only as its md5 hash, computed by the md5 extension.
        params.put("password", textInputEditTextPassword.text.toString().trim().md5())
        // Sent even when blank, as an empty value.
        params.put("source_referral_code", textInputEditTextRefferalCode.text.toString().trim())

        val url = "https://apix.rentals.example/api/owner/register"
        // A new client is created for each submission. The handler below is built on the main
        // thread, so the library delivers its callbacks there, and they can touch views directly.
        val client = AsyncHttpClient()
        client.post(
            url, params,  object : AsyncHttpResponseHandler() {
                // The body is decoded with the platform default charset and parsed as
                // ResponseModel. When status is true, the register button stays hidden and the
                // back button appears, so the user can only leave. When status is false, the
                // button returns so the user can correct the fields and retry. Both branches show
                // the server's message.
                override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                    try {
                        val result = String(responseBody)
                        val resp = Gson().fromJson(
                            result,
                            ResponseModel::class.java
                        )
                        if (resp.status){
                            binding.buttonRegister.visibility = View.GONE
                            binding.layoutProgress.visibility = View.GONE

                            binding.buttonBack.visibility = View.VISIBLE
                            Snackbar.make(
                                binding.root,
                                resp.message,
                                Snackbar.LENGTH_LONG
                            ).show()
                        }else{
                            binding.buttonRegister.visibility = View.VISIBLE
                            binding.layoutProgress.visibility = View.GONE

                            Snackbar.make(
                                binding.root,
                                resp.message,
                                Snackbar.LENGTH_LONG
                            ).show()
                        }
                        Log.d("regis", result)
                    } catch (e: Exception) {
                        Log.e("regis", "error regis"+e.message.toString())
                        Snackbar.make(
                            binding.root,
                            this@RegisterActivity.getString(R.string.message_error_code_300),
                            Snackbar.LENGTH_LONG
                        ).show()
                        binding.buttonRegister.visibility = View.VISIBLE
                        binding.layoutProgress.visibility = View.GONE
                    }
                }

                // In this library, statusCode 0 means no HTTP response arrived, for example a
                // connection failure or timeout. Any other code means the server answered with an
                // error status, which gets the second fixed message.
                override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                    Log.e("regis", "error regis"+statusCode.toString()+error.toString())
                    // Returns early once onDestroy has cleared the binding, because a reply can
                    // arrive after the screen is gone.
                    if (_binding == null) return
                    if (statusCode == 0){
                        Snackbar.make(
                            binding.root,
                            "Koneksi anda bermasalah coba lagi nanti",
                            Snackbar.LENGTH_LONG
                        ).show()
                    }else{
                        Snackbar.make(
                            binding.root,
                            "Maaf koneksi bermasalah kode 100",
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                    binding.buttonRegister.visibility = View.VISIBLE
                    binding.layoutProgress.visibility = View.GONE
                }
            }
        )
    }

    /**
     * The soft input mode changes only when the view actually takes focus. The mode then stays on
     * the window, so the keyboard keeps opening until something else changes it.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            )
        }
    }

    /**
     * Uses whichever view currently holds focus and does nothing when no view has focus.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val imm =
                this.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs before the binding is cleared and dismisses any keyboard left open by requestFocus.
        hideKeyboard()
        _binding =  null
    }
}
