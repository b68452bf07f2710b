/*
 * Shows filter names as cards, highlights the entries whose name equals the stored selection, and
 * passes the tapped FilterEntity to the constructor's listener. setData swaps in a new list and
 * selection together and redraws every row. The highlight is decided at bind time from selectName.
 */
package amat.juragankost.online.ui.manage.home

import amat.juragankost.R
import amat.juragankost.databinding.ItemFilterBinding
import amat.juragankost.online.data.FilterEntity

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class FilterAdapter(private val listener: (FilterEntity) -> Unit) : RecyclerView.Adapter<FilterAdapter.ViewHolder>(){
    private var list = ArrayList<FilterEntity>()

    /**
     * Matching is done by name, so every entry sharing the selected name is highlighted. The empty
     * default matches only entries whose name is empty.
     */
    private var selectName: String = ""

    /**
     * A null list empties the adapter but keeps the previous selectName. Calling without
     * selectName resets it to the empty string.
     */
    fun setData(list: List<FilterEntity>?, selectName: String = ""){
        if (list == null){
            this.list.clear()
            notifyDataSetChanged()
            return
        }
        this.selectName = selectName
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemFilterBinding =
            ItemFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(itemFilterBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position],listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(private val binding: ItemFilterBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(entity: FilterEntity, listener: (FilterEntity) -> Unit){
            with(binding) {
                textViewName.text = entity.name
                // Both branches set the card and text colours, so a recycled card never keeps a
                // stale highlight.
                if (selectName == entity.name){
                    cardView.setCardBackgroundColor(ContextCompat.getColor(itemView.context,R.color.colorFilterSelected))
                    textViewName.setTextColor(ContextCompat.getColor(itemView.context,R.color.colorTitle))
                }else{
                    cardView.setCardBackgroundColor(ContextCompat.getColor(itemView.context,R.color.colorFilter))
                    textViewName.setTextColor(ContextCompat.getColor(itemView.context,R.color.colorBlack))
                }
            }
            itemView.setOnClickListener {
                listener(entity)
            }
        }
    }
}
