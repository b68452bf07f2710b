/*
 * Shows the owner's kost list with the name, view and contact-click counts, an address and a
 * publish status. setKost replaces the list and redraws it. In each row, the edit icon opens
 * DetailKostActivity with the kost uuid. The manage icon and the row itself both open
 * HomeActivity, with the whole kost parceled in a Bundle under "extra".
 */
package amat.juragankost.online.ui.kost

import amat.juragankost.R
import amat.juragankost.databinding.ItemKostOwnerBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.ui.detail_kost.DetailKostActivity
import amat.juragankost.online.ui.manage.home.HomeActivity
import amat.juragankost.online.utils.currencyFormatterStringViewZero

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class KostAdapter : RecyclerView.Adapter<KostAdapter.KostViewHolder>() {
    private val listKost = ArrayList<KostEntity>()

    /**
     * A null list keeps the current items and only redraws. A non-null list, even an empty one,
     * replaces them.
     */
    fun setKost(kostList: List<KostEntity>?) {
        if (kostList == null) {
            notifyDataSetChanged()
            return
        }
        listKost.clear()
        listKost.addAll(kostList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KostViewHolder {
        val binding = ItemKostOwnerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return KostViewHolder(binding)
    }

    override fun onBindViewHolder(holder: KostViewHolder, position: Int) {
        holder.bind(listKost[position])
    }

    override fun getItemCount(): Int = listKost.size

    inner class KostViewHolder(private val binding: ItemKostOwnerBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(kost: KostEntity) {
            binding.apply {
                textViewName.text = kost.name
                // Both counts go through the same formatter, which also handles a zero value.
                textViewTotalView.text = currencyFormatterStringViewZero(kost.view)
                textViewTotalClick.text = currencyFormatterStringViewZero(kost.clickContact)
                // A province name of "-" hides the address. Otherwise it shows village - district
                // on one line and city - province on the next, e.g. "A - B\nC - D". Setting
                // VISIBLE again in the else matters, because a recycled row may have been hidden
                // earlier.
                if (kost.provinceName == "-") textViewAddress.visibility = View.GONE
                else {
                    textViewAddress.visibility = View.VISIBLE
                    textViewAddress.text = kost.villageName + " - " + kost.districtsName + "\n" + kost.cityName + " - " + kost.provinceName
                }
                // Only the string "1" counts as published. Any other value shows the unposted
                // label.
                if (kost.isPublish == "1") textViewStatus.text = itemView.context.getString(R.string.isPost)
                else textViewStatus.text = itemView.context.getString(R.string.isUnPost)
                imageViewEditKost.setOnClickListener {
                    val intent = Intent(itemView.context, DetailKostActivity::class.java)
                    intent.putExtra("extra_detail",kost.uuid)
                    itemView.context.startActivity(intent)
                }
                imageViewManageKost.setOnClickListener {
                    val intent = Intent(itemView.context, HomeActivity::class.java)
                    val bundle = Bundle()
                    // The kost is stored inside a Bundle under "extra", and that Bundle is itself
                    // the intent extra "extra". The receiver must therefore read the bundle first
                    // and then the parcelable from it.
                    bundle.putParcelable("extra", kost)
                    intent.putExtra("extra", bundle)
                    itemView.context.startActivity(intent)
                }
                // Tapping anywhere on the row starts the same HomeActivity intent as the manage
                // icon.
                itemView.setOnClickListener {
                    val intent = Intent(itemView.context, HomeActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("extra", kost)
                    intent.putExtra("extra", bundle)
                    itemView.context.startActivity(intent)
                }
            }
        }
    }
}
