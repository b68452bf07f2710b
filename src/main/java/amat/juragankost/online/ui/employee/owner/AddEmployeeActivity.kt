/*
 * Screen where an owner adds an employee account. onCreate wires the back and add buttons.
 * checkData validates the form, showBottomConfirm asks the owner to confirm, and save posts the
 * form to the server and reacts to the reply. The view binding is nulled in onDestroy. The loading
 * dialog is opened by save and closed by either network callback. The owner, whose token
 * authorizes the request, is read once at creation.
 */
package amat.juragankost.online.ui.employee.owner

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityAddEmployeeBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.isEmailValid
import amat.juragankost.online.utils.md5

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

class AddEmployeeActivity : AppCompatActivity() {
    private var _binding: ActivityAddEmployeeBinding? = null
    /**
     * Throws if used after onDestroy has set _binding to null; showSnackBar reads _binding
     * directly so late callbacks can skip instead.
     */
    private val binding get() = _binding!!
    private lateinit var _progressDialog: AlertDialog

    private lateinit var _ownerPreference: OwnerPreference
    /**
     * Loaded once in onCreate, so a token change in OwnerPreference afterwards is not seen by
     * save.
     */
    private lateinit var _owner: OwnerEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAddEmployeeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val builder = AlertDialog.Builder(this)
        // Non-cancelable so back or outside taps cannot hide the spinner while a request is in
        // flight; only the callbacks in save dismiss it.
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
        _progressDialog = builder.create()

        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()

        binding.imageViewBack.setOnClickListener {
            finish()
        }
        binding.buttonAddData.setOnClickListener {
            checkData()
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which marks the field, focuses it
     * and shows a snackbar; only when every check passes does the confirm sheet open. Values are
     * trimmed first, so a name of three spaces counts as empty.
     */
    private fun checkData() {
        hideKeyboard()
        with (binding) {
            if (textInputEditTextName.text.toString().trim().isEmpty()){
                textInputEditTextName.error = getString(R.string.err_msg_name_empty)
                requestFocus(textInputEditTextName)
                val message = getString(R.string.err_msg_name_empty)
                showSnackBar(message)
            } else if (textInputEditTextNoHp.text.toString().trim().isEmpty()) {
                textInputEditTextNoHp.error = getString(R.string.err_msg_phone_empty)
                requestFocus(textInputEditTextNoHp)
                val message = getString(R.string.err_msg_phone_empty)
                showSnackBar(message)
            } else if (textInputEditTextEmail.text.toString().trim().isEmpty()) {
                textInputEditTextEmail.error = getString(R.string.err_msg_email_empty)
                requestFocus(textInputEditTextEmail)
                val message = getString(R.string.err_msg_email_empty)
                showSnackBar(message)
            } else if (!isEmailValid(textInputEditTextEmail.text.toString().trim()) ) {
                textInputEditTextEmail.error = getString(R.string.err_msg_email_not_valid)
                requestFocus(textInputEditTextEmail)
                val message = getString(R.string.err_msg_email_not_valid)
                showSnackBar(message)
            } else if (textInputEditTextRepeatEmail.text.toString().trim().isEmpty()) {
                textInputEditTextRepeatEmail.error = getString(R.string.err_msg_email_empty)
                requestFocus(textInputEditTextRepeatEmail)
                val message = getString(R.string.err_msg_email_empty)
                showSnackBar(message)
            } else if (!isEmailValid(textInputEditTextRepeatEmail.text.toString().trim()) ) {
                textInputEditTextRepeatEmail.error = getString(R.string.err_msg_email_not_valid)
                requestFocus(textInputEditTextRepeatEmail)
                val message = getString(R.string.err_msg_email_not_valid)
                showSnackBar(message)
            } else if (textInputEditTextPassword.text.toString().trim().isEmpty()) {
                textInputEditTextPassword.error = getString(R.string.err_msg_password_empty)
                requestFocus(textInputEditTextPassword)
                val message = getString(R.string.err_msg_password_empty)
                showSnackBar(message)
            } else if (textInputEditTextRepeatPassword.text.toString().trim().isEmpty()) {
                textInputEditTextRepeatPassword.error = getString(R.string.err_msg_password_empty)
                requestFocus(textInputEditTextRepeatPassword)
                val message = getString(R.string.err_msg_password_empty)
                showSnackBar(message)
            } else if (textInputEditTextRepeatEmail.text.toString().trim() != textInputEditTextEmail.text.toString().trim()) {
                textInputEditTextRepeatEmail.error = getString(R.string.err_msg_repeat_email_wrong)
                requestFocus(textInputEditTextRepeatEmail)
                val message = getString(R.string.err_msg_repeat_email_wrong)
                showSnackBar(message)
            } else if (textInputEditTextRepeatPassword.text.toString().trim() != textInputEditTextPassword.text.toString().trim()) {
                textInputEditTextRepeatPassword.error = getString(R.string.err_msg_repeat_password_wrong)
                requestFocus(textInputEditTextRepeatPassword)
                val message = getString(R.string.err_msg_repeat_password_wrong)
                showSnackBar(message)
            } else {
                showBottomConfirm()
            }
        }
    }

    /**
     * The message shows the untrimmed field text while save sends trimmed values. findViewById can
     * return null, hence the safe calls; without an OK view the save path cannot be reached.
     */
    private fun showBottomConfirm() {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_confirm)
        val tv_ok = dialog.findViewById<TextView>(R.id.textViewOk)
        val tv_message = dialog.findViewById<TextView>(R.id.textViewMessage)
        val msg = "Tambahkan data pegawai nama ${binding.textInputEditTextName.text}, email ${binding.textInputEditTextEmail.text}, phone ${binding.textInputEditTextNoHp.text} ?"
        tv_message?.text = msg
        tv_ok?.setOnClickListener {
            // The sheet is closed before save so the loading dialog is not shown behind it.
            dialog.dismiss()
            save()
        }

        dialog.show()
    }

