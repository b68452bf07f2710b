/*
 * Turns a unit lookup response into the rate options shown by PriceAdapter, or into an error
 * message when the request failed or its data could not be read. The caller's listPrice is cleared
 * and refilled in place, then handed to the adapter, so both see the same entries.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.R
import amat.juragankost.online.data.PriceEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.data.response.UnitResponse
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonElement

class PriceResponseHandler(
    private val listPrice: MutableList<PriceEntity>,
    private val activity: ExtendActivity,
    private val adapter: PriceAdapter,
    private val recyclerView: RecyclerView?,
    private val textViewMessage: TextView?
) : Function1<ResponseModel, Unit> {
    /**
     * model.status decides between parsing the payload and showing the server's message, both in
     * the text view and as a toast.
     */
    override fun invoke(model: ResponseModel) {
        if (model.status) {
            try {
                // Both the cast to JsonElement and the parse can throw, and either failure lands
                // in the catch below. In that case listPrice keeps its earlier contents, because
                // the clear has not run yet.
                val response = Gson().fromJson(
                    model.data as JsonElement,
                    UnitResponse::class.java
                )

                listPrice.clear()
                // A rate is added only when its text form is not "0", in day, week, month, year
                // order. For example, day 50000, week 0, month 1200000 and year 0 give two
                // entries, day then month. A value whose text is not an integer makes toInt throw.
                if (response.priceDay.toString() != "0") {
                    listPrice.add(
                        PriceEntity(
                            response.priceDay.toString().toInt(),
                            activity.getString(R.string.perhari)
                        )
                    )
                }
                if (response.priceWeek.toString() != "0") {
                    listPrice.add(
                        PriceEntity(
                            response.priceWeek.toString().toInt(),
                            activity.getString(R.string.perminggu)
                        )
                    )
                }

                if (response.priceMonth.toString() != "0") {
                    listPrice.add(
                        PriceEntity(
                            response.priceMonth.toString().toInt(),
                            activity.getString(R.string.perbulan)
                        )
                    )
                }
                if (response.priceYear.toString() != "0") {
                    listPrice.add(
                        PriceEntity(
                            response.priceYear.toString().toInt(),
                            activity.getString(R.string.pertahun)
                        )
                    )
                }

                adapter.setData(listPrice)
                // The list stays visible even when it is empty, and the empty-data message is
                // shown alongside it.
                recyclerView?.visibility = View.VISIBLE
                if (listPrice.size == 0) {
                    textViewMessage?.visibility = View.VISIBLE
                    textViewMessage?.text =
                        activity.getString(R.string.message_empty_data)
                }
            } catch (e: Exception) {
                // Every parse failure is reported with the same error string, on screen and in a
                // toast.
                Log.e("extend", e.message.toString())
                textViewMessage?.visibility = View.VISIBLE
                textViewMessage?.text =
                    activity.getString(R.string.message_error_code_300)
                recyclerView?.visibility = View.GONE
                Toast.makeText(
                    activity.applicationContext,
                    activity.getString(R.string.message_error_code_300),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            textViewMessage?.visibility = View.VISIBLE
            textViewMessage?.text = model.message
            recyclerView?.visibility = View.GONE
            Toast.makeText(
                activity.applicationContext,
                model.message,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
