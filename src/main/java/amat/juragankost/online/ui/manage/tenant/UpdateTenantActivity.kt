/*
 * Lets the owner view, edit and delete one tenant record. onCreate reads the tenant passed in the
 * launching intent, wires the gender radios and the save and delete buttons, and registers
 * LiveData observers in initData. The first onResume then asks TenantViewModel to load the tenant,
 * and the observer copies the response into the shared _tenant object and the form. Saving
 * validates the form and sends a PUT to the tenant endpoint, while deleting sends a PUT to the
 * delete endpoint after a bottom-sheet confirmation. Both requests show a loading dialog, finish
 * the screen on a success status and send the user to login when the server replies with the
 * login-again message.
 */
package amat.juragankost.online.ui.manage.tenant

import amat.juragankost.R
import amat.juragankost.databinding.ActivityUpdateTenantBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.TenantManageEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.data.response.TenantResponse
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.isEmailValid
import amat.juragankost.online.utils.ViewModelFactory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

class UpdateTenantActivity : AppCompatActivity() {
    /**
     * Set to null in onDestroy, after which the binding getter throws, so the network callbacks
     * check _binding before touching any view.
     */
    private var _binding: ActivityUpdateTenantBinding? = null
    private val binding get() = _binding!!
    /**
     * Read once in onCreate from OwnerPreference; its token authorizes both the ViewModel fetch
     * and the two PUT requests.
     */
    private lateinit var _owner: OwnerEntity
    private lateinit var _ownerPreference: OwnerPreference
    /**
     * The one mutable copy of the tenant: the radio listener writes its gender, the fetch observer
     * overwrites its fields, and save and delete read from it. Gender 0 pairs with radioMan, 1
     * with radioWomen, and save rejects -1.
     */
    private lateinit var _tenant: TenantManageEntity

    /**
     * Built as non-cancelable, so the user cannot close it; only the request callbacks dismiss it.
     */
    private lateinit var _progressDialog: AlertDialog

    private lateinit var _viewModel: TenantViewModel

    /**
     * Makes getData run once per activity instance, however many times onResume is called.
     */
    private var _dataRequested = false

    companion object {
        const val TAG = "updateTenant"
        /**
         * Used twice: as the intent key of the bundle and as the key of the parcelable inside that
         * bundle.
         */
        const val EXTRA = "extra"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityUpdateTenantBinding.inflate(layoutInflater)
        setContentView(binding.root)

        _viewModel =
            ViewModelProvider(this, ViewModelFactory.getInstance())[TenantViewModel::class.java]


        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()

        // _tenant is assigned only when this bundle is present, yet initData reads _tenant.uuid
        // right after, so the caller has to pass the tenant in this form.
        val extra = intent.getBundleExtra(EXTRA)
        if (extra != null) {
            _tenant = extra.getParcelable<Parcelable>(EXTRA) as TenantManageEntity
        }

        val builder = AlertDialog.Builder(this)

        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)

        _progressDialog = builder.create()

        binding.imageViewBack.setOnClickListener {
            finish()
        }
        // Only the two known radio ids change gender; any other id leaves the previous value in
        // place.
        binding.radioGroupGender.setOnCheckedChangeListener { radioGroup, i ->
            if (i == R.id.radioMan) {
                _tenant.gender = 0
            } else if (i == R.id.radioWomen) {
                _tenant.gender = 1
            }
        }
        binding.buttonSave.setOnClickListener {
            save()
        }
        binding.buttonDelete.setOnClickListener {
            showBottomDelete()
        }

