/*
 * Runs the sign-in screen. It checks the email and password fields, and for the owner choice posts
 * them with a push token to the login endpoint. On success it saves the returned owner data in
 * OwnerPreference and opens one of two screens, chosen by the isOwner flag. onCreate starts an
 * async fetch of the messaging token into firebaseToken, which login later reads. A non-cancelable
 * loading dialog is shown before the request and dismissed on each outcome. Network callbacks
 * reach the layout through the nullable _binding because onDestroy clears it.
 */
package amat.juragankost.online.ui.user

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityLoginBinding
import amat.juragankost.online.data.response.OwnerResponse
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.employee.home.HomeActivity
import amat.juragankost.online.ui.kost.ListKostActivity
import amat.juragankost.online.ui.secret.SearchOwnerActivity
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
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams
import cz.msebera.android.httpclient.Header

class LoginActivity : AppCompatActivity() {

    /**
     * Nullable backing field, cleared in onDestroy. The binding getter throws if it is null, so
     * async callbacks use _binding?.let instead of binding.
     */
    private var _binding: ActivityLoginBinding? = null
    private val binding get() = _binding!!
    private lateinit var _progressDialog: AlertDialog
    /**
     * Stays empty until the token task below completes. If login runs before that, or the task
     * failed, the empty string is sent as the token parameter.
     */
    private var firebaseToken =""

