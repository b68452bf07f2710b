/*
 * Turns an existing booking into a check-in. Its inputs are the booked unit and booking from the
 * launching intent, plus the tenant, unit, price period, wallet, date, quantity and extra costs
 * picked on screen. showData is the one place that recomputes the check-out date, total, debt and
 * cash from the selected entities and input texts. checkData, save and generateInvoice later read
 * those displayed figures back, so they reflect the last showData run. checkData validates in a
 * fixed order, then opens either the invoice screen or a confirmation sheet whose OK button calls
 * save. save posts the form and, on success, sends the chosen report and closes; a uuid of "0" or
 * a price value of 0 in the selection fields means nothing has been chosen yet.
 */
package amat.juragankost.online.ui.manage.booking

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityCheckInBookingBinding
import amat.juragankost.online.data.BillEntity
import amat.juragankost.online.data.BookingEntity
import amat.juragankost.online.data.InvoiceEntity
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.PriceEntity
import amat.juragankost.online.data.TenantManageEntity
import amat.juragankost.online.data.UnitEntity
import amat.juragankost.online.data.WalletEntity
import amat.juragankost.online.data.response.KostResponse
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.manage.bill.BillActivity
import amat.juragankost.online.ui.manage.home.LimitViewModel
import amat.juragankost.online.ui.manage.invoice.InvoiceActivity
import amat.juragankost.online.ui.manage.tenant.AddTenantActivity
import amat.juragankost.online.ui.manage.unit.UnitAdapter
import amat.juragankost.online.ui.manage.unit.UnitViewModel
import amat.juragankost.online.ui.manage.wallet.AddWalletActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.dateToDisplayFromApi
import amat.juragankost.online.utils.dateToDisplayIn
import amat.juragankost.online.utils.dateToDisplayLimitFromApi
import amat.juragankost.online.utils.dateToDisplayOut
import amat.juragankost.online.utils.dateToSave
import amat.juragankost.online.utils.generateDateCreateAt

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

import java.math.BigInteger
import java.util.ArrayList
import java.util.Calendar

class CheckInActivity : AppCompatActivity() {

    /**
     * Non-null only between inflation in onCreate and onDestroy; the binding getter throws through
     * !! if read outside that window.
     */
    private var _binding: ActivityCheckInBookingBinding? = null
    internal val binding get() = _binding!!

    private lateinit var _owner: OwnerEntity
    private lateinit var _ownerPreference: OwnerPreference

    /**
     * These selections are internal because the watcher and callback classes receive this activity
     * and use them. Each starts as a placeholder whose uuid is "0" (the price's value is 0), and
     * checkData treats those values as nothing chosen.
     */
    internal lateinit var _tenantSelected : TenantManageEntity
    internal lateinit var _unitSelected : UnitEntity
    internal lateinit var _priceSelected : PriceEntity
    internal lateinit var _walletSelected : WalletEntity
    /**
     * Assigned only when the EXTRA_UNIT bundle is present; showData reads _booking.nominal, so the
     * activity depends on being started with that bundle.
     */
    private lateinit var _booking : BookingEntity

    private lateinit var _progressDialog: AlertDialog

    /**
     * Read from the EXTRA_UNIT bundle when present, otherwise it stays empty. It is passed into
     * the BillEntity built by save and the InvoiceEntity built by generateInvoice.
     */
    private var kostName: String = ""

    private lateinit var _limitViewModel : LimitViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityCheckInBookingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both this model and the picker models below come from this activity's ViewModelProvider,
        // so repeated lookups of the same class return the same instance for the activity's
        // lifetime.
        _limitViewModel = ViewModelProvider(
            this,
            ViewModelFactory.getInstance()
        )[LimitViewModel::class.java]

        // Non-cancelable loading dialog that save shows for the whole request. The response
        // handler dismisses it in the success path, the parse-error path and the failure path.
        val progressDialog = AlertDialog.Builder(this)
        progressDialog.setCancelable(false)
        progressDialog.setView(R.layout.layout_loading_dialog)
        _progressDialog = progressDialog.create()

        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()

        // Placeholders are created before the extras are read. When an extra is missing, the "0"
        // sentinels stay and the name labels show the select prompts.
        _unitSelected = UnitEntity("0",
            getString(R.string.select_unit))

        _tenantSelected = TenantManageEntity("0",
            getString(R.string.select_tenant))

        _priceSelected = PriceEntity(0)

        _walletSelected = WalletEntity("0", getString(R.string.select_wallet))

        // The outer intent extra and the unit parcelable inside it both use the key EXTRA_UNIT,
        // and the kost name and booking travel in the same bundle. The !! calls make a bundle
        // without a unit or booking throw here.
        val extraUnit = intent.getBundleExtra(EXTRA_UNIT)
        if (extraUnit != null) {
            if (extraUnit.getString(EXTRA_KOST_NAME) != null) {
                kostName = extraUnit.getString(EXTRA_KOST_NAME)!!
            }
            _unitSelected = extraUnit.getParcelable(EXTRA_UNIT)!!
            _booking = extraUnit.getParcelable(EXTRA_BOOKING)!!

            // The price starts as the unit's monthly rate, so a check-in can pass the price check
            // without opening the price sheet whenever the unit's priceMonth is non-zero. With
            // priceMonth 0, checkData stops at the price check.
            _priceSelected.duration =  getString(R.string.perbulan)
            _priceSelected.value = _unitSelected.priceMonth

            binding.textViewName.text = _booking.name
            binding.textViewNumberPhone.text = _booking.numberPhone
            binding.textViewNoteBooking.text = "-"
            // An empty booking note keeps the "-" set just above; any other note replaces it.
            if (_booking.note != "") {
                binding.textViewNoteBooking.text = _booking.note
            }
            binding.textViewPlanCheckIn.text = dateToDisplayFromApi(_booking.planCheckIn)
            binding.textViewNominal.text = currencyFormatterStringViewZero(_booking.nominal)
        }

