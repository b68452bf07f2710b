/*
 * Lists kost summaries from a list fixed at construction, using the same row layout and "-" rules
 * as KostTenantAdapter, except that the location line also names the city. Each row shows name,
 * type badge, facility text, lowest monthly price, location and photo. Tapping a row opens
 * DetailKostActivity with the kost's uuid as "extra_detail".
 */
package amat.juragankost.online.ui.home

import amat.juragankost.R
import amat.juragankost.databinding.ItemKostTenantBinding
import amat.juragankost.online.data.KostTenantEntity
import amat.juragankost.online.utils.capitalizeSentence
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class KostTenantProvinceAdapter(private val list: List<KostTenantEntity>) :
    RecyclerView.Adapter<KostTenantProvinceAdapter.KostTenantHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KostTenantHolder =
        KostTenantHolder(
            ItemKostTenantBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: KostTenantHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int = list.size

    inner class KostTenantHolder(private val binding: ItemKostTenantBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: KostTenantEntity) {
            with(binding) {
                textViewName.text = item.name
                // A type of "-" hides the badge. Both branches set visibility because recycled
                // rows keep their old state.
                if (item.typeKostName == "-") {
                    cardViewType.visibility = View.GONE
                } else {
                    textViewTypeName.text = item.typeKostName
                    cardViewType.visibility = View.VISIBLE
                }
                textViewFacility.text = item.facility
                // A price of "-" hides the price row; otherwise the value is formatted and
                // prefixed with "Rp ".
                if (item.minimumPriceMonth == "-") {
                    layoutPrice.visibility = View.GONE
                } else {
                    textViewPriceMonth.text = "Rp " + currencyFormatterStringViewZero(item.minimumPriceMonth)
                    layoutPrice.visibility = View.VISIBLE
                }
                // Village, district and city are joined with ", ". For example, this gives "A, B,
                // C" when capitalizeSentence returns the city as "C".
                textViewLocation.text = "${item.villageName}, ${item.districtsName}, ${item.cityName.capitalizeSentence()}"
                Glide.with(itemView.context)
                    .load(item.urlImage)
                    .centerCrop()
                    .error(R.drawable.ic_image_jk)
                    .into(imageView)
                // The uuid is the only data in the intent, under the key "extra_detail".
                itemView.setOnClickListener {
                    val intent = Intent(itemView.context, DetailKostActivity::class.java)
                    intent.putExtra("extra_detail", item.uuid)
                    itemView.context.startActivity(intent)
                }
            }
        }
    }
}
