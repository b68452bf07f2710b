/*
 * Lets the user view a kost and its owner, then send one of three updates to a remote API: a new
 * usage-limit date, a management cost, or a new owner password. The kost arrives as a Parcelable
 * inside a Bundle extra. onCreate fills the header views and wires the click handlers, then init()
 * sets up the limit date, the cost formatting, the date picker and the referral rows. Each update
 * method hides the keyboard, shows the shared loading dialog and sends a PUT carrying the stored
 * owner's token. The dialog is dismissed in both callbacks, and the activity finishes only when
 * the parsed response reports success.
 */
package amat.juragankost.online.ui.secret

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityExtendLimitBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.currencyFormatterString
import amat.juragankost.online.utils.dateApiToViewCalender
import amat.juragankost.online.utils.dateDisplayToDateNumber
import amat.juragankost.online.utils.dateToDisplayIn
import amat.juragankost.online.utils.dateToDisplayLimitFromApi
import amat.juragankost.online.utils.dateToDisplayOut
import amat.juragankost.online.utils.dateToSave
import amat.juragankost.online.utils.md5

import android.app.DatePickerDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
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

import java.util.Calendar

class ExtendLimitActivity : AppCompatActivity() {

    /**
     * Set in onCreate and cleared in onDestroy, so the non-null getter below throws if it is read
     * after destroy.
     */
    private var _binding: ActivityExtendLimitBinding? = null
    private val binding get() = _binding!!

    /**
     * Starts as an empty entity and is replaced only when the intent carries the extra Bundle.
     */
    private var _kostEntity = KostEntity()
    /**
     * Loaded once from OwnerPreference; its token goes into the Authorization header of every
     * request here.
     */
    private lateinit var _owner: OwnerEntity
    /**
     * One non-cancelable dialog shared by all three requests, which blocks the screen until a
     * callback dismisses it.
     */
    private lateinit var _progressDialog: AlertDialog
    private lateinit var _ownerPreference: OwnerPreference

    companion object {
        /**
         * Used both as the intent-extra key for the Bundle and as the key of the Parcelable inside
         * it, and DetailOwnerActivity is handed the same layout.
         */
        const val EXTRA = "extra"
        const val TAG = "extend_limit"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityExtendLimitBinding.inflate(layoutInflater)
        setContentView(binding.root)

        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.owner

        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
        _progressDialog = builder.create()

        // With no Bundle the views keep their layout text and the entity stays empty; a Bundle
        // without the Parcelable makes the !! below throw.
        val extra = intent.getBundleExtra(EXTRA)
        extra?.let {
            _kostEntity = extra.getParcelable(EXTRA)!!
            binding.textViewNameKost.text = _kostEntity.name
            binding.textViewNameOwner.text = _kostEntity.ownerName
            binding.textViewEmail.text = _kostEntity.ownerEmail
            binding.textViewPhone.text = _kostEntity.ownerPhone
            val limit = dateToDisplayLimitFromApi(_kostEntity.usageLimit)
            // Shows the formatted limit followed by limitDayS in parentheses.
            binding.textViewLimit.text = "$limit (${_kostEntity.limitDayS})"
        }

        // Forwards the same kost to the owner detail screen, wrapped again in a Bundle under
        // EXTRA.
        binding.buttonDetailOwner.setOnClickListener {
            val intent = Intent(this, DetailOwnerActivity::class.java)
            val extra = Bundle()
            extra.putParcelable(EXTRA, _kostEntity)
            intent.putExtra(EXTRA, extra)
            startActivity(intent)
        }

        binding.layoutEmail.setOnClickListener {
            val clipboard =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData =
                ClipData.newPlainText("text", _kostEntity.ownerEmail)
            clipboard.setPrimaryClip(clip)

            Toast.makeText(this, "email Tercopy", Toast.LENGTH_SHORT).show()
        }

        binding.linearLayoutSourceReferralCode.setOnClickListener {
            val clipboard =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData =
                ClipData.newPlainText("text", _kostEntity.sourceReferralCode)
            clipboard.setPrimaryClip(clip)

            Toast.makeText(this, "SourceReferralCode Copied", Toast.LENGTH_SHORT).show()
        }

        // Opens a chat to the owner's phone with a fixed greeting through the MyUtil helper.
        binding.layoutPhone.setOnClickListener {

            val strMessage =
                "Assalamualaikum... Selamat Pagi, Siang, Sore atau Malam..."
            MyUtil.sendWhatsApp(it.context, _kostEntity.ownerPhone, strMessage)
        }

        // Done on the password keyboard takes the same path as tapping the change-password button;
        // returning true consumes the action, other actions return false so default handling still
        // runs.
        binding.editTextPassword.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.buttonChangePassword.performClick()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        binding.buttonExtend.setOnClickListener {
            extend()
        }

        binding.buttonChangePassword.setOnClickListener {
            changePassword()
        }

        binding.buttonChangeCost.setOnClickListener {
            changeCost()
        }

        // Runs last because init reads the kost entity loaded above.
        init()
    }

