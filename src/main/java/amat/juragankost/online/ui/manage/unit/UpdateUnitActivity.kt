/*
 * Shows and edits one rental unit. onCreate takes the unit's uuid and kostId from the launching
 * Intent, then initData asks UnitViewModel for the full detail. The detail response fills the
 * name, note and unit-type fields and the cash-flow list. The user can save edits with an HTTP
 * PUT, change the unit's status through a confirmation sheet, or pick a unit type from a bottom
 * sheet backed by UnitTypeViewModel. A type created in AddUnitTypeActivity comes back through the
 * result launcher. _unit, _unitTypeSelected and _kostUUID are shared by all of these paths, and
 * _unit must be set from the Intent before initData runs, because initData reads its uuid and
 * kostId.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.R
import amat.juragankost.databinding.ActivityUpdateUnitManageBinding
import amat.juragankost.online.data.CashFlowEntity
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.UnitEntity
import amat.juragankost.online.data.UnitTypeEntity
import amat.juragankost.online.data.response.DataCashFlowResponse
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.data.response.UnitResponse
import amat.juragankost.online.ui.manage.bill.BillActivity
import amat.juragankost.online.ui.manage.home.CashFlowAdapter
import amat.juragankost.online.ui.manage.home.UnitViewModel
import amat.juragankost.online.ui.unit_type.AddUnitTypeActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory

import android.content.Context
import android.content.Intent
import android.os.Bundle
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

import unnamed.ListUnitTypeResponse

class UpdateUnitActivity : AppCompatActivity() {

    /**
     * Set in onCreate and cleared in onDestroy; the binding getter asserts non-null, so views can
     * be reached only between those two calls.
     */
    private var _binding: ActivityUpdateUnitManageBinding? = null
    private val binding get() = _binding!!
    private lateinit var _ownerPreference: OwnerPreference
    /**
     * Read once in onCreate; its token authorizes every request and its isOwner value decides
     * which controls are shown or enabled.
     */
    private lateinit var _owner: OwnerEntity
    /**
     * A non-cancelable loading dialog, built once in onCreate and reused: save and updateStatus
     * show it, and both HTTP callbacks dismiss it.
     */
    private lateinit var _progressDialog: AlertDialog
    private lateinit var _viewModel: UnitViewModel
    /**
     * One mutable object whose uuid and name are overwritten in place by the detail response, the
     * type picker and the add-type result; save sends whichever uuid was written last.
     */
    private lateinit var _unitTypeSelected: UnitTypeEntity
    private lateinit var _cashFlowAdapter: CashFlowAdapter

    /**
     * Holds only uuid and kostId from the Intent at first, then is replaced by a full entity on
     * each successful detail response; click handlers later read its status, name and uuid.
     */
    private lateinit var _unit: UnitEntity
    /**
     * Reused on each load: it is cleared at the start of a successful detail response, refilled,
     * and then handed to the adapter.
     */
    private val _listCashFlowEntity : MutableList<CashFlowEntity> = mutableListOf()
    /**
     * Stays empty until the first successful detail response copies _unit.kostId into it; the type
     * picker, the new-type launch and the kost_id save parameter all read it.
     */
    private var _kostUUID: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityUpdateUnitManageBinding.inflate(layoutInflater)
        setContentView(binding.root)


        val factory = ViewModelFactory.getInstance()
        _viewModel = ViewModelProvider(this, factory).get(UnitViewModel::class.java)
        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.owner

        // On a tapped entry, the entry is copied with name replaced by the owner's name and sent
        // to BillActivity as a parcelable inside a bundle under "extra_bill"; any exception shows
        // a toast instead.
        _cashFlowAdapter = CashFlowAdapter {
            try {
                val bill = it.copy(name = _owner.name)
                val toBillActivity = Intent(this, BillActivity::class.java)
                val bundleData = Bundle()
                bundleData.putParcelable("extra_bill",bill)
                toBillActivity.putExtra("extra_bill",bundleData)
                startActivity(toBillActivity)
            }catch (e: Exception){
                Toast.makeText(this, "Nota tidak bisa dibuat", Toast.LENGTH_SHORT).show()
            }
        }

        binding.recyclerViewCashFlow.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = _cashFlowAdapter
        }

        // A placeholder selection with an empty uuid, which save rejects, until the detail
        // response or the picker fills it.
        _unitTypeSelected = UnitTypeEntity(
            "",
            "Pilih tipe"
        )

        // The unit comes as a parcelable inside a bundle, both keyed "extra"; only its uuid and
        // kostId are kept, because the rest is reloaded from the server.
        val dataExtra = intent.getBundleExtra("extra")
        if (dataExtra != null){
            val unitEntity = dataExtra.getParcelable<UnitEntity>("extra")
            _unit = UnitEntity(
                unitEntity!!.uuid,kostId = unitEntity.kostId
            )
        }
        // Built once here so save and updateStatus can show the same blocking dialog.
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
        _progressDialog = builder.create()

        binding.imageViewBack.setOnClickListener {
            finish()
        }
        binding.layoutSelectUnitType.setOnClickListener {
            // The type picker opens only for a user whose isOwner is not "0" and only while the
            // unit is active (status 1).
            if (_owner.isOwner != "0" && _unit.status == 1){
                showBottomSheetDialog(_kostUUID)
            }
        }
        binding.buttonSave.setOnClickListener {
            save()
        }

        // Status codes: "1" active, "2" archived, "3" deleted
        binding.buttonArchive.setOnClickListener {
            showBottomUpdateStatus("2")
        }
        binding.buttonActive.setOnClickListener {
            showBottomUpdateStatus("1")
        }
        binding.buttonDelete.setOnClickListener {
            showBottomUpdateStatus("3")
        }

        // isOwner "0" turns the screen into a read-only detail view: saving is hidden and both
        // text fields are disabled.
        if (_owner.isOwner == "0"){
            binding.title.text = getString(R.string.title_activity_detail_unit)
            binding.buttonSave.visibility = View.GONE
            binding.textInputEditTextName.isEnabled = false
            binding.textInputEditTextNote.isEnabled = false
        }

        // Pull-to-refresh re-requests the detail, so the result goes through the same observers
        // that initData registered.
        binding.swipeRefreshLayout.setOnRefreshListener {
            _viewModel.getDataDetail(_unit.uuid)
        }

        // Called last, after _unit has been set from the Intent, because initData reads its kostId
        // and uuid.
        initData()
    }
    /**
     * Sets the kost id and token on the view model before requesting the detail, then registers
     * the response and loading observers that handle this load and each refresh.
     */
    private fun initData(){
        _viewModel.setIdKost(_unit.kostId)
        _viewModel.setToken(_owner.token)
        _viewModel.getDataDetail(_unit.uuid)

        // On success the same JSON in it.data is parsed twice, once as UnitResponse and once as
        // DataCashFlowResponse, so it must carry both the unit fields and the cash-flow list.
        _viewModel.responseModelDetail.observe(this){
            Log.d("addUnit","respon $it")
            if (it.status){
                try {
                    _listCashFlowEntity.clear()
                    val gson = Gson()
                    val unitResponse = gson.fromJson(it.data,UnitResponse::class.java)
                    // Replaces the Intent-only entity, so status, unitStatusId and name are
                    // available to the click handlers from this point on.
                    _unit = UnitEntity(uuid = unitResponse.uuid, name = unitResponse.name, unitTypeId = unitResponse.unitTypeId, unitTypeName = unitResponse.unitTypeName,
                        kostId = unitResponse.kostId, unitStatusId = unitResponse.unitStatusId, note = unitResponse.note,status = unitResponse.status)
                    // Copies the current type into the selection, so a save without a new pick
                    // keeps the unit's existing type.
                    _unitTypeSelected.uuid = _unit.unitTypeId
                    _unitTypeSelected.name = _unit.unitTypeName
                    _kostUUID = _unit.kostId
                    binding.textInputEditTextName.setText(_unit.name)
                    binding.textInputEditTextNote.setText(_unit.note)
                    binding.textViewNameUnitType.text = _unitTypeSelected.name


                    // Status buttons are shown only for unitStatusId "1" when isOwner is "1". An
                    // archived unit (status 2) becomes read-only, with only reactivate and delete
                    // offered.
                    if (_unit.unitStatusId == "1" && _owner.isOwner == "1"){
                        if (_unit.status == 1){
                            binding.buttonArchive.visibility = View.VISIBLE
                        }else if (_unit.status == 2){
                            binding.buttonSave.visibility = View.GONE
                            binding.buttonArchive.visibility = View.GONE
                            binding.recyclerViewCashFlow.visibility = View.GONE
                            binding.textViewTitleCashFLow.visibility = View.GONE
                            binding.buttonActive.visibility = View.VISIBLE
                            binding.buttonDelete.visibility = View.VISIBLE
                            binding.textInputEditTextName.isEnabled = false
                            binding.textInputEditTextNote.isEnabled = false
                        }
                    }

                    // The second parse of the same payload; each list item is mapped field by
                    // field into a CashFlowEntity.
                    val cashFlow = gson.fromJson(it.data,DataCashFlowResponse::class.java)
                    cashFlow.list.forEach { item->
                        _listCashFlowEntity.add(
                            CashFlowEntity(
                                note = item.note,
                                nominal = item.nominal,
                                cratedAt = item.cratedAt,
                                type = item.type,
                                walletName = item.walletName,
                                createBy = item.createBy
                            )
                        )
                    }
                    _cashFlowAdapter.setData(_listCashFlowEntity)
                    // The empty-list message is shown only here; the loading observer hides it
                    // again when the next load starts.
                    if (_listCashFlowEntity.isEmpty()){
                        binding.messageCashFlow.visibility = View.VISIBLE
                        binding.messageCashFlow.text = getString(R.string.message_empty_data_cash_flow)
                    }

                }catch (e: Exception){
                    // Any exception while parsing or mapping hides the content and shows the
                    // code-300 error text both inline and as a toast.
                    binding.layoutContent.visibility = View.GONE
                    Log.d("addUnit",e.message.toString())
                    val message = getString(R.string.message_error_code_300)
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = message
                    Toast.makeText(applicationContext,message,Toast.LENGTH_SHORT).show()
                }
            }else{
                // Status false: the server message replaces the content, and an expired session is
                // handled below.
                binding.layoutContent.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = it.message
                // An expired session is detected by comparing the message text to a string
                // resource; on a match the owner is logged out and LoginActivity starts with
                // NEW_TASK|CLEAR_TASK, which clears the back stack.
                if (it.message ==  getString(R.string.respon_message_login_again)){
                    Toast.makeText(applicationContext,it.message,Toast.LENGTH_LONG).show()
                    _ownerPreference.logOut()
                    val i = Intent(applicationContext,LoginActivity::class.java)
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(i)
                }else{
                    Toast.makeText(applicationContext,it.message,Toast.LENGTH_SHORT).show()
                }
            }
        }
        // While loading, the content and both message views are hidden; when loading ends the
        // content is shown again, but messages stay hidden until the response observer sets them.
        _viewModel.isLoadingDetail.observe(this){
            binding.swipeRefreshLayout.isRefreshing = it
            binding.layoutContent.visibility = if (it) View.GONE else View.VISIBLE
            if (it){
                binding.message.visibility = View.GONE
                binding.messageCashFlow.visibility = View.GONE
            }
        }

    }
    /**
     * Builds a fresh sheet and fresh observers on each call. ViewModelProvider scoped to this
     * activity returns the same UnitTypeViewModel instance every time the sheet opens, which is
     * why the dismiss listener removes the observers.
     */
    private fun showBottomSheetDialog(kostUUID: String) {
        val mBottomSheetDialog = BottomSheetDialog(this)
        mBottomSheetDialog.setContentView(R.layout.bottom_sheet_select_unit_type)

        val recyclerView: RecyclerView? = mBottomSheetDialog.findViewById(R.id.recyclerView)
        val progressBar: ProgressBar? = mBottomSheetDialog.findViewById(R.id.progressBar)
        val message: TextView? = mBottomSheetDialog.findViewById(R.id.message)
        val newRoomType: TextView? = mBottomSheetDialog.findViewById(R.id.newRoomType)

        // Closes the sheet and opens AddUnitTypeActivity for the current kost; the new type is
        // applied by the launcher registered in init.
        newRoomType?.setOnClickListener {
            mBottomSheetDialog.dismiss()
            val extra = Intent(this, AddUnitTypeActivity::class.java)
            val extraIn = Bundle()
            extraIn.putParcelable("extra",
                KostEntity(_kostUUID)
            )
            extra.putExtra("extra",extraIn)
            addUnitTypeActivityWithResult.launch(extra)
        }

        val viewModelBottom = ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[UnitTypeViewModel::class.java]

        // The kost id and token must be set before getData, which depends on them.
        viewModelBottom.setIdKost(kostUUID)
        viewModelBottom.setToken(_owner.token)
        viewModelBottom.getData()

        val listCard : MutableList<UnitTypeEntity> = mutableListOf()
        // Picking a card closes the sheet and writes the card's uuid and name into the shared
        // _unitTypeSelected, which is what save sends.
        val adapter = UnitTypeAdapter { unitType ->
            mBottomSheetDialog.dismiss()
            _unitTypeSelected.uuid = unitType.uuid
            _unitTypeSelected.name = unitType.name
            binding.textViewNameUnitType.text = _unitTypeSelected.name
        }

        recyclerView?.apply {
            // Cards scroll horizontally.
            layoutManager = LinearLayoutManager(this@UpdateUnitActivity,LinearLayoutManager.HORIZONTAL,false)
            setHasFixedSize(true)
            this.adapter = adapter
        }

        // On success the list is rebuilt from ListUnitTypeResponse.data, with the four prices
        // carried along; a parse exception or status false shows the error inline, if the view
        // exists, and as a toast.
        viewModelBottom.responseModel.observe(this@UpdateUnitActivity){
            if (it.status){
                try {
                    Log.d(TAG,"response"+it.data)
                    listCard.clear()
                    val gson = Gson()
                    val response = gson.fromJson(it.data,ListUnitTypeResponse::class.java)

                    response.data.forEach { element ->
                        listCard.add(
                            UnitTypeEntity(
                                uuid = element.uuid,
                                name = element.name,
                                priceDay = element.priceDay,
                                priceWeek = element.priceWeek,
                                priceMonth = element.priceMonth,
                                priceYear = element.priceYear
                            )
                        )
                    }
                    adapter.setData(listCard)
                    recyclerView?.visibility = View.VISIBLE
                }catch (e: Exception){
                    if (message != null){
                        message.visibility = View.VISIBLE
                        message.text = getString(R.string.message_error_code_300)
                    }
                    Toast.makeText(applicationContext,getString(R.string.message_error_code_300), Toast.LENGTH_LONG).show()
                }
            }else{
                if (message != null){
                    message.visibility = View.VISIBLE
                    message.text = it.message
                }
                Toast.makeText(applicationContext,it.message, Toast.LENGTH_LONG).show()
            }
        }
        // Loading shows the progress bar and the message view and hides the list; when loading
        // ends the list is shown and the message view hidden.
        viewModelBottom.isLoading.observe(this@UpdateUnitActivity){
            Log.d(TAG,"loading")
            progressBar?.visibility = if (it) View.VISIBLE else View.GONE
            recyclerView?.visibility = if (it) View.GONE else View.VISIBLE
            message?.visibility = if (it) View.VISIBLE else View.GONE
        }

        // Removing both observers on dismiss stops responses from updating the views of a sheet
        // that is already closed, and stops observers from piling up on the shared view model.
        mBottomSheetDialog.setOnDismissListener {
            viewModelBottom.responseModel.removeObservers(this@UpdateUnitActivity)
            viewModelBottom.isLoading.removeObservers(this@UpdateUnitActivity)
        }

        mBottomSheetDialog.show()
    }
    /**
     * Checks in order: the name must not be empty, then a type must be chosen. For example, an
     * empty name sets the field error, focuses the field, shows a snackbar and returns without any
     * request.
     */
    private fun save(){

        hideKeyboard()
        val textName = binding.textInputEditTextName
        val textNote = binding.textInputEditTextNote

        if (textName.text.toString().isEmpty()){
            textName.error = getString(R.string.err_msg_name_empty)
            requestFocus(textName)
            Snackbar.make(binding.root,getString(R.string.err_msg_name_empty),Snackbar.LENGTH_LONG).show()
            return
        }
        if (_unitTypeSelected.uuid == ""){
            Snackbar.make(binding.root,getString(R.string.err_msg_type_empty),Snackbar.LENGTH_LONG).show()
            return
        }
        // The name is sent as the field's text as typed and the note is trimmed; kost_id comes
        // from _kostUUID, which the detail response filled.
        val params = RequestParams()
        params.put("uuid",_unit.uuid)
        params.put("name",textName.text)
        params.put("unit_type_id",_unitTypeSelected.uuid)
        params.put("kost_id",_kostUUID)
        params.put("note",textNote.text.toString().trim())

        // A new client per call, with the raw owner token as the Authorization header.
        val client = AsyncHttpClient()
        _progressDialog.show()
        client.addHeader("Authorization",_owner.token)
        client.put("https://api.rental.example/api/unit", params, object : AsyncHttpResponseHandler() {
            // The HTTP call succeeded, but the status in the body decides the outcome: true closes
            // the screen with a toast, false either logs out on an expired session or shows the
            // message in a snackbar.
            override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseBody: ByteArray) {
                _progressDialog.dismiss()
                try {
                    val result = String(responseBody)
                    val gson = Gson()
                    val response = gson.fromJson(result, ResponseModel::class.java)
                    if (response.status){
                        finish()
                        Toast.makeText(applicationContext,response.message,Toast.LENGTH_LONG).show()
                    }else{
                        if (response.message ==  getString(R.string.respon_message_login_again)){
                            Toast.makeText(applicationContext,response.message,Toast.LENGTH_LONG).show()
                            _ownerPreference.logOut()
                            val i = Intent(applicationContext,LoginActivity::class.java)
                            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(i)
                        }else {
                            Snackbar.make(binding.root, response.message, Snackbar.LENGTH_LONG).show()
                        }
                    }
                    Log.d(TAG, result)
                }catch (e: Exception){
                    Log.e(TAG,e.message.toString())
                    Snackbar.make(binding.root,getString(R.string.message_error_code_300),Snackbar.LENGTH_LONG).show()
                }
            }

            // A network or HTTP error dismisses the dialog, logs the code and error, and shows a
            // fixed snackbar.
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                _progressDialog.dismiss()
                Log.e(TAG, "$statusCode$error")
                Snackbar.make(binding.root,"Gagal Menambahkan Data... Hub Cs",Snackbar.LENGTH_LONG).show()
            }
        })
    }
    /**
     * Asks for confirmation before changing the status; the prompt text depends on the code, and
     * any other code gives an empty prompt while OK still calls updateStatus.
     */
    private fun showBottomUpdateStatus(status: String){
        val mBottomSheetDialog = BottomSheetDialog(this)
        mBottomSheetDialog.setContentView(R.layout.bottom_sheet_confirm)
        val ok: TextView? = mBottomSheetDialog.findViewById(R.id.textViewOk)
        val messageText: TextView? = mBottomSheetDialog.findViewById(R.id.textViewMessage)

        val message = when(status){
            "2" -> "Yakin arsipkan Unit/Kamar ${_unit.name}?"
            "1" -> "Yakin aktfikan kembali Unit/Kamar ${_unit.name}?"
            "3" -> "Yakin menghapus secara permanent Unit/Kamar ${_unit.name}?"
            else -> ""
        }
        messageText?.text = message
        // The request is sent only after OK, and the sheet is closed first.
        ok?.setOnClickListener {
            mBottomSheetDialog.dismiss()
            updateStatus(status)
        }
        mBottomSheetDialog.show()
    }
    /**
     * Sends only uuid and status to the status endpoint; the response is handled the same way as
     * in save, so success closes the screen.
     */
    private fun updateStatus(status: String){

        hideKeyboard()

        val params = RequestParams()
        params.put("uuid",_unit.uuid)
        params.put("status",status)

        val client = AsyncHttpClient()
        _progressDialog.show()
        client.addHeader("Authorization",_owner.token)
        client.put("https://api.rental.example/api/unit/status", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseBody: ByteArray) {
                _progressDialog.dismiss()
                try {
                    val result = String(responseBody)
                    val gson = Gson()
                    val response = gson.fromJson(result, ResponseModel::class.java)
                    if (response.status){
                        finish()
                        Toast.makeText(applicationContext,response.message,Toast.LENGTH_LONG).show()
                    }else{
                        if (response.message ==  getString(R.string.respon_message_login_again)){
                            Toast.makeText(applicationContext,response.message,Toast.LENGTH_LONG).show()
                            _ownerPreference.logOut()
                            val i = Intent(applicationContext,LoginActivity::class.java)
                            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(i)
                        }else {
                            Snackbar.make(binding.root, response.message, Snackbar.LENGTH_LONG).show()
                        }
                    }
                    Log.d(TAG, result)
                }catch (e: Exception){
                    Log.e(TAG,e.message.toString())
                    Snackbar.make(binding.root,getString(R.string.message_error_code_300),Snackbar.LENGTH_LONG).show()
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                _progressDialog.dismiss()
                Log.e(TAG, "$statusCode$error")
                Snackbar.make(binding.root,"Proses Gagal... Hub Cs",Snackbar.LENGTH_LONG).show()
            }
        })
    }
    /**
     * Forces the soft keyboard visible only if the view actually took focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            )
        }
    }

    /**
     * Does nothing when no view has focus; otherwise hides the keyboard through that view's window
     * token.
     */
    private fun hideKeyboard() {
        currentFocus?.let { view ->
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Hides the keyboard while views still exist, then drops the binding so destroyed views are
     * not held.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        _binding = null
    }

    companion object {
        const val TAG = "addUnit"
        const val EXTRA = "extra"
    }

    /**
     * The launcher is registered in init, during construction, so it exists before the activity
     * starts, as registerForActivityResult requires.
     */
    private val addUnitTypeActivityWithResult: ActivityResultLauncher<Intent>

    init {
        addUnitTypeActivityWithResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                // Only RESULT_OK is handled; a cancelled add leaves the current selection
                // unchanged.
                Log.d(TAG,"OK")

                val data = result.data
                // When the result carries extra_result_id, its id and name overwrite the shared
                // selection and the label, so the next save uses the new type.
                val isUpdate = data?.hasExtra("extra_result_id")
                if (isUpdate!!) {
                    _unitTypeSelected.uuid =result.data!!.extras?.getString("extra_result_id").toString()
                    _unitTypeSelected.name =result.data!!.extras?.getString("extra_result_name").toString()
                    binding.textViewNameUnitType.text = _unitTypeSelected.name
                }
            }
        }
    }
}
