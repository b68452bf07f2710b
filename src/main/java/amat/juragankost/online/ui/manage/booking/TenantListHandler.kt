/*
 * Fills the tenant picker from a list response. On success the JSON payload is parsed as
 * ListTenantResponse, each entry is copied into a TenantManageEntity holding its uuid, name and
 * phone number, and the shared list is handed to TenantAdapter. The message view then shows an
 * empty-list note or is hidden. On a parse failure or an unsuccessful response, the list is hidden
 * and an error appears both in the message view and as a toast.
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

internal class TenantListHandler(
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
                // If data.data is not a JsonElement, or the JSON doesn't match ListTenantResponse,
                // an exception is thrown and the catch below runs.
                val respon = Gson().fromJson(data.data as JsonElement, ListTenantResponse::class.java)
                // Clearing first makes each response replace the previous rows rather than append
                // to them.
                listTenant.clear()
                // Only uuid, name and numberPhone are kept from each entry. A null respon.data
                // would throw here and end in the catch.
                for (list in respon.data) {
                    listTenant.add(
                        TenantManageEntity(
                            list.uuid,
                            list.name,
                            list.numberPhone
                        )
                    )
                }
                // The adapter receives the same mutable list that later responses clear and
                // refill.
                adapter.setData(listTenant)
                recyclerView?.visibility = View.VISIBLE
                // An empty result keeps the RecyclerView visible but shows the tenant-specific
                // empty message.
                if (listTenant.size == 0) {
                    textViewMessage?.visibility = View.VISIBLE
                    textViewMessage?.text =
                        activity.getString(R.string.message_empty_data_tenant)
                } else {
                    // The message view is hidden only when rows exist, which clears any earlier
                    // error or empty note.
                    textViewMessage?.visibility = View.GONE
                }
            } catch (e: Exception) {
                // A parse or mapping failure shows a fixed error string inline and in a toast.
                textViewMessage?.visibility = View.VISIBLE
                textViewMessage?.text = activity.getString(R.string.message_error_code_300)
                recyclerView?.visibility = View.GONE
                Toast.makeText(
                    activity.applicationContext,
                    activity.getString(R.string.message_error_code_300),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            // The server's failure message is shown both inline and as a toast.
            textViewMessage?.visibility = View.VISIBLE
            textViewMessage?.text = data.message
            recyclerView?.visibility = View.GONE
            Toast.makeText(activity.applicationContext, data.message, Toast.LENGTH_SHORT)
                .show()
        }
    }
}
