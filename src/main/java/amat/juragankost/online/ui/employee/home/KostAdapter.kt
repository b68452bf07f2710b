/*
 * Shows a list of KostEntity rows in a RecyclerView. setKost copies the given list into the
 * adapter and redraws every row, and onBindViewHolder hands each position's entity to
 * KostViewHolder.bind. bind fills in the name, the formatted view and contact-click counts, the
 * address and the publish status. Its manage icon opens HomeActivity with the entity in a nested
 * Bundle under HomeActivity.EXTRA, which HomeActivity reads back with getBundleExtra.
 */
package amat.juragankost.online.ui.employee.home

import amat.juragankost.R
import amat.juragankost.databinding.ItemKostOwnerBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.ui.employee.kost.HomeActivity
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class KostAdapter : RecyclerView.Adapter<KostAdapter.KostViewHolder>() {
    /**
     * Caller lists are copied into this list, so later changes to the caller's list only reach the
     * rows on the next setKost call.
     */
    private val listKost: ArrayList<KostEntity> = ArrayList()

    fun setKost(kostList: List<KostEntity>?) {
        // A null list keeps the current rows and only redraws them, while an empty list clears
        // them.
        if (kostList == null) {
            notifyDataSetChanged()
            return
        }
        listKost.clear()
        this.listKost.addAll(kostList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KostViewHolder {
        val binding =
            ItemKostOwnerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return KostViewHolder(binding)
    }

    override fun onBindViewHolder(holder: KostViewHolder, position: Int) {
        val kost = listKost[position]

        holder.bind(kost)
    }

    override fun getItemCount(): Int {
        return listKost.size
    }

    inner class KostViewHolder(private val binding: ItemKostOwnerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(kost: KostEntity) {
            with(binding) {
                textViewName.text = kost.name
                textViewTotalView.text = currencyFormatterStringViewZero(kost.view)
                textViewTotalClick.text = currencyFormatterStringViewZero(kost.clickContact)
                // A province of "-" counts as no address, so the whole address view is hidden.
                // Visibility is set in both branches because recycled rows keep the state of the
                // last entity they showed.
                if (kost.provinceName == "-") {
                    textViewAddress.visibility = View.GONE
                } else {
                    textViewAddress.visibility = View.VISIBLE
                    val address =
                        "${kost.villageName} - ${kost.districtsName}\n${kost.cityName} - ${kost.provinceName}"
                    textViewAddress.text = address
                }

                // Only the exact string "1" counts as published; any other value shows the
                // unpublished label.
                if (kost.isPublish == "1") {
                    textViewStatus.text = itemView.context.getString(R.string.isPost)
                } else {
                    textViewStatus.text = itemView.context.getString(R.string.isUnPost)
                }

                // The edit icon is always hidden in this list, so only the manage icon reacts to
                // taps.
                imageViewEditKost.visibility = View.GONE

                imageViewManageKost.setOnClickListener {
                    val intent =
                        Intent(itemView.context, HomeActivity::class.java)
                    val bundle = Bundle()
                    // The entity goes into a nested Bundle rather than straight into the Intent,
                    // so the receiver has to call getBundleExtra and then getParcelable with the
                    // same EXTRA key.
                    bundle.putParcelable(HomeActivity.EXTRA, kost)
                    intent.putExtra(HomeActivity.EXTRA, bundle)
                    itemView.context.startActivity(intent)
                }
            }
        }

    }
}
