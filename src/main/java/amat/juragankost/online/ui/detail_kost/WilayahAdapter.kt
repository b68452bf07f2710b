/*
 * Lists regions at one administrative level (province, city, districts or village) and highlights
 * the row whose kode equals the code that the held KostEntity stores for that level. setData
 * replaces the rows, the KostEntity and the level string together. bind reads the entity and the
 * level to choose each row's text color. Tapping a row passes its WilayahEntity to the listener
 * given to the constructor.
 */
package amat.juragankost.online.ui.detail_kost

import amat.juragankost.R
import amat.juragankost.databinding.ItemWilayahBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.WilayahEntity

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class WilayahAdapter(private val listener: (WilayahEntity) -> Unit) :
    RecyclerView.Adapter<WilayahAdapter.WilayahViewHolder>() {

    private var listData = ArrayList<WilayahEntity>()
    /**
     * Chooses which of kostEntity's codes bind compares against, and it starts as province. Only
     * the four strings matched in bind set a color; any other value leaves the row with whatever
     * color its view already had.
     */
    private var typeSelected = "province"
    /**
     * This is a default KostEntity until setData supplies one, so rows bound before then are
     * compared against whatever codes KostEntity() holds by default.
     */
    private var kostEntity = KostEntity()

    /**
     * A null list leaves the previous rows, entity and level unchanged. Otherwise all three are
     * replaced at once, so the highlight is worked out against the codes that belong with the new
     * rows.
     */
    fun setData(listData: List<WilayahEntity>?, kostEntity: KostEntity, type: String){
        if (listData != null){
            this.listData.clear()
            this.listData.addAll(listData)
            this.kostEntity = kostEntity
            this.typeSelected = type
        }
    }

    inner class WilayahViewHolder(private val binding: ItemWilayahBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(wilayah: WilayahEntity, listener: (WilayahEntity) -> Unit) {
            binding.apply {
                textViewName.text = wilayah.name

                // Each level compares a different field. For example, with typeSelected set to
                // city and kostEntity.cityKode equal to a row's kode, that row's name is drawn in
                // colorAccent and every other row's name in colorPrimaryFont.
                when (typeSelected){
                    "province" -> {
                        if (kostEntity.provinceKode == wilayah.kode){
                            binding.textViewName.setTextColor(
                                ContextCompat.getColor(
                                    itemView.context, R.color.colorAccent
                                )
                            )
                        } else {
                            // The color is set on both branches because holders are reused.
                            // Without this reset, a recycled row would keep the accent color of a
                            // region highlighted earlier.
                            binding.textViewName.setTextColor(
                                ContextCompat.getColor(
                                    itemView.context, R.color.colorPrimaryFont
                                )
                            )
                        }
                    }
                    "city" -> {
                        if (kostEntity.cityKode == wilayah.kode){
                            binding.textViewName.setTextColor(
                                ContextCompat.getColor(
                                    itemView.context, R.color.colorAccent
                                )
                            )
                        } else {
                            binding.textViewName.setTextColor(
                                ContextCompat.getColor(
                                    itemView.context, R.color.colorPrimaryFont
                                )
                            )
                        }
                    }
                    "districts" -> {
                        if (kostEntity.districtsKode == wilayah.kode){
                            binding.textViewName.setTextColor(
                                ContextCompat.getColor(
                                    itemView.context, R.color.colorAccent
                                )
                            )
                        } else {
                            binding.textViewName.setTextColor(
                                ContextCompat.getColor(
                                    itemView.context, R.color.colorPrimaryFont
                                )
                            )
                        }
                    }
                    "village" -> {
                        if (kostEntity.villageKode == wilayah.kode){
                            binding.textViewName.setTextColor(
                                ContextCompat.getColor(
                                    itemView.context, R.color.colorAccent
                                )
                            )
                        } else {
                            binding.textViewName.setTextColor(
                                ContextCompat.getColor(
                                    itemView.context, R.color.colorPrimaryFont
                                )
                            )
                        }
                    }
                }
            }

            // The listener is set again on every bind, so a recycled view reports the region it
            // currently shows.
            itemView.setOnClickListener { listener.invoke(wilayah) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WilayahViewHolder {
        val binding = ItemWilayahBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return WilayahViewHolder(binding)
    }

    override fun onBindViewHolder(holder: WilayahViewHolder, position: Int) {
        holder.bind(listData[position], listener)
    }

    override fun getItemCount(): Int = listData.size
}
