/*
 * Runs the form that checks a tenant into a unit and records the first payment as full (lunas) or
 * as a down payment (cicil). The state lives in four selections: tenant, unit, price and wallet.
 * Each starts as a placeholder entity and is replaced by the launching intent, by a bottom-sheet
 * picker, or by the result of an add screen. showData recomputes every derived figure (check-out
 * date, total, amount received, remaining debt) from the views and the selections. checkData
 * validates by reading those displayed figures back, then either opens InvoiceActivity or, after a
 * confirmation sheet, posts the form with AsyncHttpClient and starts an optional report. At start
 * a LimitViewModel request checks how long the kost's service period has left.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityCheckInBinding
import amat.juragankost.online.data.BillEntity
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
import amat.juragankost.online.ui.manage.wallet.AddWalletActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.dateToDisplayIn
import amat.juragankost.online.utils.dateToDisplayLimitFromApi
import amat.juragankost.online.utils.dateToDisplayOut
import amat.juragankost.online.utils.dateToSave
import amat.juragankost.online.utils.generateDateCreateAt

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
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
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

import java.math.BigInteger
import java.util.Calendar

/**
 * Check-in without a booking: a tenant moves into an empty unit. It picks tenant, unit, price and
 * wallet, computes the total (rent × quantity + guarantee + extra − discount), the down payment and
 * the remaining debt, then either posts the check-in or opens an invoice for the same figures.
 */
class CheckInActivity : AppCompatActivity() {

    /**
     * The backing field for binding: set in onCreate and set to null in onDestroy.
     */
    private var _binding : ActivityCheckInBinding? = null
    /**
     * Valid only between onCreate and onDestroy; the helpers in this package reach the views
     * through it.
     */
    internal val binding get() = _binding!!
    private lateinit var _ownerPreference: OwnerPreference
    /**
     * A snapshot taken once in onCreate. Its token and isOwner flag serve every request and check
     * on this screen, so later preference changes are not seen here.
     */
    private lateinit var _owner : OwnerEntity
    /**
     * These four are internal so the select and response handlers in this package can replace or
     * edit them. onCreate sets all four before any listener can fire, so lateinit never fails once
     * the screen is shown.
     */
    internal lateinit var _unitSelected : UnitEntity
    internal lateinit var _tenantSelected : TenantManageEntity
    internal lateinit var _priceSelected : PriceEntity
    internal lateinit var _walletSelected : WalletEntity
    /**
     * Built once in onCreate; save shows it and every response path of the check-in request
     * dismisses it.
     */
    private lateinit var _progressDialog : AlertDialog
    private lateinit var _limitViewModel : LimitViewModel
    /**
     * Filled only from the EXTRA_KOST_NAME entry of the unit bundle. Otherwise it stays empty and
     * goes empty into BillEntity and InvoiceEntity.
     */
    private var kostName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityCheckInBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The limit model comes from the shared ViewModelFactory.instance, while the picker models
        // below use NewInstanceFactory.
        _limitViewModel = ViewModelProvider(this, ViewModelFactory.instance)[LimitViewModel::class.java]

        // Not cancelable, so the user cannot dismiss the dialog while the check-in request is
        // running.
        val progressBuilder = AlertDialog.Builder(this)
        progressBuilder.setCancelable(false)
        progressBuilder.setView(R.layout.layout_loading_dialog)
        _progressDialog = progressBuilder.create()

        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.owner
        // A "0" uuid and a zero price value mean nothing is selected yet; checkData and the price
        // picker test for these markers.
        _unitSelected = UnitEntity("0", getString(R.string.select_unit))
        _tenantSelected = TenantManageEntity("0", getString(R.string.select_tenant))
        _priceSelected = PriceEntity(0)
        _walletSelected = WalletEntity("0", getString(R.string.select_wallet))

        // When the bundle is present it must carry a UnitEntity under EXTRA_UNIT, or the !! below
        // throws. Without the bundle the placeholder unit stays, and the kost id used for the
        // pickers and the limit check is whatever that placeholder holds.
        val bundleExtraUnitIn = intent.getBundleExtra(EXTRA_UNIT)
        if (bundleExtraUnitIn != null) {
            if (bundleExtraUnitIn.getString(EXTRA_KOST_NAME) != null) {
                kostName = bundleExtraUnitIn.getString(EXTRA_KOST_NAME)!!
            }
            _unitSelected = bundleExtraUnitIn.getParcelable(EXTRA_UNIT)!!
            // Until a price is picked, the unit's monthly price is used.
            _priceSelected.duration = getString(R.string.perbulan)
            _priceSelected.value = _unitSelected.priceMonth
        }

        // Only the tenant and wallet names are set here; the unit and price texts are drawn by
        // showData.
        binding.textViewNameTenant.text = _tenantSelected.name
        binding.textViewNameWallet.text = _walletSelected.name

