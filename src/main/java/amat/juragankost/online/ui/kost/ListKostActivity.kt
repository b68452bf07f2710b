/*
 * Shows the logged-in owner's kost list and wallet balances, and is the hub for the management
 * screens. onCreate reads the owner from OwnerPreference, wires both RecyclerViews and the click
 * handlers, and registers LiveData observers in initData. Every onResume calls
 * KostViewModel.getKost with the owner's token, so data reloads each time the screen returns to
 * the foreground. The responseModel observer parses the JSON payload into the two adapter lists
 * and sums the wallet balances. It logs out and sends the user to LoginActivity when the returned
 * token differs from the stored one, or when the server asks for a new login.
 */
package amat.juragankost.online.ui.kost

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityListKostBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.WalletEntity
import amat.juragankost.online.data.response.ListKostResponse
import amat.juragankost.online.ui.billing_info.BillingInfoActivity
import amat.juragankost.online.ui.employee.owner.EmployeeActivity
import amat.juragankost.online.ui.home.HomeActivity
import amat.juragankost.online.ui.manage.cashflow.CashFlowHomeActivity
import amat.juragankost.online.ui.manage.cashflow.CashFlowWalletActivity
import amat.juragankost.online.ui.manage.transfer.TransferActivity
import amat.juragankost.online.ui.manage.wallet.WalletActivity
import amat.juragankost.online.ui.secret.SearchOwnerActivity
import amat.juragankost.online.ui.secret.TrackActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.ui.user.ProfileActivity
import amat.juragankost.online.ui.user.ReferralActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory
import amat.juragankost.online.utils.currencyFormatterStringViewZero

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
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

class ListKostActivity : AppCompatActivity() {

    private var _binding: ActivityListKostBinding? = null
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity
    private lateinit var _viewModel: KostViewModel
    /**
     * Both lists are reused for every response: they are cleared on success, refilled while
     * parsing, and always handed to the adapters in the finally block.
     */
    private var _listKostEntity: MutableList<KostEntity> = mutableListOf()
    private var _listWalletEntity: MutableList<WalletEntity> = mutableListOf()
    private lateinit var _kostAdapter: KostAdapter
    private lateinit var _walletAdapter: WalletAdapter
    /**
     * Throws after onDestroy has set _binding to null, so it is only valid between onCreate and
     * onDestroy.
     */
    private val binding: ActivityListKostBinding get() = _binding!!
    /**
     * One press counter is shared by the profile and balance long-press handlers, and onResume
     * sets it back to zero.
     */
    private var count = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityListKostBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val factory: ViewModelFactory = ViewModelFactory.getInstance()
        _viewModel = ViewModelProvider(this, factory).get(
            KostViewModel::class.java
        )

        _ownerPreference = OwnerPreference(applicationContext)
        // The owner is read once here and read again in onResume, so profile edits made on other
        // screens show up when the user returns.
        _owner = _ownerPreference.owner
        // For a name of " budi ", the trimmed text gives "b", which isAllCaps shows as "B". A
        // blank name falls back to "J".
        if (_owner.name.trim().isNotEmpty()) binding.textViewInitial.text =
            _owner.name.trim().substring(0, 1)
        else binding.textViewInitial.text = "J"
        binding.textViewInitial.isAllCaps = true
        binding.name.text = _owner.name
        binding.noWa.text = _owner.noWa

        _kostAdapter = KostAdapter()
        // The clicked wallet is put in a Bundle under "extra", and that Bundle is put in the
        // intent under "extra" too. CashFlowWalletActivity must unwrap both levels.
        _walletAdapter = WalletAdapter {
            val intent = Intent(
                this@ListKostActivity,
                CashFlowWalletActivity::class.java
            )
            val bundle = Bundle()
            bundle.putParcelable("extra", it)
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }

