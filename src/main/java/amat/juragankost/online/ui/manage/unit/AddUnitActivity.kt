/*
 * Lets an owner create a unit inside one kost. It reads the signed-in owner from OwnerPreference
 * and the kost UUID from the launching intent. The user picks a unit type in a bottom sheet, or
 * creates one in AddUnitTypeActivity, and save() then posts the form with AsyncHttpClient. The
 * chosen type is held in the shared unitTypeSelected object, which the activity-result callback,
 * the bottom-sheet adapter callback and save() all read or overwrite in place. The bottom sheet
 * loads its list through UnitTypeViewModel LiveData, and save() checks the name and type before
 * showing a non-cancelable loading dialog and sending the request.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.R
import amat.juragankost.databinding.ActivityAddUnitManageBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.UnitTypeEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.unit_type.AddUnitTypeActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference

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

class AddUnitActivity : AppCompatActivity() {

    /**
     * Set to null in onDestroy. The getter b unwraps it with !!, so it is meant for use between
     * onCreate and onDestroy, while the HTTP callbacks read binding?.root and return early once it
     * is gone.
     */
    private var binding : ActivityAddUnitManageBinding? = null
    private val b get() = binding!!
    private lateinit var owner : OwnerEntity
    /**
     * Mutated in place rather than replaced. An empty uuid means no type has been chosen, and
     * save() rejects that case.
     */
    private lateinit var unitTypeSelected : UnitTypeEntity
    private lateinit var progressDialog : AlertDialog
    private lateinit var ownerPreference: OwnerPreference
    /**
     * Filled from EXTRA_KOST_UUID. Because toString() is called on a nullable String, a missing
     * extra becomes the text "null", not an empty string.
     */
    private var kostUUID = ""


    /**
     * Registered as a property initializer so it exists before the activity starts. Only a
     * RESULT_OK result carrying extra_result_id updates the selection, with the name taken from
     * extra_result_name; a missing name becomes "null" through toString().
     */
    private val addUnitTypeActivityWithResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                Log.d(TAG,"OK")
                if (result.data!!.hasExtra("extra_result_id")) {
                    unitTypeSelected.uuid  = result.data!!.extras?.getString("extra_result_id").toString()
                    unitTypeSelected.name = result.data!!.extras?.getString("extra_result_name").toString()
                    b.textViewNameUnitType.text = unitTypeSelected.name
                }
            }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddUnitManageBinding.inflate(layoutInflater)
        setContentView(b.root)
        ownerPreference = OwnerPreference(applicationContext)
        owner = ownerPreference.getOwner()
        // This placeholder has an empty uuid, so the label has text to show while save() can still
        // tell that no type was picked.
        unitTypeSelected = UnitTypeEntity("","Pilih tipe")
        kostUUID  = intent.extras?.getString(EXTRA_KOST_UUID).toString()
        // Non-cancelable so the user cannot close it while the POST is running. Every response
        // path dismisses it, and so does onDestroy.
        progressDialog = AlertDialog.Builder(this).apply {
            setCancelable(false)
            setView(R.layout.layout_loading_dialog)
        }.create()





        b.imageViewBack.setOnClickListener {
            finish()
        }

        b.layoutSelectUnitType.setOnClickListener {
            showBottomSheetDialog(kostUUID)
        }

        b.buttonSave.setOnClickListener {
            save()
        }

        b.textViewNameUnitType.text = unitTypeSelected.name

    }













    /**
     * Builds a new sheet on each call. The parameter shadows the field; the view model gets the
     * parameter while the new-type path reads this.kostUUID, and the only caller passes the field.
     */
    private fun showBottomSheetDialog(kostUUID: String){
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_select_unit_type)
        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = dialog.findViewById<ProgressBar>(R.id.progressBar)
        val messagePlaceHolder = dialog.findViewById<TextView>(R.id.message)
        val newUnitType  = dialog.findViewById<TextView>(R.id.newRoomType)


        // Closes the sheet and opens AddUnitTypeActivity with the kost wrapped in a Bundle under
        // "extra". The created type comes back through addUnitTypeActivityWithResult.
        newUnitType?.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this, AddUnitTypeActivity::class.java)
            val kost = KostEntity(this.kostUUID)
            val bundle = Bundle()
            bundle.putParcelable("extra",kost)
            intent.putExtra("extra",bundle)
            addUnitTypeActivityWithResult.launch(intent)
        }

        //viewModel
        val factory = ViewModelProvider.NewInstanceFactory()
        // Scoped to the activity, so every opening of the sheet gets the same view model instance.
        // That is why the id, token and getData() are set again each time.
        val unitTypeViewModel = ViewModelProvider(this, factory)[UnitTypeViewModel::class.java]
        //set
        unitTypeViewModel.setIdKost(kostUUID)
        unitTypeViewModel.setToken(owner.token)
        unitTypeViewModel.getData()


        //variable
        val adapter = UnitTypeAdapter(){
            dialog.dismiss()
            unitTypeSelected.uuid  = it.uuid
            unitTypeSelected.name = it.name
            b.textViewNameUnitType.text = unitTypeSelected.name
        }
        val listCategory = ArrayList<UnitTypeEntity>()


        recyclerView?.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        recyclerView?.setHasFixedSize(true)


        recyclerView?.adapter = adapter
        // Clears observers added by an earlier opening of the sheet. Without this step, each
        // opening would add one more observer that writes into the views of a dismissed dialog.
        unitTypeViewModel.responseModel.removeObservers(this)
        unitTypeViewModel.isLoading.removeObservers(this)



        // A newly attached LiveData observer is also handed the current value at once if one is
        // already set.
        unitTypeViewModel.responseModel.observe(this) {
            if (it.status) {
                try {
                    Log.d(TAG,"respon"+it.data.toString())
                    // The response's data string is parsed again as ListUnitTypeResponse. Any
                    // exception during parsing or mapping ends in the catch below, which shows
                    // message_error_code_300 in the placeholder and in a toast.
                    val model1 = Gson().fromJson(it.data, ListUnitTypeResponse::class.java)
                    listCategory.clear()
                    for (i in model1.data) {
                        listCategory.add(
                            UnitTypeEntity(
                                uuid = i.uuid,
                                name =  i.name,
                                priceDay =  i.priceDay,
                                priceWeek =  i.priceWeek,
                                priceMonth =  i.priceMonth,
                                priceYear =  i.priceYear
                            )
                        )
                    }
                    adapter.setData(listCategory)
                    recyclerView?.visibility = View.VISIBLE
                    // Example: a response whose data list has 0 items gives the adapter an empty
                    // list and shows message_empty_data in the placeholder.
                    if (listCategory.size == 0){
                        messagePlaceHolder?.visibility = View.VISIBLE
                        messagePlaceHolder?.text = this.getString(R.string.message_empty_data)
                    }
                }catch (e: Exception){
                    Log.e(TAG, e.message.toString())
                    messagePlaceHolder?.visibility = View.VISIBLE
                    messagePlaceHolder?.text = this.getString(R.string.message_error_code_300)
                    Toast.makeText(applicationContext, this.getString(R.string.message_error_code_300),
                        Toast.LENGTH_SHORT).show()
                }
            } else {
                // When status is false, the server's message is shown both in the placeholder and
                // as a toast.
                messagePlaceHolder?.visibility = View.VISIBLE
                messagePlaceHolder?.text = it.message
                Toast.makeText(applicationContext, it.message,
                    Toast.LENGTH_SHORT).show()
            }

        }
        // While loading, only the progress bar shows. Once loading ends, the list and the
        // placeholder both become visible, whatever text the placeholder holds.
        unitTypeViewModel.isLoading.observe(this) {
            Log.d(TAG,"loading")
            progressBar?.visibility = if (it) View.VISIBLE else View.GONE
            recyclerView?.visibility = if (it) View.GONE else View.VISIBLE
            messagePlaceHolder?.visibility = if (it) View.GONE else View.VISIBLE
        }

        dialog.show()
    }



    private fun save(){

        hideKeyboard()


        // Same view as b would return.
        val _name = binding!!.textInputEditTextName
        val _note = binding!!.textInputEditTextNote



        // Only emptiness is checked, so a name made of spaces passes. The name is sent untrimmed,
        // and only the note is trimmed.
        if (_name.text.toString().isEmpty()) {
            _name.error = this.getString(R.string.err_msg_name_empty)
            requestFocus(_name)
            val snack = Snackbar.make(b.root,  this.getString(R.string.err_msg_name_empty), Snackbar.LENGTH_SHORT)
            snack.show()
            return
        }
        // An empty uuid is still the placeholder set in onCreate.
        if (unitTypeSelected.uuid == "") {
            val snack = Snackbar.make(b.root,  this.getString(R.string.err_msg_type_empty), Snackbar.LENGTH_SHORT)
            snack.show()
            return
        }




        val url = "https://api.rental.example/api/unit"
        // The type and kost ids come from unitTypeSelected and kostUUID.
        val params = RequestParams()
        params.put("name", _name.text)
        params.put("unit_type_id", unitTypeSelected.uuid)
        params.put("kost_id", kostUUID)
        params.put("note", _note.text.toString().trim())



        // Each save creates a new client. The owner's token is sent unchanged as the Authorization
        // header.
        val client = AsyncHttpClient()

        // Shown before posting so the non-cancelable dialog blocks further taps on Save until a
        // callback dismisses it.
        progressDialog.show()

        client.addHeader("Authorization",owner.token)
        client.post(url,params, object : AsyncHttpResponseHandler() {
            // The body is parsed as ResponseModel. On success the activity finishes, and the toast
            // uses applicationContext so it still shows after that. A message equal to
            // respon_message_login_again logs the owner out and opens LoginActivity with
            // NEW_TASK|CLEAR_TASK, which clears the back stack. Any other message goes to a
            // snackbar.
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    val s = String(responseBody)
                    val model = Gson().fromJson(s, ResponseModel::class.java)
                    progressDialog.dismiss()

                    if (model.status){
                        finish()
                        Toast.makeText(applicationContext,model.message, Toast.LENGTH_SHORT).show()
                    }else
                    {
                        if (model.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(applicationContext, model.message, Toast.LENGTH_SHORT).show()
                            ownerPreference.logOut()
                            val intent = Intent(applicationContext, LoginActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        }else {
                            // If the activity was destroyed before the response arrived, binding
                            // is null and the callback returns without a snackbar.
                            val snack = Snackbar.make(
                                binding?.root ?: return,
                                model.message,
                                Snackbar.LENGTH_SHORT
                            )
                            snack.show()
                        }
                    }

                    Log.d(TAG,s)
                } catch (e: Exception) {
                    // Reached when parsing fails or a field read throws. The dialog still has to
                    // be dismissed here.
                    progressDialog.dismiss()
                    Log.e(TAG,e.message.toString())
                    val snack = Snackbar.make(
                        binding?.root ?: return,
                        this@AddUnitActivity.getString(R.string.message_error_code_300),
                        Snackbar.LENGTH_SHORT
                    )
                    snack.show()
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                // Dismissed first so the screen is never left blocked, even when the snackbar is
                // skipped below.
                progressDialog.dismiss()
                Log.e(TAG,""+statusCode+error)

                // A status code of 0 is treated as no HTTP response received and gets the long
                // snackbar. Any other code gets the short failure message.
                if (statusCode == 0){
                    val snack = Snackbar.make(
                        binding?.root ?: return,
                        "Koneksi anda bermasalah. Coba beberapa saat lagi",
                        Snackbar.LENGTH_LONG
                    )
                    snack.show()
                }else {
                    val snack = Snackbar.make(
                        binding?.root ?: return,
                        "Gagal Menambahkan Data... Hub Cs",
                        Snackbar.LENGTH_SHORT
                    )
                    snack.show()
                }
            }
        })
    }

    private fun requestFocus(view: View) {
        // The window is switched to always show the keyboard only when the view actually took
        // focus.
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    private fun hideKeyboard(){
        // Does nothing when no view has focus, because the keyboard is hidden through the focused
        // view's window token.
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        // Dismissing the dialog here keeps it from outliving its window. Setting binding to null
        // makes later HTTP callbacks skip their snackbars.
        progressDialog.dismiss()
        binding = null
    }

    companion object{
        const val TAG = "addUnit"
        /**
         * Key under which callers must pass the kost UUID when starting this activity.
         */
        const val EXTRA_KOST_UUID = "extra_kost_uuid"
    }
}
