/*
 * Runs the owner registration screen. It checks name, phone, email with its repeat and password
 * with its repeat, in a fixed order, and stops at the first failure. When every check passes, the
 * register button is swapped for a progress layout. The form then posts name, number_wa, email and
 * an md5 of the password to the register endpoint. On status true the register button stays hidden
 * and the back button appears. On status false, a parse error or a failure the button returns so
 * the user can try again. Both callbacks return early once the binding has been cleared in
 * onDestroy.
 */
package amat.juragankost.online.ui.offline

import amat.juragankost.R
import amat.juragankost.databinding.ActivityRegisterOfflineBinding
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.utils.isEmailValid
import amat.juragankost.online.utils.md5

import android.app.Service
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
     * Valid only between onCreate and onDestroy; the getter throws once the field is null.
     */
    private var _binding: ActivityRegisterOfflineBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityRegisterOfflineBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // The image and the back button both just finish the activity.
        binding.imageViewBack.setOnClickListener {
            finish()
        }
        binding.buttonBack.setOnClickListener {
            finish()
        }
        binding.buttonRegister.setOnClickListener {
            // The keyboard is hidden first, though a failing check forces it visible again through
            // requestFocus.
            hideKeyboard()
            register()
        }
    }

    /**
     * Each field is trimmed before it is checked, so a name of only spaces counts as empty.
     */
    private fun register() {
        val inputName = binding.textInputEditTextName
        val inputNumber = binding.textInputEditTextNoHp
        val inputUserName = binding.textInputEditTextEmail
        val inputRepeatUserName = binding.textInputEditTextRepeatEmail
        val inputPassword = binding.textInputEditTextPassword
        val inputRepeatPassword = binding.textInputEditTextRepeatPassword

        if (inputName.text.toString().trim().isEmpty()) {
            inputName.error = getString(R.string.err_msg_name_empty)
            requestFocus(inputName)
            Snackbar.make(binding.root, getString(R.string.err_msg_name_empty), Snackbar.LENGTH_LONG).show()
            return
        }

        if (inputNumber.text.toString().trim().isEmpty()) {
            inputNumber.error = getString(R.string.err_msg_phone_empty)
            requestFocus(inputNumber)
            Snackbar.make(binding.root, getString(R.string.err_msg_phone_empty), Snackbar.LENGTH_LONG).show()
            return
        }

        if (inputUserName.text.toString().trim().isEmpty()) {
            inputUserName.error = getString(R.string.err_msg_email_empty)
            requestFocus(inputUserName)
            Snackbar.make(binding.root, getString(R.string.err_msg_email_empty), Snackbar.LENGTH_LONG).show()
            return
        }

        // Only the format is checked here; the two emails are compared further down.
        if (!isEmailValid(inputUserName.text.toString().trim())) {
            inputUserName.error = getString(R.string.err_msg_email_not_valid)
            requestFocus(inputUserName)
            Snackbar.make(binding.root, getString(R.string.err_msg_email_not_valid), Snackbar.LENGTH_LONG).show()
            return
        }

        if (inputRepeatUserName.text.toString().trim().isEmpty()) {
            inputRepeatUserName.error = getString(R.string.err_msg_email_empty)
            requestFocus(inputRepeatUserName)
            Snackbar.make(binding.root, getString(R.string.err_msg_email_empty), Snackbar.LENGTH_LONG).show()
            return
        }

        if (!isEmailValid(inputRepeatUserName.text.toString().trim())) {
            inputRepeatUserName.error = getString(R.string.err_msg_email_not_valid)
            requestFocus(inputRepeatUserName)
            Snackbar.make(binding.root, getString(R.string.err_msg_email_not_valid), Snackbar.LENGTH_LONG).show()
            return
        }

        if (inputPassword.text.toString().trim().isEmpty()) {
            inputPassword.error = getString(R.string.err_msg_password_empty)
            requestFocus(inputPassword)
            Snackbar.make(binding.root, getString(R.string.err_msg_password_empty), Snackbar.LENGTH_LONG).show()
            return
        }

        if (inputRepeatPassword.text.toString().trim().isEmpty()) {
            inputRepeatPassword.error = getString(R.string.err_msg_password_empty)
            requestFocus(inputRepeatPassword)
            Snackbar.make(binding.root, getString(R.string.err_msg_password_empty), Snackbar.LENGTH_LONG).show()
            return
        }

        if (inputRepeatUserName.text.toString().trim() != inputUserName.text.toString().trim()) {
            inputRepeatUserName.error = getString(R.string.err_msg_repeat_email_wrong)
            requestFocus(inputRepeatUserName)
            Snackbar.make(binding.root, getString(R.string.err_msg_repeat_email_wrong), Snackbar.LENGTH_LONG).show()
            return
        }
        // Trimmed comparison, so "pass " and "pass" count as equal, and the trimmed value is the
        // one that gets hashed.
        if (inputRepeatPassword.text.toString().trim() != inputPassword.text.toString().trim()) {
            inputRepeatPassword.error = getString(R.string.err_msg_repeat_password_wrong)
            requestFocus(inputRepeatPassword)
            Snackbar.make(binding.root, getString(R.string.err_msg_repeat_password_wrong), Snackbar.LENGTH_LONG).show()
            return
        }

        // Hiding the button keeps a second request from starting while one is in flight.
        binding.buttonRegister.visibility = View.GONE
        binding.layoutProgress.visibility = View.VISIBLE
        val requestRegister = RequestParams()

        //set param
        requestRegister.put("name", inputName.text.toString().trim())
        // The phone value goes under the key number_wa.
        requestRegister.put("number_wa", inputNumber.text.toString().trim())
        requestRegister.put("email", inputUserName.text.toString().trim())
        // Only the password is hashed and sent; the repeat fields are never sent.
        requestRegister.put("password", md5(inputPassword.text.toString().trim()))
        val clientRegister = AsyncHttpClient()
        clientRegister.post("https://api.backup-service.example/api/offline/user/register", requestRegister, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                // Returns early if the activity was destroyed while the request ran, because
                // binding would throw.
                if (_binding == null) return
                try {
                    val result = String(responseBody)
                    val gson = Gson()
                    val response = gson.fromJson(result, ResponseModel::class.java)
                    // On success the button stays hidden and only the back button remains, so the
                    // same form cannot be submitted again.
                    if (response.status) {
                        binding.buttonRegister.visibility = View.GONE
                        binding.layoutProgress.visibility = View.GONE
                        binding.buttonBack.visibility = View.VISIBLE
                        Snackbar.make(binding.root, response.message, Snackbar.LENGTH_LONG).show()
                    } else {
                        binding.buttonRegister.visibility = View.VISIBLE
                        binding.layoutProgress.visibility = View.GONE
                        Snackbar.make(binding.root, response.message, Snackbar.LENGTH_LONG).show()
                    }
                    // Logs the full response body under the tag regis.
                    Log.d("regis", result)
                } catch (e: Exception) {
                    // A parse failure shows the generic error message and restores the button.
                    Log.e("regis", "error regis${e.message}")
                    Snackbar.make(binding.root, getString(R.string.message_error_code_300), Snackbar.LENGTH_LONG).show()
                    binding.buttonRegister.visibility = View.VISIBLE
                    binding.layoutProgress.visibility = View.GONE
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                // Logged before the binding check, so failures are recorded even after the screen
                // is gone.
                Log.e("regis", "error regis${statusCode}${error}")
                if (_binding == null) return
                // A status code of 0 gets the connection message; any other code gets the coded
                // message. Both paths restore the button.
                if (statusCode == 0) {
                    Snackbar.make(binding.root, "Koneksi anda bermasalah coba lagi nanti", Snackbar.LENGTH_LONG).show()
                } else {
                    Snackbar.make(binding.root, "Maaf koneksi bermasalah kode 100", Snackbar.LENGTH_LONG).show()
                }
                binding.buttonRegister.visibility = View.VISIBLE
                binding.layoutProgress.visibility = View.GONE
            }
        })
    }

    /**
     * Forces the soft keyboard visible only when the view accepted focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Does nothing when no view has focus.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val inputMethodManager = getSystemService(Service.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Clearing the binding is what the early returns in both callbacks rely on.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        _binding = null
    }

}
