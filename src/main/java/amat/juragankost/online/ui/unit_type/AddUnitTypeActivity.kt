/*
 * Presents a form for adding a unit type to a kost, checks the required fields, posts them to the
 * server and returns the new unit type's uuid and name to the caller. onCreate inflates the view
 * binding, loads the logged-in owner from OwnerPreference, builds a non-cancelable loading dialog
 * and reads the KostEntity from the launching intent. The save button then drives save(), which
 * validates, builds form params and sends them with the owner's token. The response handler either
 * finishes with RESULT_OK, sends the user back to login, or shows a message. onDestroy nulls the
 * binding, and both callbacks check for that before touching views.
 */
package amat.juragankost.online.ui.unit_type

import amat.juragankost.R
import amat.juragankost.databinding.ActivityAddUnitTypeBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.UnitTypeEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.editTextCurrency
import amat.juragankost.online.utils.OwnerPreference

import android.app.Activity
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

import unnamed.UnitTypeResponse

class AddUnitTypeActivity : AppCompatActivity() {

    /**
     * Nullable backing binding, nulled in onDestroy so that network callbacks arriving late can
     * tell the screen is gone.
     */
    private var _binding: ActivityAddUnitTypeBinding? = null
    /**
     * Non-null view of _binding that throws if read after onDestroy, which is why the callbacks
     * check _binding first.
     */
    private val binding get() = _binding!!

    /**
     * Set only from the intent bundle in onCreate, and save() reads its uuid, so this screen must
     * be started with that extra.
     */
    private lateinit var _kostEntity: KostEntity
    private lateinit var _progressDialog: AlertDialog

    private lateinit var _ownerPreference: OwnerPreference
    /**
     * Loaded once in onCreate; its token becomes the Authorization header of the save request.
     */
    private lateinit var _owner: OwnerEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAddUnitTypeBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.owner

        // Made non-cancelable so the user cannot dismiss it while the request runs; save() shows
        // it, and both callbacks and onDestroy dismiss it.
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(R.layout.layout_loading_dialog)
        _progressDialog = dialogBuilder.create()

        // The same EXTRA key names both the bundle extra and the KostEntity parcelable inside that
        // bundle.
        val extraBundle = intent.getBundleExtra(EXTRA)

        if (extraBundle != null) {
            _kostEntity = extraBundle
                .getParcelable<KostEntity>(EXTRA)!!

        }

        // Only the deposit and the four price inputs get currency formatting, and save() strips
        // dots from exactly these fields before sending.
        binding.inputDeposit.editTextCurrency()
        binding.inputPriceDay.editTextCurrency()
        binding.inputPriceWeek.editTextCurrency()
        binding.inputPriceMonth.editTextCurrency()
        binding.inputPriceYear.editTextCurrency()

        binding.imageViewBack.setOnClickListener {
            finish()
        }

