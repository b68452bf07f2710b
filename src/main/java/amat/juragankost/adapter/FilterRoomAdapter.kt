/*
 * Shows FilterRoom entries as selectable chips in a RecyclerView, each row inflated from
 * item_filter. onBindViewHolder hands the entry at a position to the holder, which paints it as
 * selected or not and routes a tap to the listener. Changing isSelected and refreshing the list is
 * left to whoever owns the list and the listener.
 */
package amat.juragankost.adapter

import amat.juragankost.R
import amat.juragankost.dataClass.FilterRoom
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class FilterRoomAdapter (private val context: Context, private val filterRoom: List<FilterRoom>, private val listener: (FilterRoom) -> Unit)
    : RecyclerView.Adapter<FilterRoomAdapter.NextViewHolder>() {
    class NextViewHolder(view : View) : RecyclerView.ViewHolder(view)
    {
        private val textViewName: TextView = view.findViewById<TextView>(R.id.textViewName)
        private val cardView: CardView = view.findViewById<CardView>(R.id.cardView)

        fun bindItem(filterRoom: FilterRoom, listener: (FilterRoom) -> Unit)
        {
            textViewName.text = filterRoom.name

            // isSelected must be non-null, or the !! throws NullPointerException during binding.
            // Both branches set both colors, so a recycled row never keeps the previous entry's
            // look.
            if (filterRoom.isSelected!!)
            {
                cardView.setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorFilterSelected));
                textViewName.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorTitle));
            }
            else
            {
                cardView.setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorFilter));
                textViewName.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorBlack));
            }

            // The click listener is replaced on every bind, so a recycled row reports the entry it
            // now shows.
            itemView.setOnClickListener { listener(filterRoom) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NextViewHolder {
        return NextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false))
    }

    override fun getItemCount(): Int {
        return filterRoom.size
    }

    override fun onBindViewHolder(holder: NextViewHolder, position: Int) {
        holder.bindItem(filterRoom[position], listener)
    }
}
