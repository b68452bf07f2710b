/*
 * Shows one employee's profile to the signed-in owner and lets the owner edit it. onCreate reads
 * the employee id from the intent and gives the view model the owner's token. Each onResume or
 * pull-to-refresh asks the view model to reload, and the observers set up in initData parse the
 * returned JSON into _employee and the kost list, then set which views are visible. Edits go
 * through update, which sends a PUT form request with AsyncHttpClient and, on success, changes the
 * shown fields in place without a reload. A reply that matches the login-again message logs the
 * owner out and restarts at LoginActivity on a cleared task.
 */
package amat.juragankost.online.ui.employee.owner

import amat.juragankost.R
import amat.juragankost.databinding.ActivityEmployeeDetailBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.WalletEntity
import amat.juragankost.online.data.response.ListKostResponse
import amat.juragankost.online.data.response.ListWalletResponse
import amat.juragankost.online.data.response.OwnerResponse
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.manage.wallet.AddWalletActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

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

class DetailActivity : AppCompatActivity() {

    /**
     * Backing field for the view binding: set in onCreate and cleared in onDestroy, so reading
     * binding before inflate or after destroy throws.
     */
    private var _binding: ActivityEmployeeDetailBinding? = null
    private val binding get() = _binding!!

    private lateinit var _viewModel: DetailEmployeeViewModel
    private lateinit var _ownerPreference: OwnerPreference
    /**
     * Owner read from OwnerPreference once in onCreate; its token goes both to the view models and
     * to the Authorization header in update.
     */
    private lateinit var _owner: OwnerEntity
    /**
     * Non-cancelable loading dialog shown while an update request runs; both the success and
     * failure handlers dismiss it.
     */
    private lateinit var _progressDialog: AlertDialog

    private lateinit var _kostAdapter: KostAdapter

    /**
     * Employee being shown: its uuid comes from the intent, and the other fields come from each
     * successful load. update reads uuid and walletId from here, so these must stay current.
     */
    private val _employee = OwnerEntity()
    /**
     * Reused for every load and cleared before it is refilled, so repeated refreshes do not add
     * duplicate kost rows.
     */
    private val _listKostEntity: MutableList<KostEntity> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityEmployeeDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        _viewModel = ViewModelProvider(
            this,
            ViewModelFactory.getInstance()
        )[DetailEmployeeViewModel::class.java]
        _ownerPreference = OwnerPreference(this.applicationContext)
        _owner = _ownerPreference.owner

        _progressDialog = AlertDialog.Builder(this)
            .setCancelable(false).setView(R.layout.layout_loading_dialog).create()

        // The token must be set before the first getData call, which happens in onResume right
        // after onCreate.
        _viewModel.setToken(_owner.token)

        // Without the extra, employeeId and uuid keep their defaults; nothing here stops the
        // screen in that case.
        if (intent.extras != null) {
            intent.extras!!.getString(EXTRA_EMPLOYEE_ID)?.let {
                _viewModel.employeeId = it
                _employee.uuid = it
            }
        }

        // Kost Adapter
        _kostAdapter = KostAdapter {

        }

        binding.recyclerViewKost.apply {
            layoutManager = LinearLayoutManager(this.context)
            setHasFixedSize(true)
            adapter = _kostAdapter
        }