    private fun init() {
        val textViewDateLimit = binding.textViewDateLimit
        // year, month and day are locals captured by the date picker lambda, so each pick updates
        // them and the next dialog opens at the last chosen date.
        val cal = Calendar.getInstance()
        var year = cal.get(Calendar.YEAR)
        // 1-based month of the following month, used as the default limit
        var month = cal.get(Calendar.MONTH) + 2
        var day = cal.get(Calendar.DAY_OF_MONTH)

        // Default display text built from a "day/month/year" string; the third argument is 0 here
        // and 1 when the stored limit is used below.
        binding.textViewDateLimit.text =
            dateToDisplayOut(dateToDisplayIn("$day/$month/$year"), "Bulan", 0)

        // A positive limitDayS replaces the default with the stored usage limit.
        if (_kostEntity.limitDayS.toInt() > 0) {
            val usageLimit = _kostEntity.usageLimit
            binding.textViewDateLimit.text =
                dateToDisplayOut(dateApiToViewCalender(usageLimit), "Bulan", 1)

            // Reads the displayed text back as dash-separated day, 1-based month and year, so the
            // picker opens at the current limit.
            val getMyDate = dateDisplayToDateNumber(binding.textViewDateLimit.text.toString())
            val myDate = getMyDate.split("-")
            day = myDate[0].toInt()
            month = myDate[1].toInt()
            year = myDate[2].toInt()
        }

        // Both action sections become visible only for a kost whose name is not "-"; otherwise
        // they keep their layout visibility.
        if (_kostEntity.name != "-") {
            binding.linearLayoutExtend.visibility = View.VISIBLE
            binding.linearLayoutManageCost.visibility = View.VISIBLE
        }

        binding.editTextManageCost.let { etManageCost ->
            etManageCost.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Empty input is left untouched, so clearing the field does not trigger
                // reformatting.
                override fun afterTextChanged(input: Editable?) {
                    if (input.toString().isNotEmpty()) {
                        // The watcher is detached before setText, because setText would otherwise
                        // fire afterTextChanged again and recurse; it is re-attached at the end.
                        etManageCost.removeTextChangedListener(this)

                        // Grouping dots from the last pass are stripped before reformatting, so
                        // "1.0000" becomes "10000" before currencyFormatterString sees it.
                        val cleanString: String = input.toString().trim()
                            .replace(".", "")

                        etManageCost.setText(
                            currencyFormatterString(cleanString)
                        )

                        // setText resets the caret, so it is moved to the end to let typing
                        // continue.
                        etManageCost.setSelection(etManageCost.text.toString().length)
                        etManageCost.addTextChangedListener(this)
                    }
                }
            })

