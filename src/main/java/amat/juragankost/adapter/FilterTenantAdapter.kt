/*
 * Shows FilterTenant entries as selectable chips in a RecyclerView, using the same item_filter row
 * as the room filter. Each bind passes the entry at that position to the holder, which sets the
 * name, colors the card by selection state and forwards taps to the listener. Toggling selection
 * and notifying the adapter happen outside, in the list's owner.
 */
package amat.juragankost.adapter

import amat.juragankost.R
import amat.juragankost.dataClass.FilterTenant
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class FilterTenantAdapter (private val context: Context, private val filterTenant: List<FilterTenant>, private val listener: (FilterTenant) -> Unit)
    : RecyclerView.Adapter<FilterTenantAdapter.NextViewHolder>() {
    class NextViewHolder(view : View) : RecyclerView.ViewHolder(view)
    {
        private val textViewName: TextView = view.findViewById<TextView>(R.id.textViewName)
        private val cardView: CardView = view.findViewById<CardView>(R.id.cardView)

        fun bindItem(filterTenant: FilterTenant, listener: (FilterTenant) -> Unit)
        {
            textViewName.text = filterTenant.name

            // A null isSelected makes the !! throw while binding. Each branch sets both background
            // and text color, so recycled rows always reflect the current entry.
            if (filterTenant.isSelected!!)
            {
                cardView.setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorFilterSelected));
                textViewName.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorTitle));
            }
            else
            {
                cardView.setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorFilter));
                textViewName.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorBlack));
            }

            // Setting the listener on each bind ties the tap to the entry currently bound, not an
            // earlier one.
            itemView.setOnClickListener { listener(filterTenant) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NextViewHolder {
        return NextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false))
    }

    override fun getItemCount(): Int {
        return filterTenant.size
    }

    override fun onBindViewHolder(holder: NextViewHolder, position: Int) {
        holder.bindItem(filterTenant[position], listener)
    }
}
