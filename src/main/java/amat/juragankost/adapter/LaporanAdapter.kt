/*
 * Lists Transaction records as report rows in a RecyclerView, inflated from laporan_adapter. The
 * holder reformats each transaction's date and runs the nominal and end balance through
 * MyUtil.currencyFormatterString. It picks a color and arrow icon from tipe, a payment-method
 * label from typePayment, and shows or hides the note. Rows have no click handling.
 */
package amat.juragankost.adapter

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.dataClass.Transaction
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

class LaporanAdapter (private val context: Context, private val transaction: List<Transaction>)
    : RecyclerView.Adapter<LaporanAdapter.NextViewHolder>() {
    class NextViewHolder(view : View) : RecyclerView.ViewHolder(view)
    {
        private val tvDate: TextView = view.findViewById<TextView>(R.id.date)
        private val tvDesc: TextView = view.findViewById<TextView>(R.id.desc)
        private val tvNominal: TextView = view.findViewById<TextView>(R.id.tv_nominal)
        private val tvSaldo: TextView = view.findViewById<TextView>(R.id.tv_balance)
        private val image: ImageView = view.findViewById<ImageView>(R.id.image)
        private val tvMethodPayment: TextView = view.findViewById<TextView>(R.id.methodPayment)
        private val tvNotePayment: TextView = view.findViewById<TextView>(R.id.notePayment)

        /**
         * dateTransaction must match yyyy-MM-dd, or fmt.parse throws ParseException. fmtOut uses
         * the default locale, so the month abbreviation follows the device language. Each holder
         * owns its own pair of formatters.
         */
        private val fmt = SimpleDateFormat("yyyy-MM-dd")
        private val fmtOut = SimpleDateFormat("dd MMM yyyy")
        @SuppressLint("ClickableViewAccessibility")
        fun bindItem(transaction: Transaction)
        {
            val date = fmt.parse(transaction.dateTransaction)
            val dateOut = fmtOut.format(date)

            tvDate.text = dateOut
            tvDesc.text = transaction.desc
            // The numbers are converted with toString first because currencyFormatterString takes
            // a String.
            tvNominal.text = MyUtil.currencyFormatterString(transaction.nominal.toString())
            tvSaldo.text = MyUtil.currencyFormatterString(transaction.endBalance.toString())

            // tipe "M" shows the nominal in colorIn with an up arrow, and "K" shows it in colorOut
            // with a down arrow.
            if (transaction.tipe == "M") {
                tvNominal.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorIn));
                image.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_outline_arrow_drop_up_24));
            } else if (transaction.tipe == "K") {
                tvNominal.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorOut));
                image.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_baseline_arrow_drop_down_out));
            }

            // typePayment 1 gives "Tunai/Cash" and 2 gives "Transfer"; any other value hides the
            // label. Each branch sets visibility, so a recycled row shows or hides the label
            // according to the current transaction.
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

            // The note is hidden when it is empty or exactly "1", and is shown with its text
            // otherwise.
            if (transaction.notePayment == "" || transaction.notePayment == "1")
            {
                tvNotePayment.visibility = View.GONE
            } else {
                tvNotePayment.visibility = View.VISIBLE
                tvNotePayment.text = transaction.notePayment
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NextViewHolder {
        return NextViewHolder(LayoutInflater.from(context).inflate(R.layout.laporan_adapter, parent, false))
    }

    override fun getItemCount(): Int {
        return transaction.size
    }

    override fun onBindViewHolder(holder: NextViewHolder, position: Int) {
        holder.bindItem(transaction[position])
    }
}
