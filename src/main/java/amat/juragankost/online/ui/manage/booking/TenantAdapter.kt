/*
 * Shows tenants as rows with name and phone number in a RecyclerView and reports the tapped tenant
 * to the listener given to the constructor. setData replaces the adapter's own copy of the list
 * and redraws everything, and onBindViewHolder reads that copy by position.
 */
package amat.juragankost.online.ui.manage.booking

import amat.juragankost.databinding.ItemTenantSimpleBinding
import amat.juragankost.online.data.TenantManageEntity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class TenantAdapter (private val listener: (TenantManageEntity) -> Unit) : RecyclerView.Adapter<TenantAdapter.ViewHolder>(){

    private var list: ArrayList<TenantManageEntity> = ArrayList()
    /**
     * A null list empties the adapter. Otherwise the items are copied in, so later changes to the
     * caller's list do not show until setData runs again.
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemTenantSimpleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(private val binding: ItemTenantSimpleBinding) : RecyclerView.ViewHolder(binding.root){
        fun bind(
            entity: TenantManageEntity,
            listener: (TenantManageEntity) -> Unit
        ) {

            binding.textViewTenantName.text = entity.name
            binding.textViewTenantNumberPhone.text = entity.numberPhone

            // The listener is set again on every bind, so a recycled row reports the entity it
            // currently shows.
            itemView.setOnClickListener { listener.invoke(entity) }
        }
    }
}
