/*
 * Edits a wallet's name and note and sends them to the server as a PUT with the logged-in owner's
 * token. onCreate reads the owner from OwnerPreference, takes the wallet from the intent, fills
 * the two fields and builds a loading dialog. save checks the name, shows the dialog and sends
 * uuid, name and note. The reply is decoded as a ResponseModel and has three outcomes: success
 * closes the screen, the login-again message logs the owner out and restarts at LoginActivity, and
 * any other message shows in a snackbar. Every reply path dismisses the dialog.
 */
package amat.juragankost.online.ui.manage.wallet

import amat.juragankost.R
import amat.juragankost.databinding.ActivityUpdateWalletBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.WalletEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

/**
 * Edits the name and note of the wallet handed in under "extra" (a Bundle holding the
 * WalletEntity under "extra"). The balance is not edited here.
 */
class UpdateWalletActivity : AppCompatActivity() {

    /**
     * Nullable so that onDestroy can release the views; reading binding after that throws.
     */
    private var _binding: ActivityUpdateWalletBinding? = null
    private val binding get() = _binding!!
    /**
     * Read once in onCreate; its token is what authorizes the PUT in save.
     */
    private lateinit var _owner: OwnerEntity
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _progressDialog: AlertDialog
    /**
     * Stays a default WalletEntity when the intent carries no bundle, and the fields and uuid then
     * come from that default.
     */
    private var _wallet = WalletEntity()

    companion object {
        const val TAG = "wallet"
        const val EXTRA = "extra"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityUpdateWalletBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.owner

        // The wallet is nested: a Bundle under EXTRA holds the parcelable, also under EXTRA. A
        // bundle that is present must carry the wallet, because the !! throws otherwise.
        val bundle = intent.getBundleExtra(EXTRA)
        if (bundle != null) {
            _wallet = bundle.getParcelable(EXTRA)!!
        }
        binding.textInputEditTextName.setText(_wallet.name)
        binding.textInputEditTextNote.setText(_wallet.note)

        // The dialog is not cancelable, so it stays up while the request runs; only the response
        // handlers in save dismiss it.
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
        _progressDialog = builder.create()

        binding.imageViewBack.setOnClickListener { finish() }
        binding.buttonSave.setOnClickListener { save() }
    }

    /**
     * Sends the edited fields. The request is asynchronous, so this returns as soon as it is
     * queued, and the handler decides what happens next.
     */
    private fun save() {
        val name = binding.textInputEditTextName.text.toString().trim()
        val note = binding.textInputEditTextNote.text.toString().trim()
        // The name is trimmed first, so a name of only spaces is refused too; an empty note is
        // allowed.
        if (name.isEmpty()) {
            binding.signupInputLayoutName.error = getString(R.string.err_msg_name_empty)
            binding.textInputEditTextName.requestFocus()
            Snackbar.make(binding.root, getString(R.string.err_msg_name_empty), Snackbar.LENGTH_SHORT).show()
            return
        }
        // Clears an error left by an earlier failed attempt once the name passes.
        binding.signupInputLayoutName.error = null

        _progressDialog.show()
        // Only uuid, name and note are sent; the uuid picks the wallet on the server, and the
        // balance is never part of the request.
        val params = RequestParams()
        params.put("uuid", _wallet.uuid)
        params.put("name", name)
        params.put("note", note)

        val client = AsyncHttpClient()
        // The token goes into the Authorization header exactly as it was stored, with no prefix
        // added.
        client.addHeader("Authorization", _owner.token)
        client.put("https://api.rental.example/api/Wallet", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    val result = String(responseBody)
                    Log.d(TAG, result)
                    // A decoding error or an error in the branches below lands in the catch, which
                    // still dismisses the dialog.
                    val responseObject = Gson().fromJson(result, ResponseModel::class.java)
                    _progressDialog.dismiss()
                    if (responseObject.status) {
                        // The wallet list reloads in its onResume.
                        finish()
                        Toast.makeText(applicationContext, responseObject.message, Toast.LENGTH_LONG).show()
                    } else if (responseObject.message == getString(R.string.respon_message_login_again)) {
                        Toast.makeText(applicationContext, responseObject.message, Toast.LENGTH_LONG).show()
                        _ownerPreference.logOut()
                        val logoutIntent = Intent(applicationContext, LoginActivity::class.java)
                        // NEW_TASK together with CLEAR_TASK drops this screen and everything
                        // beneath it, so Back cannot return to a logged-in screen.
                        logoutIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(logoutIntent)
                    } else {
                        Snackbar.make(binding.root, responseObject.message, Snackbar.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    _progressDialog.dismiss()
                    Log.e(TAG, e.message.toString())
                    Snackbar.make(binding.root, getString(R.string.message_error_code_300), Snackbar.LENGTH_LONG).show()
                }
            }

            // A status code of 0 gets the connection message, and any other code gets the coded
            // message.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                _progressDialog.dismiss()
                Log.e(TAG, "$statusCode$error")
                val message = if (statusCode == 0) "Koneksi anda bermasalah\nCoba lagi" else "Maaf koneksi bermasalah kode 100"
                Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Drops the binding so that the destroyed activity's views are not held.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
