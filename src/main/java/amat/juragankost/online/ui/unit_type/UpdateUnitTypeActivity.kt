/*
 * Edits an existing unit type: the screen is pre-filled from a UnitTypeEntity passed in the
 * launching intent, and save validates the fields and sends them in a PUT request with the owner's
 * token. onCreate must run first, because it sets up the binding, the owner, the loading dialog
 * and the entity whose uuid save later reads. The network callbacks run after the reply arrives,
 * so they check that the binding still exists before touching views; onDestroy clears it. A
 * successful reply closes the screen, and a reply asking to log in again clears the stored owner
 * and restarts at the login screen.
 */
package amat.juragankost.online.ui.unit_type

import amat.juragankost.R
import amat.juragankost.databinding.ActivityUpdateUnitTypeBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.UnitTypeEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.editTextCurrency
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

class UpdateUnitTypeActivity : AppCompatActivity() {

    private var _binding: ActivityUpdateUnitTypeBinding? = null
    /**
     * Non-null view of _binding, usable only between onCreate and onDestroy; after _binding is set
     * to null it throws.
     */
    private val binding get() = _binding!!

    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity

    /**
     * Non-cancelable loading dialog shown while the PUT request is in flight and dismissed in both
     * callbacks and in onDestroy.
     */
    private lateinit var _progressDialog: AlertDialog

    /**
     * Entity being edited; its uuid picks the record the request targets, and it is assigned only
     * when the intent carries a bundle.
     */
    private lateinit var _unitTypeEntity : UnitTypeEntity

    companion object {
        /**
         * Used both as the intent extra key for the bundle and as the key of the parcelable inside
         * that bundle.
         */
        const val EXTRA = "extra"
        const val TAG = "updateUnitType"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityUpdateUnitTypeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()

        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
        _progressDialog = builder.create()

        // The entity arrives nested: a Bundle stored under EXTRA, holding the UnitTypeEntity under
        // the same key.
        val bundle = intent.getBundleExtra(EXTRA)
        if(bundle != null) {
            _unitTypeEntity = bundle.getParcelable<UnitTypeEntity>(EXTRA) as UnitTypeEntity
            binding.textInputEditTextName.setText(_unitTypeEntity.name)
            binding.textInputEditTextDescription.setText(_unitTypeEntity.description)
            binding.inputLength.setText(_unitTypeEntity.length.toString())
            binding.inputWidth.setText(_unitTypeEntity.width.toString())
            binding.inputTotalUnit.setText(_unitTypeEntity.totalUnits.toString())
            binding.inputEmptyUnit.setText(_unitTypeEntity.emptyUnits.toString())
            // Prices are shown through currencyFormatterStringViewZero, so the fields hold
            // formatted text that save strips of dots before sending.
            binding.inputPriceDay.setText(currencyFormatterStringViewZero(_unitTypeEntity.priceDay.toString()))
            binding.inputPriceWeek.setText(currencyFormatterStringViewZero(_unitTypeEntity.priceWeek.toString()))
            binding.inputPriceMonth.setText(currencyFormatterStringViewZero(_unitTypeEntity.priceMonth.toString()))
            binding.inputPriceYear.setText(currencyFormatterStringViewZero(_unitTypeEntity.priceYear.toString()))
            binding.inputDeposit.setText(currencyFormatterStringViewZero(_unitTypeEntity.priceGuarantee.toString()))
        }

        // Currency formatting is attached after the initial text is set, so it acts on the user's
        // later edits.
        binding.inputPriceDay.editTextCurrency()
        binding.inputPriceWeek.editTextCurrency()
        binding.inputPriceMonth.editTextCurrency()
        binding.inputPriceYear.editTextCurrency()
        binding.inputDeposit.editTextCurrency()

        binding.imageViewBack.setOnClickListener {
            finish()
        }
        binding.buttonSave.setOnClickListener {
            save()
        }

    }

