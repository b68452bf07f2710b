/*
 * Shows Transaction records as RecyclerView rows and turns a tapped row into a BillEntity for the
 * caller's listener. The adapter hands each item and the listener to NextViewHolder.bindItem. That
 * method formats the date and amounts, picks color and arrow from tipe, toggles the payment method
 * and note lines, and sets the click handler. Views are looked up once per holder and reused, so
 * each bind rewrites what it controls.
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

class TransactionAdapter(private val context: Context, private val transaction: List<Transaction>, private val listener: (BillEntity) -> Unit) :
    RecyclerView.Adapter<TransactionAdapter.NextViewHolder>() {

    /**
     * Inflates with the adapter's own context; attachToRoot is false because RecyclerView attaches
     * the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionAdapter.NextViewHolder {
        return NextViewHolder(LayoutInflater.from(context).inflate(R.layout.transaction_adapter, parent, false))
    }

    override fun getItemCount(): Int = transaction.size
    override fun onBindViewHolder(holder: NextViewHolder, position: Int) {
        holder.bindItem(transaction[position], listener,)
    }

    class NextViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @SuppressLint("ResourceAsColor")
        fun bindItem(transaction: Transaction, listener:(BillEntity) -> Unit) {
            // Reads dateTransaction as year-month-day and shows it as two-digit day, short month
            // name in the default locale and year; a string in another shape makes parse throw
            // ParseException.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd")
            val date = inputFormat.parse(transaction.dateTransaction)
            val outputFormat = SimpleDateFormat("dd MMM yyyy")
            tvDate.text = outputFormat.format(date)

            tvDesc.text = transaction.desc
            tvNominal.text = MyUtil.currencyFormatterStringTotal(transaction.nominal.toString())
            tvSaldo.text = MyUtil.currencyFormatterStringTotal(transaction.endBalance.toString())
            // Only "M" and "K" set the amount color and arrow; any other value leaves both as a
            // recycled holder last had them.
            if (transaction.tipe == "M"){
                tvNominal.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorIn))
                image.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_outline_arrow_drop_up_24))
            } else if (transaction.tipe == "K"){
                tvNominal.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorOut))
                image.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_baseline_arrow_drop_down_out))
            }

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
            // An empty note and the value "1" both hide the note line; both branches set
            // visibility so a reused row drops the previous state.
            if (transaction.notePayment != "" && transaction.notePayment != "1"){
                tvNotePayment.visibility = View.VISIBLE
                tvNotePayment.text = transaction.notePayment
            } else {
                tvNotePayment.visibility = View.GONE
            }

            itemView.setOnClickListener {
                // The note is assembled on tap: description, then the method on a new line for
                // types 2 and 1, then any non-empty note, including "1".
                var desc = transaction.desc
                if (transaction.typePayment == 2) {
                    desc = "$desc\nTransfer"
                } else if (transaction.typePayment == 1) {
                    desc = "$desc\nTunai/Cash"
                }
                if (transaction.notePayment != "") {
                    desc = "$desc\n${transaction.notePayment}"
                }
                // Amount and date are passed as the row's formatted texts, not raw values.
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
         * These initializers run during construction, so they are set before any bindItem call
         * even though declared after it.
         */
        private val tvDate: TextView = view.findViewById(R.id.date)
        private val tvDesc: TextView = view.findViewById(R.id.desc)
        private val tvNominal: TextView = view.findViewById(R.id.tv_nominal)
        private val tvSaldo: TextView = view.findViewById(R.id.tv_balance)
        private val tvMethodPayment: TextView = view.findViewById(R.id.methodPayment)
        private val tvNotePayment: TextView = view.findViewById(R.id.notePayment)
        private val image: ImageView = view.findViewById(R.id.image)
    }

}
