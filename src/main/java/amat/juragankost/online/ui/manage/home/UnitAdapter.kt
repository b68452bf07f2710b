/*
 * Binds a list of rental units to RecyclerView rows, showing action icons that depend on each
 * unit's status code and opening a unit screen when an icon is tapped. Callers feed rows through
 * setData, which replaces the adapter's own list and redraws every row. onCreateViewHolder
 * inflates a row, and onBindViewHolder hands the unit at that position to the holder's bind. Each
 * bind sets the texts and icon visibility, then installs click listeners that pack the unit into a
 * Bundle for the target activity. Tenant-related actions also pack a TenantManageEntity built from
 * the unit's tenant fields, and taps elsewhere on the row go to the constructor's listener.
 */
package amat.juragankost.online.ui.manage.home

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

/**
 * kostName is forwarded as "extraKostName" only to the check-in and extend screens; listener
 * receives the bound unit when the row itself is tapped.
 */
class UnitAdapter(private val kostName: String, private val listener: (UnitEntity) -> Unit) : RecyclerView.Adapter<UnitAdapter.ItemViewHolder>() {

    /**
     * The adapter keeps its own list, so later changes to the caller's list do not show until
     * setData is called again.
     */
    private var listData = ArrayList<UnitEntity>()

    /**
     * A null argument keeps the current rows and only triggers a redraw; a non-null list, even an
     * empty one, replaces all rows.
     */
    fun setData(listData: List<UnitEntity>?) {
        if (listData == null) {
            notifyDataSetChanged()
            return
        }
        this.listData.clear()
        this.listData.addAll(listData)
        notifyDataSetChanged()
    }

