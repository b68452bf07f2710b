/*
 * Binds TransferEntity rows into item_transfer views for the transfer list. TransferActivity
 * passes each new result through setData, which replaces the adapter's own copy of the rows and
 * redraws every item.
 */
package amat.juragankost.online.ui.manage.transfer

import amat.juragankost.databinding.ItemTransferBinding
import amat.juragankost.online.data.TransferEntity
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.dateToDisplayFromApiCreateAt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class TransferAdapter :
    RecyclerView.Adapter<TransferAdapter.ItemViewHolder>() {

    /**
     * The adapter's own copy of the rows; getItemCount and onBindViewHolder read only this list.
     */
    private val listData = ArrayList<TransferEntity>()

    inner class ItemViewHolder(private val binding: ItemTransferBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: TransferEntity) {
            binding.apply {
                textViewNominal.text = currencyFormatterStringViewZero(data.nominal)
                textViewDate.text = dateToDisplayFromApiCreateAt(data.cratedAt)
                textViewWalletNameFrom.text = data.walletFromName
                textViewWalletNameTo.text = data.walletToName
                textViewNote.text = data.note
                textViewCreateBy.text = data.createBy
                // Only the exact string "0" hides the cost row; another zero form such as "0.00"
                // still shows it, formatted.
                if (data.cost == "0") {
                    layoutCost.visibility = View.GONE
                } else {
                    layoutCost.visibility = View.VISIBLE
                    textViewCost.text = currencyFormatterStringViewZero(data.cost)
                }

            }
        }
    }

    fun setData(listItem: List<TransferEntity>?) {
        // A null list keeps the current rows and only redraws them.
        if (listItem == null) {
            notifyDataSetChanged()
            return
        }
        this.listData.clear()
        this.listData.addAll(listItem)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding =
            ItemTransferBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val data = listData[position]
        holder.apply {
            // bind returns Unit, so this return only ends the block.
            return bind(data)
        }
    }

    override fun getItemCount(): Int = listData.size
}
