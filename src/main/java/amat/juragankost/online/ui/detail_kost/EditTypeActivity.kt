/*
 * Lets an owner edit a kost's type, construction date, visiting hours and pet policy, then send
 * them to the server. onCreate reads a KostEntity from a Bundle nested under EXTRA and fills the
 * radio groups, the date text and the hour texts from it. It also wires pickers and radio
 * listeners that write each change straight back into that same entity. save builds request params
 * from the entity, sends them as an authorized PUT, and handles the reply while a blocking loading
 * dialog is shown. The entity and the cached owner are shared by every listener and by save, so
 * the extra must be loaded before any of them run.
 */
package amat.juragankost.online.ui.detail_kost

import amat.juragankost.R
import amat.juragankost.databinding.ActivityEditTypeBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.dateFormatFromPicker
import amat.juragankost.online.utils.dateFormatToDisplay
import amat.juragankost.online.utils.dateSplitFromEntity
import amat.juragankost.online.utils.splitToDisplay
import amat.juragankost.online.utils.timeAddZero

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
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

import java.util.Calendar
import java.util.Date

class EditTypeActivity : AppCompatActivity() {

    private var _binding: ActivityEditTypeBinding? = null
    /**
     * Non-null view of _binding, valid only between onCreate and onDestroy; after onDestroy it
     * throws.
     */
    private val binding get() = _binding!!
    /**
     * Working copy of the kost: every picker and radio listener writes into it and save reads its
     * fields, so edits live only here until the PUT is sent.
     */
    private lateinit var _kostEntity: KostEntity
    private lateinit var _ownerPreference: OwnerPreference
    /**
     * Owner read once from OwnerPreference in onCreate; its token becomes the Authorization header
     * in save.
     */
    private lateinit var _owner: OwnerEntity
    private lateinit var _progressDialog: AlertDialog

