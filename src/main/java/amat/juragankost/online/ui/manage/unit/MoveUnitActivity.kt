/*
 * Moves a tenant from one rental unit to another. The screen takes the source unit and the tenant
 * from intent bundles and lets the user pick a destination unit and a wallet from bottom sheets.
 * It then collects the move type (free, upgrade or downgrade), the payment method and the amounts,
 * checks them and posts the move to the server. Selections live in the underscore fields, which
 * start as placeholder entities whose uuid is "0", and checkData treats "0" as "nothing chosen".
 * The radio listeners and text watchers keep the amount fields formatted and call showData to
 * recompute the displayed amount and remaining debt. save then reads those displayed texts back
 * into the request parameters.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityMoveUnitBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.PriceEntity
import amat.juragankost.online.data.TenantManageEntity
import amat.juragankost.online.data.UnitEntity
import amat.juragankost.online.data.WalletEntity
import amat.juragankost.online.data.response.ListUnitResponse
import amat.juragankost.online.data.response.ListWalletResponse
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.data.response.TenantResponse
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory
import amat.juragankost.online.utils.calculateDate
import amat.juragankost.online.utils.currencyFormatterString
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.dateToDisplayFromApi
import amat.juragankost.online.utils.dateToDisplayIn
import amat.juragankost.online.utils.dateToSave

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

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

import java.util.ArrayList
import java.util.Calendar

import kotlin.math.abs

/**
 * Activity that owns all selection state for one move; the bottom sheets and watchers write into
 * its fields, and checkData and save read them back.
 */
class MoveUnitActivity : AppCompatActivity() {
    companion object {
        /**
         * Each extra is a Bundle stored under this key, and inside that bundle the parcelable is
         * stored again under the same key, as onCreate reads it.
         */
        const val EXTRA_TENANT = "extra_tenant"
        const val EXTRA_UNIT = "extra_unit"
        const val TAG = "moveUnit"
    }

    /**
     * Set in onCreate and cleared in onDestroy; the binding getter throws if a callback touches
     * views after that.
     */
    private var _binding: ActivityMoveUnitBinding? = null
    private val binding get() = _binding!!
    private lateinit var _ownerPreference: OwnerPreference
    /**
     * Source unit; its kostId limits the destination list and is sent as kost_id.
     */
    private lateinit var _unitFromSelected: UnitEntity
    /**
     * Mutated in place by the unit adapter callback rather than replaced, so the placeholder
     * object becomes the real selection.
     */
    internal lateinit var _unitToSelected: UnitEntity
    private lateinit var _tenantSelected: TenantManageEntity
    private lateinit var _priceSelected: PriceEntity
    /**
     * Reset to the placeholder whenever the move status changes, so a wallet picked for one move
     * type is not carried into another.
     */
    internal lateinit var _walletSelected: WalletEntity
    private lateinit var _viewModel: MoveUnitViewModel
    private lateinit var _owner: OwnerEntity
    /**
     * Non-cancelable loading dialog shown from save until the HTTP callback dismisses it.
     */
    private lateinit var _progressDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityMoveUnitBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _viewModel = ViewModelProvider(this, ViewModelFactory.instance).get(MoveUnitViewModel::class.java)

        // Not cancelable, so the user cannot dismiss the loading view and edit the form while a
        // save request is in flight.
        val builder = AlertDialog.Builder(this).apply {
            setCancelable(false)
            setView(R.layout.layout_loading_dialog)
        }
        _progressDialog = builder.create()

        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()

        // Placeholder entities with uuid "0"; checkData rejects the form while any required one
        // still has that uuid.
        _unitFromSelected = UnitEntity("0", getString(R.string.select_unit))
        _unitToSelected = UnitEntity("0", getString(R.string.select_unit))
        _tenantSelected = TenantManageEntity("0", getString(R.string.select_tenant))
        _priceSelected = PriceEntity(0)
        _walletSelected = WalletEntity(uuid = "0", name = getString(R.string.select_wallet), balance = "0")

