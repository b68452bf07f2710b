/*
 * Shows a list of RoomType entries in a RecyclerView, one inflated row per entry, with the name,
 * an initial, the facilities and up to six period prices. onCreateViewHolder inflates the row
 * layout and wraps it in NextViewHolder, which looks up its TextViews once. onBindViewHolder then
 * passes the entry at that position and the shared click callback to bindItem. Tapping a row hands
 * that row's RoomType to the listener given at construction.
 */
package amat.juragankost.adapter

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.dataClass.RoomType
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class RoomTypeAdapter(
    private val context: Context,
    private val roomType: List<RoomType>,
    private val listener: (RoomType) -> Unit
) :
    RecyclerView.Adapter<RoomTypeAdapter.NextViewHolder>() {


    /**
     * Views are looked up once per inflated row, so rebinding a recycled row only sets text,
     * visibility and the click handler.
     */
    class NextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.name)
        private val day: TextView = view.findViewById(R.id.day)
        private val week: TextView = view.findViewById(R.id.week)
        private val month: TextView = view.findViewById(R.id.month)
        private val month3: TextView = view.findViewById(R.id.month3)
        private val month6: TextView = view.findViewById(R.id.month6)
        private val year: TextView = view.findViewById(R.id.year)
        private val textViewInitial: TextView = view.findViewById(R.id.textViewInitial)
        private val facilities: TextView = view.findViewById(R.id.facilities)

        fun bindItem(roomType: RoomType, listener: (RoomType) -> Unit) {
            name.text = roomType.name
            facilities.text = roomType.facilities
            // The initial is the name's first character; an empty or null name leaves it
            // blank.
            textViewInitial.text = roomType.name?.take(1)

            // A price of exactly zero hides its row; a missing price keeps it visible
            day.visibility = if (roomType.day != 0) View.VISIBLE else View.GONE
            // Each price is formatted with its period label from resources. For day = 0 the row is
            // gone, but for day = null the check 0 != null is true, so the row stays visible with
            // its text cleared.
            day.text = roomType.day?.let { MyUtil.currencyFormatter(it, itemView.resources.getString(R.string.day)) }

            week.visibility = if (roomType.week != 0) View.VISIBLE else View.GONE
            week.text = roomType.week?.let { MyUtil.currencyFormatter(it, itemView.resources.getString(R.string.week)) }

            month.visibility = if (roomType.month != 0) View.VISIBLE else View.GONE
            month.text = roomType.month?.let { MyUtil.currencyFormatter(it, itemView.resources.getString(R.string.month)) }

            month3.visibility = if (roomType.month3 != 0) View.VISIBLE else View.GONE
            month3.text = roomType.month3?.let { MyUtil.currencyFormatter(it, itemView.resources.getString(R.string._3_month)) }

            month6.visibility = if (roomType.month6 != 0) View.VISIBLE else View.GONE
            month6.text = roomType.month6?.let { MyUtil.currencyFormatter(it, itemView.resources.getString(R.string._6_month)) }

            year.visibility = if (roomType.year != 0) View.VISIBLE else View.GONE
            year.text = roomType.year?.let { MyUtil.currencyFormatter(it, itemView.resources.getString(R.string.year)) }

            // The click handler is set again on every bind because rows are recycled; without
            // this, a reused row would report the RoomType it showed before.
            itemView.setOnClickListener {
                listener(roomType)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NextViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.room_type_adapter, parent, false)
        return NextViewHolder(view)
    }

    override fun getItemCount(): Int {
        return roomType.size
    }

    override fun onBindViewHolder(holder: NextViewHolder, position: Int) {
        // Position indexes straight into the list, so it must stay below getItemCount.
        holder.bindItem(roomType[position], listener)
    }
}
