/*
 * Collects a new tenant's details for the kost passed in the launching intent, checks them locally
 * and posts them to the server. The created tenant's uuid and name go back to the caller as the
 * activity result. onCreate wires the views and reads the logged-in owner from preferences. save
 * validates the fields in a fixed order, then sends the request while a non-cancelable loading
 * dialog blocks input. The HTTP callbacks either finish with RESULT_OK, log out when the server
 * demands a fresh login, or show an error; they do nothing once onDestroy has cleared the binding.
 */
package amat.juragankost.online.ui.manage.tenant

import amat.juragankost.R
import amat.juragankost.databinding.ActivityAddTenantBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.TenantManageEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.data.response.TenantResponse
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.isEmailValid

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

class AddTenantActivity : AppCompatActivity() {

    /**
     * Nullable backing field so onDestroy can drop the view binding. The binding getter throws if
     * read after that, which is why both HTTP callbacks check _binding first.
     */
    private var _binding: ActivityAddTenantBinding? = null
    private val binding get() = _binding!!
    private lateinit var _owner: OwnerEntity
    private lateinit var _kostEntity: KostEntity
    private lateinit var _tenant: TenantManageEntity
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _progressDialog: AlertDialog

    companion object {
        const val TAG = "tenant"
        const val EXTRA = "extra"

        const val EXTRA_RESULT_NAME_TENANT = "extra_result_name"

        const val EXTRA_RESULT_UUID_TENANT = "extra_result_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityAddTenantBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()
        // Gender starts at -1 as the not-chosen marker that save rejects; the radio group later
        // sets it to 0 or 1.
        _tenant = TenantManageEntity(gender = -1)
        // Default used when the intent carries no bundle, so _kostEntity is initialized before
        // save reads its uuid.
        _kostEntity = KostEntity()


        val bundle = intent.getBundleExtra(EXTRA)
        if (bundle != null) {
            // A present bundle must hold a KostEntity under the same EXTRA key; a missing entry
            // makes the non-null assertion throw.
            _kostEntity = bundle.getParcelable(EXTRA)!!
        }


        // Built once and reused. Being non-cancelable, it closes only through the dismiss calls in
        // the HTTP callbacks.
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
        _progressDialog = builder.create()


        binding.imageViewBack.setOnClickListener { finish() }

        // Only the two known radio ids change gender; any other id keeps the previous value. For
        // example, choosing radioWomen sets 1, which save later sends as the string "1".
        binding.radioGroupGender.setOnCheckedChangeListener { _, checkerId ->
            when (checkerId) {
                R.id.radioMan -> _tenant.gender = 0
                R.id.radioWomen -> _tenant.gender = 1
            }
        }

        binding.buttonSave.setOnClickListener { save() }


    }

