/*
 * Lists units in a RecyclerView, each row showing the unit name and its unit type name, and passes
 * the tapped row's UnitEntity to the listener given at construction. setData swaps the whole
 * backing list and redraws every row.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.databinding.ItemUnitSimpleBinding
import amat.juragankost.online.data.UnitEntity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class UnitAdapter ( private val listener: (UnitEntity) -> Unit) : RecyclerView.Adapter<UnitAdapter.ViewHolder>() {

    private var list = ArrayList<UnitEntity>()
    /**
     * Null empties the list; otherwise the elements are copied into the adapter's own list,
     * replacing the old ones.
     */
    fun setData(list: List<UnitEntity>?) {
        if (list == null) {
            this.list.clear()
            notifyDataSetChanged()
            return
        }
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }
    inner class ViewHolder(private val binding: ItemUnitSimpleBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(entity : UnitEntity, listener: (UnitEntity) -> Unit) {
            with(binding) {
               textViewUnitName.text = entity.name
               textViewUnitTypeName.text = entity.unitTypeName


                // The listener is set on each bind, so a recycled row always reports the unit it
                // now shows.
                itemView.setOnClickListener {
                    listener.invoke(entity)

                }

            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val binding = ItemUnitSimpleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = list[position]
        holder.bind(product,listener)
    }

    override fun getItemCount(): Int {
       return list.size
    }
}
