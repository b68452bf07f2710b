/*
 * Records a booking for a unit of a kost. The owner picks a unit and a wallet from bottom sheets
 * filled through activity-scoped view models, enters tenant details and a check-in date, and
 * confirms in a final sheet. A form-encoded POST is then sent with the owner's token. Screen state
 * is shared through `_unitSelected` and `_walletSelected`, which begin as placeholder entities
 * whose `uuid` of "0" means nothing is chosen. After a successful save, a report of the chosen
 * type (WhatsApp, SMS or a bill image) is sent and the screen closes.
 */
package amat.juragankost.online.ui.manage.booking

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityAddBookingBinding
import amat.juragankost.online.data.BillEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.UnitEntity
import amat.juragankost.online.data.WalletEntity
import amat.juragankost.online.data.response.ListUnitResponse
import amat.juragankost.online.data.response.ListWalletResponse
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.manage.bill.BillActivity
import amat.juragankost.online.ui.manage.unit.UnitAdapter
import amat.juragankost.online.ui.manage.unit.WalletAdapter
import amat.juragankost.online.ui.manage.unit.WalletViewModel
import amat.juragankost.online.ui.manage.wallet.AddWalletActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.currencyFormatterString
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.dateToDisplayIn
import amat.juragankost.online.utils.dateToSave
import amat.juragankost.online.utils.generateDateCreateAt

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import android.widget.Toast.LENGTH_SHORT

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

import java.math.BigInteger
import java.util.Calendar

/**
 * Screen that collects one booking. `checkData` validates the form, `showBottomConfirm` asks for
 * confirmation and the report type, and `save` posts the booking and calls `sendReport` on
 * success.
 */
class AddBookingActivity : AppCompatActivity() {


    /**
     * Nullable backing field so `onDestroy` can drop the view binding; `binding` throws if it is
     * read after that.
     */
    private var _binding: ActivityAddBookingBinding? = null
    private val binding get() = _binding!!

    private lateinit var _ownerPreference : OwnerPreference
    private lateinit var _owner : OwnerEntity
    /**
     * Filled in place by the unit sheet callback, so the `kostId` given in `onCreate` is kept for
     * the `kost_id` parameter in `save`.
     */
    internal lateinit var  _unitSelected : UnitEntity
    internal lateinit var  _walletSelected : WalletEntity
    private lateinit var _progressDialog: AlertDialog