        // A tenant may be preselected. Without this extra, the placeholder stays and checkData
        // stops at the tenant check.
        val extraTenant = intent.getBundleExtra(EXTRA_TENANT)
        if (extraTenant != null) {
            _tenantSelected = extraTenant.getParcelable(EXTRA_TENANT)!!
        }

        binding.textViewNameTenant.text = _tenantSelected.name
        binding.textViewNameWallet.text = _walletSelected.name

        binding.imageViewBack.setOnClickListener {
            finish()
        }

        // The unit and tenant lists are both scoped to the kost of the currently selected unit,
        // which comes from the launching bundle.
        binding.layoutSelectUnit.setOnClickListener{
            showBottomSheetDialogUnit(_unitSelected.kostId)
        }

        binding.layoutSelectTenant.setOnClickListener{
            showBottomSheetDialogTenant(_unitSelected.kostId)
        }

        binding.layoutSelectWallet.setOnClickListener{
            showBottomSheetDialogWallet()
        }

        // Prices are loaded per unit, so the sheet is refused while the unit is still the "0"
        // placeholder.
        binding.layoutSelectPrice.setOnClickListener{
            if (_unitSelected.uuid == ("0")){
                showSnackBar(getString(R.string.err_msg_id_unit_empty))
            } else{
                showBottomSheetDialogPrice(_unitSelected.uuid)
            }
        }

        // Today's date. The month is shifted to 1-based because Calendar.MONTH counts from 0.
        // year, month and day are vars so the picker callback can move them to the picked date.
        val c = Calendar.getInstance()
        var year = c.get(Calendar.YEAR)
        var month = c.get(Calendar.MONTH) + 1
        var day = c.get(Calendar.DAY_OF_MONTH)

        binding.textViewDateIn.setText(dateToDisplayIn("${day}/${month}/${year}"))

        binding.layoutSelectDate.setOnClickListener {
            // The picker takes and returns a 0-based month, hence month-1 going in and mMonth+1
            // coming out. The fields are then parsed back by MyUtil.dateSplit as day, month and
            // year, so the next dialog opens on the last pick. showData then recomputes the
            // check-out date from the new check-in text.
            val dpd = DatePickerDialog(this, { _, mYear,mMonth, mDay ->
                binding.textViewDateIn.setText(dateToDisplayIn("${mDay}/${mMonth+1}/${mYear}")) //tgl-bulan-tahun_tampil
                val dateSplit = MyUtil.dateSplit(binding.textViewDateIn.text.toString())
                day = dateSplit[0].toInt()
                month = dateSplit[1].toInt()
                year = dateSplit[2].toInt()

                showData()

            }, year, month-1, day)
            dpd.show()
        }

        binding.editTextQuantity.addTextChangedListener(QuantityWatcher(binding.editTextQuantity, this))
        // This button never takes the quantity below 1. A value of 1 or less, or empty text,
        // becomes 1; otherwise it drops by one, so 3 becomes 2.
        binding.imageViewMinus.setOnClickListener{
            if (binding.editTextQuantity.text != null && binding.editTextQuantity.text!!.isNotEmpty()) { //text tidak boleh kosong
                val value = binding.editTextQuantity.text.toString().toInt()
                if (value <= 1){
                    binding.editTextQuantity.setText("1")
                } else {
                    binding.editTextQuantity.setText((value-1).toString())
                }
            } else {
                binding.editTextQuantity.setText("1")
            }

        }

        // Empty text starts at 1 instead of incrementing; otherwise the value grows by one, so 2
        // becomes 3.
        binding.imageViewPlus.setOnClickListener{
            if (binding.editTextQuantity.text != null && binding.editTextQuantity.text!!.isNotEmpty()) {
                binding.editTextQuantity.setText((binding.editTextQuantity.text.toString().toInt()+1).toString())
            } else {
                binding.editTextQuantity.setText("1")
            }
        }

        binding.textInputEditTextExtraPrice.addTextChangedListener(ExtraPriceWatcher(binding.textInputEditTextExtraPrice, this))
        binding.textInputEditTextDiscount.addTextChangedListener(DiscountWatcher(binding.textInputEditTextDiscount, this))

