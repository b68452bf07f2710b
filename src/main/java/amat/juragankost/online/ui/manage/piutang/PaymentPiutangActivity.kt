/*
 * Records a payment against one tenant debt and sends it to the server, as either a full
 * settlement or an installment. onCreate reads the debt and kost id from the intent, wires the
 * radio group, the amount field, the date picker and the wallet picker, and each of these updates
 * the screen through showData. Pressing save runs checkData, then showBottomConfirm, then save,
 * which posts the payment and, on success, opens BillActivity with a bill built from the displayed
 * values. Amounts are kept as text in the views and parsed back to numbers after every dot is
 * removed.
 */
package amat.juragankost.online.ui.manage.piutang

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityPaymentPiutangBinding
import amat.juragankost.online.data.BillEntity
import amat.juragankost.online.data.DebtEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.WalletEntity
import amat.juragankost.online.data.response.ListWalletResponse
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.manage.bill.BillActivity
import amat.juragankost.online.ui.manage.unit.WalletAdapter
import amat.juragankost.online.ui.manage.unit.WalletViewModel
import amat.juragankost.online.ui.manage.wallet.AddWalletActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory
import amat.juragankost.online.utils.currencyFormatterString
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.dateToDisplayIn
import amat.juragankost.online.utils.dateToSave

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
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

import java.math.BigInteger
import java.util.Calendar
import com.google.gson.JsonElement

class PaymentPiutangActivity : AppCompatActivity() {