    /**
     * Sends name, number_wa, email and password as form params with the owner token, keeping the
     * loading dialog up until a callback runs.
     */
    private fun save() {
        hideKeyboard()
        _progressDialog.show()
        val params = RequestParams()
        params.put("name", binding.textInputEditTextName.text.toString().trim())
        params.put("number_wa", binding.textInputEditTextNoHp.text.toString().trim())
        params.put("email", binding.textInputEditTextEmail.text.toString().trim())
        // logged before the password is added so its hash stays out of the log
        Log.d(TAG, "params = " + params)
        // The password goes through md5 before it is added, so the typed text itself is not placed
        // in the params.
        params.put("password", md5(binding.textInputEditTextPassword.text.toString().trim()))
        val url = "https://apix.backend.example/api/employee/Employee/add"

        val httpClient = AsyncHttpClient()
        // The token is sent as read from preferences, with no prefix added.
        httpClient.addHeader("Authorization", _owner.token)
        httpClient.post(url, params, object : AsyncHttpResponseHandler() {
            // A status of true closes the screen and toasts the server message. A status of false
            // either logs the owner out or shows the message in a snackbar.
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                _progressDialog.dismiss()
                try {
                    val responses = String(responseBody)
                    // Malformed JSON makes Gson throw, and a null result makes the status read
                    // fail. Both land in the catch below, which shows the generic error string.
                    val responseModel = Gson().fromJson<ResponseModel>(responses, ResponseModel::class.java)
                    if (responseModel.status) {
                        finish()
                        Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                    } else {
                        // A session expiry is detected by matching the server text against a
                        // string resource. Any other wording, including a translation that
                        // differs, falls to the snackbar branch.
                        if (responseModel.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                            _ownerPreference.logOut()
                            val intent = Intent(applicationContext, LoginActivity::class.java)
                            // Starting a new task and clearing the old one removes this screen
                            // from the back stack, so Back cannot return to it after logout.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        } else {
                            showSnackBar(responseModel.message)
                        }
                    }
                    // Placed after the branching, so the body is not logged when parsing throws.
                    Log.d(TAG, responses)
                } catch (e: Exception) {
                    Log.e(TAG, e.message.toString())
                    showSnackBar(getString(R.string.message_error_code_300))
                }
            }

            // Runs on HTTP error codes and on failed connections. In both cases the dialog is
            // dismissed first.
            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _progressDialog.dismiss()
                Log.e(TAG, "" + statusCode + error)
                // Status 0 is treated as a connection problem with no server reply, and any other
                // code as a rejected request.
                if (statusCode == 0) {
                    showSnackBar("Koneksi anda bermasalah... coba lagi nanti")
                } else {
                    val snackbar = Snackbar.make(
                        binding.root,
                        "Gagal Tambah Pegawai",
                        Snackbar.LENGTH_SHORT
                    ).setAction("Hub CS") {
                        // The snackbar action passes the view context, the support number resource
                        // and a prefilled text to MyUtil.sendWhatsApp.
                        MyUtil.sendWhatsApp(
                            it.context,
                            getString(R.string.number_cs),
                            "Hai Costumer Service Sewa Kamar, saya tidak bisa melakukan proses tambah data pegawai"
                        )
                    }
                    snackbar.show()
                }
            }
        })
    }

    private fun showSnackBar(message: String) {
        // Returns silently when the binding is already cleared, for example when a response
        // arrives after the activity is destroyed.
        val root = _binding?.root ?: return
        Snackbar.make(root, message, Snackbar.LENGTH_SHORT).show()
    }

    private fun requestFocus(view: View) {
        // The window is switched to always show the keyboard only when the view actually took
        // focus, so the user can type the correction at once.
        if (view.requestFocus()) {
            this.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            )
        }
    }

    private fun hideKeyboard() {
        // Does nothing when no view has focus, since there is no window token to hide from.
        val view = this.currentFocus
        view?.let { v ->
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm?.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs while the binding still exists. Clearing it afterwards makes later showSnackBar
        // calls return early.
        hideKeyboard()
        _binding = null
    }

    companion object {
        /**
         * Shared tag for every log line from this screen.
         */
        const val TAG = "addEmployee"
    }
}
