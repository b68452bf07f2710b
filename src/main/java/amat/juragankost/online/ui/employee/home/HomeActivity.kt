/*
 * Shows an employee's home screen: the owner's profile header, a list of kost entries and a list
 * of wallets with their summed balance, all loaded through EmployeeHomeViewModel. onCreate reads
 * the saved owner, hands its token to the view model, wires the lists and menu, and registers the
 * observers in initData. onResume and pull-to-refresh both call getData, and each reply rebuilds
 * both lists and the total from scratch. An error reply shows a message in place of the content. A
 * reply matching the login-again text logs the owner out and opens the login screen. The FCM token
 * is sent to the view model once per onCreate.
 */
package amat.juragankost.online.ui.employee.home

import amat.juragankost.R
import amat.juragankost.databinding.ActivityHomeEmployeeBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.WalletEntity
import amat.juragankost.online.data.response.ListKostResponse
import amat.juragankost.online.ui.billing_info.BillingInfoActivity
import amat.juragankost.online.ui.manage.cashflow.CashFlowHomeActivity
import amat.juragankost.online.ui.manage.cashflow.CashFlowWalletActivity
import amat.juragankost.online.ui.manage.transfer.TransferActivity
import amat.juragankost.online.ui.secret.SearchOwnerActivity
import amat.juragankost.online.ui.secret.TrackActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.ui.user.ProfileActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory
import amat.juragankost.online.utils.currencyFormatterStringViewZero

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson

import java.math.BigInteger

class HomeActivity : AppCompatActivity() {

    private var _binding: ActivityHomeEmployeeBinding? = null
    /**
     * Throws if read after onDestroy has cleared _binding, so callbacks that outlive the view must
     * not use it.
     */
    private val binding get() = _binding!!
    private lateinit var _viewModel: EmployeeHomeViewModel
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity
    private lateinit var _kostAdapter: KostAdapter
    private lateinit var _walletAdapter: WalletAdapter
    /**
     * Shared by both long-press listeners below, so presses on either layout add to the same
     * total. For example, two presses on the profile and one on the balance give 3, which opens
     * TrackActivity.
     */
    private var count: Int = 0
    /**
     * Cleared and refilled on every successful reply, then handed to the adapters, so repeated
     * refreshes never pile up duplicates.
     */
    private val _listKostEntity: MutableList<KostEntity> = ArrayList()
    private val _listWalletEntity: MutableList<WalletEntity> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityHomeEmployeeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val viewModelFactory = ViewModelFactory.getInstance()
        _viewModel = ViewModelProvider(this, viewModelFactory)[EmployeeHomeViewModel::class.java]
        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()
        // Must run before the first getData call, which happens in onResume after onCreate
        // returns.
        _viewModel.setToken(_owner.token)

        if (_owner.name.trim().isNotEmpty()) {
            // Takes the first character of the trimmed name, so "  budi" shows "b", displayed as
            // "B" because isAllCaps is set below. A blank name falls back to "J".
            binding.textViewInitial.text = _owner.name.trim().substring(0, 1)
        } else {
            binding.textViewInitial.text = "J"
        }
        binding.textViewInitial.isAllCaps = true
        binding.name.text = _owner.name
        binding.noWa.text = _owner.noWa

