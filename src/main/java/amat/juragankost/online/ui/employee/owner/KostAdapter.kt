/*
 * Shows the names of a list of KostEntity items in a RecyclerView and passes the tapped item to
 * the listener given to the constructor. setData replaces the adapter's own copy of the items and
 * redraws every row.
 */
package amat.juragankost.online.ui.employee.owner

import amat.juragankost.databinding.ItemKostEmployeeBinding
import amat.juragankost.online.data.KostEntity

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class KostAdapter(private val listener: (KostEntity) -> Unit) : RecyclerView.Adapter<KostAdapter.ViewHolder>() {
    private var list = ArrayList<KostEntity>()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<KostEntity>?) {
        if (list == null) {
            this.list.clear()
            notifyDataSetChanged()
            return
        }
        this.list.clear()
        this.list.addAll(list)
        // There is no diffing, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemKostEmployeeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(list[position], listener)

    override fun getItemCount(): Int = list.size

    inner class ViewHolder(private val binding: ItemKostEmployeeBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(entity: KostEntity, listener: (KostEntity) -> Unit) {
            binding.textViewName.text = entity.name
            // The click handler captures the entity bound to this row, so each rebind replaces it
            // with the current item.
            itemView.setOnClickListener {
                listener(entity)
            }
        }
    }
}
