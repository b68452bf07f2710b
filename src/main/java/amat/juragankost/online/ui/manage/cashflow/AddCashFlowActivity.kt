/*
 * Records one cash flow entry, incoming or outgoing, against a wallet and optionally a unit of the
 * kost whose id arrives as an intent extra. onCreate wires the form. The unit and wallet pickers
 * are bottom sheets that load lists through view models and copy the tapped item into
 * _unitSelected or _walletSelected. Pressing save runs checkData, then a confirmation sheet, then
 * save, which posts the form with the owner's token and closes the screen when the server reports
 * success. Switching the in/out radio resets both selections, so a choice made under one type
 * never carries into the other.
 */
package amat.juragankost.online.ui.manage.cashflow

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityAddCashFlowBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.UnitEntity
import amat.juragankost.online.data.WalletEntity
import amat.juragankost.online.data.response.ListUnitResponse
import amat.juragankost.online.data.response.ListWalletResponse
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.manage.unit.UnitAdapter
import amat.juragankost.online.ui.manage.unit.WalletAdapter
import amat.juragankost.online.ui.manage.unit.WalletViewModel
import amat.juragankost.online.ui.manage.wallet.AddWalletActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.currencyFormatterString
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.generateDateCreateAt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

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

/**
 * The current choices are held as mutable entities whose uuid "0" marks that nothing is chosen;
 * both validation and the request body read them.
 */
class AddCashFlowActivity : AppCompatActivity() {

    /**
     * Nullable so onDestroy can drop the view tree; all access goes through binding, which throws
     * once this is null.
     */
    private var _binding: ActivityAddCashFlowBinding? = null
    /**
     * Blocking loading dialog built in onCreate, shown by save and dismissed in both HTTP
     * callbacks.
     */
    private lateinit var _progressDialog: AlertDialog
    private lateinit var _ownerPreference: OwnerPreference
    /**
     * Owner record read once in onCreate; its token authorizes each request here and its isOwner
     * flag switches employee behaviour.
     */
    private lateinit var _owner: OwnerEntity
    /**
     * Mutated in place by the unit picker; while it is still the placeholder, save sends "0" as
     * unit_id.
     */
    lateinit var _unitSelected: UnitEntity
    /**
     * A uuid of "0" blocks saving in checkData, and the balance string is parsed for the outgoing
     * limit check.
     */
    lateinit var _walletSelected: WalletEntity

    /**
     * If the extra is missing, toString on a null String gives the text "null", not an empty
     * string.
     */
    private var _kostUUID = ""

    private val binding get() = _binding!!

