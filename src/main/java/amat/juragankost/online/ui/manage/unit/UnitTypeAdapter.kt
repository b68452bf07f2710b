/*
 * Lists unit types in a RecyclerView with their name and four prices, and hands the tapped type to
 * the listener given at construction. setData replaces the backing list and triggers a full
 * redraw, and binding formats each price for display.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.databinding.ItemUnitTypeManageBinding
import amat.juragankost.online.data.UnitTypeEntity
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class UnitTypeAdapter(
    private val listener: (UnitTypeEntity) -> Unit
) : RecyclerView.Adapter<UnitTypeAdapter.ViewHolder>() {

    private var list = ArrayList<UnitTypeEntity>()
    /**
     * Null clears the list; a non-null list has its elements copied in, replacing the old ones.
     */
    fun setData(list: List<UnitTypeEntity>?) {
        if (list == null) {
            this.list.clear()
            notifyDataSetChanged()
            return
        }
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val binding: ItemUnitTypeManageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(entity: UnitTypeEntity, listener: (UnitTypeEntity) -> Unit) {
            with(binding) {
               textViewName.text = entity.name
               // Each price is converted to a string, formatted by currencyFormatterStringViewZero
               // and given its period label: day here, then week, month and year on the next three
               // lines.
               textViewPriceDay.text = currencyFormatterStringViewZero(entity.priceDay.toString()) + "/Hari"
               textViewPriceWeek.text = currencyFormatterStringViewZero(entity.priceWeek.toString()) + "/Minggu"
               textViewPriceMonth.text = currencyFormatterStringViewZero(entity.priceMonth.toString()) + "/Bulan"
               textViewPriceYear.text = currencyFormatterStringViewZero(entity.priceYear.toString()) + "/Tahun"
               // The listener is set again on every bind, so a recycled row reports the type it
               // currently shows.
               itemView.setOnClickListener {
                   listener.invoke(entity)
               }

            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val binding = ItemUnitTypeManageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val type = list[position]
        holder.bind(type,listener)
    }

    override fun getItemCount(): Int {
       return list.size
    }
}
