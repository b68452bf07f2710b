/*
 * Lets an owner edit or delete one image record of a kost. onCreate must run first: it loads the
 * stored owner and builds the loading dialog, then copies the image passed in the intent into the
 * form and the two lateinit entity fields that save and delete later read. Save validates the
 * form, then sends a PUT with the owner token, and delete sends a DELETE with the image uuid in
 * the path. Both handlers dismiss the dialog and then take one of three paths: close the screen on
 * success, force a fresh login when the server message matches the login-again string, or
 * otherwise show the message.
 */
package amat.juragankost.online.ui.detail_kost

import amat.juragankost.R
import amat.juragankost.databinding.ActivityEditImageKostBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.KostImageEntity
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

class EditImageActivity : AppCompatActivity() {
    private var _binding:ActivityEditImageKostBinding?=null
    /**
     * Non-null view of the binding, valid only between inflation in onCreate and onDestroy, where
     * the backing field is set to null; the save callbacks use _binding?.let for that reason.
     */
    private val binding get() =_binding!!
    private lateinit var _ownerPreference:OwnerPreference
    /**
     * Filled only when the matching bundle extra is present; the handlers and listeners below read
     * these without checking.
     */
    private lateinit var _kostEntity:KostEntity
    private lateinit var _kostImageEntity:KostImageEntity
    private lateinit var _owner:OwnerEntity
    /**
     * A single dialog reused by save and delete; each network callback is responsible for
     * dismissing it.
     */
    private lateinit var _progressDialog : AlertDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding=ActivityEditImageKostBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _ownerPreference= OwnerPreference(applicationContext)
        _owner=_ownerPreference.getOwner()
        val mBuilder = AlertDialog.Builder(this@EditImageActivity)
        // Not cancelable, so the user cannot close the spinner while a request is in flight; only
        // the response handlers dismiss it.
        mBuilder.setCancelable(false)
        mBuilder.setView(R.layout.layout_loading_dialog)
        _progressDialog=mBuilder.create()
        // Each entity arrives wrapped in a Bundle stored under the same key that is then used for
        // the parcelable inside it.
        val bundleKost:Bundle ?= intent.getBundleExtra(EXTRAKOST)
        if (bundleKost !=null){
            _kostEntity=bundleKost.getParcelable(EXTRAKOST)!!
        }
        val bundleImage:Bundle?=intent.getBundleExtra(EXTRAIMAGE)
        if (bundleImage !=null){
            _kostImageEntity=bundleImage.getParcelable(EXTRAIMAGE)!!
            binding.apply {
                textInputEditTextNameImage.setText(_kostImageEntity.name)
                textInputEditTextImage.setText(_kostImageEntity.urlImage)
                textInputEditTextVideo.setText(_kostImageEntity.urlVideo)
                // isMain 0 checks No and 1 checks Yes; any other value leaves both radios
                // unchecked. This runs before the listener below is attached, so it does not write
                // back into the entity.
                when(_kostImageEntity.isMain){
                    0->radioGroupMain.check(R.id.radioNo)
                    1->radioGroupMain.check(R.id.radioYes)
                }
            }

        }
        binding.apply {
            // Writes the choice straight into the loaded image entity, so save sends whichever
            // option was last selected.
            radioGroupMain.setOnCheckedChangeListener { group, checkedId ->
                when(checkedId){
                    R.id.radioNo->_kostImageEntity.isMain=0
                    R.id.radioYes->_kostImageEntity.isMain=1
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
            // The tutorial label's own text is used as the URI to open; if no installed app can
            // handle it, a snackbar reports the failure instead of crashing.
            layoutTutorialUploadImage.textViewPostImage.setOnClickListener {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(binding.layoutTutorialUploadImage.textViewPostImage.text.toString())))
                }catch (notFound:ActivityNotFoundException){
                    Snackbar.make(binding.root,"Gagal Membuka "+binding.layoutTutorialUploadImage.textViewPostImage.text,
                        Snackbar.LENGTH_SHORT).show()
                }
            }
        }


    }

    private fun save() {
        hideKeyboard()
        binding.apply {
            // The name check uses the raw length, while the URL check trims first: a name of "  "
            // passes, but an image URL of "  " is rejected.
            if (textInputEditTextNameImage.text.toString().length==0){
                textInputEditTextNameImage.error =getString(R.string.err_msg_name_empty)
                requestFocus(textInputEditTextNameImage)
                Snackbar.make(binding.root,getString(R.string.err_msg_name_empty),Snackbar.LENGTH_LONG).show()
            }else if (textInputEditTextImage.text.toString().trim().length==0){
                textInputEditTextImage.error=getString(R.string.err_msg_url_image_empty)
                requestFocus(textInputEditTextImage)
                Snackbar.make(binding.root,getString(R.string.err_msg_url_image_empty),Snackbar.LENGTH_LONG).show()
            }else{
                // The name is sent untrimmed, while both URLs are trimmed. The kost_id comes from
                // the kost extra, not from the image entity.
                val requestParams= RequestParams()
                requestParams.put("uuid",_kostImageEntity.uuid)
                requestParams.put("name",textInputEditTextNameImage.text)
                requestParams.put("url_image",textInputEditTextImage.text.toString().trim())
                requestParams.put("url_video",textInputEditTextVideo.text.toString().trim())
                requestParams.put("is_main",_kostImageEntity.isMain)
                requestParams.put("kost_id",_kostEntity.uuid)
                val client = AsyncHttpClient()
                _progressDialog.show()
                // The stored token goes into the Authorization header as is, with no prefix added.
                client.addHeader("Authorization",_owner.token)
                client.put("https://apix.roomhub.example/api/kost/image",requestParams,object : AsyncHttpResponseHandler(){
                    override fun onSuccess(
                        statusCode: Int,
                        headers: Array<out Header>?,
                        responseBody: ByteArray?
                    ) {
                        try {
                            // A null body throws here and lands in the catch below, which shows
                            // the code 300 error message. A reply that is not valid JSON takes the
                            // same path.
                            val result=String(responseBody!!)
                            val responseModel:ResponseModel=Gson().fromJson(result,ResponseModel::class.java)
                            _progressDialog.dismiss()
                            if (responseModel.status){
                                // The toast uses the application context, so it still shows after
                                // this activity has finished.
                                finish()
                                Toast.makeText(applicationContext,responseModel.message,Toast.LENGTH_LONG).show()
                            }else{
                                // Session expiry is detected only by an exact match with the
                                // login-again string resource. It clears the stored owner and
                                // starts LoginActivity in a cleared task, so back cannot return
                                // here.
                                if (responseModel.message==getString(R.string.respon_message_login_again)){
                                    Toast.makeText(applicationContext,responseModel.message,Toast.LENGTH_LONG).show()
                                    _ownerPreference.logOut()
                                    val intent=Intent(applicationContext,LoginActivity::class.java)
                                    intent.flags=Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                    startActivity(intent)
                                }else{
                                    // The response can arrive after onDestroy has cleared the
                                    // binding; in that case the snackbar is skipped.
                                    _binding?.let { Snackbar.make(it.root,responseModel.message,Snackbar.LENGTH_LONG).show() }
                                }
                            }
                            Log.d(TAG,result)
                        }catch (exception:Exception){
                            _progressDialog.dismiss()
                            Log.e(TAG,exception.message.toString())
                            _binding?.let { Snackbar.make(it.root,getString(R.string.message_error_code_300),Snackbar.LENGTH_LONG).show() }
                        }
                    }
                    override fun onFailure(
                        statusCode: Int,
                        headers: Array<out Header>?,
                        responseBody: ByteArray?,
                        error: Throwable?
                    ) {
                        _progressDialog.dismiss()
                        // The status code and the error are logged joined with no separator.
                        Log.e(TAG,"$statusCode$error")
                        _binding?.let { Snackbar.make(it.root,"Gagal Mengubah Data... Hub Cs",Snackbar.LENGTH_LONG).show() }
                    }
                })
            }
        }
    }

    private fun delete() {
        hideKeyboard()
        val client = AsyncHttpClient()
        // The image is identified only by its uuid in the path; unlike save, no form fields are
        // sent.
        val url = "https://apix.roomhub.example/api/kost/image/${_kostImageEntity.uuid}"
        _progressDialog.show()
        client.addHeader("Authorization",_owner.token)
        client.delete(url,object : AsyncHttpResponseHandler(){
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?
            ) {
                try {
                    val result=String(responseBody!!)
                    val responseModel:ResponseModel=Gson().fromJson(result,ResponseModel::class.java)
                    _progressDialog.dismiss()
                    Log.d(TAG,result)
                    if (responseModel.status){
                        finish()
                        Toast.makeText(applicationContext,responseModel.message,Toast.LENGTH_LONG).show()
                    }else{
                        if (responseModel.message==getString(R.string.respon_message_login_again)){
                            Toast.makeText(applicationContext,responseModel.message,Toast.LENGTH_LONG).show()
                            _ownerPreference.logOut()
                            val intent=Intent(applicationContext,LoginActivity::class.java)
                            intent.flags=Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }else{
                            Snackbar.make(binding.root,responseModel.message,Snackbar.LENGTH_LONG).show()
                        }
                    }
                }catch (exception:Exception){
                    _progressDialog.dismiss()
                    Log.e(TAG,exception.message.toString())
                    Snackbar.make(binding.root,getString(R.string.message_error_code_300),Snackbar.LENGTH_LONG).show()
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _progressDialog.dismiss()
                Log.e(TAG,"$statusCode$error")
                _binding?.let { Snackbar.make(it.root,"Gagal Menghapus Data... Hub Cs",Snackbar.LENGTH_LONG).show() }
            }
        })
    }
    /**
     * The keyboard is forced visible only when the view actually took focus, so the user can
     * correct the field that failed validation.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            this.window
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }
    /**
     * Uses the focused view's window token; if nothing has focus, nothing happens.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val imm =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Runs before the binding is cleared, while the focused view can still be found.
        hideKeyboard()
        _binding=null
    }

    companion object{
        /**
         * The two extra keys double as the keys inside each wrapped bundle; callers must use them
         * for both.
         */
        const val TAG="editImage"
        const val EXTRAKOST="extrakost"
        const val EXTRAIMAGE="extraimage"
    }
}
