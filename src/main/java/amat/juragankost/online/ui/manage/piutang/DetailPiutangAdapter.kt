/*
 * Renders one tenant's debt records as RecyclerView rows. setData replaces the whole backing list
 * and redraws every row. Each bound row sends a tap on its payment label to the constructor's
 * listener, and a tap on its list icon opens CashFlowPiutangActivity with that row's entity.
 */
package amat.juragankost.online.ui.manage.piutang

import amat.juragankost.databinding.ItemDetailPiutangBinding
import amat.juragankost.online.data.DebtEntity
import amat.juragankost.online.utils.currencyFormatterStringViewZero

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class DetailPiutangAdapter (private val listener : (DebtEntity) -> Unit) : RecyclerView.Adapter<DetailPiutangAdapter.ViewHolder>() {
    /**
     * Holds its own copy of the elements, so changes to the caller's list appear only after the
     * next setData call.
     */
    private var list: ArrayList<DebtEntity> = ArrayList()

    /**
     * A null argument clears the rows instead of being ignored, so an absent result removes stale
     * entries.
     */
    fun setData(list: List<DebtEntity>?) {
        if (list == null) {
            this@DetailPiutangAdapter.list.clear()
            notifyDataSetChanged()
            return
        } else {
            this@DetailPiutangAdapter.list.clear()
            this@DetailPiutangAdapter.list.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ItemDetailPiutangBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position],listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(private val binding : ItemDetailPiutangBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(entity: DebtEntity,listener: (DebtEntity) -> Unit) {
            binding.textViewNote.text = entity.note
            // This is a plain string match: only exactly "0" shows the fixed label, while a value
            // such as "150000" goes to the formatter.
            if (entity.remainingDebt == "0"){
                binding.textViewRemainingDebit.text= "Lunas"
            }else{
                binding.textViewRemainingDebit.text= currencyFormatterStringViewZero(entity.remainingDebt)
            }
            // Statuses other than "0" and "1" set nothing, so the label keeps whatever the layout
            // or the previously bound row left there.
            if (entity.status == "0"){
                binding.textViewPayment.text = "Bayar"
            }
            else if (entity.status == "1"){
                binding.textViewPayment.text = "Hapus"
            }

            binding.textViewPayment.setOnClickListener {
                listener(entity)
            }

            binding.imageViewList.setOnClickListener {
                val intent=Intent(itemView.context,CashFlowPiutangActivity::class.java)
                // The entity sits in a Bundle under "extra", and that Bundle is stored in the
                // Intent under the same key, so the receiver must unpack the bundle first.
                val mBundle = Bundle()
                mBundle.putParcelable("extra",entity)
                intent.putExtra("extra",mBundle)
                itemView.context.startActivity(intent)
            }
        }
    }
}