    /**
     * Declared inner so the click handlers can read the adapter's kostName.
     */
    inner class ItemViewHolder(private val binding: ItemUnitBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: UnitEntity, listener: (UnitEntity) -> Unit) {
            with(binding) {
                textViewUnitName.text = item.name
                textViewTenantName.text = item.tenantName
                textViewUnitType.text = item.unitTypeName

                // Each listed code sets all six icons and the tenant section explicitly; a code
                // outside "1" to "4" matches no branch and changes no visibility.
                when (item.unitStatusId) {
                    "1" -> {
                        // Within code "1", the check-in icon is hidden only when the unit's status
                        // field equals 2.
                        if (item.status == 2) {
                            imageViewCheckIn.visibility = View.GONE
                        } else {
                            imageViewCheckIn.visibility = View.VISIBLE
                        }
                        imageViewFinishWork.visibility = View.GONE
                        imageViewCheckOut.visibility = View.GONE
                        imageViewAddDuration.visibility = View.GONE
                        imageViewMoveUnit.visibility = View.GONE
                        imageViewOverUnit.visibility = View.GONE
                        linearLayoutTenant.visibility = View.GONE
                    }
                    "2" -> {
                        imageViewCheckIn.visibility = View.GONE
                        imageViewFinishWork.visibility = View.GONE
                        imageViewCheckOut.visibility = View.VISIBLE
                        imageViewAddDuration.visibility = View.VISIBLE
                        imageViewMoveUnit.visibility = View.VISIBLE
                        imageViewOverUnit.visibility = View.VISIBLE
                        linearLayoutTenant.visibility = View.VISIBLE

                        // Days left until the check-out limit; negative means overdue
                        val limit = calculateDate(item.limitOut)
                        // Branches are tried top to bottom, so 0 is caught before the range checks
                        // and the else branch only sees values above 3.
                        when {
                            limit == 0 -> {
                                textViewInfoCheckOut.text = "${itemView.context.getString(R.string.last_day)}-${dateApiDisplayDayMonth(item.limitOut)}"
                                textViewInfoCheckOut.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorOut))
                            }
                            // For example, a limit of 2 shows "Sisa 2 Hari-" followed by the day
                            // and month of limitOut, in colorPerbaikan.
                            limit in 1..3 -> {
                                textViewInfoCheckOut.text = "Sisa $limit Hari-${dateApiDisplayDayMonth(item.limitOut)}"
                                textViewInfoCheckOut.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPerbaikan))
                            }
                            // For example, a limit of -5 becomes "Lewat 5 Hari-" plus the date,
                            // because abs drops the sign; it uses colorOut, the same color as the
                            // last-day case.
                            limit < 0 -> {
                                textViewInfoCheckOut.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorOut))
                                textViewInfoCheckOut.text = "Lewat ${abs(limit)} Hari-${dateApiDisplayDayMonth(item.limitOut)}"
                            }
                            else -> {
                                // Any limit above 3, such as 10, gets the same "Sisa" wording as
                                // the 1 to 3 range but in plain black.
                                textViewInfoCheckOut.text = "Sisa $limit Hari-${dateApiDisplayDayMonth(item.limitOut)}"
                                textViewInfoCheckOut.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorBlack))
                            }
                        }
                    }
                    "3" -> {
                        // Codes "3" and "4" produce the same layout: only the finish-work icon
                        // shows, and the tenant section is hidden.
                        imageViewCheckIn.visibility = View.GONE
                        imageViewFinishWork.visibility = View.VISIBLE
                        imageViewCheckOut.visibility = View.GONE
                        imageViewAddDuration.visibility = View.GONE
                        imageViewMoveUnit.visibility = View.GONE
                        imageViewOverUnit.visibility = View.GONE
                        linearLayoutTenant.visibility = View.GONE
                    }
                    "4" -> {
                        imageViewCheckIn.visibility = View.GONE
                        imageViewFinishWork.visibility = View.VISIBLE
                        imageViewCheckOut.visibility = View.GONE
                        imageViewAddDuration.visibility = View.GONE
                        imageViewMoveUnit.visibility = View.GONE
                        imageViewOverUnit.visibility = View.GONE
                        linearLayoutTenant.visibility = View.GONE
                    }
                }

                // Listeners are set again on every bind and replace those from the row's previous
                // item, so a tap always acts on the unit currently shown. The data travels as a
                // Bundle stored under "extra_unit", so receivers must read that Bundle first and
                // then its keys.
                imageViewCheckIn.setOnClickListener {
                    val intent = Intent(itemView.context, CheckInActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("extra_unit", item)
                    bundle.putString("extraKostName", kostName)
                    intent.putExtra("extra_unit", bundle)
                    itemView.context.startActivity(intent)
                }

                imageViewCheckOut.setOnClickListener {
                    // The same Bundle object is put under both "extra_unit" and "extra_tenant". By
                    // the time the activity starts, it holds the unit and the tenant built from
                    // the unit's tenant id, name and phone.
                    val intent = Intent(itemView.context, CheckOutActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("extra_unit", item)
                    intent.putExtra("extra_unit", bundle)
                    val tenantManageModel = TenantManageEntity(item.tenantId, item.tenantName, item.tenantNumberPhone)
                    bundle.putParcelable("extra_tenant", tenantManageModel)
                    intent.putExtra("extra_tenant", bundle)
                    itemView.context.startActivity(intent)
                }

                imageViewOverUnit.setOnClickListener {
                    // The same unit and tenant packing as the check-out action, sent to the
                    // over-unit screen.
                    val intent = Intent(itemView.context, OverUnitActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("extra_unit", item)
                    intent.putExtra("extra_unit", bundle)
                    val tenantManageModel = TenantManageEntity(item.tenantId, item.tenantName, item.tenantNumberPhone)
                    bundle.putParcelable("extra_tenant", tenantManageModel)
                    intent.putExtra("extra_tenant", bundle)
                    itemView.context.startActivity(intent)
                }

                imageViewMoveUnit.setOnClickListener {
                    // The same unit and tenant packing as the check-out action, sent to the
                    // move-unit screen.
                    val intent = Intent(itemView.context, MoveUnitActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("extra_unit", item)
                    intent.putExtra("extra_unit", bundle)
                    val tenantManageModel = TenantManageEntity(item.tenantId, item.tenantName, item.tenantNumberPhone)
                    bundle.putParcelable("extra_tenant", tenantManageModel)
                    intent.putExtra("extra_tenant", bundle)
                    itemView.context.startActivity(intent)
                }

                imageViewAddDuration.setOnClickListener {
                    // Unlike the other tenant actions, extend also adds kostName to the shared
                    // Bundle before it is attached.
                    val intent = Intent(itemView.context, ExtendActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("extra_unit", item)
                    intent.putExtra("extra_unit", bundle)
                    val tenantManageModel = TenantManageEntity(item.tenantId, item.tenantName, item.tenantNumberPhone)
                    bundle.putParcelable("extra_tenant", tenantManageModel)
                    bundle.putString("extraKostName", kostName)
                    intent.putExtra("extra_tenant", bundle)
                    itemView.context.startActivity(intent)
                }

                imageViewFinishWork.setOnClickListener {
                    // Only the unit is sent here; no tenant or kost name is added.
                    val intent = Intent(itemView.context, ReportWorkActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("extra_unit", item)
                    intent.putExtra("extra_unit", bundle)
                    itemView.context.startActivity(intent)
                }

                // Icon taps go to their own listeners above; a tap anywhere else on the row
                // reports the unit to the adapter's listener.
                itemView.setOnClickListener { listener(item) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(ItemUnitBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // position indexes straight into listData, whose size getItemCount reports, so it stays in
        // range while the list is unchanged.
        val item = listData[position]
        holder.bind(item, listener)
    }

    override fun getItemCount(): Int = listData.size
}
