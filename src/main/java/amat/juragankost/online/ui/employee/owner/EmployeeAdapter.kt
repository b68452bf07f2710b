/*
 * Renders employees as rows showing name, active status and an optional wallet name, and opens
 * DetailActivity for the tapped employee. setData copies the given list into the adapter's own
 * listData and redraws every row. onBindViewHolder fills each row from that list through
 * ItemViewHolder.bind.
 */
package amat.juragankost.online.ui.employee.owner

import amat.juragankost.databinding.ItemEmployeeBinding
import amat.juragankost.online.data.OwnerEntity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class EmployeeAdapter : RecyclerView.Adapter<EmployeeAdapter.ItemViewHolder>() {

    private val listData = ArrayList<OwnerEntity>()

    /**
     * A null list keeps the current rows and only triggers a redraw. Otherwise the rows are
     * replaced wholesale, and the list is copied rather than kept by reference, so later changes
     * to the caller's list do not show until setData is called again.
     */
    fun setData(listData: List<OwnerEntity>?) {
        if (listData == null) {
            notifyDataSetChanged()
            return
        }
        this.listData.clear()
        this.listData.addAll(listData)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding =
            ItemEmployeeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(listData[position])
    }

    override fun getItemCount(): Int = this.listData.size

    inner class ItemViewHolder(private val binding: ItemEmployeeBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(employeeEntity: OwnerEntity) {
            with(binding) {

                textViewName.text = employeeEntity.name

                // isActive arrives as a string: "1" shows Aktif and "0" shows Nonaktif.
                if (employeeEntity.isActive == "1")
                    textViewStatus.text = "Aktif"
                else if (employeeEntity.isActive == "0")
                    textViewStatus.text = "Nonaktif"

                // The wallet block is hidden for an empty wallet name and shown otherwise. Both
                // branches set visibility explicitly because recycled rows keep the previous row's
                // state.
                if (employeeEntity.walletName.isEmpty())
                    layoutWallet.visibility = View.GONE
                else {
                    textViewWalletName.text = employeeEntity.walletName
                    layoutWallet.visibility = View.VISIBLE
                }

                itemView.setOnClickListener {
                    val itemIntent = Intent(itemView.context, DetailActivity::class.java)
                    // Only the employee's uuid is passed, under the key extra_id.
                    itemIntent.putExtra("extra_id", employeeEntity.uuid)

                    itemView.context.startActivity(itemIntent)
                }
            }
        }
    }
}
