/*
 * Shows PriceEntity rows in a RecyclerView and passes the tapped entity to the listener given at
 * construction. Rows are replaced only as a whole through setData, and each row is bound from the
 * adapter's own list.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.databinding.ItemPriceBinding
import amat.juragankost.online.data.PriceEntity
import amat.juragankost.online.utils.currencyFormatterStringViewZero

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class PriceAdapter(private val listener: (PriceEntity) -> Unit): RecyclerView.Adapter<PriceAdapter.ViewHolder>() {

    private var list: ArrayList<PriceEntity> = arrayListOf()

    /**
     * Null empties the list. Otherwise the entries are copied in, so later changes to the caller's
     * list only show after another setData. Either branch redraws every row.
     */
    fun setData(list: List<PriceEntity>?) {
        if (list == null) {
            this.list.clear()
            notifyDataSetChanged()
        } else {
            this.list.clear()
            this.list.addAll(list)
            notifyDataSetChanged()
        }

    }

    inner class ViewHolder(private val binding: ItemPriceBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(entity: PriceEntity, listener: (PriceEntity) -> Unit) {
            // The label is the formatted value, a slash, then the duration. For example, value
            // 1500 with duration "month" shows the formatted 1500 followed by "/month".
            binding.textViewPrice.text = "${entity.value.toString().currencyFormatterStringViewZero()}/${entity.duration}"

            itemView.setOnClickListener {
                listener(entity)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemPriceBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
