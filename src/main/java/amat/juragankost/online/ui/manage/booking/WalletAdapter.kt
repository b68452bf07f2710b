/*
 * Lists wallets with name, note and formatted balance in a RecyclerView and passes the tapped
 * wallet to the listener given to the constructor. setData swaps the adapter's internal list and
 * refreshes all rows, and binding reads that list by position.
 */
package amat.juragankost.online.ui.manage.booking

import amat.juragankost.databinding.ItemWalletDialogBinding
import amat.juragankost.online.data.WalletEntity
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class WalletAdapter(private val listener: (WalletEntity) -> Unit) : RecyclerView.Adapter<WalletAdapter.ViewHolder>(){

    private var list: ArrayList<WalletEntity> = ArrayList()
    /**
     * Null clears the list, and any other list is copied in. notifyDataSetChanged then redraws
     * every row, since no per-item change is computed.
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemWalletDialogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(private val binding: ItemWalletDialogBinding) : RecyclerView.ViewHolder(binding.root){
        fun bind(
            entity: WalletEntity,
            listener: (WalletEntity) -> Unit
        ) {

            binding.textViewWalletName.text = entity.name
            binding.textViewWalletNote.text = entity.note
            // entity.balance is shown as the string returned by currencyFormatterStringViewZero.
            binding.textViewTotalBalance.text = entity.balance.currencyFormatterStringViewZero()

            // Each bind replaces the click listener, so a recycled row reports the wallet it
            // currently shows.
            itemView.setOnClickListener { listener.invoke(entity) }
        }
    }
}
