/*
 * Lists regions for the user to pick from and highlights the one that matches the tenant's current
 * choice. setData stores the list, the tenant and a type string. bind compares each region's kode
 * with the tenant's provinceKode when the type is "province", or with cityKode when it is "city".
 * A match is painted in the accent color and every other row in the primary font color. Tapping a
 * row passes its region to the callback given to the constructor.
 */
package amat.juragankost.online.ui.home

import amat.juragankost.R
import amat.juragankost.databinding.ItemWilayahBinding
import amat.juragankost.online.data.TenantEntity
import amat.juragankost.online.data.WilayahEntity

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class WilayahAdapter(private val listener: (WilayahEntity) -> Unit) :
    RecyclerView.Adapter<WilayahAdapter.WilayahViewHolder>() {

    private var listData = ArrayList<WilayahEntity>()
    /**
     * Starts as "province". A type other than "province" or "city" sets no text color, so a
     * recycled row keeps whatever color it had before.
     */
    private var typeSelected = "province"
    private var tenantEntity = TenantEntity()

    /**
     * A null list is ignored, and the previous list, tenant and type are all kept. Otherwise the
     * list is replaced by a copy, and tenant and type are stored for later binds.
     */
    fun setData(listData: List<WilayahEntity>?, tenantEntity: TenantEntity, type: String) {
        if (listData == null) return
        this.listData.clear()
        this.listData.addAll(listData)
        this.tenantEntity = tenantEntity
        typeSelected = type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WilayahViewHolder {
        val binding = ItemWilayahBinding.inflate(LayoutInflater.from(parent.context),parent, false)
        return WilayahViewHolder(binding)
    }

    override fun onBindViewHolder(holder: WilayahViewHolder, position: Int) {
        holder.bind(listData[position], listener)
    }

    override fun getItemCount(): Int = listData.size

    inner class WilayahViewHolder(private val binding: ItemWilayahBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(wilayah: WilayahEntity, listener: (WilayahEntity) -> Unit) {
            binding.apply {
                textViewName.text = wilayah.name
                // Each known type sets a color on both the match and the no-match path, so a
                // recycled row cannot keep the accent color of an earlier item. For example, with
                // provinceKode "31" only the row whose kode is "31" turns accent-colored.
                when (typeSelected) {
                    "province" -> {
                        if (tenantEntity.provinceKode == wilayah.kode)
                            textViewName.setTextColor(
                                ContextCompat.getColor(
                                    itemView.context,
                                    R.color.colorAccent
                                )
                            )
                        else textViewName.setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.colorPrimaryFont
                            )
                        )
                    }

                    "city" -> {
                        if (tenantEntity.cityKode == wilayah.kode)
                            textViewName.setTextColor(
                                ContextCompat.getColor(
                                    itemView.context,
                                    R.color.colorAccent
                                )
                            )
                        else textViewName.setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.colorPrimaryFont
                            )
                        )
                    }
                }

                // The click callback is the one bind receives, which onBindViewHolder passes in
                // from the constructor.
                itemView.setOnClickListener { listener(wilayah) }
            }
        }
    }
}
