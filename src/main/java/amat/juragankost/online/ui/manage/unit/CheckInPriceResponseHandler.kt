/*
 * Turns a check-in price reply into the rows of a price list. A successful reply is parsed with
 * Gson, each nonzero price becomes one labelled PriceEntity in the shared list, and the adapter is
 * handed that list. A failed reply hides the list and shows the server's message both in the text
 * view and as a toast. A reply that cannot be read does the same with the error-code-300 text.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.R
import amat.juragankost.online.data.PriceEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.data.response.UnitResponse
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson

class CheckInPriceResponseHandler(
    private val listPrice: MutableList<PriceEntity>,
    private val activity: CheckInActivity,
    private val adapter: PriceAdapter,
    private val recyclerView: RecyclerView?,
    private val textViewMessage: TextView?
) : (ResponseModel) -> Unit {
    override fun invoke(model: ResponseModel) {
        if (model.status){
            try {
                val respon = Gson().fromJson(model.data, UnitResponse::class.java)
                // The list is cleared before filling, so a repeated reply replaces the previous
                // rows instead of adding to them.
                listPrice.clear()

                // A price of "0" means that period is not offered. For example, day "0" and month
                // "500000" give one row, 500000 with the per-month label. A price that is not a
                // number makes toInt throw, which lands in the catch below.
                if (respon.priceDay != "0") listPrice.add(PriceEntity(respon.priceDay.toInt(), activity.getString(R.string.perhari)))
                if (respon.priceWeek != "0") listPrice.add(PriceEntity(respon.priceWeek.toInt(), activity.getString(R.string.perminggu)))
                if (respon.priceMonth != "0") listPrice.add(PriceEntity(respon.priceMonth.toInt(), activity.getString(R.string.perbulan)))
                if (respon.priceYear != "0") listPrice.add(PriceEntity(respon.priceYear.toInt(),activity.getString(R.string.pertahun)))

                adapter.setData(listPrice)
                recyclerView?.visibility = View.VISIBLE
                // With zero rows the list stays visible and the empty-data message is shown as
                // well.
                if (listPrice.size == 0){
                    textViewMessage?.visibility = View.VISIBLE
                    textViewMessage?.text = activity.getString(R.string.message_empty_data)
                }

            }catch (ex: Exception){
                textViewMessage?.visibility = View.VISIBLE
                textViewMessage?.text = activity.getString(R.string.message_error_code_300)
                recyclerView?.visibility = View.GONE
                Toast.makeText(activity.applicationContext, activity.getString(R.string.message_error_code_300), Toast.LENGTH_SHORT).show()
            }
        }else{
            textViewMessage?.visibility = View.VISIBLE
            textViewMessage?.text = model.message
            recyclerView?.visibility = View.GONE
            Toast.makeText(activity.applicationContext,model.message,Toast.LENGTH_SHORT).show()
        }
    }
}
