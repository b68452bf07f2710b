/*
 * Lists tenants in a RecyclerView and gives each row actions to edit the tenant, open the dialer,
 * or send a payment reminder by WhatsApp or SMS. The adapter keeps its own list, which setData
 * refills. Each bind gets the days left until the tenant's limitOut date from calculateDate and
 * uses that count to choose the label text and color. The OwnerEntity passed at construction
 * supplies the greeting, the bank transfer details and the sender name, which both reminder
 * builders place around the same day count. Tenants whose unit_id is "0" get no due-date label,
 * and their reminder is only the greeting and name.
 */
package amat.juragankost.online.ui.employee.kost.tenant

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ItemTenantBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.TenantManageEntity
import amat.juragankost.online.ui.manage.tenant.UpdateTenantActivity
import amat.juragankost.online.utils.calculateDate
import amat.juragankost.online.utils.dateApiDisplayDayMonth

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

class TenantAdapter(private val owner: OwnerEntity): RecyclerView.Adapter<TenantAdapter.ViewHolder>() {
    private var list = ArrayList<TenantManageEntity>()

    fun setData(list: List<TenantManageEntity>?) {
        // A null list clears every row before the redraw, so the list shows empty rather than the
        // previous tenants.
        if (list == null) {
            this.list.clear()
            notifyDataSetChanged()
            return
        }
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemTenantBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        holder.bind(data)
    }

    override fun getItemCount(): Int = list.size

