/*
 * Shows tenants read from the app's SQLite database, switching between tenants with status IN and
 * OUT through a horizontal row of two filter chips that display live counts. onViewCreated builds
 * both adapters over mutable lists the fragment owns, and onResume then reloads the IN list and
 * rebuilds the chips, so the screen refreshes after returning from the edit or add screens.
 * Tapping a tenant opens the edit screen. The floating add button opens the check-in form only
 * while some room has status 'Siap', and it hides while the list scrolls toward its end.
 */
package amat.juragankost.fragment

import amat.juragankost.activity.TenantInFormActivity
import amat.juragankost.activity.UpdateTenantActivity
import amat.juragankost.adapter.FilterTenantAdapter
import amat.juragankost.adapter.TenantAdapter
import amat.juragankost.dataClass.FilterTenant
import amat.juragankost.dataClass.Tenant
import amat.juragankost.databinding.FragmentTenantBinding
import amat.juragankost.getDatabase

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class TenantFragment : Fragment() {

    private var _binding: FragmentTenantBinding? =null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    private lateinit var tenantAdapter: TenantAdapter
    /**
     * tenantAdapter holds this same list object, so the load functions clear and refill it in
     * place and then notify the adapter.
     */
    private val listTenant = mutableListOf<Tenant>()
    private lateinit var adapterFilterTenant: FilterTenantAdapter
    /**
     * After onResume this holds two entries: index 0 is id 1 (IN) and index 1 is id 2 (OUT). The
     * filter click handler overwrites these entries by position.
     */
    private val listFilterTenant = mutableListOf<FilterTenant>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTenantBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * onResume runs after onViewCreated, so adapterFilterTenant is initialised by now. It always
     * resets the selection to IN, so a user who had OUT selected sees the IN list again on return.
     */
    override fun onResume() {
        showTenantIn()
        listFilterTenant.clear()
        // Each label embeds a fresh count; with 3 tenants in, for example, the label reads
        // "Penghuni (3)".
        listFilterTenant.add(0, FilterTenant(1, "Penghuni (${jumlahTenantIn()})", true))
        listFilterTenant.add(1, FilterTenant(2, "Keluar (${jumlahTenantOut()})", false))
        adapterFilterTenant.notifyDataSetChanged()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tapped Tenant is parcelled under "selected_room" inside a Bundle, which is passed as
        // extra "myBundle2" alongside status "Tenantedit".
        tenantAdapter = TenantAdapter(view.context, listTenant) { tenant ->
            val tenantEdit = Intent(view.context, UpdateTenantActivity::class.java)
            val bundle = Bundle()
            tenantEdit.putExtra("status", "Tenantedit")
            bundle.putParcelable("selected_room", tenant)
            tenantEdit.putExtra("myBundle2", bundle)
            view.context.startActivity(tenantEdit)
        }

        binding.listTenant.apply {
            layoutManager = LinearLayoutManager(view.context)
            setHasFixedSize(true)
            adapter = tenantAdapter
        }

        // The chip's id picks which list to load and which chip is marked selected. Both counts
        // are queried again so the labels stay current. An id other than 1 or 2 reloads nothing
        // but still shows the button and notifies the adapter.
        adapterFilterTenant = FilterTenantAdapter(view.context, listFilterTenant) {
            // The scroll listener may have hidden the button, and the list is about to be
            // replaced.
            binding.fabAdd.show()
            when (it.id) {
                1 -> {
                    showTenantIn()
                    listFilterTenant[0] = FilterTenant(1, "Penghuni (${jumlahTenantIn()})", true)
                    listFilterTenant[1] = FilterTenant(2, "Keluar (${jumlahTenantOut()})", false)
                }
                2 -> {
                    showTenantOut()
                    listFilterTenant[0] = FilterTenant(1, "Penghuni (${jumlahTenantIn()})", false)
                    listFilterTenant[1] = FilterTenant(2, "Keluar (${jumlahTenantOut()})", true)
                }
            }
            adapterFilterTenant.notifyDataSetChanged()
        }

        binding.listfiltertenant.apply {
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = adapterFilterTenant
        }

        binding.fabAdd.setOnClickListener {
            if (checkKamar()) {
                val addTenant = Intent(context, TenantInFormActivity::class.java)
                addTenant.putExtra("status", "fromTenant")
                startActivity(addTenant)
            } else {
                Toast.makeText(context, "Kamar Full", Toast.LENGTH_LONG).show()
            }
        }

        binding.listTenant.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive dy scrolls toward the end of the list and a negative dy toward the
                // start. A dy of zero leaves the button as it is.
                if (dy > 0) {
                    binding.fabAdd.hide()
                } else if (dy < 0) {
                    binding.fabAdd.show()
                }
            }
        })
    }

    /**
     * Returns true when at least one room has status 'Siap'. It returns false when context or the
     * database is null, because siap then stays 0.
     */
    private fun checkKamar(): Boolean {
        var siap = 0
        context?.getDatabase()?.use {
            context?.getDatabase()?.writableDatabase?.rawQuery("SELECT COUNT(*)  FROM TABLE_ROOM WHERE STATUS='Siap'",null)?.apply {
                moveToFirst()
                siap = getInt(0)
                close()
            }
        }
        return siap>0
    }

    /**
     * Loads IN tenants joined to their room, sorted by exit date and then by name; the STATUS sort
     * key has no effect because every row is IN. The row with ID_TENANT 0 is excluded, and tenants
     * with no matching room drop out of the inner join.
     */
    private fun showTenantIn() {
        context?.getDatabase()?.use {
            context?.getDatabase()?.writableDatabase?.rawQuery(
                "SELECT T.ID_TENANT,T.NAME_TENANT,T.NO_KTP,T.ADDRESS_KTP,T.NO_HP,T.STATUS,T.DATE_OF_ENTRY,T.DATE_OF_OUT,R.NAME_ROOM,R.ID_ROOM " +
                        "FROM TABLE_TENANT T,TABLE_ROOM R " +
                        "WHERE T.ID_ROOM= R.ID_ROOM AND T.ID_TENANT!=0 AND T.STATUS='IN' " +
                        "ORDER BY T.STATUS ASC, T.DATE_OF_OUT ASC, T.NAME_TENANT ASC",
                null
            )?.apply {
                listTenant.clear()
                while (moveToNext()) {
                    val id = getLong(0)
                    val name = getString(1)
                    val ktp = getString(2)
                    val addressKtp = getString(3)
                    val phnum = getString(4)
                    val status = getString(5)
                    val dateIn = getString(6)
                    val dateOut = getString(7)
                    val room = getString(8)
                    val idRoom = getLong(9)
                    val tenant = Tenant(id, name, ktp, addressKtp, phnum, status, dateIn, dateOut, room, idRoom)
                    listTenant.add(tenant)
                }
                close()
                tenantAdapter.notifyDataSetChanged()
            }
        }
    }
    /**
     * Same as showTenantIn but for OUT. It does not select R.ID_ROOM, so each Tenant is built
     * without a room id.
     */
    private fun showTenantOut() {
        context?.getDatabase()?.use {
            context?.getDatabase()?.writableDatabase?.rawQuery(
                "SELECT T.ID_TENANT,T.NAME_TENANT,T.NO_KTP,T.ADDRESS_KTP,T.NO_HP,T.STATUS,T.DATE_OF_ENTRY,T.DATE_OF_OUT,R.NAME_ROOM " +
                        "FROM TABLE_TENANT T,TABLE_ROOM R " +
                        "WHERE T.ID_ROOM= R.ID_ROOM AND T.ID_TENANT!=0 AND T.STATUS='OUT' " +
                        "ORDER BY T.STATUS ASC, T.DATE_OF_OUT ASC, T.NAME_TENANT ASC",
                null
            )?.apply {
                listTenant.clear()
                while (moveToNext()) {
                    val id = getLong(0)
                    val name = getString(1)
                    val ktp = getString(2)
                    val addressKtp = getString(3)
                    val phnum = getString(4)
                    val status = getString(5)
                    val dateIn = getString(6)
                    val dateOut = getString(7)
                    val room = getString(8)
                    val tenant = Tenant(id, name, ktp, addressKtp, phnum, status, dateIn, dateOut, room)
                    listTenant.add(tenant)
                }
                close()
                tenantAdapter.notifyDataSetChanged()
            }
        }
    }
    /**
     * COUNT(*) always yields one row, so moveToFirst followed by getInt(0) reads the total. There
     * is no join here, so a tenant whose room is missing is counted but not listed.
     */
    private fun jumlahTenantIn(): Int {
        var jumlah = 0
        context?.getDatabase()?.use {
            context?.getDatabase()?.writableDatabase?.run {
                rawQuery("SELECT COUNT(*)  FROM TABLE_TENANT WHERE ID_TENANT!=0 AND STATUS='IN'", null).apply {
                    moveToFirst()
                }.apply {
                    jumlah = getInt(0)
                    close()
                }
            }
        }
        return jumlah
    }
    /**
     * Counterpart of jumlahTenantIn for status 'OUT', feeding the "Keluar" label.
     */
    private fun jumlahTenantOut(): Int {
        var jumlah = 0
        context?.getDatabase()?.use {
            context?.getDatabase()?.writableDatabase?.run {
                rawQuery("SELECT COUNT(*)  FROM TABLE_TENANT WHERE ID_TENANT!=0 AND STATUS='OUT'", null).apply {
                    moveToFirst()
                }.apply {
                    jumlah = getInt(0)
                    close()
                }
            }
        }
        return jumlah
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view can be destroyed while the fragment lives on, so the binding is dropped;
        // binding must not be used after this.
        _binding =null
    }

}
