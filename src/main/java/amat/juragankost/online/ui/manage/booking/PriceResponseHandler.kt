/*
 * Turns a unit-price response into the rows PriceAdapter shows. On success the payload is parsed
 * as UnitResponse, and each of the day, week, month and year prices that is not the string "0"
 * becomes a PriceEntity, added in that order with its localized period label. Parse or number
 * failures and unsuccessful responses hide the list and show an error both in the message view and
 * as a toast. A successful non-empty result leaves the message view's visibility as it was.
 */
package amat.juragankost.online.ui.manage.booking

import amat.juragankost.R
import amat.juragankost.online.data.PriceEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.data.response.UnitResponse
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonElement

internal class PriceResponseHandler(
    private val listPrice: MutableList<PriceEntity>,
    private val activity: CheckInActivity,
    private val adapter: PriceAdapter,
    private val recyclerView: RecyclerView?,
    private val textViewMessage: TextView?
) : Function1<ResponseModel, Unit> {
    override fun invoke(data: ResponseModel) {
        if (data.status) {
            try {
                // data.data is cast to JsonElement, so any other runtime type throws
                // ClassCastException, which the catch treats like a parse error.
                val respon =
                    Gson().fromJson(data.data as JsonElement, UnitResponse::class.java)
                // The shared list is cleared before refilling, so repeated responses don't stack
                // rows. The adapter is handed this same list instance.
                listPrice.clear()
                // "0" marks a period that isn't offered. Any other value must parse as an Int or
                // toInt throws into the catch: "1500000" gives 1500000, but "1.500" fails.
                if (respon.priceDay != "0") {
                    listPrice.add(
                        PriceEntity(
                            respon.priceDay.toInt(),
                            activity.getString(R.string.perhari)
                        )
                    )
                }
                if (respon.priceWeek != "0") {
                    listPrice.add(
                        PriceEntity(
                            respon.priceWeek.toInt(),
                            activity.getString(R.string.perminggu)
                        )
                    )
                }
                if (respon.priceMonth != "0") {
                    listPrice.add(
                        PriceEntity(
                            respon.priceMonth.toInt(),
                            activity.getString(R.string.perbulan)
                        )
                    )
                }
                if (respon.priceYear != "0") {
                    listPrice.add(
                        PriceEntity(
                            respon.priceYear.toInt(),
                            activity.getString(R.string.pertahun)
                        )
                    )
                }
                adapter.setData(listPrice)
                recyclerView?.visibility = View.VISIBLE
                // If all four prices are "0", the list stays visible but empty, and the message
                // view shows the empty-data text.
                if (listPrice.size == 0) {
                    textViewMessage?.visibility = View.VISIBLE
                    textViewMessage?.text = activity.getString(R.string.message_empty_data)
                }
            } catch (e: Exception) {
                // A failed parse shows the same error string inline and as a toast, and hides the
                // list.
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
            // The server reported a failure, so its own message is shown inline and as a toast.
            textViewMessage?.visibility = View.VISIBLE
            textViewMessage?.text = data.message
            recyclerView?.visibility = View.GONE
            Toast.makeText(activity.applicationContext, data.message, Toast.LENGTH_SHORT)
                .show()
        }
    }
}
