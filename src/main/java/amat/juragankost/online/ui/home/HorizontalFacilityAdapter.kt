/*
 * Shows facilities as rows of a name and an icon, and passes a tapped facility to the listener the
 * caller supplies. setData replaces the whole backing list and redraws every row. onBindViewHolder
 * then hands each entry and the listener to ViewHolder.bind.
 */
package amat.juragankost.online.ui.home

import amat.juragankost.databinding.ItemHorizontalFacilityBinding
import amat.juragankost.online.data.FacilityEntity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class HorizontalFacilityAdapter(private val listener: (FacilityEntity) -> Unit) : RecyclerView.Adapter<HorizontalFacilityAdapter.ViewHolder>() {
    private var list: ArrayList<FacilityEntity> = arrayListOf()

    /**
     * A null list is treated like an empty one, so the rows are cleared rather than left over from
     * the previous call.
     */
    fun setData(list: List<FacilityEntity>?) {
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
            ItemHorizontalFacilityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], listener)
    }

    override fun getItemCount(): Int = list.size

    inner class ViewHolder(private val binding: ItemHorizontalFacilityBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(entity: FacilityEntity, listener: (FacilityEntity) -> Unit) {
            with(binding) {
                textViewName.text = entity.name
                // The icon path is appended to a fixed host prefix, so iconUrl must be a relative
                // path starting after that host.
                Glide.with(itemView.context)
                    .load("http://api.lodging.example"+entity.iconUrl)
                    .centerCrop()
                    .into(imageView)
                root.setOnClickListener { listener(entity) }
            }
        }

    }
}
