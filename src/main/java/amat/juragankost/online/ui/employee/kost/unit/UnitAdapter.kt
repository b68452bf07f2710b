/*
 * Feeds a RecyclerView with unit rows. setData copies a list into the adapter's own store, and
 * each bound row shows the unit's name, tenant and type plus a set of action icons chosen by its
 * unitStatusId. A tap on the row body goes to the listener passed to the constructor. Each action
 * icon instead starts one of the manage activities directly, handing over the unit in a Bundle,
 * plus a tenant record for the occupied-unit actions. Rows refresh only through
 * notifyDataSetChanged, so every setData call rebinds all visible rows.
 */
package amat.juragankost.online.ui.employee.kost.unit

import amat.juragankost.R
import amat.juragankost.databinding.ItemUnitBinding
import amat.juragankost.online.data.TenantManageEntity
import amat.juragankost.online.data.UnitEntity
import amat.juragankost.online.ui.manage.unit.CheckInActivity
import amat.juragankost.online.ui.manage.unit.CheckOutActivity
import amat.juragankost.online.ui.manage.unit.ExtendActivity
import amat.juragankost.online.ui.manage.unit.MoveUnitActivity
import amat.juragankost.online.ui.manage.unit.OverUnitActivity
import amat.juragankost.online.ui.manage.unit.ReportWorkActivity
import amat.juragankost.online.utils.calculateDate
import amat.juragankost.online.utils.dateApiDisplayDayMonth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

class UnitAdapter(private val listener: (UnitEntity) -> Unit) : RecyclerView.Adapter<UnitAdapter.ItemViewHolder>() {

    /**
     * The adapter owns this list, and setData replaces its contents rather than the reference.
     * Later changes to a caller's list therefore do not show until setData runs again.
     */
    private var listData = ArrayList<UnitEntity>()

    fun setData(listData: List<UnitEntity>?) {
        // A null list leaves the current rows untouched but still triggers a full redraw.
        if (listData == null) {
            notifyDataSetChanged()
            return
        }
        this.listData.clear()
        this.listData.addAll(listData)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val binding = ItemUnitBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(listData[position], listener)
    }

    override fun getItemCount(): Int = listData.size

