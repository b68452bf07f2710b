/*
 * Shows PriceEntity rows in a RecyclerView, each as the formatted price value, a slash and its
 * duration, and passes the tapped entity to the listener given at construction. Until setData is
 * called the list is empty and no rows appear.
 */
package amat.juragankost.online.ui.manage.booking

import amat.juragankost.databinding.ItemPriceBinding
import amat.juragankost.online.data.PriceEntity
import amat.juragankost.online.utils.currencyFormatterStringViewZero

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class PriceAdapter(private val listener: (PriceEntity) -> Unit) : RecyclerView.Adapter<PriceAdapter.ViewHolder>() {

    /**
     * The adapter's own copy; setData refills it, so later edits to the caller's list stay hidden
     * until setData runs again.
     */
    private var list = ArrayList<PriceEntity>()

    /**
     * Null is treated like an empty list, and both branches redraw every row.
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceAdapter.ViewHolder {
        val binding = ItemPriceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PriceAdapter.ViewHolder, position: Int) {
        holder.bind(list[position], listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(private val binding: ItemPriceBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(entity: PriceEntity, listener: (PriceEntity) -> Unit) {
            // For value 500000 and duration "bulan", the text is the formatter's output for
            // "500000" followed by "/bulan".
            binding.textViewPrice.text = "${currencyFormatterStringViewZero("${entity.value}")}/${entity.duration}"
            // Set on every bind, so a recycled row reports the entity it now shows rather than an
            // earlier one.
            itemView.setOnClickListener { listener.invoke(entity) }
        }
    }
}
