/*
 * Shows the receivable entries of one tenant in a kost and lets the user open a payment screen or
 * delete an entry. onCreate reads the kost UUID and a DebtEntity from the intent, builds the
 * adapter and hands the ids and owner token to DetailPiutangViewModel, whose responseModel and
 * isLoading LiveData drive the list, the total and the empty or error message. onResume asks the
 * view model for fresh data, so initData must have set the ids and token before then. Deleting
 * goes through a bottom-sheet confirm and a direct PUT request; a successful delete reloads
 * through the same view model path.
 */
package amat.juragankost.online.ui.manage.piutang

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityDetailPiutangBinding
import amat.juragankost.online.data.DebtEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.DataDebtResponse
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory
import amat.juragankost.online.utils.currencyFormatterStringViewZero

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

import kotlin.text.Charsets

class DetailPiutangActivity : AppCompatActivity() {

    companion object {
        /**
         * Serves both as the intent key for the inner Bundle and as the key of the DebtEntity
         * inside that Bundle, here and when starting PaymentPiutangActivity.
         */
        const val EXTRA = "extra"
        const val EXTRA_KOST_UUID = "extra_kost_uuid"
        const val TAG = "piutang"
    }

    private var _binding: ActivityDetailPiutangBinding? = null
    /**
     * Non-null accessor that throws once onDestroy has cleared _binding; the HTTP callbacks read
     * _binding directly so they can return quietly instead.
     */
    private val binding get() = _binding!!
    private lateinit var _piutangAdapter: DetailPiutangAdapter
    private lateinit var _viewModel: DetailPiutangViewModel
    private lateinit var _progressDialog: AlertDialog
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity
    /**
     * Filled from the intent in onCreate; a missing extra becomes the text "null" through
     * toString() rather than staying empty.
     */
    private var _kostUUID: String =""
//    data dari activity sebelumnya
    private lateinit var _debtExtra: DebtEntity

//    list debt entity untuk adapter
    private val _listDebtEntity: MutableList<DebtEntity> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityDetailPiutangBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val factory: ViewModelFactory = ViewModelFactory.getInstance()
        _viewModel = ViewModelProvider(this, factory).get(
            DetailPiutangViewModel::class.java)

//        inisialisasi
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
        _progressDialog = builder.create()
        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()

//        menerima extra uuid kost
        val extra = intent.extras
        // The safe call makes getString yield null when there are no extras, and toString() turns
        // that null into "null".
        _kostUUID = extra?.getString(EXTRA_KOST_UUID).toString()
        //        menerima extra dari activity sebelumnya yaitu data tenant
        intent.getBundleExtra(EXTRA)?.let{
            // The bundle is a precondition: initData reads _debtExtra.tenantId right after, so
            // without it the lateinit property is read uninitialised, and a bundle lacking the
            // parcelable throws here on !!.
            _debtExtra = it.getParcelable<DebtEntity>(EXTRA)!!
            binding.textViewNameTenant.text = _debtExtra.name
        }

        // Rows are DebtEntity objects built in the responseModel observer without name or
        // tenantId, so the click handler takes those two from _debtExtra and the rest from the
        // tapped row. Rows whose status is neither "0" nor "1" do nothing.
        _piutangAdapter = DetailPiutangAdapter{ debt ->
            if(debt.status == "0"){
                val moveWithBundle =
                    Intent(this@DetailPiutangActivity, PaymentPiutangActivity::class.java)
                val bundle = Bundle()
                bundle.putParcelable(
                    EXTRA, DebtEntity(
                    uuid = debt.uuid,
                    name = _debtExtra.name,
                    note = debt.note,
                    remainingDebt = debt.remainingDebt,
                    tenantId = _debtExtra.tenantId,
                    unitId = debt.unitId
                )
                )
                moveWithBundle.putExtra(EXTRA, bundle)
                // Passes the kost UUID on under the same key so the next screen reads it as this
                // one does.
                moveWithBundle.putExtra(EXTRA_KOST_UUID, _kostUUID)
                startActivity(moveWithBundle)
            }else if (debt.status == "1"){
                // An isOwner value of "0" blocks deletion with a snackbar; any other value opens
                // the confirm sheet.
                if(_owner.isOwner == "0"){
                    showSnackBar("Akses hanya untuk pemilik kost")
                }else showBottomConfirmDelete(debt)

            }
        }

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = _piutangAdapter
        }

