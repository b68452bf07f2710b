/*
 * Lets a logged-in owner edit or delete one image record that belongs to a unit type, using a
 * remote REST endpoint. onCreate loads the owner's token from OwnerPreference and unpacks the unit
 * type and image entities from two intent bundles. It then fills the form, and the radio group
 * writes isMain straight into the image entity. save checks the two text fields and sends a PUT,
 * while delete sends a DELETE keyed by the image uuid. Both requests show a modal progress dialog
 * and handle the response the same way: finish on success, log out on the server's re-login
 * message, otherwise show the message. The caller is expected to pass both bundles, since the
 * buttons and the radio group read the lateinit entities.
 */
package amat.juragankost.online.ui.unit_type

import amat.juragankost.R
import amat.juragankost.databinding.ActivityEditImageUnitTypeBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.UnitTypeEntity
import amat.juragankost.online.data.UnitTypeImageEntity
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

class EditImageUnitTypeActivity : AppCompatActivity() {
    private var _binding: ActivityEditImageUnitTypeBinding? = null
    /**
     * Asserts non-null, so it is usable only after inflate in onCreate and before onDestroy sets
     * the backing field back to null.
     */
    private val binding get() = _binding!!
    /**
     * Built non-cancelable so the user cannot dismiss it while a request runs; each success and
     * failure callback dismisses it as its first step.
     */
    private lateinit var _progressDialog : AlertDialog
    private lateinit var _ownerPreference: OwnerPreference
    /**
     * Read once in onCreate; its token becomes the Authorization header of both the PUT and the
     * DELETE.
     */
    private lateinit var _owner: OwnerEntity
    /**
     * Parent unit type; only its uuid is used, sent as unit_type_id on save.
     */
    private lateinit var _unitTypeEntity : UnitTypeEntity
    /**
     * The image being edited; its uuid identifies the record on the server, and its isMain field
     * holds the radio choice until save sends it.
     */
    private lateinit var _unitTypeImageEntity : UnitTypeImageEntity
    companion object {
        /**
         * Each key is used twice: as the name of the bundle extra and as the parcelable key inside
         * that bundle.
         */
        const val EXTRAUNITTYPE  = "extraunittype"
        const val EXTRAIMAGE = "extraimage"
        const val TAG = "editImage"
    }
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        _binding = ActivityEditImageUnitTypeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()
        _progressDialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setView(R.layout.layout_loading_dialog)
            .create()

