package amat.juragankost.online.ui.manage.unit

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityReportWorkBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.UnitEntity
import amat.juragankost.online.data.WalletEntity
import amat.juragankost.online.data.response.ListWalletResponse
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.data.response.UnitResponse
import amat.juragankost.online.ui.manage.wallet.AddWalletActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory
import amat.juragankost.online.utils.currencyFormatterString
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.dateToDisplayIn
import amat.juragankost.online.utils.dateToSave

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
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

import java.util.Calendar

/**
 * Activity screen; unit and wallet "not chosen" states are modelled by placeholder entities whose
 * uuid is "0".
 */
class ReportWorkActivity : AppCompatActivity() {
    companion object {
        /**
         * Used twice: as the intent key for the Bundle and as the key of the parcelable UnitEntity
         * inside that Bundle.
         */
        const val EXTRA_UNIT = "extra_unit"
        const val TAG = "reportWork"
    }
    private var _binding: ActivityReportWorkBinding? = null
    /**
     * Non-null view of _binding; valid only between onCreate and onDestroy, after which it throws.
     */
    private val binding get() = _binding!!
    private lateinit var _viewModel: ReportWorkViewModel
    private lateinit var _owner: OwnerEntity
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _unitSelected:UnitEntity
    private lateinit var _progressDialog: AlertDialog
    /**
     * Mutated field by field in place by the wallet list callback and by the AddWalletActivity
     * result, rather than replaced.
     */
    internal lateinit var _walletSelected:WalletEntity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityReportWorkBinding.inflate(layoutInflater)
        setContentView(binding.root)

        _viewModel = ViewModelProvider(
            this,
            ViewModelFactory.getInstance()
        )[ReportWorkViewModel::class.java]


        // Non-cancelable loading dialog shown while save() posts; both the success and failure
        // handlers dismiss it.
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
        _progressDialog = builder.create()
        _ownerPreference= OwnerPreference(applicationContext)
        _owner =_ownerPreference.getOwner()
        // The "0" uuids are what checkData tests to tell that nothing has been picked yet.
        _unitSelected= UnitEntity(uuid = "0", name = getString(R.string.select_unit))
        _walletSelected = WalletEntity(uuid ="0", name = getString(R.string.select_wallet))
        val bundle = intent.getBundleExtra(EXTRA_UNIT)
        if (bundle !=null){
            // Without the extra, the placeholder unit stays, and checkData blocks saving.
            _unitSelected = bundle.getParcelable<UnitEntity>(EXTRA_UNIT) as UnitEntity
        }
        binding.imageViewBack.setOnClickListener {
            finish()
        }

