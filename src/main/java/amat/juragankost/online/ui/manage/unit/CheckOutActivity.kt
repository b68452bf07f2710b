/*
 * Checks a tenant out of a unit. The unit and tenant arrive in intent bundles, and the screen
 * shows the guarantee cost and how many days remain before the unit's out limit. It loads the
 * tenant's current debt through CheckOutViewModel and collects an out date, a status for the unit
 * afterwards and, when a guarantee must be returned, a wallet. Saving goes through checkData, then
 * showBottomConfirm, then save, which posts the form with AsyncHttpClient. Each selected entity
 * starts as a placeholder whose uuid is "0", and that value is how checkData tells that nothing
 * was chosen.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityCheckOutBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.PriceEntity
import amat.juragankost.online.data.TenantManageEntity
import amat.juragankost.online.data.UnitEntity
import amat.juragankost.online.data.WalletEntity
import amat.juragankost.online.data.response.ListWalletResponse
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.data.response.TenantResponse
import amat.juragankost.online.ui.manage.wallet.AddWalletActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory
import amat.juragankost.online.utils.calculateDate
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.dateToDisplayFromApi
import amat.juragankost.online.utils.dateToDisplayIn
import amat.juragankost.online.utils.dateToSave

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

import java.util.Calendar

class CheckOutActivity : AppCompatActivity() {

    /**
     * Each EXTRA key is used twice: as the name of the bundle extra on the intent, and as the key
     * of the parcelable inside that bundle.
     */
    companion object {
        const val TAG = "checkOut"
        const val EXTRA_UNIT = "extra_unit"
        const val EXTRA_TENANT = "extra_tenant"
    }

    /**
     * Nullable so onDestroy can drop the view hierarchy; the binding getter below throws if it is
     * read after that.
     */
    private var _binding: ActivityCheckOutBinding? = null
    private lateinit var _viewModel: CheckOutViewModel
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity
    private lateinit var _unitSelected: UnitEntity
    private lateinit var _tenantSelected: TenantManageEntity
    private lateinit var _priceSelected: PriceEntity
    /**
     * Updated field by field by the wallet sheet and the add-wallet result rather than replaced,
     * so the placeholder object becomes the real selection.
     */
    internal lateinit var _walletSelected: WalletEntity
    /**
     * Non-cancelable loading dialog; save shows it and both network callbacks dismiss it.
     */
    private lateinit var _progressDialog: AlertDialog

    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityCheckOutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //initial view model
        val factory = ViewModelFactory.getInstance()
        _viewModel = ViewModelProvider(this, factory)[CheckOutViewModel::class.java]

        //initial progress dialog
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setView(R.layout.layout_loading_dialog)
        _progressDialog = alertDialogBuilder.create()

        //init variable
        _ownerPreference = OwnerPreference(applicationContext)
        // The owner supplies the Authorization token and the isOwner flag that picks the endpoint
        // and hides the add-wallet button.
        _owner = _ownerPreference.getOwner()

        // Placeholders with uuid "0" stay in place when the matching intent extra is missing, and
        // checkData then blocks saving with a prompt.
        _unitSelected = UnitEntity(
            uuid = "0",
            name = getString(R.string.select_unit)
        )
        _tenantSelected = TenantManageEntity(
            uuid = "0",
            name = getString(R.string.select_tenant),
        )
        // A price value of 0 counts as "no price" in checkData; it only becomes non-zero when a
        // unit extra is present.
        _priceSelected = PriceEntity(
            value = 0
        )
        _walletSelected = WalletEntity(
            uuid = "0",
            name = getString(R.string.select_wallet),
            balance = "0"
        )

        //set data unit from intent
        intent.getBundleExtra(EXTRA_UNIT)?.let {
            // The !! throws if the bundle exists but holds no parcelable under the same key.
            _unitSelected = it.getParcelable(EXTRA_UNIT)!!

            //set first price to default
            _priceSelected.duration = getString(R.string.perbulan)
            // The monthly price is taken as the default price, so a unit with priceMonth 0 still
            // fails the price check.
            _priceSelected.value = _unitSelected.priceMonth
        }

        //set data tenant from intent
        intent.getBundleExtra(EXTRA_TENANT)?.let {
            _tenantSelected = it.getParcelable(EXTRA_TENANT)!!
        }

        //show selected data
        binding.apply {
            textViewNameTenant.text = _tenantSelected.name
            textViewNameWallet.text = _walletSelected.name
            textViewNameUnit.text = "${_unitSelected.name} - ${_unitSelected.unitTypeName}"
            textViewLimitOutDate.text = dateToDisplayFromApi(_unitSelected.limitOut)
            // Later code removes "." from this formatted text and treats the remainder as a
            // number, e.g. "1.500.000" becomes 1500000, so this formatter's output decides the
            // value that is checked and sent.
            textViewPriceGuarantee.text = currencyFormatterStringViewZero(_unitSelected.guaranteeCost.toString())

            //set remaining out unit
            val remainingDays = calculateDate(_unitSelected.limitOut)
            if (remainingDays==0){
                textViewLimitOutDay.text = getString(R.string.last_day)
                textViewLimitOutDay.setTextColor(ContextCompat.getColor(this@CheckOutActivity,R.color.colorOut))
            }else if (remainingDays in 1..3){
                textViewLimitOutDay.text = "Sisa $remainingDays Hari"
                textViewLimitOutDay.setTextColor(ContextCompat.getColor(this@CheckOutActivity,R.color.colorPerbaikan))
            }else if (remainingDays < 0){
                textViewLimitOutDay.text = "Lewat ${kotlin.math.abs(remainingDays)} Hari"
                textViewLimitOutDay.setTextColor(ContextCompat.getColor(this@CheckOutActivity,R.color.colorOut))
            }else{
                textViewLimitOutDay.text = "Sisa $remainingDays Hari"
                textViewLimitOutDay.setTextColor(ContextCompat.getColor(this@CheckOutActivity,R.color.colortittlelist))
            }
        }

        //listener
        binding.apply {
            imageViewBack.setOnClickListener {
                finish()
            }

            layoutSelectWallet.setOnClickListener {
                // A wallet is only needed to pay back a non-zero guarantee, so the picker refuses
                // to open when the digits are exactly "0".
                if(binding.textViewPriceGuarantee.text.toString().replace(".","")=="0"){
                    showSnackBar(getString(R.string.note_price_guarantee_zero))
                }else{
                    showBottomSheetDialogWallet()
                }
            }

            //set default out date now
            val calendar = Calendar.getInstance()
            // Calendar.MONTH is zero-based, so one is added for display and subtracted again when
            // seeding the picker; these are vars so the lambda can store the last chosen date and
            // the next opening starts from it.
            var year = calendar.get(Calendar.YEAR)
            var month = calendar.get(Calendar.MONTH) + 1
            var day = calendar.get(Calendar.DAY_OF_MONTH)

            textViewDateOut.text = dateToDisplayIn("$day/$month/$year")

            layoutSelectDate.setOnClickListener {
                DatePickerDialog(
                    this@CheckOutActivity,
                    { _, mYear, mMonth, mDayOfMonth ->
                        textViewDateOut.text = dateToDisplayIn("$mDayOfMonth/${mMonth + 1}/$mYear")

                        // The day, month and year are read back from the displayed text via
                        // MyUtil.dateSplit, taking elements 0, 1 and 2 in that order, so they
                        // follow whatever dateToDisplayIn wrote.
                        val sp = MyUtil.dateSplit(textViewDateOut.text.toString())

                        day = sp[0].toInt()
                        month = sp[1].toInt()
                        year = sp[2].toInt()
                    }, year, (month-1), day
                ).show()
            }

            // Add a listener for your radio buttons
            radioGroupStatusAfter.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.radio_cleaning -> {
                        binding.layoutTextInputNoteTodo.visibility = View.VISIBLE
                    }
                    R.id.radio_ready -> {
                        binding.layoutTextInputNoteTodo.visibility = View.GONE
                        binding.textInputEditTextNoteTodo.setText("")
                    }
                    R.id.radio_fixing -> {
                        binding.layoutTextInputNoteTodo.visibility = View.VISIBLE
                    }
                }
            }

            buttonSave.setOnClickListener {
                checkData()
            }
        }

        //get data
        initData()

    }


    /**
     * Gives the view model the owner and tenant id before get() runs; the observers are added
     * afterwards, and LiveData hands a late observer the latest value once the activity is active.
     */
    private fun initData() {

        Log.d("extend", "init")

        _viewModel.apply {
            setOwner(_owner)
            setIdTenant(_tenantSelected.uuid)
            get()
            responseModel.observe(this@CheckOutActivity) {
                Log.d(TAG, "respon $it")
                if (it.status) {
                    try {
                        // Only debt is taken from the response; a data value that is not a
                        // JsonElement, or a parse failure, lands in the catch and hides the form.
                        _tenantSelected.debt = Gson().fromJson(
                            it.data as JsonElement, TenantResponse::class.java
                        ).debt
                        binding.textViewTenantDebitNow.text = currencyFormatterStringViewZero(_tenantSelected.debt)
                    } catch (e: Exception) {
                        Log.e(TAG, e.message.toString())
                        binding.layoutContent.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text = getString(R.string.message_error_code_300)
                        Toast.makeText(
                            applicationContext,
                            getString(R.string.message_error_code_300),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    binding.layoutContent.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = it.message
                    Toast.makeText(applicationContext, it.message, Toast.LENGTH_LONG).show()

                    //if token expired
                    if (it.message == getString(R.string.respon_message_login_again)) {
                        _ownerPreference.logOut()
                        val i = Intent(applicationContext, LoginActivity::class.java)
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(i)
                    }
                }
            }

            // While loading only the progress bar shows; afterwards both the message view and the
            // content are made visible.
            isLoading.observe(this@CheckOutActivity) {
                binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
                binding.message.visibility = if (it) View.GONE else View.VISIBLE
                binding.layoutContent.visibility = if (it) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Builds a new sheet on every call, but the WalletViewModel comes from a provider scoped to
     * this activity, so repeat openings reuse one view model and its LiveData.
     */
    private fun showBottomSheetDialogWallet() {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_select_wallet)

        val view = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        val pb = dialog.findViewById<ProgressBar>(R.id.progressBar)
        val msg = dialog.findViewById<TextView>(R.id.message)

        val addBtn = dialog.findViewById<TextView>(R.id.addNewWallet)
        // Hidden by default and removed from the layout for users whose isOwner is "0", so the
        // click listener is set but the button cannot be tapped.
        addBtn?.visibility =  View.INVISIBLE

        addBtn?.setOnClickListener {
            dialog.dismiss()
            val intent =
                Intent(this@CheckOutActivity, AddWalletActivity::class.java)
            addWalletActivityWithResult.launch(intent)
        }

        if(_owner.isOwner=="0"){
            addBtn?.visibility =  View.GONE
        }

        //initial view model
        val factory = ViewModelProvider.NewInstanceFactory()
        val viewModel = ViewModelProvider(this, factory)[WalletViewModel::class.java]

        viewModel.setOwner(_owner)
        // Requests wallets with status "out", and getData runs before the observers below are
        // attached.
        viewModel.setStatus("out")
        viewModel.getData()

        // Picking a row closes the sheet, copies uuid, name and balance into _walletSelected and
        // shows the name with the formatted balance on a second line.
        val adapter =
            WalletAdapter { i ->
                dialog.dismiss()
                _walletSelected.uuid = i.uuid
                _walletSelected.name = i.name
                _walletSelected.balance = i.balance
                binding.textViewNameWallet.text =
                    "${_walletSelected.name}\n${currencyFormatterStringViewZero(_walletSelected.balance)}"
            }

        // One list per sheet, cleared before each fill so a repeated response replaces the rows
        // instead of appending them.
        val list = ArrayList<WalletEntity>()
        view?.layoutManager = LinearLayoutManager(this)
        view?.setHasFixedSize(true)
        view?.adapter = adapter

        // Removes observers left by an earlier sheet; without this, old observers would keep
        // updating the views of dismissed dialogs and the list would gain a new observer on every
        // opening.
        viewModel.responseModel.removeObservers(this)
        viewModel.isLoading.removeObservers(this)
        viewModel.responseModel.observe(this) {
            if (it.status) {
                try {
                    Log.d(TAG,"respon${it.data}")
                    val response = Gson().fromJson(it.data as JsonElement, ListWalletResponse::class.java)
                    list.clear()
                    response.data.forEach { res ->
                        list.add(
                            WalletEntity(
                                uuid = res.uuid,
                                name = res.name,
                                note = res.note,
                                balance = res.balance
                            )
                        )
                    }
                    adapter.setData(list)

                    view?.visibility = View.VISIBLE
                    // An empty result shows a message while the list stays visible.
                    if (list.size == 0) {
                        msg?.visibility = View.VISIBLE
                        msg?.text = getString(R.string.message_empty_data)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, e.message.toString())
                    msg?.visibility = View.VISIBLE
                    msg?.text = getString(R.string.message_error_code_300)
                    view?.visibility = View.GONE
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.message_error_code_300),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                msg?.visibility = View.VISIBLE
                msg?.text = it.message
                view?.visibility = View.GONE
                Toast.makeText(applicationContext, it.message, Toast.LENGTH_SHORT).show()
            }

        }

        // Note that the message view is shown during loading and hidden once it ends; the response
        // observer may show it again afterwards.
        viewModel.isLoading.observe(this) {
            Log.d(TAG,"loading")
            pb?.visibility = if (it) View.VISIBLE else View.GONE
            view?.visibility = if (it) View.GONE else View.VISIBLE
            msg?.visibility = if (it) View.VISIBLE else View.GONE
        }

        dialog.show()
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity starts,
     * which registerForActivityResult requires.
     */
    private val addWalletActivityWithResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->

            if (result.resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "OK")
                // Only the id and name are copied, so the balance keeps its earlier value; with
                // the initial "0" and a guarantee of 500000, checkData reports that the balance is
                // not enough. The !! throws if RESULT_OK arrives without a data intent.
                if (result.data!!.hasExtra("extra_result_id")) {
                    _walletSelected.uuid =
                        result.data!!.extras?.getString("extra_result_id")
                            .toString()
                    _walletSelected.name =
                        result.data!!.extras?.getString("extra_result_name")
                            .toString()
                    binding.textViewNameWallet.text = _walletSelected.name
                }
            }
        }

    /**
     * Checks tenant, unit, price and guarantee in that order and stops at the first problem. With
     * a zero guarantee, confirmation follows without a wallet; otherwise a wallet is needed whose
     * balance covers it, e.g. balance "300000" against "1.500.000" gives 300000 < 1500000 and a
     * snackbar.
     */
    private fun checkData() {
        if(_tenantSelected.uuid=="0"){
            showSnackBar(getString(R.string.select_tenant))
        }else if(_unitSelected.uuid=="0"){
            showSnackBar(getString(R.string.select_unit))
        }else if(_priceSelected.value==0){
            showSnackBar(getString(R.string.select_price))
        }else if(binding.textViewPriceGuarantee.text.toString().replace(".","")=="0"){
            showBottomConfirm()
        }else{
            if(_walletSelected.uuid=="0"){
                showSnackBar(getString(R.string.select_wallet))
            }else if(_walletSelected.balance.toInt()<(binding.textViewPriceGuarantee.text.toString().replace(".","")).toInt()){
                showSnackBar(getString(R.string.note_balance_not_enough))
            }else{
                showBottomConfirm()
            }
        }
    }


    /**
     * The prompt is built from the tenant and unit text already on screen; only OK leads to save,
     * and closing the sheet any other way does nothing.
     */
    private fun showBottomConfirm() {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_confirm)

        val btnOk: TextView? = dialog.findViewById(R.id.textViewOk)
        val msg: TextView? = dialog.findViewById(R.id.textViewMessage)
        msg?.text = "Check-Out penyewa ${binding.textViewNameTenant.text} dari unit " +
                "${binding.textViewNameUnit.text} ?"

        btnOk?.setOnClickListener {
            dialog.dismiss()
            save()
        }

        dialog.show()
    }


    /**
     * Shows the blocking loading dialog, gathers the form into RequestParams and posts it; the
     * result is handled in the callbacks below.
     */
    private fun save() {
        _progressDialog.show()

        val calendar = Calendar.getInstance()
        // The current clock time is appended to the chosen date without zero padding, e.g. 9:05:03
        // is sent as "9:5:3".
        val h = calendar.get(Calendar.HOUR_OF_DAY)
        val m = calendar.get(Calendar.MINUTE)
        val s = calendar.get(Calendar.SECOND)

        val params = RequestParams()
        params.put("tenant_id", _tenantSelected.uuid)
        params.put("unit_id", _unitSelected.uuid)
        params.put("wallet_id", _walletSelected.uuid)
        params.put("kost_id", _unitSelected.kostId)
        params.put("check_out", "${dateToSave(binding.textViewDateOut.text.toString())} $h:$m:$s")
        params.put("note_todo", binding.textInputEditTextNoteTodo.text.toString())
        // Sends the guarantee as the displayed text with "." removed, the same digits checkData
        // compared against the wallet balance.
        params.put("guarantee_cost", binding.textViewPriceGuarantee.text.toString().replace(".",""))
        params.put(
            "note_cash_flow", "Pengembalian uang jaminan ke " +
                    "${binding.textViewNameTenant.text} pada unit ${binding.textViewNameUnit.text}"
        )

        // Ready maps to 1, cleaning to 3 and fixing to 4; when no radio is checked, unit_status_id
        // is left out of the request.
        if(binding.radioReady.isChecked){
            params.put("unit_status_id", "1")
        }else if (binding.radioCleaning.isChecked){
            params.put("unit_status_id", "3")
        }else if (binding.radioFixing.isChecked){
            params.put("unit_status_id", "4")
        }

        Log.d(TAG, params.toString())

        val client = AsyncHttpClient()
        // Users whose isOwner is "0" post to the employee checkout path and everyone else to the
        // plain checkout path; the token goes into the Authorization header as it is.
        val url = "https://api.lodging.example/api/" + if (_owner.isOwner == "0") "Tenant/checkout_employee" else "Tenant/checkout"
        client.addHeader("Authorization", _owner.token)
        client.post(url, params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<Header>,
                responseBody: ByteArray
            ) {// success response
                // Dismissed first in both callbacks so the non-cancelable dialog never stays up
                // after a reply.
                _progressDialog.dismiss()
                try {
                    val result = String(responseBody)
                    val responseObj = Gson().fromJson(result, ResponseModel::class.java)
                    if (responseObj.status) {
                        // The activity finishes before the toast is made; the toast uses
                        // applicationContext, which stays valid after finish.
                        finish()
                        Toast.makeText(applicationContext, responseObj.message, Toast.LENGTH_LONG)
                            .show()

                    } else {
                        // An expired session logs the owner out and restarts at LoginActivity; any
                        // other failure message is shown in a snackbar and the form stays open.
                        if (responseObj.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(
                                applicationContext, responseObj.message,
                                Toast.LENGTH_LONG
                            ).show()
                            _ownerPreference.logOut()
                            val i = Intent(applicationContext, LoginActivity::class.java)
                            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(i)

                        } else {
                            showSnackBar(responseObj.message)
                        }
                    }
                    Log.d(TAG, result)
                } catch (e: Exception) {
                    Log.e(TAG, e.message.toString())
                    showSnackBar(getString(R.string.message_error_code_300))
                }
            }

            // Network or HTTP errors only log the code and error, then offer a snackbar action
            // that calls MyUtil.sendWhatsApp with the number_cs string and a fixed message.
            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _progressDialog.dismiss()
                Log.e(TAG, "$statusCode$error")

                Snackbar.make(binding.root, "Gagal Check-Out Penyewa", Snackbar.LENGTH_LONG)
                    .setAction("Hub CS") {
                        MyUtil.sendWhatsApp(
                            this@CheckOutActivity, getString(R.string.number_cs),
                            "Hai Costumer Service Juragan Kost, saya tidak bisa melakukan proses Check-Out Penyewa"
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
     * Drops the binding so the destroyed activity's views are not held; any later use of binding
     * throws.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }


}
