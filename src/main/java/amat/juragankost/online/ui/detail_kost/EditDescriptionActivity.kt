/*
 * Lets the owner change a kost's description text and send it to the server. The kost comes in as
 * a Parcelable inside a bundle extra, and its description is filled into the field when the screen
 * opens. onCreate takes the owner's token from OwnerPreference. save checks the text, shows a
 * blocking loading dialog and sends an authorized PUT with the description and the kost uuid. A
 * true status closes the screen with a Toast; a login-again message clears the stored owner and
 * starts LoginActivity in a fresh task; any other result shows a Snackbar.
 */
package amat.juragankost.online.ui.detail_kost

import amat.juragankost.R
import amat.juragankost.databinding.ActivityEditDesciptionBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference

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

class EditDescriptionActivity : AppCompatActivity() {
    private var _binding: ActivityEditDesciptionBinding? = null
    /**
     * This getter throws after onDestroy sets _binding to null; onFailure therefore reads _binding
     * itself.
     */
    private val binding get() = _binding!!
    private lateinit var _kostEntity: KostEntity
    private lateinit var _progressDialog: AlertDialog
    private lateinit var _owner: OwnerEntity
    private lateinit var _ownerPreference: OwnerPreference
    companion object {
        /**
         * The same key is used for the intent's bundle extra and for the KostEntity inside that
         * bundle.
         */
        const val EXTRA = "extra"
        const val TAG = "editDescription"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityEditDesciptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()
        val builder = AlertDialog.Builder(this)
        // Because the dialog cannot be cancelled, it stays up until one of the response callbacks
        // dismisses it.
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
       _progressDialog = builder.create()
        binding.imageViewBack.setOnClickListener { finish() }
        binding.buttonSave.setOnClickListener { save() }
        val bundle = intent.getBundleExtra(EXTRA)
        // save needs _kostEntity.uuid, so opening this screen without the bundle leaves that
        // lateinit unset, and saving then throws.
        if (bundle != null) {
            _kostEntity = bundle.getParcelable(EXTRA)!!
            binding.textInputEditTextDescription.setText(_kostEntity.description)
        }
    }

    private fun save() {
        hideKeyboard()
        val description = binding.textInputEditTextDescription
        // Only empty text is refused, so a description of whitespace alone is accepted and sent.
        if (description.text.toString().isEmpty()) {
            description.error = getString(R.string.err_msg_description_empty)
            requestFocus(description)
            Snackbar.make(binding.root, getString(R.string.err_msg_description_empty), Snackbar.LENGTH_LONG).show()
            return
        }
        val params = RequestParams()
        // The field name "description" and the uuid together tell the server which kost to update
        // and with what.
        params.put("description", description.text)
        params.put("uuid", _kostEntity.uuid)
        val client = AsyncHttpClient()
        _progressDialog.show()
        client.addHeader("Authorization", _owner.token)
        client.put("https://api.boarding.example/api/kost/description", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    val result = String(responseBody)
                    val responseObject = Gson().fromJson(result, ResponseModel::class.java)
                    _progressDialog.dismiss()
                    // Success depends on the status field in the JSON body; an HTTP 200 with
                    // status false takes the else branch.
                    if (responseObject.status) {
                        finish()
                        // The Toast uses applicationContext, so it still shows after finish closes
                        // this activity.
                        Toast.makeText(applicationContext, responseObject.message, Toast.LENGTH_LONG).show()
                    } else {
                        // Session expiry is detected by exact equality with the login-again string
                        // resource, so any change in the server wording breaks this match.
                        if (responseObject.message==getString(R.string.respon_message_login_again)) {
                            Toast.makeText(applicationContext, responseObject.message, Toast.LENGTH_LONG).show()
                            _ownerPreference.logOut()
                            val logoutIntent = Intent(applicationContext, LoginActivity::class.java)
                            // CLEAR_TASK combined with NEW_TASK empties the whole task, so the
                            // login screen becomes its only activity.
                            logoutIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(logoutIntent)
                        } else {
                            Snackbar.make(binding.root, responseObject.message, Snackbar.LENGTH_LONG).show()
                        }
                    }
                    Log.d(TAG, result)
                } catch (e: Exception) {
                    _progressDialog.dismiss()
                    Log.e(TAG, e.message.toString())
                    Snackbar.make(binding.root, getString(R.string.message_error_code_300), Snackbar.LENGTH_LONG).show()
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                _progressDialog.dismiss()
                Log.e(TAG, "" + statusCode + error)
                // If the activity was already destroyed, the binding is null and the callback
                // returns without a Snackbar.
                val root = _binding?.root ?: return
                Snackbar.make(root, "Gagal Mengubah Data... Hub Cs", Snackbar.LENGTH_LONG).show()
            }
        })

    }

    /**
     * The soft-input mode changes only when the view took focus, so the keyboard opens on the
     * field that was flagged.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Hiding needs a window token from a focused view; with no focus, the method does nothing.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        // Dismissing the dialog here keeps it from being left attached to the window of a
        // destroyed activity.
        _progressDialog.dismiss()
        _binding = null
    }
}
