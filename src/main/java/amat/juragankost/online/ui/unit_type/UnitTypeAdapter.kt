/*
 * Binds UnitTypeEntity rows into item views that show the name, its first letter and four
 * formatted prices, and reports row taps through the listener passed in. setData replaces the held
 * list and redraws every row.
 */
package amat.juragankost.online.ui.unit_type

import amat.juragankost.databinding.ItemUnitTypeBinding
import amat.juragankost.online.data.UnitTypeEntity
import amat.juragankost.online.utils.currencyFormatterStringViewZero

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * The listener gets the tapped row's entity; the owner of the adapter decides what to open.
 */
class UnitTypeAdapter(private val listener: (UnitTypeEntity) -> Unit): RecyclerView.Adapter<UnitTypeAdapter.ViewHolder>() {
    private var list : ArrayList<UnitTypeEntity> = arrayListOf()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<UnitTypeEntity>?){
        if (list == null) {
            this.list.clear()
            notifyDataSetChanged()
            return
        }
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }
    inner class ViewHolder(private val binding: ItemUnitTypeBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(entity: UnitTypeEntity, listener : (UnitTypeEntity) -> Unit){
            binding.apply {
                textViewName.text = entity.name
                // The first character of the name serves as the row's initial.
                textViewInitial.text = entity.name.substring(0,1)
                // Each price gets a per-day, per-week, per-month or per-year suffix in Indonesian.
                textViewPriceDay.text = "${entity.priceDay.toString().currencyFormatterStringViewZero()}/Hari"
                textViewPriceWeek.text = "${entity.priceWeek.toString().currencyFormatterStringViewZero()}/Minggu"
                textViewPriceMonth.text = "${entity.priceMonth.toString().currencyFormatterStringViewZero()}/Bulan"
                textViewPriceYear.text = "${entity.priceYear.toString().currencyFormatterStringViewZero()}/Tahun"
            }
            // Set on every bind, so a recycled view reports the entity it now shows.
            itemView.setOnClickListener {
                listener(entity)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemUnitTypeBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position],listener)
    }

    override fun getItemCount(): Int = list.size
}