        _kostAdapter = KostAdapter()
        // The tapped WalletEntity is put in a Bundle under "extra", and that Bundle goes in the
        // intent under the same key. The receiving screen has to read the Bundle first and then
        // the parcelable inside it.
        _walletAdapter = WalletAdapter {
            val intent = Intent(this@HomeActivity, CashFlowWalletActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("extra", it)
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }

        with(binding.recyclerViewKost) {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = _kostAdapter
        }

        with(binding.recyclerViewWallet) {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = _walletAdapter
        }

        binding.imageViewMenu.setOnClickListener {
            showBottomMenu()
        }

        // Hidden screens: opened after repeated long presses (shared counter)
        binding.layoutProfile.setOnLongClickListener {
            count++
            if (count > 2) {
                startActivity(Intent(this@HomeActivity, SearchOwnerActivity::class.java))
            }
            true
        }

        binding.layoutBalanceNow.setOnLongClickListener {
            count++
            if (count > 2) {
                startActivity(Intent(this@HomeActivity, TrackActivity::class.java))
            }
            true
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            _viewModel.getData()
        }

        // Observers are registered here, once, before onResume's getData, so the first reply
        // already has a listener.
        initData()

        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w(TAG, "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }

            val token = task.result
            // The Firebase token is sent only when the owner is logged in, isOwner is not "-1" and
            // the token is non-empty; otherwise it is dropped.
            if (_owner.isLogin) {
                if (_owner.isOwner != "-1") {
                    if (token.isNotEmpty()) {
                        _viewModel.updateTokenFirebase(_owner.token, token)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to this screen, so changes made in the wallet, transfer or
        // cash-flow screens show up on coming back.
        _viewModel.getData()
    }

    private fun initData() {
        Log.d(TAG, "init")
        _viewModel.responseModel.observe(this) { responseModel ->
            Log.d(TAG, "respon $responseModel")
            // On success, responseModel.data holds JSON that Gson maps onto ListKostResponse. Any
            // exception from parsing or from the balance conversion lands in the catch below.
            if (responseModel.status) {
                _listKostEntity.clear()
                _listWalletEntity.clear()
                val gson = Gson()
                try {
                    val response: ListKostResponse = gson.fromJson(responseModel.data, ListKostResponse::class.java)

                    val listKost = response.listKost
                    with(response) {
                        for (kostResponse in listKost) {
                            _listKostEntity.add(
                                KostEntity(
                                    uuid = kostResponse.uuid,
                                    name = kostResponse.name,
                                    provinceName = kostResponse.provinceName,
                                    cityName = kostResponse.cityName,
                                    districtsName = kostResponse.districtsName,
                                    villageName = kostResponse.villageName,
                                    isPublish = kostResponse.isPublish,
                                    view = kostResponse.view,
                                    clickContact = kostResponse.clickContact
                                )
                            )
                        }
                    }
                    // Swaps the list for the empty-state text, so an empty listKost shows the
                    // message instead of a blank area.
                    if (_listKostEntity.isEmpty()) {
                        binding.recyclerViewKost.visibility = View.GONE
                        binding.textViewEmptyKost.visibility = View.VISIBLE
                    } else {
                        binding.recyclerViewKost.visibility = View.VISIBLE
                        binding.textViewEmptyKost.visibility = View.GONE
                    }

                    var totalBalance = BigInteger("0")
                    val listWallet = response.listWallet
                    with(response) {
                        for (walletResponse in listWallet) {
                            // Sums balances with BigInteger, so large totals cannot overflow. For
                            // example, "150000" and "250000" give "400000" for the formatter. A
                            // non-numeric balance throws before its wallet is added, and control
                            // goes to the error branch.
                            totalBalance += BigInteger(walletResponse.balance)
                            val walletEntity = WalletEntity(
                                uuid = walletResponse.uuid,
                                name = walletResponse.name,
                                balance = walletResponse.balance
                            )
                            _listWalletEntity.add(walletEntity)
                        }
                    }
                    if (_listWalletEntity.isEmpty()) {
                        binding.recyclerViewWallet.visibility = View.GONE
                        binding.textViewEmptyWallet.visibility = View.VISIBLE
                    } else {
                        binding.recyclerViewWallet.visibility = View.VISIBLE
                        binding.textViewEmptyWallet.visibility = View.GONE
                    }
                    binding.textViewTotalBalance.text = currencyFormatterStringViewZero(totalBalance.toString())
                } catch (e: Exception) {
                    Log.e(TAG, e.message.toString())
                    // Replaces the whole content with a fixed error text and repeats it in a
                    // snackbar.
                    val message = getString(R.string.message_error_code_300)
                    binding.layoutContent.visibility = View.GONE
                    binding.messageError.visibility = View.VISIBLE
                    binding.messageError.text = message
                    showSnackBar(message)
                } finally {
                    // Runs whether or not parsing failed, so after an exception the adapters get
                    // whatever entries were added before it.
                    _kostAdapter.setKost(_listKostEntity)
                    _walletAdapter.setData(_listWalletEntity)
                }
            } else {
                binding.layoutContent.visibility = View.GONE
                binding.messageError.visibility = View.VISIBLE
                binding.messageError.text = responseModel.message

                // The session is detected by comparing the message with a string resource, so the
                // server text must match that resource exactly.
                if (responseModel.message == getString(R.string.respon_message_login_again)) {
                    Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_SHORT).show()
                    _ownerPreference.logOut()
                    val intent = Intent(applicationContext, LoginActivity::class.java)
                    // Clearing the task stops Back from returning to this screen after logout.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                } else {
                    showSnackBar(responseModel.message)
                }
            }
        }

        _viewModel.isLoading.observe(this) { isLoading ->
            binding.swipeRefreshLayout.isRefreshing = isLoading
            // Hides the content and any earlier error while a request runs, and shows the content
            // again when loading ends.
            binding.layoutContent.visibility = if (isLoading) View.GONE else View.VISIBLE

            if (isLoading) {
                binding.messageError.visibility = View.GONE
            }
        }
    }

    private fun showBottomMenu() {
        val dialog = BottomSheetDialog(this@HomeActivity)
        // findViewById may return null here. The safe calls below leave any missing item without a
        // listener instead of crashing.
        dialog.setContentView(R.layout.bottom_sheet_menu_employee)

        val profile: ConstraintLayout? = dialog.findViewById(R.id.constraintLayoutProfile)
        val cashFlow: ConstraintLayout? = dialog.findViewById(R.id.constraintLayoutCashFlow)
        val transfer: ConstraintLayout? = dialog.findViewById(R.id.constraintLayoutTransfer)
        val billingInfo: ConstraintLayout? = dialog.findViewById(R.id.constraintLayoutBillingInfo)

        profile?.setOnClickListener {
            // Each option closes the sheet before starting its screen, so the sheet is not still
            // open on return.
            dialog.dismiss()
            startActivity(Intent(this@HomeActivity, ProfileActivity::class.java))
        }

        cashFlow?.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(this@HomeActivity, CashFlowHomeActivity::class.java))
        }

        transfer?.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(this@HomeActivity, TransferActivity::class.java))
        }

        billingInfo?.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(this@HomeActivity, BillingInfoActivity::class.java))
        }

        dialog.show()
    }

    private fun showSnackBar(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view binding. Any later access through binding will throw.
        _binding = null
    }

    companion object {
        const val TAG = "employeeKost"
    }
}
