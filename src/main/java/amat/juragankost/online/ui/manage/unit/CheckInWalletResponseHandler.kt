/*
 * Fills a check-in screen's wallet list from a server reply. The reply's data is read by Gson as a
 * ListWalletResponse, each wallet in it is copied into the shared list as a WalletEntity, and the
 * adapter gets that list. A failed reply hides the list and shows the server's message in the text
 * view and as a toast. A reply that fails to parse does the same with the error-code-300 text.
 */
package amat.juragankost.online.ui.manage.unit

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

internal class CheckInWalletResponseHandler(
    private val listWallet: MutableList<WalletEntity>,
    private val adapter: WalletAdapter,
    private val recyclerView: RecyclerView?,
    private val textViewMessage: TextView?,
    private val activity: CheckInActivity,
) : (ResponseModel) -> Unit {
    override fun invoke(responseModel: ResponseModel) {
        if (responseModel.status) {
            try {
                Log.d("checkIn", "respon${responseModel.data}")
                // The cast to JsonElement? throws when data holds another type; that, like any
                // Gson failure, is caught below.
                val dataResponse =
                    Gson().fromJson(responseModel.data as JsonElement?, ListWalletResponse::class.java)
                // The list is cleared first, so a repeated reply replaces the previous wallets
                // instead of adding to them.
                listWallet.clear()
                dataResponse.data.forEach { mapData ->
                    listWallet.add(
                        WalletEntity(
                            uuid = mapData.uuid,
                            note = mapData.note,
                            name = mapData.name,
                            balance = mapData.balance,
                        )
                    )
                }

                adapter.setData(listWallet)
                recyclerView?.visibility = View.VISIBLE
                // An empty wallet array keeps the list visible and also shows the empty-data
                // message.
                if (listWallet.size == 0) {
                    textViewMessage?.visibility = View.VISIBLE
                    textViewMessage?.text =
                        activity.getString(R.string.message_empty_data)
                }
            } catch (error: Exception) {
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
            textViewMessage?.text =
                responseModel.message
            recyclerView?.visibility = View.GONE
            Toast.makeText(
                activity.applicationContext,
                responseModel.message,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
