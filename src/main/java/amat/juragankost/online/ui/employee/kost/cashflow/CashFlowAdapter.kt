/*
 * Shows cash flow records in a RecyclerView, one row per CashFlowEntity. Callers push a new list
 * through setData, which copies it into the adapter's own list and redraws everything. Each bound
 * row formats the amount and creation date, hides an empty wallet or note, and colors the amount
 * by its type code.
 */
package amat.juragankost.online.ui.employee.kost.cashflow

import amat.juragankost.R
import amat.juragankost.databinding.ItemCashFlowBinding
import amat.juragankost.online.data.CashFlowEntity
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.dateToDisplayFromApiCreateAt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class CashFlowAdapter: RecyclerView.Adapter<CashFlowAdapter.ItemViewHolder>() {
    /**
     * The adapter's own copy of the rows. setData refills it in place, so the adapter never holds
     * the caller's list object.
     */
    private var listData = ArrayList<CashFlowEntity>()

    fun setData(listData: List<CashFlowEntity>?) {
        // A null list leaves the current rows untouched but still triggers a full redraw.
        if (listData == null) {
            notifyDataSetChanged()
            return
        }
        this.listData.clear()
        this.listData.addAll(listData)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemCashFlowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val data = listData[position]
        holder.bind(data)
    }

    override fun getItemCount(): Int = listData.size

    inner class ItemViewHolder(private val binding: ItemCashFlowBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CashFlowEntity) {
            binding.apply {
                textViewNominal.text = currencyFormatterStringViewZero(item.nominal)
                textViewCreateAt.text = dateToDisplayFromApiCreateAt(item.cratedAt)
                textViewCreateBy.text = item.createBy
                // Visibility is set in both branches because holders are recycled: a view hidden
                // for one item must be shown again for the next.
                if (item.walletName=="") {
                    layoutWallet.visibility = View.GONE
                } else {
                    layoutWallet.visibility = View.VISIBLE
                    textViewWalletName.text = item.walletName
                }

                if (item.note=="") {
                    textViewNote.visibility = View.GONE
                } else {
                    textViewNote.visibility = View.VISIBLE
                    textViewNote.text = item.note
                }

                // Type "0" draws the amount in colorIn with an up arrow, and "1" draws it in
                // colorOut with a down arrow. Any other value sets neither, so the text color and
                // icon stay as the recycled view last had them.
                if (item.type=="0") {
                    textViewNominal.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorIn))
                    imageView.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_outline_arrow_drop_up_24))
                } else if (item.type=="1") {
                    textViewNominal.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorOut))
                    imageView.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_baseline_arrow_drop_down_out))
                }
            }
        }
    }
}