    // result from new activity
    private val addWalletActivityWithResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // Registered as a field initializer because the Activity Result API requires
            // registration before the activity starts; this callback receives the wallet created
            // in AddWalletActivity.
            Log.d(TAG, "OK")
            // Only a result carrying an id replaces the selection; the new wallet gets balance "0"
            // locally, so for an outgoing entry any positive nominal fails the balance check.
            if (result.data?.hasExtra("extra_result_id")!!) {
                _walletSelected.uuid = result.data!!.extras?.getString("extra_result_id").toString()
                _walletSelected.name = result.data!!.extras?.getString("extra_result_name").toString()
                _walletSelected.balance = "0"
                // Name and formatted balance on two lines, the same format the wallet picker
                // callback uses.
                binding.textViewNameWallet.text = "${_walletSelected.name}\n${currencyFormatterStringViewZero(_walletSelected.balance)}"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAddCashFlowBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Not cancelable, so the user cannot dismiss the loading dialog while a request is
        // running.
        val builder = AlertDialog.Builder(this)
        builder.apply {
            setCancelable(false)
            setView(R.layout.layout_loading_dialog)
        }
        _progressDialog = builder.create()
        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()

        _kostUUID = intent.extras?.getString(EXTRA_KOST_UUID).toString()
        // Both selections start as placeholders with uuid "0" and the prompt text as their name.
        _unitSelected = UnitEntity(uuid = "0", name = getString(R.string.select_unit))
        binding.textViewNameUnit.text = _unitSelected.name
        _walletSelected = WalletEntity(name = getString(R.string.select_wallet), uuid = "0")
        binding.textViewNameWallet.text = _walletSelected.name

        // New placeholder objects are created, not reset fields, because the wallet list is
        // fetched per status ("in" or "out") and a wallet picked for one type must not be reused
        // for the other.
        binding.radioGroupTypeCashFlow.setOnCheckedChangeListener { _, checkedId ->
            _unitSelected = UnitEntity(uuid = "0", name = getString(R.string.select_unit))
            binding.textViewNameUnit.text = _unitSelected.name
            _walletSelected = WalletEntity(name = getString(R.string.select_wallet),uuid = "0")
            binding.textViewNameWallet.text = _walletSelected.name

            when (checkedId) {
                // Incoming hides layoutOut and shows the incoming wallet subtitle; outgoing shows
                // layoutOut with the outgoing subtitle.
                R.id.radio_in -> {
                    binding.layoutOut.visibility = View.GONE
                    binding.subtitleWallet.text = getString(R.string.sub_wallet_in)
                }
                R.id.radio_out -> {
                    binding.layoutOut.visibility = View.VISIBLE
                    binding.subtitleWallet.text = getString(R.string.sub_wallet_out)
                }
            }
        }

        // Reformats the amount on every edit.
        binding.textInputEditTextNominal.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty text is left alone, so clearing the field triggers no formatting.
                if (s.toString().isNotEmpty()) {
                    // Detached while rewriting, since setText would otherwise call
                    // afterTextChanged again without end.
                    binding.textInputEditTextNominal.removeTextChangedListener(this)
                    // Dots are stripped before formatting, e.g. "1.0005" becomes "10005", so
                    // earlier separators are not fed back into currencyFormatterString; checkData
                    // and save strip dots the same way.
                    val replace = s.toString().trim().replace(".", "")
                    val newString = currencyFormatterString(replace)
                    binding.textInputEditTextNominal.setText(newString)
                    // setText moves the cursor to the start, so it is put back at the end for
                    // further typing.
                    binding.textInputEditTextNominal.setSelection(binding.textInputEditTextNominal.text.toString().length)
                    binding.textInputEditTextNominal.addTextChangedListener(this)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        binding.layoutSelectUnit.setOnClickListener {
            showBottomSheetDialogUnit(_kostUUID)
        }
        // The wallet picker gets the status of the checked radio; if neither radio is checked,
        // nothing opens.
        binding.layoutSelectWallet.setOnClickListener {
            when {
                binding.radioIn.isChecked -> {
                    showBottomSheetDialogWallet("in")
                }
                binding.radioOut.isChecked -> {
                    showBottomSheetDialogWallet("out")
                }
            }

        }
        binding.imageViewBack.setOnClickListener {
            finish()
        }

        binding.buttonSave.setOnClickListener {
            checkData()
        }
    }

    /**
     * Opens a sheet listing the units of kostId. A tap copies the unit's fields into _unitSelected
     * and closes the sheet. The list, progress bar and message view are driven by observers on
     * UnitViewModel's responseModel and isLoading.
     */
    private fun showBottomSheetDialogUnit(kostId: String) {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_select_unit)
        val recyclerView: RecyclerView? = bottomSheetDialog.findViewById(R.id.recyclerView)
        val progressBar: ProgressBar? = bottomSheetDialog.findViewById(R.id.progressBar)
        val tvMessage: TextView? = bottomSheetDialog.findViewById(R.id.message)
        // A ViewModelProvider scoped to this activity returns the same UnitViewModel every time
        // the sheet opens, so the id and token are set again and the data refetched on each open.
        val _viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[UnitViewModel::class.java]
        _viewModel.setIdKost(kostId)
        _viewModel.setToken(_owner.token)
        _viewModel.getData()
        val _mAdapter = UnitAdapter {
            bottomSheetDialog.dismiss()
            _unitSelected.uuid = it.uuid
            _unitSelected.name = it.name
            _unitSelected.unitTypeName = it.unitTypeName
            _unitSelected.priceMonth = it.priceMonth
            _unitSelected.priceGuarantee = it.priceGuarantee
            binding.textViewNameUnit.text = "${_unitSelected.name} - ${_unitSelected.unitTypeName}"
        }

        // Cleared on each response, so repeated emissions do not duplicate rows.
        val listUnit = ArrayList<UnitEntity>()
        // The view model is shared across openings, so observers from an earlier sheet are removed
        // first; otherwise they would stay attached and keep writing into that old sheet's views.
        _viewModel.responseModel.removeObservers(this)
        _viewModel.isLoading.removeObservers(this)
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = _mAdapter

        _viewModel.responseModel.observe(this) {
            if (it.status) {
                try {
                    Log.d(TAG, "respon${it.data}")
                    // Any parse failure, including a non-numeric price in toInt, lands in the
                    // catch and shows the error message instead of the list.
                    val responseGetListUnit = Gson().fromJson(it.data, ListUnitResponse::class.java)
                    listUnit.clear()
                    for (i in responseGetListUnit.data) {
                        listUnit.add(
                            UnitEntity(uuid = i.uuid, name = i.name, unitTypeName = i.unitTypeName,
                                priceMonth = i.priceMonth.toInt(), priceGuarantee = i.priceGuarantee.toInt()
                            )
                        )
                    }
                    _mAdapter.setData(listUnit)
                    recyclerView?.visibility = View.VISIBLE
                    // An empty list still shows the list view, with the empty-data message beside
                    // it.
                    if (listUnit.size == 0) {
                        tvMessage?.visibility = View.VISIBLE
                        tvMessage?.text = getString(R.string.message_empty_data)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, e.message.toString())
                    tvMessage?.visibility = View.VISIBLE
                    tvMessage?.text = getString(R.string.message_error_code_300)
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.message_error_code_300),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                tvMessage?.visibility = View.VISIBLE
                tvMessage?.text = it.message
                recyclerView?.visibility = View.GONE
                Toast.makeText(
                    applicationContext,
                    it.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // While loading, the message view stays visible and the list is hidden; when loading ends
        // the message is hidden again, so text set by responseModel stays visible only if it
        // arrives after loading ends.
        _viewModel.isLoading.observe(this) {
            Log.d("checkIn", "loading")
            progressBar?.visibility = if (it) View.VISIBLE else View.GONE
            recyclerView?.visibility = if (it) View.GONE else View.VISIBLE
            tvMessage?.visibility = if (it) View.VISIBLE else View.GONE
        }
        bottomSheetDialog.show()
    }

    /**
     * Same flow as the unit picker, for wallets filtered by status ("in" or "out"). It also offers
     * a link to create a new wallet, which returns through addWalletActivityWithResult.
     */
    private fun showBottomSheetDialogWallet(status: String) {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_select_wallet)
        val recyclerView: RecyclerView? = bottomSheetDialog.findViewById(R.id.recyclerView)
        val progressBar: ProgressBar? = bottomSheetDialog.findViewById(R.id.progressBar)
        val tvMessage: TextView? = bottomSheetDialog.findViewById(R.id.message)
        val tvAddNewWallet: TextView? = bottomSheetDialog.findViewById(R.id.addNewWallet)
        // Users whose isOwner is "0" get no link to create a wallet.
        if (_owner.isOwner == "0") tvAddNewWallet?.visibility = View.GONE
        tvAddNewWallet?.setOnClickListener {
            bottomSheetDialog.dismiss()
            val moveIntent = Intent(this, AddWalletActivity::class.java)
            addWalletActivityWithResult.launch(moveIntent)
        }
        // Same shared-instance behaviour as UnitViewModel, so the owner and status are set again
        // before each fetch.
        val _viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[WalletViewModel::class.java]
        _viewModel.setOwner(_owner)
        _viewModel.setStatus(status)
        _viewModel.getData()
        val _mAdapter = WalletAdapter {
            bottomSheetDialog.dismiss()
            _walletSelected.uuid = it.uuid
            _walletSelected.name = it.name
            _walletSelected.balance = it.balance
            binding.textViewNameWallet.text = "${_walletSelected.name}\n${currencyFormatterStringViewZero(_walletSelected.balance)}"
        }

        val listWallet = ArrayList<WalletEntity>()
        // Removed for the same reason as in the unit picker: the view model outlives each sheet.
        _viewModel.responseModel.removeObservers(this)
        _viewModel.isLoading.removeObservers(this)
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = _mAdapter

        _viewModel.responseModel.observe(this) {
            if (it.status) {
                try {
                    Log.d(TAG, "respon${it.data}")
                    // A malformed body falls into the catch and shows the error text; unlike the
                    // unit picker, this catch does not log.
                    val listWalletResponse = Gson().fromJson(it.data, ListWalletResponse::class.java)
                    listWallet.clear()
                    for (i in listWalletResponse.data) {
                        listWallet.add(
                            WalletEntity(uuid = i.uuid, name = i.name, note = i.note, balance = i.balance)
                        )
                    }
                    _mAdapter.setData(listWallet)
                    recyclerView?.visibility = View.VISIBLE
                    if (listWallet.size == 0) {
                        tvMessage?.visibility = View.VISIBLE
                        tvMessage?.text = getString(R.string.message_empty_data)
                    }
                } catch (e: Exception) {
                    tvMessage?.visibility = View.VISIBLE
                    tvMessage?.text = getString(R.string.message_error_code_300)
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.message_error_code_300),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                tvMessage?.visibility = View.VISIBLE
                tvMessage?.text = it.message
                recyclerView?.visibility = View.GONE
                Toast.makeText(
                    applicationContext,
                    it.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // Same visibility rules as the unit picker's loading observer.
        _viewModel.isLoading.observe(this) {
            Log.d(TAG, "loading")
            progressBar?.visibility = if (it) View.VISIBLE else View.GONE
            recyclerView?.visibility = if (it) View.GONE else View.VISIBLE
            tvMessage?.visibility = if (it) View.VISIBLE else View.GONE
        }
        bottomSheetDialog.show()
    }

    /**
     * Checks run in order: nominal, note, wallet, then the balance for outgoing entries. The first
     * failure shows a message and stops. If all pass, the confirmation sheet opens. The unit is
     * never checked, so it is optional.
     */
    private fun checkData() {
        hideKeyboard()

        val nominal = binding.textInputEditTextNominal
        val note = binding.textInputEditTextNote

        if (nominal.text.toString().isEmpty()) {
            nominal.error = getString(R.string.err_msg_nominal_empty)
            requestFocus(nominal)
            Snackbar.make(binding.root, getString(R.string.err_msg_nominal_empty), Snackbar.LENGTH_LONG).show()
            return
        }
        if (note.text.toString().isEmpty()) {
            note.error = getString(R.string.err_msg_note_nominal_empty)
            requestFocus(note)
            Snackbar.make(binding.root, getString(R.string.err_msg_note_nominal_empty), Snackbar.LENGTH_LONG).show()
            return
        }
        if (_walletSelected.uuid == "0") {
            showSnackBar(getString(R.string.select_wallet))
            return
        }

        when {
            // Incoming entries need no balance check.
            binding.radioIn.isChecked -> { }
            binding.radioOut.isChecked -> {
                // Example: balance "50000" and field "75.000" give 50000 < 75000, so the entry is
                // rejected; an amount equal to the balance passes.
                if (_walletSelected.balance.toInt() < nominal.text.toString().replace(".", "").toInt()) {
                    showSnackBar(getString(R.string.note_balance_not_enough))
                    return
                }
            }
        }

        showBottomConfirm()
    }

    /**
     * Builds the confirmation text from the current form. Only the OK button leads to save;
     * closing the sheet any other way leaves the form as it was.
     */
    private fun showBottomConfirm() {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_confirm)

        val confirmOk: TextView? = bottomSheetDialog.findViewById(R.id.textViewOk)
        val confirmMessage: TextView? = bottomSheetDialog.findViewById(R.id.textViewMessage)
        // The else branch gives an empty message when neither type radio is checked.
        val text = when {
            binding.radioIn.isChecked -> {
                val sb = StringBuilder()
                sb.append("Input alur kas MASUK sebesar ")
                sb.append(binding.textInputEditTextNominal.text)
                sb.append(" keterangan ")
                sb.append(binding.textInputEditTextNote.text)
                sb.append("\n")
                sb.append(getString(R.string.sub_wallet_in))
                sb.append(" ")
                sb.append("${_walletSelected.name}?")
                sb.toString()
            }
            binding.radioOut.isChecked -> {
                val sb = StringBuilder()
                sb.append("Input alur kas KELUAR sebesar ")
                sb.append(binding.textInputEditTextNominal.text)
                sb.append(" keterangan ")
                sb.append(binding.textInputEditTextNote.text)
                sb.append("\n")
                sb.append(getString(R.string.sub_wallet_out))
                sb.append(" ")
                sb.append("${_walletSelected.name}?")
                sb.toString()
            }
            else -> {
                ""
            }
        }
        confirmMessage?.text = text
        confirmOk?.setOnClickListener {
            bottomSheetDialog.dismiss()
            save()
        }
        bottomSheetDialog.show()

    }

    /**
     * Posts the form as request parameters. Success closes the activity, a session-expiry reply
     * sends the user to login, and any other reply or failure shows a snackbar with the form left
     * intact.
     */
    private fun save() {
        hideKeyboard()
        _progressDialog.show()
        val params = RequestParams().apply {
            put("note", binding.textInputEditTextNote.text.toString())
            // The server gets bare digits, e.g. "75.000" is sent as "75000".
            put("nominal", binding.textInputEditTextNominal.text.toString().replace(".", ""))
            put("kost_id", _kostUUID)
            put("wallet_id", _walletSelected.uuid)
            // This is "0" when no unit was picked.
            put("unit_id", _unitSelected.uuid)
            put("created_at", generateDateCreateAt())
            // Type "0" means incoming and "1" outgoing; with neither radio checked, the type field
            // is left out.
            if (binding.radioIn.isChecked) {
                put("type", "0")
            } else if (binding.radioOut.isChecked) {
                put("type", "1")
            }
        }
        Log.d(TAG, "$params")
        val client = AsyncHttpClient()
        // When isOwner is "0" the request goes to the Cashflow/add_employee path, otherwise to
        // Cashflow.
        val url = StringBuilder().apply {
            append("https://api.lodging.example/api/")
            if(_owner.isOwner == "0") append("Cashflow/add_employee")
            else append("Cashflow")
        }.toString()

        // The stored token is sent as-is in the Authorization header.
        client.addHeader("Authorization", _owner.token)
        client.post(url, params, object : AsyncHttpResponseHandler(){
            override fun onSuccess(
                statusCode: Int,
                headers: Array<Header>,
                responseBody: ByteArray
            ) {
                // Dismissed before parsing, so a parse error does not leave the blocking dialog on
                // screen.
                _progressDialog.dismiss()
                try {
                    val text = responseBody.toString(Charsets.UTF_8)
                    val messageResponse = Gson().fromJson(text, ResponseModel::class.java)
                    if (messageResponse.status) {
                        // The toast uses applicationContext, so it still shows after finish.
                        finish()
                        Toast.makeText(
                            applicationContext,
                            messageResponse.message,
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        // Session expiry is detected by matching the message text against a string
                        // resource. On a match the stored owner is cleared and LoginActivity
                        // replaces the whole task through the clear-task and new-task flags.
                        if (messageResponse.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(
                                applicationContext,
                                messageResponse.message,
                                Toast.LENGTH_LONG
                            ).show()
                            _ownerPreference.logOut()
                            val moveIntent = Intent(applicationContext, LoginActivity::class.java)
                            moveIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(moveIntent)
                        } else {
                            showSnackBar(messageResponse.message)
                        }

                    }
                    Log.d(TAG, text)

                } catch (e: Exception) {
                    Log.e(TAG, e.message.toString())
                    // An unparseable body gets the same failure snackbar as onFailure. Its action
                    // calls MyUtil.sendWhatsApp with the support number string and a fixed
                    // message.
                    Snackbar.make(binding.root, "Gagal Tambah Data", Snackbar.LENGTH_LONG)
                        .setAction("Hub CS") {
                            MyUtil.sendWhatsApp(
                                it.context, getString(R.string.number_cs),
                                "Hai Costumer Service Griya Sewa, saya tidak bisa melakukan proses Tambah kas"
                            )
                        }
                        .show()
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                // Any non-success status or network error ends here; the form keeps its values so
                // the user can retry.
                _progressDialog.dismiss()
                Log.e("checkIn", "$statusCode" + error)
                Snackbar.make(binding.root, "Gagal Tambah Data", Snackbar.LENGTH_LONG)
                    .setAction("Hub CS") {
                        MyUtil.sendWhatsApp(
                            it.context, getString(R.string.number_cs),
                            "Hai Costumer Service Griya Sewa, saya tidak bisa melakukan proses Tambah kas"
                        )
                    }
                    .show()
            }
        })
    }

    private fun showSnackBar(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }
    /**
     * The soft-input mode is changed only if the view actually took focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }
    /**
     * Uses the currently focused view's window token; with no focused view this does nothing.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val imm: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * The binding is nulled after hiding the keyboard, so any later access through binding throws.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        _binding = null
    }

    companion object {
        /**
         * Key under which the caller passes the kost id read in onCreate.
         */
        const val EXTRA_KOST_UUID = "extra_kost_uuid"
        const val TAG = "addCashFlow"
    }
}
