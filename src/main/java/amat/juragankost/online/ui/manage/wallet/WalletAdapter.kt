/*
 * Binds WalletEntity items to row views that show name and note, and passes a tapped row's entity
 * to the listener given at construction. setData replaces the whole private copy and redraws every
 * row; passing null empties the list.
 */
package amat.juragankost.online.ui.manage.wallet

import amat.juragankost.databinding.ItemWalletBinding
import amat.juragankost.online.data.WalletEntity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class WalletAdapter (private val listener: (WalletEntity) -> Unit) :
    RecyclerView.Adapter<WalletAdapter.ViewHolder>(){

    private var list = ArrayList<WalletEntity>()
    /**
     * Copies the given items instead of keeping the caller's list, so later changes to that list
     * stay hidden until the next call.
     */
    fun setData(list: kotlin.collections.List<WalletEntity>?) {
        if (list == null){
            this.list.clear()
            notifyDataSetChanged()
            return
        }
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }
    inner class ViewHolder(private val binding: ItemWalletBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(entity: WalletEntity, listener: (WalletEntity) -> Unit) {
            binding.textViewWalletName.text = entity.name
            binding.textViewWalletNote.text = entity.note
            // The click listener is set again on each bind, so a recycled row reports the entity
            // it currently shows.
            itemView.setOnClickListener {
                listener(entity)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemWalletBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], listener)
    }

    override fun getItemCount(): Int = list.size
}