        // Long presses on either layout add to the same counter. The third press overall (count 3
        // > 2) opens the screen, and every later press opens it again until onResume clears the
        // counter.
        binding.layoutProfile.setOnLongClickListener {
            count = count + 1
            if (count>2) startActivity(
                Intent(
                    this@ListKostActivity,
                    SearchOwnerActivity::class.java
                )
            )
            true
        }
        binding.layoutBalanceNow.setOnLongClickListener {
            count = count + 1
            if (count>2) startActivity(
                Intent(
                    this@ListKostActivity,
                    TrackActivity::class.java
                )
            )
            true
        }
        // Only starts a reload. The spinner is switched off by the isLoading observer, not here.
        binding.swipeRefreshLayout.setOnRefreshListener {
            _viewModel.getKost(_owner.token)
        }
        binding.recyclerViewKost.run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = _kostAdapter
        }
        binding.recyclerViewWallet.run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = _walletAdapter
        }
        binding.imageViewAdd.setOnClickListener {
            startActivity(
                Intent(
                    this@ListKostActivity,
                    AddKostActivity::class.java
                )
            )
        }
        // The error text doubles as a retry button that repeats the same getKost call.
        binding.messageError.setOnClickListener {
            Log.d(TAG, "tryAgain")
            _viewModel.getKost(_owner.token)
        }
        binding.imageViewMenu.setOnClickListener {
            showBottomMenu()
        }

        // The observers are registered here, before the first onResume, so the first getKost
        // response is observed.
        initData()

        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w(TAG, "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }
            // Get new FCM registration token
            val token = task.result
            // The FCM token is sent only for a logged-in owner whose isOwner is not "-1", and only
            // if the token is non-empty. A failed token fetch just logs and returns.
            if (_owner.isLogin && _owner.isOwner != "-1" && token.isNotEmpty()) {
                _viewModel.updateTokenFirebase(_owner.token, token)
            }
        }
    }

    /**
     * Runs on first start and on every return, so the header and data are refreshed each time.
     */
    override fun onResume() {
        super.onResume()
        _owner = _ownerPreference.owner
        if (_owner.name.trim().isNotEmpty()) binding.textViewInitial.text =
            _owner.name.trim().substring(0, 1)
        else binding.textViewInitial.text = "J"
        binding.textViewInitial.isAllCaps = true
        binding.name.text = _owner.name
        binding.noWa.text = _owner.noWa
        Log.d(TAG, "resume")
        count = 0
        _viewModel.getKost(_owner.token)
    }

    /**
     * Registers the two observers that connect the ViewModel's LiveData to the views. Call it
     * once, because each call adds a new observer.
     */
    private fun initData() {
        Log.d(TAG, "init")
        val responseModel = _viewModel.responseModel
        responseModel.observe(this) {
            val gson = Gson()
            Log.d(TAG, "respon $it")
            // The adapter lists are cleared only on a successful status. On failure the last shown
            // data stays in the lists.
            if (it.status) {
                _listKostEntity.clear()
                _listWalletEntity.clear()
                try {
                    val listKostResponse = gson.fromJson(it.data, ListKostResponse::class.java)
                    // A token mismatch logs out and starts LoginActivity in a cleared task.
                    // Parsing and binding below still run for this response.
                    if (listKostResponse.token != _owner.token) {
                        Toast.makeText(
                            applicationContext,
                            "Dalam Proses Perbaikan... Kode=7073N",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        _ownerPreference.logOut()
                        val intent = Intent(applicationContext, LoginActivity::class.java)
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                    // Each entry in listKost becomes one KostEntity, field by field, in server
                    // order.
                    listKostResponse.listKost.forEach { result ->
                        _listKostEntity.add(
                            KostEntity(
                                uuid = result.uuid,
                                name = result.name,
                                cityName = result.cityName,
                                districtsName = result.districtsName,
                                provinceName = result.provinceName,
                                villageName = result.villageName,
                                isPublish = result.isPublish,
                                view = result.view,
                                clickContact = result.clickContact
                            )
                        )
                    }
                    // An empty kost list hides the list view, and any entry brings it back.
                    if (_listKostEntity.isEmpty()) binding.recyclerViewKost.visibility = View.GONE
                    else binding.recyclerViewKost.visibility = View.VISIBLE

                    // The sum uses BigInteger on the balance strings, so large totals do not
                    // overflow. For example, "1500" and "2500" give 4000, which is then formatted
                    // for display. A balance that is not numeric throws and is handled by the
                    // catch below.
                    var totalBalance = BigInteger("0")
                    listKostResponse.listWallet.forEach { result ->
                        totalBalance = totalBalance.add(BigInteger(result.balance))
                        _listWalletEntity.add(
                            WalletEntity(
                                uuid = result.uuid,
                                name = result.name,
                                balance = result.balance
                            )
                        )
                    }
                    binding.textViewTotalBalance.text =
                        currencyFormatterStringViewZero(totalBalance.toString())
                } catch (e: Exception) {
                    // Any failure in JSON parsing or balance conversion lands here. The content is
                    // replaced with the code-300 error message, shown both inline and as a
                    // snackbar.
                    Log.d(TAG, e.message.toString())
                    val message = getString(R.string.message_error_code_300)
                    binding.layoutContent.visibility = View.GONE
                    binding.messageError.visibility = View.VISIBLE
                    binding.messageError.text = message
                    showSnackBar(message)
                } finally {
                    // Also runs after an exception, so the adapters get whatever was added before
                    // the failure, possibly nothing.
                    _kostAdapter.setKost(_listKostEntity)
                    _walletAdapter.setData(_listWalletEntity)
                }
            } else {
                binding.layoutContent.visibility = View.GONE
                binding.messageError.visibility = View.VISIBLE
                binding.messageError.text = it.message
                // The server message is compared with the login-again string resource. When they
                // match, the app logs out and returns to login instead of showing a snackbar.
                if (it.message == getString(R.string.respon_message_login_again)) {
                    Toast.makeText(applicationContext, it.message, Toast.LENGTH_SHORT).show()
                    _ownerPreference.logOut()
                    val intent = Intent(applicationContext, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                } else showSnackBar(it.message)
            }
        }
        // While loading, both the content and the error view are hidden and the spinner runs. When
        // loading ends, only the content is shown again, and the error view keeps whatever the
        // response observer set.
        _viewModel.isLoading.observe(this) {
            Log.d(TAG, "loading")
            binding.swipeRefreshLayout.isRefreshing = it
            if (it) {
                binding.layoutContent.visibility = View.GONE
                binding.messageError.visibility = View.GONE
            } else {
                binding.layoutContent.visibility = View.VISIBLE
            }
        }


    }

    /**
     * Builds a new bottom sheet each time it is opened. The lookups are nullable, so an item
     * missing from the layout is skipped. Each handler dismisses the sheet before it starts its
     * target.
     */
    private fun showBottomMenu() {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_menu_manage)

        val constraintLayoutProfile =
            bottomSheetDialog.findViewById<ConstraintLayout>(R.id.constraintLayoutProfile)
        val constraintLayoutSearchKost =
            bottomSheetDialog.findViewById<ConstraintLayout>(R.id.constraintLayoutSearchKost)
        val constraintLayoutCashFlow =
            bottomSheetDialog.findViewById<ConstraintLayout>(R.id.constraintLayoutCashFlow)
        val constraintLayoutTransfer =
            bottomSheetDialog.findViewById<ConstraintLayout>(R.id.constraintLayoutTransfer)
        val constraintLayoutWallet =
            bottomSheetDialog.findViewById<ConstraintLayout>(R.id.constraintLayoutWallet)
        val constraintLayoutEmployee =
            bottomSheetDialog.findViewById<ConstraintLayout>(R.id.constraintLayoutEmployee)
        val constraintLayoutBillingInfo =
            bottomSheetDialog.findViewById<ConstraintLayout>(R.id.constraintLayoutBillingInfo)
        val constraintLayoutShare =
            bottomSheetDialog.findViewById<ConstraintLayout>(R.id.constraintLayoutShare)
        val constraintLayoutCustomerService =
            bottomSheetDialog.findViewById<ConstraintLayout>(R.id.constraintLayoutCustomerService)
        val constraintLayoutTutorial =
            bottomSheetDialog.findViewById<ConstraintLayout>(R.id.constraintLayoutTutorial)
        val constraintLayoutOtherApp =
            bottomSheetDialog.findViewById<ConstraintLayout>(R.id.constraintLayoutOtherApp)
        constraintLayoutProfile?.setOnClickListener {
            bottomSheetDialog.dismiss()
            startActivity(Intent(this@ListKostActivity, ProfileActivity::class.java))
        }
        constraintLayoutSearchKost?.setOnClickListener {
            bottomSheetDialog.dismiss()
            startActivity(Intent(this@ListKostActivity, HomeActivity::class.java))
        }
        constraintLayoutTransfer?.setOnClickListener {
            bottomSheetDialog.dismiss()
            startActivity(Intent(this@ListKostActivity, TransferActivity::class.java))
        }
        constraintLayoutCashFlow?.setOnClickListener {
            bottomSheetDialog.dismiss()
            startActivity(Intent(this@ListKostActivity, CashFlowHomeActivity::class.java))
        }
        constraintLayoutWallet?.setOnClickListener {
            bottomSheetDialog.dismiss()
            startActivity(Intent(this@ListKostActivity, WalletActivity::class.java))
        }
        constraintLayoutEmployee?.setOnClickListener {
            bottomSheetDialog.dismiss()
            startActivity(Intent(this@ListKostActivity, EmployeeActivity::class.java))
        }
        constraintLayoutBillingInfo?.setOnClickListener {
            bottomSheetDialog.dismiss()
            startActivity(Intent(this@ListKostActivity, BillingInfoActivity::class.java))
        }
        constraintLayoutShare?.setOnClickListener {
            bottomSheetDialog.dismiss()
            startActivity(Intent(this@ListKostActivity, ReferralActivity::class.java))
        }
        constraintLayoutTutorial?.setOnClickListener {
            bottomSheetDialog.dismiss()
            // ACTION_VIEW fails with ActivityNotFoundException when no installed app handles the
            // URI. The catch shows a snackbar instead of crashing.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/playlist?list=PLAYLIST_ID")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                showSnackBar("Tidak Bisa Akses Tutorial")
            }
        }
        constraintLayoutOtherApp?.setOnClickListener {
            bottomSheetDialog.dismiss()
            // Uses the same guard as the tutorial item, but the target URI comes from a string
            // resource.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.url_other_app))
                    )
                )
            } catch (e: ActivityNotFoundException) {
                showSnackBar("Tidak Bisa Akses Link Playstore")
            }
        }

        constraintLayoutCustomerService?.setOnClickListener {
            bottomSheetDialog.dismiss()
            // The support number comes from a string resource, and MyUtil.sendWhatsApp sends the
            // fixed greeting to it.
            val number = getString(R.string.number_cs)
            val message =
                "Hai Customer Service Manage Kost Online, saya ingin bertanya tentang aplikasi."
            MyUtil.sendWhatsApp(this@ListKostActivity, number, message)
        }
        bottomSheetDialog.show()
    }

    /**
     * The snackbar is anchored to the binding root, so it must not be called after onDestroy.
     */
    private fun showSnackBar(message: String) {
        Snackbar.make(
            binding.root,
            message,
            Snackbar.LENGTH_SHORT
        ).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view binding so the activity's views are not held after destruction. Any
        // later use of binding throws.
        _binding = null
    }

    companion object {
        const val TAG = "listKost"
    }
}
