/*
 * Shows the tenant list of one kost, with a horizontal row of two filters and a debounced search
 * box, all driven by a TenantViewModel scoped to this fragment. onViewCreated builds the adapters
 * and listeners, then initData seeds the filters, hands the owner token and kost UUID to the view
 * model and starts observing its LiveData. onResume triggers the actual load through getData. Both
 * the load and search observers parse a JSON payload with Gson into one shared list of
 * TenantManageEntity rows, then switch between the list and a message view. A failed response
 * whose message matches the login-again string logs the owner out and restarts at LoginActivity.
 */
package amat.juragankost.online.ui.manage.home

import amat.juragankost.R
import amat.juragankost.databinding.FragmentTenantManageBinding
import amat.juragankost.online.data.FilterEntity
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.TenantManageEntity
import amat.juragankost.online.data.response.ListTenantResponse
import amat.juragankost.online.ui.manage.tenant.AddTenantActivity
import amat.juragankost.online.ui.manage.tenant.TenantAdapter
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
    private var _binding: FragmentTenantManageBinding? = null
    /**
     * Valid only while _binding is set, from onCreateView until onDestroyView clears it. Any access
     * outside that span throws.
     */
    private val binding get() = _binding!!
    /**
     * The view model's filter, token and idKost must be set before getData or searchData run;
     * initData sets them before onResume calls getData.
     */
    internal lateinit var _viewModel: TenantViewModel
    private lateinit var _owner: OwnerEntity
    private lateinit var _tenantAdapter: TenantAdapter
    private lateinit var _filterAdapter: FilterAdapter
    /**
     * Sent both to the view model as idKost and to AddTenantActivity inside a KostEntity.
     */
    private var _kostUUID = ""
    /**
     * Shared by both response observers: each response clears it, refills it and hands it to the
     * tenant adapter.
     */
    private val _listTenantEntity: MutableList<TenantManageEntity> = mutableListOf()
    private val _listFilterEntity: MutableList<FilterEntity> = mutableListOf()
    private lateinit var _ownerPreference: OwnerPreference
    /**
     * Holds the most recent debounce timer so onDestroyView can cancel a search that is still
     * pending.
     */
    private var _searchTimer: Timer? = null

    companion object {
        const val TAG = "tenantFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTenantManageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _viewModel = ViewModelProvider(
            this,
            ViewModelFactory.getInstance()
        )[TenantViewModel::class.java]

        _ownerPreference = OwnerPreference(view.context)
        _owner = _ownerPreference.getOwner()
        // When the argument is missing, calling toString on the null result gives the text "null",
        // not an empty string.
        _kostUUID = arguments?.getString("extraKostUUID").toString()

        _tenantAdapter = TenantAdapter(_owner)
        // Tapping a filter marks it selected by name, stores it on the view model and reloads. For
        // example, tapping "Keluar" calls setData with "Keluar" and sets the filter whose value is
        // "0".
        _filterAdapter = FilterAdapter {
            _filterAdapter.setData(_listFilterEntity, it.name)
            _viewModel.filter = it
            _viewModel.getData()
        }

        binding.recyclerViewTenant.apply {
            layoutManager = LinearLayoutManager(view.context)
            setHasFixedSize(true)
            adapter = _tenantAdapter

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Scrolling down (dy > 0) hides the add button and scrolling up shows it; dy
                    // of 0 leaves it as it is.
                    if (dy > 0){
                        binding.fabAddTenant.hide()
                    }else if (dy < 0){
                        binding.fabAddTenant.show()
                    }
                }
            })
        }
        binding.recyclerViewFilter.apply {
            layoutManager = LinearLayoutManager(view.context,RecyclerView.HORIZONTAL,false)
            setHasFixedSize(true)
            adapter = _filterAdapter
        }

        // Pull-to-refresh and tapping the message both reload with the currently selected filter.
        binding.swipeRefreshLayout.setOnRefreshListener {
            _viewModel.getData()
        }
        binding.message.setOnClickListener {
            _viewModel.getData()
        }
        // The target activity gets a Bundle under "extra" that holds a KostEntity built only from
        // this kost's UUID.
        binding.fabAddTenant.setOnClickListener {
            startActivity(
                Intent(context, AddTenantActivity::class.java)
                    .putExtra(
                        "extra",
                        Bundle().apply {
                            this.putParcelable(
                                "extra",
                                KostEntity(uuid = _kostUUID)
                            )
                        })
            )
        }

        //searching
        binding.search.addTextChangedListener(object : TextWatcher {
            // This first timer exists so the first keystroke has something to cancel, and it is
            // recorded for cleanup as well.
            private var timer = Timer().also { _searchTimer = it }
            private val DELAY = 500L
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Debounce: a cancelled Timer cannot be rescheduled, so each change cancels the old
            // one and creates a fresh one 500 ms out. Typing "bud" quickly therefore sends a
            // single searchData("bud") about 500 ms after the last key.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                timer.cancel()
                timer = Timer()
                _searchTimer = timer
                timer.schedule(
                    object : TimerTask() {
                        override fun run() {
                            // Runs on the Timer's own background thread, not the main thread.
                            // Surrounding spaces are trimmed, so "  bud " searches for "bud".
                            _viewModel.searchData(s.toString().trim())
                        }
                    },
                    DELAY
                )
            }

            override fun afterTextChanged(s: Editable) {}
        })

        initData()
    }

    /**
     * Runs after onViewCreated on first show and again on every return from another screen, such
     * as AddTenantActivity. It re-highlights the filter stored on the view model and reloads the
     * list.
     */
    override fun onResume() {
        super.onResume()
        Log.d(TAG, "resume")
        binding.fabAddTenant.show()
        _filterAdapter.setData(_listFilterEntity, _viewModel.filter.name)
        _viewModel.getData()
    }

    /**
     * Must run after _filterAdapter and _viewModel are created in onViewCreated, because it uses
     * both. It does not load data itself; the first load comes from onResume.
     */
    private fun initData() {
        Log.d(TAG, "init")
        _listFilterEntity.clear()
        _listFilterEntity.apply {
            add(FilterEntity(name = "Penghuni", value = "1"))
            add(FilterEntity(name = "Keluar", value = "0"))
        }
        // The first entry, value "1", is the default selection both in the chips and on the view
        // model.
        _filterAdapter.setData(_listFilterEntity, _listFilterEntity[0].name)
        _viewModel.filter = _listFilterEntity[0]

        _viewModel.token = _owner.token
        _viewModel.idKost = _kostUUID

        // Tied to viewLifecycleOwner, so these callbacks only fire while the view, and therefore
        // binding, exists.
        _viewModel.responseModel.observe(viewLifecycleOwner) {
            Log.d(TAG, "respon " + it.toString())
            if (it.status) {
                _listTenantEntity.clear()
                try {
                    val listTenantResponse =
                        Gson().fromJson(it.data, ListTenantResponse::class.java)
                    for (tenant in listTenantResponse.data) {
                        _listTenantEntity.add(
                            TenantManageEntity(
                                tenant.uuid,
                                tenant.name,
                                tenant.numberPhone,
                                limitOut = tenant.limitOut,
                                unit_id = tenant.unitId,
                                unitName = tenant.unitName
                            )
                        )
                    }
                    when {
                        _listTenantEntity.isEmpty() -> {
                            binding.recyclerViewTenant.visibility = View.GONE
                            binding.message.visibility = View.VISIBLE
                            binding.message.text = getString(R.string.message_empty_data_2)
                        }
                        else -> {
                            binding.recyclerViewTenant.visibility = View.VISIBLE
                            binding.message.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    Log.d(TAG, e.message.toString())
                    val textMessage = getString(R.string.message_error_code_300)
                    binding.recyclerViewTenant.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = textMessage
                    Toast.makeText(context, textMessage, Toast.LENGTH_SHORT).show()
                } finally {
                    // Runs on success and on failure. The list was cleared before the try, so a
                    // parse error leaves the adapter showing no rows.
                    _tenantAdapter.setData(_listTenantEntity)
                }
            } else {
                binding.recyclerViewTenant.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = it.message
                // Compared with the exact text of the login-again string resource. Any other
                // failure message is only shown in a toast.
                when (it.message) {
                    getString(R.string.respon_message_login_again) -> {
                        Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
                        _ownerPreference.logOut()
                        // CLEAR_TASK together with NEW_TASK replaces the whole task, so back does
                        // not return to this screen.
                        startActivity(
                            Intent(context, LoginActivity::class.java)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }
                    else -> Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Same handling as the load observer, except that a failure with any other message is
        // shown only in the message view, with no toast.
        _viewModel.responseModelSearch.observe(viewLifecycleOwner) {
            if (it.status) {
                _listTenantEntity.clear()
                try {
                    val listTenantResponse =
                        Gson().fromJson(it.data, ListTenantResponse::class.java)
                    for (tenant in listTenantResponse.data) {
                        _listTenantEntity.add(
                            TenantManageEntity(
                                tenant.uuid,
                                tenant.name,
                                tenant.numberPhone,
                                limitOut = tenant.limitOut,
                                unit_id = tenant.unitId,
                                unitName = tenant.unitName
                            )
                        )
                    }
                    when {
                        _listTenantEntity.isEmpty() -> {
                            binding.recyclerViewTenant.visibility = View.GONE
                            binding.message.visibility = View.VISIBLE
                            binding.message.text = getString(R.string.message_empty_data_2)
                        }
                        else -> {
                            binding.recyclerViewTenant.visibility = View.VISIBLE
                            binding.message.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    Log.d(TAG, e.message.toString())
                    val textMessage = getString(R.string.message_error_code_300)
                    binding.recyclerViewTenant.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = textMessage
                    Toast.makeText(context, textMessage, Toast.LENGTH_SHORT).show()
                } finally {
                    _tenantAdapter.setData(_listTenantEntity)
                }
            } else {
                binding.recyclerViewTenant.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = it.message
                when (it.message) {
                    getString(R.string.respon_message_login_again) -> {
                        Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
                        _ownerPreference.logOut()
                        startActivity(
                            Intent(context, LoginActivity::class.java)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }
                }
            }
        }

        // While loading, the spinner shows and both the list and the message are hidden. When
        // loading ends the list is made visible, and the response observers decide whether the
        // list or the message stays visible.
        _viewModel.isLoading.observe(viewLifecycleOwner) {
            binding.swipeRefreshLayout.isRefreshing = it
            binding.recyclerViewTenant.visibility = if (it) View.GONE else View.VISIBLE
            if (it) binding.message.visibility = View.GONE
        }
    }

    /**
     * Cancelling the pending timer keeps a queued search from firing after the view is gone.
     * Clearing _binding afterwards makes any later binding access throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _searchTimer?.cancel()
        _searchTimer = null
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
