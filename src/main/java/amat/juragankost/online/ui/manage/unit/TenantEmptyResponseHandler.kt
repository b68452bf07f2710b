/*
 * Fills the shared tenant list from a list response and passes it to TenantAdapter, or shows why
 * it could not. A successful status is parsed with Gson, and each tenant keeps only its uuid, name
 * and phone number. An empty result also raises a toast with message_empty_data_2, while parse
 * errors and a false status only update the message view.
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

class TenantEmptyResponseHandler(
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
                // If fromJson throws, listTenant keeps its earlier entries and the catch hides the
                // list. A failure inside the loop happens after the clear, so the list is left
                // partly filled.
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
                // The list is shown even when empty, with the empty message and toast on top of
                // it.
                recyclerView?.visibility = View.VISIBLE
                if (listTenant.size == 0){
                    textViewMessage?.visibility = View.VISIBLE
                    textViewMessage?.text = activity.getString(R.string.message_empty_data_2)
                    Toast.makeText(activity.applicationContext, activity.getString(R.string.message_empty_data_2), Toast.LENGTH_SHORT).show()
                }
            }catch (ex: Exception){
                textViewMessage?.visibility = View.VISIBLE
                textViewMessage?.text = activity.getString(R.string.message_error_code_300)
                recyclerView?.visibility = View.GONE
            }
        }else{
            textViewMessage?.visibility = View.VISIBLE
            textViewMessage?.text = model.message
            recyclerView?.visibility = View.GONE
        }
    }
}
