/*
 * Lets the user move money between two wallets by picking a source and a destination wallet,
 * entering an amount, a note and an optional cost, confirming, and posting the transfer to the
 * server. The current selection lives in two mutable WalletEntity fields, where a uuid of "0"
 * means no wallet is chosen yet. The launching intent, the two picker bottom sheets and the two
 * add-wallet result launchers all write into those fields. Saving runs in a fixed order: checkData
 * validates the form and the source balance, showBottomConfirm asks for confirmation, and only its
 * OK action calls save.
 */
package amat.juragankost.online.ui.manage.transfer

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityAddTransferBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.WalletEntity
import amat.juragankost.online.data.response.ListWalletResponse
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.manage.unit.WalletAdapter
import amat.juragankost.online.ui.manage.unit.WalletViewModel
import amat.juragankost.online.ui.manage.wallet.AddWalletActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.currencyFormatterString
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.generateDateCreateAt
import amat.juragankost.online.utils.generateDatePlusSecond

import android.app.Activity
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

import java.math.BigDecimal
import java.util.ArrayList

class AddTransferActivity : AppCompatActivity() {

    /**
     * Set in onCreate and cleared in onDestroy. Callbacks that may run after destruction read
     * `_binding` with a null check instead of the throwing `binding` getter.
     */
    private var _binding : ActivityAddTransferBinding? = null
    private val binding get() = _binding!!
    /**
     * Non-cancelable loading dialog shown while the transfer request is in flight and dismissed on
     * every response path and in onDestroy.
     */
    private lateinit var _progressDialog : AlertDialog
    private lateinit var _owner : OwnerEntity
    private lateinit var _ownerPreference : OwnerPreference
    /**
     * Mutated in place rather than replaced when a wallet is picked. The uuid "0" set in onCreate
     * is what checkData treats as "no source chosen".
     */
    lateinit var _walletSelectedFrom : WalletEntity
    /**
     * Same "0" sentinel as the source wallet. The label shown for it carries only the name, never
     * the balance.
     */
    lateinit var _walletSelectedTo : WalletEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAddTransferBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        _progressDialog = AlertDialog.Builder(this).apply {
            setCancelable(false)
            setView(R.layout.layout_loading_dialog)
        }.create()

        // Owner data is read once here. Its token and isOwner flag are reused by every wallet
        // query, by the add-wallet button visibility and by the request sent in save.
        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()

        _walletSelectedFrom = WalletEntity("0", getString(R.string.select_wallet_from))
        binding?.textViewNameWalletFrom?.text = _walletSelectedFrom.name

        _walletSelectedTo = WalletEntity("0", getString(R.string.select_wallet_to))
        binding?.textViewNameWalletTo?.text = _walletSelectedTo.name

        // When the intent carries a bundle under EXTRA, the source wallet is preselected from a
        // WalletEntity parcelable stored inside that bundle under the same EXTRA key. The label
        // then shows its name and balance.
        val bundle = intent.getBundleExtra(EXTRA)
        if (bundle != null){
            _walletSelectedFrom =
                bundle.getParcelable<WalletEntity>(EXTRA) as WalletEntity
            binding?.textViewNameWalletFrom?.text =  "${_walletSelectedFrom.name}\n${_walletSelectedFrom.balance.currencyFormatterStringViewZero()}"
        }

