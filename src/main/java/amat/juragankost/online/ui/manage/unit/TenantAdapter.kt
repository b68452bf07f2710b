/*
 * Shows tenants in a RecyclerView, one row per entity with name and phone number, and reports the
 * tapped row's tenant to the listener given at construction. setData replaces the backing list and
 * redraws everything, and view holders read from that list by position.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.databinding.ItemTenantSimpleBinding
import amat.juragankost.online.data.TenantManageEntity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class TenantAdapter(
    private val listener: (TenantManageEntity) -> Unit
) : RecyclerView.Adapter<TenantAdapter.ViewHolder>() {
    private var list = ArrayList<TenantManageEntity>()
    /**
     * Null clears the list. Otherwise the elements are copied into the adapter's own list, so
     * later changes to the caller's list don't show until setData is called again.
     */
    fun setData(list: List<TenantManageEntity>?) {
        if (list == null) {
            this.list.clear()
            notifyDataSetChanged()
            return
        }
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val binding: ItemTenantSimpleBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(entity: TenantManageEntity, listener: (TenantManageEntity) -> Unit) {
            with(binding) {
                textViewTenantName.text = entity.name
                textViewTenantNumberPhone.text = entity.numberPhone

                // The listener is set again on every bind, so a recycled row always reports the
                // entity it currently shows.
                itemView.setOnClickListener {
                    listener.invoke(entity)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemTenantSimpleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ViewHolder(binding)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = list[position]
        holder.bind(product,listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }




}
