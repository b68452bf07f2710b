/*
 * Shows the unit types of one kost in a list, loaded through UnitTypeViewModel with the kost UUID
 * from the launching intent and the saved owner's token. onCreate sets up the list,
 * pull-to-refresh, the add and back buttons, and then initData. initData hands the id and token to
 * the view model and observes its response and loading state. onResume starts the fetch, so the
 * list reloads whenever the screen comes back to the front. A good response is parsed from JSON
 * into rows for UnitTypeAdapter; failures show a message, and a rejected login sends the user back
 * to the login screen.
 */
package amat.juragankost.online.ui.unit_type

import amat.juragankost.R
import amat.juragankost.databinding.ActivityUnitTypeBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.UnitTypeEntity
import amat.juragankost.online.ui.manage.unit.UnitTypeViewModel
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.JsonElement

import unnamed.ListUnitTypeResponse

class UnitTypeActivity : AppCompatActivity() {
    /**
     * Kost whose unit types are listed; it goes to the view model and to the add screen.
     */
    private var _kostUUID = ""
    private var _binding: ActivityUnitTypeBinding? = null
    /**
     * Throws if read before onCreate inflates the layout or after onDestroy clears it.
     */
    private val binding get() = _binding!!
    private lateinit var _unitTypeAdapter: UnitTypeAdapter
    private lateinit var _viewModel: UnitTypeViewModel
    /**
     * Reused for every response and cleared before each parse; the adapter copies it, so clearing
     * it here does not change the shown rows until setData runs.
     */
    private val _listUnitTypeEntity : MutableList<UnitTypeEntity> = arrayListOf()
    private lateinit var _owner: OwnerEntity
    private lateinit var _ownerPreference: OwnerPreference

    companion object{
        const val EXTRA_KOST_UUID = "extra_kost_uuid"
        const val TAG = "unitType"
    }
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityUnitTypeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _viewModel = ViewModelProvider(this, ViewModelFactory.getInstance())[UnitTypeViewModel::class.java]

        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()

        val extras = intent.extras
        // If the extras or the key are missing, toString on null gives the text "null", not an
        // empty string.
        _kostUUID = extras?.getString(EXTRA_KOST_UUID).toString()

        // A row tap opens the detail screen with the tapped entity inside a Bundle under "extra".
        _unitTypeAdapter = UnitTypeAdapter{
            val intent = Intent(this, DetailUnitTypeActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("extra", it)
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = _unitTypeAdapter
        }

        //refresh
        binding.swipeRefreshLayout.setOnRefreshListener { _viewModel.getData() }

        binding.imageViewAdd.setOnClickListener {
            val intent = Intent(this, AddUnitTypeActivity::class.java)
            val bundle = Bundle()
            // The add screen gets a KostEntity built from the UUID alone, nested in a Bundle under
            // "extra".
            bundle.putParcelable("extra", KostEntity(_kostUUID))
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }

        binding.imageViewBack.setOnClickListener { finish() }

        // Runs before onResume, so the id and token are set before the first getData call.
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Fetches on first show and again each time the user returns from the add or detail
        // screens.
        _viewModel.getData()
    }

    private fun initData(){
        _viewModel.setIdKost(_kostUUID)
        _viewModel.setToken(_owner.token)
        _viewModel.responseModel.observe(this){
            if (it.status){
                try {
                    val gson = Gson()
                    _listUnitTypeEntity.clear()
                    // it.data must be a JsonElement; a failed cast or a JSON shape mismatch falls
                    // to the catch below, which shows error 300.
                    val responseDataUT = gson.fromJson(it.data as JsonElement, ListUnitTypeResponse::class.java).data
                    for (data in responseDataUT){
                        _listUnitTypeEntity.add(
                            UnitTypeEntity(data.uuid,data.name,priceDay = data.priceDay,priceWeek = data.priceWeek,priceMonth = data.priceMonth,priceYear = data.priceYear)
                        )
                    }
                    _unitTypeAdapter.setData(_listUnitTypeEntity)
                    // An empty result swaps the list for the empty-data message.
                    if (_listUnitTypeEntity.isEmpty()){
                        binding.recyclerView.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text = getString(R.string.message_empty_data)
                    }else{
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }
                }catch (e:Exception){
                    binding.recyclerView.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = getString(R.string.message_error_code_300)
                    Toast.makeText(this,getString(R.string.message_error_code_300), Toast.LENGTH_LONG).show()
                }
            }else{
                binding.recyclerView.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = it.message
                Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()

                // Only an exact match with the re-login message clears the saved owner. It then
                // starts login with NEW_TASK and CLEAR_TASK, which empties the back stack so this
                // screen cannot be returned to.
                if (it.message == getString(R.string.respon_message_login_again)){
                    _ownerPreference.logOut()
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }
            }
        }

        _viewModel.isLoading.observe(this){
            binding.swipeRefreshLayout.isRefreshing = it
            // While loading, the list and any message are hidden and the swipe spinner shows.
            binding.recyclerView.visibility = if (it) View.GONE else View.VISIBLE
            if (it) binding.message.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the view binding so the destroyed view hierarchy is not kept alive.
        _binding = null
    }
}
