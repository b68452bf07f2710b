/*
 * Shows the tenants of one kost in a list that can be switched between two filters and searched by
 * text, and sends the user on to add a tenant or back to login. The kost id comes from the
 * fragment arguments and the owner from OwnerPreference; both, with the chosen filter, are handed
 * to TenantViewModel, which the fragment then only triggers through getData or searchData. Results
 * come back through three LiveData observers registered in initData: the two response observers
 * parse the JSON payload into one shared tenant list and push it to TenantAdapter, and the loading
 * observer drives the refresh spinner. initData must run after the adapters and view model exist,
 * because it writes into both.
 */
package amat.juragankost.online.ui.employee.kost.tenant

import amat.juragankost.R
import amat.juragankost.databinding.FragmentTenantManageBinding
import amat.juragankost.online.data.FilterEntity
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.TenantManageEntity
import amat.juragankost.online.data.response.ListTenantResponse
import amat.juragankost.online.ui.manage.home.FilterAdapter
import amat.juragankost.online.ui.manage.tenant.AddTenantActivity
import amat.juragankost.online.ui.manage.tenant.TenantViewModel
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import java.util.Timer
import java.util.TimerTask

class TenantFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding getter throws if it is used
     * while no view exists.
     */
    private var _binding: FragmentTenantManageBinding? = null

    private val binding get() = _binding!!

    private var _kostUUID:String = ""

    /**
     * Holds the newest search timer so onDestroyView can cancel a search that is still waiting to
     * fire.
     */
    private var _searchTimer: Timer? = null

    private lateinit var _owner: OwnerEntity
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _viewModel: TenantViewModel

    private lateinit var _tenantAdapter: TenantAdapter
    private lateinit var _filterAdapter: FilterAdapter

    /**
     * One list shared by the normal and search observers; each successful response clears and
     * refills it before it is handed to the adapter.
     */
    private val _listTenantEntity: MutableList<TenantManageEntity> = mutableListOf()
    private val _listFilterEntity: MutableList<FilterEntity> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentTenantManageBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the view model and its filter, token and kost id outlive a
        // view recreation.
        _viewModel = ViewModelProvider(this, ViewModelFactory.getInstance())[TenantViewModel::class.java]

        val context = view.context

        _ownerPreference = OwnerPreference(context)
        _owner = _ownerPreference.getOwner()

        val bundle = arguments
        // Calling toString on a missing argument yields the text "null" rather than an empty
        // string, and that text is what would be sent as the kost id.
        _kostUUID = bundle?.getString("extraKostUUID").toString()

        _tenantAdapter = TenantAdapter(_owner)

        //adding listener when user chooses a filter
        _filterAdapter = FilterAdapter{
            //mark the chosen filter as active
            _filterAdapter.setData(_listFilterEntity, it.name)

            //pass the data to ViewModel then request network
            _viewModel.filter = it
            _viewModel.getData()
        }

        val recyclerViewKost = binding.recyclerViewTenant

        recyclerViewKost.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = _tenantAdapter
            // Downward scrolling hides the add button and upward scrolling shows it; a zero dy
            // leaves it as it is.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (dy > 0) {
                        // Scrolling down
                        binding.fabAddTenant.hide()

                    } else if (dy < 0) {

                        // Scrolling up
                        binding.fabAddTenant.show()

                    }

                }
            })
        }

        val recyclerViewKostMenu = binding.recyclerViewFilter
        recyclerViewKostMenu.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)
            setHasFixedSize(true)
            adapter = _filterAdapter
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            _viewModel.getData()
        }

        // The message view doubles as a retry button after an empty result or an error.
        binding.message.setOnClickListener {

            _viewModel.getData()

        }

        binding.fabAddTenant.setOnClickListener {
            val moveIntent = Intent(this@TenantFragment.context, AddTenantActivity::class.java)
            val bundle = Bundle()
            // The add screen receives only the kost id, wrapped in a KostEntity inside a bundle
            // that is itself stored under the "extra" key.
            bundle.putParcelable("extra", KostEntity(_kostUUID))
            moveIntent.putExtra("extra", bundle)
            startActivity(moveIntent)
        }

        binding.search.addTextChangedListener (object :
            TextWatcher {

            // Debounces typing: every text change cancels the pending timer and schedules a new
            // one 500 ms later. Typing "ab" at 0 ms and 200 ms fires a single search for "ab" at
            // 700 ms. A cancelled Timer cannot be scheduled again, so a fresh one is created each
            // time.
            private var timer = Timer().also { _searchTimer = it }
            private val DELAY: Long = 500 // Milliseconds

            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                timer.cancel()

                timer = Timer().also { _searchTimer = it }
                // The task runs on the Timer's own background thread, not the main thread, when it
                // calls searchData.
                timer.schedule(object : TimerTask() {
                    override fun run() {

                        // Clearing the box also searches, with an empty string after trimming.
                        _viewModel.searchData(s.toString().trim())
                    }
                }, DELAY)

            }

        })

        initData()
    }

    /**
     * Runs after onViewCreated, so the filter, token and kost id set in initData are already in
     * place. It refetches on every resume, including the first display and the return from the add
     * tenant screen.
     */
    override fun onResume() {
        super.onResume()

        Log.d(TAG, "resume")

        //show fab add tenant again
        binding.fabAddTenant.show()

        //request network
        _filterAdapter.setData(_listFilterEntity, _viewModel.filter.name)
        _viewModel.getData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a pending debounced search from firing after the view is gone.
        _searchTimer?.cancel()
        _searchTimer = null
        _binding = null
    }

    /**
     * Sets up the filter list and the view model inputs and registers the observers, but fetches
     * nothing itself; the first request comes from onResume.
     */
    private fun initData(){

        Log.d(TAG, "init")

        _listFilterEntity.clear()
        // The second argument is the value for each filter, "1" for the default first entry and
        // "0" for the other; the first entry is also stored as the starting filter.
        _listFilterEntity.add(FilterEntity("Penghuni", "1"))
        _listFilterEntity.add(FilterEntity("Keluar", "0"))

        _filterAdapter.setData(_listFilterEntity, _listFilterEntity[0].name)
        _viewModel.filter = _listFilterEntity[0]

        _viewModel.token = _owner.token
        _viewModel.idKost = _kostUUID

        //set live data view model
        _viewModel.responseModel.observe(viewLifecycleOwner) {t ->

            Log.d(TAG, "respon $t")

            if (t.status){

                // The list is cleared before parsing, so if parsing throws, the finally block
                // still hands the adapter whatever was added before the failure, which may be
                // nothing.
                _listTenantEntity.clear()

                try {

                    val gson = Gson()
                    val dataFeedback = gson.fromJson(t.data, ListTenantResponse::class.java)
                    val dataFeedbackList = dataFeedback.data

                    dataFeedbackList.forEach {

                        val tenantManageEntity = TenantManageEntity(
                            uuid = it.uuid,
                            name = it.name,
                            numberPhone = it.numberPhone,
                            limitOut = it.limitOut,
                            unit_id = it.unitId,
                            unitName = it.unitName
                        )

                        _listTenantEntity.add(tenantManageEntity)
                    }

                    // A successful response with no tenants swaps the list for an empty data
                    // message.
                    if (_listTenantEntity.isEmpty()) {
                        binding.recyclerViewTenant.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text = getString(R.string.message_empty_data_2)
                    } else {
                        binding.recyclerViewTenant.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }


                }catch (e:Exception){

                    // Any exception while parsing, such as malformed JSON or a missing data field,
                    // is reported as the same generic error message.
                    Log.d(TAG, e.message.toString())
                    val message = getString(R.string.message_error_code_300)

                    binding.recyclerViewTenant.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = message

                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                } finally {

                    _tenantAdapter.setData(_listTenantEntity)

                }


            }else{

                binding.recyclerViewTenant.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = t.message

                // Session expiry is detected only by comparing the server message text with a
                // string resource. On a match, the stored owner is cleared and login is opened in
                // a fresh task, so the user cannot navigate back here.
                if (t.message == getString(R.string.respon_message_login_again)) {

                    Toast.makeText(context, t.message, Toast.LENGTH_LONG).show()

                    _ownerPreference.logOut()

                    val intentLoginActivity = Intent(context, LoginActivity::class.java)
                    intentLoginActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intentLoginActivity)

                } else {

                    Toast.makeText(context, t.message, Toast.LENGTH_SHORT).show()

                }

            }


        }

        //set live data view model search
        _viewModel.responseModelSearch.observe(viewLifecycleOwner) {t ->

            if (t.status){

                _listTenantEntity.clear()

                try {

                    val gson = Gson()
                    val dataFeedback = gson.fromJson(t.data, ListTenantResponse::class.java)
                    val dataFeedbackList = dataFeedback.data

                    dataFeedbackList.forEach {

                        val tenantManageEntity = TenantManageEntity(
                            uuid = it.uuid,
                            name = it.name,
                            numberPhone = it.numberPhone,
                            limitOut = it.limitOut,
                            unit_id = it.unitId,
                            unitName = it.unitName
                        )

                        _listTenantEntity.add(tenantManageEntity)
                    }

                    if (_listTenantEntity.isEmpty()) {
                        binding.recyclerViewTenant.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text = getString(R.string.message_empty_data_2)
                    } else {
                        binding.recyclerViewTenant.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }


                }catch (e:Exception){

                    Log.d(TAG, e.message.toString())
                    val message = getString(R.string.message_error_code_300)

                    binding.recyclerViewTenant.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = message

                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                } finally {

                    _tenantAdapter.setData(_listTenantEntity)

                }


            }else{

                binding.recyclerViewTenant.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = t.message

                if (t.message == getString(R.string.respon_message_login_again)) {

                    Toast.makeText(context, t.message, Toast.LENGTH_LONG).show()

                    _ownerPreference.logOut()

                    val intentLoginActivity = Intent(context, LoginActivity::class.java)
                    intentLoginActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intentLoginActivity)

                }

            }


        }

        //set live data view model loading state
        _viewModel.isLoading.observe(viewLifecycleOwner) { t ->

            binding.swipeRefreshLayout.isRefreshing = t
            // While loading, the list is hidden and the message is hidden too. When loading ends,
            // the list is shown again but the message visibility is left unchanged, so the
            // response observers decide what finally shows.
            binding.recyclerViewTenant.visibility = if (t) View.GONE else View.VISIBLE

            if (t){
                binding.message.visibility = View.GONE
            }

        }
    }

    companion object {
        const val TAG = "tenantFragment"
    }
}
