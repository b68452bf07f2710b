/*
 * Screen for cancelling a booking and refunding part or all of its deposit from a chosen wallet.
 * onCreate reads the booking and unit from a bundle extra, fills the read-only fields and wires
 * the nominal field, wallet picker, back and save buttons. Save runs checkData, which validates
 * the input, then showBottomConfirm, which asks how to report the result, then save, which posts
 * the cancellation. On success, sendReport sends the chosen report and the screen finishes. The
 * wallet choice is kept in the mutable _walletSelected, which the bottom-sheet adapter and the
 * add-wallet result both overwrite in place.
 */
package amat.juragankost.online.ui.manage.booking

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityCancelBookingBinding
import amat.juragankost.online.data.BillEntity
import amat.juragankost.online.data.BookingEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.UnitEntity
import amat.juragankost.online.data.WalletEntity
import amat.juragankost.online.data.response.ListWalletResponse
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.manage.bill.BillActivity
import amat.juragankost.online.ui.manage.unit.WalletAdapter
import amat.juragankost.online.ui.manage.unit.WalletViewModel
import amat.juragankost.online.ui.manage.wallet.AddWalletActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.currencyFormatterString
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.dateToDisplayFromApi
import amat.juragankost.online.utils.generateDateCreateAt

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

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

import java.util.ArrayList

import kotlin.text.Charsets

class CancelBookingActivity : AppCompatActivity() {
    companion object {
        /**
         * Log tag shared by every Log call in this class.
         */
        const val TAG = "booking"
        const val EXTRA_BOOKING = "extra_booking"
        const val EXTRA_UNIT = "extra_unit"
        /**
         * EXTRA_UNIT is used twice: as the intent key for the outer Bundle, and as the key for the
         * unit parcel inside that Bundle.
         */
        const val EXTRA_KOST_UUID = "extra_kost_uuid"
        const val EXTRA_KOST_NAME = "extraKostName"
    }

    /**
     * Nulled in onDestroy, so callbacks that outlive the activity can test it before touching
     * views through binding.
     */
    private var _binding: ActivityCancelBookingBinding? = null
    private val binding get() = _binding!!

    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity

    /**
     * Starts as a placeholder whose uuid is "0", which checkData treats as "no wallet chosen". The
     * picker and the add-wallet result change its fields rather than replace the object.
     */
    lateinit var _walletSelected: WalletEntity
    private lateinit var _unitSelected: UnitEntity
    private lateinit var _booking: BookingEntity
    private var _kostName = ""
    /**
     * Built once in onCreate and non-cancelable. Only save shows it, and only the network
     * callbacks dismiss it.
     */
    private lateinit var _progressDialog: AlertDialog

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityCancelBookingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        _ownerPreference = OwnerPreference(this.applicationContext)
        _owner = _ownerPreference.getOwner()
        // Placeholder values with uuid "0". When the bundle extra is present, the unit is replaced
        // by the parcel from it, so the unit check in checkData passes.
        _unitSelected = UnitEntity("0", getString(R.string.select_unit))
        _walletSelected = WalletEntity("0", getString(R.string.select_wallet))
        Log.d("kost_name 2", _kostName)
        val b = intent.getBundleExtra(EXTRA_UNIT)
        if (b != null) {
            // Both parcels are force-unwrapped, so the bundle must carry EXTRA_BOOKING and
            // EXTRA_UNIT whenever it is supplied.
            _booking = b.getParcelable(EXTRA_BOOKING)!!
            _unitSelected = b.getParcelable(EXTRA_UNIT)!!
            binding.textViewUnitName.text = _unitSelected.name + " - " + _unitSelected.unitTypeName
            if (b.getString(EXTRA_KOST_NAME) != null) {
                _kostName = b.getString(EXTRA_KOST_NAME)!!
            }
        }
        binding.textViewName.text = _booking.name
        binding.textViewNumberPhone.text = _booking.numberPhone
        // An empty note is shown as "-", and any other note replaces it on the next line.
        binding.textViewNoteBooking.text = "-"
        if (_booking.note != "") {
            binding.textViewNoteBooking.text = _booking.note
        }
        binding.textViewPlanCheckIn.text = dateToDisplayFromApi(_booking.planCheckIn)
        // This formatted text is later parsed back in checkData to cap the refund, so the refund
        // limit comes from what is displayed here.
        binding.textViewNominal.text = currencyFormatterStringViewZero(_booking.nominal)
        val builder = AlertDialog.Builder(this@CancelBookingActivity)
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
        _progressDialog = builder.create()

