/*
 * Lets the owner change the image URL and location URL of one kost and sends them to the server as
 * a PUT request. onCreate reads the owner session and the kost passed in the launching intent,
 * fills both fields with the current values, and wires the back, save and two tutorial-link views.
 * save checks that neither field is empty, shows a blocking loading dialog and sends the request.
 * Each response path dismisses the dialog, then either closes the screen, sends the user back to
 * login, or shows an error snackbar.
 */
package amat.juragankost.online.ui.detail_kost

import amat.juragankost.R
import amat.juragankost.databinding.ActivityEditMapBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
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

import kotlin.text.Charsets

class EditMapActivity : AppCompatActivity() {
    companion object {
        const val TAG = "editMap"
        const val EXTRA = "extra"
    }

    /**
     * Holds the view binding from onCreate until onDestroy nulls it; the binding getter below
     * throws if it is read outside that span.
     */
    private var _binding: ActivityEditMapBinding? = null
    private lateinit var _owner: OwnerEntity
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _progressDialog: AlertDialog
    /**
     * Assigned only when the launching intent carries the EXTRA bundle, and save reads its uuid,
     * so the screen must be started with that bundle.
     */
    private lateinit var _kostEntity: KostEntity
    private val binding: ActivityEditMapBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityEditMapBinding.inflate(layoutInflater)
        setContentView(binding.root)

        _ownerPreference = OwnerPreference(applicationContext)
        // The owner is read once here; its token becomes the Authorization header in save.
        _owner = _ownerPreference.getOwner()
        // Not cancelable, so the user cannot dismiss it while a request is in flight; every
        // response branch in save dismisses it.
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(R.layout.layout_loading_dialog)
        _progressDialog = dialogBuilder.create()

        binding.imageViewBack.setOnClickListener { finish() }
        binding.buttonSave.setOnClickListener { save() }

        // The kost is stored as a parcelable under EXTRA inside a bundle that is itself under
        // EXTRA.
        val bundle = intent.getBundleExtra(EXTRA)
        if (bundle != null) {
            _kostEntity = bundle.getParcelable(EXTRA)!!
            binding.textInputEditTextImage.setText(_kostEntity.urlImageMap)
            binding.textInputEditTextGmap.setText(_kostEntity.urlLocationMap)
        }

        // The text shown by the view is parsed as the URI. If no app handles ACTION_VIEW,
        // startActivity throws ActivityNotFoundException, which is caught so the screen shows a
        // snackbar instead of crashing.
        binding.layoutTutorialGmap.textViewGoogleMap.setOnClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(binding.layoutTutorialGmap.textViewGoogleMap.text.toString())
                    )
                )
            } catch (e: ActivityNotFoundException) {
                Snackbar.make(
                    binding.root,
                    "Gagal Membuka ${binding.layoutTutorialGmap.textViewGoogleMap.text}",
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }

        // Same pattern as the map tutorial link: the view's own text is the target URI.
        binding.layoutTutorialUploadImage.textViewPostImage.setOnClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(binding.layoutTutorialUploadImage.textViewPostImage.text.toString())
                    )
                )
            } catch (e: ActivityNotFoundException) {
                Snackbar.make(
                    binding.root,
                    "Gagal Membuka ${binding.layoutTutorialUploadImage.textViewPostImage.text}",
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun save() {

        // The keyboard is hidden first; if a field is empty, requestFocus can bring it back for
        // that field.
        hideKeyboard()

        val editTextImage = binding.textInputEditTextImage
        val editTextGmap = binding.textInputEditTextGmap

        // The image field is checked before the map field, so one tap flags at most one empty
        // field, and the return stops before any request is built. The check does not trim, so
        // text made only of spaces passes.
        if (editTextImage.text.toString().isEmpty()) {
            editTextImage.error = getString(R.string.err_msg_url_image_empty)
            requestFocus(editTextImage)
            Snackbar.make(
                binding.root,
                getString(R.string.err_msg_url_image_empty),
                Snackbar.LENGTH_LONG
            ).show();
            return
        }

        if (editTextGmap.text.toString().isEmpty()) {
            editTextGmap.error = getString(R.string.err_msg_url_map_empty)
            requestFocus(editTextGmap)
            Snackbar.make(
                binding.root,
                getString(R.string.err_msg_url_map_empty),
                Snackbar.LENGTH_LONG
            ).show();
            return
        }

        // The two URLs are sent under these form keys together with the kost uuid that picks the
        // record to update.
        val params = RequestParams()
        params.put("url_image_map", editTextImage.text)
        params.put("url_location_map", editTextGmap.text)
        params.put("uuid", _kostEntity.uuid)

        val client = AsyncHttpClient()
        // The dialog is shown before the call starts, and onSuccess, its catch block and onFailure
        // each dismiss it.
        _progressDialog.show()
        client.addHeader("Authorization", _owner.token)
        client.put("https://api.example/api/kost/map", params, object : AsyncHttpResponseHandler() {
            // The body is decoded as UTF-8 and parsed into ResponseModel. When status is true, the
            // screen finishes and the message is shown as a toast on the application context, so
            // it stays up after the activity closes.
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    val result = String(responseBody, Charsets.UTF_8)
                    val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                    _progressDialog.dismiss()
                    if (responseModel.status) {
                        finish()
                        Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                    } else {
                        // A server message equal to the login-again resource string means the
                        // session is no longer accepted. The stored owner is cleared and login
                        // starts with CLEAR_TASK and NEW_TASK, so the whole back stack is
                        // replaced.
                        if (responseModel.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                            _ownerPreference.logOut()
                            val intent = Intent(applicationContext, LoginActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        } else {
                            Snackbar.make(
                                binding.root,
                                responseModel.message,
                                Snackbar.LENGTH_LONG
                            ).show();
                        }
                    }

                    Log.d(TAG, result)
                } catch (e: Exception) {
                    _progressDialog.dismiss()
                    Log.e(TAG, e.message.toString())
                    Snackbar.make(
                        binding.root,
                        getString(R.string.message_error_code_300),
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _progressDialog.dismiss()
                // Logs the status code followed directly by the error's text.
                Log.e(TAG, "" + statusCode + error)
                Snackbar.make(
                    binding.root,
                    "Gagal Mengubah Data... Hub Cs",
                    Snackbar.LENGTH_LONG
                ).show()
            }
        })
    }

    /**
     * The keyboard is forced visible only when the view actually took focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    private fun hideKeyboard() {
        currentFocus?.let {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the keyboard before the binding is dropped.
        hideKeyboard()
        _binding = null
    }
}