//        set listener
        binding.swipeRefreshLayout.setOnRefreshListener {_viewModel.getData()}
        binding.imageViewBack.setOnClickListener { finish() }
//        end listener

//        inisialisasi data
        initData()
//        end
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate on first start and again on each return, for example after
        // PaymentPiutangActivity finishes, so the list reloads each time the screen comes back.
        _viewModel.getData()
    }

    /**
     * Must run before the first onResume because getData relies on the kost id, tenant id and
     * token set here; the observers are tied to this activity's lifecycle.
     */
    private fun initData() {
        _viewModel.setIdKost(_kostUUID)
        _viewModel.setIdTenant(_debtExtra.tenantId)
        _viewModel.setToken(_owner.token)
        _viewModel.responseModel.observe(this@DetailPiutangActivity) { responseModel->
            if (responseModel.status){
                // The list is cleared first so each response replaces the rows rather than adding
                // to them.
                _listDebtEntity.clear()
                try {
                    // here response is approach success but response is unknown
                    try {
                        // A data value that is not a JsonElement fails the cast and, like a JSON
                        // shape mismatch, lands in the catch below.
                        val response = Gson().fromJson(
                            responseModel.data as JsonElement,
                            DataDebtResponse::class.java
                        )
                        binding.textViewTotalDebt.text = response.totalDebt.currencyFormatterStringViewZero()
                        for(i in response.list){
                            _listDebtEntity.add(
                                DebtEntity(
                                    uuid = i.uuid,
                                    note = i.note,
                                    status = i.status,
                                    remainingDebt = i.remainingDebt,
                                    unitId = i.unitId
                                )
                            )
                        }
                        // An empty list hides the content and shows the empty-debt message
                        // instead.
                        if(_listDebtEntity.isEmpty()){
                            binding.layoutContent.visibility = View.GONE
                            binding.message.apply {
                                visibility = View.VISIBLE
                                text = getString(R.string.message_empty_debt)
                            }
                        }else {
                            binding.layoutContent.visibility = View.VISIBLE
                            binding.message.visibility = View.GONE
                        }

                    } catch (e: Exception) {
                        // if error map
                        Log.d(TAG, e.message.toString())
                        val messageFromCatch = getString(R.string.message_error_code_300)
                        binding.layoutContent.visibility = View.GONE
                        binding.message.apply {
                            visibility = View.VISIBLE
                            text = messageFromCatch
                        }
                        Toast.makeText(this@DetailPiutangActivity, messageFromCatch, Toast.LENGTH_SHORT)
                            .show()
                    }
                }finally {
                    // Runs on success and on a parse failure alike, so the adapter always gets the
                    // current list; when fromJson fails, the list is still empty from the clear
                    // above.
                    _piutangAdapter.setData(_listDebtEntity)
                }
            }else{
                binding.layoutContent.visibility = View.GONE
                binding.message.apply {
                    visibility = View.VISIBLE
                    text = responseModel.message
                }
                // The session-expired case is found by comparing the server message with a string
                // resource; it then clears the stored owner and restarts at LoginActivity in a new
                // task, dropping this screen from the back stack.
                if(responseModel.message == getString(R.string.respon_message_login_again)){
                    Toast.makeText(this@DetailPiutangActivity, responseModel.message, Toast.LENGTH_LONG).show()
                    _ownerPreference.logOut()
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }else Toast.makeText(this, responseModel.message, Toast.LENGTH_SHORT).show()
            }
        }

        // Both observers set layoutContent and message visibility, so whichever emits last decides
        // what is on screen; while loading, content and message are hidden and the swipe spinner
        // shows.
        _viewModel.isLoading.observe(this){ isLoading ->
            binding.swipeRefreshLayout.isRefreshing = isLoading
            binding.layoutContent.visibility = if (isLoading) View.GONE else View.VISIBLE
            if(isLoading) binding.message.visibility = View.GONE
        }
    }

    /**
     * findViewById on the sheet returns nullable views, hence the safe calls; the sheet is
     * dismissed before delete starts so it is not left open behind the progress dialog.
     */
    private fun showBottomConfirmDelete(debtEntity: DebtEntity){
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_confirm)
        val textViewTitle = dialog.findViewById<TextView>(R.id.textViewTitle)
        val textViewOk = dialog.findViewById<TextView>(R.id.textViewOk)
        val textViewMessage = dialog.findViewById<TextView>(R.id.textViewMessage)
        textViewTitle?.text = "Yakin hapus data?"
        textViewMessage?.text = "${debtEntity.note} ?"
        textViewOk?.setOnClickListener {
            dialog.dismiss()
            delete(debtEntity)
        }
        dialog.show()
    }

    /**
     * Sends the entry's uuid as a form parameter in a PUT, with the owner token as the raw
     * Authorization header. The non-cancellable progress dialog covers the screen until either
     * callback dismisses it.
     */
    private fun delete(debtEntity: DebtEntity) {
        _progressDialog.show()
        val params = RequestParams()
        params.put("uuid",debtEntity.uuid)
        Log.d(TAG,"https://api.lodging.example/api/Piutang/delete")
        Log.d(TAG,params.toString())
        val client = AsyncHttpClient()
        client.addHeader("Authorization", _owner.token)
        client.put("https://api.lodging.example/api/Piutang/delete", params, object : AsyncHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                _progressDialog.dismiss()
                try {
                    val result = String(responseBody, Charsets.UTF_8)
                    Log.d(TAG,result)
                    // A body that is not valid JSON for ResponseModel throws and is handled by the
                    // catch below with the code-300 snackbar.
                    val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                    if(responseModel.status){
                        // A successful delete reloads through the view model, so the list and
                        // total refresh through the responseModel observer rather than being
                        // edited here.
                        _viewModel.getData()
                        Toast.makeText(this@DetailPiutangActivity.applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                    }else {
                        if(responseModel.message == getString(R.string.respon_message_login_again)){
                            Toast.makeText(this@DetailPiutangActivity.applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                            _ownerPreference.logOut()
                            val intent = Intent(this@DetailPiutangActivity.applicationContext, LoginActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        }else showSnackBar(responseModel.message)
                    }
                    // here response is approach success but response is unknown
                } catch (e: Exception) {
                    Log.e(TAG,e.message.toString())
                    // If the activity has been destroyed while the request ran, there is no view
                    // to attach a snackbar to, so the handler stops here.
                    val root = _binding?.root ?: return
                    Snackbar.make(root, "Hapus data gagal kode 300", BaseTransientBottomBar.LENGTH_LONG)
                        .setAction("Hub CS"){
                            // The snackbar action calls MyUtil.sendWhatsApp with the number_cs
                            // string and a fixed message naming code 300.
                            MyUtil.sendWhatsApp(it.context, getString(R.string.number_cs), "Hai Costumer Service Griya Sewa, saya tidak bisa hapus data hutang kode 300")
                        }.show()
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                _progressDialog.dismiss()
                Log.e(TAG,"$statusCode$error")
                // Same guard as in onSuccess: no snackbar once the binding has been cleared.
                val root = _binding?.root ?: return
                Snackbar.make(root, "Hapus data gagal", BaseTransientBottomBar.LENGTH_LONG)
                    .setAction("Hub CS"){
                        MyUtil.sendWhatsApp(it.context, getString(R.string.number_cs), "Hai Costumer Service Griya Sewa, saya tidak bisa melakukan proses hapus data hutang")
                    }.show()
            }
        })
    }

    private fun showSnackBar(message: String){
        // Uses the non-null binding accessor, so it needs the activity's view to still exist.
        Snackbar.make(binding.root, message, BaseTransientBottomBar.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the binding releases the views; callbacks arriving later see null through
        // _binding.
        _binding = null
    }
}
