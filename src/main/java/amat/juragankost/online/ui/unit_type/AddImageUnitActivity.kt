/*
 * Lets an owner attach a named image link to one unit type and send it to the server. onCreate
 * loads the stored owner, whose token authorizes the request. It also builds a loading dialog that
 * cannot be cancelled and reads the unit type from the launching intent. The save button runs
 * save, which checks both text fields, posts them with the unit type's uuid and hides the dialog
 * when a reply arrives. A successful reply closes the screen, a session-expired message logs the
 * owner out and restarts at login, and other outcomes appear as snackbars or toasts.
 */
package amat.juragankost.online.ui.unit_type

import amat.juragankost.R
import amat.juragankost.databinding.ActivityAddImageUnitBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.UnitTypeEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference

import android.app.Activity
import android.content.ActivityNotFoundException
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

class AddImageUnitActivity : AppCompatActivity() {

    /**
     * Loading overlay shown while the upload request runs; it is built once in onCreate and
     * dismissed in both response callbacks.
     */
    private lateinit var _progressDialog : AlertDialog
    private var _binding: ActivityAddImageUnitBinding? =null
    /**
     * Non-null view of _binding, valid only between onCreate and onDestroy, since onDestroy sets
     * _binding to null and this accessor would then throw.
     */
    private val binding get() = _binding!!
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _unitTypeEntity: UnitTypeEntity
    /**
     * Owner read from preferences in onCreate; its token is sent as the Authorization header of
     * the upload.
     */
    private lateinit var _owner : OwnerEntity
    companion object{
        /**
         * The same key is used twice: for the bundle extra in the intent, and for the unit type
         * parcelable inside that bundle.
         */
        const val EXTRA = "extra"
        const val TAG = "addimage"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAddImageUnitBinding.inflate(layoutInflater)
        setContentView(binding.root)

        _ownerPreference= OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()

        val progressDialog = AlertDialog.Builder(this)
        progressDialog.setCancelable(false)
        progressDialog.setView(R.layout.layout_loading_dialog)
        _progressDialog= progressDialog.create()

        // _unitTypeEntity is assigned only when this bundle is present, and save reads its uuid,
        // so the launching code must supply the bundle.
        val bundle = intent.getBundleExtra(EXTRA)
        if (bundle != null) {
            _unitTypeEntity = bundle.getParcelable(EXTRA)!!
        }
        binding.imageViewBack.setOnClickListener {
            finish()
        }
        binding.buttonSave.setOnClickListener{
            save()
        }

        binding.layoutTutorialUploadImage.textViewPostImage.setOnClickListener{
            try {
                // The tutorial text view's own text is used as the link, so its shown text must be
                // a URI some app can open; if no app handles ACTION_VIEW for it, a snackbar
                // reports the failure instead.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(binding.layoutTutorialUploadImage.textViewPostImage.text.toString())))
            }catch (e : ActivityNotFoundException){
                Snackbar.make(binding.root,"Gagal Membuka ${binding.layoutTutorialUploadImage.textViewPostImage.text}", Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    private fun save(){
        hideKeyboard()
        binding.apply {
            with(textInputEditTextNameImage){
                // Only a zero-length name counts as empty, so whitespace passes; on empty, the
                // field shows the error, takes focus with the keyboard forced visible, and no
                // request is sent.
                if(text.toString().length == 0){
                    error = getString(R.string.err_msg_name_empty)
                    requestFocus(this)
                    Snackbar.make(binding.root,getString(R.string.err_msg_name_empty), Snackbar.LENGTH_LONG).show()
                    return
                }
            }

            // Same check for the image link, reached only once the name is filled.
            with(textInputEditTextImage){
                if(text.toString().length == 0){
                    error = getString(R.string.err_msg_url_image_empty)
                    requestFocus(this)
                    Snackbar.make(binding.root,getString(R.string.err_msg_url_image_empty), Snackbar.LENGTH_LONG).show()
                    return
                }
            }




            // Request body: the two typed values plus the uuid of the unit type received in
            // onCreate.
            val params = RequestParams()
            params.put("name",textInputEditTextNameImage.text)
            params.put("url_image",textInputEditTextImage.text)
            params.put("unit_type_id",_unitTypeEntity.uuid)


            val client = AsyncHttpClient()
            // The dialog is shown before the request starts and hidden in whichever of onSuccess
            // or onFailure the client calls.
            _progressDialog.show()
            client.addHeader("Authorization",_owner.token)
            client.post("https://api.rental-app.example/api/UnitTypeImage",params,object : AsyncHttpResponseHandler() {
                override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseBody: ByteArray) {
                    _progressDialog.dismiss()
                    try {
                        val result = responseBody.toString(Charsets.UTF_8)
                        val responseModel = Gson().fromJson<ResponseModel>(result, ResponseModel::class.java)
                        // status true means the server accepted the image: the screen finishes and
                        // the server's message is toasted on the application context, which
                        // outlives this activity.
                        if(responseModel.status){
                            finish()
                            Toast.makeText(applicationContext,responseModel.message, Toast.LENGTH_LONG).show()
                        }else{
                            // Session expiry is recognized only by an exact match between the
                            // server message and a string resource; on a match the stored owner is
                            // cleared and LoginActivity starts with NEW_TASK and CLEAR_TASK,
                            // removing the existing back stack.
                            if(responseModel.message == getString(R.string.respon_message_login_again)){
                                Toast.makeText(applicationContext,responseModel.message, Toast.LENGTH_LONG).show()
                                _ownerPreference.logOut()
                                val intent = Intent(applicationContext, LoginActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                startActivity(intent)
                            }else{
                                Snackbar.make(binding.root, responseModel.message, Snackbar.LENGTH_LONG).show()
                            }

                        }
                        Log.d(TAG, result)

                    }catch (e : Exception){
                        Log.e(TAG, e.message.toString())
                        Toast.makeText(applicationContext,getString(R.string.message_error_code_300), Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseBody: ByteArray?,
                    error: Throwable?
                ) {
                    _progressDialog.dismiss()
                    Log.e(TAG, statusCode.toString() + error.toString())
                    // After the dialog is dismissed, this stops if the activity was already
                    // destroyed, since binding would throw on a null _binding.
                    if (_binding == null) return
                    // Status 0 means no HTTP response was received, so a connection message is
                    // shown; any other status gets a generic add-failed message.
                    if(statusCode == 0){
                        Snackbar.make(binding.root,"Koneksi anda bermasalah. Coba beberapa saat lagi", Snackbar.LENGTH_LONG).show()
                    }else{
                        Snackbar.make(binding.root,"Gagal Menambahkan Data... Hubungi Customer Service", Snackbar.LENGTH_LONG).show()
                    }
                }

            })
        }
    }


    /**
     * The soft keyboard is set to stay visible only when the view actually took focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            )
        }
    }


    //untuk menutup keyboard layar
    private fun  hideKeyboard(){
        // Does nothing when no view has focus, because hiding needs that view's window token.
        currentFocus?.let {
            val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()

        _binding = null

    }
}
