/*
 * Shows the cash-flow history of one debt record. The activity takes the debt from its launch
 * bundle and the owner from OwnerPreference, then passes the debt uuid and owner token to
 * CashFlowPiutangViewModel. It fetches again on every resume or swipe. The view model posts a
 * loading flag and a ResponseModel, and the activity either parses the response data into
 * CashFlowEntity rows for CashFlowAdapter or shows its message, logging out on the re-login
 * message. The adapter's BillEntity callback opens BillActivity.
 */
package amat.juragankost.online.ui.manage.piutang

import amat.juragankost.R
import amat.juragankost.databinding.ActivityCashFlowPiutangBinding
import amat.juragankost.online.data.BillEntity
import amat.juragankost.online.data.CashFlowEntity
import amat.juragankost.online.data.DebtEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.DataCashFlowResponse
import amat.juragankost.online.ui.manage.bill.BillActivity
import amat.juragankost.online.ui.manage.home.CashFlowAdapter
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson

class CashFlowPiutangActivity : AppCompatActivity() {

    private var _binding: ActivityCashFlowPiutangBinding? = null
    /**
     * Non-null view of _binding. It is valid only from inflation in onCreate until onDestroy nulls
     * it; after that, any access throws.
     */
    private val binding get() = _binding!!

    private lateinit var _viewModel: CashFlowPiutangViewModel
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _cashFlowAdapter: CashFlowAdapter

    private lateinit var _debtExtra: DebtEntity
    private lateinit var _owner: OwnerEntity

    private var _kostUUID:String = ""

    /**
     * Reused buffer that is cleared on each successful response and then handed to the adapter, so
     * the adapter receives the same list instance every time.
     */
    private val _listCashFlow = mutableListOf<CashFlowEntity>()


    companion object {
        const val EXTRA_KOST_UUID = "extra_kost_uuid"
        const val EXTRA = "extra"
        const val TAG = "piutang"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityCashFlowPiutangBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val factory = ViewModelFactory.getInstance()
        _viewModel = ViewModelProvider(this, factory)[CashFlowPiutangViewModel::class.java]

        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()

        _kostUUID = intent.extras?.getString(EXTRA_KOST_UUID).toString()
        // Callers must pass a bundle under EXTRA that holds a DebtEntity under the same key,
        // because initData reads _debtExtra unconditionally.
        intent.getBundleExtra(EXTRA).also {
            if (it != null) {
                _debtExtra = it.getParcelable(EXTRA)!!
            }
        }






        // Copies the adapter's BillEntity with name replaced by the logged-in owner's name. It
        // nests that copy in a Bundle under "extra_bill" and sends the bundle under the same key.
        // Any exception along the way only shows a toast.
        val onCreateBill = { it: BillEntity ->
            try {
                val billExtra = it.copy(name = _owner.name)
                val intent = Intent(this, BillActivity::class.java)
                val args:Bundle = Bundle()
                args.putParcelable("extra_bill", billExtra)
                intent.putExtra("extra_bill", args)
                startActivity(intent)

            } catch (e:Exception) {
                Toast.makeText(this, "Nota tidak bisa dibuat", Toast.LENGTH_SHORT).show()
            }
        }

        _cashFlowAdapter = CashFlowAdapter(onCreateBill)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = _cashFlowAdapter
        }
        // Pull-to-refresh re-runs the same request, and the isLoading observer stops the spinner
        // when the request ends.
        binding.swipeRefreshLayout.setOnRefreshListener {
            _viewModel.getData()
        }
        binding.imageViewBack.setOnClickListener {
            finish()
        }
        // initData must run before onResume's getData so the view model already holds the debt id
        // and token.
        initData()
    }



    private fun initData() {
        _viewModel.setPiutangId(_debtExtra.uuid)
        _viewModel.setToken(_owner.token)

        // Registered once with this activity as lifecycle owner, so each posted ResponseModel
        // redraws the screen. A false status takes the else branch and shows the message instead
        // of the list.
        _viewModel.responseModel.observe(this) {
            if (it.status) {
                _listCashFlow.clear()
                try {
                    // Any parse failure drops to the catch, which shows the code 300 error text.
                    // finally still pushes the list to the adapter, and that list is empty or
                    // holds only the rows added before the failure.
                    val dataCashFlowResponse = Gson().fromJson(it.data, DataCashFlowResponse::class.java)
                    dataCashFlowResponse.list.forEach {
                        _listCashFlow.add(
                            CashFlowEntity(
                                note = it.note,
                                cratedAt = it.cratedAt,
                                nominal = it.nominal,
                                type = it.type,
                                createBy = it.createBy
                            )
                        )
                    }
                    // A response with three entries shows the list. A response with zero entries
                    // hides the list and shows the empty-history text.
                    if (_listCashFlow.isEmpty()){
                        binding.recyclerView.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text = resources.getString(R.string.message_empty_history)
                    } else {
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    Log.d(TAG, e.message.toString())
                    val message = getString(R.string.message_error_code_300)
                    binding.recyclerView.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = message
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                } finally {
                    _cashFlowAdapter.setData(_listCashFlow)
                }
            } else {
                binding.recyclerView.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = it.message
                // An expired session is recognised only when the message exactly equals the
                // re-login string resource. The stored owner is then cleared, and LoginActivity
                // replaces the whole task so Back cannot return here.
                if (it.message == resources.getString(R.string.respon_message_login_again)) {
                    Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
                    _ownerPreference.logOut()
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                } else Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
            }
        }
        // While loading, the list is hidden and any message cleared. When loading ends the list is
        // made visible, and the response observer sets list or message visibility for the actual
        // result.
        _viewModel.isLoading.observe(this) {
            binding.swipeRefreshLayout.isRefreshing = it
            val recyclerViewVisibility = if (it) View.GONE else View.VISIBLE
            binding.recyclerView.visibility = recyclerViewVisibility
            if (it) binding.message.visibility =  View.GONE
        }
    }

    /**
     * Fetches on each resume, including the first one after onCreate and returns from
     * BillActivity, so the history refreshes without a manual swipe.
     */
    override fun onResume() {
        super.onResume()
        _viewModel.getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the binding so the view tree is not retained past destruction.
        _binding = null
    }
}