        binding.layoutSelectWallet.setOnClickListener {
            // Dots are thousand separators added by the price watcher, so "1.500" becomes "1500";
            // the wallet picker opens only once a price has been typed.
            if (binding.textInputEditTextPriceWork.text.toString().replace(".","") == ""){
                showSnackBar(getString(R.string.note_price_work_zero))
            }else{
                showBottomSheetDialogWallet()
            }
        }
        binding.buttonSave.setOnClickListener {
            checkData()
        }
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so January gives 0 and the +1 makes it 1 for the d/M/yyyy
        // string.
        val month = c.get(Calendar.MONTH) +1
        val day = c.get(Calendar.DAY_OF_MONTH)
        binding.textViewDateFinishWork.text = dateToDisplayIn("$day/$month/$year")
        // Reformats the typed price as currency, detaching the watcher while rewriting the text
        binding.textInputEditTextPriceWork.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) {
                    binding.textInputEditTextPriceWork.removeTextChangedListener(this)
                    // Strips the separators before reformatting, so typing a 0 after "1.500"
                    // yields "15000", which currencyFormatterString then regroups.
                    val current = s.toString().trim().replace(".","")
                    binding.textInputEditTextPriceWork.setText(""+ currencyFormatterString(current))
                    // setText puts the cursor at the start, so it is moved back to the end to let
                    // the user keep typing.
                    binding.textInputEditTextPriceWork.setSelection(binding.textInputEditTextPriceWork.text.toString().length)
                    binding.textInputEditTextPriceWork.addTextChangedListener(this)
                }
            }
        })
        // Observers are attached here, and the fetch happens in onResume, which runs after
        // onCreate, so the first response is always observed.
        initData()
    }

    override fun onResume() {
        super.onResume()
        _viewModel.get()
    }

    private fun initData() {
        Log.d(TAG,"init")
        binding.textViewNameUnit.text = _unitSelected.name + " - "+ _unitSelected.unitTypeName
        binding.textViewNameWallet.text = _walletSelected.name

        binding.textViewNameWallet.text
        // Token and unit id must be set before get() is called in onResume.
        _viewModel.setToken(_owner.token)
        _viewModel.setIdUnit(_unitSelected.uuid)
        _viewModel.responseModel.observe(this) { response ->
            Log.d(TAG, "respon $response")
            if (response.status) {
                try {
                    val unitResponse = Gson().fromJson(response.data,UnitResponse::class.java)

                    _unitSelected.note_todo= unitResponse.noteTodo
                    binding.textInputEditTextNoteWork.setText(_unitSelected.note_todo)

                }catch (e:Exception){
                    binding.layoutContent.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = getString(R.string.message_error_code_300)
                    Toast.makeText(applicationContext,getString(R.string.message_error_code_300), Toast.LENGTH_LONG).show()
                }
            } else {
                binding.layoutContent.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = response.message
                Toast.makeText(
                    applicationContext,
                    response.message,
                    Toast.LENGTH_LONG
                ).show()
                // Session expiry is detected only by the server message equalling this string
                // resource; the owner is logged out and the task is cleared to the login screen.
                if (response.message==getString(R.string.respon_message_login_again)){
                    _ownerPreference.logOut()
                    val mIntent = Intent(applicationContext, LoginActivity::class.java)
                    mIntent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                    startActivity(mIntent)
                }
            }
        }

        _viewModel.isLoading.observe(this) { loading ->
            binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
            binding.message.visibility = if (loading) View.GONE else View.VISIBLE
            binding.layoutContent.visibility = if (loading) View.GONE else View.VISIBLE
        }
    }

    /**
     * Validates before confirming: a unit is required, while a wallet and a sufficient balance are
     * required only when a price was entered.
     */
    private fun checkData() {
        hideKeyboard()
        if (_unitSelected.uuid=="0"){
            showSnackBar(getString(R.string.select_unit))
            return
        }

        if (binding.textInputEditTextPriceWork.text.toString().replace(".","")!= "") {
            if (_walletSelected.uuid == "0") {
                showSnackBar(getString(R.string.select_wallet))
                return
            }

            // Both sides are compared as whole numbers, e.g. wallet balance "100000" against price
            // "150.000" → 150000 fails and shows the not-enough-balance message.
            if (_walletSelected.balance.toInt() < binding.textInputEditTextPriceWork.text.toString().replace(".","").toInt()) {
                showSnackBar(getString(R.string.note_balance_not_enough))
                return
            }
        }
        // With an empty price, no wallet is needed and the report goes through with the
        // placeholder wallet uuid "0".
        showBottomConfirm()
    }

    private fun showBottomConfirm() {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_confirm)
        val textViewOk: TextView? = bottomSheetDialog.findViewById(R.id.textViewOk)
        val textMessage : TextView? = bottomSheetDialog.findViewById(R.id.textViewMessage)
        // The confirm text embeds the displayed "name - type" label of the unit.
        val nameReport = "Proses input laporan pengerjaan Unit ${binding.textViewNameUnit.text} ?"
        textMessage?.text = nameReport
        textViewOk?.setOnClickListener {
            bottomSheetDialog.dismiss()
            save()
        }
        bottomSheetDialog.show()
    }

    /**
     * Posts the report as form params; the result screen depends on the parsed ResponseModel
     * status and message.
     */
    private fun save() {
        _progressDialog.show()
        val c = Calendar.getInstance()
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)
        val second = c.get(Calendar.SECOND)
        val params = RequestParams()
        params.put("unit_id", _unitSelected.uuid)
        params.put("wallet_id", _walletSelected.uuid)
        params.put("kost_id", _unitSelected.kostId)
        // Displayed date converted by dateToSave plus the current time; fields are not
        // zero-padded, so 9h 5m 3s gives "9:5:3".
        params.put("date_finish", "${dateToSave(binding.textViewDateFinishWork.text.toString())} $hour:$minute:$second")
        // Spending is sent without separators; an empty price is sent as an empty string.
        params.put("spending", binding.textInputEditTextPriceWork.text.toString().replace(".",""))

        // Only units whose unitStatusId is "3" or "4" get a note_spending, each with its own
        // prefix plus the note on a new line when the note is not blank.
        if (_unitSelected.unitStatusId=="3"){
            val catatan = if (binding.textInputEditTextNoteWork.text.toString().trim()!="") "\n${binding.textInputEditTextNoteWork.text}"else ""
            params.put("note_spending", "Pembersihan  unit ${binding.textViewNameUnit.text}$catatan")
        }else if (_unitSelected.unitStatusId=="4"){
            val catatan = if (binding.textInputEditTextNoteWork.text.toString().trim()!="") "\n${binding.textInputEditTextNoteWork.text}"else ""
            params.put("note_spending", "Perbaikan  unit ${binding.textViewNameUnit.text}$catatan")

        }
        Log.d("checkOut", "$params")
        val client = AsyncHttpClient()

        // The owner token is passed raw as the Authorization header value.
        client.addHeader("Authorization", _owner.token)
        // isOwner "0" selects the employee endpoint; any other value uses the owner endpoint.
        val url = "https://api.kostapp.example/api/" + if (_owner.isOwner =="0") "Unit/report_work_employee" else "Unit/report_work"
        client.post(url, params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                _progressDialog.dismiss()
                try {
                    val result = String(responseBody)
                    val responseObject = Gson().fromJson(result,ResponseModel::class.java)
                    if (responseObject.status) {
                        // On success the screen closes, and the toast uses the application context
                        // so it still shows after finish.
                        finish()
                        Toast.makeText(applicationContext, responseObject.message, Toast.LENGTH_LONG).show()
                    } else {
                        // Same logout rule as in initData; other server errors stay on screen as a
                        // snackbar.
                        if (responseObject.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(applicationContext, responseObject.message, Toast.LENGTH_LONG).show()
                            _ownerPreference.logOut()
                            val mIntent = Intent(applicationContext, LoginActivity::class.java)
                            mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(mIntent)
                        }else{
                            showSnackBar(responseObject.message)
                        }
                    }
                    Log.d(TAG, result)

                }catch (e:Exception){
                    Log.e(TAG, e.message.toString())
                    showSnackBar(getString(R.string.message_error_code_300))
                }
            }

            // Network or HTTP errors only; the snackbar action calls MyUtil.sendWhatsApp with the
            // support number from resources and a preset message.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                _progressDialog.dismiss()
                Log.e("checkOut", "$statusCode$error")
                Snackbar.make(binding.root, "Gagal Input Laporan", Snackbar.LENGTH_LONG)
                    .setAction("Hub CS"){
                        MyUtil.sendWhatsApp(this@ReportWorkActivity,getString(R.string.number_cs),"Hai Costumer Service Juragan Kost, saya tidak bisa melakukan proses Check-Out Penyewa")
                    }
                    .show()
            }
        })
    }

    /**
     * Builds a sheet listing wallets from WalletViewModel; choosing one copies it into
     * _walletSelected.
     */
    private fun showBottomSheetDialogWallet() {

        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_select_wallet)
        val recyclerView = bottomSheetDialog.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = bottomSheetDialog.findViewById<ProgressBar>(R.id.progressBar)
        val message = bottomSheetDialog.findViewById<TextView>(R.id.message)
        val addNewWallet = bottomSheetDialog.findViewById<TextView>(R.id.addNewWallet)
        addNewWallet?.visibility = View.VISIBLE
        addNewWallet?.setOnClickListener {
            bottomSheetDialog.dismiss()
            val mIntent = Intent(this, AddWalletActivity::class.java)
            addWalletActivityWithResult.launch(mIntent)
        }
        // Accounts with isOwner "0" cannot create wallets from here.
        if (_owner.isOwner =="0"){
            addNewWallet?.visibility= View.GONE
        }
        // Scoped to the activity, so every opening of the sheet reuses the same WalletViewModel
        // instance and refetches with status "out".
        val viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(WalletViewModel::class.java)
        viewModel.setOwner(_owner)
        viewModel.setStatus("out")
        viewModel.getData()
        // Copies uuid, name and balance into the shared wallet; checkData later compares that
        // balance with the price.
        val adapter = WalletAdapter {
            bottomSheetDialog.dismiss()
            _walletSelected.uuid =it.uuid
            _walletSelected.name = it.name
            _walletSelected.balance = it.balance
            binding.textViewNameWallet.text = "${_walletSelected.name}\n${currencyFormatterStringViewZero(_walletSelected.balance)}"

        }
        // One list per sheet, cleared on each response so repeated emissions don't duplicate rows.
        val listWalletEntity = ArrayList<WalletEntity>()
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = adapter

        viewModel.responseModel.observe(this) { response ->
            if (response.status) {
                try {
                    Log.d("checkIn", "respon${response.data}")
                    val listWalletResponse = Gson().fromJson(response.data, ListWalletResponse::class.java)
                    listWalletEntity.clear()
                    listWalletResponse.data.forEach {
                        listWalletEntity.add(WalletEntity(it.uuid, it.name, it.note,it.balance))
                    }
                    adapter.setData(listWalletEntity)
                    recyclerView?.visibility = View.VISIBLE

                    // An empty result keeps the empty list visible and adds the empty-data
                    // message.
                    if (listWalletEntity.size == 0) {
                        message?.visibility = View.VISIBLE
                        message?.text = getString(R.string.message_empty_data)
                    }

                } catch (e: Exception) {
                    message?.visibility = View.VISIBLE
                    message?.text = getString(R.string.message_error_code_300)
                    recyclerView?.visibility = View.GONE
                    Toast.makeText(applicationContext, getString(R.string.message_error_code_300), Toast.LENGTH_SHORT).show()

                }
            } else {
                message?.visibility = View.VISIBLE
                message?.text = response.message
                recyclerView?.visibility = View.GONE
                Toast.makeText(applicationContext, response.message, Toast.LENGTH_SHORT).show()
            }
        }

        // The message view is hidden while loading but is not reshown here; the response observer
        // decides when it is visible.
        viewModel.isLoading.observe(this) { loading ->
                Log.d("checkIn", "loading")
                progressBar?.visibility = if (loading) View.VISIBLE else View.GONE
                recyclerView?.visibility = if (loading) View.GONE else View.VISIBLE
                if (loading) message?.visibility = View.GONE
        }

        // Removes every observer this activity holds on the two LiveData, so reopening the sheet
        // doesn't leave old observers updating views of dismissed dialogs.
        bottomSheetDialog.setOnDismissListener {
            viewModel.responseModel.removeObservers(this)
            viewModel.isLoading.removeObservers(this)
        }

        bottomSheetDialog.show()
    }

    /**
     * Does nothing when no view has focus.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Registered in a property initializer so that registration happens before the activity
     * starts, as the Activity Result API requires.
     */
    private val addWalletActivityWithResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),

        ) { result ->
        if (result.resultCode == RESULT_OK) {
            Log.d("checkIn", "OK")
            val get = result.data
            // Only results that carry the new wallet id update the selection; the name is read
            // from a second extra.
            if (get?.hasExtra("extra_result_id")!!) {
                _walletSelected.uuid = result.data!!.extras?.getString("extra_result_id").toString()
                _walletSelected.name = result.data!!.extras?.getString("extra_result_name").toString()
                // A newly created wallet is assumed to be empty, so any non-zero price will fail
                // the balance check in checkData.
                _walletSelected.balance = "0"
                binding.textViewNameWallet.text = "${_walletSelected.name}\n${currencyFormatterStringViewZero(_walletSelected.balance)}"
            }
        }
        }

    private fun showSnackBar(message:String){
        Snackbar.make(binding.root,message,Snackbar.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        // Releases the binding; any later use of binding throws.
        _binding =null
    }
}