    private fun save() {
        hideKeyboard()
        binding.apply {

            val email = textInputEditTextEmail.text.toString().trim()
            val name = textInputEditTextName.text.toString().trim()
            val phone = textInputEditTextNoHp.text.toString().trim()
            val gender = _tenant.gender
            val address = textInputEditTextAddress.text.toString().trim()
            val note = textInputEditTextNote.text.toString().trim()


            // The first failing check returns from save, so only one error is flagged per tap.
            // Note is optional and never checked. Emptiness of the email is tested before its
            // format so an empty field gets its own message.
            when {
                email.isEmpty() -> {
                    textInputEditTextEmail.error = getString(R.string.err_msg_email_empty)
                    requestFocus(textInputEditTextEmail)
                    Snackbar.make(
                        binding.root,
                        getString(R.string.err_msg_email_empty),
                        Snackbar.LENGTH_LONG
                    ).show()
                    return
                }
                !email.isEmailValid() -> {
                    textInputEditTextEmail.error = getString(R.string.err_msg_email_not_valid)
                    requestFocus(textInputEditTextEmail)
                    Snackbar.make(
                        binding.root,
                        getString(R.string.err_msg_email_not_valid),
                        Snackbar.LENGTH_LONG
                    ).show()
                    return
                }
                name.isEmpty() -> {
                    textInputEditTextName.error = getString(R.string.err_msg_name_empty)
                    requestFocus(textInputEditTextName)
                    Snackbar.make(
                        binding.root,
                        getString(R.string.err_msg_name_empty),
                        Snackbar.LENGTH_LONG
                    ).show()
                    return
                }
                phone.isEmpty() -> {
                    textInputEditTextNoHp.error = getString(R.string.err_msg_phone_empty)
                    requestFocus(textInputEditTextNoHp)
                    Snackbar.make(
                        binding.root,
                        getString(R.string.err_msg_phone_empty),
                        Snackbar.LENGTH_LONG
                    ).show()
                    return
                }
                // Only a minimum length is enforced, on the trimmed text. "0812345678" (10
                // characters) passes, while a 9-character number is rejected; digits and upper
                // length are not checked.
                phone.length < 10 -> {
                    textInputEditTextNoHp.error =
                        getString(R.string.err_msg_phone_length_not_valid)
                    requestFocus(textInputEditTextNoHp)
                    Snackbar.make(
                        binding.root,
                        getString(R.string.err_msg_phone_length_not_valid),
                        Snackbar.LENGTH_LONG
                    ).show()
                    return
                }
                // Gender has no text field, so only a Snackbar is shown and no focus is requested.
                gender == -1 -> {
                    Snackbar.make(
                        binding.root,
                        getString(R.string.err_msg_gender_empty),
                        Snackbar.LENGTH_LONG
                    ).show()
                    return
                }
                address.isEmpty() -> {
                    textInputEditTextAddress.error =
                        getString(R.string.err_msg_address_empty)
                    requestFocus(textInputEditTextAddress)
                    Snackbar.make(
                        binding.root,
                        getString(R.string.err_msg_address_empty),
                        Snackbar.LENGTH_LONG
                    ).show()
                    return
                }
            }


            // Shown only after every check passes, so a rejected form never leaves the dialog
            // open.
            _progressDialog.show()

            // Every value is sent as a string: gender is converted from its 0 or 1 code, and
            // kost_id comes from the kost read in onCreate.
            val rqParams = RequestParams().apply {
                put("email", email)
                put("name", name)
                put("number_hp", phone)
                put("gender", gender.toString())
                put("address", address)
                put("note", note)
                put("kost_id", _kostEntity.uuid)
            }

            // A fresh client per save; the owner's stored token is sent below as the Authorization
            // header.
            val client = AsyncHttpClient()
            val mainUrl = "https://api.boarding.example/api/"
            // Non-owner accounts register tenants through the employee endpoint
            val url =
                mainUrl + (if (_owner.isOwner == "0") "Tenant/insert_tenant_employee" else "Tenant")

            Log.d(TAG, "$url$rqParams")

            client.addHeader("Authorization", _owner.token)
            client.post(url, rqParams, object : AsyncHttpResponseHandler() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    responseBody: ByteArray
                ) {
                    // The response can arrive after onDestroy has nulled the binding. Returning
                    // here avoids reading binding, which would throw.
                    if (_binding == null) return
                    try {
                        val result = String(responseBody)
                        val gson = Gson()
                        val responseObject =
                            gson.fromJson(result, ResponseModel::class.java)
                        // Dismissed before branching so every parsed outcome closes the dialog;
                        // the catch block dismisses it too.
                        _progressDialog.dismiss()
                        if (responseObject.status) {
                            // On success the data field of the response is decoded a second time
                            // as a TenantResponse, and only its uuid and name are used.
                            val tenantResponse = gson.fromJson(
                                responseObject.data,
                                TenantResponse::class.java
                            )

                            val tenantManage = TenantManageEntity(
                                uuid = tenantResponse.uuid,
                                name = tenantResponse.name
                            )

                            val intent = Intent().apply {
                                putExtra(EXTRA_RESULT_UUID_TENANT, tenantManage.uuid)
                                putExtra(EXTRA_RESULT_NAME_TENANT, tenantManage.name)
                            }

                            // The result is set before finish so the launching screen receives the
                            // extras. The Toast below uses the application context, so it can
                            // still appear after the activity closes.
                            setResult(RESULT_OK, intent)
                            finish()


                            Toast.makeText(
                                applicationContext,
                                responseObject.message,
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            // A failure whose message equals the login-again string resource
                            // counts as an expired session. Preferences are cleared and
                            // LoginActivity starts with the old task cleared, so back does not
                            // return here. Any other failure message goes to a Snackbar and the
                            // form stays open for another try.
                            if (responseObject.message == getString(R.string.respon_message_login_again)) {
                                Toast.makeText(
                                    applicationContext,
                                    responseObject.message,
                                    Toast.LENGTH_LONG
                                ).show()
                                _ownerPreference.logOut()
                                val logoutIntent = Intent(
                                    applicationContext,
                                    LoginActivity::class.java
                                )
                                logoutIntent.flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                startActivity(logoutIntent)
                            } else Snackbar.make(
                                binding.root,
                                responseObject.message,
                                Snackbar.LENGTH_LONG
                            ).show()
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
                    headers: Array<Header>?,
                    responseBody: ByteArray?,
                    error: Throwable?
                ) {
                    // Network errors and non-success statuses land here behind the same
                    // destroyed-activity guard. Every case shows one fixed message, and the status
                    // and error are only logged.
                    if (_binding == null) return
                    _progressDialog.dismiss()

                    Log.e(TAG, "$statusCode$error")
                    Snackbar.make(
                        binding.root,
                        "Gagal Menambahkan Data... Hub Cs",
                        Snackbar.LENGTH_LONG
                    ).show()
                }

            })
        }


    }


    private fun requestFocus(view: View) {
        // The keyboard is forced visible only when the field actually took focus.
        if (view.requestFocus())
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

    }

    private fun hideKeyboard() {
        // Does nothing when no view has focus, because hiding the keyboard needs the focused
        // view's window token.
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is cleared after hiding the keyboard, so HTTP callbacks still pending see
        // null and return early.
        hideKeyboard()
        _binding = null
    }
}