            // Filled after the watcher is attached, so the stored cost is shown formatted too.
            if(_kostEntity.manageCost != null) binding.editTextManageCost.setText(_kostEntity.manageCost)
        }

        binding.layoutSelectDateLimit.setOnClickListener {
            // DatePickerDialog works with 0-based months, so the stored 1-based month is passed as
            // month - 1 and the selection is converted back with selectedMonth + 1 (selectedMonth
            // 2 becomes 3).
            DatePickerDialog(
                this,
                { view, selectedYear, selectedMonth, selectedDay ->
                    textViewDateLimit.text = dateToDisplayIn("$selectedDay/${selectedMonth + 1}/$selectedYear")
                    // Splits the newly displayed date into day, month and year, which are the
                    // values the next picker opens with.
                    val getMyDate = MyUtil.dateSplit(textViewDateLimit.text.toString())
                    day = getMyDate[0].toInt()
                    month = getMyDate[1].toInt()
                    year = getMyDate[2].toInt()
                }, year, month - 1, day
            ).show()
        }
        // A referral row is shown only when its code is non-empty, which also keeps the copy
        // handler for the source code out of reach when there is nothing to copy.
        if (_kostEntity.referralCode.isNullOrEmpty()) {
            binding.linearLayoutReferralCode.visibility = View.GONE
        } else {
            binding.linearLayoutReferralCode.visibility = View.VISIBLE
            binding.textViewReferralCode.text = _kostEntity.referralCode
        }

        if (_kostEntity.sourceReferralCode.isNullOrEmpty()) {
            binding.linearLayoutSourceReferralCode.visibility = View.GONE
        } else {
            binding.linearLayoutSourceReferralCode.visibility = View.VISIBLE
            binding.textViewSourceReferralCode.text = _kostEntity.sourceReferralCode
        }
    }

    /**
     * Sends the date currently shown in textViewDateLimit, converted by dateToSave, together with
     * the kost and owner uuids, so whatever init or the picker last wrote is what gets saved.
     */
    private fun extend() {

        hideKeyboard()

        val textViewDateLimit = binding.textViewDateLimit

        val params = RequestParams()
        //proses input start

        params.put("usage_limit", dateToSave(textViewDateLimit.text.toString()))
        params.put("uuid", _kostEntity.uuid)
        params.put("uuid_owner", _kostEntity.ownerUuid)

        //proses input end


        val client = AsyncHttpClient()

        _progressDialog.show()
        client.addHeader("Authorization", _owner.token)
        // The response is parsed as ResponseModel, and its status alone decides between finishing
        // and staying. The server's message is shown in both cases.
        client.put("http://api.sample-host.example/api/kost/limit", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                val response = String(responseBody)

                val res = Gson().fromJson(response, ResponseModel::class.java)
                _progressDialog.dismiss()

                if (res.status) {
                    // The toast uses applicationContext, so it still shows after finish() has
                    // closed the activity.
                    finish()
                    Toast.makeText(
                        applicationContext, res.message,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } else {
                    Toast.makeText(
                        applicationContext, res.message,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
                Log.d("addkost", response)
            }

            // Transport or HTTP errors only dismiss the dialog, log the status and show a fixed
            // message; the activity stays open.
            override fun onFailure(
                statusCode: Int, headers: Array<Header>?,
                responseBody: ByteArray?, error: Throwable?
            ) {
                _progressDialog.dismiss()
                Log.e("addkost", statusCode.toString() + error)
                Toast.makeText(
                    applicationContext, "Gagal Mengubah Limit Pemakaian",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * Rejects a blank cost with a field error, focus and a Snackbar before any request is made.
     */
    private fun changeCost() {
        hideKeyboard()

        val editTextManageCost = binding.editTextManageCost
        if (editTextManageCost.text.toString().trim().isEmpty()) {
            editTextManageCost.error = getString(R.string.err_msg_cost_empty)
            requestFocus(editTextManageCost)
            Snackbar.make(binding.root, getString(R.string.err_msg_cost_empty), Snackbar.LENGTH_LONG).show()
            return
        }

        val params = RequestParams()
        //proses input start

        params.put("manage_cost", editTextManageCost.text.toString().trim().replace(".", ""))
        params.put("uuid", _kostEntity.uuid)

        //proses input end

        val client = AsyncHttpClient()

        _progressDialog.show()
        client.addHeader("Authorization", _owner.token)
        client.put("https://api.sample-host.example/api/kost/manage_cost", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                val response = String(responseBody)

                val res = Gson().fromJson(response, ResponseModel::class.java)
                _progressDialog.dismiss()

                // On success the activity closes and the server message is shown; otherwise only
                // the message appears.
                if (res.status) {
                    finish()
                    Toast.makeText(
                        applicationContext, res.message,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } else {
                    Toast.makeText(
                        applicationContext, res.message,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
                Log.d("addkost", response)
            }

            // Failure handling matches extend(): dismiss, log, fixed toast.
            override fun onFailure(
                statusCode: Int, headers: Array<Header>?,
                responseBody: ByteArray?, error: Throwable?
            ) {
                _progressDialog.dismiss()
                Log.e("addkost", statusCode.toString() + error)
                Toast.makeText(
                    applicationContext, "Gagal Mengubah Limit Pemakaian",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * The empty check reads the raw text, while the value sent is the trimmed text passed through
     * md5.
     */
    private fun changePassword() {

        hideKeyboard()

        val editTextPassword = binding.editTextPassword
        if (editTextPassword.text.toString().isEmpty()) {
            editTextPassword.error = getString(R.string.err_msg_password_empty)
            requestFocus(editTextPassword)
            Snackbar.make(binding.root, getString(R.string.err_msg_password_empty), Snackbar.LENGTH_LONG).show()
            return
        }

        // Unlike the other two methods, the dialog is shown before the parameters are built.
        _progressDialog.show()
        val params = RequestParams()
        params.put("password", md5(editTextPassword.text.toString().trim()))
        // Targets the kost's owner by owner_uuid, while the Authorization header carries the token
        // of the owner stored in preferences.
        params.put("owner_uuid", _kostEntity.ownerUuid)


        val client = AsyncHttpClient()
        client.addHeader("Authorization", _owner.token)
        client.put("https://api.sample-host.example/api/Owner/change_password_admin", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                val response = String(responseBody)

                val res = Gson().fromJson(response, ResponseModel::class.java)
                _progressDialog.dismiss()

                // Same outcome rule as the other requests: finish on a true status, and show the
                // server message either way.
                if (res.status) {
                    finish()
                    Toast.makeText(
                        applicationContext, res.message,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } else {
                    Toast.makeText(
                        applicationContext, res.message,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
                Log.d("addkost", response)
            }

            // A failed request leaves the activity open with a fixed password-failure toast.
            override fun onFailure(
                statusCode: Int, headers: Array<Header>?,
                responseBody: ByteArray?, error: Throwable?
            ) {
                _progressDialog.dismiss()
                Log.e("addkost", statusCode.toString() + error)
                Toast.makeText(
                    applicationContext, "Gagal Mengubah Password",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * Forces the soft keyboard visible only when the view actually accepted focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            )
        }
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to hide the
     * keyboard from.
     */
    private fun hideKeyboard() {
        this.currentFocus?.let { view ->
            val imm =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called before the binding is cleared, while the current focus is still available.
        hideKeyboard()
        _binding = null
    }
}
