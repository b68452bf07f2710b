/*
 * Shows the units of one kost as a list that can be filtered by unit status, with a horizontal row
 * of filter labels that carry per-status counts. onViewCreated builds both adapters and the click,
 * scroll and refresh listeners, then initData fills the filter list and sets the ViewModel's
 * token, kost id and filter before it registers the observers. The first load comes from onResume,
 * which always runs after onViewCreated, because initData does not fetch anything itself. Unit and
 * count results arrive as JSON strings through separate LiveData observers and are parsed with
 * Gson into the shared mutable lists that feed the adapters.
 */
package amat.juragankost.online.ui.manage.home

import amat.juragankost.R
import amat.juragankost.databinding.FragmentUnitManageBinding
import amat.juragankost.online.data.FilterEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.UnitEntity
import amat.juragankost.online.data.response.CountResponse
import amat.juragankost.online.data.response.ListUnitResponse
import amat.juragankost.online.ui.manage.unit.AddUnitActivity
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
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

class UnitFragment : Fragment() {

    private var _binding: FragmentUnitManageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * because _binding is null then.
     */
    private val binding get() = _binding!!

    private lateinit var _viewModel: UnitViewModel
    private lateinit var _owner: OwnerEntity
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _filterAdapter: FilterAdapter
    private lateinit var _unitAdapter: UnitAdapter
    /**
     * Positions matter: initData selects index 1 and the count observer writes labels by fixed
     * index 0 to 6, so entries must keep this order.
     */
    private val _listFilterEntity = mutableListOf<FilterEntity>()
    /**
     * Reused for every load: it is cleared on each successful response and then handed to the unit
     * adapter.
     */
    private val _listUnitEntity: MutableList<UnitEntity> = arrayListOf()
    private var _kostUUID: String = ""
    private var _kostName: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?):
            View? {
        _binding = FragmentUnitManageBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewModelFactory = ViewModelFactory.getInstance()
        _viewModel = ViewModelProvider(this, viewModelFactory)[UnitViewModel::class.java]

        _ownerPreference = OwnerPreference(view.context)
        _owner = _ownerPreference.getOwner()

        _kostUUID = arguments?.getString("extraKostUUID").toString()
        _kostName = arguments?.getString("extraKostName").toString()

        // A tapped unit is wrapped in a Bundle under "extra", and that Bundle is itself put in the
        // intent under "extra", so the receiving activity must unwrap twice.
        _unitAdapter = UnitAdapter(_kostName) {
            val intent = Intent(context, UpdateUnitActivity::class.java)
            val ex = Bundle()
            ex.putParcelable("extra", it)
            intent.putExtra("extra", ex)
            startActivity(intent)
        }

        // The adapter marks the selected item by matching its name, and the ViewModel keeps the
        // entity, so the next getData uses its filter.
        _filterAdapter = FilterAdapter {
            // listener when item is selected
            _filterAdapter.setData(_listFilterEntity, it.name)
            _viewModel.filter = it
            _viewModel.getData()
        }

        binding.apply {
            recyclerViewUnit.apply {
                layoutManager = LinearLayoutManager(view.context)
                setHasFixedSize(true)
                adapter = _unitAdapter
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // dy of zero, as in a layout pass, leaves the button as it is.
                        if (dy > 0) { // going down
                            binding.fabAddUnit.hide()
                        } else if (dy < 0) { // up
                            binding.fabAddUnit.show()
                        }
                    }
                })
            }

            recyclerViewFilter.apply {
                layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
                setHasFixedSize(true)
                adapter = _filterAdapter
            }

            swipeRefreshLayout.setOnRefreshListener {
                _viewModel.getData()
            }

            // Tapping the empty or error message retries the load.
            message.setOnClickListener {
                _viewModel.getData()
            }

            fabAddUnit.setOnClickListener {
                val intent = Intent(context, AddUnitActivity::class.java)
                intent.putExtra("extra_kost_uuid", _kostUUID)
                startActivity(intent)
            }
        }

        initData()
    }

    override fun onResume() {
        super.onResume()

        Log.d(TAG, "resume")
        binding.fabAddUnit.show() // the fab may have been hidden by scrolling
        // Resyncs the selection and reloads, so units added or edited in the activities started
        // from here appear on return; on first display this is the initial load.
        _filterAdapter.setData(_listFilterEntity, _viewModel.filter.name)
        _viewModel.getData()
    }

    private fun initData() {
        Log.d(TAG, "init")

        // Cleared first so that recreating the view, for example from the back stack, does not
        // append a second set of filters.
        _listFilterEntity.clear()
        _listFilterEntity.add(FilterEntity("Semua (0)", ""))
        _listFilterEntity.add(FilterEntity("Terisi (0)", "2"))
        // Has no count and stays fixed; the count observer writes this same label back.
        _listFilterEntity.add(FilterEntity("Jatuh Tempo", "6"))
        _listFilterEntity.add(FilterEntity("Kosong (0)", "1"))
        _listFilterEntity.add(FilterEntity("Pembersihan (0)", "3"))
        _listFilterEntity.add(FilterEntity("Perbaikan (0)", "4"))
        _listFilterEntity.add(FilterEntity("Arsip (0)", "5"))

        // Default selection is index 1, "Terisi", both in the adapter and as the ViewModel filter.
        _filterAdapter.setData(_listFilterEntity, _listFilterEntity[1].name)
        _viewModel.filter = _listFilterEntity[1]
        _viewModel.setToken(_owner.token)
        _viewModel.setIdKost(_kostUUID)

        // On success, respon.data is parsed into ListUnitResponse, each entry is mapped to a
        // UnitEntity with the price fields converted to Int, and the list or the empty message is
        // shown.
        _viewModel.responseModel.observe(viewLifecycleOwner) { respon ->
            Log.d(TAG, "respon $respon")
            if (respon.status){
                _listUnitEntity.clear()

                try {
                    val data = Gson().fromJson(
                        respon.data,
                        ListUnitResponse::class.java
                    ).data

                    for (res in data) {
                        val unitEntity = UnitEntity(
                            res.uuid, res.name, res.unitTypeId, res.unitTypeName, res.kostId,
                            res.unitStatusId, res.unitStatusName, res.tenantId, res.tenantName,
                            res.limitOut,
                            res.priceMonth.toInt(),
                            res.priceGuarantee.toInt(),
                            res.guaranteeCost.toInt(),
                            tenantNumberPhone = res.tenantNumberPhone, status = res.status
                        )
                        _listUnitEntity.add(unitEntity)
                    }

                    if (_listUnitEntity.isEmpty()){
                        binding.recyclerViewUnit.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        // The label carries a changing count, for example "Semua (12)", so only
                        // its prefix is compared to pick the empty-data text.
                        if (_viewModel.filter.name.startsWith("Semua")){
                            binding.message.text = getString(R.string.message_empty_data)
                        }else{
                            binding.message.text = getString(R.string.message_empty_data_2)
                        }
                    }else{
                        binding.recyclerViewUnit.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }
                }catch (e: Exception){
                    Log.d(TAG, e.message.toString())
                    val text = getString(R.string.message_error_code_300)
                    binding.recyclerViewUnit.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = text
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
                }finally {
                    // Runs after a parse failure too, so the adapter always gets the current list,
                    // which may be empty or only partly filled if mapping stopped midway.
                    _unitAdapter.setData(_listUnitEntity)
                }
            }else{
                // result failure
                binding.recyclerViewUnit.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = respon.message

                // An expired session is recognised only by the message text equalling this string
                // resource; it then clears the stored owner and goes to login.
                if (respon.message == getString(R.string.respon_message_login_again)){
                    Toast.makeText(context, respon.message, Toast.LENGTH_LONG).show()

                    // jadi login lagi
                    _ownerPreference.logOut()
                    val intent = Intent(context, LoginActivity::class.java)
                    // Clears the task so Back cannot return to this screen after logout.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }else{
                    Toast.makeText(context, respon.message, Toast.LENGTH_SHORT).show()
                }
            }
        }

        _viewModel.isLoading.observe(viewLifecycleOwner) {
            binding.swipeRefreshLayout.isRefreshing = it
            // When loading ends the list becomes visible whatever the result; the message is only
            // hidden at the start and is left as it is afterwards.
            binding.recyclerViewUnit.visibility = if (it) View.GONE else View.VISIBLE
            if (it) binding.message.visibility = View.GONE
        }

        _viewModel.responseModelCount.observe(viewLifecycleOwner) { respon ->
            Log.d(TAG, "respon $respon")
            if (respon.status) {
                try {

                    // respon.data is a JSON string decoded a second time into CountResponse; any
                    // failure is only logged and the labels keep their old counts.
                    val data =
                        Gson().fromJson(respon.data, CountResponse::class.java)

                    // Each label is rewritten only when its count is present, so a missing field
                    // keeps the earlier text; all = 12 gives "Semua (12)".
                    if (data.all != null) _listFilterEntity[0].name = "Semua (${data.all})"
                    if (data.checkIn != null) _listFilterEntity[1].name =
                        "Terisi (${data.checkIn})"
                    if (data.checkIn != null) _listFilterEntity[2].name = "Jatuh Tempo"
                    if (data.ready != null) _listFilterEntity[3].name =
                        "Kosong (${data.ready})"
                    if (data.cleaning != null) _listFilterEntity[4].name = "Pembersihan (${data.cleaning})"
                    if (data.renovation != null) _listFilterEntity[5].name = "Perbaikan (${data.renovation})"
                    if (data.archive != null) _listFilterEntity[6].name =
                        "Arsip (${data.archive})"

                    // initData sets _viewModel.filter to an element of this list, so renaming that
                    // element also renames the filter, and the name match still finds the
                    // selection.
                    _filterAdapter.setData(_listFilterEntity, _viewModel.filter.name)

                } catch (e: Exception) {
                    Log.d(TAG, e.message.toString())
                }
            } else {
                Log.d(
                    TAG,
                    respon.message
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the view binding so the fragment does not hold the destroyed view hierarchy.
        _binding = null
    }

    companion object {
        const val TAG = "unitFragment"
    }
}
