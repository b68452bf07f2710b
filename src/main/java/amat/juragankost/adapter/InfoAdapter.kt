/*
 * Renders Info items in a RecyclerView, each row inflated from info_adapter. onBindViewHolder
 * passes the item at a position to the holder, which writes its title and message into the two
 * text views.
 */
package amat.juragankost.adapter

import amat.juragankost.R
import amat.juragankost.dataClass.Info
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class InfoAdapter (private val context: Context, private val listInfo: List<Info>, private val listener: (Info) -> Unit)
    : RecyclerView.Adapter<InfoAdapter.NextViewHolder>() {
    class NextViewHolder(view : View) : RecyclerView.ViewHolder(view)
    {
        /**
         * The views are looked up once per holder and reused whenever RecyclerView recycles the
         * row.
         */
        private val title: TextView = view.findViewById<TextView>(R.id.title)
        private val message: TextView = view.findViewById<TextView>(R.id.message)

        @SuppressLint("ClickableViewAccessibility")
        fun bindItem(info: Info, listener: (Info) -> Unit)
        {
            title.text = info.title
            message.text = info.message
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NextViewHolder {
        // Passing false for attachToRoot lets RecyclerView add the row itself while still using
        // the parent's layout params.
        return NextViewHolder(LayoutInflater.from(context).inflate(R.layout.info_adapter, parent, false))
    }

    override fun getItemCount(): Int {
        return listInfo.size
    }

    override fun onBindViewHolder(holder: NextViewHolder, position: Int) {
        holder.bindItem(listInfo[position], listener)
    }
}
