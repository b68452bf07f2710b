/*
 * Shows wallets in a RecyclerView, one row each with its name and its balance formatted by
 * currencyFormatterStringViewZero. A tapped row passes its WalletEntity to the listener given to
 * the constructor. setData replaces the whole list and redraws every row.
 */
package amat.juragankost.online.ui.kost

import amat.juragankost.databinding.ItemWalletTotalBinding
import amat.juragankost.online.data.WalletEntity
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class WalletAdapter(private val listener: (WalletEntity) -> Unit): RecyclerView.Adapter<WalletAdapter.ViewHolder>() {

    inner class ViewHolder(private val binding: ItemWalletTotalBinding): RecyclerView.ViewHolder(binding.root) {

        /**
         * The click listener is reattached on every bind, so a recycled row reports the entity it
         * currently shows, not the one it showed first.
         */
        fun bind(entity: WalletEntity, listener: (WalletEntity) -> Unit) {
            with(binding) {
                textViewWalletName.text = entity.name
                textViewWalletTotal.text = currencyFormatterStringViewZero(entity.balance)
                itemView.setOnClickListener {
                    listener(entity)
                }
            }
        }
    }

    /**
     * setData copies elements into this list, so later changes to the caller's list do not reach
     * the adapter until setData runs again.
     */
    private var list = ArrayList<WalletEntity>()

    fun setData(data : List<WalletEntity>?) {
        // A null input is treated like an empty list, which clears every row.
        if (data == null) {
            list.clear()
            notifyDataSetChanged()
        } else {
            list.clear()
            list.addAll(data)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemWalletTotalBinding.inflate(LayoutInflater.from(parent.context), parent,false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], listener)
    }

    override fun getItemCount(): Int = list.size
}
