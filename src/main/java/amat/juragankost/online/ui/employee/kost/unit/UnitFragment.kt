/*
 * Shows the units of one kost as a list, with a horizontal row of status filters above it.
 * onViewCreated wires two adapters to a shared UnitViewModel, reads the owner token from
 * OwnerPreference and the kost id from the fragment arguments, then initData seeds the filters and
 * attaches observers. Filter taps, swipe refresh, tapping the message and each onResume call
 * getData. Results come back through LiveData as JSON strings that are parsed with Gson. Tapping a
 * unit fetches its detail and opens UpdateUnitActivity, and a session-expired message from either
 * request logs the owner out.
 */
package amat.juragankost.online.ui.employee.kost.unit

import amat.juragankost.R
import amat.juragankost.databinding.FragmentUnitManageBinding
import amat.juragankost.online.data.FilterEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.UnitEntity
import amat.juragankost.online.data.response.CountResponse
import amat.juragankost.online.data.response.ListUnitResponse
import amat.juragankost.online.data.response.UnitResponse
import amat.juragankost.online.ui.manage.home.FilterAdapter
import amat.juragankost.online.ui.manage.home.UnitViewModel
import amat.juragankost.online.ui.manage.unit.UpdateUnitActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson

class UnitFragment : Fragment() {
    private var _binding: FragmentUnitManageBinding? = null
    /**
     * Throws once _binding is null, so it may only be used between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private lateinit var _owner: OwnerEntity
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _viewModel: UnitViewModel
    private lateinit var _unitAdapter: UnitAdapter
    private lateinit var _filterAdapter: FilterAdapter

    /**
     * Filled from the "extraKostUUID" argument in onViewCreated and handed to the view model in
     * initData.
     */
    private var _kostUUID: String = ""

    /**
     * Order is fixed because the count observer writes to indexes 0 to 5 by position. Inserting or
     * reordering entries in initData shifts which label each count lands on.
     */
    private val _listFilterEntity: ArrayList<FilterEntity> = arrayListOf()
    /**
     * Reused across responses: it is cleared before every list parse and handed to the unit
     * adapter afterwards.
     */
    private val _listUnitEntity: ArrayList<UnitEntity> = arrayListOf()


    companion object {
        const val TAG = "unitFragment"
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUnitManageBinding.inflate(inflater, container, false)


        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the filter, token and kost id set in initData outlive a
        // recreated view for as long as the fragment exists.
        _viewModel = ViewModelProvider(this, ViewModelFactory.getInstance())[UnitViewModel::class.java]
        _ownerPreference = OwnerPreference(view.context)
        _owner = _ownerPreference.getOwner()


        // A tap only requests the unit detail; navigation happens later, in the
        // responseModelDetail observer.
        _unitAdapter = UnitAdapter {
            _viewModel.getDataDetail(it.uuid)
        }
        // Marks the tapped filter as selected by its name, stores it as the view model's current
        // filter and reloads the list with it.
        _filterAdapter = FilterAdapter { filter ->
            _filterAdapter.setData(_listFilterEntity, filter.name)
            _viewModel.filter = filter
            _viewModel.getData()
        }

        binding.recyclerViewUnit.apply {
            layoutManager = LinearLayoutManager(view.context)
            setHasFixedSize(true)
            adapter = _unitAdapter
        }

        binding.recyclerViewFilter.apply {
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = _filterAdapter
        }

        // Must run before initData, which passes this id to the view model.
        _kostUUID = arguments?.getString("extraKostUUID").toString()


        binding.swipeRefreshLayout.setOnRefreshListener {
            _viewModel.getData()
        }
        binding.message.setOnClickListener {
            _viewModel.getData()
        }


        binding.fabAddUnit.hide()


        // initData sets the filter, token and kost id but does not fetch anything; the first
        // getData comes from onResume, which runs after onViewCreated.
        initData()
    }


    override fun onResume() {
        super.onResume()

        Log.d(TAG, "resume")
        // Reselects by the current filter's name so the filter row matches the view model after
        // returning from another screen, such as UpdateUnitActivity.
        _filterAdapter.setData(_listFilterEntity, _viewModel.filter.name)
        _viewModel.getData()
    }


