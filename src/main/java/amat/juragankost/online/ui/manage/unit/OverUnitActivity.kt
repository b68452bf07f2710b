/*
 * Lets the user move a rented unit from its current tenant to a new tenant, then submit that
 * change to the server. onCreate reads the unit and current tenant from nested intent bundles,
 * fills the header views and labels the days left until the unit's limit-out date. initData asks
 * OverUnitViewModel for the current tenant's debt. The new tenant is picked from a bottom sheet
 * listing the kost's tenants, with debounced search, or is created through AddTenantActivity. The
 * three selection fields are shared by the listeners, and the save path always runs checkData,
 * then a confirmation sheet, then save.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityOverUnitBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.PriceEntity
import amat.juragankost.online.data.TenantManageEntity
import amat.juragankost.online.data.UnitEntity
import amat.juragankost.online.data.response.ListTenantResponse
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.data.response.TenantResponse
import amat.juragankost.online.ui.manage.tenant.AddTenantActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory
import amat.juragankost.online.utils.calculateDate
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.dateToDisplayFromApi
import amat.juragankost.online.utils.dateToSave

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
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

import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

class OverUnitActivity : AppCompatActivity() {
    /**
     * Set in onCreate and cleared in onDestroy; the binding getter below uses !!, so any access
     * outside that window throws NullPointerException.
     */
    private var _binding: ActivityOverUnitBinding? = null
    private val binding get() = _binding!!

    private lateinit var _viewModel: OverUnitViewModel
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity
    /**
     * Only read by checkData, which blocks saving while value is 0; it gets a non-zero value only
     * when the unit extra carries a non-zero priceMonth.
     */
    private lateinit var _priceSelected: PriceEntity

    private lateinit var _unitSelected: UnitEntity
    private lateinit var _tenantSelected: TenantManageEntity
    /**
     * Mutated in place by the tenant list click handler and by the AddTenantActivity result, never
     * reassigned after onCreate.
     */
    internal lateinit var _newTenantSelected: TenantManageEntity

    /**
     * Non-cancelable loading dialog shown by save and dismissed in both the success and failure
     * callbacks.
     */
    private lateinit var _progressDialog: AlertDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityOverUnitBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // ViewModelFactory.getInstance() supplies the factory, so the view model outlives
        // configuration changes of this activity.
        _viewModel = ViewModelProvider(this, ViewModelFactory.getInstance()).get(OverUnitViewModel::class.java)
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(R.layout.layout_loading_dialog)
        _progressDialog = dialogBuilder.create()
        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()

        // Placeholder entities use uuid "0" as the "nothing chosen" marker that checkData tests
        // for, and their names are the prompt texts shown in the views.
        _unitSelected = UnitEntity("0", getString(R.string.select_unit))
        _tenantSelected = TenantManageEntity("0", getString(R.string.select_tenant))
        _newTenantSelected = TenantManageEntity("0", getString(R.string.select_new_tenant))
        _priceSelected = PriceEntity(0)

        // Each extra is a Bundle stored under the same key it uses internally, so EXTRA_UNIT is
        // both the intent key and the Parcelable key; the cast throws if the bundle lacks that
        // entry.
        val myExtras = intent.getBundleExtra(EXTRA_UNIT)
        if (myExtras != null) {
            _unitSelected = myExtras.getParcelable<UnitEntity>(EXTRA_UNIT) as UnitEntity

            // The price is taken as the unit's monthly price, so a unit whose priceMonth is 0 can
            // never pass checkData.
            _priceSelected.duration = getString(R.string.perbulan)
            _priceSelected.value = _unitSelected.priceMonth

        }

        val myExtrasTenant = intent.getBundleExtra(EXTRA_TENANT)
        if (myExtrasTenant != null) {
            _tenantSelected = myExtrasTenant.getParcelable<TenantManageEntity>(EXTRA_TENANT) as TenantManageEntity
        }

        binding.textViewNameTenant.setText(_tenantSelected.name)
        binding.textViewNewTenant.setText(_newTenantSelected.name)

        // This displayed text is reused verbatim in the confirmation message built by
        // showBottomConfirm.
        binding.textViewNameUnit.setText("${_unitSelected.name} - ${_unitSelected.unitTypeName}")
        // The displayed date is later converted back with dateToSave in save, so what
        // dateToDisplayFromApi produces must be readable by dateToSave.
        binding.textViewLimitOutDate.setText(dateToDisplayFromApi(_unitSelected.limitOut))

        // save sends this displayed text with every "." removed, so if the formatter shows
        // 1.500.000 the value posted is 1500000.
        binding.textViewPriceGuarantee.setText(currencyFormatterStringViewZero(_unitSelected.guaranteeCost.toString()))


        // Zero is tested first and gets the last-day label in colorOut; 1 to 3 show the remaining
        // count in colorPerbaikan; a negative value shows its absolute value, so -2 shows 2, in
        // colorOut; 4 or more show the count in colortittlelist.
        val daysTemp = calculateDate(_unitSelected.limitOut)
        if (daysTemp == 0) {
            binding.textViewLimitOutDay.setText(getString(R.string.last_day))
            binding.textViewLimitOutDay.setTextColor(ContextCompat.getColor(this, R.color.colorOut))
        }else if (1 <= daysTemp && daysTemp < 4) {
            binding.textViewLimitOutDay.setText("Sisa ${daysTemp} Hari")
            binding.textViewLimitOutDay.setTextColor(ContextCompat.getColor(this, R.color.colorPerbaikan))
        } else if (daysTemp < 0) {
            binding.textViewLimitOutDay.setText("Lewat ${java.lang.Math.abs(daysTemp)} Hari")
            binding.textViewLimitOutDay.setTextColor(ContextCompat.getColor(this, R.color.colorOut))
        } else {
            binding.textViewLimitOutDay.setText("Sisa ${daysTemp} Hari")
            binding.textViewLimitOutDay.setTextColor(ContextCompat.getColor(this, R.color.colortittlelist))
        }

        binding.imageViewBack.setOnClickListener {
            this.finish()
        }

        binding.layoutSelectNewTenant.setOnClickListener {
            // The tenant list is scoped to the kost that owns the selected unit.
            showBottomSheetDialogTenant(_unitSelected.kostId)
        }

        binding.buttonSave.setOnClickListener {
            checkData()
        }

        initData()
    }
    /**
     * Owner and tenant id are set on the view model before get() runs; LiveData hands the latest
     * value to each new observer, so registering the observers after get() still delivers a result
     * that already arrived.
     */
    private fun initData() {
        val TAG = "extend"
        Log.d(TAG, "init")
        _viewModel.setOwner(_owner)
        _viewModel.setIdTenant(_tenantSelected.uuid)
        _viewModel.get()
        _viewModel.responseModel.observe(this, Observer { respon ->
            Log.d("over_unit", "respon "+ respon)
            // On a true status the data string is parsed as TenantResponse and its debt is copied
            // into _tenantSelected; a parse failure or a null result hides the content and shows
            // the generic error message.
            if (respon.status) {
                try {
                    val gson = Gson()
                    val listResponse: TenantResponse? = gson.fromJson(respon.data, TenantResponse::class.java)

                    // The !! throws when Gson returns null, and the catch below handles it like
                    // any other parse error.
                    _tenantSelected.debt = listResponse!!.debt
                    binding.textViewTenantDebitNow.setText(currencyFormatterStringViewZero(_tenantSelected.debt))

                } catch (exception: Exception) {
                    Log.e("over_unit", exception.message.toString())
                    binding.layoutContent.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = getString(R.string.message_error_code_300)
                    Toast.makeText(applicationContext, getString(R.string.message_error_code_300), Toast.LENGTH_LONG).show()
                }

            } else {
                binding.layoutContent.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = respon.message
                Toast.makeText(applicationContext, respon.message, Toast.LENGTH_LONG).show()
                // A false status whose message equals the login-again string also clears the
                // stored owner and starts LoginActivity in a new, cleared task.
                if (respon.message == getString(R.string.respon_message_login_again)) {
                    _ownerPreference.logOut()
                    val intent = Intent(applicationContext, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }
        })

        // Loading shows only the progress bar; when loading ends both the message view and the
        // content become visible, whatever the response was.
        _viewModel.isLoading.observe(this, Observer { it ->
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            binding.message.visibility = if (it) View.GONE else  View.VISIBLE
            binding.layoutContent.visibility = if (it)  View.GONE else  View.VISIBLE
        })
    }

    /**
     * Checks run in a fixed order (new tenant, current tenant, unit, price); the first one that
     * fails shows its snackbar and stops, so only one message appears per tap.
     */
    private fun checkData() {
        hideKeyboard()

        if (_newTenantSelected.uuid == "0") {
            showSnackBar(getString(R.string.select_new_tenant))
            return
        }
        if (_tenantSelected.uuid == "0") {
            showSnackBar(getString(R.string.select_tenant))
            return
        }
        if (_unitSelected.uuid == "0") {
            showSnackBar(getString(R.string.select_unit))
            return
        }
        if (_priceSelected.value == 0) {
            showSnackBar(getString(R.string.select_price))
            return
        }
        showBottomConfirm()
    }

    /**
     * The message is built from the texts currently on screen, so it reflects the latest
     * new-tenant choice; save runs only from the OK view.
     */
    private fun showBottomConfirm() {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_confirm)

        val textViewOK = bottomSheetDialog.findViewById<TextView>(R.id.textViewOk)
        val textViewMessage = bottomSheetDialog.findViewById<TextView>(R.id.textViewMessage)
        val message = "Oper kamar/unit "+ binding.textViewNameUnit.text +" Dari "+ binding.textViewNameTenant.text +" Ke "+ binding.textViewNewTenant.text +"?"
        textViewMessage?.text = message
        textViewOK?.setOnClickListener {
            bottomSheetDialog.dismiss()
            save()
        }
        bottomSheetDialog.show()
    }

    /**
     * Posts a form to the server; the check-out value joins the converted limit-out date with the
     * current wall-clock time, without zero padding, so 9:05:07 is sent as 9:5:7.
     */
    private fun save() {
        _progressDialog.show()

        val currentTime = Calendar.getInstance()
        val hourOfDay = currentTime[Calendar.HOUR_OF_DAY]
        val minute = currentTime[Calendar.MINUTE]
        val secound = currentTime[Calendar.SECOND]

        val params = RequestParams()
        params.put("tenant_id", _tenantSelected.uuid)
        params.put("tenant_id_new", _newTenantSelected.uuid)
        params.put("unit_id", _unitSelected.uuid)
        // Guarantee cost is taken from the formatted text view, not from
        // _unitSelected.guaranteeCost.
        params.put("guarantee_cost", binding.textViewPriceGuarantee.text.toString().replace(".", ""))
        params.put("check_out", "${dateToSave(binding.textViewLimitOutDate.text.toString())} "+"$hourOfDay"+":"+"$minute"+":"+"$secound")

        val client = AsyncHttpClient()
        // An owner flag of "0" selects the employee variant of the endpoint; any other value
        // selects the owner variant.
        val urlTemp = if (_owner.isOwner == "0") {
              "https://apix.example/api/Tenant/over_employee"
        } else {
            "https://apix.example/api/Tenant/over"
        }
        val TAG = "over_unit"
        Log.d(TAG, urlTemp)
        Log.d(TAG, params.toString())
        // The stored token is sent as the Authorization header exactly as saved, with no scheme
        // prefix added here.
        client.addHeader("Authorization", _owner.token)
        client.post(
            urlTemp,
            params,
            object : AsyncHttpResponseHandler() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    responseBody: ByteArray
                ) {
                    // The dialog is dismissed before parsing so that it never stays up, even when
                    // parsing throws.
                    _progressDialog.dismiss()
                    Log.d(TAG, responseBody.toString(Charsets.UTF_8))
                    try {
                        val result = responseBody.toString(Charsets.UTF_8)
                        val gson = Gson()
                        val responseData = gson.fromJson(result, ResponseModel::class.java)

                        // On success the activity finishes first; the toast uses
                        // applicationContext, so it still shows after this activity is gone.
                        if (responseData.status) {
                            finish()
                            Toast.makeText(
                                applicationContext,
                                responseData.message,
                                Toast.LENGTH_LONG
                            ).show()

                        } else {
                            // A login-again message logs the owner out and restarts the task at
                            // LoginActivity; any other failure message is shown as a snackbar.
                            if (responseData.message == getString(R.string.respon_message_login_again) ) {
                                Toast.makeText(
                                    applicationContext,
                                    responseData.message,
                                    Toast.LENGTH_LONG
                                ).show()
                                _ownerPreference.logOut()
                                val intent = Intent(applicationContext, LoginActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                            } else {
                                showSnackBar(responseData.message)
                            }
                        }
                    } catch (exception: Exception) {
                        // A malformed body lands here and is reported with the generic error
                        // string.
                        Log.e(TAG, exception.message.toString())
                        showSnackBar(getString(R.string.message_error_code_300))
                    }
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>?,
                    responseBody: ByteArray?,
                    error: Throwable?
                ) {
                    // Network or HTTP errors show a long snackbar whose action calls
                    // MyUtil.sendWhatsApp with the support number string resource and a fixed
                    // message.
                    _progressDialog.dismiss()
                    Log.e(TAG, statusCode.toString() + error)
                    Snackbar.make(binding.root, "Gagal Check-Out Penyewa", Snackbar.LENGTH_LONG).setAction("Hub CS", View.OnClickListener {
                        MyUtil.sendWhatsApp(this@OverUnitActivity, getString(R.string.number_cs), "Hai Costumer Service Rumah Sewa, saya tidak bisa melakukan proses Check-Out Penyewa")
                    }).show()
                }
            })
    }
    /**
     * Builds and shows a new sheet on every call, while the TenantViewModel comes from the
     * activity's ViewModelStore, so the same instance is reused across openings and getData
     * reloads the list each time.
     */
    private fun showBottomSheetDialogTenant(kostUuid: String) {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_select_tenant)

        val recyclerView = bottomSheetDialog.findViewById<RecyclerView>(R.id.recyclerView)
        val swipeRefreshLayout = bottomSheetDialog.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        val textViewMessage = bottomSheetDialog.findViewById<TextView>(R.id.message)
        val textViewAddTenant = bottomSheetDialog.findViewById<TextView>(R.id.addNewTenant)
        val search = bottomSheetDialog.findViewById<EditText>(R.id.search)

        textViewAddTenant?.setOnClickListener {
            bottomSheetDialog.dismiss()

            // AddTenantActivity receives the kost as a KostEntity inside a Bundle stored under
            // "extra"; its result comes back through addTenantActivityWithResult, not through this
            // sheet.
            val intent = Intent(this, AddTenantActivity::class.java)
            val myExtras = Bundle()
            val kostEntity = KostEntity(kostUuid)
            myExtras.putParcelable("extra", kostEntity)
            intent.putExtra("extra", myExtras)
            addTenantActivityWithResult.launch(intent)

        }

        val viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[TenantViewModel::class.java]
        viewModel.setIdKost(kostUuid)
        viewModel.setToken(_owner.token)
        viewModel.getData()

        // Debounce search input before querying
        search?.addTextChangedListener(object : TextWatcher {
            // A cancelled Timer cannot schedule again, which is why onTextChanged replaces it
            // rather than reusing it.
            private var timer = Timer()
            private val DELAY: Long = 500
            // The pending search is cancelled when the activity is destroyed or when the sheet is
            // dismissed, and dismissal also removes the lifecycle observer so it does not pile up
            // across openings.
            init {
                val destroyObserver = LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) timer.cancel()
                }
                lifecycle.addObserver(destroyObserver)
                bottomSheetDialog.setOnDismissListener {
                    timer.cancel()
                    lifecycle.removeObserver(destroyObserver)
                }
            }
            // Each keystroke cancels the pending task and schedules a new one 500 ms later, so
            // typing "abc" quickly triggers a single search for "abc"; run() executes on the
            // Timer's own thread.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                timer.cancel()
                timer = Timer()
                timer.schedule(
                    object : TimerTask() {
                        override fun run() {
                            viewModel.searchData(s.toString().trim())
                        }
                    }, DELAY)
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        // Choosing a row copies uuid, name and phone into the existing _newTenantSelected and
        // closes the sheet.
        val adapter = TenantAdapter { item ->
            bottomSheetDialog.dismiss()
            _newTenantSelected.uuid = item.uuid
            _newTenantSelected.name = item.name
            _newTenantSelected.numberPhone = item.numberPhone

            binding.textViewNewTenant.setText(_newTenantSelected.name)
        }

        // One list is shared by the full-list and search observers; each clears it before
        // refilling, so a search result replaces what was shown.
        val tenantlist = arrayListOf<TenantManageEntity>()
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = adapter

        // Observers left by an earlier opening of the sheet are removed first; without this, each
        // reopening would add another set that updates views of dismissed sheets.
        viewModel.responseModel.removeObservers(this)
        viewModel.responseModelSearch.removeObservers(this)
        viewModel.isLoading.removeObservers(this)
        viewModel.responseModel.observe(this, Observer { listTenantResponse ->
            if (listTenantResponse.status) {
                try {
                    Log.d("checkIn", "respon"+listTenantResponse.data)
                    val gson = Gson()
                    val listResponse: ListTenantResponse? = gson.fromJson(listTenantResponse.data, ListTenantResponse::class.java)

                    tenantlist.clear()
                    // The !! throws when the response has no data array, and that case goes to the
                    // catch block.
                    listResponse?.data!!.map {
                        tenantlist.add(
                            TenantManageEntity(
                                uuid = it.uuid,
                                name = it.name,
                                numberPhone = it.numberPhone
                            )
                        )
                    }
                    adapter.setData(tenantlist)
                    recyclerView?.visibility = View.VISIBLE
                    // An empty full list keeps the recycler visible but also shows the no-tenant
                    // message.
                    if (tenantlist.size == 0){

                        textViewMessage?.visibility = View.VISIBLE
                        textViewMessage?.text = getString(R.string.message_empty_data_tenant)
                    }
                } catch (exception: Exception) {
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
                textViewMessage?.text = listTenantResponse.message
                recyclerView?.visibility = View.GONE

                Toast.makeText(applicationContext, listTenantResponse.message, Toast.LENGTH_SHORT).show()
            }

        })

        // Same parsing as the full-list observer, but an empty search shows a different string
        // plus a toast, and errors here show no toast.
        viewModel.responseModelSearch.observe(this, Observer { listTenantResponse ->
            if (listTenantResponse.status) {
                try {
                    Log.d("checkIn", "respon"+listTenantResponse.data)
                    val gson = Gson()
                    val listResponse: ListTenantResponse? = gson.fromJson(listTenantResponse.data, ListTenantResponse::class.java)

                    tenantlist.clear()
                    listResponse?.data!!.map {
                        tenantlist.add(
                            TenantManageEntity(
                                uuid = it.uuid,
                                name = it.name,
                                numberPhone = it.numberPhone
                            )
                        )
                    }
                    adapter.setData(tenantlist)
                    recyclerView?.visibility = View.VISIBLE
                    if (tenantlist.size == 0){

                        textViewMessage?.visibility = View.VISIBLE
                        textViewMessage?.text = getString(R.string.message_empty_data_2)
                        Toast.makeText(
                            applicationContext,
                            getString(R.string.message_empty_data_2),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (exception: Exception) {
                    textViewMessage?.visibility = View.VISIBLE
                    textViewMessage?.text = getString(R.string.message_error_code_300)
                    recyclerView?.visibility = View.GONE
                }

            } else {
                textViewMessage?.visibility = View.VISIBLE
                textViewMessage?.text = listTenantResponse.message
                recyclerView?.visibility = View.GONE
            }

        })

        // While loading, the swipe indicator spins, the list is hidden and the message view is
        // shown; when loading ends the message is hidden even if an observer above just made it
        // visible.
        viewModel.isLoading.observe(this, Observer { it ->

            Log.d("checkIn", "loading")
            swipeRefreshLayout?.isRefreshing = it
            recyclerView?.visibility = if(it) View.GONE else View.VISIBLE
            textViewMessage?.visibility = if(it) View.VISIBLE else View.GONE

        })

        bottomSheetDialog.show()
    }

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity is started, as registerForActivityResult requires.
     */
    private val addTenantActivityWithResult: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        run {
            // Only RESULT_OK with an "extra_result_id" extra changes the selection; the name comes
            // from "extra_result_name", and the phone number is left as it was.
            if (result.resultCode == Activity.RESULT_OK) {
                val TAG = "OverUnitViewModel"
                Log.d(TAG, "OK")
                // result.data!! throws if an OK result arrives without an intent.
                if (result.data!!.hasExtra("extra_result_id")) {
                    _newTenantSelected.uuid = result.data!!.extras?.getString("extra_result_id").toString()
                    _newTenantSelected.name = result.data!!.extras?.getString("extra_result_name").toString()
                    binding.textViewNewTenant.setText(_newTenantSelected.name)
                }
            }
        }
    }

    /**
     * Short snackbar anchored to the root view; used for validation messages and server errors.
     */
    private fun showSnackBar(message: String) {
        val snackBar = Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT)
        snackBar.show()
    }

    /**
     * Uses the focused view's window token; when nothing has focus no call is made.
     */
    private fun hideKeyboard() {
        // Only hide when a view has focus
        val view = this.currentFocus
        if (view != null) {
            val inputManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(
                view.windowToken,
                0
            )
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Releasing the binding here makes later access through binding throw instead of touching
        // views of a destroyed activity.
        _binding = null
    }
    /**
     * The extra keys serve both as intent extra names and as the keys inside the nested bundles;
     * the local TAG values in the methods shadow this TAG.
     */
    companion object {
        const val EXTRA_UNIT = "extra_unit"
        const val EXTRA_TENANT = "extra_tenant"

        const val TAG = "over_unit"
    }
}
