/*
 * Shows the unit types of a kost in a RecyclerView, one row per UnitTypeEntity with its name, its
 * availability and its day, week, month and year prices. setData copies the given list into the
 * adapter's own list and redraws every row, and a null list empties the adapter. Tapping a row
 * passes that row's entity to the listener given to the constructor.
 */
package amat.juragankost.online.ui.detail_kost

import amat.juragankost.databinding.ItemUnitTypeOwnerBinding
import amat.juragankost.online.data.UnitTypeEntity
import amat.juragankost.online.utils.currencyFormatterStringViewZero

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class UnitTypeAdapter(private val listener: (UnitTypeEntity) -> Unit): RecyclerView.Adapter<UnitTypeAdapter.ViewHolder>() {

    private var list = ArrayList<UnitTypeEntity>()

    /**
     * Entries are copied into the adapter's own ArrayList, so later changes to the caller's list
     * do not reach the adapter until setData is called again.
     */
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

    inner class ViewHolder(private val binding: ItemUnitTypeOwnerBinding): RecyclerView.ViewHolder(binding.root){
        fun bind(entity: UnitTypeEntity, listener: (UnitTypeEntity) -> Unit) {
            binding.apply {
                textViewName.text = entity.name
                // Zero empty units shows the fixed label "Penuh". Otherwise the count is appended
                // to a label, so emptyUnits 3 gives "Tersedia 3".
                if (entity.emptyUnits == 0){
                    textViewAvailable.setText("Penuh")
                } else {
                    textViewAvailable.setText("Tersedia "+entity.emptyUnits)
                }
                // Each price is turned into a string, formatted by currencyFormatterStringViewZero
                // and then suffixed with its period.
                textViewPriceDay.setText("${entity.priceDay.toString().currencyFormatterStringViewZero()}/Hari")
                textViewPriceWeek.setText("${entity.priceWeek.toString().currencyFormatterStringViewZero()}/Minggu")
                textViewPriceMonth.setText("${entity.priceMonth.toString().currencyFormatterStringViewZero()}/Bulan")
                textViewPriceYear.setText("${entity.priceYear.toString().currencyFormatterStringViewZero()}/Tahun")
            }

            itemView.setOnClickListener {
                listener.invoke(entity)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemUnitTypeOwnerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], listener)
    }

    override fun getItemCount(): Int = list.size
}
