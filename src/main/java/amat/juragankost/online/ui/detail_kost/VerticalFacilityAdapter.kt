/*
 * Lists facilities vertically in a RecyclerView, and each row shows a facility name and an icon
 * loaded with Glide. setData replaces the adapter's own list and redraws every row, and a null
 * list empties it. Tapping a row passes its FacilityEntity to the listener given to the
 * constructor.
 */
package amat.juragankost.online.ui.detail_kost

import amat.juragankost.R
import amat.juragankost.databinding.ItemVerticalFacilityBinding
import amat.juragankost.online.data.FacilityEntity

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.util.ArrayList

class VerticalFacilityAdapter(private val listener: (FacilityEntity) -> Unit) :
    RecyclerView.Adapter<VerticalFacilityAdapter.ViewHolder>() {

    private var list = ArrayList<FacilityEntity>()

    fun setData(list: List<FacilityEntity>?){
        if (list == null) {
            this.list.clear()
            notifyDataSetChanged()
            return
        }

        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }
    inner class ViewHolder(private val binding: ItemVerticalFacilityBinding): RecyclerView.ViewHolder(binding.root){
        fun bind(entity: FacilityEntity, listener: (FacilityEntity) -> Unit) {
            binding.apply {
                textViewName.text = entity.name

                Glide.with(itemView.context)
                    .load("http://api.boardinghouse.example${entity.iconUrl}")
                    .centerCrop()
                    .error(R.drawable.ic_broken_image)
                    .into(imageView)
            }

            itemView.setOnClickListener { listener.invoke(entity) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemVerticalFacilityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], listener)
    }

    override fun getItemCount(): Int = list.size
}
