/*
 * Lists Transaction records under one header row, with two view types sharing one holder class.
 * getItemViewType gives position 0 the header type and later positions the list type. getItemCount
 * adds one for the header, and onBindViewHolder reads items shifted back by one. Each holder keeps
 * its type in view_type so binding touches only views its init looked up.
 */
package amat.juragankost.adapter

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.dataClass.Transaction
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class TransactionAdapterOld(var list: List<Transaction>, var con: Context) :
    RecyclerView.Adapter<TransactionAdapterOld.Companion.RecyclerViewHolder>() {

    init {
        val listHead: List<Int> = ArrayList()
    }

    companion object {
        const val TYPE_HEAD = 0
        const val TYPE_LIST = 1

        /**
         * Only the four views for the given viewType get assigned; reading the other group's
         * lateinit fields throws UninitializedPropertyAccessException.
         */
        class RecyclerViewHolder(rv: View, viewType: Int) : RecyclerView.ViewHolder(rv) {
            var view_type: Int = 0

            lateinit var tvDateH: TextView
            lateinit var tvDescH: TextView
            lateinit var tvNominalH: TextView
            lateinit var tvSaldoH: TextView

            lateinit var tvDate: TextView
            lateinit var tvDesc: TextView
            lateinit var tvNominal: TextView
            lateinit var tvSaldo: TextView

            init {
                when (viewType) {
                    TYPE_HEAD -> {
                        tvDateH = rv.findViewById(R.id.tv_tgl)
                        tvDescH = rv.findViewById(R.id.tv_uraian)
                        tvNominalH = rv.findViewById(R.id.tv_nominal)
                        tvSaldoH = rv.findViewById(R.id.tv_saldo)
                        view_type = TYPE_HEAD
                    }
                    TYPE_LIST -> {
                        tvDate = rv.findViewById(R.id.date)
                        tvDesc = rv.findViewById(R.id.desc)
                        tvNominal = rv.findViewById(R.id.tv_nominal)
                        tvSaldo = rv.findViewById(R.id.tv_balance)
                        view_type = TYPE_LIST
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        var view: View? = null
        // Header rows use the head layout, list rows the regular transaction row layout.
        when (viewType) {
            TYPE_HEAD -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.transaction_head_adapter, parent, false)
                return RecyclerViewHolder(view, viewType)
            }
            TYPE_LIST -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.transaction_adapter, parent, false)
                return RecyclerViewHolder(view, viewType)
            }
            else -> return RecyclerViewHolder(view!!, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        // Position 0 is the header row, so list items are shifted by one
        if (holder.view_type == TYPE_LIST) {
            // With three items, positions 1 to 3 bind list[0] to list[2]; header holders keep
            // their inflated text.
            holder.tvDate.setText(list[position - 1].dateTransaction)
            holder.tvDesc.setText(list[position - 1].desc)
            // Amounts go through currencyFormatterString, and the date is shown as stored,
            // unformatted.
            holder.tvNominal.setText("" + MyUtil.currencyFormatterString(list[position - 1].nominal.toString()))
            holder.tvSaldo.setText("" + MyUtil.currencyFormatterString(list[position - 1].endBalance.toString()))
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_HEAD
        } else {
            TYPE_LIST
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the header, so an empty list still shows the header alone.
        return list.size + 1
    }

}
