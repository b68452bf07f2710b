/*
 * Displays TrackEntity rows for TrackActivity and reports taps back through the listener passed to
 * the constructor. setData replaces the adapter's own copy of the list and redraws every row, so
 * later changes to the caller's list do not appear until setData is called again.
 */
package amat.juragankost.online.ui.secret

import amat.juragankost.databinding.ItemTrackOfflineBinding
import amat.juragankost.online.data.TrackEntity
import amat.juragankost.online.utils.dateToDisplayLimitFromApi

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class TrackAdapter(private val listener: (TrackEntity) -> Unit) : RecyclerView.Adapter<TrackAdapter.ViewHolder>() {
    /**
     * Private copy filled by setData; getItemCount and onBindViewHolder both read it.
     */
    private var list = ArrayList<TrackEntity>()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<TrackEntity>?) {
        // A null list empties the adapter exactly as an empty list would.
        if (list == null) {
            this.list.clear()
            notifyDataSetChanged()
            return
        }
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val binding: ItemTrackOfflineBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(entity: TrackEntity, listener: (TrackEntity) -> Unit) {
            binding.textViewNameKost.text = entity.name
            binding.textViewEmail.text = entity.email
            binding.textViewLimit.text = entity.limitApp
            binding.textViewNewLimit.text = entity.newLimit
            // lastExtend is put into a string template first, so a null value reaches
            // dateToDisplayLimitFromApi as the text "null".
            binding.textViewLastExtend.text = "${dateToDisplayLimitFromApi("${entity.lastExtend}")}"
            // VISIBLE is set explicitly because a recycled holder may still carry GONE from an
            // earlier item with no lastActive.
            if (entity.lastActive == null) {
                binding.linearLayoutLastActive.visibility = View.GONE
            } else {
                binding.linearLayoutLastActive.visibility = View.VISIBLE
                binding.textViewLastActive.text = "${dateToDisplayLimitFromApi("${entity.lastActive}")}"
            }
            // Only userType "1" gets a name; any other value, including null, is shown followed by
            // "unknown".
            binding.textUserType.text = if(entity.userType == "1") "Juragan Kost" else "${entity.userType} unknown"

            // Re-set on every bind so a recycled view reports the entity it currently shows.
            itemView.setOnClickListener { listener(entity) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemTrackOfflineBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