        binding.imageViewBack.setOnClickListener {
            finish()
        }

        // Units and tenants are listed for the kost of the unit the screen was opened with.
        binding.layoutSelectTenant.setOnClickListener {
            showBottomSheetDialogTenant(_unitSelected.kostId)
        }

        binding.layoutSelectUnit.setOnClickListener {
            showBottomSheetDialogUnit(_unitSelected.kostId)
        }

        binding.layoutSelectWallet.setOnClickListener {
            showBottomSheetDialogWallet()
        }

        binding.layoutSelectPrice.setOnClickListener {
            // Prices are listed per unit, so the placeholder uuid "0" blocks the price sheet and
            // shows an error instead.
            if (_unitSelected.uuid == "0") {
                showSnackBar(getString(R.string.err_msg_id_unit_empty))
            } else {
                showBottomSheetDialogPrice(_unitSelected.uuid)
            }
        }

        val calendar = Calendar.getInstance()
        // These are mutable captured variables, so the date picker reopens on the last date picked
        // rather than on today.
        var year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based: 1 is added for display and taken off when the picker opens.
        var month = calendar.get(Calendar.MONTH) + 1
        var day = calendar.get(Calendar.DAY_OF_MONTH)
        // The date goes into dateToDisplayIn as day/month/year with no zero padding. showData
        // later derives the check-out date from this text.
        binding.textViewDateIn.text = dateToDisplayIn("$day/$month/$year")

        binding.layoutSelectDate.setOnClickListener {
            val datePickerDialog = DatePickerDialog(this, { _, mYear, mMonth, mDay ->
                binding.textViewDateIn.text = dateToDisplayIn("$mDay/${mMonth + 1}/$mYear")
                // The stored day, month and year are taken back from the displayed text, with
                // indices 0, 1 and 2 read as day, month and year. This keeps them in step with
                // what dateToDisplayIn produced.
                val dateSplit = MyUtil.dateSplit(binding.textViewDateIn.text.toString())
                day = dateSplit[0].toInt()
                month = dateSplit[1].toInt()
                year = dateSplit[2].toInt()
                // The check-out date follows the check-in date.
                showData()
            }, year, month - 1, day)
            // The picker opens on the stored date, with the month shifted back to zero-based.
            datePickerDialog.show()
        }

        val quantityEditText = binding.editTextQuantity
        quantityEditText.addTextChangedListener(QuantityWatcher(quantityEditText, this))

        binding.imageViewMinus.setOnClickListener {
            // A non-empty field is parsed as an Int. For example, 3 becomes 2, and both 1 and 0
            // become 1.
            if (quantityEditText.text != null && quantityEditText.text.isNotEmpty()) {
                val quantityInt = quantityEditText.text.toString().toInt()
                // Quantity never goes below 1; an empty field is reset to 1.
                if (quantityInt <= 1) {
                    quantityEditText.setText("1")
                } else {
                    quantityEditText.setText((quantityInt - 1).toString())
                }
            } else {
                quantityEditText.setText("1")
            }
        }

        // There is no upper bound on the quantity; an empty field becomes 1 rather than 1 more
        // than nothing.
        binding.imageViewPlus.setOnClickListener {
            if (quantityEditText.text != null && quantityEditText.text.isNotEmpty()) {
                val quantityInt = quantityEditText.text.toString().toInt()
                quantityEditText.setText((quantityInt + 1).toString())
            } else {
                quantityEditText.setText("1")
            }
        }

        // The extra price and discount fields each get their own watcher, built with the field and
        // this activity.
        val extraPriceEditText = binding.textInputEditTextExtraPrice
        extraPriceEditText.addTextChangedListener(ExtraPriceWatcher(extraPriceEditText, this))

        val discountEditText = binding.textInputEditTextDiscount
        discountEditText.addTextChangedListener(DiscountWatcher(discountEditText, this))

