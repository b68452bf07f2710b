/*
 * Shows cash-flow entries as RecyclerView rows, one card per entry. setData replaces the adapter's
 * own copy of the list and redraws every row. getItemCount and onBindViewHolder read from that
 * copy, and each ItemViewHolder fills its binding from one CashFlowEntity. A row hides its kost,
 * note and wallet sections when those fields are empty, and takes the amount color and arrow icon
 * from the entry's type.
 */
package amat.juragankost.online.ui.manage.cashflow

import amat.juragankost.R
import amat.juragankost.databinding.ItemCashFlowHomeBinding
import amat.juragankost.online.data.CashFlowEntity
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.dateToDisplayFromApiCreateAt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class CashFlowHomeAdapter : RecyclerView.Adapter<CashFlowHomeAdapter.ItemViewHolder>() {

    /**
     * Holds the adapter's own rows. The caller's list is copied in, so later changes to that list
     * do not reach the adapter until setData is called again.
     */
    private val listData = ArrayList<CashFlowEntity>()

    fun setData(listData: List<CashFlowEntity>?) {
        // A null list keeps the current rows and only triggers a redraw. An empty list, by
        // contrast, clears every row.
        if (listData == null) {
            notifyDataSetChanged()
            return
        }
        // Clearing before addAll replaces the rows rather than appending, so calling setData twice
        // with the same list leaves one copy, not duplicates.
        this.listData.clear()
        this.listData.addAll(listData)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemCashFlowHomeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(viewholder: ItemViewHolder, position: Int) {
        val data = listData[position]
        viewholder.bind(data)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    inner class ItemViewHolder(private val binding: ItemCashFlowHomeBinding): RecyclerView.ViewHolder(binding.root) {

        fun bind(item: CashFlowEntity) {
            binding.apply {
                // Each visibility check below sets both states because holders are reused for
                // other positions. A section hidden for one entry must be shown again for the
                // next.
                textViewNominal.text = currencyFormatterStringViewZero(item.nominal)
                textViewCreateAt.text = dateToDisplayFromApiCreateAt(item.cratedAt)
                textViewCreateBy.text = item.createBy
                // kostName and walletName are checked with isNullOrEmpty, so a null or empty value
                // hides the whole layout. note is checked with isEmpty only.
                if (item.kostName.isNullOrEmpty()){
                    layoutKost.visibility = View.GONE
                } else {
                    layoutKost.visibility = View.VISIBLE
                    textViewKostName.text = item.kostName
                }
                if (item.note.isEmpty()){
                    textViewNote.visibility = View.GONE
                } else {
                    textViewNote.text = item.note
                    textViewNote.visibility = View.VISIBLE
                }
                if (item.walletName.isNullOrEmpty()){
                    layoutWallet.visibility = View.GONE
                } else {
                    textViewWalletName.text = item.walletName
                    layoutWallet.visibility = View.VISIBLE
                }
                // Type "0" colors the amount with colorIn and shows an up arrow, and type "1" uses
                // colorOut with a down arrow. Any other type changes neither the color nor the
                // icon.
                if (item.type == "0") {
                    binding.textViewNominal.setTextColor(
                        ContextCompat.getColor(
                            itemView.context, R.color.colorIn
                        ))
                    binding.imageView.setImageDrawable(
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.ic_outline_arrow_drop_up_24
                        ))
                } else if (item.type == "1") {

                    binding.textViewNominal.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.colorOut
                        ))
                    binding.imageView.setImageDrawable(
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.ic_baseline_arrow_drop_down_out
                        ))
                }
            }
        }

    }

}
