/*
 * Lets the owner attach an image, with an optional video link, to one kost by posting a form to
 * the kost image endpoint. onCreate takes the target KostEntity from the intent, and its uuid is
 * sent as kost_id. save() checks the name and image URL, then sends the request with the owner's
 * token while a non-cancelable loading dialog blocks the screen. The callbacks close the dialog
 * and then either finish the screen, force a fresh login, or show a message, depending on the
 * reply.
 */
package amat.juragankost.online.ui.detail_kost

import amat.juragankost.R
import amat.juragankost.databinding.ActivityAddImageKostBinding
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

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

class AddImageActivity : AppCompatActivity() {
    private var _binding: ActivityAddImageKostBinding? = null
    private val binding get() = _binding!!

    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity
    private lateinit var _progressDialog: AlertDialog
    private lateinit var _kostEntity: KostEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAddImageKostBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
        _progressDialog = builder.create()
        // The entity is looked up under EXTRA twice, first as the outer Bundle extra and then as
        // the parcelable inside it, so callers must nest it the same way.
        val extra = intent.getBundleExtra(EXTRA)
        extra?.let {
            _kostEntity = it.getParcelable<KostEntity>(EXTRA)!!
        }
        binding.apply {
            imageViewBack.setOnClickListener { finish() }
            buttonSave.setOnClickListener { save() }
            // The tutorial text is itself the link: tapping it parses the shown text as a URI and
            // opens it with ACTION_VIEW.
            layoutTutorialUploadImage.textViewPostImage.setOnClickListener {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(layoutTutorialUploadImage.textViewPostImage.text.toString())
                        )
                    )

                } catch (e: ActivityNotFoundException) {
                    // ActivityNotFoundException means no installed app can open the URI, so the
                    // user gets a snackbar naming the text instead of a crash.
                    Snackbar.make(
                        binding.root,
                        "Gagal Membuka ${layoutTutorialUploadImage.textViewPostImage.text}",
                        Snackbar.LENGTH_SHORT
                    ).show()

                }
            }
        }
    }

    /**
     * The name is checked as typed, so a name of only spaces counts as filled. The image URL is
     * trimmed before its empty check. The video URL is optional and is sent even when empty.
     */
    private fun save() {
        hideKeyboard()
        binding.apply {
            val nameImageField = textInputEditTextNameImage
            val imageUrlField = textInputEditTextImage
            val videoUrlField = textInputEditTextVideo
            if (nameImageField.text.toString().isEmpty()) {
                nameImageField.error = getString(R.string.err_msg_name_empty)
                requestFocus(nameImageField)
                Snackbar.make(binding.root, getString(R.string.err_msg_name_empty), BaseTransientBottomBar.LENGTH_LONG)
                    .show()
                return
            }

            val imageUrl = imageUrlField.text.toString().trim()
            if (imageUrl.isEmpty()) {
                imageUrlField.error = getString(R.string.err_msg_url_image_empty)
                requestFocus(imageUrlField)
                Snackbar.make(
                    binding.root,
                    getString(R.string.err_msg_url_image_empty),
                    BaseTransientBottomBar.LENGTH_LONG
                ).show()
                return
            }
            val videoUrl = videoUrlField.text.toString().trim()

            val params = RequestParams()
            // The name is taken from the field's current text without trimming, unlike the two
            // URLs.
            params.put("name", nameImageField.text)
            params.put("url_image", imageUrl)
            params.put("url_video", videoUrl)
            // Links the new image to the kost received through the intent.
            params.put("kost_id", _kostEntity.uuid)

            val client = AsyncHttpClient()
            // The dialog cannot be cancelled, so the screen stays blocked until one of the
            // callbacks below dismisses it.
            _progressDialog.show()
            client.addHeader("Authorization", _owner.token)
            val url = "https://api.rental-app.example/api/kost/image"
            client.post(url, params, object : AsyncHttpResponseHandler() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>,
                    responseBody: ByteArray
                ) {
                    // Dismissed before parsing, so every outcome, including a parse error,
                    // unblocks the screen.
                    _progressDialog.dismiss()
                    try {
                        val result = String(responseBody)
                        val response = Gson().fromJson(result, ResponseModel::class.java)
                        // There are three outcomes. If status is true, the screen closes and
                        // toasts the server message. If the message equals the login-again string
                        // resource, the owner is logged out and sent to LoginActivity. Any other
                        // message appears in a snackbar.
                        if (response.status) {
                            finish()
                            // Uses applicationContext, so the toast can show even though finish()
                            // was just called.
                            Toast.makeText(applicationContext, response.message, Toast.LENGTH_LONG)
                                .show()

                        } else if (response.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(applicationContext, response.message, Toast.LENGTH_LONG)
                                .show()
                            _ownerPreference.logOut()
                            val intent =
                                Intent(
                                    applicationContext,
                                    LoginActivity::class.java
                                )
                            // NEW_TASK combined with CLEAR_TASK drops this activity and every
                            // other one in the task, so Back cannot return here after logout.
                            intent.flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        } else {
                            Snackbar.make(
                                binding.root,
                                response.message,
                                BaseTransientBottomBar.LENGTH_LONG
                            ).show()
                        }
                        Log.d(TAG, result)
                    } catch (e: Exception) {
                        // Any exception thrown while decoding or handling the body ends here and
                        // shows the generic error-code-300 message.
                        Snackbar.make(
                            binding.root,
                            getString(R.string.message_error_code_300),
                            BaseTransientBottomBar.LENGTH_LONG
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
                    Log.e(TAG, "" + statusCode + error)
                    // loopj reports status 0 when no HTTP response arrived at all, such as no
                    // connection or a timeout, so that case gets the connection message. Any real
                    // status code gets the contact-support message.
                    if (statusCode == 0) {
                        Snackbar.make(
                            binding.root,
                            "Koneksi anda bermasalah. Coba beberapa saat lagi",
                            BaseTransientBottomBar.LENGTH_LONG
                        ).show()
                    } else {
                        Snackbar.make(
                            binding.root,
                            "Gagal Menambahkan Data... Hubungi Customer Service",
                            BaseTransientBottomBar.LENGTH_LONG
                        ).show()
                    }
                }

            })
        }
    }

    /**
     * Asks the window to show the soft keyboard only when the invalid field actually took focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to hide the
     * keyboard from.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any open keyboard before the binding is released.
        hideKeyboard()
        _binding = null
    }

    companion object {
        const val EXTRA = "extra"
        const val TAG = "addimage"
    }
}