    inner class ViewHolder(private val binding: ItemTenantBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(entity: TenantManageEntity) {
            binding.apply {
                textViewTenantName.text = entity.name
                textViewTenantNumberPhone.text = entity.numberPhone
                textViewUnitName.text = entity.unitName
                // unit_id "0" marks a tenant with no unit, so the block holding the due-date label
                // is hidden. Both send methods use the same check to leave the due-date text out
                // of the message.
                if (entity.unit_id == "0") {
                    linearLayoutUnit.visibility = View.GONE
                } else {
                    linearLayoutUnit.visibility = View.VISIBLE
                    // calculateDate yields a signed day count for limitOut. The branches check 0
                    // first, then 1..3, then negatives, and any count of 4 or more falls to the
                    // plain black label. For example, -2 shows "Lewat 2 Hari-" followed by the day
                    // and month, in colorOut.
                    val selisihDate = calculateDate(entity.limitOut)
                    if (selisihDate == 0) {
                        textViewLimitOut.text = itemView.context.getString(R.string.last_day) + "-" + dateApiDisplayDayMonth(entity.limitOut)
                        textViewLimitOut.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorOut))
                    } else if (selisihDate in 1..3) {
                        textViewLimitOut.text = "Sisa $selisihDate Hari-" + dateApiDisplayDayMonth(entity.limitOut)
                        textViewLimitOut.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPerbaikan))
                    } else if (selisihDate < 0) {
                        textViewLimitOut.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorOut))
                        textViewLimitOut.text = "Lewat ${abs(selisihDate)} Hari-" + dateApiDisplayDayMonth(entity.limitOut)
                    } else {
                        textViewLimitOut.text = "Sisa $selisihDate Hari-" + dateApiDisplayDayMonth(entity.limitOut)
                        textViewLimitOut.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorBlack))
                    }
                }

                // The tenant goes into a Bundle stored under "extra", and the parcelable sits
                // under "extra" inside that bundle. UpdateTenantActivity therefore has to read the
                // bundle extra first and then the parcelable from it.
                itemView.setOnClickListener {
                    val intent = Intent(itemView.context, UpdateTenantActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("extra", entity)
                    intent.putExtra("extra", bundle)
                    itemView.context.startActivity(intent)
                }

                imageViewCall.setOnClickListener {
                    // ACTION_DIAL only opens the dialer with the number filled in. The user still
                    // places the call, so no call permission is involved.
                    val intentCall = Intent(Intent.ACTION_DIAL)
                    intentCall.data = Uri.parse("tel:${entity.numberPhone}")
                    itemView.context.startActivity(intentCall)
                }

                imageViewWA.setOnClickListener {
                    // Any exception from building or launching the message is caught here and
                    // shown as a short toast with its message, so a failed launch does not crash
                    // the list.
                    try {
                        sendMessageWa(entity)
                    } catch (e: Exception) {
                        Toast.makeText(itemView.context, "Gagal Kirim WA. Problem ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }

                imageViewSMS.setOnClickListener {
                    try {
                        sendMessageSms(entity)
                    } catch (e: Exception) {
                        Toast.makeText(itemView.context, "Gagal Kirim SMS. Problem ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        private fun sendMessageSms(entity: TenantManageEntity) {
            // Every message starts with the owner's greeting and the tenant name. The due-date
            // text, the optional bank line and the closing sign-off are added only when the tenant
            // has a unit.
            var pesan = "${owner.openingWords} ${entity.name}"
            if (entity.unit_id != "0") {
                // The day count is computed again at tap time. Here 1..3 and 4 or more share one
                // branch, so the SMS states the remaining days without the color tiers used on the
                // label.
                val selisihDate = calculateDate(entity.limitOut)
                if (selisihDate == 0) {
                    pesan += ", bersama ini kami sampaikan bahwa masa berlaku penyewaan pada unit ${entity.unitName} jatuh tempo hari ini. Silahkan lakukan pembayaran."
                    // An empty billingBankName drops the whole transfer line, including the
                    // account number, owner and note.
                    if (owner.billingBankName != "") {
                        pesan += "\nTransfer ke Rekening ${owner.billingBankName} ${owner.billingBankNumber} (${owner.billingBankOwner}) ${owner.billingBankNote}"
                    }
                    pesan += "\n\nTerima Kasih\nDari Pengelola Kost ${owner.name}"
                } else if (selisihDate < 0) {
                    pesan += ", bersama ini kami sampaikan bahwa masa berlaku penyewaan pada unit ${entity.unitName} lewat ${abs(selisihDate)} Hari. Silahkan lakukan pembayaran."
                    if (owner.billingBankName != "") {
                        pesan += "\nTransfer ke Rekening ${owner.billingBankName} ${owner.billingBankNumber} (${owner.billingBankOwner}) ${owner.billingBankNote}"
                    }
                    pesan += "\n\nTerima Kasih\nDari Pengelola Kost ${owner.name}"
                } else {
                    pesan += ", bersama ini kami sampaikan masa berlaku penyewaan pada unit ${entity.unitName} sisa $selisihDate Hari lagi. Silahkan lakukan pembayaran sebelum jatuh tempo."
                    if (owner.billingBankName != "") {
                        pesan += "\nTransfer ke Rekening ${owner.billingBankName} ${owner.billingBankNumber} (${owner.billingBankOwner}) ${owner.billingBankNote}"
                    }
                    pesan += "\n\nTerima Kasih\nDari Pengelola Kost ${owner.name}"
                }
            }
            val smsIntent = Intent(Intent.ACTION_VIEW)
            smsIntent.data = Uri.parse("smsto:${entity.numberPhone}")
            smsIntent.putExtra("sms_body", pesan)
            // resolveActivity checks that some app can handle the smsto link. When none is found,
            // the method returns without starting anything or telling the user.
            if (smsIntent.resolveActivity(itemView.context.packageManager) != null) {
                itemView.context.startActivity(smsIntent)
            }
        }

        private fun sendMessageWa(entity: TenantManageEntity) {
            // Builds the same text as the SMS version, except that the key due-date phrase is
            // wrapped in asterisks, which WhatsApp renders as bold.
            var pesan = "${owner.openingWords} ${entity.name}"
            if (entity.unit_id != "0") {
                val selisihDate = calculateDate(entity.limitOut)
                if (selisihDate == 0) {
                    pesan += ", bersama ini kami sampaikan bahwa masa berlaku penyewaan pada unit ${entity.unitName} *jatuh tempo hari ini*. Silahkan lakukan pembayaran."
                    if (owner.billingBankName != "") {
                        pesan += "\nTransfer ke Rekening ${owner.billingBankName} ${owner.billingBankNumber} (${owner.billingBankOwner}) ${owner.billingBankNote}"
                    }
                    pesan += "\n\nTerima Kasih\nDari Pengelola Kost ${owner.name}"
                } else if (selisihDate < 0) {
                    pesan += ", bersama ini kami sampaikan bahwa masa berlaku penyewaan pada unit ${entity.unitName} *lewat ${abs(selisihDate)} Hari*. Silahkan lakukan pembayaran."
                    if (owner.billingBankName != "") {
                        pesan += "\nTransfer ke Rekening ${owner.billingBankName} ${owner.billingBankNumber} (${owner.billingBankOwner}) ${owner.billingBankNote}"
                    }
                    pesan += "\n\nTerima Kasih\nDari Pengelola Kost ${owner.name}"
                } else {
                    pesan += ", bersama ini kami sampaikan masa berlaku penyewaan pada unit ${entity.unitName} *sisa $selisihDate Hari lagi*. Silahkan lakukan pembayaran sebelum jatuh tempo."
                    if (owner.billingBankName != "") {
                        pesan += "\nTransfer ke Rekening ${owner.billingBankName} ${owner.billingBankNumber} (${owner.billingBankOwner}) ${owner.billingBankNote}"
                    }
                    pesan += "\n\nTerima Kasih\nDari Pengelola Kost ${owner.name}"
                }
            }
            // Delivery is handed to MyUtil.sendWhatsApp with the raw phone number. Anything it
            // throws reaches the catch in bind and becomes a toast.
            MyUtil.sendWhatsApp(itemView.context, entity.numberPhone, pesan)
        }
    }
}