        // A missing bundle skips the block, but a bundle without the parcelable key makes the !!
        // assertion throw.
        intent.getBundleExtra(EXTRAUNITTYPE)?.apply {
            _unitTypeEntity = getParcelable(EXTRAUNITTYPE)!!
        }
        intent.getBundleExtra(EXTRAIMAGE)?.apply {
            _unitTypeImageEntity = getParcelable(EXTRAIMAGE)!!

            binding.apply {
                textInputEditTextNameImage.setText(_unitTypeImageEntity.name)
                textInputEditTextImage.setText(_unitTypeImageEntity.urlImage)
                // An isMain value other than 0 or 1 leaves neither radio button checked.
                when(_unitTypeImageEntity.isMain) {
                    0 -> radioGroupMain.check(R.id.radioNo)
                    1 -> radioGroupMain.check(R.id.radioYes)
                }
            }
        }
        binding.apply {

            // Attached after the initial check above, so filling the form does not fire it; user
            // changes edit the entity in place and are only sent when save runs.
            radioGroupMain.setOnCheckedChangeListener { _, i ->
                when(i) {
                    R.id.radioNo -> {
                        _unitTypeImageEntity.isMain = 0
                    }
                    R.id.radioYes -> {
                        _unitTypeImageEntity.isMain = 1
                    }
                }
            }

            imageViewBack.setOnClickListener {
                finish()
            }

            buttonSave.setOnClickListener {
                save()
            }
            buttonDelete.setOnClickListener {
                delete()
            }
            // The link's visible text is itself the URI opened; if no app handles ACTION_VIEW for
            // it, the exception is caught and a snackbar is shown instead.
            layoutTutorialUploadImage.textViewPostImage.setOnClickListener {
                try {
                    startActivity(
                        Intent(Intent.ACTION_VIEW,
                        Uri.parse(layoutTutorialUploadImage.textViewPostImage.text.toString())))

                }catch (e: ActivityNotFoundException) {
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
     * Stops at the first empty field, marks it with an error, and shows a snackbar; otherwise it
     * sends a PUT with the current form values and reacts to the server's JSON status.
     */
    private fun save() {
        hideKeyboard()
        binding.apply {
            // The name is checked before the URL, so when both are empty only the name field gets
            // an error.
            when {
                textInputEditTextNameImage.text.toString().isEmpty() -> {
                    textInputEditTextNameImage.error = getString(R.string.err_msg_name_empty)
                    requestFocus(textInputEditTextNameImage)
                    Snackbar.make(binding.root,getString(R.string.err_msg_name_empty),Snackbar.LENGTH_LONG).show()
                    return
                }
                textInputEditTextImage.text.toString().isEmpty() -> {
                    textInputEditTextImage.error = getString(R.string.err_msg_url_image_empty)
                    requestFocus(textInputEditTextImage)
                    Snackbar.make(binding.root,getString(R.string.err_msg_url_image_empty),Snackbar.LENGTH_LONG).show()
                    return
                }
            }
            // Name and URL come from the text fields, uuid and is_main from the image entity, and
            // unit_type_id from the parent unit type.
            val param = RequestParams().apply {
                put("uuid",_unitTypeImageEntity.uuid)
                put("name",textInputEditTextNameImage.text)
                put("url_image",textInputEditTextImage.text)
                put("is_main",_unitTypeImageEntity.isMain)
                put("unit_type_id",_unitTypeEntity.uuid)
            }
            // A new client per request means the Authorization header is added once and never
            // accumulates across saves.
            val client = AsyncHttpClient()
            val url = "https://api.rentals.example/api/UnitTypeImage"

            _progressDialog.show()
            client.addHeader("Authorization",_owner.token)
            client.put(url,param, object : AsyncHttpResponseHandler() {
                override fun onSuccess(
                    statusCode: Int, headers: Array<Header>, responseBody: ByteArray
                ) {
                    // Dismissed before parsing, so the dialog closes even when the body cannot be
                    // parsed.
                    _progressDialog.dismiss()
                    try {
                        // Decoded with the platform default charset before Gson maps it onto
                        // ResponseModel.
                        val result = responseBody.let { String(it) }
                        val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                        // On success the activity finishes, and the toast uses applicationContext
                        // so it can still show after the activity closes.
                        if (responseModel.status) {
                            finish()
                            Toast.makeText(
                                applicationContext,
                                responseModel.message,
                                Toast.LENGTH_LONG
                            ).show()
                        } else if (responseModel.message==getString(R.string.respon_message_login_again)) {
                            Toast.makeText(
                                applicationContext,
                                responseModel.message,
                                Toast.LENGTH_LONG
                            ).show()
                            // The stored owner is cleared first, then CLEAR_TASK with NEW_TASK
                            // starts LoginActivity as the only task on the back stack.
                            _ownerPreference.logOut()
                            val i = Intent(applicationContext,LoginActivity::class.java)
                            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(i)

                        }else {
                            Snackbar.make(
                                binding.root,
                                responseModel.message,
                                Snackbar.LENGTH_LONG
                            ).show()

                        }
                        // Runs after every parsed response, whichever branch was taken.
                        Log.d(TAG,result)
                    } catch (e: Exception) {
                        // Any exception in parsing or handling, such as malformed JSON or a null
                        // body, ends here with a generic error snackbar.
                        Log.e(TAG,""+e.message)
                        Snackbar.make(
                            binding.root,
                            getString(R.string.message_error_code_300),
                            Snackbar.LENGTH_LONG
                        ).show()

                    }
                }

                override fun onFailure(
                    statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?
                ) {
                    _progressDialog.dismiss()
                    Log.e(TAG,""+statusCode+error)
                    // A status of 0 is treated as a connection problem; any other failing status
                    // gets the contact-support message.
                    if (statusCode==0) {
                        Snackbar.make(
                            binding.root,
                            "Koneksi anda bermasalah. Coba beberapa saat lagi",
                            Snackbar.LENGTH_LONG
                        ).show()

                    } else {
                        Snackbar.make(
                            binding.root,
                            "Gagal Mengubah Data... Hubungi Customer Service",
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                }
            })
        }
    }

    /**
     * Sends a DELETE with no confirmation step, putting the image uuid in the URL path, and
     * handles the response like save.
     */
    private fun delete() {
        hideKeyboard()
        val client = AsyncHttpClient()
        val url = "https://api.rentals.example/api/UnitTypeImage/${_unitTypeImageEntity.uuid}"
        _progressDialog.show()
        client.addHeader("Authorization",_owner.token)
        client.delete(url, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int, headers: Array<Header>, responseBody: ByteArray
            ) {
                // The dialog is dismissed before the body is parsed.
                _progressDialog.dismiss()
                try {
                // Same parsing and three-way branching as save: finish on status true, log out on
                // the re-login message, otherwise show the message.
                val result = responseBody.let { String(it) }
                val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                if (responseModel.status) {
                    finish()
                    Toast.makeText(
                        applicationContext,
                        responseModel.message,
                        Toast.LENGTH_LONG
                    ).show()
                } else if (responseModel.message==getString(R.string.respon_message_login_again)) {
                    Toast.makeText(
                        applicationContext,
                        responseModel.message,
                        Toast.LENGTH_LONG
                    ).show()
                    _ownerPreference.logOut()
                    val i = Intent(applicationContext,LoginActivity::class.java)
                    i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    // The new task replaces this activity's stack, so no explicit finish is needed
                    // here.
                    startActivity(i)

                }else {
                    Snackbar.make(
                        binding.root,
                        responseModel.message,
                        Snackbar.LENGTH_LONG
                    ).show()

                }
                Log.d(TAG,result)
                } catch (e: Exception) {
                    Log.e(TAG,""+e.message)
                    Snackbar.make(
                        binding.root,
                        getString(R.string.message_error_code_300),
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }

            // Unlike save, no distinction is made for status 0; every failure shows the same
            // message.
            override fun onFailure(
                statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?
            ) {
                _progressDialog.dismiss()
                Log.e(TAG,""+statusCode+error)

                Snackbar.make(
                    binding.root,
                    "Gagal Menghapus Data... Hub Cs",
                    Snackbar.LENGTH_LONG
                ).show()

            }
        })
    }

    /**
     * Forces the soft keyboard visible only when the view actually accepts focus, so the user can
     * correct the flagged field.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            )
        }
    }
    /**
     * Does nothing when no view has focus, because there is no window token to hide the keyboard
     * from.
     */
    private fun hideKeyboard() {
        // Check if no view has focus:
        val view = this.currentFocus
        if (view != null) {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
    /**
     * The keyboard is hidden before the binding reference is dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        _binding = null
    }
}
