/*
 * Shows Transaction records as rows of the room transaction layout and reports a tapped row to the
 * caller as a BillEntity. It follows the bind path of TransactionAdapter without a balance column.
 * The adapter passes each item and the listener to NextViewHolder.bindItem. That method formats
 * date and amount, sets color and arrow from tipe, shows or hides the payment method and note
 * lines, and installs the click handler. Holders are reused, so every bind writes its views again.
 */
package amat.juragankost.adapter

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.dataClass.Transaction
import amat.juragankost.online.data.BillEntity
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat

class TransactionRoomAdapter(private val context: Context, private val transaction: List<Transaction>, private val listener: (BillEntity) -> Unit) :
    RecyclerView.Adapter<TransactionRoomAdapter.NextViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NextViewHolder {
        // The row is inflated with the adapter's context and not attached, since RecyclerView adds
        // it to parent itself.
        return NextViewHolder(LayoutInflater.from(context).inflate(R.layout.transaction_room_adapter, parent, false))
    }

    override fun getItemCount(): Int = transaction.size
    override fun onBindViewHolder(holder: NextViewHolder, position: Int) {
        holder.bindItem(transaction[position], listener,)
    }

    class NextViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @SuppressLint("ResourceAsColor")
        fun bindItem(transaction: Transaction, listener:(BillEntity) -> Unit) {
            // The stored year-month-day text becomes day, abbreviated month in the default locale
            // and year; parse throws ParseException on any other shape.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd")
            val date = inputFormat.parse(transaction.dateTransaction)
            val outputFormat = SimpleDateFormat("dd MMM yyyy")
            tvDate.text = outputFormat.format(date)

            tvDesc.text = transaction.desc
            tvNominal.text = MyUtil.currencyFormatterStringTotal(transaction.nominal.toString())
            // Color and arrow change only for "M" and "K", so a recycled holder bound to another
            // tipe keeps its earlier ones.
            if (transaction.tipe == "M"){
                tvNominal.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorIn))
                image.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_outline_arrow_drop_up_24))
            } else if (transaction.tipe == "K"){
                tvNominal.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorOut))
                image.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_baseline_arrow_drop_down_out))
            }

            // Type 1 shows Tunai/Cash, type 2 Transfer, any other number hides the line.
            when (transaction.typePayment) {
                1 -> {
                    tvMethodPayment.visibility = View.VISIBLE
                    tvMethodPayment.text = "Tunai/Cash"
                }
                2 -> {
                    tvMethodPayment.visibility = View.VISIBLE
                    tvMethodPayment.text = "Transfer"
                }
                else -> {
                    tvMethodPayment.visibility = View.GONE
                }
            }
            // Notes that are empty or exactly "1" stay hidden; setting visibility in both branches
            // clears what a previous item left.
            if (transaction.notePayment != "" && transaction.notePayment != "1"){
                tvNotePayment.visibility = View.VISIBLE
                tvNotePayment.text = transaction.notePayment
            } else {
                tvNotePayment.visibility = View.GONE
            }

            itemView.setOnClickListener {
                // On tap the note joins description, payment method and the non-empty note line by
                // line; "1" is not excluded here.
                var desc = transaction.desc
                if (transaction.typePayment == 2) {
                    desc = "$desc\nTransfer"
                } else if (transaction.typePayment == 1) {
                    desc = "$desc\nTunai/Cash"
                }
                if (transaction.notePayment != "") {
                    desc = "$desc\n${transaction.notePayment}"
                }
                // The listener gets the displayed amount and date texts, with the second argument
                // empty.
                val bill = BillEntity(
                    tvNominal.text.toString(),
                    "",
                    date = tvDate.text.toString(),
                    note = desc
                )
                listener(bill)
            }
        }

        /**
         * Looked up once in the constructor, before any bindItem call.
         */
        private val tvDate: TextView = view.findViewById(R.id.date)
        private val tvDesc: TextView = view.findViewById(R.id.desc)
        private val tvNominal: TextView = view.findViewById(R.id.tv_nominal)
        private val tvMethodPayment: TextView = view.findViewById(R.id.methodPayment)
        private val tvNotePayment: TextView = view.findViewById(R.id.notePayment)
        private val image: ImageView = view.findViewById(R.id.image)
    }

}