        binding.buttonSave.setOnClickListener {
            save()
        }

    }

    /**
     * Validates the fields and stops at the first failure, then posts the form; each failure sets
     * the field's error, focuses it and shows a matching snackbar.
     */
    private fun save() {
        hideKeyboard()
        // Form validation
        val name = binding.textInputEditTextName
        val desc = binding.textInputEditTextDescription
        val length = binding.inputLength
        val width = binding.inputWidth
        val totalUnit = binding.inputTotalUnit
        val emptyUnit = binding.inputEmptyUnit
        val deposit = binding.inputDeposit
        val priceDay = binding.inputPriceDay
        val priceWeek = binding.inputPriceWeek
        val priceMonth = binding.inputPriceMonth
        val priceYear = binding.inputPriceYear

        // Required fields are checked in this order: name, length, width, total units, empty
        // units, then monthly price. Description, deposit and the day, week and year prices may be
        // left blank.
        if (name.text.toString().trim().isEmpty()) {
            name.error = getString(R.string.err_msg_name_empty)
            requestFocus(name)
            Snackbar.make(
                binding.root,
                getString(R.string.err_msg_name_empty),
                Snackbar.LENGTH_SHORT
            ).show()
            return
        }

        if (length.text.toString().trim().isEmpty()) {
            length.error = getString(R.string.err_msg_length_empty)
            requestFocus(length)
            Snackbar.make(
                binding.root,
                getString(R.string.err_msg_length_empty),
                Snackbar.LENGTH_SHORT
            ).show()
            return
        }

        if (width.text.toString().trim().isEmpty()) {
            width.error = getString(R.string.err_msg_width_empty)
            requestFocus(width)
            Snackbar.make(
                binding.root,
                getString(R.string.err_msg_width_empty),
                Snackbar.LENGTH_SHORT
            ).show()
            return
        }

        // Total units must be non-blank and must not be the text "0".
        if (totalUnit.text.toString().trim().isEmpty()
            || totalUnit.text.toString().trim() == "0") {
            totalUnit.error = getString(R.string.err_msg_total_unit_empty)
            requestFocus(totalUnit)
            Snackbar.make(
                binding.root,
                getString(R.string.err_msg_total_unit_empty),
                Snackbar.LENGTH_SHORT
            ).show()
            return
        }

        if (emptyUnit.text.toString().trim().isEmpty()) {
            emptyUnit.error = getString(R.string.err_msg_available_empty)
            requestFocus(emptyUnit)
            Snackbar.make(
                binding.root,
                getString(R.string.err_msg_available_empty),
                Snackbar.LENGTH_SHORT
            ).show()
            return
        }

        // The monthly price is the only price that must be filled, and it also cannot be "0".
        if (priceMonth.text.toString().trim().isEmpty()
            || priceMonth.text.toString().trim() == "0") {
            priceMonth.error = getString(R.string.err_msg_price_month_empty)
            requestFocus(priceMonth)
            Snackbar.make(
                binding.root,
                getString(R.string.err_msg_price_month_empty),
                Snackbar.LENGTH_SHORT
            ).show()
            return
        }

        // Create params
        val params = RequestParams()
        // Name, description, unit counts, length and width are sent exactly as typed; nothing is
        // parsed into numbers here.
        params.put("kost_id", _kostEntity.uuid)
        params.put("name", name.text)
        params.put("description", desc.text)
        params.put("total_units", totalUnit.text)
        params.put("empty_units", emptyUnit.text)
        // Dots are removed from the currency fields, so a deposit shown as "1.500.000" is sent as
        // "1500000". A blank optional price is sent as an empty string.
        params.put("price_guarantee", deposit.text.toString().replace(".", ""))
        params.put("price_day", priceDay.text.toString().replace(".", ""))
        params.put("price_week", priceWeek.text.toString().replace(".", ""))
        params.put("price_month", priceMonth.text.toString().replace(".", ""))
        params.put("price_year", priceYear.text.toString().replace(".", ""))
        params.put("length", length.text)
        params.put("width", width.text)


        // Create client and request it
        val client = AsyncHttpClient()
        // The dialog is shown before the asynchronous call, and it blocks the form until one of
        // the callbacks dismisses it.
        _progressDialog.show()
        client.addHeader("Authorization", _owner.token)
        client.post("https://api.rooms.example/api/UnitType", params, object: AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                // Dismissed before the binding check so that the dialog closes even when the views
                // are already gone.
                _progressDialog.dismiss()
                // A null binding means onDestroy has run; returning here avoids touching the views
                // of a finished activity.
                if (_binding == null) return
                try {
                    val result =
                        String(responseBody)

                    val gson = Gson()
                    // The envelope carries status, message and data; on success, data is parsed a
                    // second time into UnitTypeResponse.
                    val responseModel =
                        gson.fromJson(result, ResponseModel::class.java)
                    if (responseModel.status) {
                        val unit = gson.fromJson(
                            responseModel.data,
                            UnitTypeResponse::class.java
                        )
                        val unitType = UnitTypeEntity(
                            unit.uuid,
                            unit.name
                        )
                        // This Intent shadows the response string named result, but only inside
                        // this branch.
                        val result = Intent()
                        result.putExtra(EXTRA_RESULT_UUID_UNIT_TYPE, unitType.uuid)
                        result.putExtra(EXTRA_RESULT_NAME_UNIT_TYPE, unitType.name)
                        // The caller reads the new unit type's uuid and name from these two extras
                        // when the result is RESULT_OK.
                        setResult(Activity.RESULT_OK, result)
                        finish()
                        Toast.makeText(
                            applicationContext,
                            responseModel.message,
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        // A login-again reply is recognised only by an exact match between the
                        // message and the string resource. The stored session is then cleared, and
                        // LoginActivity starts in a fresh task.
                        if (responseModel.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(
                                applicationContext,
                                responseModel.message,
                                Toast.LENGTH_LONG
                            ).show()
                            _ownerPreference.logOut()
                            val i =
                                Intent(applicationContext, LoginActivity::class.java)
                            i.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(i)
                        } else
                            Snackbar.make(
                                binding.root,
                                responseModel.message,
                                Snackbar.LENGTH_LONG
                            ).show()
                    }
                    // This line is outside the if branch, so result here is the response body
                    // string, not the Intent.
                    Log.d(TAG, result)
                } catch (e: java.lang.Exception) {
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
                if (_binding == null) return
                Log.e(TAG, "$statusCode$error")
                // A zero status code means no HTTP response arrived, so a connection message is
                // shown. Any other status gets a fixed failure message.
                if (statusCode == 0) {
                    Snackbar.make(
                        binding.root,
                        "Koneksi anda bermasalah. Coba beberapa saat lagi",
                        Snackbar.LENGTH_LONG
                    ).show()
                } else
                    Snackbar.make(
                        binding.root,
                        "Gagal Menambahkan Data... Hubungi Customer Service",
                        Snackbar.LENGTH_LONG
                    ).show()
            }

        })
    }

    /**
     * Forces the keyboard open only when the view actually took focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            )
        }
    }

    /**
     * Uses the focused view's window token and does nothing when no view has focus.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Dismissing the dialog avoids a leaked window if the activity ends while loading, and nulling
     * the binding makes pending callbacks return early.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        _progressDialog.dismiss()
        _binding = null
    }

    companion object {
        const val TAG = "addUnitType"

        /**
         * EXTRA keys the incoming kost bundle, and the two result keys name the extras returned
         * through setResult.
         */
        const val EXTRA = "extra"
        const val EXTRA_RESULT_UUID_UNIT_TYPE = "extra_result_id"
        const val EXTRA_RESULT_NAME_UNIT_TYPE = "extra_result_name"

    }

}