    inner class ItemViewHolder(private val binding: ItemUnitBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs on every bind, so each text, visibility and click handler is reset for the newly
         * bound item. setOnClickListener replaces the previous handler, so a recycled row acts on
         * the unit it now shows, not its former one.
         */
        fun bind(item: UnitEntity, listener: (UnitEntity) -> Unit) {
            binding.apply {
                textViewUnitName.text = item.name
                textViewTenantName.text = item.tenantName
                textViewUnitType.text = item.unitTypeName

                // Each branch sets every icon and the tenant block explicitly because views are
                // recycled. A status id outside "1" to "4" matches no branch and keeps whatever
                // visibility the view last had.
                when(item.unitStatusId) {
                    "1" -> { //Tersedia
                        imageViewCheckIn.visibility = View.VISIBLE
                        imageViewFinishWork.visibility = View.GONE
                        imageViewCheckOut.visibility = View.GONE
                        imageViewAddDuration.visibility = View.GONE
                        imageViewMoveUnit.visibility = View.GONE
                        imageViewOverUnit.visibility = View.GONE
                        linearLayoutTenant.visibility = View.GONE
                    }
                    "2" -> { //Terisi
                        imageViewCheckIn.visibility = View.GONE
                        imageViewFinishWork.visibility = View.GONE
                        imageViewCheckOut.visibility = View.VISIBLE
                        imageViewAddDuration.visibility = View.VISIBLE
                        imageViewMoveUnit.visibility = View.VISIBLE
                        imageViewOverUnit.visibility = View.VISIBLE
                        linearLayoutTenant.visibility = View.VISIBLE

                        // The branches below read this Int as a day count. 0 shows the last_day
                        // string in colorOut, 1 to 3 a "Sisa" text in colorPerbaikan, below 0 a
                        // "Lewat" text in colorOut, and anything else a "Sisa" text in black.
                        val limitOutDay = calculateDate(item.limitOut)
                        if(limitOutDay == 0){
                            binding.textViewInfoCheckOut.text = "${itemView.context.getString(R.string.last_day)}-${dateApiDisplayDayMonth(item.limitOut)}"
                            binding.textViewInfoCheckOut.setTextColor(ContextCompat.getColor(itemView.context,R.color.colorOut))
                        }else if(limitOutDay in 1 until 4){
                            binding.textViewInfoCheckOut.text = "Sisa $limitOutDay Hari-${dateApiDisplayDayMonth(item.limitOut)}"
                            binding.textViewInfoCheckOut.setTextColor(ContextCompat.getColor(itemView.context,R.color.colorPerbaikan))
                        }else if(limitOutDay < 0){
                            binding.textViewInfoCheckOut.setTextColor(ContextCompat.getColor(itemView.context,R.color.colorOut))
                            binding.textViewInfoCheckOut.text = "Lewat ${abs(limitOutDay)} Hari-${dateApiDisplayDayMonth(item.limitOut)}"
                        }else{
                            binding.textViewInfoCheckOut.text = "Sisa $limitOutDay Hari-${dateApiDisplayDayMonth(item.limitOut)}"
                            binding.textViewInfoCheckOut.setTextColor(ContextCompat.getColor(itemView.context,R.color.colorBlack))
                        }
                    }
                    "3" -> { //Penjualan
                        imageViewCheckIn.visibility = View.GONE
                        imageViewFinishWork.visibility = View.VISIBLE
                        imageViewCheckOut.visibility = View.GONE
                        imageViewAddDuration.visibility = View.GONE
                        imageViewMoveUnit.visibility = View.GONE
                        imageViewOverUnit.visibility = View.GONE
                        linearLayoutTenant.visibility = View.GONE
                    }
                    "4" -> { //Perbaikan
                        imageViewCheckIn.visibility = View.GONE
                        imageViewFinishWork.visibility = View.VISIBLE
                        imageViewCheckOut.visibility = View.GONE
                        imageViewAddDuration.visibility = View.GONE
                        imageViewMoveUnit.visibility = View.GONE
                        imageViewOverUnit.visibility = View.GONE
                        linearLayoutTenant.visibility = View.GONE
                    }
                }

                // Check-in wraps only the unit in a Bundle stored as the "extra_unit" extra. The
                // receiving activity must read that Bundle first, then the parcelable inside it.
                imageViewCheckIn.setOnClickListener {
                    val intent = Intent(itemView.context, CheckInActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("extra_unit", item)
                    intent.putExtra("extra_unit", bundle)
                    itemView.context.startActivity(intent)
                }
                // The same bundle carries both the unit and the tenant under both extras
                imageViewCheckOut.setOnClickListener {
                    val intent = Intent(itemView.context, CheckOutActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("extra_unit", item)
                    intent.putExtra("extra_unit", bundle)
                    bundle.putParcelable("extra_tenant", TenantManageEntity(item.tenantId, item.tenantName, item.tenantNumberPhone))
                    intent.putExtra("extra_tenant", bundle)
                    itemView.context.startActivity(intent)
                }
                // Move, over-unit and extend follow the check-out handler exactly and differ only
                // in the target activity.
                imageViewMoveUnit.setOnClickListener {
                    val intent = Intent(itemView.context, MoveUnitActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("extra_unit", item)
                    intent.putExtra("extra_unit", bundle)
                    bundle.putParcelable("extra_tenant", TenantManageEntity(item.tenantId, item.tenantName, item.tenantNumberPhone))
                    intent.putExtra("extra_tenant", bundle)
                    itemView.context.startActivity(intent)
                }
                imageViewOverUnit.setOnClickListener {
                    val intent = Intent(itemView.context, OverUnitActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("extra_unit", item)
                    intent.putExtra("extra_unit", bundle)
                    bundle.putParcelable("extra_tenant", TenantManageEntity(item.tenantId, item.tenantName, item.tenantNumberPhone))
                    intent.putExtra("extra_tenant", bundle)
                    itemView.context.startActivity(intent)
                }
                imageViewAddDuration.setOnClickListener {
                    val intent = Intent(itemView.context, ExtendActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("extra_unit", item)
                    intent.putExtra("extra_unit", bundle)
                    bundle.putParcelable("extra_tenant", TenantManageEntity(item.tenantId, item.tenantName, item.tenantNumberPhone))
                    intent.putExtra("extra_tenant", bundle)
                    itemView.context.startActivity(intent)
                }
                // Finish work is visible for statuses "3" and "4" and, like check-in, sends only
                // the unit.
                imageViewFinishWork.setOnClickListener {
                    val intent = Intent(itemView.context, ReportWorkActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("extra_unit", item)
                    intent.putExtra("extra_unit", bundle)
                    itemView.context.startActivity(intent)
                }

            }
            // This handler is set on itemView outside binding.apply. A tap on the row body reports
            // the bound item to the adapter's listener, while the icon handlers start their
            // activities without calling it.
            itemView.setOnClickListener {
                listener(item)
            }
        }

    }
}
