/*
 * Lists the unit types of a kost. Each row shows size, description and unit counts, a price card
 * for each of day, week, month and year that has a non-zero price, and two nested horizontal lists
 * for photos and facilities. setData replaces the whole list and redraws it, and bind builds fresh
 * nested adapters each time it runs. The facility list uses the HorizontalFacilityAdapter imported
 * from the detail_kost package, not the one in this package.
 */
package amat.juragankost.online.ui.home

import amat.juragankost.databinding.ItemUnitTypeTenantBinding
import amat.juragankost.online.data.UnitTypeTenantEntity
import amat.juragankost.online.ui.detail_kost.HorizontalFacilityAdapter
import amat.juragankost.online.utils.currencyFormatterString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class UnitTypeAdapter : RecyclerView.Adapter<UnitTypeAdapter.ViewHolder>() {
    private var list: ArrayList<UnitTypeTenantEntity> = arrayListOf()

    /**
     * A null list clears the rows, the same as an empty list.
     */
    fun setData(list: List<UnitTypeTenantEntity>?) {
        if (list == null) {
            this.list.clear()
            return notifyDataSetChanged()
        }
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            ItemUnitTypeTenantBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int = list.size

    inner class ViewHolder(private val binding: ItemUnitTypeTenantBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(entity: UnitTypeTenantEntity) {
            with(binding) {
                textViewName.text = entity.name
                // Every visibility here is set in both branches because recycled row views would
                // otherwise keep the previous unit type's state.
                if (entity.description.isEmpty()) {
                    textViewDescription.visibility = View.GONE
                } else {
                    textViewDescription.visibility = View.VISIBLE
                }
                // A price of 0 hides that period's card. The formatted text below is still written
                // to all four cards.
                if (entity.priceDay == 0) {
                    cardViewDay.visibility = View.GONE
                } else {
                    cardViewDay.visibility = View.VISIBLE
                }
                if (entity.priceWeek == 0) {
                    cardViewWeek.visibility = View.GONE
                } else {
                    cardViewWeek.visibility = View.VISIBLE
                }
                if (entity.priceMonth == 0) {
                    cardViewMonth.visibility = View.GONE
                } else {
                    cardViewMonth.visibility = View.VISIBLE
                }
                if (entity.priceYear == 0) {
                    cardViewYear.visibility = View.GONE
                } else {
                    cardViewYear.visibility = View.VISIBLE
                }
                // Zero empty units shows "Penuh"; otherwise the count follows the label, so
                // emptyUnits 2 gives "Tersedia 2".
                if (entity.emptyUnits == 0) {
                    textViewAvailable.text = "Penuh"
                } else {
                    textViewAvailable.text = "Tersedia ${entity.emptyUnits}"
                }
                textViewDescription.text = entity.description
                // For example, length 3 and width 4 give "3m x 4m".
                textViewSize.text = "${entity.length}m x ${entity.width}m"
                textViewTotal.text = entity.totalUnits.toString()
                textViewPriceDay.text = "Rp " + currencyFormatterString(entity.priceDay.toString())
                textViewPriceWeek.text = "Rp " + currencyFormatterString(entity.priceWeek.toString())
                textViewPriceMonth.text = "Rp " + currencyFormatterString(entity.priceMonth.toString())
                textViewPriceYear.text = "Rp " + currencyFormatterString(entity.priceYear.toString())

                // A new image adapter and layout manager are attached on every bind, so the nested
                // list always starts from this unit type's images rather than a recycled row's.
                val adapterImage = UnitTypeImageAdapter()
                with(recyclerviewImage) {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    setHasFixedSize(true)
                    adapter = adapterImage
                }
                if(entity.listImageEntity.isEmpty()){
                    recyclerviewImage.visibility = View.GONE
                } else {
                    recyclerviewImage.visibility = View.VISIBLE
                }
                adapterImage.set(entity.listImageEntity)

                val adapter = HorizontalFacilityAdapter {  }
                with(binding.recyclerviewFacility) {
                    // A span count of 2 with HORIZONTAL orientation gives two rows that fill
                    // column by column and scroll sideways.
                    layoutManager = GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
                    setHasFixedSize(true)
                    this.adapter = adapter
                }
                // The facility heading is hidden together with its list when the unit type has no
                // facilities.
                if(entity.listFacilityEntity.isEmpty()){
                    textViewFacility.visibility = View.GONE
                    recyclerviewFacility.visibility = View.GONE
                } else {
                    textViewFacility.visibility = View.VISIBLE
                    recyclerviewFacility.visibility = View.VISIBLE
                }
                adapter.setData(entity.listFacilityEntity)
            }
        }

    }
}
