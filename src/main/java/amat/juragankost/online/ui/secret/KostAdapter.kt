/*
 * Shows KostEntity rows, each with a name and a usage-limit line, and reports a tapped row to the
 * constructor's listener. setData replaces the whole backing list and redraws it, and each bound
 * row then sets a click handler that hands back its own entity.
 */
package amat.juragankost.online.ui.secret

import amat.juragankost.databinding.ItemSecretBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.utils.dateToDisplayLimitFromApi
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class KostAdapter constructor(private val listener: (entity: KostEntity)-> Unit): RecyclerView.Adapter<KostAdapter.ViewHolder>() {
    /**
     * setData copies into this list, so later changes to the caller's list show only after another
     * setData call.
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

    inner class ViewHolder(private val binding: ItemSecretBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(entity: KostEntity, listener: (entity: KostEntity)-> Unit) {
            binding.textViewTitle.text = entity.name
            // Puts "Batas" before the formatted API limit date and appends limitDayS in
            // parentheses.
            binding.textViewNote.text = "Batas "+dateToDisplayLimitFromApi(entity.usageLimit)+" ("+entity.limitDayS+")"
            itemView.setOnClickListener {
                listener.invoke(entity)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSecretBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
