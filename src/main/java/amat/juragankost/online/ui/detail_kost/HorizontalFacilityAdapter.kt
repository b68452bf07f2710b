/*
 * Shows facilities in a RecyclerView. setData replaces the whole backing list and redraws every
 * row, and each row shows the facility name and an icon loaded with Glide. Tapping a row passes
 * that row's FacilityEntity to the listener given at construction.
 */
package amat.juragankost.online.ui.detail_kost

import amat.juragankost.R
import amat.juragankost.databinding.ItemHorizontalFacilityBinding
import amat.juragankost.online.data.FacilityEntity

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

class HorizontalFacilityAdapter(private val listener: (FacilityEntity) -> Unit) :
    RecyclerView.Adapter<HorizontalFacilityAdapter.ViewHolder>() {

    private var list = ArrayList<FacilityEntity>()

    /**
     * Null clears the list, as an empty list would. The items are copied into the adapter's own
     * list, so later changes to the caller's list don't show until setData runs again.
     */
    fun setData(list: List<FacilityEntity>?) {
        if (list == null) {
            this.list.clear()
            notifyDataSetChanged()
            return
        }
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val binding: ItemHorizontalFacilityBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(entity: FacilityEntity, listener: (FacilityEntity) -> Unit) {
            binding.apply {
                textViewName.text = entity.name
                // iconUrl is appended to a fixed host, so it must be a path; a failed load shows
                // the broken-image drawable.
                Glide.with(itemView.context)
                    .load("http://api.kostapp.example" + entity.iconUrl)
                    .centerCrop()
                    .error(R.drawable.ic_broken_image)
                    .into(imageView)
            }
            // The click listener is reset on each bind, so a recycled view reports its current
            // entity.
            itemView.setOnClickListener { listener(entity) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemHorizontalFacilityBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], listener)
    }

    override fun getItemCount(): Int = list.size
}
