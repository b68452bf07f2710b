/*
 * Handles tenant list responses like TenantListHandler but places its toasts differently. On
 * success the rows are rebuilt and the message view is hidden, and a toast appears only when the
 * list comes back empty. Parse failures and unsuccessful responses hide the list and show the
 * error inline only, with no toast.
 */
package amat.juragankost.online.ui.manage.booking

import amat.juragankost.R
import amat.juragankost.online.data.TenantManageEntity
import amat.juragankost.online.data.response.ListTenantResponse
import amat.juragankost.online.data.response.ResponseModel
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonElement

internal class TenantListToastHandler(
    private val listTenant: MutableList<TenantManageEntity>,
    private val adapter: TenantAdapter,
    private val recyclerView: RecyclerView?,
    private val textViewMessage: TextView?,
    private val activity: CheckInActivity
) : Function1<ResponseModel, Unit> {
    override fun invoke(data: ResponseModel) {
        if (data.status) {
            try {
                Log.d("checkIn", "respon" + data.data)
                // A wrong payload type or shape throws, and the catch handles it.
                val respon = Gson().fromJson(data.data as JsonElement, ListTenantResponse::class.java)
                // The list is rebuilt from scratch on each response, so stale rows never remain.
                listTenant.clear()
                for (list in respon.data) {
                    listTenant.add(
                        TenantManageEntity(
                            list.uuid,
                            list.name,
                            list.numberPhone
                        )
                    )
                }
                adapter.setData(listTenant)
                recyclerView?.visibility = View.VISIBLE
                // Hidden first, so an earlier error is cleared; the empty check below may show it
                // again.
                textViewMessage?.visibility = View.GONE
                // An empty result shows message_empty_data_2 both inline and as a toast.
                if (listTenant.size == 0) {
                    textViewMessage?.visibility = View.VISIBLE
                    textViewMessage?.text =
                        activity.getString(R.string.message_empty_data_2)
                    Toast.makeText(
                        activity.applicationContext,
                        activity.getString(R.string.message_empty_data_2),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                // Unlike the success-but-empty case, parse failures give no toast.
                textViewMessage?.visibility = View.VISIBLE
                textViewMessage?.text = activity.getString(R.string.message_error_code_300)
                recyclerView?.visibility = View.GONE
            }
        } else {
            // A server failure puts data.message inline only.
            textViewMessage?.visibility = View.VISIBLE
            textViewMessage?.text = data.message
            recyclerView?.visibility = View.GONE
        }
    }
}
