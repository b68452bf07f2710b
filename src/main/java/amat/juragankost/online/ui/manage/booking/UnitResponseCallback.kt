/*
 * Handles a unit list response. On success, Gson parses the data field into ListUnitResponse, each
 * item becomes a UnitEntity in the shared listUnit, and that list goes to the adapter. On a failed
 * status, the server's message is shown instead. Any exception while parsing or converting, such
 * as data that is not a JsonElement or a price whose toInt call fails, lands in the catch branch
 * and shows the error-code-300 message.
 */
package amat.juragankost.online.ui.manage.booking

import amat.juragankost.R
import amat.juragankost.online.data.UnitEntity
import amat.juragankost.online.data.response.ListUnitResponse
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.manage.unit.UnitAdapter

import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonElement

class UnitResponseCallback(private val listUnit: MutableList<UnitEntity>, private val adapter: UnitAdapter, private val recyclerView: RecyclerView?, private val textViewMessage: TextView?, private val activity: CheckInActivity) :
    (ResponseModel) -> Unit {

    override fun invoke(model: ResponseModel) {
        if (model.status) {
            try {
                Log.d("checkIn", "respon${model.data}")
                val parseData = Gson().fromJson(model.data as JsonElement, ListUnitResponse::class.java)
                // Cleared only after fromJson succeeds, so a parse failure leaves earlier units
                // untouched, while a failure inside the loop leaves a partly filled list that the
                // adapter never receives.
                listUnit.clear()
                parseData.data.forEach {
                    listUnit.add(
                        UnitEntity(
                            uuid = it.uuid,
                            name = it.name,
                            unitTypeName = it.unitTypeName,
                            priceMonth = it.priceMonth.toInt(),
                            priceGuarantee = it.priceGuarantee.toInt()
                        )
                    )
                }
                adapter.setData(listUnit)
                recyclerView?.visibility = View.VISIBLE
                // An empty result keeps the list visible but also shows the empty-data message;
                // when there are items, the message's visibility is left as it was.
                if (listUnit.size == 0) {
                    textViewMessage?.visibility = View.VISIBLE
                    textViewMessage?.text = activity.getString(R.string.message_empty_data)
                }
            } catch (e: Exception) {
                // Error path: the message replaces the list, and a short toast repeats it.
                textViewMessage?.visibility = View.VISIBLE
                textViewMessage?.text = activity.getString(R.string.message_error_code_300)
                recyclerView?.visibility = View.GONE
                Toast.makeText(activity.applicationContext, activity.getString(R.string.message_error_code_300), Toast.LENGTH_SHORT).show()
            }
        } else {
            // Status false: the response's own message takes the list's place and is also shown as
            // a toast.
            textViewMessage?.visibility = View.VISIBLE
            textViewMessage?.text = model.message
            recyclerView?.visibility = View.GONE
            Toast.makeText(activity.applicationContext, model.message, Toast.LENGTH_SHORT).show()
        }
    }
}