    companion object{
        const val TAG = "login"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val activity = this@LoginActivity;

        // The token arrives asynchronously, and the listener only stores it in firebaseToken.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(
            OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w(TAG, "Fetching FCM registration token failed", task.exception)
                    // On failure firebaseToken keeps its previous value, and login still works
                    // without a token.
                    return@OnCompleteListener
                }
                val token = task.result
                firebaseToken = token
            })
        // Not cancelable, so the user cannot close it during a request. Every branch of login and
        // of the response handlers must dismiss it.
        val dialogProgressBuilder = AlertDialog.Builder(this)
        dialogProgressBuilder.setCancelable(false)
        dialogProgressBuilder.setView(R.layout.layout_loading_dialog)

        _progressDialog = dialogProgressBuilder.create()


        binding.buttonRegister.setOnClickListener{
            startActivity(Intent(applicationContext, RegisterActivity::class.java))
        }

        binding.buttonLogin.setOnClickListener{

            login()
        }

        binding.textViewForget.setOnClickListener {
            val intent = Intent(applicationContext, ForgetPasswordActivity::class.java)
            // Passes the trimmed current email under extra_email, so the next screen can start
            // with it.
            intent.putExtra("extra_email", binding.signupInputEmail.text.toString().trim())
            startActivity(intent)
        }
        // Returning true consumes the long press, so it does not also count as a normal click.
        binding.splashscreenlogo.setOnLongClickListener {
            startActivity(Intent(activity, SearchOwnerActivity::class.java))
            return@setOnLongClickListener(true);
        }

        // INVISIBLE rather than GONE keeps the buttons' space, so the layout does not shift when
        // switching types.
        binding.radioGroupType.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){

                R.id.radioOwner -> {
                    binding.buttonRegister.visibility = View.VISIBLE
                    binding.textViewForget.visibility = View.VISIBLE
                }
                R.id.radioEmployee -> {
                    binding.buttonRegister.visibility = View.INVISIBLE
                    binding.textViewForget.visibility = View.INVISIBLE
                }
            }
        }
        // Tombol CS
        binding.floatingCustomerService.setOnClickListener {
            // If the share call throws, the Snackbar shows the support number instead.
            try {
                MyUtil.sendWhatsApp(it.context, getString(R.string.number_cs), "Hi Customer Service ${getString(R.string.app_name)}...")
            }catch (e : Exception){
                Snackbar.make(binding.root, "Hub Customer Service ke ${getString(R.string.number_cs)}",
                    Snackbar.LENGTH_LONG).show()
            }
        }


    }

    /**
     * Validation stops at the first failing field: empty email, then email format, then empty
     * password. Each failure sets the field error, focuses it and shows a Snackbar. Only when all
     * pass is the dialog shown and the request sent.
     */
    private fun login() {

        hideKeyboard()

        val emailForm = binding.signupInputEmail

        val passwordForm = binding.signupInputPassword

        // The length check uses the untrimmed text, so an email of only spaces passes here and
        // reaches isEmailValid as an empty string.
        if (emailForm.text.toString().length==0){
            emailForm.error =getString(R.string.err_msg_email_empty)
            requestFocus(emailForm)
            Snackbar.make(binding.root, getString(R.string.err_msg_email_empty), Snackbar.LENGTH_LONG).show()
        }else if(!isEmailValid(emailForm.text.toString().trim())){
            emailForm.error =getString(R.string.err_msg_email_not_valid)
            requestFocus(emailForm)
            Snackbar.make(binding.root, getString(R.string.err_msg_email_not_valid), Snackbar.LENGTH_LONG).show()
        }else if(passwordForm.text.toString().trim().length == 0){
            passwordForm.error = getString(R.string.err_msg_password_empty)
            requestFocus(passwordForm)
            Snackbar.make(binding.root, getString(R.string.err_msg_password_empty), Snackbar.LENGTH_LONG).show()

        }else{
            _progressDialog.show()

            if (binding.radioOwner.isChecked){
                val params = RequestParams().apply {
                    this.put("email", emailForm.text.toString().trim())
                    // Only the md5 of the trimmed password is sent, never the plain text.
                    this.put("password", md5(passwordForm.text.toString().trim()))
                    this.put("token", firebaseToken)
                }

                val client = AsyncHttpClient();
                client.post("https://api.example/api/owner/login", params, object : AsyncHttpResponseHandler(){
                    override fun onSuccess(
                        statusCode: Int,
                        headers: Array<Header>,
                        responseBody: ByteArray
                    ) {
                        try {
                            val result = String(responseBody)
                            Log.d("myresult", result)

                            // The response is parsed in two steps: the ResponseModel envelope
                            // first, then its data field as OwnerResponse. Any parse error jumps
                            // to the catch below.
                            val responseModel = Gson().fromJson(result, ResponseModel::class.java)


                            // Dismissed before branching, so the dialog closes whether status is
                            // true or false.
                            _progressDialog.dismiss()
                            if(responseModel.status){

                                val dataOwner = Gson().fromJson(
                                    responseModel.data,
                                    OwnerResponse::class.java
                                )

                                // Reads the stored owner and overwrites only these fields, so
                                // other saved fields keep their values.
                                val ownerPreference = OwnerPreference(applicationContext)
                                val owner = ownerPreference.getOwner()
                                owner.isLogin = true
                                owner.token = dataOwner.token
                                owner.name = dataOwner.name
                                owner.noWa = dataOwner.numberWa
                                owner.isOwner = dataOwner.isOwner
                                ownerPreference.setOwner(owner)


                                // "1" opens the kost list and "0" opens HomeActivity. finish()
                                // removes the login screen from the back stack. Any other value
                                // leaves the user here with the dialog already closed and no
                                // message.
                                if (owner.isOwner == "1"){
                                    startActivity(Intent(applicationContext, ListKostActivity::class.java))
                                    finish()
                                }else if (owner.isOwner == "0"){
                                    startActivity(Intent(applicationContext, HomeActivity::class.java))
                                    finish()
                                }



                            }else{
                                // The activity may be destroyed before the response arrives, so
                                // the message is skipped when _binding is null.
                                _binding?.let { Snackbar.make(it.root, responseModel.message, Snackbar.LENGTH_LONG).show() }
                            }
                            Log.d(TAG, result)
                        }catch (e : Exception){
                            // Catches any failure in parsing or saving, such as missing data, and
                            // shows the code 300 message.
                            _progressDialog.dismiss()
                            Log.e(TAG, e.message.toString())
                            _binding?.let { Snackbar.make(it.root,
                                getString(R.string.message_error_code_300), Snackbar.LENGTH_LONG).show() }
                        }
                    }

                    override fun onFailure(
                        statusCode: Int,
                        headers: Array<Header>?,
                        responseBody: ByteArray?,
                        error: Throwable?
                    ) {
                        _progressDialog.dismiss()
                        Log.e(TAG, "${statusCode}${error}")
                        // Returns after dismissing the dialog if the view is gone, so no Snackbar
                        // is built on a null root.
                        val root = _binding?.root ?: return
                        // A zero status means no HTTP status was received, so it is reported as a
                        // connection problem. Any real status gets the contact-support message.
                        if(statusCode == 0){
                            Snackbar.make(root, "Koneksi anda bermasalah. Coba beberapa saat lagi",
                                Snackbar.LENGTH_LONG).show()
                        }else
                            Snackbar.make(root, "Gagal login... Hubungi Customer Service",
                                Snackbar.LENGTH_LONG).show()
                    }

                })
            }
            else if(binding.radioEmployee.isChecked){
                // The employee path never sends a request. The dialog shown just above is closed
                // at once and only a notice appears.
                _progressDialog.dismiss()
                Snackbar.make(binding.root, "Dalam Tahap Pengembangan",
                    Snackbar.LENGTH_LONG).show()
            }
        }
    }

    private fun requestFocus(view: View) {
        // The keyboard is only forced visible when the view actually took focus.
        if (view.requestFocus()) {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            )
        }
    }

    private fun hideKeyboard() {

        // Only when a view has focus:
        val view = this.currentFocus

        // Does nothing when no view has focus, since there is no window token to hide from.
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Setting _binding to null here is what the null checks in the pending HTTP callbacks
        // guard against.
        hideKeyboard()
        _binding = null
    }
}