        // Switching payment method resets the down payment to "0" in both directions, so a DP
        // typed under installments does not carry over. The installment layout is visible only
        // under radio_cicil.
        binding.radioGroupMethodPayment.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_lunas -> {
                    binding.layoutCicil.visibility = View.GONE
                    binding.textInputEditTextDp.setText("0")
                }
                R.id.radio_cicil -> {
                    binding.textInputEditTextDp.setText("0")
                    binding.layoutCicil.visibility = View.VISIBLE
                }
            }
        }

        binding.textInputEditTextDp.addTextChangedListener(DpWatcher(binding.textInputEditTextDp, this))

        // Both buttons share the same validation; only the type argument decides whether the flow
        // ends at the invoice screen or at the save confirmation.
        binding.buttonSave.setOnClickListener {
            checkData()
        }

        binding.buttonInvoice.setOnClickListener{ //button-InvoiceActivity
            checkData("invoice")
        }

        binding.editTextQuantity.setText("1") //Set Quantity After Listener for first shoowData

        // Called after the unit extra has been read, because initLimit uses _unitSelected.kostId.
        initLimit()
    }

    private fun initLimit(){
        // Reads the limit for the kost of _unitSelected.
        _limitViewModel.setToken(_owner.token)
        _limitViewModel.setIdKost(_unitSelected.kostId)
        _limitViewModel.getData()
        // Observing after getData still gets the reply, since LiveData hands its latest value to a
        // newly active observer. Worked cases: limitDay -2 opens the sheet with the default expiry
        // text, 0 with the ends-today text, and 2 with the text naming two days. A value of 4 or
        // more opens nothing.
        _limitViewModel.responseModel.observe(this) { response ->
            if (response.status) {
                val detailRespon = Gson().fromJson(response.data as JsonElement, KostResponse::class.java)
                val kost = KostEntity(name = detailRespon.name, ownerName = detailRespon.ownerName, usageLimit = detailRespon.usageLimit, cost = detailRespon.cost, limitDay = detailRespon.limitDay)
                // limitDay!! requires the reply to include the day count; a null there throws
                // inside the observer.
                if (kost.limitDay!! < 0){
                    showInfoLimit(kost)
                } else if (kost.limitDay == 0) {
                    showInfoLimit(kost, "Hai Juragan ${kost.ownerName}... layanan pengelolaan kost ${kost.name} berakhir Hari Ini")
                }  else if (1 <= kost.limitDay && kost.limitDay < 4) {
                    showInfoLimit(kost, "Hai Juragan ${kost.ownerName}... layanan pengelolaan kost ${kost.name} berakhir dalam ${kost.limitDay} hari")
                }
            }
        }
    }

    /**
     * Recomputes every derived figure from the current selections and input texts. Typed amounts
     * have their dots removed before parsing, so "50.000" counts as 50000.
     */
    internal fun showData(){
        binding.textViewNameUnit.text = StringBuilder().append(_unitSelected.name).append(" - ").append(_unitSelected.unitTypeName).toString()

        if (_priceSelected.value == 0){
            binding.textViewPrice.text = getString(R.string.select_price)
        } else {
            binding.textViewPrice.text =StringBuilder(currencyFormatterStringViewZero(_priceSelected.value.toString())).append("/").append(_priceSelected.duration)
        }

        // An empty quantity counts as "0". That removes the rent from the total and passes zero
        // periods to dateToDisplayOut.
        val quantity = if (binding.editTextQuantity.text != null && binding.editTextQuantity.text!!.isNotEmpty() ) {
            binding.editTextQuantity.text.toString()
        } else {
            "0"
        }
        // The guarantee comes straight from the unit. save and the note builders later read it
        // back from this text.
        binding.textViewPriceGuarantee.text =  currencyFormatterStringViewZero(_unitSelected.priceGuarantee.toString())
        val extraPrice = if (binding.textInputEditTextExtraPrice.text != null &&  binding.textInputEditTextExtraPrice.text!!.isNotEmpty()){
            binding.textInputEditTextExtraPrice.text.toString().replace(".","")
        } else {
            "0"
        }

        // The extra-cost hint names the current quantity and period label, for example quantity 2
        // gives "Biaya Tambahan 2 " followed by the duration.
        binding.textInputLayoutEditTextExtraPrice.hint =StringBuilder("Biaya Tambahan ").append(quantity).append(" ").append(_priceSelected.duration)

        val discount = if (binding.textInputEditTextDiscount.text != null &&  binding.textInputEditTextDiscount.text!!.isNotEmpty()){
            binding.textInputEditTextDiscount.text.toString().replace(".","")
        } else {
            "0"
        }

        // Check-out depends on the displayed check-in text, the price period label and the
        // quantity, so it must be refreshed whenever any of the three changes.
        binding.textViewDateOut.text =  dateToDisplayOut(binding.textViewDateIn.text.toString(),_priceSelected.duration,quantity.toInt())

        // BigInteger keeps the sum exact. Worked example: quantity 2 at 500000 plus guarantee
        // 200000 plus extra 50000 gives 1250000.
        val intQuantity = BigInteger(quantity)
        val intPrice = BigInteger.valueOf(_priceSelected.value.toLong())
        val intGarantee = BigInteger.valueOf(_unitSelected.priceGuarantee.toLong())
        val intSumQtyPrice = intQuantity.multiply(intPrice).add(intGarantee).add(BigInteger(extraPrice))
        // Continuing the example, subtracting discount 20000 and booking nominal 100000 gives
        // 1130000. A booking nominal larger than the sum makes the total negative, which checkData
        // rejects. The nominal is parsed as given, without the dot stripping used for typed
        // fields.
        val intPaymentTotal = intSumQtyPrice.subtract(BigInteger(discount)).subtract(BigInteger(_booking.nominal))
        binding.textViewTotalPayment.text = currencyFormatterStringViewZero(intPaymentTotal.toString())

        // Cash received now: full total, the down payment, or nothing
        var totalCash: BigInteger
        // When neither radio is checked, the cash shown is 0 and textViewTenantDebit keeps
        // whatever it last held.
        if (binding.radioLunas.isChecked){
            totalCash = intPaymentTotal
        } else {
            if (binding.radioCicil.isChecked){
                val intDp = if (binding.textInputEditTextDp.text != null &&  binding.textInputEditTextDp.text!!.isNotEmpty()) {
                    val dp = binding.textInputEditTextDp.text.toString().replace(".","")
                    BigInteger(dp)
                } else {
                    BigInteger("0")
                }

                // Continuing the example, a DP of 300000 leaves a tenant debt of 830000 and a cash
                // amount of 300000. textViewTenantDebit is written only in this branch.
                val tenantDebit = intPaymentTotal.subtract(intDp)
                binding.textViewTenantDebit.text = currencyFormatterStringViewZero(tenantDebit.toString())
                totalCash = intDp
            } else {
                totalCash = BigInteger("0")
            }
        }

        binding.textViewMoney.text =  currencyFormatterStringViewZero(totalCash.toString())

    }

    /**
     * Opens a sheet listing the kost's units. The view model is fetched from the activity's store,
     * so every opening reuses one instance. The dismiss listener removes this activity's observers
     * so that each opening starts with a single observer per LiveData.
     */
    private fun showBottomSheetDialogUnit(kostUuid: String) {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_select_unit)

        val recyclerView = bottomSheetDialog.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = bottomSheetDialog.findViewById<ProgressBar>(R.id.progressBar)
        val message = bottomSheetDialog.findViewById<TextView>(R.id.message)

        val unitViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[UnitViewModel::class.java]
        unitViewModel.setIdKost(kostUuid)
        unitViewModel.setToken(_owner.token)
        unitViewModel.getData()

        // Picking a unit keeps the kost and sets the price to the unit's monthly rate, quantity 1.
        val adapter = UnitAdapter(UnitSelectedCallback(bottomSheetDialog, this))
        val list = ArrayList<UnitEntity>()

        val moLayoutManager= LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager=moLayoutManager
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter=adapter

        // The reply is an object {unit:[...]}; the callback reads it as such.
        unitViewModel.responseModel.observe(this, UnitResponseCallback(list, adapter, recyclerView, message, this))
        unitViewModel.isLoading.observe(this, UnitLoadingCallback(progressBar, recyclerView, message))
        bottomSheetDialog.setOnDismissListener {
            unitViewModel.responseModel.removeObservers(this@CheckInActivity)
            unitViewModel.isLoading.removeObservers(this@CheckInActivity)
        }

        bottomSheetDialog.show()
    }

    /**
     * Tenant picker for the kost. Adding a tenant closes the sheet and starts AddTenantActivity
     * with a KostEntity built from the kost uuid, under the key "extra" for both the bundle and
     * the parcelable. The new tenant returns through addTenantActivityWithResult.
     */
    private fun showBottomSheetDialogTenant(kostUuid: String) {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_select_tenant)

        val recyclerView = bottomSheetDialog.findViewById<RecyclerView>(R.id.recyclerView)
        val swipeRefreshLayout = bottomSheetDialog.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        val message = bottomSheetDialog.findViewById<TextView>(R.id.message)

        val addNewTenant = bottomSheetDialog.findViewById<TextView>(R.id.addNewTenant)

        val search = bottomSheetDialog.findViewById<EditText>(R.id.search)

        addNewTenant?.setOnClickListener{
            bottomSheetDialog.dismiss()
            val intent = Intent(this@CheckInActivity, AddTenantActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("extra", KostEntity(kostUuid))
            intent.putExtra("extra", bundle)
            addTenantActivityWithResult.launch(intent)

        }

        val tenantViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[TenantViewModel::class.java]
        tenantViewModel.setIdKost(kostUuid)
        tenantViewModel.setToken(_owner.token)
        tenantViewModel.getData()

        // The search runs 500 ms after the last keystroke, off the main thread; its results arrive
        // through responseModelSearch below.
        search?.addTextChangedListener(TenantSearchWatcher(tenantViewModel))

        val adapter = TenantAdapter(TenantSelectedCallback(bottomSheetDialog, this))
        val list = ArrayList<TenantManageEntity>()

        val moLayoutManager= LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager=moLayoutManager
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter=adapter

        // Both replies are objects {tenant:[...]}; search results replace the list the same way.
        tenantViewModel.responseModel.observe(this, TenantListHandler(list, adapter, recyclerView, message, this))
        tenantViewModel.responseModelSearch.observe(this, TenantListToastHandler(list, adapter, recyclerView, message, this))
        tenantViewModel.isLoading.observe(this, TenantLoadingCallback(swipeRefreshLayout, recyclerView, message))
        // All three tenant LiveData observers are dropped on dismiss, for the same instance-reuse
        // reason as in the unit sheet.
        bottomSheetDialog.setOnDismissListener {
            tenantViewModel.responseModel.removeObservers(this@CheckInActivity)
            tenantViewModel.responseModelSearch.removeObservers(this@CheckInActivity)
            tenantViewModel.isLoading.removeObservers(this@CheckInActivity)
        }

        bottomSheetDialog.show()
    }

    /**
     * Price picker for one unit. It reuses the unit sheet layout, so that layout must keep the
     * recyclerView, progressBar and message ids looked up here.
     */
    private fun showBottomSheetDialogPrice(unitId : String) {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_select_unit)

        val recyclerView = bottomSheetDialog.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = bottomSheetDialog.findViewById<ProgressBar>(R.id.progressBar)
        val message = bottomSheetDialog.findViewById<TextView>(R.id.message)

        val priceViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PriceViewModel::class.java]
        priceViewModel.setIdUnit(unitId)
        priceViewModel.setToken(_owner.token)
        priceViewModel.getData()

        // A picked price resets the quantity to 1, which redraws the totals.
        val adapter = PriceAdapter(PriceSelectHandler(bottomSheetDialog, this))
        val list = ArrayList<PriceEntity>()

        val moLayoutManager= LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager=moLayoutManager
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter=adapter

        // The reply is one object with the four period prices; the handler lists those offered.
        priceViewModel.responseModel.observe(this, PriceResponseHandler(list, this, adapter, recyclerView, message))
        priceViewModel.isLoading.observe(this, PriceLoadingHandler(progressBar, recyclerView, message))

        bottomSheetDialog.show()
    }

    private fun showBottomSheetDialogWallet() {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_select_wallet)

        val recyclerView = bottomSheetDialog.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = bottomSheetDialog.findViewById<ProgressBar>(R.id.progressBar)
        val message = bottomSheetDialog.findViewById<TextView>(R.id.message)

        val addNewWallet = bottomSheetDialog.findViewById<TextView>(R.id.addNewWallet)

        addNewWallet?.setOnClickListener{
            bottomSheetDialog.dismiss()
            val intent = Intent(this@CheckInActivity, AddWalletActivity::class.java)
            addWalletActivityWithResult.launch(intent)
        }

        // An account whose isOwner is "0" gets no link to create a wallet from this sheet. The
        // list request passes the owner entity and the status "in".
        if (_owner.isOwner == "0") {
            addNewWallet?.visibility = View.GONE
        }

        val walletViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[WalletViewModel::class.java]
        walletViewModel.setOwner(_owner)
        walletViewModel.setStatus("in")
        walletViewModel.getData()

        val adapter = WalletAdapter(WalletSelectedCallback(bottomSheetDialog, this))
        val list = ArrayList<WalletEntity>()

        val moLayoutManager= LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager=moLayoutManager
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter=adapter

        // The reply is an object {wallet:[...]}; the callback reads it as such.
        walletViewModel.responseModel.observe(this, WalletResponseCallback(list, adapter, recyclerView, message, this))
        walletViewModel.isLoading.observe(this, WalletLoadingCallback(progressBar, recyclerView, message))

        bottomSheetDialog.show()
    }

    /**
     * The result launchers are property initializers because registerForActivityResult must be
     * called before the activity is started; the sheets only launch them.
     */
    private val addTenantActivityWithResult = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == AppCompatActivity.RESULT_OK) {
            Log.d(TAG, "OK")
            // it.data!! assumes an OK result always carries an intent. A missing name extra turns
            // into the text "null", because toString on a null String? returns that.
            if (it.data!!.hasExtra("extra_result_id")) {
                // A new object is built from uuid and name only. Its other fields, such as
                // numberPhone, keep their default values.
                _tenantSelected = TenantManageEntity(it.data!!.extras?.getString("extra_result_id").toString(),
                    it.data!!.extras?.getString("extra_result_name").toString())
                binding.textViewNameTenant.text = _tenantSelected.name
            }
        }
    }

    /**
     * Unlike the tenant launcher, this one writes uuid and name into the existing _walletSelected
     * object instead of replacing it.
     */
    private val addWalletActivityWithResult = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == AppCompatActivity.RESULT_OK) {
            Log.d(TAG, "OK")
            if (it.data!!.hasExtra("extra_result_id")) {
                _walletSelected.uuid = it.data!!.extras?.getString("extra_result_id").toString()
                _walletSelected.name = it.data!!.extras?.getString("extra_result_name").toString()
                binding.textViewNameWallet.text = _walletSelected.name
            }
        }
    }

    /**
     * Checks stop at the first failure, in this order: tenant, unit, price, a total not below
     * zero, then for installments a non-empty DP and a remaining debt of at least 1. Only the save
     * path needs a wallet; the invoice path skips that check.
     */
    private fun checkData(type : String = "") {
        hideKeyboard()
        if (_tenantSelected.uuid == "0") {
            showSnackBar(getString(R.string.select_tenant))
        } else if (_unitSelected.uuid == "0") {
            showSnackBar(getString(R.string.select_unit))
        } else if (_priceSelected.value == 0 ) {
            showSnackBar(getString(R.string.select_price))
        } else if ( binding.textViewTotalPayment.text.toString().replace(".","").toInt() < 0 ) { //Error ! Total Payment < 0
            showSnackBar(getString(R.string.err_msg_payment_min))
        } else {

            if (binding.radioCicil.isChecked) { //Pembayaran DP
                if (binding.textInputEditTextDp.text.toString() == "") { //Jumlah DP kosong
                    showSnackBar(getString(R.string.err_msg_dp_empty))
                } else if (binding.textViewTenantDebit.text.toString().replace(".","").toInt() < 1) { //Jumlah DP melebihi Total Payment
                    showSnackBar(getString(R.string.err_msg_dp_over))
                } else {
                    if (type == "invoice"){ //button-InvoiceActivity
                        generateInvoice()
                    } else { //button-checkInBooking
                        if (_walletSelected.uuid == "0") {
                            showSnackBar(getString(R.string.select_wallet))
                        } else {
                            showBottomConfirm()
                        }
                    }
                }
            } else { //Pembayaran Lunas
                if (type == "invoice"){ //button-InvoiceActivity
                    generateInvoice()
                } else { //button-checkInBooking
                    if (_walletSelected.uuid == "0") {
                        showSnackBar(getString(R.string.select_wallet))
                    } else {
                        showBottomConfirm()
                    }
                }
            }
        }
    }

    /**
     * The confirmation sheet summarises tenant, unit, dates, cash and wallet from the displayed
     * texts. reportType stays "" unless a report radio is checked, and sendReport does nothing for
     * "", so leaving it unchecked saves without a report.
     */
    private fun showBottomConfirm() {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_chekin_confirm)

        val ok = bottomSheetDialog.findViewById<TextView>(R.id.textViewOk)
        val message = bottomSheetDialog.findViewById<TextView>(R.id.textViewMessage)

        val textViewInfoReport = bottomSheetDialog.findViewById<TextView>(R.id.textViewInfoReport)
        val radioGroup = bottomSheetDialog.findViewById<RadioGroup>(R.id.radioGroupReport)
        val radioWa = bottomSheetDialog.findViewById<RadioButton>(R.id.radioWa)
        val radioSms = bottomSheetDialog.findViewById<RadioButton>(R.id.radioSms)

        var reportType = ""
        radioGroup?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioWa -> reportType = "wa"
                R.id.radioSms -> reportType = "sms"
                R.id.radioImage -> reportType = "image"
            }
        }

        val checkInInfo = StringBuilder("Proses CheckIn-Booking penyewa ").append(binding.textViewNameTenant.text)
            .append(" unit ").append(binding.textViewNameUnit.text).append("\n").append("Dari ")
            .append(binding.textViewDateIn.text).append(" hingga ")
            .append(binding.textViewDateOut.text).append("\n")
            .append("Simpan Dana ").append(binding.textViewMoney.text)
            .append(" Ke- ").append(binding.textViewNameWallet.text).append("?").toString()

        textViewInfoReport?.text = getString(R.string.title_activity_bill)
        radioWa?.text = getString(R.string.whatsapp_tenant,_tenantSelected.numberPhone)
        radioSms?.text = getString(R.string.sms_tenant,_tenantSelected.numberPhone)

        message?.text = checkInInfo

        // The lambda reads reportType when OK is pressed, so the last radio choice made before
        // that is the one passed to save.
        ok?.setOnClickListener {
            bottomSheetDialog.dismiss()
            save(reportType)
        }

        bottomSheetDialog.show()
    }

    /**
     * Builds the check-in form from the selections and the displayed figures, then posts it.
     * Amounts are the on-screen texts with dots removed, so the saved values are exactly those
     * last shown by showData.
     */
    private fun save(reportType : String) {
        _progressDialog.show()

        // check_in joins the picked date with the current clock time, without zero padding: at
        // 09:05:03 it appends "9:5:3". check_out carries only the date.
        val c = Calendar.getInstance()
        val hh = c.get(Calendar.HOUR_OF_DAY)
        val mn = c.get(Calendar.MINUTE)
        val ss = c.get(Calendar.SECOND)
        val createdAt = generateDateCreateAt()

        val params = RequestParams()
        params.put("kost_id",_unitSelected.kostId)
        params.put("booking_id",_booking.uuid)
        params.put("tenant_id",_tenantSelected.uuid)
        params.put("unit_id",_unitSelected.uuid)
        params.put("wallet_id",_walletSelected.uuid)
        params.put("check_in",dateToSave(binding.textViewDateIn.text.toString())+" "+hh+":"+mn+":"+ss)
        params.put("check_out",dateToSave(binding.textViewDateOut.text.toString()))
        params.put("created_at",createdAt)

        params.put("additional_cost", binding.textInputEditTextExtraPrice.text.toString().replace(".",""))
        params.put("guarantee_cost",  binding.textViewPriceGuarantee.text.toString().replace(".",""))
        params.put("note_additional_cost", binding.textInputEditTextNoteExtraPrice.text.toString())

        var noteCashFlow = ""
        // priceTotal is the rent alone, quantity times price in Int arithmetic; quantity 2 at
        // 500000 formats 1000000. A non-numeric quantity counts as 0.
        val quantity = binding.editTextQuantity.text.toString().toIntOrNull() ?: 0
        val price = _priceSelected.value
        val priceTotal = currencyFormatterStringViewZero ((quantity * price).toString())
        // method_payment is "1" for full payment and "0" for installments. If neither radio is
        // checked, method_payment, nominal_cash and both notes are left out, and noteCashFlow
        // stays empty.
        if (binding.radioLunas.isChecked) { //Pembayaran Lunas
            params.put("method_payment", "1")
            params.put("nominal_cash",binding.textViewMoney.text.toString().trim().replace(".",""))

            noteCashFlow = StringBuilder("Pembayaran lunas unit ").append(_unitSelected.name).append(" oleh ")
                .append(_tenantSelected.name).append(", durasi ").append(binding.editTextQuantity.text)
                .append(" ").append(_priceSelected.duration).append(" (")
                .append(binding.textViewDateIn.text).append(" sampai ")
                .append(binding.textViewDateOut.text).append(") ")
                .append(priceTotal).toString()

            // Each optional part is added only when present: extra cost and discount when their
            // text is non-empty, and the guarantee when its displayed value is not "0". The
            // booking deduction is appended unconditionally in this branch.
            if (binding.textInputEditTextExtraPrice.text.toString().replace(".","") != ""){
                noteCashFlow += " + Biaya Tambahan ${binding.textInputEditTextExtraPrice.text}"
            }
            if (binding.textInputEditTextDiscount.text.toString().replace(".","") != ""){
                noteCashFlow += " - Diskon ${binding.textInputEditTextDiscount.text}"
            }
            if (binding.textViewPriceGuarantee.text.toString().replace(".","") != "0"){
                noteCashFlow += " + Uang Jaminan ${binding.textViewPriceGuarantee.text}"
            }
            noteCashFlow += " - Uang booking ${binding.textViewNominal.text}"
            params.put("note_cash_flow", noteCashFlow)
            // A full payment records no debt: nominal_debt is "0" and the debt note is "-".
            params.put("nominal_debt","0")
            params.put("note_debt","-")
        } else if (binding.radioCicil.isChecked) { //Pembayaran Cicil
            params.put("method_payment", "0")
            params.put("nominal_cash",binding.textViewMoney.text.toString().replace(".",""))

            noteCashFlow = StringBuilder("Pembayaran uang muka/dp unit ").append(_unitSelected.name).append(" oleh ")
                .append(_tenantSelected.name).append(", durasi ").append(binding.editTextQuantity.text)
                .append(" ").append(_priceSelected.duration).append(" (")
                .append(binding.textViewDateIn.text).append(" sampai ")
                .append(binding.textViewDateOut.text).append(") ").toString()

            if (binding.textInputEditTextExtraPrice.text.toString().replace(".","") != ""){
                noteCashFlow += " + Biaya Tambahan ${binding.textInputEditTextExtraPrice.text}"
            }
            if (binding.textInputEditTextDiscount.text.toString().replace(".","") != ""){
                noteCashFlow += " - Diskon ${binding.textInputEditTextDiscount.text}"
            }
            if (binding.textViewPriceGuarantee.text.toString().replace(".","") != "0"){
                noteCashFlow += " + Uang Jaminan ${binding.textViewPriceGuarantee.text}"
            }
            noteCashFlow += " - Uang booking ${binding.textViewNominal.text}"
            noteCashFlow += "\nSisa tagihan ${binding.textViewTenantDebit.text}"
            params.put("note_cash_flow", noteCashFlow)
            // The debt sent is the displayed tenant debit, total minus DP. Its note repeats the
            // cost parts and ends with the DP as typed.
            params.put("nominal_debt",binding.textViewTenantDebit.text.toString().replace(".",""))

            var noteDebt = StringBuilder("Hutang unit ").append(_unitSelected.name)
                .append(" durasi ").append(binding.editTextQuantity.text)
                .append(" ").append(_priceSelected.duration).append(" (")
                .append(binding.textViewDateIn.text).append(" sampai ")
                .append(binding.textViewDateOut.text).append(") ")
                .append(priceTotal).toString()

            if (binding.textInputEditTextExtraPrice.text.toString().replace(".","") != ""){
                noteDebt += " + Biaya Tambahan ${binding.textInputEditTextExtraPrice.text}"
            }
            if (binding.textInputEditTextDiscount.text.toString().replace(".","") != ""){
                noteDebt += " - Diskon ${binding.textInputEditTextDiscount.text}"
            }
            if (binding.textViewPriceGuarantee.text.toString().replace(".","") != "0"){
                noteDebt += " + Uang Jaminan ${binding.textViewPriceGuarantee.text}"
            }
            noteDebt += " - Uang booking ${binding.textViewNominal.text}"
            noteDebt += "\nDp ${binding.textInputEditTextDp.text}"

            params.put("note_debt", noteDebt)
        }

        // Built before the request and captured by the handler, so the bill carries the texts as
        // they stood when saving began.
        val bill = BillEntity(binding.textViewMoney.text.toString(), kostName, date = createdAt, note = noteCashFlow)

        Log.d(TAG,params.toString())

        val client = AsyncHttpClient()
        // Accounts whose isOwner is "0" post to the employee check-in endpoint and all others to
        // the owner one. Both requests carry the owner token in the Authorization header.
        val url = if (_owner.isOwner == "0") {
            "https://api.roomrental.example/api/" + "Booking/checkin_booking_employee"
        } else {
            "https://api.roomrental.example/api/" + "Booking/checkin_booking"
        }

        client.addHeader("Authorization", _owner.token)
        client.post(url, params, object : AsyncHttpResponseHandler() {

            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    val result = String(responseBody)
                    Log.d(TAG, result)
                    val gson = Gson()
                    val response = gson.fromJson(result, ResponseModel::class.java)

                    // The dialog is closed before branching. On success the report is sent and the
                    // screen finishes. A limit reply has its data read as a KostResponse and shown
                    // in the limit sheet. The login-again reply clears the stored owner and starts
                    // LoginActivity in a fresh task, which ends this one.
                    _progressDialog.dismiss()
                    if (response.status){
                        Toast.makeText(applicationContext, response.message, Toast.LENGTH_LONG).show()
                        sendReport(reportType, noteCashFlow, bill)
                        finish()
                    } else {
                        if (response.message == getString(R.string.respon_message_limit)) {
                            val detailRespon = gson.fromJson(response.data as JsonElement, KostResponse::class.java)
                            val kost = KostEntity(name = detailRespon.name, ownerName = detailRespon.ownerName, usageLimit = detailRespon.usageLimit, cost = detailRespon.cost, limitDay = detailRespon.limitDay)
                            showInfoLimit(kost)
                        } else if (response.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(applicationContext, response.message, Toast.LENGTH_LONG).show()
                            _ownerPreference.logOut()
                            val intent = Intent(applicationContext, LoginActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        } else {
                            showSnackBar(response.message)
                        }
                    }
                    Log.d(TAG, result)
                } catch (e: Exception) {
                    // Any failure while parsing the reply, including data that cannot be cast to
                    // JsonElement, lands here and shows a generic error snackbar.
                    _progressDialog.dismiss()
                    Log.e(TAG, e.message.toString())
                    showSnackBar(getString(R.string.message_error_code_300))
                }
            }

            // On a network or HTTP error, the snackbar offers an action that opens WhatsApp to the
            // support number with a prepared message.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                _progressDialog.dismiss()

                Log.e(TAG, ""+statusCode+error)
                val mySnackbar = Snackbar.make(binding.root, "Gagal Check-In Penyewa", Snackbar.LENGTH_LONG)
                mySnackbar.setAction("Hub CS") { view ->
                    MyUtil.sendWhatsApp(
                        view.context,
                        getString(R.string.number_cs),
                        "Hai Costumer Service Room Rental, saya tidak bisa melakukan proses Check-In Penyewa"
                    )
                }
                mySnackbar.show()
            }
        })
    }

    /**
     * Prefixes a greeting to the cash-flow note and sends it by the chosen channel: WhatsApp or
     * SMS to the tenant's number, or a bill screen built from myBill. Any other type, including
     * "", sends nothing.
     */
    private fun sendReport(type: String, message : String, myBill : BillEntity) {
        val messageResult = StringBuilder("Assalamualaikum...")
            .append("\nSelamat Pagi, Siang, Sore atau Malam...")
            .append("\n\nInfo Laporan, ").append("\n")
            .append(message).toString()

        when(type) {
            "wa" -> {
                MyUtil.sendWhatsApp(applicationContext, _tenantSelected.numberPhone, messageResult)
            }
            "sms" -> {
                val sendIntent = Intent(Intent.ACTION_VIEW)
                val sendUri = Uri.parse("smsto:${_tenantSelected.numberPhone}")
                sendIntent.data = sendUri
                sendIntent.putExtra("sms_body", messageResult)
                // The SMS intent starts only when some activity resolves it, so startActivity is
                // not reached when nothing can handle smsto.
                if (sendIntent.resolveActivity(applicationContext.packageManager) != null) {
                    startActivity(sendIntent)
                }
            }
            "image" -> {
                val intent = Intent(applicationContext, BillActivity::class.java)
                val bundle = Bundle()
                bundle.putParcelable("extra_bill", myBill)
                intent.putExtra("extra_bill", bundle)
                startActivity(intent)
            }
        }
    }

    /**
     * With no messageInfo, the sheet builds the expiry text from usageLimit and cost; otherwise it
     * shows the caller's text. The payment rows copy account details to the clipboard, and the
     * extend button opens WhatsApp to support.
     */
    private fun showInfoLimit(kost: KostEntity, messageInfo : String = "") {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_limit_online)

        val title = bottomSheetDialog.findViewById<TextView>(R.id.textViewTitle)
        val ok = bottomSheetDialog.findViewById<TextView>(R.id.textViewOk)
        val message = bottomSheetDialog.findViewById<TextView>(R.id.textViewMessage)

        val layoutBank = bottomSheetDialog.findViewById<LinearLayout>(R.id.layoutBank)
        val layoutOvo = bottomSheetDialog.findViewById<LinearLayout>(R.id.layoutOvo)
        val layoutGopay = bottomSheetDialog.findViewById<LinearLayout>(R.id.layoutGopay)

        layoutBank?.setOnClickListener{
            MyUtil.copyTextToClipboard(it.context,"Rek. Bank",getString(R.string.rek_bsi))
        }

        layoutOvo?.setOnClickListener{
            MyUtil.copyTextToClipboard(it.context,"Number Ovo",getString(R.string.number_ovo))
        }

        layoutGopay?.setOnClickListener{
            MyUtil.copyTextToClipboard(it.context,"Number GoPay",getString(R.string.number_gopay))
        }

        title?.text =  getString(R.string.title_limit)

        val messageExtend = "Hai Juragan ${kost.ownerName}... layanan pengelolaan kost ${kost.name} telah berakhir tanggal ${dateToDisplayLimitFromApi(kost.usageLimit)}\nSilahkan lakukan perpanjang dengan berkontribusi minimal ${currencyFormatterStringViewZero(kost.cost)}/Bulan melalui"

        message?.text = if (messageInfo == ""){
            messageExtend
        } else {
            messageInfo
        }

        ok?.text =  getString(R.string.extend)
        ok?.setOnClickListener{
            bottomSheetDialog.dismiss()
            MyUtil.sendWhatsApp(it.context , getString(R.string.number_cs), "Saya ingin perpanjang layanan pengelolaan kost dan telah berkontribusi minimal ${currencyFormatterStringViewZero(kost.cost)}/Bulan ke Nomor Rekening 0000000000 Bank Syariah Indonesia... atau ke Ovo/Gopay ke +6280000000000 \n${kost.ownerName}-${kost.name}")
        }

        bottomSheetDialog.show()
    }

    /**
     * Assembles a note the same way as save's cash-flow note, with an invoice prefix, but contacts
     * no server. It opens InvoiceActivity with the cash text, kost name, creation time and note.
     * No wallet is involved.
     */
    private fun generateInvoice() {
        val createdAt = generateDateCreateAt()

        var note = ""
        val quantity = binding.editTextQuantity.text.toString().toIntOrNull() ?: 0
        val price = _priceSelected.value
        val priceTotal = currencyFormatterStringViewZero ((quantity * price).toString())
        if (binding.radioLunas.isChecked) { //Pembayaran Lunas

            note = StringBuilder("Invoice Penagihan untuk Pembayaran lunas unit ").append(_unitSelected.name).append(" oleh ")
                .append(_tenantSelected.name).append(", durasi ").append(binding.editTextQuantity.text)
                .append(" ").append(_priceSelected.duration).append(" (")
                .append(binding.textViewDateIn.text).append(" sampai ")
                .append(binding.textViewDateOut.text).append(") ")
                .append(priceTotal).toString()

            if (binding.textInputEditTextExtraPrice.text.toString().replace(".","") != ""){
                note += " + Biaya Tambahan ${binding.textInputEditTextExtraPrice.text}"
            }
            if (binding.textInputEditTextDiscount.text.toString().replace(".","") != ""){
                note += " - Diskon ${binding.textInputEditTextDiscount.text}"
            }
            if (binding.textViewPriceGuarantee.text.toString().replace(".","") != "0"){
                note += " + Uang Jaminan ${binding.textViewPriceGuarantee.text}"
            }
            note += " - Uang booking ${binding.textViewNominal.text}"

        } else if (binding.radioCicil.isChecked) { //Pembayaran Cicil

            note = StringBuilder("Invoice Penagihan untuk Pembayaran uang muka/dp unit ").append(_unitSelected.name).append(" oleh ")
                .append(_tenantSelected.name).append(", durasi ").append(binding.editTextQuantity.text)
                .append(" ").append(_priceSelected.duration).append(" (")
                .append(binding.textViewDateIn.text).append(" sampai ")
                .append(binding.textViewDateOut.text).append(") ").toString()

            if (binding.textInputEditTextExtraPrice.text.toString().replace(".","") != ""){
                note += " + Biaya Tambahan ${binding.textInputEditTextExtraPrice.text}"
            }
            if (binding.textInputEditTextDiscount.text.toString().replace(".","") != ""){
                note += " - Diskon ${binding.textInputEditTextDiscount.text}"
            }
            if (binding.textViewPriceGuarantee.text.toString().replace(".","") != "0"){
                note += " + Uang Jaminan ${binding.textViewPriceGuarantee.text}"
            }
            note += " - Uang booking ${binding.textViewNominal.text}"
            note += "\nSisa tagihan ${binding.textViewTenantDebit.text}"
        }

        val invoiceEntity = InvoiceEntity(binding.textViewMoney.text.toString(), kostName, createdAt, note)

        val intent = Intent(applicationContext, InvoiceActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("extra_invoice", invoiceEntity)
        intent.putExtra("extra_invoice", bundle)
        startActivity(intent)
    }

    /**
     * Uses the focused view's window token to hide the soft keyboard; with no focused view it does
     * nothing.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus

        // hide the keyboard
        if(view != null) { // if something is on focus / keyboard is active
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private fun showSnackBar(message : String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * hideKeyboard runs before the binding is cleared; after this line, any read of binding
     * throws.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        _binding = null
    }

    /**
     * Intent and bundle keys. EXTRA_UNIT and EXTRA_TENANT each name both the outer bundle extra
     * and the parcelable inside it. EXTRA_KOST_NAME and EXTRA_BOOKING are read from inside the
     * EXTRA_UNIT bundle.
     */
    companion object {
        const val EXTRA_KOST_NAME = "extraKostName"
        const val EXTRA_UNIT= "extra_unit"
        const val EXTRA_BOOKING = "extra_booking"
        const val EXTRA_TENANT = "extra_tenant"
        const val TAG = "checkIn"
    }
}