    /**
     * Runs the checks in a fixed order and returns at the first failure, marking that field with
     * an error, focusing it and showing a Snackbar, so only one error shows at a time; only when
     * all pass is the request built and sent.
     */
    private fun save() {
        hideKeyboard()
        val textInputEditTextName = binding.textInputEditTextName
        val textInputEditTextDescription = binding.textInputEditTextDescription
        val inputLength = binding.inputLength
        val inputWidth = binding.inputWidth
        val inputTotalUnit = binding.inputTotalUnit
        val inputEmptyUnit = binding.inputEmptyUnit
        val inputPriceDay = binding.inputPriceDay
        val inputPriceWeek = binding.inputPriceWeek
        val inputPriceMonth = binding.inputPriceMonth
        val inputPriceYear = binding.inputPriceYear
        val inputDeposit = binding.inputDeposit
        // Name is the only required text field; description may be left empty.
        if (textInputEditTextName.text.toString().trim().isEmpty()) {
            textInputEditTextName.error = getString(R.string.err_msg_name_empty)
            requestFocus(textInputEditTextName)
            Snackbar.make(binding.root,getString(R.string.err_msg_name_empty),Snackbar.LENGTH_SHORT).show()
            return
        }
        if(inputLength.text.toString().trim().isEmpty()){
            inputLength.error = getString(R.string.err_msg_length_empty)
            requestFocus(inputLength)
            Snackbar.make(binding.root,getString(R.string.err_msg_length_empty),Snackbar.LENGTH_SHORT).show()
            return
        }else if(inputWidth.text.toString().trim().isEmpty()){
            inputWidth.error = getString(R.string.err_msg_width_empty)
            requestFocus(inputWidth)
            Snackbar.make(binding.root,getString(R.string.err_msg_width_empty),Snackbar.LENGTH_SHORT).show()
            return
        }else if(inputTotalUnit.text.toString().trim().isEmpty() || inputTotalUnit.text.toString().trim() == "0"){
            inputTotalUnit.error = getString(R.string.err_msg_total_unit_empty)
            requestFocus(inputTotalUnit)
            Snackbar.make(binding.root,getString(R.string.err_msg_total_unit_empty),Snackbar.LENGTH_SHORT).show()
            return
        }else if(inputEmptyUnit.text.toString().trim().isEmpty()){
            inputEmptyUnit.error = getString(R.string.err_msg_available_empty)
            requestFocus(inputEmptyUnit)
            Snackbar.make(binding.root,getString(R.string.err_msg_available_empty),Snackbar.LENGTH_SHORT).show()
            return
        }else if(inputPriceMonth.text.toString().trim().isEmpty() || inputPriceMonth.text.toString().trim() == "0"){
            inputPriceMonth.error = getString(R.string.err_msg_price_month_empty)
            requestFocus(inputPriceMonth)
            Snackbar.make(binding.root,getString(R.string.err_msg_price_month_empty),Snackbar.LENGTH_SHORT).show()
            return
        }

        val params = RequestParams()
        // The uuid comes from the entity passed in, not from any field on the form.
        params.put("uuid",_unitTypeEntity.uuid)
        params.put("name",textInputEditTextName.text)
        params.put("description",textInputEditTextDescription.text)
        params.put("total_units",inputTotalUnit.text)
        params.put("empty_units",inputEmptyUnit.text)
        // Prices are sent without the thousands separators added by the currency formatter
        params.put("price_day",inputPriceDay.text.toString().replace(".",""))
        params.put("price_week",inputPriceWeek.text.toString().replace(".",""))
        params.put("price_month",inputPriceMonth.text.toString().replace(".",""))
        params.put("price_year",inputPriceYear.text.toString().replace(".",""))
        params.put("price_guarantee",inputDeposit.text.toString().replace(".",""))
        params.put("length",inputLength.text)
        params.put("width",inputWidth.text)

        val client = AsyncHttpClient()
        // Shown before the request starts; each callback path below dismisses it.
        _progressDialog.show()
        Log.d(TAG,params.toString())

        // The owner token is sent as the raw Authorization header value.
        client.addHeader("Authorization", _owner.token)
        client.put("https://api.example/api/UnitType", params, object : AsyncHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseBody: ByteArray) {
                // The activity may be destroyed before the reply arrives; with _binding null the
                // binding getter would throw, so the callback returns early.
                if (_binding == null) return
                _progressDialog.dismiss()
                try {
                    val result = String(responseBody)

                    // Malformed JSON makes Gson throw, which the catch block turns into a generic
                    // error Snackbar.
                    val parseValue = Gson().fromJson(result, ResponseModel::class.java)
                    if (parseValue.status){
                        // finish is called before the Toast; the Toast uses applicationContext, so
                        // it still shows once the activity closes.
                        finish()
                        Toast.makeText(applicationContext,parseValue.message, Toast.LENGTH_LONG).show()
                    }else{
                        // Session expiry is detected by comparing the message text with a string
                        // resource, so the server's message must match it exactly.
                        if(parseValue.message == getString(R.string.respon_message_login_again)){
                            Toast.makeText(applicationContext,parseValue.message, Toast.LENGTH_LONG).show()
                            _ownerPreference.logOut()
                            val intent = Intent(applicationContext, LoginActivity::class.java)
                            // CLEAR_TASK with NEW_TASK starts login in a fresh task with every
                            // other activity removed, so Back cannot return to screens of the
                            // logged-out owner.
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }else{
                            Snackbar.make(binding.root,parseValue.message,Snackbar.LENGTH_LONG).show()
                        }
                    }
                    Log.d(TAG, result)

                }catch (e:Exception){
                    Log.e(TAG, e.message.toString())
                    Snackbar.make(binding.root, getString(R.string.message_error_code_300),Snackbar.LENGTH_LONG).show()
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                if (_binding == null) return
                _progressDialog.dismiss()
                Log.e(TAG, "$statusCode$error")
                // A status of 0 means no HTTP status was received, for example when the server
                // could not be reached; any other code gets the second, generic failure message.
                if(statusCode == 0){
                    Snackbar.make(binding.root,"Koneksi anda bermasalah. Coba beberapa saat lagi",Snackbar.LENGTH_LONG).show()
                }else{
                    Snackbar.make(binding.root,"Gagal Mengubah Data... Hubungi Customer Service",Snackbar.LENGTH_LONG).show()
                }
            }

        })


    }

    /**
     * Moves focus to the invalid field and, only if focus was granted, asks the window to keep the
     * soft keyboard visible for the correction.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Hides the keyboard through the focused view's window token; with nothing focused it does
     * nothing.
     */
    private fun hideKeyboard(){
        val view = this.currentFocus
        view?.let { v ->
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * Dismisses the dialog so it does not outlive the activity, then nulls the binding so
     * callbacks still pending see _binding == null and stop.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        _progressDialog.dismiss()
        _binding = null
    }
}
