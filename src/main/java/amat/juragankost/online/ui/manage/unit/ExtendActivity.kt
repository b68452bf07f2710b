/*
 * Records the extension of a tenant's stay in a rental unit and shows its cost. The user picks a
 * price option, wallet, quantity, extra cost, discount and payment method, and the code either
 * posts the extension to the server or opens an invoice. onCreate reads the unit and tenant passed
 * in bundles, wires the controls, then runs initData; its successful response triggers the kost
 * usage-limit request that initLimit observes. showData writes every amount into text views, and
 * checkData, save and generateInvoice read those texts back as their figures, so the views act as
 * shared state. Price and wallet lists come from bottom sheets whose observers are removed when
 * each sheet closes.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityExtendBinding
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
import amat.juragankost.online.data.response.TenantResponse
import amat.juragankost.online.ui.manage.bill.BillActivity
import amat.juragankost.online.ui.manage.home.LimitViewModel
import amat.juragankost.online.ui.manage.invoice.InvoiceActivity
import amat.juragankost.online.ui.manage.wallet.AddWalletActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory
import amat.juragankost.online.utils.calculateDate
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.dateToDisplayFromApi
import amat.juragankost.online.utils.dateToDisplayLimitFromApi
import amat.juragankost.online.utils.dateToDisplayOut
import amat.juragankost.online.utils.dateToSave
import amat.juragankost.online.utils.generateDateCreateAt

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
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
import androidx.core.content.ContextCompat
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
import kotlin.math.abs

class ExtendActivity : AppCompatActivity() {

    /**
     * Backing field for the view binding. It is nulled in onDestroy, so the binding getter below
     * throws if used after the activity is destroyed.
     */
    private var _binding : ActivityExtendBinding? = null
    internal val binding get() = _binding!!
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner : OwnerEntity
    private lateinit var _unitSelected : UnitEntity
    private lateinit var _tenantSelected : TenantManageEntity
    /**
     * Internal rather than private, so code elsewhere in the module can read and assign them, not
     * only this class. A value of 0 means no price is chosen, and a uuid of "0" means no wallet is
     * chosen.
     */
    internal lateinit var _priceSelected : PriceEntity
    internal lateinit var _walletSelected : WalletEntity
    /**
     * Non-cancelable loading dialog, shown only while save's request is in flight and dismissed in
     * each of its callbacks.
     */
    private lateinit var _progressDialog : AlertDialog
    private lateinit var _viewModel : ExtendViewModel
    /**
     * Kost name taken from the unit bundle. It stays empty if the extra is absent and is copied
     * into the bill and invoice entities.
     */
    private var kostName = ""
    private lateinit var _limitViewModel : LimitViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityExtendBinding.inflate(layoutInflater)
        setContentView(binding.root)


        val _factory = ViewModelFactory.getInstance()
        // Both view models come from the same factory and are scoped to this activity, so they
        // survive configuration changes together.
        _viewModel = ViewModelProvider(this, _factory)[ExtendViewModel::class.java]
        _limitViewModel = ViewModelProvider(this, _factory)[LimitViewModel::class.java]

        val progressBuilder = AlertDialog.Builder(this)
        progressBuilder.setCancelable(false)
        progressBuilder.setView(R.layout.layout_loading_dialog)
        _progressDialog = progressBuilder.create()

        _ownerPreference = OwnerPreference(applicationContext)
        // The stored owner supplies the token and the isOwner flag used for requests, the wallet
        // sheet and the choice of endpoint.
        _owner = _ownerPreference.getOwner()
        // Placeholders with uuid "0" stand for "nothing selected". The price button and checkData
        // test for that uuid before going on.
        _unitSelected = UnitEntity("0", getString(R.string.select_unit))
        _tenantSelected = TenantManageEntity("0", getString(R.string.select_tenant))
        _priceSelected = PriceEntity(0)
        _walletSelected = WalletEntity("0", getString(R.string.select_wallet))

        // The unit bundle carries both the parcelable unit and the kost name under separate keys.
        // When it is present, the price defaults to the unit's monthly price with the per-month
        // duration label.
        val bundleExtraUnitIn = intent.getBundleExtra(EXTRA_UNIT)
        if (bundleExtraUnitIn != null) {
            if (bundleExtraUnitIn.getString(EXTRA_KOST_NAME) != null) {
                kostName = bundleExtraUnitIn.getString(EXTRA_KOST_NAME)!!
            }
            // The non-null assertion assumes any unit bundle always contains the unit. A bundle
            // without it makes onCreate throw.
            _unitSelected = bundleExtraUnitIn.getParcelable(EXTRA_UNIT)!!
            _priceSelected.duration = getString(R.string.perbulan)
            _priceSelected.value = _unitSelected.priceMonth
        }

        val bundleExtraTenantIn = intent.getBundleExtra(EXTRA_TENANT)
        if (bundleExtraTenantIn != null) {
            // Replaces the placeholder tenant. Without this bundle the tenant uuid stays "0",
            // which initData still sends and checkData later rejects.
            _tenantSelected = bundleExtraTenantIn.getParcelable(EXTRA_TENANT)!!
        }

        binding.textViewNameTenant.text = _tenantSelected.name
        binding.textViewNameWallet.text = _walletSelected.name

        /**
         * REGION BUTTON CLICK
         * TOOLBAR
         * BACK
         */

        binding.imageViewBack.setOnClickListener {
            finish()
        }

        /**
         * WALLET
         */

        binding.layoutSelectWallet.setOnClickListener {
            showBottomSheetDialogWallet()
        }

        /**
         * SETUP PRICE
         */

        binding.layoutSelectPrice.setOnClickListener {
            // Price options are loaded per unit, so the sheet cannot open while the placeholder
            // unit is still selected.
            if (_unitSelected.uuid == "0") {
                showSnackBar(getString(R.string.err_msg_id_unit_empty))
            } else {
                showBottomSheetDialogPrice(_unitSelected.uuid)
            }
        }

        binding.textViewLimitOutDate.text = dateToDisplayFromApi(_unitSelected.limitOut)

        // Picks the label and color from the days left until the unit's limit. For example, 0
        // shows the last-day string in colorOut, 2 shows "Sisa 2 Hari" in colorPerbaikan, -5 shows
        // "Lewat 5 Hari" in colorOut using abs, and 10 falls to the final branch with the list
        // title color.
        val calculateLimitUnit = calculateDate(_unitSelected.limitOut)
        if (calculateLimitUnit == 0) {
            binding.textViewLimitOutDay.text = getString(R.string.last_day)
            binding.textViewLimitOutDay.setTextColor(ContextCompat.getColor(this, R.color.colorOut))
        } else if (calculateLimitUnit in 1..3) {
            binding.textViewLimitOutDay.text = "Sisa $calculateLimitUnit Hari"
            binding.textViewLimitOutDay.setTextColor(ContextCompat.getColor(this, R.color.colorPerbaikan))
        } else if (calculateLimitUnit < 0) {
            binding.textViewLimitOutDay.text = "Lewat ${abs(calculateLimitUnit)} Hari"
            binding.textViewLimitOutDay.setTextColor(ContextCompat.getColor(this, R.color.colorOut))
        } else {
            binding.textViewLimitOutDay.text = "Sisa $calculateLimitUnit Hari"
            binding.textViewLimitOutDay.setTextColor(ContextCompat.getColor(this, R.color.colortittlelist))
        }

        val quantityEditText = binding.editTextQuantity
        // The watcher is given this activity, so it can act on the screen whenever the quantity
        // text changes.
        quantityEditText.addTextChangedListener(QuantityTextWatcher(quantityEditText, this))

        binding.imageViewMinus.setOnClickListener {
            // The minus button never lowers the quantity below 1. An empty field is also reset to
            // "1", so showData's BigInteger parse gets digits.
            if (quantityEditText.text != null && quantityEditText.text.isNotEmpty()) {
                val quantityInt = quantityEditText.text.toString().toInt()
                if (quantityInt <= 1) {
                    quantityEditText.setText("1")
                } else {
                    quantityEditText.setText((quantityInt - 1).toString())
                }
            } else {
                quantityEditText.setText("1")
            }
        }

        binding.imageViewPlus.setOnClickListener {
            if (quantityEditText.text != null && quantityEditText.text.isNotEmpty()) {
                // The plus button has no upper bound. It parses the current text as Int and writes
                // back one more.
                val quantityInt = quantityEditText.text.toString().toInt()
                quantityEditText.setText((quantityInt + 1).toString())
            } else {
                quantityEditText.setText("1")
            }
        }

        val extraPriceEditText = binding.textInputEditTextExtraPrice
        extraPriceEditText.addTextChangedListener(ExtraPriceTextWatcher(extraPriceEditText, this))

        val discountEditText = binding.textInputEditTextDiscount
        discountEditText.addTextChangedListener(DiscountTextWatcher(discountEditText, this))

        /**
         * LUNAS CICIL
         */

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
        // The DP field shares the currency watcher used for formatting amounts. showData strips
        // its "." separators before parsing.
        dpEditText.addTextChangedListener(CurrencyTextWatcher(dpEditText, this))

        /**
         * BUTTON SIMPAN
         */

        binding.buttonSave.setOnClickListener {
            checkData()
        }

        binding.buttonInvoice.setOnClickListener {
            // The invoice button runs the same validation but takes the invoice branch, which
            // needs no wallet.
            checkData("invoice")
        }

        // Set after the quantity watcher is attached, so the watcher also sees this first value of
        // 1.
        quantityEditText.setText("1")

        /**
         * GET DATA DEBIT TENANT
         */
        initData()

        /**
         * CEK LIMIT SERVICES
         */

        initLimit()
    }

    /**
     * Loads the tenant's current extra cost, its note and existing debt, and puts them into the
     * form. A parse failure or a failed status hides the content and shows the message instead. A
     * "login again" message also logs the owner out and restarts at LoginActivity with a cleared
     * task.
     */
    private fun initData() {
        Log.d(TAG, "init")
        _viewModel.setOwner(_owner)
        _viewModel.setIdTenant(_tenantSelected.uuid)
        _viewModel.get()
        val responseObserver = _viewModel.responseModel
        responseObserver.observe(this) {
            Log.d(TAG, "respon $it")
            if (it.status) {
                try {
                    val gson = Gson()
                    val data = gson.fromJson(it.data, TenantResponse::class.java)
                    // The loaded values are kept on the selected tenant as well as shown. showData
                    // later reads the debt back from textViewTenantDebitNow to add it to the new
                    // debt.
                    _tenantSelected.additionalCost = data.additionalCost
                    _tenantSelected.noteAdditionalCost = data.noteAdditionalCost
                    _tenantSelected.debt = data.debt

                    binding.textInputEditTextExtraPrice.setText(_tenantSelected.additionalCost)
                    binding.textInputEditTextNoteExtraPrice.setText(_tenantSelected.noteAdditionalCost)
                    binding.textViewTenantDebitNow.text = currencyFormatterStringViewZero(_tenantSelected.debt)

                    // The usage-limit check starts only after the tenant data has loaded
                    // successfully, so the limit sheet never shows for a failed load.
                    _limitViewModel.getData()
                } catch (e: Exception) {
                    binding.layoutContent.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = getString(R.string.message_error_code_300)
                    Toast.makeText(applicationContext, getString(R.string.message_error_code_300), Toast.LENGTH_LONG).show()
                }
            } else {
                binding.layoutContent.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = it.message
                Toast.makeText(applicationContext, it.message, Toast.LENGTH_LONG).show()
                if (it.message == getString(R.string.respon_message_login_again)) {
                    _ownerPreference.logOut()
                    val intentLogin = Intent(applicationContext, LoginActivity::class.java)
                    intentLogin.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intentLogin)
                }
            }
        }

        val loadingObserver = _viewModel.isLoading
        loadingObserver.observe(this) {
            // While loading, only the progress bar is visible. When loading ends, both the message
            // and the content are made visible, and the response handler then hides whichever one
            // does not apply.
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            binding.message.visibility = if (it) View.GONE else View.VISIBLE
            binding.layoutContent.visibility = if (it) View.GONE else View.VISIBLE
        }
    }

    /**
     * Sets the token and kost id for the limit request and observes its result. A negative
     * limitDay shows the default "expired" text. A value of 0 or 1..3 shows a custom warning, and
     * larger values show nothing.
     */
    private fun initLimit() {
        _limitViewModel.setToken(_owner.token)
        _limitViewModel.setIdKost(_unitSelected.kostId)
        val responseObserver = _limitViewModel.responseModel
        responseObserver.observe(this) {
            if (it.status) {
                val gson = Gson()
                val data = gson.fromJson(it.data, KostResponse::class.java)
                val kostEntity = KostEntity (
                    name = data.name,
                    ownerName = data.ownerName,
                    usageLimit = data.usageLimit,
                    cost = data.cost,
                    limitDay = data.limitDay
                )
                // For example, limitDay -2 uses showInfoLimit's built-in message with the
                // usage-limit date, limitDay 0 says the service ends today, and limitDay 2 says it
                // ends in 2 days.
                if (kostEntity.limitDay < 0) {
                    showInfoLimit(kostEntity)
                } else if (kostEntity.limitDay == 0) {
                    showInfoLimit(kostEntity, "Hai Juragan ${kostEntity.ownerName}... layanan pengelolaan kost ${kostEntity.name} berakhir Hari Ini")
                } else if (kostEntity.limitDay in 1..3) {
                    showInfoLimit(kostEntity, "Hai Juragan ${kostEntity.ownerName}... layanan pengelolaan kost ${kostEntity.name} berakhir dalam ${kostEntity.limitDay} hari")
                }
            }
        }
    }

    /**
     * SELECT PRICE UNIT
     */

    fun showData() {
        binding.textViewNameUnit.text = "${_unitSelected.name} - ${_unitSelected.unitTypeName}"
        // A price value of 0 means no option has been picked yet, so the placeholder prompt is
        // shown instead of an amount.
        if (_priceSelected.value == 0) {
            binding.textViewPrice.text = getString(R.string.select_price)
        } else {
            binding.textViewPrice.text = "${(currencyFormatterStringViewZero(_priceSelected.value.toString()))}/${_priceSelected.duration}"
        }

        val quantityEdittext = binding.editTextQuantity
        // An empty quantity is treated as "0" here, giving a zero base price rather than a parse
        // error.
        val quantityString =
            if (quantityEdittext.text != null && quantityEdittext.length() > 0) {
                quantityEdittext.text.toString()
            } else {
                "0"
            }

        // EXTRA PRICE
        val extraPriceEdittext = binding.textInputEditTextExtraPrice
        val extraPriceString =
            if (extraPriceEdittext.text != null && extraPriceEdittext.length() > 0) {
                // Removing "." turns a formatted amount such as "50.000" into "50000" before it is
                // parsed as a BigInteger.
                extraPriceEdittext.text.toString().replace(".", "")
            } else {
                "0"
            }
        binding.textInputLayoutEditTextExtraPrice.hint = "Biaya Tambahan $quantityString ${_priceSelected.duration}"

        // DISCOUNT
        val discountEdittext = binding.textInputEditTextDiscount
        val discountString =
            if (discountEdittext.text != null && discountEdittext.length() > 0) {
                discountEdittext.text.toString().replace(".", "")
            } else {
                "0"
            }

        // VALUE
        binding.textViewDateOut.text = dateToDisplayOut(binding.textViewLimitOutDate.text.toString(), _priceSelected.duration, quantityString.toInt())
        // Computes total = quantity × price + extra − discount with BigInteger. For example, 2 ×
        // 500000 + 50000 − 10000 = 1040000. A large discount can make this negative, which
        // checkData rejects.
        val total = ((BigInteger(quantityString) * _priceSelected.value.toBigInteger())
                + BigInteger(extraPriceString)) - BigInteger(discountString)
        binding.textViewTotalPayment.text = currencyFormatterStringViewZero(total.toString())

        var money = BigInteger("0")
        // The amount collected now is the full total for lunas and the down payment for cicil. If
        // neither radio is checked it stays 0.
        if (binding.radioLunas.isChecked) {
            money = total
        } else if (binding.radioCicil.isChecked) {
            // DEBIT
            val dpEditText = binding.textInputEditTextDp
            val dp =
                if (dpEditText.text != null && dpEditText.text!!.isNotEmpty()) {
                    BigInteger(dpEditText.text.toString().replace(".", ""))
                } else {
                    BigInteger("0")
                }
            // New debt = total − DP, and the tenant's total debt adds the existing debt shown
            // above. For example, total 1040000 with DP 300000 gives 740000 new debt; with 200000
            // already owed the total debt is 940000, and 300000 is collected now.
            val debit = total - dp
            binding.textViewTenantDebit.text = currencyFormatterStringViewZero(debit.toString())

            val totalDebit = debit + BigInteger(binding.textViewTenantDebitNow.text.toString().replace(".", ""))
            binding.textViewTenantTotalDebit.text = currencyFormatterStringViewZero(totalDebit.toString())

            money = dp
        }
        binding.textViewMoney.text = currencyFormatterStringViewZero(money.toString())
    }

    /**
     * LOCAL VIEW UNIT
     */

    private fun showBottomSheetDialogPrice(idUnit : String) {
        // Each opening builds a fresh sheet and adapter, but the PriceViewModel is scoped to this
        // activity, so the same instance is reused across openings.
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_select_unit)

        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = dialog.findViewById<ProgressBar>(R.id.progressBar)
        val message = dialog.findViewById<TextView>(R.id.message)

        val factory = ViewModelProvider.NewInstanceFactory()
        val viewModel = ViewModelProvider(this, factory)[PriceViewModel::class.java]
        viewModel.setIdUnit(idUnit)
        viewModel.setToken(_owner.token)
        // The request is started before the observers are attached. The LiveData still delivers
        // its latest value once they are registered.
        viewModel.getData()

        val adapter = PriceAdapter(PriceAdapterListener(dialog, this))
        val listPrice = ArrayList<PriceEntity>()
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = adapter

        val responseObserver = viewModel.responseModel
        val responseObserverHandler = PriceResponseHandler(listPrice, this, adapter, recyclerView, message)
        responseObserver.observe(this, responseObserverHandler)

        val loadingObserver = viewModel.isLoading
        val loadingObserverHandler = ExtendPriceLoadingHandler(progressBar, recyclerView, message)
        loadingObserver.observe(this, loadingObserverHandler)
        // The handlers are registered with the activity as lifecycle owner, so they would outlive
        // the sheet. Removing them on dismiss keeps repeated openings from stacking observers on
        // the shared view model.
        dialog.setOnDismissListener {
            responseObserver.removeObserver(responseObserverHandler)
            loadingObserver.removeObserver(loadingObserverHandler)
        }

        dialog.show()
    }

    private fun showBottomSheetDialogWallet() {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_select_wallet)

        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = dialog.findViewById<ProgressBar>(R.id.progressBar)
        val message = dialog.findViewById<TextView>(R.id.message)
        // The add-wallet link closes the sheet and opens the add screen. Its result is handled by
        // addWalletActivityWithResult.
        val btnAdd = dialog.findViewById<TextView>(R.id.addNewWallet)
        btnAdd?.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this, AddWalletActivity::class.java)
            addWalletActivityWithResult.launch(intent)
        }
        // An isOwner value of "0" hides the add-wallet link, so only owners can create wallets
        // from here.
        if (_owner.isOwner == "0") {
            btnAdd?.visibility = View.GONE
        }

        val factory = ViewModelProvider.NewInstanceFactory()
        val viewModel = ViewModelProvider(this, factory)[WalletViewModel::class.java]
        viewModel.setOwner(_owner)
        // The wallet list is requested with status "in".
        viewModel.setStatus("in")
        viewModel.getData()

        val adapter = WalletAdapter(WalletAdapterListener(dialog, this))
        val listWallet = ArrayList<WalletEntity>()
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = adapter

        val responseObserver = viewModel.responseModel
        val responseObserverHandler = WalletResponseHandler(listWallet, adapter, recyclerView, message, this)
        responseObserver.observe(this, responseObserverHandler)

        val loadingObserver = viewModel.isLoading
        val loadingObserverHandler = ExtendWalletLoadingHandler(progressBar, recyclerView, message)
        loadingObserver.observe(this, loadingObserverHandler)
        // Removes the handlers for the same reason as in the price sheet, since this view model is
        // also activity-scoped.
        dialog.setOnDismissListener {
            responseObserver.removeObserver(responseObserverHandler)
            loadingObserver.removeObserver(loadingObserverHandler)
        }

        dialog.show()
    }

    /**
     * Registered as a property initializer so that registration happens before the activity
     * starts, as the Activity Result API requires.
     */
    private val addWalletActivityWithResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            Log.d(TAG, "OK")

            // A new wallet is adopted as the selection only when the result carries
            // "extra_result_id". The name comes from "extra_result_name". The non-null assertion
            // assumes every RESULT_OK comes with an Intent.
            if (result.data!!.hasExtra("extra_result_id")) {
                _walletSelected.uuid = result.data?.extras?.getString("extra_result_id").toString()
                _walletSelected.name = result.data?.extras?.getString("extra_result_name").toString()
                binding.textViewNameWallet.text = _walletSelected.name
            }
        }
    }

    /**
     * CHECK DATA
     */

    private fun checkData(type: String="") {
        if (_tenantSelected.uuid == "0") {
            showSnackBar(getString(R.string.select_tenant))
        } else if (_unitSelected.uuid == "0") {
            showSnackBar(getString(R.string.select_unit))
        } else if (_priceSelected.value == 0) {
            showSnackBar(getString(R.string.select_price))
        } else {
            val valuePayment = binding.textViewTotalPayment.text.toString().replace(".", "")
            // The total is read back from its formatted text with separators removed and parsed as
            // Int.
            if (valuePayment.toInt() < 0) {
                showSnackBar(getString(R.string.err_msg_payment_min))
            } else {
                if (binding.radioCicil.isChecked) {
                    if (binding.textInputEditTextDp.text.toString() == "") {
                        showSnackBar(getString(R.string.err_msg_dp_empty))
                    } else {
                        val remainingDebt = binding.textViewTenantDebit.text.toString().replace(".", "")
                        // A remaining debt below 1 means the DP covers the whole total. For
                        // example, a total of 1040000 with a DP of 1040000 gives 0 and is
                        // rejected, so the cicil path always leaves some debt.
                        if (remainingDebt.toInt() < 1) {
                            showSnackBar(getString(R.string.err_msg_dp_over))
                        } else {
                            if (type == "invoice") {
                                generateInvoice()
                            } else {
                                if (_walletSelected.uuid == "0") {
                                    showSnackBar(getString(R.string.select_wallet))
                                } else {
                                    showBottomConfirm()
                                }
                            }
                        }
                    }
                } else {
                    if (type == "invoice") {
                        generateInvoice()
                    } else {
                        if (_walletSelected.uuid == "0") {
                            showSnackBar(getString(R.string.select_wallet))
                        } else {
                            showBottomConfirm()
                        }
                    }
                }
            }
        }

    }

    /**
     * Shows a summary of the extension and asks how to send proof of payment. reportType stays
     * empty unless a radio is chosen, and save receives whatever it holds when OK is tapped.
     */
    private fun showBottomConfirm() {
        var reportType = ""
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_chekin_confirm)

        val okButton = dialog.findViewById<TextView>(R.id.textViewOk)
        val message = dialog.findViewById<TextView>(R.id.textViewMessage)
        val info1 = dialog.findViewById<TextView>(R.id.textViewInfoReport)

        val radioGroupInfo = dialog.findViewById<RadioGroup>(R.id.radioGroupReport)
        val radioWa = dialog.findViewById<RadioButton>(R.id.radioWa)
        val radioSms = dialog.findViewById<RadioButton>(R.id.radioSms)

        // The radio ids map to the report types "image", "sms" and "wa", which sendReport switches
        // on.
        radioGroupInfo?.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.radioImage) {
                reportType = "image"
            } else if (checkedId == R.id.radioSms) {
                reportType = "sms"
            } else if (checkedId == R.id.radioWa) {
                reportType = "wa"
            }
        }

        // The summary is built from the displayed tenant, unit, current and new end dates, amount
        // collected and wallet name, so it shows exactly what showData last computed.
        val textInfo = "Perpanjang penyewa ${binding.textViewNameTenant.text} unit ${binding.textViewNameUnit.text}" +
                "\nDari ${binding.textViewLimitOutDate.text} hingga ${binding.textViewDateOut.text}" +
                "\nSimpan Dana ${binding.textViewMoney.text}" +
                " Ke- ${binding.textViewNameWallet.text}?"
        message?.text = textInfo
        info1?.text = "Bukti Pembayaran"
        radioWa?.text = getString(R.string.whatsapp_tenant, _tenantSelected.numberPhone)
        radioSms?.text = getString(R.string.sms_tenant, _tenantSelected.numberPhone)

        okButton?.setOnClickListener {
            dialog.dismiss()
            save(reportType)
        }
        dialog.show()
    }

    /**
     * Posts the extension as form parameters built from the selection and the displayed figures.
     * On success it sends the optional report and closes the screen; on failure it reports the
     * error. The progress dialog stays up until one of the callbacks dismisses it.
     */
    private fun save(reportType: String) {
        _progressDialog.show()
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.get(Calendar.SECOND)

        val dateCreateAt = generateDateCreateAt()
        val params = RequestParams()
        params.put("kost_id", _unitSelected.kostId)
        params.put("tenant_id", _tenantSelected.uuid)
        params.put("unit_id", _unitSelected.uuid)
        params.put("wallet_id", _walletSelected.uuid)
        params.put("created_at", dateCreateAt)
        // Both dates are converted for saving and given the current time of day from the Int
        // calendar fields. date_extend uses the current limit date and limit_out uses the computed
        // new end date.
        params.put("date_extend", "${dateToSave(binding.textViewLimitOutDate.text.toString())} $hour:$minute:$second")
        params.put("limit_out", "${dateToSave(binding.textViewDateOut.text.toString())} $hour:$minute:$second")
        params.put("additional_cost", binding.textInputEditTextExtraPrice.text.toString().replace(".", ""))
        params.put("note_additional_cost", binding.textInputEditTextNoteExtraPrice.text.toString())

        // Base price = quantity × price, without extra cost or discount. It appears in the
        // cash-flow and debt notes alongside the extra and discount texts.
        val valuePrice = binding.editTextQuantity.text.toString().ifEmpty { "0" }.toInt() * _priceSelected.value
        val priceFormat = currencyFormatterStringViewZero(valuePrice.toString())
        var message = ""
        // Lunas sends method_payment "1" with the full amount as cash and no debt. Cicil sends
        // "0", the DP as cash and the remaining debt with its own note. If neither is checked, no
        // payment fields are added and the note stays empty.
        if (binding.radioLunas.isChecked) {
            params.put("method_payment", "1")
            params.put("nominal_cash", binding.textViewMoney.text.toString().replace(".", ""))
            message = "Pembayaran lunas perpanjang unit ${_unitSelected.name} oleh ${_tenantSelected.name}, durasi ${binding.editTextQuantity.text} ${_priceSelected.duration} (${binding.textViewLimitOutDate.text} sampai ${binding.textViewDateOut.text}) $priceFormat"
            // The extra cost and discount are added to the note only when their fields, without
            // separators, are non-empty.
            if (binding.textInputEditTextExtraPrice.text.toString().replace(".", "") != "") {
                message += " + Biaya Tambahan ${binding.textInputEditTextExtraPrice.text}"
            }
            if (binding.textInputEditTextDiscount.text.toString().replace(".", "") != "") {
                message += " - Diskon ${binding.textInputEditTextDiscount.text}"
            }
            params.put("note_cash_flow", message)
            params.put("nominal_debt", "0")
            params.put("note_debt", "-")
        } else if (binding.radioCicil.isChecked) {
            params.put("method_payment", "0")
            params.put("nominal_cash", binding.textViewMoney.text.toString().replace(".", ""))
            message = "Pembayaran uang muka/dp perpanjang unit ${_unitSelected.name} oleh ${_tenantSelected.name}, durasi ${binding.editTextQuantity.text} ${_priceSelected.duration} (${binding.textViewLimitOutDate.text} sampai ${binding.textViewDateOut.text}) "
            if (binding.textInputEditTextExtraPrice.text.toString().replace(".", "") != "") {
                message += " + Biaya Tambahan ${binding.textInputEditTextExtraPrice.text}"
            }
            if (binding.textInputEditTextDiscount.text.toString().replace(".", "") != "") {
                message += " - Diskon ${binding.textInputEditTextDiscount.text}"
            }
            message += "\nSisa tagihan ${binding.textViewTenantDebit.text}"
            params.put("note_cash_flow", message)
            params.put("nominal_debt", binding.textViewTenantDebit.text.toString().replace(".", ""))
            var messageDebt = "Hutang perpanjang unit ${_unitSelected.name} durasi ${binding.editTextQuantity.text} ${_priceSelected.duration} (${binding.textViewLimitOutDate.text} sampai ${binding.textViewDateOut.text}) $priceFormat"
            if (binding.textInputEditTextExtraPrice.text.toString().replace(".", "") != "") {
                messageDebt += " + Biaya Tambahan ${binding.textInputEditTextExtraPrice.text}"
            }
            if (binding.textInputEditTextDiscount.text.toString().replace(".", "") != "") {
                messageDebt += " - Diskon ${binding.textInputEditTextDiscount.text}"
            }
            messageDebt += "\nDp ${binding.textInputEditTextDp.text}"
            params.put("note_debt", messageDebt)
        }

        // Built before the request so the success callback can pass the same amount, kost name,
        // timestamp and note to the bill screen.
        val billEntity = BillEntity(
            total = binding.textViewMoney.text.toString(),
            name = kostName,
            date = dateCreateAt,
            note = message
        )

        Log.d(TAG, params.toString())
        val client = AsyncHttpClient()
        // An isOwner value of "0" selects the employee endpoint; any other value selects the owner
        // endpoint. Both send the owner's token as the Authorization header.
        val strUrl = if (_owner.isOwner == "0") {
            "https://api.rental.example/api/Tenant/extend_employee"
        } else {
            "https://api.rental.example/api/Tenant/extend"
        }
        client.addHeader("Authorization", _owner.token)
        client.post(strUrl, params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<Header>,
                responseBody: ByteArray
            ) {
                try {
                    // The body is parsed as a ResponseModel inside try, so malformed JSON ends in
                    // the generic error snackbar instead of a crash.
                    val responseStr = String(responseBody)
                    Log.d(TAG, responseStr)
                    val gson = Gson()
                    val responseModel = gson.fromJson(responseStr, ResponseModel::class.java)

                    _progressDialog.dismiss()
                    if (responseModel.status) {
                        Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                        // The report is sent before finish(), so the SMS, WhatsApp or bill screen
                        // opens while this activity closes.
                        sendReport(reportType, message, billEntity)
                        finish()
                    } else {
                        // A limit message carries kost data, so the limit sheet opens with its
                        // default expired text rather than a custom message.
                        if (responseModel.message == getString(R.string.respon_message_limit)) {
                            val data = gson.fromJson(responseModel.data, KostResponse::class.java)
                            val kostEntity = KostEntity(
                                name = data.name,
                                ownerName = data.ownerName,
                                usageLimit = data.usageLimit,
                                cost = data.cost,
                                limitDay = data.limitDay
                            )
                            showInfoLimit(kostEntity)
                        } else if (responseModel.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                            _ownerPreference.logOut()
                            val intentLogin = Intent(applicationContext, LoginActivity::class.java)
                            intentLogin.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intentLogin)
                        } else {
                            showSnackBar(responseModel.message)
                        }
                    }
                } catch (e : java.lang.Exception) {
                    _progressDialog.dismiss()
                    Log.e(TAG, e.message.toString())
                    showSnackBar(getString(R.string.message_error_code_300))
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                // Network or HTTP failures show a long snackbar whose action opens a WhatsApp
                // message to the customer-service number.
                _progressDialog.dismiss()
                val err = "Gagal Perpanjang Penyewa"
                Log.e(TAG, "$statusCode$error")
                Snackbar.make(binding.root, err, Snackbar.LENGTH_LONG)
                    .setAction("Hub CS") {
                        MyUtil.sendWhatsApp(it.context, getString(R.string.number_cs), "Hai Costumer Service Juragan Kost, saya tidak bisa melakukan proses Check-In Penyewa")
                    }.show()
            }

        })
    }

    /**
     * Sends the saved note to the tenant by the chosen channel. Any reportType other than "sms",
     * "wa" or "image", including the empty default, sends nothing.
     */
    private fun sendReport(reportType: String, message: String, billEntity: BillEntity) {
        val fullMessage = "Assalamualaikum...\nSelamat Pagi, Siang, Sore atau Malam...\n\nInfo Laporan, \n$message"
        when(reportType) {
            "sms" -> {
                val smsIntent = Intent(Intent.ACTION_VIEW)
                smsIntent.data = Uri.parse("smsto:${_tenantSelected.numberPhone}")
                smsIntent.putExtra("sms_body", fullMessage)
                // The SMS intent is started only if some app can handle it, which avoids an
                // ActivityNotFoundException.
                if (smsIntent.resolveActivity(applicationContext.packageManager) != null) {
                    startActivity(smsIntent)
                }
            }
            "wa" -> {
                MyUtil.sendWhatsApp(applicationContext, _tenantSelected.numberPhone, fullMessage)
            }
            "image" -> {
                val intentBill = Intent(applicationContext, BillActivity::class.java)
                val bundleBillOut = Bundle()
                // The bill is passed as a parcelable inside a bundle stored under the same
                // "extra_bill" key.
                bundleBillOut.putParcelable("extra_bill", billEntity)
                intentBill.putExtra("extra_bill", bundleBillOut)
                startActivity(intentBill)
            }
        }
    }

    /**
     * GLOBAL USE
     */

    private fun showInfoLimit(kostEntity: KostEntity, message : String = "") {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_limit_online)

        val title = dialog.findViewById<TextView>(R.id.textViewTitle)
        val button = dialog.findViewById<TextView>(R.id.textViewOk)
        val description = dialog.findViewById<TextView>(R.id.textViewMessage)
        val layoutBank = dialog.findViewById<LinearLayout>(R.id.layoutBank)
        val layoutOvo = dialog.findViewById<LinearLayout>(R.id.layoutOvo)
        val layoutGoPay = dialog.findViewById<LinearLayout>(R.id.layoutGopay)

        // Each payment-method row copies its account string from resources to the clipboard.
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
        val limitMessage = "Hai Juragan ${kostEntity.ownerName}... layanan pengelolaan kost ${kostEntity.name} telah berakhir tanggal ${dateToDisplayLimitFromApi(kostEntity.usageLimit)}\n" +
                "Silahkan lakukan perpanjang dengan berkontribusi minimal ${currencyFormatterStringViewZero(kostEntity.cost)}/Bulan melalui"
        description?.text = if (message == "") {
            limitMessage
        } else {
            message
        }
        button?.text = getString(R.string.extend)
        // The extend button closes the sheet and opens a WhatsApp message to customer service
        // about the cost, owner name and kost name.
        button?.setOnClickListener {
            dialog.dismiss()
            MyUtil.sendWhatsApp(it.context, getString(R.string.number_cs),
                "Saya ingin perpanjang layanan pengelolaan kost dan telah berkontribusi minimal ${currencyFormatterStringViewZero(kostEntity.cost)}/Bulan" +
                        " ke Nomor Rekening 0000000000 Bank Syariah Indonesia... atau ke Ovo/Gopay ke +6280000000000 \n" +
                        "${kostEntity.ownerName}-${kostEntity.name}")
        }
        dialog.show()
    }

    /**
     * INVOICE
     */

    private fun generateInvoice() {
        val dateCreateAt = generateDateCreateAt()

        val valuePrice = binding.editTextQuantity.text.toString().ifEmpty { "0" }.toInt() * _priceSelected.value
        val priceFormat = currencyFormatterStringViewZero(valuePrice.toString())
        var message = ""
        if (binding.radioLunas.isChecked) {
            message = "Invoice Penagihan untuk Pembayaran lunas perpanjang unit ${_unitSelected.name} oleh ${_tenantSelected.name}, durasi ${binding.editTextQuantity.text} ${_priceSelected.duration} (${binding.textViewLimitOutDate.text} sampai ${binding.textViewDateOut.text}) $priceFormat"
            if (binding.textInputEditTextExtraPrice.text.toString().replace(".", "") != "") {
                message += " + Biaya Tambahan ${binding.textInputEditTextExtraPrice.text}"
            }
            if (binding.textInputEditTextDiscount.text.toString().replace(".", "") != "") {
                message += " - Diskon ${binding.textInputEditTextDiscount.text}"
            }
        } else if (binding.radioCicil.isChecked) {
            message = "Invoice Penagihan untuk Pembayaran uang muka/dp perpanjang unit ${_unitSelected.name} oleh ${_tenantSelected.name}, durasi ${binding.editTextQuantity.text} ${_priceSelected.duration} (${binding.textViewLimitOutDate.text} sampai ${binding.textViewDateOut.text}) "
            if (binding.textInputEditTextExtraPrice.text.toString().replace(".", "") != "") {
                message += " + Biaya Tambahan ${binding.textInputEditTextExtraPrice.text}"
            }
            if (binding.textInputEditTextDiscount.text.toString().replace(".", "") != "") {
                message += " - Diskon ${binding.textInputEditTextDiscount.text}"
            }
            message += "\nSisa tagihan ${binding.textViewTenantDebit.text}"
        }

        val invoiceEntity = InvoiceEntity(
            total = binding.textViewMoney.text.toString(),
            kostName = kostName,
            date = dateCreateAt,
            data = message
        )

        val intentInvoice = Intent(applicationContext, InvoiceActivity::class.java)
        val bundleInvoice = Bundle()
        // The invoice is passed as a parcelable inside a bundle, both stored under the key
        // "extra_invoice".
        bundleInvoice.putParcelable("extra_invoice", invoiceEntity)
        intentInvoice.putExtra("extra_invoice", bundleInvoice)
        startActivity(intentInvoice)
    }

    /**
     * MESSAGE ERROR
     */

    private fun showSnackBar(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing the binding lets the view hierarchy be collected after destruction. The
        // binding getter fails if anything reaches it later.
        _binding = null
    }

    /**
     * EXTRA_UNIT and EXTRA_TENANT name both the outer bundle extra and the parcelable inside it.
     * EXTRA_KOST_NAME is read from inside the unit bundle.
     */
    companion object {
        const val TAG = "extend"
        const val EXTRA_TENANT = "extra_tenant"
        const val EXTRA_UNIT = "extra_unit"
        const val EXTRA_KOST_NAME = "extraKostName"
    }
}