    /**
     * Null between onDestroy and the next inflate, so callbacks that can arrive late read _binding
     * with safe calls instead of the casting binding getter.
     */
    private var _binding: ActivityPaymentPiutangBinding? = null
    private lateinit var _owner: OwnerEntity
    private lateinit var _ownerPreference: OwnerPreference
    /**
     * Sent as kost_id with the payment and taken from the EXTRA_KOST_UUID extra.
     */
    private var _kostUUID: String = ""
    private lateinit var _viewModel: DetailPiutangViewModel
    private lateinit var _progressDialog: AlertDialog
    /**
     * The debt being paid, which is read from a Bundle nested under EXTRA whose parcelable also
     * sits under EXTRA; its uuid, tenantId and unitId identify the debt in the request.
     */
    private lateinit var _debtExtra: DebtEntity
    /**
     * Mutated in place by the adapter and the add-wallet result rather than replaced; a uuid of
     * "0" is the unselected marker that checkData rejects.
     */
    internal lateinit var _walletSelected: WalletEntity
    /**
     * Registered as a property initializer so it exists before the activity starts, which the
     * Activity Result API requires; only an OK result that carries extra_result_id changes the
     * selected wallet.
     */
    private val addWalletActivityWithResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.resultCode == RESULT_OK) {
                Log.d(TAG, "OK")
                if (it.data?.hasExtra("extra_result_id")!!) {
                    _walletSelected.uuid = it.data?.extras?.getString("extra_result_id").toString()
                    _walletSelected.name = it.data?.extras?.getString("extra_result_name").toString()
                    binding.textViewNameWallet.text = _walletSelected.name
                }
            }

        }

    /**
     * Casts _binding and so only works between inflate in onCreate and onDestroy.
     */
    internal val binding get() = _binding as ActivityPaymentPiutangBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityPaymentPiutangBinding.inflate(layoutInflater)
        setContentView(binding.root)

        _viewModel = ViewModelProvider(
            this,
            ViewModelFactory.getInstance()
        )[DetailPiutangViewModel::class.java]

        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
        _progressDialog = builder.create()
        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.owner
        // The placeholder wallet shows the select-wallet prompt as its name and carries the "0"
        // uuid that checkData treats as no choice.
        _walletSelected = WalletEntity("0", getString(R.string.select_wallet))
        binding.textViewNameWallet.text = _walletSelected.name

        val data = intent.extras
        _kostUUID = data?.getString(EXTRA_KOST_UUID).toString()

        val dataDebt  = intent.getBundleExtra(EXTRA)
        if (dataDebt != null) {
            _debtExtra = dataDebt.getParcelable(EXTRA)!!
            binding.textViewNameTenant.text = _debtExtra.name
            binding.textViewRemainingDebitNow.text = currencyFormatterStringViewZero(_debtExtra.remainingDebt)
            binding.textViewNoteDebit.text = _debtExtra.note

        }

        _binding?.apply {
            swipeRefreshLayout.isEnabled = false

            imageViewBack.setOnClickListener { finish() }
            layoutSelectWallet.setOnClickListener { showBottomSheetDialogWallet() }

        }

        // Both branches reset the amount to "0", which fires the text watcher and so reruns
        // showData for the new method.
        binding.radioGroupMethodPayment.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_angsur -> {
                    binding.layoutAngsur.visibility = View.VISIBLE
                    binding.textInputEditTextAngsur.setText("0")

                }
                R.id.radio_lunas -> {
                    binding.layoutAngsur.visibility = View.GONE
                    binding.textInputEditTextAngsur.setText("0")

                }
            }
        }


        binding.textInputEditTextAngsur.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            // The watcher detaches itself before rewriting the text, because setText would
            // otherwise call afterTextChanged again without end; dots are stripped so the
            // formatter always gets plain digits, and the cursor is moved to the end of the new
            // text.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) {
                    binding.textInputEditTextAngsur.removeTextChangedListener(this)
                    val originalString = s.toString().trim().replace(".", "")
                    binding.textInputEditTextAngsur.setText(currencyFormatterString(originalString))
                    binding.textInputEditTextAngsur.setSelection(binding.textInputEditTextAngsur.text.toString().length)
                    binding.textInputEditTextAngsur.addTextChangedListener(this)
                }
                // Runs even when the field is empty, so clearing it recomputes the totals with an
                // installment of zero.
                showData()
            }
        })

        val calendar = Calendar.getInstance()
        var mYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from zero, so one is added for display and subtracted again when
        // the picker is opened.
        var mMonth = calendar.get(Calendar.MONTH) + 1
        var mDay = calendar.get(Calendar.DAY_OF_MONTH)

        binding.textViewDateOut.text = dateToDisplayIn("$mDay/$mMonth/$mYear")

        // The picker opens on mYear, mMonth and mDay, which the callback overwrites, so reopening
        // it starts from the last chosen date.
        binding.layoutSelectDate.setOnClickListener {
            DatePickerDialog(
                this,
                { _, y, m, d ->
                    binding.textViewDateOut.text =
                        dateToDisplayIn("$d/${m + 1}/$y")
                    // Reads the date back from the displayed text as day, month and year parts, in
                    // that order.
                    val dateSplit = MyUtil.dateSplit(binding.textViewDateOut.text.toString())
                    mDay = dateSplit[0].toInt()
                    mMonth = dateSplit[1].toInt()
                    mYear = dateSplit[2].toInt()

                },
                mYear,
                mMonth - 1,
                mDay
            ).show()
        }

        _binding?.buttonSave?.setOnClickListener {
            checkData()
        }

        showData()
    }



    /**
     * Derives the paid amount and the remaining debt from the current method. With radioLunas
     * checked the whole remaining debt is paid and the remainder shows "0"; with radioAngsur
     * checked the typed amount is paid, for example a remaining debt of 500000 and an input of
     * 200000 give 300000 as the new remainder. With neither checked the paid amount stays zero and
     * the remainder text is left as it was.
     */
    internal  fun showData()
    {
        var angsuran: BigInteger = BigInteger("0")
        if (_binding?.radioLunas?.isChecked == true) {
            angsuran = BigInteger(_binding?.textViewRemainingDebitNow?.text.toString().replace(".",""))
            _binding?.textViewRemainingDebit?.text = "0"
        }
        else if (_binding?.radioAngsur?.isChecked == true) {
            // An empty field counts as zero so the subtraction below still has a value.
            angsuran = if (binding.textInputEditTextAngsur.text.isNullOrEmpty()) BigInteger("0") else BigInteger(binding.textInputEditTextAngsur.text.toString().replace(".",""))
            // The result can go below zero when the input is larger than the debt; checkData
            // rejects that case on save.
            val remainingValueBigInt =  BigInteger(_binding?.textViewRemainingDebitNow?.text.toString().replace(".","")) - angsuran
            _binding?.textViewRemainingDebit?.text = currencyFormatterStringViewZero(remainingValueBigInt.toString())
        }
        _binding?.textViewMoney?.text =  currencyFormatterStringViewZero(angsuran.toString())
    }


    /**
     * Checks run in order and stop at the first failure, each showing its own snackbar. For an
     * installment the remainder must be at least 1, so paying 100000 on a debt of 100000 is
     * refused, and the whole debt can only be paid with radioLunas. Every method then needs a paid
     * amount of at least 1 and a chosen wallet before the confirmation sheet opens.
     */
    private fun checkData() {


        if (_binding?.radioAngsur?.isChecked == true) {
            if (binding.textInputEditTextAngsur.text.toString() == "") {
                showSnackBar(getString(R.string.err_msg_angsuran_empty))
                return
            }
            if (binding.textViewRemainingDebit.text.toString().replace(".","").toInt() < 1) {
                showSnackBar(getString(R.string.err_msg_dp_over))
                return
            }
        }

        if (_binding?.textViewMoney?.text.toString().replace(".", "").toInt() < 1) {
            showSnackBar(getString(R.string.err_msg_save_min))
            return
        }

        if (_walletSelected.uuid == "0") {
            showSnackBar(getString(R.string.select_wallet))
            return
        }

        showBottomConfirm()
    }

    /**
     * The message repeats the tenant, the amount and the wallet exactly as shown on screen; only
     * the OK action goes on to save, and dismissing the sheet sends nothing.
     */
    private fun showBottomConfirm() {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_confirm)

        val ok = bottomSheetDialog.findViewById<TextView>(R.id.textViewOk)
        val message = bottomSheetDialog.findViewById<TextView>(R.id.textViewMessage)
        message?.text =  "Proses pembayaran hutang dari ${_binding?.textViewNameTenant?.text} sebesar ${ binding.textViewMoney.text } dan simpan dana ke ${_binding?.textViewNameWallet?.text}?"

        ok?.setOnClickListener {
            bottomSheetDialog.dismiss()
            save()
        }
        bottomSheetDialog.show()
    }

    /**
     * Builds the request from the values shown on screen and posts it while the non-cancelable
     * loading dialog blocks input; both response handlers dismiss that dialog.
     */
    private fun save() {
        _progressDialog.show()
        val c = Calendar.getInstance()
        val hour: Int = c.get(Calendar.HOUR_OF_DAY)
        val minute: Int = c.get(Calendar.MINUTE)
        val second: Int = c.get(Calendar.SECOND)

        // The bill keeps the displayed amount and date text now, and the owner name and note are
        // added only after the server accepts the payment.
        val billData = BillEntity(
            total = _binding?.textViewMoney?.text.toString(),
            date = binding.textViewDateOut.text.toString()
        )
        var noteBill = ""
        val params = RequestParams()
        params.put("kost_id", _kostUUID )
        params.put("uuid", _debtExtra.uuid)
        params.put("tenant_id", _debtExtra.tenantId)
        params.put("unit_id", _debtExtra.unitId)
        params.put("wallet_id", _walletSelected.uuid)
        // The chosen day is joined to the current clock time, which is not zero-padded, so 9:05:07
        // is sent as "9:5:7".
        params.put("created_at", "${dateToSave(binding.textViewDateOut.text.toString())} $hour:$minute:$second")
        // nominal is the paid amount with dots removed, matching the digits parsed in showData.
        params.put("nominal", _binding?.textViewMoney?.text.toString().replace(".", ""))

        // remaining_debt is "0" for radioLunas and the computed remainder for radioAngsur; the
        // note sent to the server is reused as the note on the bill.
        if (_binding?.radioLunas?.isChecked == true) {
            params.put("status", "1")  // 1 == lunas
            params.put("remaining_debt", "0")  //  lunas
            params.put("note", "Pelunasan oleh ${_binding?.textViewNameTenant?.text}\n${_binding?.textViewNoteDebit?.text}")
            noteBill =  "Pelunasan oleh ${_binding?.textViewNameTenant?.text}\n${_binding?.textViewNoteDebit?.text}"
        } else if (_binding?.radioAngsur?.isChecked == true) {
            params.put("status", "0")  // 0 == BELUM lunas
            params.put("remaining_debt", binding.textViewRemainingDebit.text.toString().replace(".", ""))
            params.put("note", "Angsuran oleh ${_binding?.textViewNameTenant?.text}\n${_binding?.textViewNoteDebit?.text}\nSisa tagihan ${binding.textViewRemainingDebit.text}")
            noteBill = "Angsuran oleh ${_binding?.textViewNameTenant?.text}\n${_binding?.textViewNoteDebit?.text}\nSisa tagihan ${binding.textViewRemainingDebit.text}"
        }

        Log.d(TAG, params.toString())

        val client = AsyncHttpClient()
        val urlApi = "https://api.rental.example/api/"
        // An isOwner value of "0" selects the employee endpoint, and any other value selects the
        // owner endpoint.
        val url =
            "$urlApi${if (_owner.isOwner == "0") "Piutang/payment_employee" else "Piutang/payment"}"
        // The stored owner token is sent as the Authorization header on every payment request.
        client.addHeader("Authorization", _owner.token)
        client.post(url, params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<Header>,
                responseBody: ByteArray
            ) {
                _progressDialog.dismiss()
                try {
                    val result = String(responseBody)
                    Log.d(TAG, result)
                    // A body that cannot be parsed ends in the catch below, which shows the code
                    // 300 snackbar.
                    val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                    if (responseModel.status) {
                        // finish is called before the bill screen starts, so going back from the
                        // bill does not return to this form.
                        finish()
                        Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG)
                            .show()

                        // show the bill for this payment
                        val bill = billData.copy(
                            name = _owner.name,
                            note = noteBill  )
                        val intent = Intent(applicationContext, BillActivity::class.java)
                        val da = Bundle()
                        da.putParcelable("extra_bill", bill)
                        intent.putExtra("extra_bill", da)
                        startActivity(intent)


                    } else {
                        // Only a message equal to the login-again string logs the owner out; the
                        // flags clear the task, so LoginActivity becomes the only screen left, and
                        // any other refusal only shows the server message.
                        if (responseModel.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                            _ownerPreference.logOut()
                            val intent = Intent(applicationContext, LoginActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        } else {
                            showSnackBar(responseModel.message)
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "${e.message}")
                    Snackbar.make(binding.root, "Pembayaran Gagal kode 300", Snackbar.LENGTH_LONG)
                        .setAction("Hub CS") {
                            MyUtil.sendWhatsApp(
                                it.context,
                                getString(R.string.number_cs),
                                "Hai Costumer Service Griya Sewa, saya tidak bisa melakukan proses Pembayaran hutang kode 300"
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
                _progressDialog.dismiss()
                Log.e(TAG, "$statusCode$error")
                // If the activity was destroyed while the request ran, _binding is null and the
                // handler returns without a snackbar.
                Snackbar.make(_binding?.root ?: return, "Pembayaran Gagal", Snackbar.LENGTH_LONG)
                    .setAction("Hub CS") {
                        MyUtil.sendWhatsApp(
                            it.context,
                            getString(R.string.number_cs),
                            "Hai Costumer Service Griya Sewa, saya tidak bisa melakukan proses Pembayaran hutang"
                        )
                    }
                    .show()
            }

        })
    }

    /**
     * Builds a new sheet on each call, while the WalletViewModel comes from the activity's
     * ViewModelProvider and so is shared by every sheet this activity opens.
     */
    private fun showBottomSheetDialogWallet() {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_select_wallet)
        val recyclerView = bottomSheetDialog.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = bottomSheetDialog.findViewById<ProgressBar>(R.id.progressBar)
        val textViewMessage = bottomSheetDialog.findViewById<TextView>(R.id.message)
        val textViewAddNew = bottomSheetDialog.findViewById<TextView>(R.id.addNewWallet)

        // A new wallet comes back through addWalletActivityWithResult, which sets it as the
        // selected wallet without reopening the list.
        textViewAddNew?.setOnClickListener {
            bottomSheetDialog.dismiss()
            val intent = Intent(this, AddWalletActivity::class.java)
            addWalletActivityWithResult.launch(intent)
        }


        // An isOwner value of "0" hides the add-wallet action, which matches the employee endpoint
        // choice in save.
        if (_owner.isOwner == "0") {
            textViewAddNew?.visibility = View.GONE
        }

        val viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            WalletViewModel::class.java
        )
        viewModel.apply {
            setOwner(_owner)
            setStatus("in")
            getData()
        }
        val listData = ArrayList<WalletEntity>()

        // Picking a row closes the sheet and copies the uuid and name into the existing
        // _walletSelected.
        val adapter = WalletAdapter {
            bottomSheetDialog.dismiss()
            _walletSelected.uuid = it.uuid
            _walletSelected.name = it.name
            binding.textViewNameWallet.text = _walletSelected.name
        }

        recyclerView?.apply {
            layoutManager =
                LinearLayoutManager(this@PaymentPiutangActivity, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            setAdapter(adapter)
        }


        // Observers from an earlier sheet are removed first, because the shared view model would
        // otherwise feed every older sheet as well as this one.
        viewModel.responseModel.removeObservers(this)
        viewModel.responseModel.observe(this) { response ->
            if (response.status) {
                try {
                    Log.d(TAG, "respon${response.data}")
                    // Turns response.data into a ListWalletResponse, copies each entry into a
                    // WalletEntity and refills the same list that is passed to the adapter.
                    val listWalletResponse = Gson().fromJson(
                        response.data as JsonElement,
                        ListWalletResponse::class.java
                    )
                    listData.clear()
                    for (data in listWalletResponse.data) {
                        val dataEntity = WalletEntity(
                            data.uuid,
                            data.name,
                            data.note,
                            data.balance,
                        )
                        listData.add(dataEntity)
                    }
                    adapter.setData(listData)

                    recyclerView?.visibility = View.VISIBLE
                    // An empty list still shows the recycler view, with the empty-data message
                    // beneath it.
                    if (listData.size == 0) {
                        textViewMessage?.visibility = View.VISIBLE
                        textViewMessage?.text = getString(R.string.message_empty_data)
                    }

                } catch (e: Exception) {
                    Log.e(TAG, e.message.toString())
                    textViewMessage?.visibility = View.VISIBLE
                    textViewMessage?.text = getString(R.string.message_error_code_300)
                    recyclerView?.visibility = View.GONE

                    Toast.makeText(
                        applicationContext,
                        getString(R.string.message_error_code_300),
                        Toast.LENGTH_SHORT
                    ).show()
                }

            } else {
                textViewMessage?.visibility = View.VISIBLE
                textViewMessage?.text = response.message
                recyclerView?.visibility = View.GONE
                Toast.makeText(applicationContext, response.message, Toast.LENGTH_SHORT).show()
            }
        }

        viewModel.isLoading.removeObservers(this)
        // While loading, the progress bar and message area show and the list hides; when loading
        // ends the list shows and the message area hides again.
        viewModel.isLoading.observe(this) {
            Log.d(TAG, "loading")
            progressBar?.visibility = if (it) View.VISIBLE else View.GONE
            recyclerView?.visibility = if (it) View.GONE else View.VISIBLE
            textViewMessage?.visibility = if (it) View.VISIBLE else View.GONE
        }

        bottomSheetDialog.show()
    }

    private fun showSnackBar(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * EXTRA_KOST_UUID and EXTRA are the intent keys callers must use for the kost id and for the
     * nested debt bundle.
     */
    companion object {
        const val TAG = "paymentPiutang"
        const val EXTRA_KOST_UUID = "extra_kost_uuid"
        const val EXTRA = "extra"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the view binding so the layout is not held after destruction; later calls to
        // binding would fail the cast.
        _binding = null
    }
}
