/*
 * Shows the details of one tracked account and lets the user send a new limit for it to the
 * backend. onCreate builds a loading dialog the user cannot cancel, reads the account from a
 * bundle extra and fills the text views; the button then calls changeNewLimit, which hides the
 * keyboard, shows the dialog and sends email, name and the typed limit in a PUT request. The
 * response callbacks close the dialog and show a toast, and the screen closes only when the server
 * reports success. The entity field is shared state: if no bundle arrives, it stays a default
 * TrackEntity and the request carries whatever that holds.
 */
package amat.juragankost.online.ui.secret

import amat.juragankost.R
import amat.juragankost.databinding.ActivityTrackDetailBinding
import amat.juragankost.online.data.TrackEntity
import amat.juragankost.online.data.response.ResponseModel

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

class TrackDetailActivity : AppCompatActivity() {

    private var _binding: ActivityTrackDetailBinding? = null
    private val binding get() = _binding!!
    /**
     * Replaced in onCreate when the bundle extra exists, and read later by changeNewLimit to fill
     * the request.
     */
    private var _trackEntity = TrackEntity()
    /**
     * Created in onCreate before any click can reach changeNewLimit, so the show and dismiss calls
     * always find it initialized.
     */
    private lateinit var _progressDialog: AlertDialog

    companion object{
        const val EXTRA = "extra"
        const val TAG = "trackDetail"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityTrackDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val builder = AlertDialog.Builder(this)
        // Not cancelable, so the loading view stays up while the request is pending and only the
        // callbacks close it.
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
        _progressDialog = builder.create()

        val bundle = intent.getBundleExtra(EXTRA)
        if (bundle!=null){
            // The same key, EXTRA, names both the bundle in the intent and the parcelable inside
            // it; the !! throws if the bundle lacks that parcelable.
            _trackEntity = (bundle.getParcelable<Parcelable>(EXTRA) as TrackEntity?)!!
            binding.textViewNameKost.text = _trackEntity.name
            binding.textViewEmail.text = _trackEntity.email
            binding.textViewLimit.text = _trackEntity.limitApp
            binding.textViewNewLimit.text = _trackEntity.newLimit
            binding.textViewLastActive.text = _trackEntity.lastActive
            binding.textViewLastExtend.text = _trackEntity.lastExtend

            // Only userType "1" gets a fixed label; any other value, for example "2", is shown as
            // "2 unknown".
            if (_trackEntity.userType == "1"){
                binding.textUserType.text = "Juragan Kost"
            }else{
                binding.textUserType.text = "${_trackEntity.userType} unknown"
            }
        }

        binding.buttonChangeNewLimit.setOnClickListener {
            changeNewLimit()
        }
    }


    private fun changeNewLimit(){
        hideKeyboard()
        _progressDialog.show()

        val params = RequestParams()
        params.put("email", _trackEntity.email)
        params.put("name", _trackEntity.name)
        // The limit is sent as the raw text of the edit field with no check, so an empty field
        // sends an empty string.
        params.put("new_limit", binding.editTextNewLimit.text.toString())

        Log.d("mylogg", params.toString())
        val client = AsyncHttpClient()
        val url = "http://api.backend.example/api/offline/track/new_limit_2"
        client.put(url, params, object : AsyncHttpResponseHandler(){
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                val result = String(responseBody)
                val responseModel = Gson().fromJson(result, ResponseModel::class.java)

                _progressDialog.dismiss()
                // On status true the message is shown and the screen finishes; on false the
                // message is shown and the screen stays open so the user can try again.
                if (responseModel.status){
                    Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_SHORT).show()
                    finish()
                }else{
                    Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_SHORT).show()
                }

                _progressDialog.dismiss()
                Log.d(TAG, result)
            }

            // Reached on network errors and on non-success HTTP statuses; it shows a fixed text
            // instead of a server message.
            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _progressDialog.dismiss()
                Log.e(TAG, "$statusCode" + error)
                Toast.makeText(applicationContext, "Gagal Mengubah New Limit", Toast.LENGTH_SHORT).show()
            }

        })
    }

    private fun hideKeyboard(){
        val view = this.currentFocus
        // currentFocus is null when no view has focus, and then there is no keyboard to hide.
        if (view!=null){
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
