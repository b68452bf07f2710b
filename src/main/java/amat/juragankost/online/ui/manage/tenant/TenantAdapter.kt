/*
 * Shows a list of tenants in a RecyclerView, one row per TenantManageEntity, and lets the user act
 * on each tenant from that row. setData replaces the backing list, and onBindViewHolder hands each
 * row's entity, plus the owner given at construction, to ViewHolder.bind. bind fills in the text,
 * colours the due-date line from the day count that calculateDate returns, and wires four click
 * targets: open UpdateTenantActivity, open the dialer, or send a reminder by WhatsApp or SMS. Both
 * reminder builders use the same owner fields for the greeting, bank details and sign-off. They
 * differ only in the asterisk-marked phrases for WhatsApp and in how the message leaves the app.
 */
package amat.juragankost.online.ui.manage.tenant

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ItemTenantBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.TenantManageEntity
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

/**
 * The owner is fixed for the adapter's whole life, and its greeting, bank and name fields feed
 * every reminder message built from the rows.
 */
class TenantAdapter(private val owner: OwnerEntity) :
        RecyclerView.Adapter<TenantAdapter.ViewHolder>() {

    /**
     * The adapter owns this copy of the rows. setData clears and refills it rather than keeping
     * the caller's list, so later changes to that list do not reach the adapter until setData is
     * called again.
     */
    private val list = ArrayList<TenantManageEntity>()

    /**
     * A null list empties the adapter the same way an empty list would. Either way the whole
     * dataset is reported as changed, so every visible row binds again.
     */
    fun setData(list: List<TenantManageEntity>?) {
        if (list == null) {
            this.list.clear()
            notifyDataSetChanged()
        } else {
            this.list.clear()
            this.list.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView attaches the row itself, while passing
        // parent still lets the root view's layout params resolve.
        val binding = ItemTenantBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], owner)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(private val binding: ItemTenantBinding) :
            RecyclerView.ViewHolder(binding.root) {
        fun bind(entity: TenantManageEntity, owner: OwnerEntity) {
            with(binding) {
                textViewTenantName.text = entity.name
                textViewTenantNumberPhone.text = entity.numberPhone
                textViewUnitName.text = entity.unitName
                // A unit_id of "0" is treated as a tenant with no unit, so the unit block and the
                // due-date line are hidden. Both branches set visibility because rows are
                // recycled: without the VISIBLE branch, a row that once held a tenant with no unit
                // would stay hidden.
                if (entity.unit_id == "0") {
                    linearLayoutUnit.visibility = View.GONE
                } else {
                    linearLayoutUnit.visibility = View.VISIBLE
                    // Every branch sets both text and colour, for the same recycling reason. For
                    // example, day 2 gives "Sisa 2 Hari-" plus the date in colorPerbaikan, day -2
                    // gives "Lewat 2 Hari-" in colorOut by way of abs, day 10 falls to the last
                    // branch in colorBlack, and day 0 uses the last_day string.
                    val day = calculateDate(entity.limitOut)
                    if (day == 0) {
                        textViewLimitOut.text = itemView.context.getString(R.string.last_day) + "-" +
                                dateApiDisplayDayMonth(entity.limitOut)
                        textViewLimitOut.setTextColor(ContextCompat.getColor(itemView.context,
                                R.color.colorOut))
                    } else if (day in 1..3) {
                        textViewLimitOut.text = "Sisa $day Hari-" + dateApiDisplayDayMonth(entity.limitOut)
                        textViewLimitOut.setTextColor(ContextCompat.getColor(itemView.context,
                                R.color.colorPerbaikan))
                    } else if (day < 0) {
                        textViewLimitOut.setTextColor(ContextCompat.getColor(itemView.context,
                                R.color.colorOut))
                        textViewLimitOut.text = "Lewat ${abs(day)} Hari-" +
                                dateApiDisplayDayMonth(entity.limitOut)
                    } else {
                        textViewLimitOut.text = "Sisa $day Hari-" + dateApiDisplayDayMonth(entity.limitOut)
                        textViewLimitOut.setTextColor(ContextCompat.getColor(itemView.context,
                                R.color.colorBlack))
                    }
                }

                // Listeners are replaced on every bind, so each lambda captures this row's current
                // entity and not the one the recycled view showed before.
                itemView.setOnClickListener {
                    val intent = Intent(itemView.context, UpdateTenantActivity::class.java)
                    val bundle = Bundle()
                    // The entity goes into a Bundle that is itself stored under "extra", so the
                    // receiving activity must read the bundle first and then the parcelable inside
                    // it under the same key.
                    bundle.putParcelable("extra", entity)
                    intent.putExtra("extra", bundle)
                    itemView.context.startActivity(intent)
                }

                imageViewCall.setOnClickListener {
                    // ACTION_DIAL only opens the dialer with the number filled in, and the user
                    // still places the call.
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:${entity.numberPhone}")
                    itemView.context.startActivity(intent)
                }

                imageViewWA.setOnClickListener {
                    // Any exception thrown while building or sending the message is shown as a
                    // short toast with its message, and the app does not crash.
                    try {
                        sendMessageWa(entity)
                    } catch (e: Exception) {
                        Toast.makeText(itemView.context, "Gagal Kirim WA. " + "Problem ${e
                                .message}", Toast.LENGTH_SHORT).show()
                    }
                }

                imageViewSMS.setOnClickListener {
                    try {
                        sendMessageSms(entity)
                    } catch (e: Exception) {
                        Toast.makeText(itemView.context, "Gagal Kirim SMS. " + "Problem ${e
                                .message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        private fun sendMessageSms(entity: TenantManageEntity) {
            // For a tenant with no unit, the message is only the opening words and the name.
            // Otherwise the when picks a body by day: 0, negative, or anything else, which covers
            // every positive count, unlike bind's separate 1..3 case. Each branch appends to msg,
            // adds the bank line only when billingBankName is not empty, and yields msg plus the
            // sign-off, which is then assigned back to msg.
            var msg = owner.openingWords + " " + entity.name

            if (entity.unit_id != "0") {
                val day = calculateDate(entity.limitOut)
                msg = when {
                    day == 0 -> {
                        msg += ", bersama ini kami sampaikan bahwa masa berlaku penyewaan pada unit " + "${entity.unitName} jatuh tempo hari ini. Silahkan lakukan pembayaran."
                        if (owner.billingBankName != "")
                            msg += "\nTransfer ke Rekening ${owner.billingBankName} ${owner.billingBankNumber} (${owner.billingBankOwner}) ${owner.billingBankNote}"
                        msg + "\n\nTerima Kasih\nDari Pengelola Kost ${owner.name}"
                    }
                    day < 0 -> {
                        msg += ", bersama ini kami sampaikan bahwa masa berlaku penyewaan pada unit " + "${entity.unitName} lewat ${abs(day)} Hari. Silahkan lakukan pembayaran."
                        if (owner.billingBankName != "")
                            msg += "\nTransfer ke Rekening ${owner.billingBankName} ${owner.billingBankNumber} (${owner.billingBankOwner}) ${owner.billingBankNote}"
                        msg + "\n\nTerima Kasih\nDari Pengelola Kost ${owner.name}"
                    }
                    else -> {
                        msg += ", bersama ini kami sampaikan masa berlaku penyewaan pada unit " + "${entity.unitName} sisa $day Hari lagi. Silahkan lakukan pembayaran sebelum jatuh tempo."
                        if (owner.billingBankName != "")
                            msg += "\nTransfer ke Rekening ${owner.billingBankName} ${owner.billingBankNumber} (${owner.billingBankOwner}) ${owner.billingBankNote}"
                        msg + "\n\nTerima Kasih\nDari Pengelola Kost ${owner.name}"
                    }
                }
            }

            // The smsto scheme together with the sms_body extra opens an SMS app with the number
            // and the text already filled in.
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse("smsto:${entity.numberPhone}")
            i.putExtra("sms_body", msg)

            // When no activity can handle the intent, nothing happens and no error is shown, so
            // bind's catch does not fire in that case.
            if (i.resolveActivity(itemView.context.packageManager) != null) {
                itemView.context.startActivity(i)
            }
        }

        /**
         * Builds the same text as sendMessageSms, except that the key phrase in each branch is
         * wrapped in asterisks; for example, day -3 gives "*lewat 3 Hari*". Sending, and any
         * failure handling beyond bind's catch, is left to MyUtil.sendWhatsApp.
         */
        private fun sendMessageWa(entity: TenantManageEntity) {

            //bold *

            var msg = owner.openingWords + " " + entity.name

            if (entity.unit_id != "0") {
                val day = calculateDate(entity.limitOut)
                msg = when {
                    day == 0 -> {
                        msg += ", bersama ini kami sampaikan bahwa masa berlaku penyewaan pada unit " + "${entity.unitName} *jatuh tempo hari ini*. Silahkan lakukan pembayaran."
                        if (owner.billingBankName != "")
                            msg += "\nTransfer ke Rekening ${owner.billingBankName} ${owner.billingBankNumber} (${owner.billingBankOwner}) ${owner.billingBankNote}"
                        msg + "\n\nTerima Kasih\nDari Pengelola Kost ${owner.name}"
                    }
                    day < 0 -> {
                        msg += ", bersama ini kami sampaikan bahwa masa berlaku penyewaan pada unit " + "${entity.unitName} *lewat ${abs(day)} Hari*. Silahkan lakukan pembayaran."
                        if (owner.billingBankName != "")
                            msg += "\nTransfer ke Rekening ${owner.billingBankName} ${owner.billingBankNumber} (${owner.billingBankOwner}) ${owner.billingBankNote}"
                        msg + "\n\nTerima Kasih\nDari Pengelola Kost ${owner.name}"
                    }
                    else -> {
                        msg += ", bersama ini kami sampaikan masa berlaku penyewaan pada unit " + "${entity.unitName} *sisa $day Hari lagi*. Silahkan lakukan pembayaran sebelum jatuh tempo."
                        if (owner.billingBankName != "")
                            msg += "\nTransfer ke Rekening ${owner.billingBankName} ${owner.billingBankNumber} (${owner.billingBankOwner}) ${owner.billingBankNote}"
                        msg + "\n\nTerima Kasih\nDari Pengelola Kost ${owner.name}"
                    }
                }
            }

            MyUtil.sendWhatsApp(itemView.context, entity.numberPhone, msg)
        }
    }
}
