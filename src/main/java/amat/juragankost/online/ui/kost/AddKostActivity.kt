/*
 * Lets a logged-in owner create a new kost by entering a name and accepting the app terms.
 * onCreate loads the owner from OwnerPreference and builds a loading dialog, and the save button
 * runs save only when the checkbox is ticked. save checks the name, then posts it together with a
 * usage limit and the owner's token in the Authorization header, and shows the dialog until the
 * async reply arrives. Depending on the reply, the screen closes, the user is sent back to login
 * with the stored owner cleared, or the server message is shown. onDestroy cancels any pending
 * request and releases the binding.
 */
package amat.juragankost.online.ui.kost

import amat.juragankost.R
import amat.juragankost.databinding.ActivityAddKostBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.generateDateUsageLimit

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
import com.loopj.android.http.RequestHandle
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

class AddKostActivity : AppCompatActivity() {
    /**
     * Nullable backing field so the view binding can be dropped in onDestroy. Reading binding
     * after that throws.
     */
    private var _binding:ActivityAddKostBinding?=null
    private val binding get() = _binding!!
    private lateinit var ownerPreference:OwnerPreference
    /**
     * Built once in onCreate and reused for every save. setCancelable(false) keeps the user from
     * dismissing it while a request is pending.
     */
    private lateinit var progressDialog:AlertDialog
    private lateinit var owner:OwnerEntity
    /**
     * Kept so onDestroy can cancel a request that is still in flight.
     */
    private var requestHandle: RequestHandle? = null
    companion object{
        const val TAG = "addkost"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAddKostBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ownerPreference = OwnerPreference(applicationContext)
        owner = ownerPreference.getOwner()

        progressDialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setView(R.layout.layout_loading_dialog)
            .create()
        binding.apply {
            imageViewBack.setOnClickListener {
                finish()
            }

            buttonSave.setOnClickListener {
                // With the checkbox unticked, only a Snackbar is shown and no request is sent.
                if (checkBox.isChecked){
                    save()
                }else{
                    Snackbar.make(root, "Silahkan baca dan setujui ketentuan aplikasi", Snackbar.LENGTH_LONG).show()
                }

            }
        }
    }
    private fun save(){
        hideKeyboard()
        binding.apply {

            // Only an empty name is rejected. A name made of spaces passes, because the text is
            // not trimmed.
            if (textInputEditTextName.text.toString().isEmpty()) {
                textInputEditTextName.error = getString(R.string.err_msg_name_empty)
                requestFocus(textInputEditTextName)
                Snackbar.make(root, getString(R.string.err_msg_name_empty), Snackbar.LENGTH_LONG)
                    .show()
                return
            }

            val params = RequestParams()
            params.put("name", textInputEditTextName.text)
            params.put("usage_limit", generateDateUsageLimit())
            Log.d(TAG, params.toString())

            val client = AsyncHttpClient()
            progressDialog.show()
            // The stored token is sent as the raw Authorization header value, with nothing added
            // in front of it.
            client.addHeader("Authorization", owner.token)
            requestHandle = client.post("https://api.example/api/kost/createkost2", params, object : AsyncHttpResponseHandler() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>,
                    responseBody: ByteArray
                ) {
                    progressDialog.dismiss()
                    try {
                        // The body is decoded as UTF-8 text and parsed into ResponseModel. A parse
                        // failure, or any exception thrown in the handling below, lands in the
                        // catch and shows the generic error message.
                        val result = String(responseBody)
                        val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                        if (responseModel.status) {
                            finish()
                            Toast.makeText(applicationContext,responseModel.message, Toast.LENGTH_SHORT).show()
                        }else{
                            // A false status is told apart by comparing its message text with a
                            // string resource. Only an exact match clears the stored owner and
                            // restarts at LoginActivity with the task cleared, so Back cannot
                            // return here.
                            if (responseModel.message == getString(R.string.respon_message_login_again)){
                                Toast.makeText(applicationContext,responseModel.message, Toast.LENGTH_SHORT).show()
                                ownerPreference.logOut()
                                val intent = Intent(applicationContext, LoginActivity::class.java)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                startActivity(intent)
                            }else{
                                Snackbar.make(root,responseModel.message, Snackbar.LENGTH_LONG)
                                    .show()
                            }
                        }
                        Log.d(TAG, result)
                    }catch (e:Exception){
                        Log.e(TAG, e.message.toString())
                        Snackbar.make(root,getString(R.string.message_error_code_300), Snackbar.LENGTH_LONG)
                            .show()
                    }
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseBody: ByteArray?,
                    error: Throwable?
                ) {
                    progressDialog.dismiss()
                    Log.e(TAG, statusCode.toString() + error)
                    // A status code of 0 means no HTTP response arrived, so a connection-problem
                    // message is shown. Any real HTTP error code gets the generic failure message
                    // instead.
                    if (statusCode == 0){
                        Snackbar.make(root,"Koneksi anda bermasalah. Coba beberapa saat lagi", Snackbar.LENGTH_LONG)
                            .show()
                    }else{
                        Snackbar.make(root,"Gagal menambahkan data... Hubungi Customer Service", Snackbar.LENGTH_LONG)
                            .show()
                    }
                }


            })
        }
    }
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            // Forces the soft keyboard visible only when the view actually took focus.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Does nothing when no view has focus.
     */
    private fun hideKeyboard() {
        val focusedView = currentFocus
        if (focusedView != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(focusedView.windowToken, 0)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // The request is cancelled before _binding is cleared, because the response callbacks read
        // root from the binding.
        requestHandle?.cancel(true)
        requestHandle = null
        progressDialog.dismiss()
        hideKeyboard()
        _binding = null
    }
}