    /**
     * Read from the launching intent's extras; when an extra is absent, `toString()` on the null
     * result stores the text "null" here.
     */
    private var _kostUUID : String = ""
    private var _kostName : String = ""
    companion object{
        const val EXTRA_KOST_UUID  =  "extra_kost_uuid"
        const val EXTRA_KOST_NAME  =  "extraKostName"
        const val TAG = "booking"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAddBookingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _ownerPreference  = OwnerPreference(applicationContext)
        _owner = _ownerPreference.owner
        _kostUUID = intent.extras?.getString(EXTRA_KOST_UUID).toString()
        _kostName = intent.extras?.getString(EXTRA_KOST_NAME).toString()

        // Placeholders whose names appear as the "select" prompts in the form; the validation in
        // `checkData` relies on their `uuid`.
        _unitSelected = UnitEntity.getDefaultUnit(getString(R.string.select_unit),_kostUUID)
        _walletSelected = WalletEntity.getDefaultWallet(getString(R.string.select_wallet))


        // Non-cancelable loading dialog, shown for the whole network call in `save` and dismissed
        // on every result path.
        val dialogBuilder = AlertDialog.Builder(this).setCancelable(false)
            .setView(R.layout.layout_loading_dialog)
        _progressDialog = dialogBuilder.create()
        binding.apply {
            textViewNameWallet.text = _walletSelected.name
            textViewNameUnit.text = _unitSelected.name
            textViewMoney.text = "0"
            // select Date
            var mYear: Int
            var mMonth: Int
            var mDay: Int
            // The default check-in date uses the current year, the one-based month and the day of
            // month plus one, so it matches the date picker's one-based month handling below.
            val mCalendar = Calendar.getInstance()
            mYear = mCalendar[Calendar.YEAR]
            mMonth = mCalendar[Calendar.MONTH] + 1
            mDay = mCalendar[Calendar.DAY_OF_MONTH] + 1

            textViewDateIn.text = dateToDisplayIn("$mDay/$mMonth/$mYear")
            layoutSelectDate.setOnClickListener {
                // The picker takes a zero-based month, so `mMonth - 1` is passed. The listener
                // adds 1 back before formatting, re-reads day, month and year from the displayed
                // text so the next opening starts on the chosen date, and refreshes the amount
                // preview.
                val dpd = DatePickerDialog(this@AddBookingActivity,
                    { _, year, monthOfYear, dayOfMonth ->
                        textViewDateIn.text = dateToDisplayIn("$dayOfMonth/${monthOfYear + 1}/$year")
                        // The parts are read in day, month, year order (indexes 0, 1 and 2) from
                        // the text produced by `dateToDisplayIn`.
                        val date = MyUtil.dateSplit(textViewDateIn.text.toString())
                        mDay = date[0].toInt()
                        mMonth = date[1].toInt()
                        mYear = date[2].toInt()
                        showData()
                    }, mYear, mMonth - 1, mDay
                )
                dpd.show()
            }

            layoutSelectUnit.setOnClickListener {
                showBottomSheetDialogUnit(_unitSelected.kostId)
            }
            layoutSelectWallet.setOnClickListener {
                showBottomSheetDialogWallet()
            }
            // Reformats the amount as the user types. Dots are treated as grouping separators:
            // they are stripped before the digits are formatted again, so text that is already
            // formatted is not counted twice.
            textInputEditTextNominal.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(editable: Editable?) {
                    if (editable.toString().isNotEmpty()) {
                        // Setting the text inside `afterTextChanged` would fire this watcher again
                        // and loop, so it is detached during `setText` and reattached afterwards.
                        textInputEditTextNominal.removeTextChangedListener(this)
                        val digits: String = editable.toString().trim().replace(".", "")
                        textInputEditTextNominal.setText(currencyFormatterString(digits))
                        // Moves the cursor to the end, because replacing the text would otherwise
                        // reset its position.
                        textInputEditTextNominal.setSelection(textInputEditTextNominal.text.toString().length)
                        textInputEditTextNominal.addTextChangedListener(this)
                    }
                    // Runs even when the field was cleared, so the preview falls back to zero.
                    showData()
                }
            })
            imageViewBack.setOnClickListener { finish() }
            // Only validation happens here; the request is sent after the user confirms in the
            // bottom sheet.
            buttonSave.setOnClickListener {
                checkData()
            }
        }
    }

    private fun showBottomSheetDialogUnit(kostID: String) {

        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_select_unit)
        val rv = bottomSheetDialog.findViewById<RecyclerView?>(R.id.recyclerView)
        val progressBar = bottomSheetDialog.findViewById<ProgressBar?>(R.id.progressBar)
        val textViewMessage = bottomSheetDialog.findViewById<TextView?>(R.id.message)
        // The ViewModel is scoped to the activity, so each opening of the sheet reuses the same
        // instance; observers left by an earlier sheet are removed before new ones are added.
        val viewModel = ViewModelProvider(this@AddBookingActivity, ViewModelProvider.NewInstanceFactory()).get(
            UnitViewModel::class.java
        )
        viewModel.setIdKost(kostID)
        viewModel.setToken(_owner.token)
        viewModel.responseModel.removeObservers(this)
        viewModel.isLoading.removeObservers(this)
        // The ID and token must be set before `getData()`, because the request is built from them.
        viewModel.getData()
        // Only the destructured components the code uses are copied onto `_unitSelected`.
        // Assigning a new entity instead would lose the `kostId` that `save` sends.
        val adapter = UnitAdapter { (uuid, name, _, unitTypeName, _, _, _, _, _, _, priceMonth, priceGuarantee)  ->
            bottomSheetDialog.dismiss()
            _unitSelected.uuid= uuid
            _unitSelected.name= name
            _unitSelected.unitTypeName= unitTypeName
            _unitSelected.priceMonth= priceMonth
            _unitSelected.priceGuarantee= priceGuarantee
            binding.textViewNameUnit.text =
                StringBuilder().append(_unitSelected.name).append(" - ").append(_unitSelected.unitTypeName)
                    .toString()
        }


        // A single list per sheet is cleared and refilled on each response, so repeated emissions
        // replace rows rather than append them.
        val list: ArrayList<UnitEntity> = arrayListOf()
        rv?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false)
        rv?.setHasFixedSize(true)
        rv?.adapter = adapter

        viewModel.responseModel.observe(this) { (status, message, data) ->
            if (status) {
                try {
                    Log.d(TAG, "respon$data")
                    // Any parse failure, including a failure when converting prices to `Int`,
                    // lands in the catch block, which hides the list and shows error code 300.
                    val temp = Gson().fromJson<ListUnitResponse>(data, ListUnitResponse::class.java)
                    list.clear()
                    for (p in temp.data) {
                        list.add(
                            UnitEntity(
                                p.uuid,p.name,"",
                                p.unitTypeName,"","","","","","",
                                p.priceMonth.toInt(),p.priceGuarantee.toInt())
                        )
                    }

                    adapter.setData(list)
                    rv?.visibility = View.VISIBLE
                    // With an empty result the list stays visible but empty, and the empty-data
                    // message is shown alongside it.
                    if (list.size == 0) {
                        textViewMessage?.visibility = View.VISIBLE
                        textViewMessage?.text = getString(R.string.message_empty_data)

                    }
                } catch (e: Exception) {
                    textViewMessage?.visibility = View.VISIBLE
                    textViewMessage?.text = getString(R.string.message_error_code_300)
                    rv?.visibility = View.GONE
                    Toast.makeText(applicationContext, getString(R.string.message_error_code_300), LENGTH_SHORT).show()
                }
            } else {
                // When the server reports failure, its own message is shown both in the sheet and
                // as a toast.
                textViewMessage?.visibility = View.VISIBLE
                textViewMessage?.text = message
                rv?.visibility = View.GONE
                Toast.makeText(applicationContext, message, LENGTH_SHORT).show()
            }
        }

        // These visibility changes can be overridden by the response observer that runs after
        // loading ends, for example on empty or failed data.
        viewModel.isLoading.observe(this) { isLoading ->
            Log.d(TAG, "loading")
            progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
            rv?.visibility = if (isLoading) View.GONE else View.VISIBLE
            textViewMessage?.visibility = if (isLoading) View.VISIBLE else View.GONE
        }


        bottomSheetDialog.show()

    }

    private fun showBottomSheetDialogWallet() {

        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_select_wallet)
        val rv = bottomSheetDialog.findViewById<RecyclerView?>(R.id.recyclerView)
        val progressBar = bottomSheetDialog.findViewById<ProgressBar?>(R.id.progressBar)
        val textViewMessage = bottomSheetDialog.findViewById<TextView?>(R.id.message)
        val addTV = bottomSheetDialog.findViewById<TextView?>(R.id.addNewWallet)
        // The sheet is closed before `AddWalletActivity` is launched. The new wallet comes back
        // through `addWalletActivityWithResult`, not through this adapter.
        addTV?.setOnClickListener {
            bottomSheetDialog.dismiss()
            val i = Intent(this, AddWalletActivity::class.java)
            addWalletActivityWithResult.launch(i)
        }
        // An `isOwner` value of "0" selects the employee path, which also picks the employee
        // endpoint in `save`; here it hides the option to add a wallet.
        if(_owner.isOwner =="0"){
            addTV?.visibility = View.GONE
        }
        val viewModel = ViewModelProvider(this@AddBookingActivity, ViewModelProvider.NewInstanceFactory()).get(
            WalletViewModel::class.java
        )
        // The owner and status are set on the view model before `getData()`. The code passes the
        // status value "in".
        viewModel.setOwner(_owner)
        viewModel.setStatus("in")
        viewModel.responseModel.removeObservers(this)
        viewModel.isLoading.removeObservers(this)
        viewModel.getData()
        // Only the `uuid` and `name` are taken from the tapped wallet; the rest of
        // `_walletSelected` is left unchanged.
        val adapter = WalletAdapter { (uuid, name)  ->
            bottomSheetDialog.dismiss()
            _walletSelected.uuid= uuid
            _walletSelected.name= name
            binding.textViewNameWallet.text = _walletSelected.name
        }


        val list: ArrayList<WalletEntity> = arrayListOf()
        rv?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false)
        rv?.setHasFixedSize(true)
        rv?.adapter = adapter

        viewModel.responseModel.observe(this) { (status, message, data) ->
            if (status) {
                try {
                    Log.d(TAG, "respon$data")
                    // Each parsed wallet is copied into a `WalletEntity` with its uuid, name, note
                    // and balance, in that order.
                    val temp = Gson().fromJson<ListWalletResponse>(data, ListWalletResponse::class.java)
                    list.clear()
                    for (p in temp.data) {
                        list.add(
                            WalletEntity(
                                p.uuid,p.name,p.note,p.balance
                            )
                        )
                    }

                    adapter.setData(list)
                    rv?.visibility = View.VISIBLE
                    if (list.size == 0) {
                        textViewMessage?.visibility = View.VISIBLE
                        textViewMessage?.text = getString(R.string.message_empty_data)

                    }
                } catch (e: Exception) {
                    textViewMessage?.visibility = View.VISIBLE
                    textViewMessage?.text = getString(R.string.message_error_code_300)
                    rv?.visibility = View.GONE
                    Toast.makeText(applicationContext, getString(R.string.message_error_code_300), LENGTH_SHORT).show()
                }
            } else {
                textViewMessage?.visibility = View.VISIBLE
                textViewMessage?.text = message
                rv?.visibility = View.GONE
                Toast.makeText(applicationContext, message, LENGTH_SHORT).show()
            }
        }

        viewModel.isLoading.observe(this) { isLoading ->
            Log.d(TAG, "loading")
            progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
            rv?.visibility = if (isLoading) View.GONE else View.VISIBLE
            textViewMessage?.visibility = if (isLoading) View.VISIBLE else View.GONE
        }


        bottomSheetDialog.show()

    }

     /**
      * Parses the amount field into a `BigInteger` after removing dots, so large amounts do not
      * overflow, and shows it through `currencyFormatterStringViewZero`. Example: "150.000"
      * becomes 150000. An empty field gives 0.
      */
     internal fun showData() {
        var nominal = BigInteger("0")
        if (binding.textInputEditTextNominal.text != null) {
            if (binding.textInputEditTextNominal.text!!.isNotEmpty()) {
                nominal = BigInteger(binding.textInputEditTextNominal.text.toString().replace(".", ""))
            }
        }

        binding.textViewMoney.text = currencyFormatterStringViewZero(nominal.toString())
    }


    /**
     * Checks the form in a fixed order: unit, name, phone, amount, then wallet. It stops at the
     * first failure, and only when every check passes is the confirmation sheet shown.
     */
    private fun checkData() {
        hideKeyboard()
        val nameField = binding.textInputEditTextName
        val phoneField = binding.textInputEditTextNoHp
        val nominalField = binding.textInputEditTextNominal

        // A `uuid` of "0" means the placeholder from `onCreate` was never replaced by a selection.
        if (_unitSelected.uuid == "0") {
            showSnackBar(getString(R.string.select_unit))
            return
        }

        // Each text check trims the input first, so a field holding only spaces counts as empty.
        if (nameField.text.toString().trim().isEmpty()) {
            nameField.error = getString(R.string.err_msg_name_empty)
            requestFocus(nameField)
            Snackbar.make(binding.root, getString(R.string.err_msg_name_empty), Snackbar.LENGTH_SHORT)
                .show()
            return
        }
        if (phoneField.text.toString().trim().isEmpty()) {
            phoneField.error = getString(R.string.err_msg_phone_empty)
            requestFocus(phoneField)
            Snackbar.make(binding.root, getString(R.string.err_msg_phone_empty), Snackbar.LENGTH_SHORT)
                .show()
            return
        }
        if (nominalField.text.toString().trim().isEmpty()) {
            nominalField.error = getString(R.string.err_msg_nominal_empty)
            requestFocus(nominalField)
            Snackbar.make(binding.root, getString(R.string.err_msg_nominal_empty), Snackbar.LENGTH_SHORT)
                .show()
            return
        }
        if (_walletSelected.uuid == "0") {
            showSnackBar(getString(R.string.select_wallet))
            return
        }
        showBottomConfirm()
    }

    /**
     * Builds the confirmation sheet. The report type chosen in the radio group is captured in a
     * local variable and read when OK is tapped.
     */
    private fun showBottomConfirm() {
        // If no radio button is checked, this stays empty and `sendReport` matches no branch, so
        // no report is sent.
        var typeReport: String=""
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_chekin_confirm)
        val textViewOK = bottomSheetDialog.findViewById<TextView?>(R.id.textViewOk)
        val textViewMessage = bottomSheetDialog.findViewById<TextView?>(R.id.textViewMessage)
        val textViewReport = bottomSheetDialog.findViewById<TextView?>(R.id.textViewInfoReport)
        val rgReport = bottomSheetDialog.findViewById<RadioGroup?>(R.id.radioGroupReport)
        val wa = bottomSheetDialog.findViewById<RadioButton?>(R.id.radioWa)
        val sms = bottomSheetDialog.findViewById<RadioButton?>(R.id.radioSms)
        rgReport?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioSms -> {
                    typeReport = "sms"
                }
                R.id.radioWa -> {
                    typeReport = "wa"
                }
                R.id.radioImage -> {
                    typeReport = "image"
                }
            }
        }

        val msg = StringBuilder().append("Booking Unit ").append(_unitSelected.name).append(" pada tanggal ").append(binding.textViewDateIn.text)
            .append("?")
            .toString()
        textViewReport?.text = getString(R.string.title_activity_bill)
        // The WhatsApp and SMS options show the tenant's phone number that the report would go to.
        wa?.text = getString(R.string.whatsapp_tenant, binding.textInputEditTextNoHp.text.toString() )
        sms?.text = getString(R.string.sms_tenant, binding.textInputEditTextNoHp.text.toString() )
        textViewMessage?.text = msg
        // The sheet is dismissed before saving, so a second tap cannot start a second request from
        // this sheet.
        textViewOK?.setOnClickListener {
            bottomSheetDialog.dismiss()
            save(typeReport)
        }
        bottomSheetDialog.show()
    }

    /**
     * Builds the form parameters and posts the booking with the owner's token as the Authorization
     * header. The same `createAt` value is sent as `created_at` and stored in the bill, so both
     * carry one timestamp.
     */
    private fun save(typeReport: String) {
        _progressDialog.show()
        val createAt = generateDateCreateAt()
        val params = RequestParams()
        params.put("kost_id", _unitSelected.kostId)
        params.put("unit_id", _unitSelected.uuid)
        params.put("name", binding.textInputEditTextName.text.toString())
        params.put("number_hp", binding.textInputEditTextNoHp.text.toString())
        params.put("note_booking", binding.textInputEditTextNote.text.toString())
        // The amount is sent as plain digits, with the grouping dots that the watcher adds
        // removed.
        params.put("nominal", binding.textInputEditTextNominal.text.toString().replace(".", ""))
        // `dateToSave` converts the displayed date into the format that is sent.
        params.put("plan_check_in", dateToSave(binding.textViewDateIn.text.toString()))
        params.put("wallet_id", _walletSelected.uuid)
        params.put("created_at", createAt)
        // One text serves as the `note_cash_flow` parameter, the body of the report message and
        // the note on the bill. The amount is included here still formatted, with its dots.
        val noteCashFlow = StringBuilder()
            .append("Pembayaran booking unit ")
            .append(_unitSelected.name)
            .append(" oleh ")
            .append(binding.textInputEditTextName.text)
            .append("(")
            .append(binding.textInputEditTextNoHp.text)
            .append(")")
            .append(" rencana check-in ")
            .append(binding.textViewDateIn.text)
            .append(", nominal booking ")
            .append(binding.textInputEditTextNominal.text)
            .toString()
        // The first argument is the formatted text from `textViewMoney`, not the raw digits. The
        // bill is built before the request so it can be passed to `sendReport`.
        val bill = BillEntity(
            binding.textViewMoney.text.toString(),
            _kostName,
            null,
            createAt,
            noteCashFlow
        )
        params.put("note_cash_flow", noteCashFlow)
        Log.d(TAG, params.toString())
        val client = AsyncHttpClient()
        // The employee endpoint is used when `isOwner` is "0"; any other value uses the owner
        // endpoint.
        val urlBooking = if (_owner.isOwner == "0") "Booking/add_booking_employee" else "Booking/add_booking"
        val url = "https://api.griya-sewa.example/api/".plus(urlBooking)
        client.addHeader("Authorization", _owner.token)
        client.post(url, params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try{
                    val result = String(responseBody)
                    Log.d(TAG, result)
                    // A response body that cannot be parsed as `ResponseModel` goes to the catch
                    // block below, which dismisses the dialog and shows error code 300.
                    val responseModel = Gson().fromJson(result, ResponseModel::class.java )
                    _progressDialog.dismiss()
                    if(responseModel.status){
                        Toast.makeText(applicationContext, responseModel.message, LENGTH_LONG).show()
                        // The report is sent before `finish()`, so the WhatsApp, SMS or bill
                        // screen opens while this activity closes.
                        sendReport(typeReport,noteCashFlow,bill)
                        finish()
                    }
                    else{
                        // The login-again case is detected by comparing the server message exactly
                        // with a string resource. On a match, the stored owner is logged out.
                        if (responseModel.message ==(getString(R.string.respon_message_login_again))) {
                            Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                            _ownerPreference.logOut()
                            val intent = Intent(applicationContext, LoginActivity::class.java)
                            // These flags clear the whole task, so the user cannot navigate back
                            // into the logged-out screens.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        } else {
                            showSnackBar(responseModel.message)
                        }
                    }
                }catch (e : Exception){
                    _progressDialog.dismiss()
                    Log.e(TAG, e.message.toString())
                    showSnackBar(getString(R.string.message_error_code_300))
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>?,
                responseBody: ByteArray?,
                error: Throwable?,
            ) {
                // A transport or HTTP error shows a snackbar. Its action opens WhatsApp to the
                // support number from resources with a prepared message.
                _progressDialog.dismiss()
                Log.e(TAG, "" + statusCode + error)
                Snackbar.make(binding.root, "Gagal Menambahkan Booking", Snackbar.LENGTH_SHORT)
                    .setAction("Hub CS") {
                        MyUtil.sendWhatsApp(
                            it.context,
                            getString(R.string.number_cs),
                            "Hai Costumer Service Griya Sewa, saya tidak bisa melakukan proses Menambahkan Booking"
                        )
                    }
                    .show()
            }
        })
    }

    /**
     * Sends the cash-flow note to the tenant through the chosen channel: WhatsApp, an SMS compose
     * screen, or the bill screen. Any other value of `typeReport`, including the empty default,
     * does nothing.
     */
    private fun sendReport(typeReport : String, noteCashFlow:String, billEntity : BillEntity) {
        val msgInfo = "Assalamualaikum...\nSelamat Pagi, Siang, Sore atau Malam...\n\n"
            .plus("Info Laporan, \n").plus(noteCashFlow)
        when (typeReport) {
            "wa" -> {
                MyUtil.sendWhatsApp(applicationContext,binding.textInputEditTextNoHp.text.toString(),msgInfo)
            }
            "sms" -> {
                val sendIntent = Intent(Intent.ACTION_VIEW)
                sendIntent.data = Uri.parse("smsto:" + binding.textInputEditTextNoHp.text)
                sendIntent.putExtra("sms_body", msgInfo)
                // The SMS intent is started only if an app can handle it; otherwise nothing
                // happens and no error is shown.
                if (sendIntent.resolveActivity(applicationContext.packageManager) != null) {
                    startActivity(sendIntent)
                }
            }
            "image" -> {
                // `BillActivity` receives the bill inside a nested `Bundle` under "extra_bill",
                // and the outer extra uses the same key.
                val i = Intent(applicationContext, BillActivity::class.java)
                val bundle = Bundle()
                bundle.putParcelable("extra_bill", billEntity)
                i.putExtra("extra_bill", bundle)
                startActivity(i)
            }
        }
    }

    /**
     * Hides the soft keyboard using the focused view's window token; with no focused view there is
     * no token, so nothing is done.
     */
    private fun hideKeyboard() {
        // Check if no view has focus:
        val view = this.currentFocus
        if (view != null) {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * The keyboard is forced visible only when the field actually took focus.
     */
    private fun requestFocus(view: View) {

        if (view.requestFocus()) {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * A null message becomes an empty snackbar instead of a crash.
     */
    private fun showSnackBar(message : String?){
        Snackbar.make(binding.root, message ?: "", Snackbar.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The keyboard is hidden while the view hierarchy still exists, before the binding
        // reference is released.
        hideKeyboard()
        _binding = null
    }
    /**
     * Registered in a property initializer, so the launcher exists before the activity starts, as
     * the result API requires.
     */
    private val addWalletActivityWithResult: ActivityResultLauncher<Intent> = registerForActivityResult(

        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            Log.d("checkIn", "OK")
            // `!!` turns a missing result intent into a `NullPointerException`. When the ID extra
            // is present, the new wallet's ID and name replace the current selection and the
            // label.
            if (result.data?.hasExtra("extra_result_id")!!) {
                _walletSelected.uuid = result.data!!.extras?.getString("extra_result_id").toString()
                _walletSelected.name = result.data!!.extras?.getString("extra_result_name").toString()
                binding.textViewNameWallet.text = _walletSelected.name
            }
        }
    }

}
