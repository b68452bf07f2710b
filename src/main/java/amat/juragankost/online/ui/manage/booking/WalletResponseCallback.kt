/*
 * Handles a wallet list response. On success, Gson parses the data field into ListWalletResponse,
 * each item becomes a WalletEntity in the shared listWallet with its balance copied as is, and
 * that list goes to the adapter. On a failed status, the server's message is shown instead. Any
 * exception while parsing or converting, such as data that is not a JsonElement, goes to the catch
 * branch and shows the error-code-300 message.
 */
package amat.juragankost.online.ui.manage.booking

import amat.juragankost.R
import amat.juragankost.online.data.WalletEntity
import amat.juragankost.online.data.response.ListWalletResponse
import amat.juragankost.online.data.response.ResponseModel

import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonElement

class WalletResponseCallback(private val listWallet: MutableList<WalletEntity>, private val adapter: WalletAdapter, private val recyclerView: RecyclerView?, private val textViewMessage: TextView?, private val activity: CheckInActivity) :
    (ResponseModel) -> Unit {

    override fun invoke(model: ResponseModel) {
        if (model.status) {
            try {
                Log.d("checkIn", "respon${model.data}")
                val parseData = Gson().fromJson(model.data as JsonElement, ListWalletResponse::class.java)
                // Cleared only after fromJson succeeds, so a parse failure keeps the earlier
                // wallets in listWallet.
                listWallet.clear()
                parseData.data.forEach {
                    listWallet.add(
                        WalletEntity(
                            uuid = it.uuid,
                            name = it.name,
                            note = it.note,
                            balance = it.balance
                        )
                    )
                }
                adapter.setData(listWallet)
                recyclerView?.visibility = View.VISIBLE
                // An empty result keeps the list visible but adds the empty-data message; when
                // there are items, the message's visibility is left unchanged.
                if (listWallet.size == 0) {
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