        // The !! throws if the outer bundle is present but lacks the parcelable; without a bundle
        // the placeholder stays and checkData will stop the save.
        val bundleUnit = intent.getBundleExtra(EXTRA_UNIT)
        if (bundleUnit != null) {
            _unitFromSelected = bundleUnit.getParcelable(EXTRA_UNIT)!!
            // The monthly price of the source unit becomes the selected price whenever a unit is
            // passed in.
            _priceSelected.duration = getString(R.string.perbulan)
            _priceSelected.value = _unitFromSelected.priceMonth
        }
        val bundleTenant = intent.getBundleExtra(EXTRA_TENANT)
        if (bundleTenant != null) {
            _tenantSelected = bundleTenant.getParcelable(EXTRA_TENANT)!!
        }

        binding.textViewNameTenant.text = _tenantSelected.name
        binding.textViewNameWallet.text = _walletSelected.name
        binding.textViewNameUnitFrom.text = "${_unitFromSelected.name} - ${_unitFromSelected.unitTypeName}"
        binding.textViewLimitOutDate.text = dateToDisplayFromApi(_unitFromSelected.limitOut)
        binding.textViewNameUnitTo.text = "${_unitToSelected.name} - ${_unitToSelected.unitTypeName}"
        // calculateDate gives a signed day count. 0 shows the last-day text in the out colour; 1
        // to 3 shows remaining days in the warning colour; a negative value shows overdue days
        // using abs, so -2 becomes "Lewat 2 Hari"; anything above 3 shows remaining days in the
        // normal title colour.
        val day = calculateDate(_unitFromSelected.limitOut)
        if (day == 0) {
            binding.textViewLimitOutDay.text = getString(R.string.last_day)
            binding.textViewLimitOutDay.setTextColor(ContextCompat.getColor(this, R.color.colorOut))
        } else if (day >= 1 && day <= 3) {
            binding.textViewLimitOutDay.text = "Sisa $day Hari"
            binding.textViewLimitOutDay.setTextColor(ContextCompat.getColor(this, R.color.colorPerbaikan))
        } else if (day < 0) {
            binding.textViewLimitOutDay.text = "Lewat ${abs(day)} Hari"
            binding.textViewLimitOutDay.setTextColor(ContextCompat.getColor(this, R.color.colorOut))
        } else {
            binding.textViewLimitOutDay.text = "Sisa $day Hari"
            binding.textViewLimitOutDay.setTextColor(ContextCompat.getColor(this, R.color.colortittlelist))
        }

        // Calendar.MONTH is zero-based, hence the +1 (index 2 becomes 3). save later converts this
        // same displayed text with dateToSave, so both must agree on the format.
        val mCalendar = Calendar.getInstance()
        val y = mCalendar.get(Calendar.YEAR)
        val m = mCalendar.get(Calendar.MONTH) + 1
        val d = mCalendar.get(Calendar.DAY_OF_MONTH)
        binding.textViewDateOut.text = dateToDisplayIn("$d/$m/$y")


