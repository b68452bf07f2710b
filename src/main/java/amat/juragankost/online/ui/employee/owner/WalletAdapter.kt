/*
 * Shows wallet entries in a RecyclerView, one row per WalletEntity with its wallet and PIC names,
 * and reports a tapped row's entity to the listener passed in. setData replaces the whole list and
 * redraws every row.
 */
package amat.juragankost.online.ui.employee.owner

import amat.juragankost.databinding.ItemWalletPicDialogBinding
import amat.juragankost.online.data.WalletEntity

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class WalletAdapter(
    private val listener: (data: WalletEntity) -> Unit
) : RecyclerView.Adapter<WalletAdapter.ViewHolder>() {

    /**
     * The adapter's own backing list. setData copies entries into it, so later changes to the
     * caller's list do not show.
     */
    private var list = ArrayList<WalletEntity>()

    fun setData(list: List<WalletEntity>?){
        // Null is treated the same as an empty list.
        if (list == null){
            this.list.clear()
            notifyDataSetChanged()
            return
        }
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ItemWalletPicDialogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(private val binding : ItemWalletPicDialogBinding) : RecyclerView.ViewHolder(binding.root){

        fun bind(entity : WalletEntity, listener: (data: WalletEntity) -> Unit ){
            binding.apply {
                textViewWalletName.text = entity.name
                textViewPicName.text = entity.picName
                // Set on every bind, so a recycled row always reports the entity it currently
                // shows.
                itemView.setOnClickListener {
                    listener.invoke(entity)
                }
            }
        }
    }

}
