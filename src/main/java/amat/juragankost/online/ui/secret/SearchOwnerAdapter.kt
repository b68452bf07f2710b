/*
 * Lists KostEntity search results with owner contact details and reports a tapped row to the
 * constructor's listener. setData replaces the backing list and redraws everything. bind fills the
 * fixed fields, then shows or hides each optional section depending on whether its value is
 * present.
 */
package amat.juragankost.online.ui.secret

import amat.juragankost.databinding.ItemKostSearchBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.utils.currencyFormatterString
import amat.juragankost.online.utils.dateToDisplayLimitFromApi
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SearchOwnerAdapter(private val listener: (entity: KostEntity)-> Unit): RecyclerView.Adapter<SearchOwnerAdapter.ViewHolder>() {
    /**
     * Only setData fills this list, and it clears it first, so a null argument just empties the
     * list.
     */
    private var list = ArrayList<KostEntity>()

    fun setData(list: List<KostEntity>?) {
        if (list == null) {
            this.list.clear()
            notifyDataSetChanged()
            return
        }
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val binding: ItemKostSearchBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(entity: KostEntity, listener: (entity: KostEntity)-> Unit) {
            binding.textViewNameKost.text = entity.name
            binding.textViewNameOwner.text = entity.ownerName
            binding.textViewEmail.text = entity.ownerEmail
            binding.textViewPhone.text = entity.ownerPhone
            binding.textViewLimit.text = "${dateToDisplayLimitFromApi(entity.usageLimit)} (${entity.limitDayS})"
            // Each optional section sets both its visibility and its text in every branch, because
            // a recycled holder may still show the previous row's state. Without the VISIBLE call,
            // a section would stay hidden after a row that lacked it.
            if (entity.tenantIn == null) {
                binding.linearLayoutTenantIn.visibility = View.GONE
            } else {
                binding.linearLayoutTenantIn.visibility = View.VISIBLE
                binding.textViewTenantIn.text = entity.tenantIn
            }
            if (entity.manageCost == null) {
                binding.linearLayoutManageCost.visibility = View.GONE
            } else {
                binding.linearLayoutManageCost.visibility = View.VISIBLE
                // manageCost is converted with toString before currency formatting, so any
                // non-null value shows the section.
                binding.textViewManageCost.text = currencyFormatterString(entity.manageCost.toString())
            }
            if (entity.lastActive == null) {
                binding.linearLayoutLastActive.visibility = View.GONE
            } else {
                binding.linearLayoutLastActive.visibility = View.VISIBLE
                binding.textViewLastActive.text = dateToDisplayLimitFromApi(entity.lastActive.toString()).toString()
            }
            // Referral codes are hidden when empty as well as when null, whereas tenantIn,
            // manageCost and lastActive are hidden only when null.
            if (entity.referralCode.isNullOrEmpty()) {
                binding.linearLayoutReferralCode.visibility = View.GONE
            } else {
                binding.linearLayoutReferralCode.visibility = View.VISIBLE
                binding.textViewReferralCode.text = entity.referralCode
            }
            if (entity.sourceReferralCode.isNullOrEmpty()) {
                binding.linearLayoutSourceReferralCode.visibility = View.GONE
            } else {
                binding.linearLayoutSourceReferralCode.visibility = View.VISIBLE
                binding.textViewSourceReferralCode.text = entity.sourceReferralCode
            }
            // The click handler is replaced on every bind, so it always reports the entity
            // currently shown in this holder.
            itemView.setOnClickListener {
                listener.invoke(entity)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemKostSearchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
