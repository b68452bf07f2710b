/*
 * Shows a list of Room records in a RecyclerView and turns taps on each row into screen launches
 * or a callback. onCreateViewHolder inflates a row, and onBindViewHolder passes the room at that
 * position and the shared listener to bindItem. bindItem sets the icons, facility text and price
 * text from the status string ("Siap", "Perbaikan", "Terisi" or "Arsip"), then attaches three
 * click handlers. Every launched intent carries "status" = "fromRoom" and a Bundle under
 * "myBundle" that holds the room under "selected_room".
 */
package amat.juragankost.adapter

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.activity.PerpanjangActivity
import amat.juragankost.activity.RoomRenovActivity
import amat.juragankost.activity.TenantInFormActivity
import amat.juragankost.activity.TenantOutActivity
import amat.juragankost.dataClass.Room
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * context is used only to get a LayoutInflater. The list is read by index exactly as it was passed
 * in. listener is handed unchanged to every bindItem call.
 */
class RoomAdapter(private val context: Context, private val room: List<Room>, private val listener: (Room) -> Unit)
    : RecyclerView.Adapter<RoomAdapter.NextViewHolder>() {
    /**
     * The five views are looked up once per inflated row. Holders are reused across positions, so
     * every status branch has to set each view again.
     */
    class NextViewHolder(view: View) : RecyclerView.ViewHolder(view){
        private val name : TextView = view.findViewById(R.id.name)
        private val facilities: TextView = view.findViewById(R.id.facilities)
        private val status : ImageView = view.findViewById(R.id.imvstatus)
        private val add : ImageView = view.findViewById(R.id.imvadd)
        private val price : TextView = view.findViewById(R.id.harga)
        @SuppressLint("SetTextI18n","SimpleDateFormat")
        fun bindItem(room: Room, listener: (Room) -> Unit) {
            name.text = room.name
            // A status outside the four handled strings matches no branch, so the views keep
            // whatever the previous bind left in them.
            when (room.status) {
                "Siap" -> {
                    status.setImageResource(R.drawable.`in`)
                    add.setImageResource(android.R.color.transparent)
                    facilities.text = room.facilities
                    price.setTextColor(itemView.resources.getColor(R.color.colortittlelist))
                    // price is cleared first so the rate chain below starts empty. Each non-zero
                    // rate then adds one formatted line. For example, day = 50000, week = 0 and
                    // month = 1200000 give two lines: the day rate, a newline, then the month
                    // rate.
                    price.text = ""
                    if (room.day != 0){
                        price.text = room.day?.let {
                            MyUtil.currencyFormatter(it, itemView.resources.getString(R.string.day))
                        }
                    }
                    if (room.week != 0){
                        // An empty text means this is the first rate, so it replaces the text.
                        // Otherwise the rate is appended after a newline, which keeps a blank
                        // first line out of the result.
                        if (price.text.toString() == "") {
                            price.text = room.week?.let {
                                MyUtil.currencyFormatter(it, itemView.resources.getString(R.string.week))
                            }
                        } else {
                            price.text = "${price.text}\n${room.week?.let {
                                MyUtil.currencyFormatter(it, itemView.resources.getString(R.string.week))
                            }}"
                        }
                    }
                    if (room.month != 0){
                        if (price.text.toString() == "") {
                            price.text = room.month?.let {
                                MyUtil.currencyFormatter(it, itemView.resources.getString(R.string.month))
                            }
                        } else {
                            price.text = "${price.text}\n${room.month?.let {
                                MyUtil.currencyFormatter(it, itemView.resources.getString(R.string.month))
                            }}"
                        }
                    }
                    if (room.month3 != 0){
                        if (price.text.toString() == "") {
                            price.text = room.month3?.let {
                                MyUtil.currencyFormatter(it, itemView.resources.getString(R.string._3_month))
                            }
                        } else {
                            price.text = "${price.text}\n${room.month3?.let {
                                MyUtil.currencyFormatter(it, itemView.resources.getString(R.string._3_month))
                            }}"
                        }
                    }
                    if (room.month6 != 0){
                        if (price.text.toString() == "") {
                            price.text = room.month6?.let {
                                MyUtil.currencyFormatter(it, itemView.resources.getString(R.string._6_month))
                            }
                        } else {
                            price.text = "${price.text}\n${room.month6?.let {
                                MyUtil.currencyFormatter(it, itemView.resources.getString(R.string._6_month))
                            }}"
                        }
                    }
                    if (room.year != 0){
                        if (price.text.toString() == "") {
                            price.text = room.year?.let {
                                MyUtil.currencyFormatter(it, itemView.resources.getString(R.string.year))
                            }
                        } else {
                            price.text = "${price.text}\n${room.year?.let {
                                MyUtil.currencyFormatter(it, itemView.resources.getString(R.string.year))
                            }}"
                        }
                    }
                    // When no rate added any text, the price falls back to the kosong string
                    // resource.
                    if (price.text == "") {
                        price.setText(R.string.kosong)
                    }
                }
                "Perbaikan" -> {
                    // Clearing the add icon stops a reused row from still showing the add image
                    // left by an occupied room.
                    status.setImageResource(R.drawable.renov)
                    add.setImageResource(android.R.color.transparent)
                    facilities.text = "Dalam Proses Pembersihan/Perbaikan"
                    price.text = "Dalam Proses Pembersihan/Perbaikan"
                    price.setTextColor(ContextCompat.getColor(itemView.context, R.color.colortittlelist))
                }
                "Terisi" -> {
                    // For an occupied room, the facility line shows the tenant's name. The add
                    // icon becomes visible and later opens the extension screen.
                    facilities.text = room.namaTenant
                    status.setImageResource(R.drawable.out)
                    add.setImageResource(R.drawable.add)
                    try {
                        // Days left until the check-out date, counted from today's date
                        val sdf = SimpleDateFormat("dd-MMM-yyyy")
                        // Formatting today and parsing the result back drops the time of day. Both
                        // dates then start at midnight, so the difference measures whole days.
                        val currentDate = sdf.parse(sdf.format(Calendar.getInstance().time))
                        // The "MMM" month name is parsed in the device's default locale, so
                        // dateOut must use the same month names. A mismatch throws and lands in
                        // the catch below.
                        val dateOut = sdf.parse(room.dateOut)
                        val diff: Long = dateOut.time - currentDate.time
                        // The conversion truncates. A check-out date three days after today gives
                        // 3 × 86,400,000 ms, which becomes 3.
                        val countDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toString()
                        val validate: Int = Integer.valueOf(countDays)
                        // 0 shows the last-day text in colorOut. 1 to 3 show "Sisa n Hari" in the
                        // warning colour. A negative count means the date has passed. For example,
                        // -2 becomes "Lewat 2 Hari" via Math.abs. Counts above 3 show "Sisa n
                        // Hari" in the normal colour.
                        when {
                            validate == 0 -> {
                                price.setText(itemView.context.getString(R.string.last_day))
                                price.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorOut))
                            }
                            validate in 1..3 -> {
                                price.text = "Sisa $countDays Hari"
                                price.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPerbaikan))
                            }
                            validate < 0 -> {
                                price.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorOut))
                                val lwt = Math.abs(validate)
                                price.text = "Lewat $lwt Hari"
                            }
                            else -> {
                                price.text = "Sisa $countDays Hari"
                                price.setTextColor(ContextCompat.getColor(itemView.context, R.color.colortittlelist))
                            }
                        }
                    } catch (e: Exception) {
                        // If the date cannot be parsed or computed, the raw dateOut is shown after
                        // "Batas" in the normal colour.
                        price.text = "Batas ${room.dateOut}"
                        price.setTextColor(ContextCompat.getColor(itemView.context, R.color.colortittlelist))
                    }
                }
                "Arsip" -> {
                    // Both icons are cleared for archived rooms. The status click handler below
                    // has no "Arsip" case, so tapping the blank icon does nothing.
                    status.setImageResource(android.R.color.transparent)
                    add.setImageResource(android.R.color.transparent)
                    facilities.text = "Ubah Status Untuk Menggunakan Kembali"
                    price.text = ""
                    price.setTextColor(ContextCompat.getColor(itemView.context, R.color.colortittlelist))
                }
            }
            // The activity started depends on the status the room had at bind time. The context of
            // the tapped view starts it, and the room travels as a Parcelable inside the nested
            // Bundle.
            status.setOnClickListener {
                when {
                    room.status == "Siap" -> {
                        val tenantInIntent = Intent(it.context, TenantInFormActivity::class.java)
                        val dataTenantInIntent = Bundle()
                        tenantInIntent.putExtra("status", "fromRoom")
                        dataTenantInIntent.putParcelable("selected_room", room)
                        tenantInIntent.putExtra("myBundle", dataTenantInIntent)
                        it.context.startActivity(tenantInIntent)
                    }
                    room.status == "Terisi" -> {
                        val tenantOutIntent = Intent(it.context, TenantOutActivity::class.java)
                        val dataTenantOutIntent = Bundle()
                        tenantOutIntent.putExtra("status", "fromRoom")
                        dataTenantOutIntent.putParcelable("selected_room", room)
                        tenantOutIntent.putExtra("myBundle", dataTenantOutIntent)
                        it.context.startActivity(tenantOutIntent)
                    }
                    room.status == "Perbaikan" -> {
                        val renovIntent = Intent(it.context, RoomRenovActivity::class.java)
                        val dataRenovIntent = Bundle()
                        renovIntent.putExtra("status", "fromRoom")
                        dataRenovIntent.putParcelable("selected_room", room)
                        renovIntent.putExtra("myBundle", dataRenovIntent)
                        it.context.startActivity(renovIntent)
                    }
                }
            }
            // For an occupied room, the add icon opens the extension screen. For any other status,
            // it falls back to the same listener as a tap on the whole row.
            add.setOnClickListener {
                if (room.status == "Terisi") {
                    val extendIntent = Intent(it.context, PerpanjangActivity::class.java)
                    val dataExtendIntent = Bundle()
                    extendIntent.putExtra("status", "fromRoom")
                    dataExtendIntent.putParcelable("selected_room", room)
                    extendIntent.putExtra("myBundle", dataExtendIntent)
                    it.context.startActivity(extendIntent)
                } else {
                    listener(room)
                }
            }
            // Each bind replaces the row's earlier handlers, so every click refers to the room
            // currently shown rather than one bound earlier to this reused holder.
            itemView.setOnClickListener { listener(room) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NextViewHolder {
        // The parent is passed so the row gets its layout params. attachToRoot is false because
        // RecyclerView attaches the view itself.
        return NextViewHolder(LayoutInflater.from(context).inflate(R.layout.room_adapter, parent, false))
    }
    /**
     * The count always equals the current size of the list the adapter was given.
     */
    override fun getItemCount(): Int { return room.size }
    override fun onBindViewHolder(holder: NextViewHolder, position: Int) {
        // The room is fetched by position on every bind, so recycled holders always show that
        // position's room.
        holder.bindItem(room[position], listener)
    }
}