        // Switching the method resets the down payment to "0", which reruns showData through the
        // DP watcher.
        binding.radioGroupMethodPayment.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.radio_cicil) {
                binding.textInputEditTextDp.setText("0")
                binding.layoutCicil.visibility = View.VISIBLE
            } else if (checkedId == R.id.radio_lunas) {
                binding.layoutCicil.visibility = View.GONE
                binding.textInputEditTextDp.setText("0")
            }
        }

        val dpEditText = binding.textInputEditTextDp
        dpEditText.addTextChangedListener(DpWatcher(dpEditText, this))

        // The save path needs a wallet and ends in the confirmation sheet and the request.
        binding.buttonSave.setOnClickListener {
            checkData()
        }

        // This path runs the same checks but skips the wallet and sends no request; it only opens
        // InvoiceActivity.
        binding.buttonInvoice.setOnClickListener {
            checkData("invoice")
        }

        // Set after every watcher is attached, so the quantity watcher draws the first totals.
        quantityEditText.setText("1")

        // This runs after the unit is known, because the limit check uses the kost id of the unit
        // from the intent.
        initLimit()
    }

    /**
     * Asks the server for the kost's service period and may warn about it. The observer is bound
     * to this activity's lifecycle, so every later emission of responseModel is handled again. A
     * response with status false is ignored, and a body that does not parse as KostResponse is
     * only logged.
     */
    private fun initLimit() {
        _limitViewModel.setToken(_owner.token)
        _limitViewModel.setIdKost(_unitSelected.kostId)
        _limitViewModel.getData()
        _limitViewModel.responseModel.observe(this) {
            if (it.status) {
                try {
                    // The data field of the response is itself JSON text, so it is parsed a second
                    // time into KostResponse.
                    val data = Gson().fromJson(it.data, KostResponse::class.java)
                    val kostEntity = KostEntity(
                        name = data.name,
                        ownerName = data.ownerName,
                        usageLimit = data.usageLimit,
                        cost = data.cost,
                        limitDay = data.limitDay
                    )
                    // A sheet appears only when 3 days or fewer are left: negative days use the
                    // default expiry text, 0 and 1..3 their own.
                    if (kostEntity.limitDay < 0) {
                        showInfoLimit(kostEntity)
                    } else if (kostEntity.limitDay == 0) {
                        showInfoLimit(kostEntity, "Hai Juragan ${kostEntity.ownerName}... layanan pengelolaan kost ${kostEntity.name} berakhir Hari Ini")
                    } else if (kostEntity.limitDay in 1..3) {
                        // For example, limitDay 2 gives the message ending "berakhir dalam 2
                        // hari", while limitDay 4 or more shows nothing.
                        showInfoLimit(kostEntity, "Hai Juragan ${kostEntity.ownerName}... layanan pengelolaan kost ${kostEntity.name} berakhir dalam ${kostEntity.limitDay} hari")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, e.message.toString())
                }
            }
        }
    }

    /**
     * Recomputes all derived figures from the current selections and fields, so calling it again
     * at any point is harmless. Worked example: quantity 2, price 500000, guarantee 100000, extra
     * 50.000 and no discount give a total of 1150000. Under lunas the money received is 1150000.
     * Under cicil with a DP of 300.000, the money received is 300000 and the debt is 850000.
     */
    internal fun showData() {
        binding.textViewNameUnit.text = "${_unitSelected.name} - ${_unitSelected.unitTypeName}"
        // A zero price is the "nothing picked" marker, so the prompt text is shown instead of an
        // amount.
        if (_priceSelected.value == 0) {
            binding.textViewPrice.text = getString(R.string.select_price)
        } else {
            binding.textViewPrice.text = "${currencyFormatterStringViewZero(_priceSelected.value.toString())}/${_priceSelected.duration}"
        }

        // An empty quantity counts as 0.
        val quantityEditText = binding.editTextQuantity
        val quantityString =
            if (quantityEditText.text != null && quantityEditText.length() > 0) {
                quantityEditText.text.toString()
            } else {
                "0"
            }
        // The guarantee comes from the unit, not from the price picked, and it is always part of
        // the total.
        binding.textViewPriceGuarantee.text = currencyFormatterStringViewZero(_unitSelected.priceGuarantee.toString())

        // Amounts carry "." as thousands separator; the dots are removed before parsing and an
        // empty field counts as 0.
        val extraPriceEditText = binding.textInputEditTextExtraPrice
        val extraPriceString =
            if (extraPriceEditText.text != null && extraPriceEditText.length() > 0) {
                extraPriceEditText.text.toString().replace(".", "")
            } else {
                "0"
            }
        // The hint repeats the current quantity and duration, so the extra cost reads as covering
        // the whole stay.
        binding.textInputLayoutEditTextExtraPrice.hint = "Biaya Tambahan $quantityString ${_priceSelected.duration}"

        val discountEditText = binding.textInputEditTextDiscount
        val discountString =
            if (discountEditText.text != null && discountEditText.length() > 0) {
                discountEditText.text.toString().replace(".", "")
            } else {
                "0"
            }

        // The check-out date is derived again on every call from the check-in text, the price's
        // duration and the quantity, so it follows any of the three.
        binding.textViewDateOut.text = dateToDisplayOut(binding.textViewDateIn.text.toString(), _priceSelected.duration, quantityString.toInt())
        // total = quantity × price + guarantee + extra − discount; it may be negative, which
        // checkData refuses.
        val total = BigInteger(quantityString) * _priceSelected.value.toBigInteger() +
                _unitSelected.priceGuarantee.toBigInteger() + BigInteger(extraPriceString) - BigInteger(discountString)
        binding.textViewTotalPayment.text = currencyFormatterStringViewZero(total.toString())

        // money is what is received now: the full total for lunas, the DP for cicil.
        var money = BigInteger("0")
        // If neither radio button is checked, the money received stays 0.
        if (binding.radioLunas.isChecked) {
            money = total
        } else if (binding.radioCicil.isChecked) {
            val dpEditText = binding.textInputEditTextDp
            val dp =
                if (dpEditText.text != null && dpEditText.text!!.isNotEmpty()) {
                    BigInteger(dpEditText.text.toString().replace(".", ""))
                } else {
                    BigInteger("0")
                }
            // The debt text is updated only while cicil is checked; save and checkData read it
            // only in that state.
            binding.textViewTenantDebit.text = currencyFormatterStringViewZero((total - dp).toString())
            money = dp
        }
        binding.textViewMoney.text = currencyFormatterStringViewZero(money.toString())
    }

    /**
     * The tenant picker: it lists tenants of the kost with a debounced search and pull-to-refresh,
     * and offers adding a new tenant.
     */
    private fun showBottomSheetDialogTenant(kostUuid: String) {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_select_tenant)

        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        val swipeRefreshLayout = dialog.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        val message = dialog.findViewById<TextView>(R.id.message)
        val addNewTenant = dialog.findViewById<TextView>(R.id.addNewTenant)
        val search = dialog.findViewById<EditText>(R.id.search)

        // The sheet closes before AddTenantActivity opens, and the new tenant comes back through
        // addTenantActivityWithResult. The kost is passed as a KostEntity built from the uuid
        // alone, inside a bundle under "extra".
        addNewTenant?.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this, AddTenantActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("extra", KostEntity(kostUuid))
            intent.putExtra("extra", bundle)
            addTenantActivityWithResult.launch(intent)
        }

        // ViewModelProvider scoped to this activity returns the same TenantViewModel each time the
        // sheet opens, so its LiveData outlives any single dialog.
        val viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[TenantViewModel::class.java]
        viewModel.setIdKost(kostUuid)
        viewModel.setToken(_owner.token)
        viewModel.getData()

        // The search runs 500 ms after the last keystroke, off the main thread.
        search?.addTextChangedListener(TenantSearchWatcher(viewModel))
        swipeRefreshLayout?.setOnRefreshListener {
            viewModel.getData()
        }

        val adapter = TenantAdapter(TenantSelectHandler(dialog, this))
        // One list is shared by the handler for the full list and the handler for search results,
        // so both write into the same adapter data.
        val listTenant = ArrayList<TenantManageEntity>()
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = adapter

        val responseHandler = TenantResponseHandler(listTenant, adapter, recyclerView, message, this)
        val searchHandler = TenantEmptyResponseHandler(listTenant, adapter, recyclerView, message, this)
        val loadingHandler = TenantLoadingHandler(swipeRefreshLayout, recyclerView, message)
        viewModel.responseModel.observe(this, responseHandler)
        viewModel.responseModelSearch.observe(this, searchHandler)
        viewModel.isLoading.observe(this, loadingHandler)
        // The observers are removed on dismiss because the view model outlives the dialog. Without
        // this, each reopening would add another set of observers bound to old views.
        dialog.setOnDismissListener {
            viewModel.responseModel.removeObserver(responseHandler)
            viewModel.responseModelSearch.removeObserver(searchHandler)
            viewModel.isLoading.removeObserver(loadingHandler)
        }

        dialog.show()
    }

    /**
     * The unit picker. Choosing a unit goes through UnitSelectHandler, which holds this activity
     * and the dialog.
     */
    private fun showBottomSheetDialogUnit(kostUuid: String) {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_select_unit)

        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = dialog.findViewById<ProgressBar>(R.id.progressBar)
        val message = dialog.findViewById<TextView>(R.id.message)

        // Like the tenant model, this is scoped to the activity, so reopening the sheet reuses the
        // same UnitViewModel and calls getData again.
        val viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[UnitViewModel::class.java]
        viewModel.setIdKost(kostUuid)
        viewModel.setToken(_owner.token)
        viewModel.getData()

        val adapter = UnitAdapter(UnitSelectHandler(dialog, this))
        val listUnit = ArrayList<UnitEntity>()
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = adapter

        viewModel.responseModel.observe(this, UnitResponseHandler(listUnit, adapter, recyclerView, message, this))
        viewModel.isLoading.observe(this, UnitLoadingHandler(progressBar, recyclerView, message))

        dialog.show()
    }

    /**
     * The price picker reuses the unit sheet layout, because it needs the same recycler, progress
     * bar and message views.
     */
    private fun showBottomSheetDialogPrice(idUnit: String) {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_select_unit)

        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = dialog.findViewById<ProgressBar>(R.id.progressBar)
        val message = dialog.findViewById<TextView>(R.id.message)

        val viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PriceViewModel::class.java]
        viewModel.setIdUnit(idUnit)
        viewModel.setToken(_owner.token)
        viewModel.getData()

        val adapter = PriceAdapter(PriceSelectHandler(dialog, this))
        val listPrice = ArrayList<PriceEntity>()
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = adapter

        // The price response handler takes the activity as its second argument, unlike the other
        // response handlers.
        viewModel.responseModel.observe(this, CheckInPriceResponseHandler(listPrice, this, adapter, recyclerView, message))
        viewModel.isLoading.observe(this, PriceLoadingHandler(progressBar, recyclerView, message))

        dialog.show()
    }

    /**
     * The wallet picker. Owners can also jump to AddWalletActivity, whose result comes back
     * through addWalletActivityWithResult.
     */
    private fun showBottomSheetDialogWallet() {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_select_wallet)

        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = dialog.findViewById<ProgressBar>(R.id.progressBar)
        val message = dialog.findViewById<TextView>(R.id.message)
        val btnAdd = dialog.findViewById<TextView>(R.id.addNewWallet)
        btnAdd?.setOnClickListener {
            dialog.dismiss()
            addWalletActivityWithResult.launch(Intent(this, AddWalletActivity::class.java))
        }
        // Employees (isOwner "0") get no entry for adding a wallet.
        if (_owner.isOwner == "0") {
            btnAdd?.visibility = View.GONE
        }

        val viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[WalletViewModel::class.java]
        // The wallet model takes the whole owner entity rather than a kost id and token.
        viewModel.setOwner(_owner)
        viewModel.setStatus("in")
        viewModel.getData()

        val adapter = WalletAdapter(WalletSelectHandler(dialog, this))
        val listWallet = ArrayList<WalletEntity>()
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = adapter

        viewModel.responseModel.observe(this, CheckInWalletResponseHandler(listWallet, adapter, recyclerView, message, this))
        viewModel.isLoading.observe(this, WalletLoadingHandler(progressBar, recyclerView, message))

        dialog.show()
    }

    /**
     * These are registered as field initializers, which run while the activity is constructed.
     * registerForActivityResult must be called before the activity is started.
     */
    private val addTenantActivityWithResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Without an id in the result the current tenant selection stays.
            if (result.data!!.hasExtra("extra_result_id")) {
                _tenantSelected.uuid = result.data?.extras?.getString("extra_result_id").toString()
                _tenantSelected.name = result.data?.extras?.getString("extra_result_name").toString()
                binding.textViewNameTenant.text = _tenantSelected.name
            }
        }
    }

    private val addWalletActivityWithResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Same handling as the tenant result, applied to the wallet selection.
            if (result.data!!.hasExtra("extra_result_id")) {
                _walletSelected.uuid = result.data?.extras?.getString("extra_result_id").toString()
                _walletSelected.name = result.data?.extras?.getString("extra_result_name").toString()
                binding.textViewNameWallet.text = _walletSelected.name
            }
        }
    }

    /**
     * Validates the form by reading the displayed figures back: the dots are stripped and the text
     * is parsed as an Int. For example, a debt shown as "0" after a DP equal to the total fails
     * the check that the debt is at least 1. The type "invoice" diverts to generateInvoice before
     * the wallet check.
     */
    private fun checkData(type: String = "") {
        // Checks run in a fixed order (tenant, unit, price, non-negative total, DP rules, wallet)
        // and only the first failure is shown. An invoice needs no wallet.
        if (_tenantSelected.uuid == "0") {
            showSnackBar(getString(R.string.select_tenant))
        } else if (_unitSelected.uuid == "0") {
            showSnackBar(getString(R.string.select_unit))
        } else if (_priceSelected.value == 0) {
            showSnackBar(getString(R.string.select_price))
        } else if (binding.textViewTotalPayment.text.toString().replace(".", "").toInt() < 0) {
            showSnackBar(getString(R.string.err_msg_payment_min))
        } else if (binding.radioCicil.isChecked && binding.textInputEditTextDp.text.toString() == "") {
            showSnackBar(getString(R.string.err_msg_dp_empty))
        } else if (binding.radioCicil.isChecked && binding.textViewTenantDebit.text.toString().replace(".", "").toInt() < 1) {
            // The remaining debt must be at least 1; a full payment goes through lunas.
            showSnackBar(getString(R.string.err_msg_dp_over))
        } else if (type == "invoice") {
            generateInvoice()
        } else if (_walletSelected.uuid == "0") {
            showSnackBar(getString(R.string.select_wallet))
        } else {
            showBottomConfirm()
        }
    }

    /**
     * Asks for confirmation with a summary built from the view texts, and lets the user choose how
     * the tenant is told.
     */
    private fun showBottomConfirm() {
        // Stays empty if no report option is chosen, and sendReport then sends nothing.
        var reportType = ""
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_chekin_confirm)

        val okButton = dialog.findViewById<TextView>(R.id.textViewOk)
        val message = dialog.findViewById<TextView>(R.id.textViewMessage)
        val info = dialog.findViewById<TextView>(R.id.textViewInfoReport)
        val radioGroupInfo = dialog.findViewById<RadioGroup>(R.id.radioGroupReport)
        val radioWa = dialog.findViewById<RadioButton>(R.id.radioWa)
        val radioSms = dialog.findViewById<RadioButton>(R.id.radioSms)

        // reportType is a captured local, changed by this listener and read only when OK is
        // tapped.
        radioGroupInfo?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioImage -> reportType = "image"
                R.id.radioSms -> reportType = "sms"
                R.id.radioWa -> reportType = "wa"
            }
        }

        message?.text = "Check-In penyewa ${binding.textViewNameTenant.text} unit ${binding.textViewNameUnit.text}" +
                "\nDari ${binding.textViewDateIn.text} hingga ${binding.textViewDateOut.text}" +
                "\nSimpan Dana ${binding.textViewMoney.text}" +
                " Ke- ${binding.textViewNameWallet.text}?"
        info?.text = getString(R.string.title_activity_bill)
        // The WhatsApp and SMS options show the selected tenant's phone number in their labels.
        radioWa?.text = getString(R.string.whatsapp_tenant, _tenantSelected.numberPhone)
        radioSms?.text = getString(R.string.sms_tenant, _tenantSelected.numberPhone)

        // The sheet is dismissed before save shows the progress dialog.
        okButton?.setOnClickListener {
            dialog.dismiss()
            save(reportType)
        }
        dialog.show()
    }

    /** The note for the cash flow, the debt and the invoice; prefix starts it, booking-free. */
    private fun noteOf(prefix: String, withPrice: Boolean): String {
        // An empty quantity counts as 0, and the product is an Int, not a BigInteger as in
        // showData.
        val valuePrice = binding.editTextQuantity.text.toString().ifEmpty { "0" }.toInt() * _priceSelected.value
        var note = "$prefix unit ${_unitSelected.name}" +
                (if (prefix.startsWith("Hutang")) "" else " oleh ${_tenantSelected.name},") +
                " durasi ${binding.editTextQuantity.text} ${_priceSelected.duration} (${binding.textViewDateIn.text} sampai ${binding.textViewDateOut.text}) " +
                (if (withPrice) currencyFormatterStringViewZero(valuePrice.toString()) else "")
        // Text made only of dots counts as empty here, so for example "." adds no extra-cost term.
        if (binding.textInputEditTextExtraPrice.text.toString().replace(".", "") != "") {
            note += " + Biaya Tambahan ${binding.textInputEditTextExtraPrice.text}"
        }
        if (binding.textInputEditTextDiscount.text.toString().replace(".", "") != "") {
            note += " - Diskon ${binding.textInputEditTextDiscount.text}"
        }
        // A unit without a guarantee leaves the term out.
        if (binding.textViewPriceGuarantee.text.toString().replace(".", "") != "0") {
            note += " + Uang Jaminan ${binding.textViewPriceGuarantee.text}"
        }
        return note
    }

    /**
     * Posts the check-in. It sends the ids, the dates and the costs, plus payment fields that
     * depend on the method: "1" with no debt for lunas, "0" with the remaining debt for cicil. If
     * neither radio button is checked, no payment fields are sent and the note stays empty.
     */
    private fun save(reportType: String) {
        _progressDialog.show()
        // The check-in date gets the current time of day, not zero-padded (e.g. 9:5:3); the
        // check-out goes as a date only.
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.get(Calendar.SECOND)
        // One timestamp serves as both created_at and the bill date, so the request and the
        // receipt agree.
        val dateCreateAt = generateDateCreateAt()

        val params = RequestParams()
        params.put("kost_id", _unitSelected.kostId)
        params.put("tenant_id", _tenantSelected.uuid)
        params.put("unit_id", _unitSelected.uuid)
        params.put("wallet_id", _walletSelected.uuid)
        params.put("check_in", "${dateToSave(binding.textViewDateIn.text.toString())} $hour:$minute:$second")
        params.put("check_out", dateToSave(binding.textViewDateOut.text.toString()))
        params.put("created_at", dateCreateAt)
        // The extra cost is sent with its dots removed; an empty field is sent as an empty string.
        params.put("additional_cost", binding.textInputEditTextExtraPrice.text.toString().replace(".", ""))
        // The guarantee is taken from its display text, not from the unit, with the dots removed.
        params.put("guarantee_cost", binding.textViewPriceGuarantee.text.toString().replace(".", ""))
        params.put("note_additional_cost", binding.textInputEditTextNoteExtraPrice.text.toString())

        var message = ""
        if (binding.radioLunas.isChecked) {
            params.put("method_payment", "1")
            params.put("nominal_cash", binding.textViewMoney.text.toString().replace(".", ""))
            message = noteOf("Pembayaran lunas", true)
            params.put("note_cash_flow", message)
            // Full payment records no debt.
            params.put("nominal_debt", "0")
            params.put("note_debt", "-")
        } else if (binding.radioCicil.isChecked) {
            params.put("method_payment", "0")
            // nominal_cash is the DP here, because showData sets the money text to the DP under
            // cicil.
            params.put("nominal_cash", binding.textViewMoney.text.toString().replace(".", ""))
            message = noteOf("Pembayaran uang muka/dp", false) + "\nSisa tagihan ${binding.textViewTenantDebit.text}"
            params.put("note_cash_flow", message)
            // The debt is the remaining amount shown on screen, total − DP.
            params.put("nominal_debt", binding.textViewTenantDebit.text.toString().replace(".", ""))
            params.put("note_debt", noteOf("Hutang", true) + "\nDp ${binding.textInputEditTextDp.text}")
        }

        // The bill is built before the request so sendReport can use it. Its amount is the
        // formatted money text, dots included.
        val billEntity = BillEntity(binding.textViewMoney.text.toString(), kostName, date = dateCreateAt, note = message)

        Log.d(TAG, params.toString())
        val client = AsyncHttpClient()
        // Employees (isOwner "0") post to the employee endpoint.
        val strUrl = if (_owner.isOwner == "0") {
            "https://api.rental.example/api/Tenant/checkin_employee"
        } else {
            "https://api.rental.example/api/Tenant/checkin"
        }
        // The owner's token is sent as is as the Authorization header.
        client.addHeader("Authorization", _owner.token)
        client.post(strUrl, params, object : AsyncHttpResponseHandler() {
            // The handler is created on the main thread, so loopj delivers these callbacks there
            // and they can touch the views directly.
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    val responseStr = String(responseBody)
                    Log.d(TAG, responseStr)
                    val gson = Gson()
                    // A body that does not parse falls through to the catch, which shows the
                    // generic error message.
                    val responseModel = gson.fromJson(responseStr, ResponseModel::class.java)
                    // The dialog is dismissed before branching, so every outcome of a successful
                    // HTTP call hides it.
                    _progressDialog.dismiss()
                    if (responseModel.status) {
                        Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                        // The report starts before finish, while this activity can still launch it.
                        sendReport(reportType, message, billEntity)
                        finish()
                    } else if (responseModel.message == getString(R.string.respon_message_limit)) {
                        // The kost's usage has run out: data carries the kost for the notice.
                        val data = gson.fromJson(responseModel.data, KostResponse::class.java)
                        showInfoLimit(KostEntity(name = data.name, ownerName = data.ownerName, usageLimit = data.usageLimit, cost = data.cost, limitDay = data.limitDay))
                    } else if (responseModel.message == getString(R.string.respon_message_login_again)) {
                        Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                        _ownerPreference.logOut()
                        val intentLogin = Intent(applicationContext, LoginActivity::class.java)
                        intentLogin.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intentLogin)
                    } else {
                        showSnackBar(responseModel.message)
                    }
                } catch (e: Exception) {
                    _progressDialog.dismiss()
                    Log.e(TAG, e.message.toString())
                    showSnackBar(getString(R.string.message_error_code_300))
                }
            }

            // This covers a non-success status or a network error; the snackbar's action opens
            // WhatsApp to customer service.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                _progressDialog.dismiss()
                Log.e(TAG, "$statusCode$error")
                Snackbar.make(binding.root, "Gagal Check-In Penyewa", Snackbar.LENGTH_LONG)
                    .setAction("Hub CS") {
                        MyUtil.sendWhatsApp(it.context, getString(R.string.number_cs), "Hai Costumer Service Juragan Kost, saya tidak bisa melakukan proses Check-In Penyewa")
                    }.show()
            }
        })
    }

    /**
     * Sends the confirmation the user chose: an SMS draft, a WhatsApp message, or the receipt
     * image screen. An empty reportType matches no branch and sends nothing.
     */
    private fun sendReport(reportType: String, message: String, billEntity: BillEntity) {
        val fullMessage = "Assalamualaikum...\nSelamat Pagi, Siang, Sore atau Malam...\n\nInfo Laporan, \n$message"
        when (reportType) {
            "sms" -> {
                val smsIntent = Intent(Intent.ACTION_VIEW)
                smsIntent.data = Uri.parse("smsto:${_tenantSelected.numberPhone}")
                smsIntent.putExtra("sms_body", fullMessage)
                // Skipped silently when no app handles smsto.
                if (smsIntent.resolveActivity(applicationContext.packageManager) != null) {
                    startActivity(smsIntent)
                }
            }
            "wa" -> {
                MyUtil.sendWhatsApp(applicationContext, _tenantSelected.numberPhone, fullMessage)
            }
            "image" -> {
                // The bill travels the same nested way as the invoice: a Bundle under "extra_bill"
                // holding the parcel under "extra_bill".
                val intentBill = Intent(applicationContext, BillActivity::class.java)
                val bundleBill = Bundle()
                bundleBill.putParcelable("extra_bill", billEntity)
                intentBill.putExtra("extra_bill", bundleBill)
                startActivity(intentBill)
            }
        }
    }

    /**
     * A bottom sheet about the kost's service period. Each payment channel row copies its string
     * resource to the clipboard, and the button asks customer service on WhatsApp to extend the
     * service.
     */
    private fun showInfoLimit(kostEntity: KostEntity, message: String = "") {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_limit_online)

        val title = dialog.findViewById<TextView>(R.id.textViewTitle)
        val button = dialog.findViewById<TextView>(R.id.textViewOk)
        val description = dialog.findViewById<TextView>(R.id.textViewMessage)
        val layoutBank = dialog.findViewById<LinearLayout>(R.id.layoutBank)
        val layoutOvo = dialog.findViewById<LinearLayout>(R.id.layoutOvo)
        val layoutGoPay = dialog.findViewById<LinearLayout>(R.id.layoutGopay)

        // Each tap copies only the text from the resource, under a fixed label.
        layoutBank?.setOnClickListener {
            MyUtil.copyTextToClipboard(it.context, "Rek. Bank", getString(R.string.rek_bsi))
        }
        layoutOvo?.setOnClickListener {
            MyUtil.copyTextToClipboard(it.context, "Number Ovo", getString(R.string.number_ovo))
        }
        layoutGoPay?.setOnClickListener {
            MyUtil.copyTextToClipboard(it.context, "Number GoPay", getString(R.string.number_gopay))
        }

        title?.text = getString(R.string.title_limit)
        // An empty message selects the default text with the expiry date and the monthly cost.
        description?.text = message.ifEmpty {
            "Hai Juragan ${kostEntity.ownerName}... layanan pengelolaan kost ${kostEntity.name} telah berakhir tanggal ${dateToDisplayLimitFromApi(kostEntity.usageLimit)}\n" +
                    "Silahkan lakukan perpanjang dengan berkontribusi minimal ${currencyFormatterStringViewZero(kostEntity.cost)}/Bulan melalui"
        }
        button?.text = getString(R.string.extend)
        // The sheet is dismissed first, then a WhatsApp message to customer service names the
        // owner and the kost.
        button?.setOnClickListener {
            dialog.dismiss()
            MyUtil.sendWhatsApp(it.context, getString(R.string.number_cs),
                "Saya ingin perpanjang layanan pengelolaan kost dan telah berkontribusi minimal ${currencyFormatterStringViewZero(kostEntity.cost)}/Bulan" +
                        " ke Nomor Rekening 0000000000 Bank Syariah Indonesia... atau ke Ovo/Gopay ke +6280000000000 \n" +
                        "${kostEntity.ownerName}-${kostEntity.name}")
        }
        dialog.show()
    }

    /** Builds the same note as save without posting anything, and opens InvoiceActivity with it. */
    private fun generateInvoice() {
        var message = ""
        if (binding.radioLunas.isChecked) {
            message = noteOf("Invoice Penagihan untuk Pembayaran lunas", true)
        } else if (binding.radioCicil.isChecked) {
            message = noteOf("Invoice Penagihan untuk Pembayaran uang muka/dp", false) + "\nSisa tagihan ${binding.textViewTenantDebit.text}"
        }

        // The invoice date is taken when the button is tapped. If neither radio button is checked,
        // the note is empty.
        val invoiceEntity = InvoiceEntity(
            total = binding.textViewMoney.text.toString(),
            kostName = kostName,
            date = generateDateCreateAt(),
            data = message
        )
        val intentInvoice = Intent(applicationContext, InvoiceActivity::class.java)
        val bundleInvoice = Bundle()
        // Both keys are the literal value of InvoiceActivity.EXTRA_INVOICE, which that screen uses
        // for the outer bundle and for the inner parcel.
        bundleInvoice.putParcelable("extra_invoice", invoiceEntity)
        intentInvoice.putExtra("extra_invoice", bundleInvoice)
        startActivity(intentInvoice)
    }

    /**
     * Every validation error and server message on this screen goes through this short snackbar on
     * the root view.
     */
    private fun showSnackBar(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, any late callback that reads binding would throw, since binding uses !!.
        _binding = null
    }

    companion object {
        const val TAG = "checkIn"
        /** Both the intent key of the bundle and the key of the unit inside it. */
        const val EXTRA_UNIT = "extra_unit"
        /**
         * This key is read from inside the EXTRA_UNIT bundle, not from the intent itself.
         */
        const val EXTRA_KOST_NAME = "extraKostName"
    }
}
