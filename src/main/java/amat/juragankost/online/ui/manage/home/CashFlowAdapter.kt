/*
 * Binds cash-flow entries to RecyclerView rows and reports taps as BillEntity objects. setData
 * replaces the whole list and redraws it. Each row shows the formatted amount, date and creator,
 * hides the wallet and note when they are empty strings, and colours the amount and arrow by the
 * entry's type code. A click converts the tapped entry into a BillEntity with the same formatted
 * amount and date and hands it to the listener given to the constructor.
 */
package amat.juragankost.online.ui.manage.home

import amat.juragankost.R
import amat.juragankost.databinding.ItemCashFlowBinding
import amat.juragankost.online.data.BillEntity
import amat.juragankost.online.data.CashFlowEntity
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.dateToDisplayFromApiCreateAt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class CashFlowAdapter(private val listener: (BillEntity) -> Unit) : RecyclerView.Adapter<CashFlowAdapter.ItemViewHolder>(){

    private var listData = ArrayList<CashFlowEntity>()

    /**
     * A null argument keeps the current items and only redraws. A non-null list, even an empty
     * one, replaces them.
     */
    fun setData(listData: List<CashFlowEntity>?){
        if (listData == null) {
            notifyDataSetChanged()
            return
        }
        this.listData.clear()
        this.listData.addAll(listData)
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemCashFlowBinding =
            ItemCashFlowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(itemCashFlowBinding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(listData[position],listener)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    inner class ItemViewHolder(private val binding: ItemCashFlowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CashFlowEntity, listener: (BillEntity) -> Unit){
            with(binding) {
                textViewNominal.text = currencyFormatterStringViewZero(item.nominal)
                textViewCreateAt.text = dateToDisplayFromApiCreateAt(item.cratedAt)
                textViewCreateBy.text = item.createBy
                // Toggling visibility in both branches keeps a recycled row from showing the
                // wallet line of an earlier entry.
                if (item.walletName == ""){
                    layoutWallet.visibility = View.GONE
                }else{
                    layoutWallet.visibility = View.VISIBLE
                    textViewWalletName.text = item.walletName
                }
                // The text is cleared as well as hidden, so a recycled row does not keep a
                // previous entry's note.
                if (item.note == "")
                {
                    textViewNote.visibility = View.GONE
                    textViewNote.text = ""
                }else{
                    textViewNote.visibility = View.VISIBLE
                    textViewNote.text = item.note
                }

                // Type "0" gets the in colour and up arrow, and "1" gets the out colour and down
                // arrow. Any other value sets neither, so the row keeps whatever colour and icon
                // its recycled view last had.
                if (item.type == "0"){
                    textViewNominal.setTextColor(ContextCompat.getColor(itemView.context,R.color.colorIn))
                    imageView.setImageDrawable(ContextCompat.getDrawable(itemView.context,R.drawable.ic_outline_arrow_drop_up_24))
                }else if (item.type == "1"){
                    textViewNominal.setTextColor(ContextCompat.getColor(itemView.context,R.color.colorOut))
                    imageView.setImageDrawable(ContextCompat.getDrawable(itemView.context,R.drawable.ic_baseline_arrow_drop_down_out))
                }
            }

            itemView.setOnClickListener {
                // The BillEntity carries an empty string in its second position and the entry's id
                // in the third.
                val data = BillEntity(currencyFormatterStringViewZero(item.nominal),"",item.id, dateToDisplayFromApiCreateAt(item.cratedAt),item.note)
                listener(data)
            }
        }
    }

}
