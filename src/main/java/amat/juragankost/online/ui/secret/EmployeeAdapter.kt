/*
 * A RecyclerView adapter that shows OwnerEntity rows with the name and a "Terakhir Aktif" line. A
 * tap on a row passes that row's entity to the listener given to the constructor. setData replaces
 * the whole list and redraws it.
 */
package amat.juragankost.online.ui.secret

import amat.juragankost.databinding.ItemSecretBinding
import amat.juragankost.online.data.OwnerEntity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class EmployeeAdapter constructor(private val listener: (entity: OwnerEntity)-> Unit): RecyclerView.Adapter<EmployeeAdapter.ViewHolder>() {
    private var list = ArrayList<OwnerEntity>()

    /**
     * A null list empties the adapter. Otherwise the entries are copied into the adapter's own
     * list, so later changes to the caller's list show only after the next setData.
     */
    fun setData(list: List<OwnerEntity>?) {
        if (list == null) {
            this.list.clear()
            notifyDataSetChanged()
            return
        }
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val binding: ItemSecretBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(entity: OwnerEntity, listener: (entity: OwnerEntity)-> Unit) {
            binding.textViewTitle.text = entity.name
            // lastActive is appended as it is, with no formatting.
            binding.textViewNote.text = "Terakhir Aktif "+entity.lastActive
            // The click listener is set again on every bind, so a recycled holder reports the
            // entity it shows now.
            itemView.setOnClickListener {
                listener.invoke(entity)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSecretBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
