/*
 * Shows a list of wallets in a RecyclerView, each row with its name, note and formatted balance.
 * Tapping a row passes that wallet to the listener given at construction. setData replaces the
 * whole list and redraws every row.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.databinding.ItemWalletDialogBinding
import amat.juragankost.online.data.WalletEntity
import amat.juragankost.online.utils.currencyFormatterStringViewZero

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class WalletAdapter(private val listener: (WalletEntity) -> Unit) :
    RecyclerView.Adapter<WalletAdapter.ViewHolder>() {
    private val list = ArrayList<WalletEntity>()

    /**
     * A null list empties the adapter just as an empty one does. Otherwise the given items are
     * added in, duplicates included, so later changes to the caller's list do not show until
     * setData runs again.
     */
    fun setData(list: List<WalletEntity>?) {
        if (list == null) {
            this.list.clear()
            notifyDataSetChanged()
            return
        }
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val binding: ItemWalletDialogBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(entity: WalletEntity, listener: (WalletEntity) -> Unit) {
            binding.apply {
                textViewWalletName.text = entity.name
                textViewWalletNote.text = entity.note
                textViewTotalBalance.text = currencyFormatterStringViewZero(entity.balance)
                // Set on every bind so that a recycled row reports the wallet it now shows, not
                // the one it held before.
                itemView.setOnClickListener {
                    listener(entity)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemWalletDialogBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
