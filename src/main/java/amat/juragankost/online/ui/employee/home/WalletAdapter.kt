/*
 * Lists WalletEntity items with their name and formatted balance, and passes the tapped entity to
 * the listener given at construction. setData replaces the contents and redraws every row, and a
 * null list empties it. onBindViewHolder gives each ViewHolder its entity together with that
 * listener.
 */
package amat.juragankost.online.ui.employee.home

import amat.juragankost.databinding.ItemWalletTotalBinding
import amat.juragankost.online.data.WalletEntity
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class WalletAdapter(private val listener: (WalletEntity) -> Unit) : RecyclerView.Adapter<WalletAdapter.ViewHolder>() {

    private var list = ArrayList<WalletEntity>()


    fun setData(list: List<WalletEntity>?) {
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
        val binding =
            ItemWalletTotalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        // The listener is handed over on every bind so that each recycled row gets a click handler
        // for the entity it now shows.
        holder.bind(data, listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(private val binding: ItemWalletTotalBinding) :
        RecyclerView.ViewHolder(binding.root) {


        fun bind(entity: WalletEntity, listener: (WalletEntity) -> Unit) {
            with(binding) {
                textViewWalletName.text = entity.name
                textViewWalletTotal.text = currencyFormatterStringViewZero(entity.balance)
                // This handler is set again on each bind and replaces the one for the row's
                // previous entity, so a tap always reports the entity currently displayed.
                itemView.setOnClickListener {
                    listener(entity)
                }
            }
        }
    }

}
