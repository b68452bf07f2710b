/*
 * Renders the cash-flow entries of one wallet as RecyclerView rows. setData copies the given list
 * into the adapter and redraws all rows, and getItemCount and onBindViewHolder read from that
 * copy. Each ItemViewHolder writes one CashFlowEntity into its row binding. A row hides the kost
 * section and the note when those fields are empty strings, and takes the amount color and arrow
 * icon from the entry's type; there is no wallet section.
 */
package amat.juragankost.online.ui.manage.cashflow

import amat.juragankost.R
import amat.juragankost.databinding.ItemCashFlowWalletBinding
import amat.juragankost.online.data.CashFlowEntity
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.dateToDisplayFromApiCreateAt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class CashFlowWalletAdapter : RecyclerView.Adapter<CashFlowWalletAdapter.ItemViewHolder>() {

    private val listData = ArrayList<CashFlowEntity>()

    /**
     * A null list leaves the current rows untouched and just redraws. An empty list clears them
     * all, since clear followed by addAll of nothing leaves zero rows.
     */
    fun setData(listData: List<CashFlowEntity>?) {
        if (listData == null) {
            notifyDataSetChanged()
            return
        }
        this.listData.clear()
        this.listData.addAll(listData)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding =
            ItemCashFlowWalletBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(viewholder: ItemViewHolder, position: Int) {
        val data = listData[position]
        viewholder.bind(data)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    inner class ItemViewHolder(private val binding: ItemCashFlowWalletBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: CashFlowEntity) {
            binding.apply {
                textViewNominal.text = currencyFormatterStringViewZero(item.nominal)
                textViewCreateAt.text = dateToDisplayFromApiCreateAt(item.cratedAt)
                textViewCreateBy.text = item.createBy
                // The note text is set before its visibility is decided, so an empty note still
                // writes "" into the hidden view.
                textViewNote.text = item.note
                // Only an exact empty string hides these sections. Both branches set visibility,
                // so a reused holder does not keep the previous row's state.
                if (item.kostName == "") {
                    layoutKost.visibility = View.GONE
                } else {
                    textViewKostName.text = item.kostName
                    layoutKost.visibility = View.VISIBLE
                }

                if (item.note == "") {
                    textViewNote.visibility = View.GONE
                } else {
                    textViewNote.visibility = View.VISIBLE
                }

                // Type "0" gives colorIn with an up arrow and type "1" gives colorOut with a down
                // arrow. Any other type sets neither the color nor the icon.
                if (item.type == "0") {
                    binding.textViewNominal.setTextColor(
                        ContextCompat.getColor(
                            itemView.context, R.color.colorIn
                        )
                    )
                    binding.imageView.setImageDrawable(
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.ic_outline_arrow_drop_up_24
                        )
                    )
                } else if (item.type == "1") {

                    binding.textViewNominal.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.colorOut
                        )
                    )
                    binding.imageView.setImageDrawable(
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.ic_baseline_arrow_drop_down_out
                        )
                    )
                }
            }
        }

    }

}
