/*
 * Shows a list of bookings for one kost in a RecyclerView, filled through setData. Each row binds
 * the booking's unit, tenant and planned check-in date, and colours that date by the sign of
 * calculateDate. A click on the row passes the booking to the listener given by the host. A tap on
 * the cancel icon instead starts CancelBookingActivity with the booking, a UnitEntity built from
 * it, and the kost name from the constructor.
 */
package amat.juragankost.online.ui.manage.booking

import amat.juragankost.R
import amat.juragankost.databinding.ItemBookingBinding
import amat.juragankost.online.data.BookingEntity
import amat.juragankost.online.data.UnitEntity
import amat.juragankost.online.utils.calculateDate
import amat.juragankost.online.utils.dateToDisplayFromApi

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class BookingAdapter(private val kostName:String, private val kostUuid: String, private val listener: (BookingEntity) -> Unit): RecyclerView.Adapter<BookingAdapter.ItemViewHolder>() {


    private var listData = ArrayList<BookingEntity>()
    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not show until setData is called again. A null argument keeps the current rows but still
     * redraws them.
     */
    fun setData(listData: List<BookingEntity>?){
        if (listData == null) {
            notifyDataSetChanged()
            return
        }
        this.listData.clear()
        this.listData.addAll(listData)
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingAdapter.ItemViewHolder {
        val itemBinding = ItemBookingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(itemBinding)    }

    /**
     * Passes the listener from the constructor into each row, so every row reports clicks to the
     * same host callback.
     */
    override fun onBindViewHolder(holder: BookingAdapter.ItemViewHolder, position: Int) {
        val booking = listData[position]
        holder.bind(booking, listener)
    }
    override fun getItemCount(): Int = listData.size
    inner class ItemViewHolder(private val binding: ItemBookingBinding): RecyclerView.ViewHolder(binding.root){
        fun bind(item: BookingEntity, listener: (BookingEntity) -> Unit){
            with(binding){
                textViewUnitName.text = item.unitName
                textViewName.text = item.name
                textViewNumberPhone.text = item.numberPhone
                textViewUnitType.text = item.unitTypeName
                textViewInfoDateBook.text = dateToDisplayFromApi(item.planCheckIn)
                // Both branches set a colour because row views are recycled, so a red date would
                // otherwise carry over to a later row. A negative result shows the date in
                // colorOut, and zero or positive shows it in colorBlack.
                if (calculateDate(item.planCheckIn) < 0) {
                    textViewInfoDateBook.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorOut))
                }else{
                    textViewInfoDateBook.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorBlack))

                }


                imageViewCancel.setOnClickListener {
                    // Only uuid is named. The rest are positional, so their order must follow the
                    // UnitEntity constructor. Fields not known from the booking are empty or 0.
                    val unit = UnitEntity(uuid = item.unitUuid, item.unitName, "", item.unitTypeName, kostUuid, "","", "", "","", item.priceMonth, item.priceGuarantee, 0,"","","", null)
                    val intent = Intent(itemView.context, CancelBookingActivity::class.java)
                    val bundle = Bundle()
                    // The extras go into a Bundle, and that Bundle is stored under the
                    // "extra_unit" key on the intent. The receiving activity must read that Bundle
                    // first and then the "extra_unit", "extra_booking" and "extraKostName" entries
                    // inside it.
                    bundle.putParcelable("extra_unit", unit)
                    bundle.putParcelable("extra_booking", item)
                    bundle.putString("extraKostName", kostName)
                    intent.putExtra("extra_unit", bundle)
                    itemView.context.startActivity(intent)
                }
            }
            itemView.setOnClickListener {
                listener(item)
            }
        }


    }
}