        // Choosing ready hides the to-do note and clears it, so note_todo is sent empty; cleaning
        // and fixing show the note field.
        binding.radioGroupStatusAfter.setOnCheckedChangeListener { radioGroup, i ->
            when(i) {
                R.id.radio_ready -> {
                    binding.layoutTextInputNoteTodo.visibility = View.GONE
                    binding.textInputEditTextNoteTodo.setText("")
                }
                R.id.radio_cleaning -> {
                    binding.layoutTextInputNoteTodo.visibility = View.VISIBLE
                }
                R.id.radio_fixing -> {
                    binding.layoutTextInputNoteTodo.visibility = View.VISIBLE
                }
            }
        }
        // Any change of move type resets the payment section. It clears the method group and
        // checks lunas, which fires the method listener and clears the DP. It also empties the
        // nominal and resets the wallet, so values typed for the previous type are never
        // submitted.
        binding.radioGroupStatusMove.setOnCheckedChangeListener { radioGroup, i ->
            binding.radioGroupMethodPayment.clearCheck()
            binding.radioLunas.isChecked = true
            binding.textInputEditTextNominal.setText("")
            _walletSelected = WalletEntity(uuid = "0", name = getString(R.string.select_wallet), balance = "0")
            binding.textViewNameWallet.text = _walletSelected.name

            when(i){
                // Free move: the payment section is hidden, and save sends a zero nominal with "-"
                // for the payment fields.
                R.id.radio_free -> {
                    binding.linearLayoutPayment.visibility = View.GONE
                }
                R.id.radio_upgrade -> {
                    binding.linearLayoutPayment.visibility = View.VISIBLE
                    binding.textInputLayoutEditTextNominal.hint = "Nominal Selisih Biaya Penyewaan"
                    binding.linearLayoutMethodPayment.visibility = View.VISIBLE
                    binding.textViewSubInfoMoney.text = getString(R.string.subtitle_save_wallet)
                }
                // Downgrade hides the method choice; lunas stays checked from the reset above, so
                // showData shows the whole nominal as the refund amount.
                R.id.radio_downgrade -> {
                    binding.linearLayoutPayment.visibility = View.VISIBLE
                    binding.textInputLayoutEditTextNominal.hint = "Nominal Pengembalian Dana"
                    binding.linearLayoutMethodPayment.visibility = View.GONE
                    binding.textViewSubInfoMoney.text = getString(R.string.subtitle_return_wallet)
                }
            }
        }
        // Reformats the typed amount as currency while keeping the cursor at the end
        binding.textInputEditTextNominal.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // The watcher removes itself before setText so its own edit does not re-enter
            // afterTextChanged, then re-adds itself. Dots are stripped first so an already
            // formatted value is reformatted from raw digits. The cursor is moved to the end after
            // the text grows. showData runs even for empty input, so the displayed amount falls
            // back to zero.
            override fun afterTextChanged(p0: Editable?) {
                if (p0.toString().isNotEmpty()){
                    binding.textInputEditTextNominal.removeTextChangedListener(this)
                    val moneyString = p0.toString().trim().replace(".", "")
                    binding.textInputEditTextNominal.setText(moneyString.currencyFormatterString())
                    binding.textInputEditTextNominal.setSelection(binding.textInputEditTextNominal.text.toString().length)
                    binding.textInputEditTextNominal.addTextChangedListener(this)
                }
                showData()
            }
        })
        // Switching between lunas and cicil always clears the DP, so a down payment from an
        // earlier choice does not survive the switch.
        binding.radioGroupMethodPayment.setOnCheckedChangeListener { radioGroup, i ->
            when(i){
                R.id.radio_lunas -> {
                    binding.layoutCicil.visibility = View.GONE
                    binding.textInputEditTextDp.setText("")
                }
                R.id.radio_cicil -> {
                    binding.textInputEditTextDp.setText("")
                    binding.layoutCicil.visibility = View.VISIBLE
                }
            }
        }
        // Same self-removing reformat as the nominal watcher, applied to the down-payment field.
        binding.textInputEditTextDp.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                if (p0.toString().isNotEmpty()){
                    binding.textInputEditTextDp.removeTextChangedListener(this)
                    val moneyString = p0.toString().trim().replace(".", "")
                    binding.textInputEditTextDp.setText(moneyString.currencyFormatterString())
                    binding.textInputEditTextDp.setSelection(binding.textInputEditTextDp.text.toString().length)
                    binding.textInputEditTextDp.addTextChangedListener(this)
                }
                showData()
            }
        })

        // The destination list is loaded for the source unit's kost, so only units of the same
        // kost can be chosen.
        binding.layoutSelectUnitTo.setOnClickListener {
            showBottomSheetDialogUnitTo(_unitFromSelected.kostId)
        }
        binding.imageViewBack.setOnClickListener {
            finish()
        }
        binding.layoutSelectWallet.setOnClickListener {
            showBottomSheetDialogWallet()
        }
        binding.buttonSave.setOnClickListener {
            checkData()
        }
        // Runs after every listener is wired, so the tenant request starts with the form fully set
        // up.
        initData()

    }

    /**
     * Passes the owner and tenant id to the view model before calling get, then observes the
     * result. On success it parses a TenantResponse and copies its debt onto the selected tenant.
     * A parse error or a failed status hides the form and shows the message instead.
     */
    private fun initData() {
        Log.d("extend", "init")

        _viewModel.setOwner(_owner)
        _viewModel.setIdTenant(_tenantSelected.uuid)
        _viewModel.get()
        _viewModel.responseModel.observe(this, { respon ->
            Log.d(TAG, "respon $respon")
            if (respon.status) {
                try {
                    val dataResponModel = Gson().fromJson<TenantResponse>(
                        respon.data, TenantResponse::class.java,
                    )
                    _tenantSelected.debt = dataResponModel.debt
                } catch (e: Exception) {
                    Log.e(TAG, e.message.toString())
                    binding.layoutContent.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = getString(R.string.message_error_code_300)
                    Toast.makeText(
                        applicationContext, getString(R.string.message_error_code_300),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                binding.layoutContent.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = respon.message
                Toast.makeText(applicationContext, respon.message, Toast.LENGTH_LONG).show()
                // When the server's message equals the login-again string, the stored owner is
                // cleared and the app restarts at the login screen.
                if (respon.message == getString(R.string.respon_message_login_again)) {
                    _ownerPreference.logOut()
                    val i = Intent(applicationContext, LoginActivity::class.java)
                    // CLEAR_TASK together with NEW_TASK empties the back stack, so Back cannot
                    // return to this screen after logout.
                    i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(i)
                }
            }
        })
        // While loading, both the form and the message are hidden behind the progress bar.
        _viewModel.isLoading.observe(this, { isLoading ->
            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            binding.message.visibility = if (isLoading) View.GONE else View.VISIBLE
            binding.layoutContent.visibility = if (isLoading) View.GONE else View.VISIBLE
        })
    }

    /**
     * Recomputes the payable amount from the two text fields, which must hold only digits once
     * dots are removed. With lunas, the amount equals the nominal: "1.500.000" gives 1500000. With
     * cicil, the amount is the DP, and the remaining debt is nominal minus DP: DP "500.000" leaves
     * 1000000. If neither radio is checked, the amount is 0. The debt text is only updated in the
     * cicil branch.
     */
    internal fun showData() {
        var tempDp = "0".toBigInteger()
        var moneyTransferAsBigInteger = "0".toBigInteger()
        if (binding.textInputEditTextNominal.text != null &&
            binding.textInputEditTextNominal.text?.isEmpty() != true) {
            moneyTransferAsBigInteger = binding.textInputEditTextNominal.text.toString().trim().replace(".", "").toBigInteger()
        }
        if (binding.radioLunas.isChecked){
            tempDp = moneyTransferAsBigInteger
        } else {
            if (binding.radioCicil.isChecked) {
                tempDp = if (binding.textInputEditTextDp.text != null &&
                    binding.textInputEditTextDp.text?.isEmpty() != true) {
                    binding.textInputEditTextDp.text.toString().replace(".", "").toBigInteger()
                } else {
                    "0".toBigInteger()
                }
                val remainingPayment = moneyTransferAsBigInteger.minus(tempDp)
                // This debt text is read back by checkData and save, so it acts as the stored
                // value of the remaining debt, not just a label.
                binding.textViewTenantDebit.text = remainingPayment.toString().currencyFormatterStringViewZero()
            }
        }
        val result = tempDp
        binding.textViewMoney.text = result.toString().currencyFormatterStringViewZero()
    }

    /**
     * The destination-unit sheet gets its UnitViewModel from the activity's provider, so every
     * opening reuses the same instance. Old observers are removed before new ones are attached, so
     * earlier dialogs' views stop receiving updates. LiveData replays the latest value on observe,
     * so starting getData before observing still reaches this dialog.
     */
    private fun showBottomSheetDialogUnitTo(kostUuid: String) {
        val dialog = BottomSheetDialog(this@MoveUnitActivity)
        dialog.setContentView(R.layout.bottom_sheet_select_unit)
        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = dialog.findViewById<ProgressBar>(R.id.progressBar)
        val message = dialog.findViewById<TextView>(R.id.message)
        val viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(UnitViewModel::class.java)
        viewModel.setIdKost(kostUuid)
        viewModel.setToken(_owner.token)
        viewModel.getData()
        // Picking a unit closes the sheet and copies its identity and prices into _unitToSelected,
        // then refreshes the destination label.
        val adapter = UnitAdapter( {
            dialog.dismiss()
            _unitToSelected.uuid = it.uuid
            _unitToSelected.name = it.name
            _unitToSelected.unitTypeName = it.unitTypeName
            _unitToSelected.priceMonth = it.priceMonth
            _unitToSelected.priceGuarantee = it.priceGuarantee
            binding.textViewNameUnitTo.text = "${_unitToSelected.name} - ${_unitToSelected.unitTypeName}"
        } )
        val listData: MutableList<UnitEntity> = ArrayList()
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = adapter
        viewModel.responseModel.removeObservers(this)
        viewModel.isLoading.removeObservers(this)
        viewModel.responseModel.observe(this, {
                respon ->
            if (respon.status) {
                try {
                    Log.d("moveUnit", "respon${respon.data}")
                    val dataResponModel = Gson().fromJson<ListUnitResponse>(
                        respon.data, ListUnitResponse::class.java
                    )
                    listData.clear()
                    for (i in dataResponModel.data) {
                        // Prices arrive as strings and are converted with toInt; a non-numeric
                        // price throws and lands in the catch, which shows the error message
                        // instead of the list.
                        val data = UnitEntity(
                            uuid = i.uuid, name = i.name, unitTypeName = i.unitTypeName,
                            priceMonth = i.priceMonth.toInt(), priceGuarantee = i.priceGuarantee.toInt()
                        )
                        listData.add(data)
                    }
                    adapter.setData(listData)
                    recyclerView?.visibility = View.VISIBLE
                    // An empty result keeps the list visible but also shows the empty-data
                    // message.
                    if (listData.size == 0) {
                        message?.visibility = View.VISIBLE
                        message?.text = getString(R.string.message_empty_data_unit)
                    }
                } catch (e: Exception) {
                    message?.visibility = View.VISIBLE
                    message?.text = getString(R.string.message_error_code_300)
                    recyclerView?.visibility = View.GONE
                    Toast.makeText(
                        applicationContext, getString(R.string.message_error_code_300),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                message?.visibility = View.VISIBLE
                message?.text = respon.message
                recyclerView?.visibility = View.GONE
                Toast.makeText(applicationContext, respon.message, Toast.LENGTH_SHORT).show()
            }
        })
        viewModel.isLoading.observe(this, { isLoading ->
            Log.d(TAG, "loading")
            progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
            recyclerView?.visibility = if (isLoading) View.GONE else View.VISIBLE
            message?.visibility = if (isLoading) View.VISIBLE else View.GONE
        })
        dialog.show()
    }

    /**
     * The wallet sheet requests wallets with status "out" for this owner. The add-wallet entry is
     * never shown here; for isOwner "0" it also takes up no space. The observer handling matches
     * the unit sheet: a shared view model, old observers removed, new ones bound to this dialog's
     * views.
     */
    private fun showBottomSheetDialogWallet() {
        val dialog = BottomSheetDialog(this@MoveUnitActivity)
        dialog.setContentView(R.layout.bottom_sheet_select_wallet)
        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = dialog.findViewById<ProgressBar>(R.id.progressBar)
        val message = dialog.findViewById<TextView>(R.id.message)
        val addNewWallet = dialog.findViewById<TextView>(R.id.addNewWallet)
        addNewWallet?.visibility = View.INVISIBLE
        if (_owner.isOwner == "0") {
            addNewWallet?.visibility = View.GONE
        }
        val viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(WalletViewModel::class.java)
        viewModel.setOwner(_owner)
        viewModel.setStatus("out")
        viewModel.getData()
        // Stores the picked wallet's balance along with its id and name; the label shows the name
        // and the formatted balance on two lines, and checkData compares that balance against a
        // refund.
        val adapter = WalletAdapter( {
            dialog.dismiss()
            _walletSelected.uuid = it.uuid
            _walletSelected.name = it.name
            _walletSelected.balance = it.balance
            binding.textViewNameWallet.text = "${_walletSelected.name}\n${_walletSelected.balance.currencyFormatterStringViewZero()}"
        } )
        val listData: MutableList<WalletEntity> = ArrayList()
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = adapter
        viewModel.responseModel.removeObservers(this)
        viewModel.isLoading.removeObservers(this)
        viewModel.responseModel.observe(this, {
                respon ->
            if (respon.status) {
                try {
                    Log.d(TAG, "respon${respon.data}")
                    val dataResponModel = Gson().fromJson<ListWalletResponse>(
                        respon.data, ListWalletResponse::class.java,
                    )
                    listData.clear()
                    for (i in dataResponModel.data) {
                        val data = WalletEntity(
                            uuid = i.uuid, name = i.name, note = i.note, balance = i.balance
                        )
                        listData.add(data)
                    }
                    adapter.setData(listData)
                    recyclerView?.visibility = View.VISIBLE
                    if (listData.size == 0) {
                        message?.visibility = View.VISIBLE
                        message?.text = getString(R.string.message_empty_data)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, e.message.toString())
                    message?.visibility = View.VISIBLE
                    message?.text = getString(R.string.message_error_code_300)
                    recyclerView?.visibility = View.GONE
                    Toast.makeText(
                        applicationContext, getString(R.string.message_error_code_300),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                message?.visibility = View.VISIBLE
                message?.text = respon.message
                recyclerView?.visibility = View.GONE
                Toast.makeText(applicationContext, respon.message, Toast.LENGTH_SHORT).show()
            }
        })
        viewModel.isLoading.observe(this, { isLoading ->
            Log.d(TAG, "loading")
            progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
            recyclerView?.visibility = if (isLoading) View.GONE else View.VISIBLE
            message?.visibility = if (isLoading) View.VISIBLE else View.GONE
        })
        dialog.show()
    }

    /**
     * Checks run in a fixed order, and the first failure shows a snackbar and stops. A free move
     * needs only the tenant and both units. Upgrade also needs a nominal, a DP check under cicil
     * and a wallet. Downgrade also needs a nominal, a wallet and enough balance. The confirmation
     * sheet opens only after every check passes.
     */
    private fun checkData() {
        if (_tenantSelected.uuid == "0") {
            showSnackBar(getString(R.string.select_tenant))
            return
        }
        if (_unitFromSelected.uuid == "0") {
            showSnackBar(getString(R.string.select_unit))
            return
        }
        if (_unitToSelected.uuid == "0") {
            showSnackBar(getString(R.string.select_unit_to))
            return
        }
        if (binding.radioUpgrade.isChecked) {
            if (binding.textInputEditTextNominal.text.toString().replace(".", "") == "") {
                showSnackBar("Masukkan Nominal Selisih Biaya Penyewaan")
                return
            }
            if (binding.radioCicil.isChecked) {
                if (binding.textInputEditTextDp.text.toString() == "") {
                    showSnackBar(getString(R.string.err_msg_dp_empty))
                    return
                }
                // The remaining debt is parsed back from its display text and must be at least 1.
                // Nominal 1.000.000 with DP 1.000.000 leaves 0 and is rejected, so a full payment
                // has to be entered as lunas.
                if (binding.textViewTenantDebit.text.toString().replace(".","").toInt() < 1){
                    showSnackBar(getString(R.string.err_msg_dp_over))
                    return
                }
            }
            if (_walletSelected.uuid == "0") {
                showSnackBar(getString(R.string.select_wallet))
                return
            }
        } else if (binding.radioDowngrade.isChecked){
            if (binding.textInputEditTextNominal.text.toString().replace(".", "") == "") {
                showSnackBar("Masukkan Nominal Pengembalian Dana")
                return
            }
            if (_walletSelected.uuid == "0") {
                showSnackBar(getString(R.string.select_wallet))
                return
            }
            // The refund shown in textViewMoney equals the nominal, since lunas is checked. It
            // must not exceed the wallet balance: a balance of 300000 against a refund of 500000
            // is rejected.
            if (_walletSelected.balance.toInt() < binding.textViewMoney.text.toString().replace(".","").toInt()) {
                showSnackBar(getString(R.string.note_balance_not_enough))
                return
            }
        }
        showBottomConfirm()
    }

    /**
     * Builds the question from the displayed tenant and unit labels; save runs only when OK is
     * tapped, and dismissing the sheet sends nothing.
     */
    private fun showBottomConfirm() {
        lateinit var dialog: BottomSheetDialog
        dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_confirm)

        val ok = dialog.findViewById<TextView>(R.id.textViewOk)
        val message = dialog.findViewById<TextView>(R.id.textViewMessage)
        val info = "Pindah penyewa ${binding.textViewNameTenant.text} " +
                "dari Unit ${binding.textViewNameUnitFrom.text} ke Unit ${binding.textViewNameUnitTo.text}?"
        message?.text = info

        ok?.setOnClickListener {
            dialog.dismiss()
            save()
        }
        dialog.show()
    }

    /**
     * Builds the request from the selected ids and the displayed texts, then posts it. created_at
     * joins the displayed date, converted by dateToSave, with the current clock time. The time
     * parts are not zero-padded, so 9 h 5 min 7 s is sent as "9:5:7".
     */
    private fun save() {
        _progressDialog.show()
        val mCalendar = Calendar.getInstance()
        val getHourTransaction = mCalendar[Calendar.HOUR_OF_DAY]
        val getMinuteTransaction = mCalendar[Calendar.MINUTE]
        val getSecondTransaction = mCalendar[Calendar.SECOND]
        val params = RequestParams()
        params.put("tenant_id", _tenantSelected.uuid)
        params.put("unit_id_from", _unitFromSelected.uuid)
        params.put("unit_id_to", _unitToSelected.uuid)
        params.put("wallet_id", _walletSelected.uuid)
        params.put("kost_id", _unitFromSelected.kostId)
        params.put(
            "created_at", dateToSave(binding.textViewDateOut.text.toString()) + " " +
                    "$getHourTransaction:$getMinuteTransaction:$getSecondTransaction"
        )
        // Each after-move status radio maps to a fixed unit_status_id: ready sends "1", cleaning
        // "3" and fixing "4".
        if (binding.radioReady.isChecked){
            params.put("unit_status_id", "1")
        } else if (binding.radioCleaning.isChecked){
            params.put("unit_status_id", "3")
        } else if (binding.radioFixing.isChecked){
            params.put("unit_status_id", "4")
        }
        params.put("note_todo", binding.textInputEditTextNoteTodo.text.toString())
        // Free move sends move_status_id "2", a nominal of "0" and "-" for every payment and debt
        // field.
        if (binding.radioFree.isChecked) {
            params.put("move_status_id", "2")
            params.put("nominal", "0")
            params.put("note_cash_flow", "-")
            params.put("method_payment", "-")
            params.put("note_debt", "-")
            params.put("nominal_debt", "-")
        } else if (binding.radioDowngrade.isChecked) {
            params.put("move_status_id", "1")
            params.put("method_payment", "-")
            params.put("note_debt", "-")
            params.put("nominal_debt", "-")
            params.put("nominal", binding.textViewMoney.text.toString().trim().replace(".", ""))
            val noteCashFlow = "Pengembalian dana ke ${binding.textViewNameTenant.text}, "+
            "Pindah Unit dari ${binding.textViewNameUnitFrom.text} " +
                    "ke Unit ${binding.textViewNameUnitTo.text}"
            params.put("note_cash_flow", noteCashFlow)
        } else if (binding.radioUpgrade.isChecked) {
            params.put("move_status_id", "0")
            params.put("nominal", binding.textViewMoney.text.toString().trim().replace(".", ""))
            if (binding.radioLunas.isChecked) {
                params.put("method_payment", "1")
                params.put("note_debt", "-")
                params.put("nominal_debt", "-")
                val noteCashFlow = "Pembayaran Pindah Unit dari ${binding.textViewNameUnitFrom.text} " +
                        "ke Unit ${binding.textViewNameUnitTo.text}" +
                        " oleh ${binding.textViewNameTenant.text}"
                params.put("note_cash_flow", noteCashFlow)
            } else if (binding.radioCicil.isChecked) {
                params.put("method_payment", "0")
                var noteCashFlow = "Pembayaran uang muka/dp Pindah Unit dari ${binding.textViewNameUnitFrom.text} " +
                        "ke Unit ${binding.textViewNameUnitTo.text}" +
                        " oleh ${binding.textViewNameTenant.text}"
                noteCashFlow += "\nSisa tagihan ${binding.textViewTenantDebit.text}"
                params.put("note_cash_flow", noteCashFlow)
                params.put("nominal_debt", binding.textViewTenantDebit.text.toString().replace(".", ""))
                val noteDebt = "Hutang Pindah Unit dari ${binding.textViewNameUnitFrom.text} " +
                        "ke Unit ${binding.textViewNameUnitTo.text}" +
                        " oleh ${binding.textViewNameTenant.text}"
                params.put(
                    "note_debt", "$noteDebt\nDp ${binding.textInputEditTextDp.text.toString()}"
                )
            }
        }

        val client = AsyncHttpClient()
        // The endpoint path depends on isOwner: "0" uses the employee variant and any other value
        // the owner variant.
        val url = "https://api.rental-service.example/api/" + if (_owner.isOwner == "0") "Tenant/move_employee" else "Tenant/move"
        Log.d(TAG, url)
        Log.d(TAG, params.toString())
        // The stored owner token is sent as the Authorization header as it is, with no scheme
        // prefix added.
        client.addHeader("Authorization", _owner.token)

        client.post(url, params, object : AsyncHttpResponseHandler() {
            // A successful HTTP reply can still carry status false in its body. Only status true
            // closes the screen; the login-again message logs out, any other message shows in a
            // snackbar, and an unparsable body shows the generic error.
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                _progressDialog.dismiss()
                try {
                    val result = String(responseBody)
                    val model = Gson().fromJson(result, ResponseModel::class.java)
                    if (model.status) {
                        finish()
                        Toast.makeText(applicationContext, model.message, Toast.LENGTH_LONG).show()
                    } else {
                        if (model.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(applicationContext, model.message, Toast.LENGTH_LONG)
                                .show()
                            _ownerPreference.logOut()
                            val i = Intent(applicationContext, LoginActivity::class.java)
                            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(i)
                        } else {
                            showSnackBar(model.message)
                        }
                    }
                    Log.d(TAG, result)
                } catch (e: Exception) {
                    Log.e(TAG, e.message.toString())
                    showSnackBar(this@MoveUnitActivity.getString(R.string.message_error_code_300))
                }
            }

            // On network or HTTP failure, the loading dialog is closed and a snackbar offers an
            // action that opens WhatsApp to the support number from resources with a preset
            // message.
            override fun onFailure(
                statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?,
                error: Throwable?
            ) {
                _progressDialog.dismiss()
                Log.e(TAG, "$statusCode$error")
                Snackbar.make(binding.root, "Gagal Check-Out Penyewa", Snackbar.LENGTH_LONG
                ).setAction("Hub CS") {
                    MyUtil.sendWhatsApp(this@MoveUnitActivity, getString(R.string.number_cs),
                        "Hai Costumer Service Rumah Sewa, saya tidak bisa melakukan proses Check-Out Penyewa")
                }.show()
            }
        })
    }

    private fun showSnackBar(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Dropping the binding here releases the views; later callbacks that use binding would throw.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
