/*
 * Refreshes the tenant list that TenantAdapter shows from a list response on the check-in screen.
 * listTenant belongs to the caller and is cleared and refilled in place before it is passed to the
 * adapter, so both hold the same objects. An empty result only sets message_empty_data_tenant in
 * the text view, while parse errors and a false status also show a toast.
 */
package amat.juragankost.online.ui.manage.unit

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

class TenantResponseHandler (
    private val listTenant: MutableList<TenantManageEntity>,
    private val adapter: TenantAdapter,
    private val recyclerView: RecyclerView?,
    private val textViewMessage: TextView?,
    private val activity: CheckInActivity
) : (ResponseModel) -> Unit {
    override fun invoke(model: ResponseModel) {
        if (model.status){
            try {
                Log.d("checkIn", "respon" + model.data)
                // If fromJson throws, the list keeps its earlier entries. A failure inside the
                // loop comes after the clear and leaves the list partly filled.
                val respon = Gson().fromJson(model.data, ListTenantResponse::class.java)
                listTenant.clear()
                respon.data.forEach {
                                listTenant.add(
                                    TenantManageEntity(
                                        uuid = it.uuid,
                                        name = it.name,
                                        numberPhone = it.numberPhone
                                    )
                                )
                }
                adapter.setData(listTenant)
                recyclerView?.visibility = View.VISIBLE
                if (listTenant.size == 0){
                    textViewMessage?.visibility = View.VISIBLE
                    textViewMessage?.text = activity.getString(R.string.message_empty_data_tenant)
                }
            }catch (ex: Exception){
                textViewMessage?.visibility = View.VISIBLE
                textViewMessage?.text = activity.getString(R.string.message_error_code_300)
                recyclerView?.visibility = View.GONE
                Toast.makeText(activity.applicationContext, activity.getString(R.string.message_error_code_300), Toast.LENGTH_SHORT).show()
            }
        }else{
            // A false status shows the server's own message, both in the view and as a toast.
            textViewMessage?.visibility = View.VISIBLE
            textViewMessage?.text = model.message
            recyclerView?.visibility = View.GONE
            Toast.makeText(activity.applicationContext, model.message, Toast.LENGTH_SHORT).show()
        }
    }
}
