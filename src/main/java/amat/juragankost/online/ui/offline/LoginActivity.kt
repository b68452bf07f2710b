/*
 * Runs the owner login screen. It checks the email and password fields, shows a loading dialog,
 * and posts the email with an md5 digest of the password to the login endpoint through
 * AsyncHttpClient. A response whose envelope has status true has its data parsed as OwnerResponse.
 * That result is saved as a logged-in OwnerEntity through OwnerOfflinePreference, and UserActivity
 * opens as a fresh task. Other buttons open registration, open password reset with the typed
 * email, or contact customer service. The view binding exists only between onCreate and onDestroy.
 */
package amat.juragankost.online.ui.offline

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityLoginOfflineBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.OwnerResponse
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.utils.OwnerOfflinePreference
import amat.juragankost.online.utils.isEmailValid
import amat.juragankost.online.utils.md5

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

class LoginActivity : AppCompatActivity() {

    /**
     * Set in onCreate and cleared in onDestroy; the binding getter throws if it is read outside
     * that window.
     */
    private var  _binding: ActivityLoginOfflineBinding? = null
    private val binding get() = _binding!!
    /**
     * Created in onCreate before any listener can call login, then shown before each request and
     * dismissed in both callbacks.
     */
    private lateinit var _progressDialog: AlertDialog


    companion object {
        const val TAG = "Login"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityLoginOfflineBinding.inflate(layoutInflater)

        setContentView(binding.root)
        // Not cancelable, so the user cannot close the loading view while a request is in flight.
        val alertDialog = AlertDialog.Builder(this@LoginActivity)
        alertDialog.apply {
            setCancelable(false)
            setView(R.layout.layout_loading_dialog)
        }


        _progressDialog = alertDialog.create()

        binding.buttonRegister.setOnClickListener {
            startActivity(Intent(applicationContext, RegisterActivity::class.java))
        }

        binding.buttonLogin.setOnClickListener {
            login()
        }

        binding.textViewForget.setOnClickListener {
            val pagePassword = Intent(applicationContext, ForgetPasswordActivity::class.java)
            // Passes the email currently typed, trimmed, under the key extra_email; it may be
            // empty because no check runs here.
            pagePassword.putExtra("extra_email", binding.signupInputEmail.text.toString().trim())
            startActivity(pagePassword)

        }

        binding.floatingCustomerService.setOnClickListener {
            // Any exception from sending the WhatsApp message falls back to a snackbar that shows
            // the support number.
            try {
                MyUtil.sendWhatsApp(it.context, getString(R.string.number_cs), "Hi Customer Service ${getString(R.string.app_name)} bagian Backup Online...")
            } catch (e: Exception) {
                Snackbar.make(binding.root, "Hub Customer Service ke ${getString(R.string.number_cs)}", Snackbar.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Checks run in order: empty email, email format, empty password. The first failure marks and
     * focuses its field, shows a snackbar and returns without any network call.
     */
    private fun login() {
        hideKeyboard()
        val inputEmail = binding.signupInputEmail
        val inputPassword = binding.signupInputPassword
        if (inputEmail.text.toString().isEmpty()) {
            inputEmail.error = getString(R.string.err_msg_email_empty)
            requestFocus(inputEmail)
            Snackbar.make(binding.root, getString(R.string.err_msg_email_empty), Snackbar.LENGTH_LONG).show()
            return
        }

        if (!isEmailValid(inputEmail.text.toString())) {
            inputEmail.error = getString(R.string.err_msg_email_not_valid)
            requestFocus(inputEmail)
            Snackbar.make(binding.root, getString(R.string.err_msg_email_not_valid), Snackbar.LENGTH_LONG).show()
            return
        }

        if (inputPassword.text.toString().isEmpty()) {
            inputPassword.error = getString(R.string.err_msg_password_empty)
            requestFocus(inputPassword)
            Snackbar.make(binding.root, getString(R.string.err_msg_password_empty), Snackbar.LENGTH_LONG).show()
            return
        }

        // Shown only once every check has passed.
        _progressDialog.show()

        val requestLogin = RequestParams()
        requestLogin.put("email", inputEmail.text)
        // The password is sent as the md5 of its trimmed text, while the email goes as the raw
        // field content.
        requestLogin.put("password",md5(inputPassword.text.toString().trim()))

        val clientLogin = AsyncHttpClient()
        clientLogin.post("https://api.backup-service.example/api/offline/user/login", requestLogin, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                try {
                    val result = String(responseBody)
                    val gson = Gson()
                    // The envelope carries status, message and data; data is parsed a second time
                    // as OwnerResponse only when status is true.
                    val baseResponse = gson.fromJson(result, ResponseModel::class.java)
                    // Dismissed before branching, so both the true and false outcomes hide the
                    // dialog.
                    _progressDialog.dismiss()
                    if (baseResponse.status) {
                        val dataResponse = gson.fromJson(baseResponse.data, OwnerResponse::class.java)
                        val pref = OwnerOfflinePreference(applicationContext)
                        // isLogin is passed as true, so the check below always passes for this
                        // item.
                        val item = OwnerEntity(true, dataResponse.token, dataResponse.name,dataResponse.numberWa)
                        pref.setOwner(item)
                        if (item.isLogin) {
                            val intent = Intent(applicationContext, UserActivity::class.java)
                            // NEW_TASK together with CLEAR_TASK drops this screen and its back
                            // stack, so Back from UserActivity does not come back here.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        }
                    } else {
                        Snackbar.make(binding.root, baseResponse.message, Snackbar.LENGTH_LONG).show()
                    }
                    // the response body carries the session token, so only the status is logged
                    Log.d(TAG, "login status: ${baseResponse.status}")
                } catch (e: Exception) {
                    // Malformed JSON or a missing data field ends here and shows the generic error
                    // message.
                    _progressDialog.dismiss()
                    Log.e(TAG, "${e.message}")
                    Snackbar.make(binding.root, getString(R.string.message_error_code_300), Snackbar.LENGTH_LONG).show()
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _progressDialog.dismiss()
                Log.e(TAG, "${statusCode}${error}")
                // The dialog is dismissed first, then the method stops if the activity has already
                // been destroyed, because binding would throw.
                if (_binding == null) return
                // A status code of 0 is treated as a connection problem; any other code gets the
                // failed-login message.
                if (statusCode == 0) {
                    Snackbar.make(binding.root, "Koneksi anda bermasalah. Coba beberapa saat lagi", Snackbar.LENGTH_LONG).show()
                } else {
                    Snackbar.make(binding.root, "Gagal login... Hubungi Customer Service", Snackbar.LENGTH_LONG).show()
                }
            }
        })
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
     * Uses the focused view's window token, so nothing happens when no view has focus.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val inputMethodManager = getSystemService(Service.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Clearing the binding lets late network callbacks detect the destroyed screen through the
     * null check.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        _binding = null
    }

}
