/*
 * Shows debt records in a RecyclerView, one row per record with a name and a formatted total. The
 * tapped record goes to the listener given at construction. setData replaces the whole backing
 * list and redraws every row, so callers pass the full current set each time.
 */
package amat.juragankost.online.ui.manage.piutang

import amat.juragankost.databinding.ItemPiutangBinding
import amat.juragankost.online.data.DebtEntity
import amat.juragankost.online.utils.currencyFormatterStringViewZero

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class PiutangAdapter(private val listener: (DebtEntity) -> Unit) : RecyclerView.Adapter<PiutangAdapter.ViewHolder>() {


    private var list: ArrayList<DebtEntity> = ArrayList()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<DebtEntity>?) {
        if (data == null) {
            list.clear()
            notifyDataSetChanged()
            return
        }
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemPiutangBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], listener)
    }

    override fun getItemCount(): Int = list.size

    inner class ViewHolder(private val binding: ItemPiutangBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(data: DebtEntity, listener: (DebtEntity) -> Unit) {

            binding.textViewNameTenant.text = data.name
            binding.textViewTotalDebit.text = data.totalDebt.currencyFormatterStringViewZero()

            // The click listener is reset on every bind, so a recycled holder reports the record
            // it currently shows.
            itemView.setOnClickListener { listener(data) }
        }
    }


}