        // RefreshLayout Listener
        binding.swipeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh runs the same reload as onResume; isLoading turns the spinner off
            // again.
            _viewModel.getData()
        }

        // Back Listener
        binding.imageViewBack.setOnClickListener {
            finish()
        }

        binding.layoutName.setOnClickListener {
            // The text currently shown is the starting value of the edit sheet; "name" serves both
            // as the form field and as the endpoint suffix in update.
            showBottomUpdate("name", binding.textViewName.text.toString().trim())
        }

        binding.layoutPhone.setOnClickListener {
            showBottomUpdate("phone", binding.textViewTelephone.text.toString().trim())
        }

        binding.cardViewAddWallet.setOnClickListener {
            showBottomSheetDialogWallet()
        }

        binding.cardViewDeleteWallet.setOnClickListener {
            // Sends the current walletId as the value, so the server knows which wallet to unlink.
            update("delete_wallet", _employee.walletId)
        }

        binding.imageViewAdd.setOnClickListener {
            val intent = Intent(this, AddKostEmployeeActivity::class.java)
            // Passes the employee id on; when that screen closes, onResume reloads and the kost
            // list shows the change.
            intent.putExtra(EXTRA_EMPLOYEE_ID, _viewModel.employeeId)
            startActivity(intent)
        }

        binding.imageViewRemove.setOnClickListener {
            val intent = Intent(this, RemoveKostEmployeeActivity::class.java)
            intent.putExtra(EXTRA_EMPLOYEE_ID, _viewModel.employeeId)
            startActivity(intent)
        }

        binding.cardViewActive.setOnClickListener {
            // The "1" and "0" strings match the isActive values that initData and update compare
            // against.
            update("is_active", "1")
        }

        binding.cardViewNotActive.setOnClickListener {
            update("is_active", "0")
        }

        // Observers are registered once here, before onResume makes the first getData call.
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the screen comes to the front, for example after returning from
        // AddWalletActivity or the kost add/remove screens.
        _viewModel.getData()
    }

    private fun initData() {
        _viewModel.responseModel.observe(this) {
            if (it.status) {
                try {
                    val gson = Gson()
                    // The same JSON string is parsed twice: here for the owner fields and again
                    // below for listKost, so both must sit in one object.
                    val data = gson.fromJson(it.data, OwnerResponse::class.java)
                    _employee.name = data.name
                    _employee.email = data.email
                    _employee.noWa = data.numberWa
                    _employee.walletId = data.walletId
                    _employee.isActive = data.isActive

                    // An empty walletName means no wallet is linked: the button offers select, and
                    // the delete card is hidden.
                    if (data.walletName.isEmpty()) {
                        _employee.walletName = "Belum ada"
                        binding.buttonWallet.text = getString(R.string.select)
                        binding.cardViewDeleteWallet.visibility = View.GONE
                    } else {
                        _employee.walletName = data.walletName
                        binding.buttonWallet.text = getString(R.string.change)
                        binding.cardViewDeleteWallet.visibility = View.VISIBLE
                    }

                    binding.textViewName.text = _employee.name
                    binding.textViewEmail.text = _employee.email
                    binding.textViewTelephone.text = _employee.noWa
                    binding.textViewWalletName.text = _employee.walletName

                    // Shows the card for the opposite state; an isActive value other than "0" or
                    // "1" leaves both cards as they were.
                    if (_employee.isActive == "0") {
                        binding.cardViewActive.visibility = View.VISIBLE
                    } else if (_employee.isActive == "1") {
                        binding.cardViewNotActive.visibility = View.VISIBLE
                    }

                    _listKostEntity.clear()
                    // Each kost in the response becomes a KostEntity holding only its uuid and
                    // name.
                    for (i in gson.fromJson(
                        it.data,
                        ListKostResponse::class.java
                    ).listKost) {
                        _listKostEntity.add(KostEntity(i.uuid, i.name))
                    }
                    _kostAdapter.setData(_listKostEntity)

                    // An empty list swaps the RecyclerView for a text message so the section is
                    // not left blank.
                    if (_listKostEntity.isEmpty()) {
                        binding.recyclerViewKost.visibility = View.GONE
                        binding.textViewKostMessage.visibility = View.VISIBLE
                        binding.textViewKostMessage.text =
                            getString(R.string.message_empty_remove_kost_employee)
                    } else {
                        binding.recyclerViewKost.visibility = View.VISIBLE
                        binding.textViewKostMessage.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    // Any parse or binding error hides the whole content and shows the code-300
                    // message both on screen and as a toast.
                    Log.d(TAG, e.message.toString())
                    val messageError = getString(R.string.message_error_code_300)
                    binding.layoutContent.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = messageError
                    Toast.makeText(this, messageError, Toast.LENGTH_SHORT).show()
                }
            } else {
                // A false status hides the content and shows the server message in its place.
                binding.layoutContent.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = it.message

                // Detection is an exact text match between the server message and the string
                // resource.
                if (it.message == getString(R.string.respon_message_login_again)) {
                    Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
                    _ownerPreference.logOut()
                    val intent = Intent(this, LoginActivity::class.java)
                    // These flags clear the back stack, so pressing back on the login screen
                    // cannot return to this screen.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                } else {
                    Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                }
            }
        }

        _viewModel.isLoading.observe(this) {
            // While loading, the content and any earlier message are hidden; when loading ends,
            // the content is shown again.
            binding.swipeRefreshLayout.isRefreshing = it
            binding.layoutContent.visibility = if (it) View.GONE else View.VISIBLE
            if (it) {
                binding.message.visibility = View.GONE
            }
        }
    }

    /**
     * The profile key picks the sheet title and the input rules: "name" allows up to 50 characters
     * of any kind, and "phone" allows only digits and + up to 20 characters.
     */
    private fun showBottomUpdate(profile: String, initValue: String) {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_edit_text)
        val textViewOk = bottomSheetDialog.findViewById<TextView>(R.id.textViewOk)
        val textViewTitle = bottomSheetDialog.findViewById<TextView>(R.id.textViewTitle)
        val editText = bottomSheetDialog.findViewById<EditText>(R.id.editText)
        editText!!.setText(initValue)

        if (profile == "name") {
            textViewTitle?.text = getString(R.string.empty_name_update)
            editText.filters = arrayOf(InputFilter.LengthFilter(50))
            // Places the cursor after the prefilled text so the user can append or delete from the
            // end.
            editText.setSelection(editText.length())
        } else if (profile == "phone") {
            textViewTitle?.text = getString(R.string.empty_phone_update)
            editText.keyListener = DigitsKeyListener.getInstance("+0123456789")
            // setRawInputType brings up the phone keyboard without replacing the digit-only key
            // listener set just above.
            editText.setRawInputType(InputType.TYPE_CLASS_PHONE)
            editText.filters = arrayOf(InputFilter.LengthFilter(20))
            editText.setSelection(editText.length())
        }

        textViewOk?.setOnClickListener {
            // Input made only of whitespace counts as empty and keeps the sheet open with a toast.
            if (editText.text.toString().trim().isEmpty()) {
                if (profile == "name") {
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.empty_name_update),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (profile == "phone") {
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.empty_phone_update),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                bottomSheetDialog.dismiss()
                // The sheet closes before the request, and the loading dialog in update takes
                // over.
                update(profile, editText.text.toString())
            }
        }

        bottomSheetDialog.show()
    }

    /**
     * targetEndPoint names both the form field that carries value and the last URL path segment.
     * For example, update("is_active", "0") sends is_active=0, employee_id and wallet_old to the
     * is_active endpoint. walletName is used only by the "wallet" branch, to show the new name
     * without a reload.
     */
    fun update(
        targetEndPoint: String,
        value: String,
        walletName: String = ""
    ) {
        // Closes any keyboard left open by the edit sheet before the dialog appears.
        hideKeyboard()

        val params = RequestParams()
        params.put(targetEndPoint, value)
        params.put("employee_id", _employee.uuid)
        // wallet_old is always sent with the current walletId, even for name, phone or status
        // changes.
        params.put("wallet_old", _employee.walletId)

        val httpUrl = "https://api.example/api/employee/Employee/${targetEndPoint}"
        val client = AsyncHttpClient()
        _progressDialog.show()
        Log.d(TAG, "$httpUrl params $params")
        // Authenticates with the owner's stored token, the same one the view models use.
        client.addHeader("Authorization", _owner.token)
        client.put(httpUrl, params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                try {
                    val response = String(responseBody)
                    val responseModel = Gson().fromJson(response, ResponseModel::class.java)
                    // Dismissed before branching, so every outcome of a parsed reply closes the
                    // dialog.
                    _progressDialog.dismiss()
                    if (responseModel.status) {
                        Toast.makeText(
                            this@DetailActivity.applicationContext,
                            responseModel.message,
                            Toast.LENGTH_SHORT
                        ).show()
                        // Each endpoint's branch mirrors the server change in the views instead of
                        // reloading the whole screen.
                        if (targetEndPoint == "name") {
                            _owner.name = value
                            binding.textViewName.text = value
                        } else if (targetEndPoint == "phone") {
                            _owner.noWa = value
                            binding.textViewTelephone.text = value
                        } else if (targetEndPoint == "wallet") {
                            // Storing the new id makes it the wallet_old sent by the next update
                            // call.
                            _employee.walletId = value
                            _employee.walletName = walletName
                            binding.textViewWalletName.text = _employee.walletName
                            binding.buttonWallet.text = getString(R.string.change)
                            binding.cardViewDeleteWallet.visibility = View.VISIBLE
                        } else if (targetEndPoint == "delete_wallet") {
                            // Resets to the same no-wallet state that initData shows when
                            // walletName is empty.
                            _employee.walletId = ""
                            _employee.walletName = "Belum ada"
                            binding.textViewWalletName.text = _employee.walletName
                            binding.buttonWallet.text = getString(R.string.select)
                            binding.cardViewDeleteWallet.visibility = View.GONE
                        } else if (targetEndPoint == "is_active") {
                            // Swaps the cards: after activating, only the deactivate option is
                            // visible, and the reverse after deactivating.
                            if (value == "1") {
                                binding.cardViewNotActive.visibility = View.VISIBLE
                                binding.cardViewActive.visibility = View.GONE
                            } else if (value == "0") {
                                binding.cardViewActive.visibility = View.VISIBLE
                                binding.cardViewNotActive.visibility = View.GONE
                            }
                        }
                    } else {
                        // Same session-expired handling as initData, with a short toast and an
                        // application-context intent.
                        if (responseModel.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(
                                this@DetailActivity.applicationContext,
                                responseModel.message,
                                Toast.LENGTH_SHORT
                            ).show()
                            _ownerPreference.logOut()
                            val intent = Intent(
                                this@DetailActivity.applicationContext,
                                LoginActivity::class.java
                            )
                            intent.flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            this@DetailActivity.startActivity(intent)
                        } else {
                            // Other refusals keep the screen as it is and show the server's reason
                            // in a snackbar.
                            showSnackBar(responseModel.message)
                        }
                    }
                    Log.d(TAG, response)
                } catch (e: Exception) {
                    // Covers parse errors and any exception thrown in the branches above; the
                    // dialog is dismissed here as well.
                    _progressDialog.dismiss()
                    Log.e(TAG, e.message.toString())
                    showSnackBar(getString(R.string.message_error_code_300))
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _progressDialog.dismiss()
                Log.e(TAG, statusCode.toString() + error)
                // A status code of 0 is treated as a connection problem; any other failure code
                // gets the generic failed-update message.
                val message = if (statusCode == 0) {
                    "Koneksi anda bermasalah. Coba beberapa saat lagi"
                } else {
                    "Gagal Mengubah Data... Hub Customer Service"
                }
                showSnackBar(message)
            }
        })
    }

    /**
     * Builds a wallet picker sheet; choosing a wallet calls update("wallet", ...) and adding one
     * opens AddWalletActivity.
     */
    private fun showBottomSheetDialogWallet() {
        /**
         * Init Component
         */
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_select_wallet)


        val recyclerView = bottomSheetDialog.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = bottomSheetDialog.findViewById<ProgressBar>(R.id.progressBar)
        val message = bottomSheetDialog.findViewById<TextView>(R.id.message)

        /**
         * Add New Wallet Handler
         */
        bottomSheetDialog.findViewById<TextView>(R.id.addNewWallet)?.setOnClickListener {
            bottomSheetDialog.dismiss()
            // When AddWalletActivity returns, onResume reloads the employee data; the picker
            // itself must be opened again.
            startActivity(Intent(this, AddWalletActivity::class.java))
        }

        /**
         * Init WalletViewModel
         */
        val walletViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[WalletViewModel::class.java]
        walletViewModel.setToken(_owner.token)
        // The request starts before the observers are attached; LiveData still delivers the latest
        // value once observe is called.
        walletViewModel.getData()


        /**
         * Init WalletAdapter
         */
        val adapter = WalletAdapter {
            bottomSheetDialog.dismiss()
            update("wallet", it.uuid, it.name)
        }
        // Local to this sheet and cleared on each response, so a repeated response replaces the
        // rows instead of adding to them.
        val dataWallet = mutableListOf<WalletEntity>()

        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = adapter


        /**
         * Observe LiveData
         */
        walletViewModel.responseModel.observe(this) {
            if (it.status) {
                Log.d(TAG, "respon${it.data}")
                val data = Gson().fromJson(it.data, ListWalletResponse::class.java)
                dataWallet.clear()
                for (i in data.data) {
                    dataWallet.add(
                        WalletEntity(
                            uuid = i.uuid,
                            name = i.name,
                            picName = i.picName,
                        )
                    )
                }


                adapter.setData(dataWallet)

                recyclerView?.visibility = View.VISIBLE
                // With no wallets, the message appears next to the empty but visible list.
                if (dataWallet.size == 0) {
                    message?.visibility = View.VISIBLE
                    message?.text = getString(R.string.message_empty_data)
                }
            } else {
                message?.visibility = View.VISIBLE
                message?.text = it.message
                recyclerView?.visibility = View.GONE
                Toast.makeText(applicationContext, it.message, Toast.LENGTH_SHORT).show()
            }
        }

        walletViewModel.isLoading.observe(this) {
            Log.d(TAG, "loading")
            // While loading, the progress bar and the message view are shown and the list is
            // hidden; when loading ends, the reverse applies.
            progressBar?.visibility = if (it) View.VISIBLE else View.GONE
            recyclerView?.visibility = if (it) View.GONE else View.VISIBLE
            message?.visibility = if (it) View.VISIBLE else View.GONE
        }

        // Removes every observer this activity holds on both LiveData, so later sheets don't leave
        // earlier callbacks bound to dismissed views.
        bottomSheetDialog.setOnDismissListener {
            walletViewModel.responseModel.removeObservers(this@DetailActivity)
            walletViewModel.isLoading.removeObservers(this@DetailActivity)
        }

        bottomSheetDialog.show()
    }

    private fun showSnackBar(message: String) {
        // Attached to the root view, so it appears over the activity content and not inside a
        // bottom sheet.
        Snackbar.make(
            binding.root,
            message,
            Snackbar.LENGTH_SHORT
        ).show()
    }

    private fun hideKeyboard() {
        val view = this.currentFocus
        // Acts only when some view has focus; otherwise there is no window token to hide the
        // keyboard from.
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        // Dropping the binding lets the views be freed; any callback that touches binding after
        // this throws.
        _binding = null
    }

    companion object {
        /**
         * Intent extra key used both to read the id here and to pass it to AddKostEmployeeActivity
         * and RemoveKostEmployeeActivity.
         */
        const val EXTRA_EMPLOYEE_ID = "extra_id"
        const val TAG = "detailEmployee"
    }

}