        binding?.textInputEditTextNominal?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            // Reformats the amount on each edit. The watcher removes itself first so that its own
            // setText does not trigger it again in a loop, then re-adds itself afterwards. All
            // dots are stripped before formatting, so "1.0005" becomes "10005" before being passed
            // to currencyFormatterString. The cursor is then moved to the end of the new text.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()) {
                    binding?.textInputEditTextNominal!!.removeTextChangedListener(this)
                    val value = s.toString().trim().replace(".", "")
                    binding?.textInputEditTextNominal!!.setText(value.currencyFormatterString())
                    binding?.textInputEditTextNominal!!.setSelection(binding?.textInputEditTextNominal!!.text.toString().length)
                    binding?.textInputEditTextNominal!!.addTextChangedListener(this)
                }
            }
        } )

        binding?.textInputEditTextCost?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            // Same live formatting as the amount field. An emptied field is left alone, and
            // checkData later reads an empty cost as zero.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()) {
                    binding?.textInputEditTextCost!!.removeTextChangedListener(this)
                    val value = s.toString().trim().replace(".", "")
                    binding?.textInputEditTextCost!!.setText(value.currencyFormatterString())
                    binding?.textInputEditTextCost!!.setSelection(binding?.textInputEditTextCost!!.text.toString().length)
                    binding?.textInputEditTextCost!!.addTextChangedListener(this)
                }
            }
        } )

        binding?.layoutSelectWalletFrom?.setOnClickListener {
            showBottomSheetDialogWalletFrom()
        }

        binding?.layoutSelectWalletTo?.setOnClickListener {
            showBottomSheetDialogWalletTo()
        }

        binding?.imageViewBack?.setOnClickListener {
            finish()
        }

        binding?.buttonSave?.setOnClickListener {
            checkData()
        }

    }

    /**
     * Registered as a property initializer so that it exists before the activity starts, as the
     * Activity Result API requires. A wallet just created through AddWalletActivity is adopted as
     * the source with a balance of "0".
     */
    private val addWalletFromActivityWithResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                Log.d(TAG,"OK")
                val intent: Intent? = result.data
                // The result intent is dereferenced with !!, so a RESULT_OK with no data would
                // throw here. Without the id extra, the current selection is kept.
                if (intent!!.hasExtra("extra_result_id")){
                    _walletSelectedFrom.uuid = intent.extras?.getString("extra_result_id").toString()
                    _walletSelectedFrom.name = intent.extras?.getString("extra_result_name").toString()
                    _walletSelectedFrom.balance = "0"
                    binding?.textViewNameWalletFrom?.text = "${_walletSelectedFrom.name}\n${_walletSelectedFrom.balance.currencyFormatterStringViewZero()}"
                }
            }
        }

    /**
     * Opens a sheet listing wallets for the source side and fills it from WalletViewModel with
     * status "out". Tapping a row copies that wallet's uuid, name and balance into the source
     * selection.
     */
    private fun showBottomSheetDialogWalletFrom() {
        val bottomFrom = BottomSheetDialog(this)
        bottomFrom.setContentView(R.layout.bottom_sheet_select_wallet)
        val recyclerView = bottomFrom.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = bottomFrom.findViewById<ProgressBar>(R.id.progressBar)
        val textViewMessage = bottomFrom.findViewById<TextView>(R.id.message)
        val addNewWallet = bottomFrom.findViewById<TextView>(R.id.addNewWallet)

        addNewWallet?.setOnClickListener {
            bottomFrom.dismiss()
            val intent = Intent(this, AddWalletActivity::class.java)
            addWalletFromActivityWithResult.launch(intent)
        }

        // Employees, marked by isOwner "0", cannot create wallets from here, so the add-new-wallet
        // entry is hidden for them.
        if(_owner.isOwner == "0"){ addNewWallet?.visibility = View.GONE }

        // ViewModelProvider scoped to this activity returns the same WalletViewModel instance on
        // every call. That is why this sheet and the destination sheet share it, each first
        // setting its own owner and status.
        val walletViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            WalletViewModel::class.java)
        walletViewModel.setOwner(_owner)

        walletViewModel.setStatus("out")
        walletViewModel.getData()

        val adapter = WalletAdapter {
            bottomFrom.dismiss()

            _walletSelectedFrom.uuid = it.uuid
            _walletSelectedFrom.name = it.name
            _walletSelectedFrom.balance = it.balance
            binding?.textViewNameWalletFrom?.text = "${_walletSelectedFrom.name}\n${_walletSelectedFrom.balance.currencyFormatterStringViewZero()}"
        }

        val walletList = ArrayList<WalletEntity>()
        with(recyclerView) {
            this?.layoutManager = LinearLayoutManager(this@AddTransferActivity, LinearLayoutManager.VERTICAL, false)
            this?.setHasFixedSize(true)
            this?.adapter = adapter
        }

        // Each successful response replaces the whole list. An empty result keeps the list visible
        // and adds the empty-data message beneath it. A parsing exception or a false status hides
        // the list and shows the message both in the sheet and as a toast.
        walletViewModel.responseModel.observe(this){
            if (it.status){
                try{
                    Log.d(TAG, "respon" + it.data.toString())

                    val listWalletResponse: ListWalletResponse =
                        Gson().fromJson(it.data, ListWalletResponse::class.java)

                    walletList.clear()
                    val data = listWalletResponse.data
                    for (response in data){
                        val wallet = WalletEntity(
                            response.uuid,
                            response.name,
                            response.note,
                            response.balance
                        )
                        walletList.add(wallet)
                    }
                    adapter.setData(walletList)

                    recyclerView?.visibility = View.VISIBLE
                    if (walletList.size == 0){
                        textViewMessage?.visibility = View.VISIBLE
                        textViewMessage?.text = getString(R.string.message_empty_data)
                    }

                }catch (e: Exception){
                    textViewMessage?.visibility = View.VISIBLE
                    textViewMessage?.text = getString(R.string.message_error_code_300)
                    recyclerView?.visibility = View.GONE
                    Toast.makeText(applicationContext, getString(R.string.message_error_code_300), Toast.LENGTH_SHORT).show()
                }
            }else{
                textViewMessage?.visibility = View.VISIBLE
                textViewMessage?.text = it.message
                recyclerView?.visibility = View.GONE
                Toast.makeText(applicationContext, "${it.message}", Toast.LENGTH_SHORT).show()
            }
        }
        // While loading, the spinner and the message view are shown and the list is hidden. When
        // loading ends, this is reversed.
        walletViewModel.isLoading.observe(this){
            Log.d(TAG,"loading")
            progressBar?.visibility = if (it) View.VISIBLE else View.GONE
            recyclerView?.visibility = if (it) View.GONE else View.VISIBLE
            textViewMessage?.visibility = if (it) View.VISIBLE else View.GONE
        }

        // Observers are tied to the activity's lifecycle, not the sheet's, so they are removed on
        // dismiss. Without this, reopening either sheet would leave earlier observers updating
        // views of a dismissed sheet.
        bottomFrom.setOnDismissListener {
            walletViewModel.responseModel.removeObservers(this)
            walletViewModel.isLoading.removeObservers(this)
        }
        bottomFrom.show()
    }

    /**
     * Destination counterpart of the source launcher. The newly created wallet gets balance "0",
     * and only its name is displayed.
     */
    private val addWalletToActivityWithResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                Log.d(TAG,"OK")
                val intent: Intent? = result.data
                if (intent!!.hasExtra("extra_result_id")){
                    _walletSelectedTo.uuid = intent.extras?.getString("extra_result_id").toString()
                    _walletSelectedTo.name = intent.extras?.getString("extra_result_name").toString()
                    _walletSelectedTo.balance = "0"
                    binding?.textViewNameWalletTo?.text = _walletSelectedTo.name.toString()
                }
            }
        }

    /**
     * Mirrors showBottomSheetDialogWalletFrom but queries with status "in" and fills the
     * destination selection. Its label omits the balance.
     */
    private fun showBottomSheetDialogWalletTo() {
        val bottomTo = BottomSheetDialog(this)
        bottomTo.setContentView(R.layout.bottom_sheet_select_wallet)
        val recyclerView = bottomTo.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = bottomTo.findViewById<ProgressBar>(R.id.progressBar)
        val textViewMessage = bottomTo.findViewById<TextView>(R.id.message)
        val addNewWallet = bottomTo.findViewById<TextView>(R.id.addNewWallet)

        addNewWallet?.setOnClickListener {
            bottomTo.dismiss()
            val intent = Intent(this, AddWalletActivity::class.java)
            addWalletToActivityWithResult.launch(intent)
        }

        if(_owner.isOwner == "0"){ addNewWallet?.visibility = View.GONE }

        val walletViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            WalletViewModel::class.java)
        walletViewModel.setOwner(_owner)

        walletViewModel.setStatus("in")
        walletViewModel.getData()

        val adapter = WalletAdapter {
            bottomTo.dismiss()
            _walletSelectedTo.uuid = it.uuid
            _walletSelectedTo.name = it.name
            _walletSelectedTo.balance = it.balance
            binding?.textViewNameWalletTo?.text = _walletSelectedTo.name.toString()
        }

        val walletList = ArrayList<WalletEntity>()
        with(recyclerView) {
            this?.layoutManager = LinearLayoutManager(this@AddTransferActivity, LinearLayoutManager.VERTICAL, false)
            this?.setHasFixedSize(true)
            this?.adapter = adapter
        }

        walletViewModel.responseModel.observe(this){
            if (it.status){
                try{
                    Log.d(TAG, "respon" + it.data.toString())

                    val listWalletResponse: ListWalletResponse =
                        Gson().fromJson(it.data, ListWalletResponse::class.java)

                    walletList.clear()
                    val data = listWalletResponse.data
                    for (response in data){
                        val wallet = WalletEntity(
                            response.uuid,
                            response.name,
                            response.note,
                            response.balance
                        )
                        walletList.add(wallet)
                    }
                    adapter.setData(walletList)

                    recyclerView?.visibility = View.VISIBLE
                    if (walletList.size == 0){
                        textViewMessage?.visibility = View.VISIBLE
                        textViewMessage?.text = getString(R.string.message_empty_data)
                    }

                }catch (e: Exception){
                    textViewMessage?.visibility = View.VISIBLE
                    textViewMessage?.text = getString(R.string.message_error_code_300)
                    recyclerView?.visibility = View.GONE
                    Toast.makeText(applicationContext, getString(R.string.message_error_code_300), Toast.LENGTH_SHORT).show()
                }
            }else{
                textViewMessage?.visibility = View.VISIBLE
                textViewMessage?.text = it.message
                recyclerView?.visibility = View.GONE
                Toast.makeText(applicationContext, "${it.message}", Toast.LENGTH_SHORT).show()
            }
        }
        walletViewModel.isLoading.observe(this){
            Log.d(TAG,"loading")
            progressBar?.visibility = if (it) View.VISIBLE else View.GONE
            recyclerView?.visibility = if (it) View.GONE else View.VISIBLE
            textViewMessage?.visibility = if (it) View.VISIBLE else View.GONE
        }

        bottomTo.setOnDismissListener {
            walletViewModel.responseModel.removeObservers(this)
            walletViewModel.isLoading.removeObservers(this)
        }
        bottomTo.show()
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure: source chosen, source and
     * destination differ, destination chosen, amount present, note present, then balance
     * sufficient. Only when every check passes does it open the confirmation sheet.
     */
    private fun checkData(){
        hideKeyboard()

        val etNominal  = binding!!.textInputEditTextNominal.text.toString()
        val etNote     = binding!!.textInputEditTextNote.text.toString()
        val etCost     = binding!!.textInputEditTextCost.text.toString()

        if (_walletSelectedFrom.uuid == "0"){
            showSnackBar(getString(R.string.select_wallet_from))
            return
        }

        // This check runs before the destination "0" check, so a destination that is still unset
        // passes it whenever a real source is chosen, and is then caught by the next check.
        if (_walletSelectedTo.uuid == _walletSelectedFrom.uuid){
            showSnackBar(getString(R.string.error_message_wallet_same))
            return
        }

        if (_walletSelectedTo.uuid == "0"){
            showSnackBar(getString(R.string.select_wallet_to))
            return
        }

        if (etNominal.isEmpty()) {
            binding!!.textInputEditTextNominal.error = getString(R.string.err_msg_nominal_empty)
            requestFocus(binding!!.textInputEditTextNominal)
            Snackbar.make(binding!!.root, getString(R.string.err_msg_nominal_empty), Snackbar.LENGTH_LONG).show()
            return
        }

        if (etNote.isEmpty()) {
            binding!!.textInputEditTextNote.error = getString(R.string.err_msg_note_nominal_empty)
            requestFocus(binding!!.textInputEditTextNote)
            Snackbar.make(binding!!.root, getString(R.string.err_msg_note_nominal_empty), Snackbar.LENGTH_LONG).show()
            return
        }

        // An empty cost counts as zero. Otherwise the dots from live formatting are removed, so
        // "2.500" parses as 2500.
        var cost = BigDecimal.ZERO
        if (etCost.isNotEmpty()) {
            cost = etCost.toString().trim().replace(".","").toBigDecimal()
        }

        // A wallet picked from the list keeps the server's balance string as is, and a newly
        // created one gets "0".
        val currentBalance = _walletSelectedFrom.balance.toString().toBigDecimal()
        // The amount and the cost are added together. For example, an amount of "150.000" plus a
        // cost of "2.500" gives 152500, so a source balance of 150000 fails the check below.
        val sendBalance = (etNominal.toString().trim().replace(".","").toBigDecimal() + cost)

        if (currentBalance < sendBalance){
            showSnackBar(getString(R.string.note_balance_from_not_enough))
            return
        } else {
            showBottomConfirm()
        }
    }


    /**
     * Builds a confirmation message from the formatted field texts and the two wallet names,
     * adding the cost part only when a cost was typed. Nothing is sent until OK is tapped.
     */
    private fun showBottomConfirm() {
        val bottomDialog = BottomSheetDialog(this)
        bottomDialog.setContentView(R.layout.bottom_sheet_confirm)
        val textViewOk = bottomDialog.findViewById<TextView>(R.id.textViewOk)
        val textViewMessage = bottomDialog.findViewById<TextView>(R.id.textViewMessage)

        var message = "Tranfer dana ${binding!!.textInputEditTextNominal.text} " +
                "dari ${_walletSelectedFrom.name} " +
                "ke ${_walletSelectedTo.name}"

        if (binding!!.textInputEditTextCost.text.toString().isNotEmpty()){
            message += ", dengan biaya transfer ${binding!!.textInputEditTextCost.text}"
        }

        textViewMessage?.text = message

        textViewOk?.setOnClickListener {
            bottomDialog.dismiss()
            //Save
            save()
        }
        bottomDialog.show()
    }


    /**
     * Posts the transfer as form parameters. Amounts are sent as plain digit strings with the dots
     * removed, and the cost is sent as an empty string when none was entered.
     */
    private fun save(){
        hideKeyboard()
        _progressDialog.show()

        val client = AsyncHttpClient()
        val params = RequestParams()
        params.put("note", binding!!.textInputEditTextNote.text.toString().trim())
        params.put("nominal", binding!!.textInputEditTextNominal.text.toString().replace(".",""))
        params.put("cost", binding!!.textInputEditTextCost.text.toString().replace(".",""))
        params.put("wallet_id_from", _walletSelectedFrom.uuid)
        params.put("wallet_id_to", _walletSelectedTo.uuid)
        // Source, cost and destination each get their own created_at value, taken from
        // generateDateCreateAt and from generateDatePlusSecond with offsets 1 and 2.
        params.put("created_at_from", generateDateCreateAt())
        params.put("created_at_cost", generateDatePlusSecond(1))
        params.put("created_at_to", generateDatePlusSecond(2))

        Log.d(TAG, params.toString())

        // The endpoint path differs by role: employees (isOwner "0") use add_employee, and
        // everyone else uses add.
        val url = "https://api.sample-host.example/api/Transfer/".plus(if (_owner.isOwner == "0") "add_employee" else "add")

        // The stored owner token is sent unchanged as the Authorization header.
        client.addHeader("Authorization", _owner.token)
        client.post(url, params, object : AsyncHttpResponseHandler() {
            // The body is parsed as a ResponseModel. On success the activity finishes and a toast
            // built on the application context, which outlives the activity, shows the server
            // message. Any parsing or handling exception ends in the generic error-300 snackbar.
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    val result = String(responseBody)
                    val responseModel = Gson().fromJson(result, ResponseModel::class.java)

                    _progressDialog.dismiss()

                    if (responseModel.status) {
                        finish()
                        Toast.makeText(
                            applicationContext,
                            responseModel.message.toString(),
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        // A failure whose message equals the login-again string logs the owner
                        // out. LoginActivity is then opened with CLEAR_TASK and NEW_TASK flags,
                        // which drops this activity from the task as well.
                        if (responseModel.message.toString() == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(
                                applicationContext,
                                responseModel.message.toString(),
                                Toast.LENGTH_LONG
                            ).show()
                            _ownerPreference.logOut()
                            val intent = Intent(applicationContext, LoginActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)

                        } else {
                            showSnackBar(responseModel.message.toString())
                        }
                    }
                    Log.d("addTransfer", result)

                } catch (e: Exception) {
                    _progressDialog.dismiss()
                    Log.e("addTransfer", e.message.toString())
                    showSnackBar(getString(R.string.message_error_code_300))
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<cz.msebera.android.httpclient.Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _progressDialog.dismiss()
                val message = "Gagal Transfer Dana"
                Log.e("addTransfer", "$statusCode$error")
                // A status code of 0 means no HTTP response arrived, so a connection message is
                // shown. Other codes get a snackbar whose action hands the support number resource
                // and a fixed text to MyUtil.sendWhatsApp.
                if (statusCode == 0) {
                    showSnackBar("Koneksi anda bermasalah... coba lagi nanti")
                } else {
                    // If the binding has already been released, the handler returns without
                    // showing anything.
                    Snackbar.make(_binding?.root ?: return, message, Snackbar.LENGTH_LONG)
                        .setAction("Hub CS") {
                            MyUtil.sendWhatsApp(
                                it.context,
                                getString(R.string.number_cs),
                                "Hai Costumer Service Rumah Sewa, " +
                                        "saya tidak bisa melakukan proses transfer dana"
                            )
                        }.show()
                }
            }
        })
    }

    /**
     * Does nothing when the binding is null, which makes it safe to call from network callbacks
     * that arrive after onDestroy.
     */
    private fun showSnackBar(message: String){
        Snackbar.make(_binding?.root ?: return, message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Keeps the soft keyboard visible only when the field actually took focus, so the user can
     * correct the flagged input directly.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Needs a focused view for its window token. With nothing focused, no keyboard is hidden.
     */
    private fun hideKeyboard(){
        val view: View? = this.currentFocus
        if (view != null) {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * The binding is released here, and any later use of `binding` will throw. Network callbacks
     * that arrive after the activity is destroyed skip their snackbars.
     */
    override fun onDestroy() {
        super.onDestroy()
        // A dialog still showing when the activity goes away would leak its window, so it is
        // dismissed before the binding is released.
        _progressDialog.dismiss()
        hideKeyboard()
        _binding = null
    }

    /**
     * TAG labels the log lines. EXTRA is the key for both the incoming bundle and the WalletEntity
     * parcelable inside it.
     */
    companion object{
        const val TAG = "addTransfer"
        const val EXTRA = "extra"
    }

}