    private fun initData() {
        Log.d(TAG, "init")


        // Cleared first so that a second call after view recreation does not append a duplicate
        // set of six filters.
        _listFilterEntity.clear()
        _listFilterEntity.apply {
            add(FilterEntity("Semua (0)", ""))
            add(FilterEntity("Terisi (0)", "2"))
            add(FilterEntity("Jatuh Tempo", "6"))
            add(FilterEntity("Kosong (0)", "1"))
            add(FilterEntity("Pembersihan (0)", "3"))
            add(FilterEntity("Perbaikan (0)", "4"))
        }

        // Index 1 ("Terisi") is the default selection. The view model holds this same object, so
        // when the count observer renames _listFilterEntity[1] from "Terisi (0)" to "Terisi (4)",
        // _viewModel.filter.name changes too and the selection still matches.
        _filterAdapter.setData(_listFilterEntity, _listFilterEntity[1].name)
        _viewModel.filter = _listFilterEntity[1]
        _viewModel.setToken(_owner.token)
        _viewModel.setIdKost(_kostUUID)


        _viewModel.responseModel.observe(viewLifecycleOwner) { responseModel ->
            Log.d(TAG, "respon $responseModel")
            if (responseModel == null) return@observe
            if (responseModel.status) {
                // Clearing before the try means units from a previous filter are never shown
                // again, whether parsing succeeds or fails.
                _listUnitEntity.clear()
                try {
                    // Any exception here or in the number conversions below drops into the catch,
                    // which shows error code 300 in the message view and in a toast.
                    val dataResponse = Gson().fromJson(responseModel.data, ListUnitResponse::class.java).data

                    for (data in dataResponse) {
                        _listUnitEntity.add(
                            UnitEntity(
                                uuid = data.uuid,
                                name = data.name,

                                unitTypeId = data.unitTypeId,
                                unitTypeName = data.unitTypeName,

                                kostId = data.kostId,

                                unitStatusId = data.unitStatusId,
                                unitStatusName = data.unitStatusName,

                                tenantId = data.tenantId,
                                tenantName = data.tenantName,
                                limitOut = data.limitOut,

                                priceMonth = data.priceMonth.toInt(),
                                priceGuarantee = data.priceGuarantee.toInt(),
                                guaranteeCost = data.guaranteeCost.toInt(),

                                tenantNumberPhone = data.tenantNumberPhone
                            )
                        )
                    }


                    // An empty successful result picks one of two messages: the "Semua" filter
                    // gets message_empty_data, and any other filter gets message_empty_data_2.
                    if (_listUnitEntity.isEmpty()) {
                        binding.recyclerViewUnit.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        // filter names carry a count suffix, e.g. "Semua (3)"
                        binding.message.text = if (_viewModel.filter.name.startsWith("Semua")) {
                            getString(R.string.message_empty_data)
                        }else {
                            getString(R.string.message_empty_data_2)
                        }
                    }else {
                        binding.recyclerViewUnit.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }

                }catch (e: Exception) {
                    Log.d(TAG, e.message.toString())
                    val message = getString(R.string.message_error_code_300)

                    binding.recyclerViewUnit.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = message


                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }finally {
                    // Runs after success and failure alike; if a failure happens midway, the
                    // adapter gets whatever units were added before it.
                    _unitAdapter.setData(_listUnitEntity)
                }
            }else {
                binding.recyclerViewUnit.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = responseModel.message

                // Session expiry is detected only by exact equality with the
                // respon_message_login_again text. On a match the stored owner is cleared and
                // LoginActivity replaces the whole task, so pressing back cannot return here.
                if (responseModel.message == getString(R.string.respon_message_login_again)) {
                    Toast.makeText(context, responseModel.message, Toast.LENGTH_LONG).show()

                    _ownerPreference.logOut()

                    val intent = Intent(context, LoginActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    startActivity(intent)
                }else {
                    Toast.makeText(context, responseModel.message, Toast.LENGTH_SHORT).show()
                }
            }
        }


        _viewModel.responseModelDetail.observe(viewLifecycleOwner) { responseModel ->
            Log.d(TAG, "respon $responseModel")
            if (responseModel == null) return@observe
            if (responseModel.status) {
                try {
                    // Only identity, type, kost and note fields are copied into the entity sent
                    // on; tenant and price fields are left out of it.
                    val dataResponse = Gson().fromJson(responseModel.data, UnitResponse::class.java)


                    val entity = UnitEntity(
                        uuid = dataResponse.uuid,
                        name = dataResponse.name,

                        unitTypeId = dataResponse.unitTypeId,
                        unitTypeName = dataResponse.unitTypeName,

                        kostId = dataResponse.kostId,

                        note = dataResponse.note
                    )
                    val intent = Intent(context, UpdateUnitActivity::class.java)
                    val bundle = Bundle().apply {
                        // The entity is nested in a Bundle under "extra", and that bundle is put
                        // on the intent under "extra" as well, so the receiver must read the
                        // bundle first and then the parcelable.
                        putParcelable("extra", entity)
                    }
                    intent.putExtra("extra", bundle)
                    startActivity(intent)
                }catch (e: Exception) {
                    Log.d(TAG, e.message.toString())
                    val message = getString(R.string.message_error_code_300)

                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }finally {
                    // Re-sends the current list unchanged, so the adapter is refreshed after every
                    // detail response.
                    _unitAdapter.setData(_listUnitEntity)
                }
            }else {
                if (responseModel.message == getString(R.string.respon_message_login_again)) {
                    Toast.makeText(context, responseModel.message, Toast.LENGTH_LONG).show()

                    _ownerPreference.logOut()

                    val intent = Intent(context, LoginActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    startActivity(intent)
                }else {
                    Toast.makeText(context, responseModel.message, Toast.LENGTH_SHORT).show()
                }
            }
        }


        _viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading == null) return@observe
            binding.swipeRefreshLayout.isRefreshing = isLoading

            // The list is hidden while loading. The message is only hidden when loading starts,
            // which leaves the response observer to decide what is visible afterwards.
            binding.recyclerViewUnit.visibility = if (isLoading) View.GONE else View.VISIBLE
            if (isLoading) binding.message.visibility = View.GONE
        }
        _viewModel.isLoadingDetail.observe(viewLifecycleOwner) { isLoadingDetail ->
            if (isLoadingDetail == null) return@observe
            // Shares the swipe indicator with the list load, so whichever loading flag changes
            // last sets the indicator's final state.
            binding.swipeRefreshLayout.isRefreshing = isLoadingDetail

            if (isLoadingDetail) binding.message.visibility = View.GONE
        }


        _viewModel.responseModelCount.observe(viewLifecycleOwner) { responseModel ->
            Log.d(TAG, "respon $responseModel")
            if (responseModel == null) return@observe
            if (responseModel.status) {
                try {
                    val dataResponse = Gson().fromJson(responseModel.data, CountResponse::class.java)


                    // Each label is rewritten only when its count is present and keeps its
                    // previous text otherwise. "Jatuh Tempo" has no count and is reset to its
                    // plain label whenever checkIn is present.
                    if (dataResponse.all != null) _listFilterEntity[0].name = "Semua (${dataResponse.all})"
                    if (dataResponse.checkIn != null) _listFilterEntity[1].name = "Terisi (${dataResponse.checkIn})"
                    if (dataResponse.checkIn != null) _listFilterEntity[2].name = "Jatuh Tempo"
                    if (dataResponse.ready != null) _listFilterEntity[3].name = "Kosong (${dataResponse.ready})"
                    if (dataResponse.cleaning != null) _listFilterEntity[4].name = "Pembersihan (${dataResponse.cleaning})"
                    if (dataResponse.renovation != null) _listFilterEntity[5].name = "Perbaikan (${dataResponse.renovation})"

                    // Reapplied with the current filter's name so the selected entry stays
                    // highlighted after the relabel.
                    _filterAdapter.setData(_listFilterEntity, _viewModel.filter.name)
                }catch (e: Exception) {
                    // Count failures are only logged, and the filter labels keep their previous
                    // counts.
                    Log.d(TAG, e.message.toString())
                }
            }else {
                Log.d(TAG, responseModel.message.toString())
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()

        // The fragment can outlive its view. Dropping the binding releases the views, and
        // observers bound to viewLifecycleOwner have already stopped by this point.
        _binding = null
    }
}