        // Runs before onResume, so the token, uuid and observers are in place by the time onResume
        // calls getData.
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Data is fetched on the first resume only, so edits not yet saved are kept when the
        // screen returns from the background.
        if (!_dataRequested) {
            _dataRequested = true
            _viewModel.getData()
        }
    }

    /**
     * Hands the ViewModel the owner token and tenant uuid that getData needs, then observes the
     * fetch result and the loading flag to fill the form or show an error message.
     */
    private fun initData() {
        _viewModel.token = _owner.token
        _viewModel.uuid = _tenant.uuid

        _viewModel.responseModel.observe(this) {
            if (it.status) {
                try {
                    // The response payload is JSON in it.data; a parse failure, or any later
                    // exception in this block, lands in the catch below and hides the form.
                    val myResponse = Gson().fromJson(it.data, TenantResponse::class.java)
                    _tenant.uuid = myResponse.uuid
                    _tenant.name = myResponse.name
                    _tenant.email = myResponse.email
                    _tenant.numberPhone = myResponse.numberPhone
                    _tenant.gender = myResponse.gender
                    _tenant.address = myResponse.address
                    _tenant.kostId = myResponse.kostId
                    _tenant.note = myResponse.note.toString()

                    binding.textInputEditTextName.setText(_tenant.name)
                    binding.textInputEditTextEmail.setText(_tenant.email)
                    binding.textInputEditTextNoHp.setText(_tenant.numberPhone)
                    binding.textInputEditTextAddress.setText(_tenant.address)
                    binding.textInputEditTextNote.setText(_tenant.note)

                    Log.d(TAG, "${_tenant.email} ${_tenant.gender}")

                    // The delete button is shown only when isOwner is "1" and unit_id is "0";
                    // unit_id is not taken from the response, so it keeps the value from the
                    // intent. Otherwise the button keeps its layout visibility.
                    if (_owner.isOwner == "1") {
                        if (_tenant.unit_id == "0") {
                            binding.buttonDelete.visibility = View.VISIBLE
                        }
                    }

                    // Checking a radio fires the group listener, which writes the same gender back
                    // to _tenant. A gender other than 0 or 1 leaves both radios as they were.
                    if (_tenant.gender == 0) {
                        binding.radioMan.isChecked = true
                        binding.radioWomen.isChecked = false
                    } else if (_tenant.gender == 1) {
                        binding.radioMan.isChecked = false
                        binding.radioWomen.isChecked = true
                    }
                } catch (e: Exception) {
                    binding.layoutContent.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = getString(R.string.message_error_code_300)
                    Toast.makeText(
                        this,
                        getString(R.string.message_error_code_300),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                // A false status hides the form and shows the server message both in place and as
                // a toast.
                binding.layoutContent.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = it.message
                Toast.makeText(this@UpdateTenantActivity, it.message, Toast.LENGTH_LONG).show()
                // Logout is triggered only when the message exactly equals the login-again string
                // resource.
                if(it.message == getString(R.string.respon_message_login_again)){
                    _ownerPreference.logOut()
                    val i = Intent(this, LoginActivity::class.java)
                    // Clearing the task means back navigation from the login screen cannot return
                    // here.
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(i)
                }
            }
        }
        // While loading, the form and any old message are hidden behind the progress bar; when
        // loading ends the form is shown again.
        _viewModel.isLoading.observe(this) {
            binding.layoutContent.visibility = if (it) View.GONE else View.VISIBLE
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            if (it) {
                binding.message.visibility = View.GONE
            }
        }
    }

    /**
     * Checks the fields in a fixed order (email empty, email format, name, phone empty, phone
     * length, gender, address) and stops at the first failure with a field error, focus and a
     * snackbar; only when all checks pass does it send the update.
     */
    private fun save() {
        hideKeyboard()

        val email = binding.textInputEditTextEmail
        val name = binding.textInputEditTextName
        val noHp = binding.textInputEditTextNoHp
        val address = binding.textInputEditTextAddress
        val note = binding.textInputEditTextNote


        if (email.text.toString().trim().isEmpty()) {
            email.error = getString(R.string.err_msg_email_empty)
            requestFocus(email)
            Snackbar.make(
                binding.root,
                getString(R.string.err_msg_email_empty),
                Snackbar.LENGTH_LONG
            )
                .show()
            return
        }

        // isEmailValid runs on the trimmed text, the same text that is later sent.
        if (!(email.text.toString().trim().isEmailValid())) {
            email.error = getString(R.string.err_msg_email_not_valid)
            requestFocus(email)
            Snackbar.make(
                binding.root,
                getString(R.string.err_msg_email_not_valid),
                Snackbar.LENGTH_LONG
            )
                .show()
            return
        }

        if (name.text.toString().trim().isEmpty()) {
            name.error = getString(R.string.err_msg_name_empty)
            requestFocus(name)
            Snackbar.make(
                binding.root,
                getString(R.string.err_msg_name_empty),
                Snackbar.LENGTH_LONG
            )
                .show()
            return
        }



        if (noHp.text.toString().trim().isEmpty()) {
            noHp.error = getString(R.string.err_msg_phone_empty)
            requestFocus(noHp)
            Snackbar.make(
                binding.root,
                getString(R.string.err_msg_phone_empty),
                Snackbar.LENGTH_LONG
            )
                .show()
            return
        } else if (noHp.text.toString().trim().length < 10) {
            noHp.error = getString(R.string.err_msg_phone_length_not_valid)
            requestFocus(noHp)
            Snackbar.make(
                binding.root,
                getString(R.string.err_msg_phone_length_not_valid),
                Snackbar.LENGTH_LONG
            )
                .show()
            return
        }


        // Gender has no text field; it is read from _tenant, where the radio listener or the fetch
        // stored it.
        if (_tenant.gender == -1) {
            Snackbar.make(
                binding.root,
                getString(R.string.err_msg_gender_empty),
                Snackbar.LENGTH_LONG
            )
                .show()
            return
        }

        if (address.text.toString().trim().isEmpty()) {
            address.error = getString(R.string.err_msg_address_empty)
            requestFocus(address)
            Snackbar.make(
                binding.root,
                getString(R.string.err_msg_address_empty),
                Snackbar.LENGTH_LONG
            )
                .show()
            return
        }

        // Shown only after every check passed, so a rejected form never leaves the dialog open.
        _progressDialog.show()


        // All text values are trimmed. The note is not validated and may be sent empty, and the
        // uuid comes from _tenant rather than from the form.
        val params = RequestParams()
        params.put("email", email.text.toString().trim())
        params.put("name", name.text.toString().trim())
        params.put("number_hp", noHp.text.toString().trim())
        params.put("gender", _tenant.gender.toString())
        params.put("address", address.text.toString().trim())
        params.put("note", note.text.toString().trim())
        params.put("uuid", _tenant.uuid)

        val client = AsyncHttpClient()
        Log.d(TAG, params.toString())
        // The owner token is sent as the Authorization header value exactly as stored.
        client.addHeader("Authorization", _owner.token)
        client.put("https://api.rental-app.example/api/Tenant", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                // When the activity was destroyed before the reply came, the callback returns
                // without touching views or the dialog.
                if (_binding == null) return
                try {
                    val result = String(responseBody)
                    val responseModel =
                        Gson().fromJson(result, ResponseModel::class.java)
                    _progressDialog.dismiss()
                    if (responseModel.status) {
                        // The toast uses applicationContext so it still shows after finish()
                        // closes this activity.
                        finish()
                        Toast.makeText(
                            applicationContext,
                            responseModel.message,
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        // Same login-again rule as the fetch observer: log out and restart at
                        // LoginActivity in a cleared task; any other failure message stays on
                        // screen as a snackbar.
                        if (responseModel.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(
                                applicationContext,
                                responseModel.message,
                                Toast.LENGTH_LONG
                            ).show()
                            _ownerPreference.logOut()
                            val i =
                                Intent(applicationContext, LoginActivity::class.java)
                            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(i)
                        } else {
                            Snackbar.make(
                                binding.root,
                                responseModel.message,
                                Snackbar.LENGTH_LONG
                            )
                                .show()
                        }

                    }
                    // Runs after both branches, including after finish() has been called.
                    Log.d("tenant", result)
                } catch (e: Exception) {
                    // Reached when the body is not valid JSON for ResponseModel; the dialog is
                    // still dismissed so the screen does not stay blocked.
                    _progressDialog.dismiss()
                    Snackbar.make(
                        binding.root,
                        getString(R.string.message_error_code_300),
                        Snackbar.LENGTH_LONG
                    )
                        .show()
                }
            }

            // Called for transport errors and non-success HTTP statuses; the status code and error
            // are only logged, and the user sees one fixed message.
            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                if (_binding == null) return
                _progressDialog.dismiss()
                Log.e(TAG, "$statusCode$error")
                Snackbar.make(binding.root, "Gagal Menyimpan Data... Hub Cs", Snackbar.LENGTH_LONG)
                    .show()
            }

        })

    }

    /**
     * Asks for confirmation in a bottom sheet; only the OK text starts deleteTenant, and closing
     * the sheet any other way does nothing.
     */
    private fun showBottomDelete() {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_confirm)

        val textViewOk = dialog.findViewById<TextView>(R.id.textViewOk)
        val textViewMessage = dialog.findViewById<TextView>(R.id.textViewMessage)
        textViewMessage?.text = "Yakin hapus penyewa ?"
        textViewOk?.setOnClickListener {
            dialog.dismiss()
            deleteTenant()
        }
        dialog.show()
    }

    /**
     * Sends the email, kost_id and uuid held in _tenant, which are the values from the last fetch
     * and not what is typed in the form. The reply is handled the same way as in save.
     */
    private fun deleteTenant() {
        hideKeyboard()

        _progressDialog.show()


        val params = RequestParams()
        params.put("email", _tenant.email)
        params.put("kost_id", _tenant.kostId)
        params.put("uuid", _tenant.uuid)

        val client = AsyncHttpClient()
        Log.d(TAG, params.toString())
        client.addHeader("Authorization", _owner.token)
        // The delete is sent as a PUT to its own path, with the same Authorization header as save.
        client.put("https://api.rental-app.example/api/Tenant/delete", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                // Same guard as in save: a reply that arrives after onDestroy is ignored.
                if (_binding == null) return
                try {
                    val result = String(responseBody)
                    val responseModel =
                        Gson().fromJson(result, ResponseModel::class.java)
                    _progressDialog.dismiss()
                    if (responseModel.status) {
                        finish()
                        Toast.makeText(
                            applicationContext,
                            responseModel.message,
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        if (responseModel.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(
                                applicationContext,
                                responseModel.message,
                                Toast.LENGTH_LONG
                            ).show()
                            _ownerPreference.logOut()
                            val i =
                                Intent(applicationContext, LoginActivity::class.java)
                            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(i)
                        } else {
                            Snackbar.make(
                                binding.root,
                                responseModel.message,
                                Snackbar.LENGTH_LONG
                            )
                                .show()
                        }

                    }
                    Log.d("tenant", result)
                } catch (e: Exception) {
                    _progressDialog.dismiss()
                    Snackbar.make(
                        binding.root,
                        getString(R.string.message_error_code_300),
                        Snackbar.LENGTH_LONG
                    )
                        .show()
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                // As in save, failures show one fixed snackbar and the details are only logged.
                if (_binding == null) return
                _progressDialog.dismiss()
                Log.e(TAG, "$statusCode$error")
                Snackbar.make(binding.root, "Proses Gagal... Hub Cs", Snackbar.LENGTH_LONG)
                    .show()
            }

        })
    }


    /**
     * The keyboard is forced visible only when the view actually took focus, so the user can
     * correct the flagged field at once.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            )
        }
    }

    /**
     * Uses the currently focused view's window token; when nothing has focus there is no token and
     * the call is skipped.
     */
    private fun hideKeyboard() {
        val view: View? = this.currentFocus
        if (view != null) {
            val imm: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * The keyboard is hidden while views still exist; clearing _binding afterwards is what makes
     * the network callbacks' null checks return early.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        _binding = null
    }
}
