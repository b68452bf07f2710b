/*
 * Turns the server reply for the wallet list into adapter data and view state for ExtendActivity.
 * On a true status the data is parsed by Gson and mapped into the shared wallet list for the
 * adapter. A false status or any parse error hides the list and shows a message plus a short
 * toast.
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

class WalletResponseHandler(
    private val listWallet: MutableList<WalletEntity>,
    private val adapter: WalletAdapter,
    private val recyclerView: RecyclerView?,
    private val textViewMessage: TextView?,
    private val activity: ExtendActivity
) : Function1<ResponseModel, Unit> {
    override fun invoke(model: ResponseModel) {
        if (model.status) {
            try {
                Log.d("extend", "respon" + model.data)
                // The cast is non-null, so missing data throws here and ends in the catch branch.
                val response = Gson().fromJson(
                    model.data as JsonElement,
                    ListWalletResponse::class.java
                )

                // Cleared only after parsing succeeds, so bad JSON keeps the old wallets; the list
                // is rebuilt in place and holds just the latest reply.
                listWallet.clear()
                response.data.forEach { result ->
                    listWallet.add(
                        WalletEntity(
                            uuid = result.uuid,
                            name = result.name,
                            note = result.note,
                            balance = result.balance
                        )
                    )
                }
                adapter.setData(listWallet)
                recyclerView?.visibility = View.VISIBLE
                // An empty result keeps the list visible with the empty-data message; a non-empty
                // one leaves the message view unchanged here.
                if (listWallet.size == 0) {
                    textViewMessage?.visibility = View.VISIBLE
                    textViewMessage?.text = activity.getString(R.string.message_empty_data)
                }
            } catch (e: Exception) {
                textViewMessage?.visibility = View.VISIBLE
                textViewMessage?.text = activity.getString(R.string.message_error_code_300)
                recyclerView?.visibility = View.GONE
                Toast.makeText(
                    activity.applicationContext,
                    activity.getString(R.string.message_error_code_300), Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            textViewMessage?.visibility = View.VISIBLE
            textViewMessage?.text = model.message
            recyclerView?.visibility = View.GONE
            Toast.makeText(
                activity.applicationContext,
                model.message, Toast.LENGTH_SHORT
            ).show()
        }
    }
}
