/*
 * Lists tenants with their total debt for one kost and opens DetailPiutangActivity for the tapped
 * tenant, passing the tenant and the kost id along. onCreate reads the kost id from the launching
 * intent and the owner from OwnerPreference, builds the list, then has initData hand the id and
 * token to PiutangViewModel and subscribe to its LiveData. onResume, which Android runs after
 * onCreate, triggers the fetch, so the setters have already run by then. A successful response has
 * its data field parsed into DataDebtResponse and mapped to DebtEntity rows. A failed response
 * shows its message, and one specific message logs the owner out.
 */
package amat.juragankost.online.ui.manage.piutang

import amat.juragankost.R
import amat.juragankost.databinding.ActivityPiutangBinding
import amat.juragankost.online.data.DebtEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.DataDebtResponse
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

class PiutangActivity : AppCompatActivity(){

    /**
     * Nullable so onDestroy can drop the view hierarchy; reading binding after that throws.
     */
    private var _binding:ActivityPiutangBinding?=null
    private val binding get() = _binding!!
    private lateinit var _viewModel : PiutangViewModel
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _piutangAdapter: PiutangAdapter
    private lateinit var _owner : OwnerEntity
    private var _kostUUID : String = ""
    /**
     * Reused across responses: it is cleared on each successful response before being refilled.
     */
    private var _listDebtEntity :MutableList<DebtEntity> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityPiutangBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _viewModel = ViewModelProvider(this, ViewModelFactory.getInstance())
            .get(PiutangViewModel::class.java)
        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()
        // If the extra is missing, toString on the null result yields the text "null", which is
        // then passed to setIdKost.
        _kostUUID = intent.extras?.getString(EXTRA_KOST_UUID).toString()

        _piutangAdapter = PiutangAdapter{tenant ->
            val intent = Intent(this,DetailPiutangActivity::class.java)
            val mBundle= Bundle()
            mBundle.putParcelable("extra",tenant)
            intent.putExtra("extra",mBundle)
            intent.putExtra(EXTRA_KOST_UUID,_kostUUID)
            startActivity(intent)
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = _piutangAdapter
        }
        // Pull-to-refresh only refetches; the spinner is turned off by the isLoading observer, not
        // here.
        binding.swipeRefreshLayout.setOnRefreshListener {
            _viewModel.getData()
        }
        binding.imageViewBack.setOnClickListener {
            finish()
        }
        initData()
    }

    override fun onResume() {
        super.onResume()
        _viewModel.getData()
    }

    private fun initData(){
        _viewModel.setIdKost(_kostUUID)
        _viewModel.setToken(_owner.token)
        _viewModel.responseModel.observe(this){
            if (it.status){
                _listDebtEntity.clear()
                // The outer try exists only for its finally block: the adapter receives the list
                // even when parsing fails. In that case it holds whatever rows were added before
                // the exception, or none if parsing failed at the start.
                try {
                    try {
                        // The response's data field is parsed a second time, by Gson, into
                        // DataDebtResponse; only tenantId, totalDet and name are carried into each
                        // DebtEntity.
                        val responseData = Gson().fromJson(it.data,DataDebtResponse::class.java)
                        //show list debt
                        for (debtResponse in responseData.list){
                            val debtEntity = DebtEntity(
                                tenantId = debtResponse.tenantId,
                                totalDebt = debtResponse.totalDet,
                                name=debtResponse.name
                            )
                            _listDebtEntity.add(debtEntity)
                        }
                        // An empty list swaps the RecyclerView for the empty-debt message.
                        if (_listDebtEntity.isEmpty()){
                            binding.recyclerView.visibility = View.GONE
                            binding.message.visibility = View.VISIBLE
                            binding.message.text = getString(R.string.message_empty_debt)
                        }else{
                            binding.recyclerView.visibility = View.VISIBLE
                            binding.message.visibility = View.GONE
                        }
                    }catch (e : Exception){
                        Log.d(TAG,e.message.toString())
                        val message = getString(R.string.message_error_code_300)
                        binding.recyclerView.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text = message
                        Toast.makeText(this,message,Toast.LENGTH_SHORT).show()
                    }
                }finally {
                    _piutangAdapter.setData(_listDebtEntity)
                }
            }else{
                binding.recyclerView.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = it.message
                // Comparing the message text against a string resource detects the login-again
                // case. CLEAR_TASK with NEW_TASK starts login as the only task entry, so Back
                // cannot return here.
                if (it.message == getString(R.string.respon_message_login_again)){
                    Toast.makeText(this,it.message,Toast.LENGTH_LONG).show()
                    _ownerPreference.logOut()
                    val intent = Intent(this,LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }else{
                    Toast.makeText(this,it.message,Toast.LENGTH_SHORT).show()
                }
            }
        }

        // While loading, the list is hidden and the message cleared. When loading ends, the list
        // becomes visible, and the response observer decides again on its next update.
        _viewModel.isLoading.observe(this){
            binding.swipeRefreshLayout.isRefreshing = it
            binding.recyclerView.visibility = if (it) View.GONE else View.VISIBLE
            if (it){
                binding.message.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    companion object{
        const val EXTRA_KOST_UUID = "extra_kost_uuid"
        const val TAG = "piutang"
    }
}