        binding.textViewNameWallet.text = _walletSelected.name
        binding.layoutSelectWallet.setOnClickListener {
            showBottomSheetDialogWallet()
        }

        // Reformats the typed amount on every change. The listener removes itself before setText
        // and re-adds itself afterwards, because setText would otherwise call afterTextChanged
        // again and loop forever.
        val nominal: TextInputEditText = binding.textInputEditTextNominal
        nominal.addTextChangedListener(object :TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) {
                    nominal.removeTextChangedListener(this)
                    // Dots are stripped as grouping separators before reformatting. For example,
                    // "1.2345" becomes "12345" and is then formatted again as a whole.
                    val text = s.toString()
                        .trim()
                        .replace(".", "")
                    nominal.setText(currencyFormatterString(text))
                    // Moves the cursor to the end, since setText would otherwise reset it to the
                    // start while the user types.
                    nominal.setSelection(nominal.text.toString().length)
                    nominal.addTextChangedListener(this)
                }
            }

        })

        binding.imageViewBack.setOnClickListener {
            this.finish()
        }

        binding.buttonSave.setOnClickListener {
            checkData()
        }
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * registerForActivityResult requires. It handles the return from AddWalletActivity.
     */
    private val addWalletActivityWithResult: ActivityResultLauncher<Intent> = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    )
    { result ->
        if (result.resultCode == RESULT_OK) {
            Log.d(TAG, "OK")
            // Only a result carrying "extra_result_id" selects the new wallet. The name is read
            // from "extra_result_name" in the same extras.
            val existID = result.data?.hasExtra("extra_result_id")
            if (existID!!) {
                _walletSelected.uuid =
                    result?.data!!.extras?.getString("extra_result_id").toString()
                _walletSelected.name =
                    result?.data!!.extras?.getString("extra_result_name").toString()
                // A new wallet is given a balance of "0", so the balance check in checkData
                // rejects any refund above 0 until a funded wallet is picked.
                _walletSelected.balance = "0"
                binding.textViewNameWallet.text = _walletSelected.name + "\n" + currencyFormatterStringViewZero(
                    _walletSelected.balance)
            }
        }
    }

    /**
     * Opens a bottom sheet listing wallets from WalletViewModel and lets the user pick one or add
     * a new one. Each call adds fresh observers, and the dismiss listener removes them so repeated
     * openings do not stack handlers.
     */
    private fun showBottomSheetDialogWallet() {

        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_select_wallet)
        val recyclerViewWallet = bottomSheetDialog.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = bottomSheetDialog.findViewById<ProgressBar>(R.id.progressBar)
        val textViewMessage = bottomSheetDialog.findViewById<TextView>(R.id.message)
        val addNewWallet = bottomSheetDialog.findViewById<TextView>(R.id.addNewWallet)
        // When isOwner is "0", the add-wallet entry is hidden, so only that case loses the
        // shortcut to AddWalletActivity.
        if (_owner.isOwner == "0") {
            addNewWallet?.visibility = View.GONE
        }
        addNewWallet?.setOnClickListener {
            bottomSheetDialog.dismiss()
            val intent = Intent(this, AddWalletActivity::class.java)
            addWalletActivityWithResult.launch(intent)
        }
        // Scoped to this activity, so every opening of the sheet gets the same WalletViewModel
        // instance and its LiveData.
        val v = ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )
        val walletViewModel = v[WalletViewModel::class.java]
        walletViewModel.setOwner(_owner)
        // The owner and status are set before getData is called, so the request uses them.
        walletViewModel.setStatus("out")
        walletViewModel.getData()

        // Picking a wallet closes the sheet and copies uuid, name and balance into
        // _walletSelected. The label shows the name above the formatted balance.
        val adapter = WalletAdapter { wallet ->
            bottomSheetDialog.dismiss()
            _walletSelected.uuid = wallet.uuid
            _walletSelected.name = wallet.name
            _walletSelected.balance = wallet.balance
            binding.textViewNameWallet.text = _walletSelected.name + "\n" + currencyFormatterStringViewZero(
                _walletSelected.balance)
        }

        val listWallet = ArrayList<WalletEntity>()
        if (recyclerViewWallet != null) {
            recyclerViewWallet.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        }
        if (recyclerViewWallet != null) {
            recyclerViewWallet.setHasFixedSize(true)
        }
        recyclerViewWallet?.adapter = adapter

        val res = walletViewModel.responseModel
        // response.data is parsed as a JsonElement into ListWalletResponse and then rebuilt as
        // WalletEntity items. A parse failure falls into the catch and shows the error-300 message
        // in both the sheet and a toast.
        res.observe(this) { response ->
            if (response.status) {
                try {
                    Log.d(TAG, "respon" + response.data)
                    val walletResponse = Gson().fromJson(response.data as JsonElement, ListWalletResponse::class.java)
                    listWallet.clear()
                    for (wallet in walletResponse.data) {
                        listWallet.add(WalletEntity(wallet.uuid, wallet.name, wallet.note, wallet.balance))
                    }
                    adapter.setData(listWallet)
                    recyclerViewWallet?.visibility = View.VISIBLE
                    // The list stays visible even when empty, and the empty-data message is shown
                    // beneath it.
                    if (listWallet.size == 0) {
                        textViewMessage?.visibility = View.VISIBLE
                        textViewMessage?.text = getString(R.string.message_empty_data)
                    }
                } catch (e: Exception) {
                    if (textViewMessage != null) {
                        textViewMessage.visibility = View.VISIBLE
                        textViewMessage.text = getString(R.string.message_error_code_300)
                    }
                    Toast.makeText(applicationContext, getString(R.string.message_error_code_300), Toast.LENGTH_SHORT).show()
                }
            } else {
                // When the status is false, the server message replaces the list and is also shown
                // as a toast.
                if (textViewMessage != null) {
                    textViewMessage.visibility = View.VISIBLE
                    textViewMessage.text = response.message
                }
                recyclerViewWallet?.visibility = View.GONE
                Toast.makeText(applicationContext, response.message, Toast.LENGTH_SHORT).show()
            }
        }

        // Toggles the progress bar and list visibility on each loading change. The message view is
        // hidden again once loading ends.
        walletViewModel.isLoading.observe(this) { loading ->
            Log.d(TAG, "loading")
            progressBar?.visibility = if (loading) View.VISIBLE else View.GONE
            recyclerViewWallet?.visibility = if (loading) View.GONE else View.VISIBLE
            textViewMessage?.visibility = if (loading) View.VISIBLE else View.GONE
        }

        // Both observers are tied to the activity lifecycle, not the sheet. Without this removal
        // they would keep updating views of a dismissed sheet.
        bottomSheetDialog.setOnDismissListener {
            res.removeObservers(this)
            walletViewModel.isLoading.removeObservers(this)
        }
        bottomSheetDialog.show()
    }

    /**
     * Checks run in order, and the first failure shows a message and stops. The order is: unit
     * chosen, nominal not empty, nominal not above the booking amount, wallet chosen, and wallet
     * balance covering the nominal. Only when every check passes does the confirmation sheet open.
     */
    private fun checkData() {
        hideKeyboard()
        val editNominal = binding.textInputEditTextNominal

        if (_unitSelected.uuid == "0") {
            val msg = getString(R.string.select_unit)
            showSnackBar(msg)
            return
        }

        if (editNominal.text.toString().trim().isEmpty()) {
            editNominal.error = getString(R.string.err_msg_nominal_empty)
            requestFocus(editNominal)
            Snackbar.make(binding.root, getString(R.string.err_msg_nominal_empty), Snackbar.LENGTH_SHORT).show()
            return
        }
        // Both sides are compared after dropping dots. For example, a typed "600.000" becomes
        // 600000, which is greater than a booking shown as "500.000" (500000), so the refund is
        // refused.
        if (editNominal.text.toString().replace(".","").toInt() > binding.textViewNominal.text.toString().replace(".","").toInt()) {
            val msg = "Jumlah Pengembalian terlalu besar"
            showSnackBar(msg)
            return
        }

        if (_walletSelected.uuid == "0") {
            val msg = getString(R.string.select_wallet)
            showSnackBar(msg)
            return
        }
        // Balance and nominal are compared as integers. For example, balance "100000" against a
        // typed "150.000" (150000) shows the not-enough-balance message.
        if (_walletSelected.balance.toInt() < editNominal.text.toString().replace(".", "").toInt()) {
            val msg = getString(R.string.note_balance_not_enough)
            showSnackBar(msg)
            return
        }
        showBottomConfirm()
    }

    /**
     * Asks for confirmation and a report channel. typeReport stays empty if no radio button is
     * chosen, and then sendReport matches no branch and sends nothing.
     */
    private fun showBottomConfirm() {
        var typeReport = ""
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_chekin_confirm)
        val ok = bottomSheetDialog.findViewById<TextView>(R.id.textViewOk)
        val message = bottomSheetDialog.findViewById<TextView>(R.id.textViewMessage)
        val infoReport = bottomSheetDialog.findViewById<TextView>(R.id.textViewInfoReport)
        val radioGroup = bottomSheetDialog.findViewById<RadioGroup>(R.id.radioGroupReport)
        val radioWa = bottomSheetDialog.findViewById<RadioButton>(R.id.radioWa)
        val radioSms = bottomSheetDialog.findViewById<RadioButton>(R.id.radioSms)
        radioGroup?.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { _, checkedId -> // checkedId is the RadioButton selected
            when (checkedId) {
                R.id.radioImage -> {
                    typeReport = "image"
                }
                R.id.radioSms -> {
                    typeReport = "sms"
                }
                R.id.radioWa -> {
                    typeReport = "wa"
                }
            }
        })
        // The prompt names the unit and the displayed plan check-in date.
        val textMessage = "Cancel Booking Unit " + _unitSelected.name  + " untuk tanggal " + binding.textViewPlanCheckIn.text + "?"
        infoReport?.text = getString(R.string.title_activity_bill)
        radioWa?.text = getString(R.string.whatsapp_tenant, binding.textViewNumberPhone.text.toString())
        radioSms?.text = getString(R.string.sms_tenant, binding.textViewNumberPhone.text.toString())
        if (message != null) {
            message.text = textMessage
        }
        ok?.setOnClickListener {
            bottomSheetDialog.dismiss()
            // The sheet is dismissed before save starts, so only one request is posted per tap of
            // OK.
            save(typeReport)
        }
        bottomSheetDialog.show()
    }

    /**
     * Posts the cancellation with form parameters and the owner's token. On success it reports and
     * finishes; on a login-again message it logs out; any other response shows a snackbar.
     */
    private fun save(typeReport: String) {
        _progressDialog.show()
        val createdAt = generateDateCreateAt()
        val params = RequestParams()
        params.put("kost_id", _unitSelected.kostId)
        params.put("booking_id", _booking.uuid)
        params.put("unit_id", _unitSelected.uuid)
        // The server receives digits only. The formatted text is kept for the note and the bill
        // shown to the tenant.
        params.put("nominal", binding.textInputEditTextNominal.text.toString().replace(".",""))
        params.put("wallet_id", _walletSelected.uuid)
        params.put("created_at", createdAt)
        val noteCashFlow = "Pengembalian dana booking" +
                " unit " + _unitSelected.name +
                " oleh " + binding.textViewName.text + "(" + binding.textViewNumberPhone.text + ")" +
                " untuk tanggal " + binding.textViewPlanCheckIn.text +
                ", nominal pengembalian dana " + binding.textInputEditTextNominal.text
        params.put("note_cash_flow", noteCashFlow)
        // The bill carries the formatted nominal text, the kost name, no third value, the same
        // createdAt as the request, and the same note.
        val bill = BillEntity(
            binding.textInputEditTextNominal.text.toString(),
            _kostName,
            null,
            createdAt,
            noteCashFlow
        )
        Log.d(TAG, params.toString())
        val client = AsyncHttpClient()
        // Owners with isOwner "0" post to the employee endpoint, and everyone else to the owner
        // endpoint.
        val url : String = if (_owner.isOwner == "0") {
           "https://api.example/api/" + "Booking/cancel_booking_employee"
        } else {
            "https://api.example/api/" + "Booking/cancel_booking"
        }
        client.addHeader("Authorization", _owner.token)
        client.post(url, params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    val result = String(responseBody, Charsets.UTF_8)
                    Log.d(TAG, result)
                    val responseModel = com.google.gson.Gson().fromJson(result, ResponseModel::class.java)
                    _progressDialog.dismiss()
                    if (responseModel.status) {
                        Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                        // The report is sent before finish(), so any report screen or app opens as
                        // this activity closes.
                        sendReport(typeReport, noteCashFlow, bill)
                        finish()
                    } else {
                        // Only an exact match with the login-again string logs the owner out. The
                        // login screen is then started in a fresh task that clears the back stack.
                        if (responseModel.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                            _ownerPreference.logOut()
                            val i = Intent(applicationContext, LoginActivity::class.java)
                            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(i)
                        } else {
                            showSnackBar(responseModel.message)
                        }
                    }
                } catch (e: Exception) {
                    _progressDialog.dismiss()
                    Log.e(TAG, e.message.toString())
                    showSnackBar(getString(R.string.message_error_code_300))
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                // The request can complete after onDestroy. This check returns early in that case
                // so binding is not dereferenced.
                if (_binding == null) return
                _progressDialog.dismiss()
                Log.e(TAG, "" + statusCode + error)
                Snackbar.make(binding.root, "Gagal Membatalkan Booking", Snackbar.LENGTH_SHORT)
                    .setAction("Hub CS") {
                        MyUtil.sendWhatsApp(
                            it.context,
                            this@CancelBookingActivity.getString(R.string.number_cs),
                            "Hai Costumer Service Example Co, saya tidak bisa melakukan proses Membatalkan Booking"
                        )
                    }
                    .show()
            }
        })
    }

    /**
     * Delivers the report over the channel chosen in showBottomConfirm, with a greeting prefixed
     * to the cash-flow note. Any type other than "image", "sms" or "wa" does nothing.
     */
    private fun sendReport(
        type: String,
        textMessage: String,
        bill: BillEntity
    ) {
        val message = "Assalamualaikum...\nSelamat Pagi, Siang, Sore atau Malam...\n\nInfo Laporan, \n$textMessage"
        when (type) {
            "image" -> {
                val intent = Intent(applicationContext, BillActivity::class.java)
                // BillActivity gets the bill wrapped in a Bundle, and both the Bundle and the
                // parcel inside it use the key "extra_bill".
                val dataBill = Bundle().apply {
                    putParcelable("extra_bill", bill)
                }
                intent.putExtra("extra_bill", dataBill)
                startActivity(intent)
            }
            "sms" -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("smsto:" + binding.textViewNumberPhone.text.toString())
                intent.putExtra("sms_body", message)
                // The SMS intent is started only if some app can handle it. Otherwise the report
                // is silently skipped.
                if (intent.resolveActivity(applicationContext.packageManager) != null) {
                    startActivity(intent)
                }
            }
            "wa" -> {
                MyUtil.sendWhatsApp(
                    applicationContext,
                    binding.textViewNumberPhone.text.toString(),
                    message
                )
            }
        }
    }

    /**
     * Does nothing when no view has focus, because the keyboard is hidden through that view's
     * window token.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * The keyboard is forced open only when the field actually takes focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            this.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            )
        }
    }

    private fun showSnackBar(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * The keyboard is hidden before the binding is released. After this, the binding getter
     * throws, so late callbacks must check _binding first.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        _binding = null
    }
}