    companion object {
        const val TAG = "editType"
        const val EXTRA = "extra"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityEditTypeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()

        // Non-cancelable dialog with a loading layout, so back can't dismiss it while the request
        // runs; every response path dismisses it.
        var builder = AlertDialog.Builder(this).apply {
            setCancelable(false)
            setView(R.layout.layout_loading_dialog)
        }
        _progressDialog = builder.create()

        binding.imageViewBack.setOnClickListener {
            finish()
        }
        binding.buttonSave.setOnClickListener {
            save()
        }

        // The entity arrives as a Parcelable inside a Bundle that is itself stored under EXTRA,
        // and both lookups use the same key.
        intent.getBundleExtra(EXTRA)?.run {
            _kostEntity = getParcelable<Parcelable>(EXTRA)!! as KostEntity

            //data
            when (_kostEntity.typeKostId) {
                // Type ids map 1 to mixed, 2 to men and 3 to women; any other id leaves the group
                // unchecked. The reverse mapping is in the listener registered below.
                1 -> binding.radioGroupJenisKost.check(binding.radioMix.id)
                2 -> binding.radioGroupJenisKost.check(binding.radioMan.id)
                3 -> binding.radioGroupJenisKost.check(binding.radioWomen.id)
            }
            // The string 0000-00-00 marks an unset construction date: it is shown as a dash, and
            // the picker then opens on today.
            if (_kostEntity.constructionDate == "0000-00-00") {
                binding.textViewConstructionDate.text = "-"
            } else {
                binding.textViewConstructionDate.text =
                    dateFormatToDisplay(_kostEntity.constructionDate)
            }
            binding.textViewConstructionDate.setOnClickListener {
                var year: Int
                var month: Int
                var date: Int
                if (_kostEntity.constructionDate == "0000-00-00") {
                    val cal = Calendar.getInstance()
                    year = cal[Calendar.YEAR]
                    month = cal[Calendar.MONTH]
                    date = cal[Calendar.DAY_OF_MONTH]
                } else {
                    // The split parts are read as day, month and year. The entity's month is
                    // 1-based while DatePickerDialog expects 0-based, so a split month of 8 opens
                    // the picker on index 7.
                    val split = dateSplitFromEntity(_kostEntity.constructionDate)
                    date = split[0].toInt()
                    month = split[1].toInt() - 1
                    year = split[2].toInt()
                }
                // The picker returns a 0-based month, so it is raised by one before formatting
                // (index 7 becomes 8). The formatted value replaces both the entity's date and the
                // label.
                DatePickerDialog(this@EditTypeActivity, { _, myear, monthOfYear, dayOfMonth ->
                    _kostEntity.constructionDate = dateFormatFromPicker("$myear-${monthOfYear + 1}-$dayOfMonth")
                    binding.textViewConstructionDate.text = dateFormatToDisplay(_kostEntity.constructionDate)
                }, year, month, date).run {
                    // Caps selection at the current moment, so a future construction date can't be
                    // picked.
                    datePicker.maxDate = Date().time
                    show()
                }
            }
            // splitToDisplay yields the hour at index 0 and the minute at index 1. Both the label
            // and the picker read these parts, and the picker needs them to parse as Int or toInt
            // throws on click.
            splitToDisplay(_kostEntity.startVisitingHour).run {
                binding.textViewStartVisitingHour.text = "${this[0]}:${this[1]}"
            }
            // The picker reopens on the entity's current value rather than the label text. It
            // writes back the hour and minute, each passed through timeAddZero and joined with a
            // colon, in 24-hour mode.
            binding.linearLayoutStartVisitingHour.setOnClickListener {
                splitToDisplay(_kostEntity.startVisitingHour).run {
                    TimePickerDialog(
                        this@EditTypeActivity,
                        { _, hour, minute ->
                            _kostEntity.startVisitingHour = "${timeAddZero(hour.toString())}:${
                                timeAddZero(minute.toString())
                            }"
                            binding.textViewStartVisitingHour.text = _kostEntity.startVisitingHour
                        },
                        this[0].toInt(),
                        this[1].toInt(),
                        true
                    ).show()
                }
            }
            splitToDisplay(_kostEntity.endVisitingHour).run {
                binding.textViewEndVisitingHour.text = "${this[0]}:${this[1]}"
            }
            // Same flow as the start hour, but it reads and writes endVisitingHour.
            binding.linearLayoutEndVisitingHour.setOnClickListener {
                splitToDisplay(_kostEntity.endVisitingHour).run {
                    TimePickerDialog(
                        this@EditTypeActivity,
                        { _, hour, minute ->
                            _kostEntity.endVisitingHour = "${timeAddZero(hour.toString())}:${
                                timeAddZero(minute.toString())
                            }"
                            binding.textViewEndVisitingHour.text = _kostEntity.endVisitingHour
                        },
                        this[0].toInt(),
                        this[1].toInt(),
                        true
                    ).show()
                }
            }
            // Pet policy is 0 for no and 1 for yes; any other value leaves both radios unchecked.
            when (_kostEntity.keepAnimal) {
                0 -> binding.radioGroupKeepAnimal.check(binding.radioNo.id)
                1 -> binding.radioGroupKeepAnimal.check(binding.radioYes.id)
            }
        }

        // Registered after the initial check calls, so filling the form from the entity doesn't
        // fire these listeners; only later checks write back. The ids mirror the mapping used
        // above.
        binding.radioGroupJenisKost.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                binding.radioMan.id -> _kostEntity.typeKostId = 2
                binding.radioMix.id -> _kostEntity.typeKostId = 1
                binding.radioWomen.id -> _kostEntity.typeKostId = 3
            }
        }
        // Writes 1 for yes and 0 for no into keepAnimal.
        binding.radioGroupKeepAnimal.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                binding.radioYes.id -> _kostEntity.keepAnimal = 1
                binding.radioNo.id -> _kostEntity.keepAnimal = 0
            }
        }
    }

    /**
     * Sends every editable field plus the uuid that identifies the kost. Fields the user never
     * touched go out with their loaded values.
     */
    private fun save() {
        val params = RequestParams()
        params.put("type_kost_id", _kostEntity.typeKostId)
        params.put("construction_date", _kostEntity.constructionDate)
        params.put("start_visiting_hour", _kostEntity.startVisitingHour)
        params.put("end_visiting_hour", _kostEntity.endVisitingHour)
        params.put("keep_animal", _kostEntity.keepAnimal)
        params.put("uuid", _kostEntity.uuid)
        AsyncHttpClient().run {
            _progressDialog.show()
            // The owner's token is put in the Authorization header as is, with no scheme prefix
            // added here.
            addHeader("Authorization", _owner.token)
            put("https://api.kostapp.example/api/kost/type", params, object : AsyncHttpResponseHandler() {
                override fun onSuccess(
                    statusCode: Int, headers: Array<Header>, responseBody: ByteArray
                ) {
                    // Parsing sits in try, so a body Gson can't read lands in the catch, which
                    // dismisses the dialog and shows the generic error string.
                    try {
                        val response = String(responseBody)
                        val responseModel = Gson().fromJson(response, ResponseModel::class.java)
                        _progressDialog.dismiss()
                        // A true status means the save went through: the screen closes, and the
                        // server message is toasted on the application context, which outlives the
                        // activity.
                        if (responseModel.status) {
                            finish()
                            Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                        } else {
                            when (responseModel.message) {
                                // A message equal to the login-again string resource is handled as
                                // an ended session. The owner is logged out and LoginActivity
                                // starts in a new task that clears this one. Any other message is
                                // shown in a snackbar.
                                getString(R.string.respon_message_login_again) -> {
                                    Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                                    _ownerPreference.logOut()
                                    startActivity(
                                        Intent(applicationContext, LoginActivity::class.java).apply {
                                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        })
                                }
                                else -> Snackbar.make(binding.root, responseModel.message, Snackbar.LENGTH_LONG).show()
                            }
                        }
                        Log.d(TAG, response)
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

                // Network failure or error status: dismiss the dialog, log the code and error, and
                // show a fixed message; the body is ignored.
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>?,
                    responseBody: ByteArray?,
                    error: Throwable?
                ) {
                    _progressDialog.dismiss()
                    Log.e(TAG, statusCode.toString() + error)
                    Snackbar.make(binding.root, "Gagal Mengubah Data... Hub Cs", Snackbar.LENGTH_LONG).show()
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the binding so the views aren't held after destroy.
        _binding = null
    }
}
