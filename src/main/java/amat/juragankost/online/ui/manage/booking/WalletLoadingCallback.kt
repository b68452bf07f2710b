/*
 * Switches the wallet list between loading and loaded when invoked: true shows the progress bar
 * and message and hides the list, while false does the reverse, and any null view is skipped.
 */
package amat.juragankost.online.ui.manage.booking

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class WalletLoadingCallback(private val progressBar: ProgressBar?, private val recyclerView: RecyclerView?, private val textViewMessage: TextView?) : (Boolean) -> Unit {

    override fun invoke(b: Boolean) {
        Log.d("checkIn", "loading")
        progressBar?.visibility = if (b) View.VISIBLE else View.GONE
        recyclerView?.visibility = if (b) View.GONE else View.VISIBLE
        textViewMessage?.visibility = if (b) View.VISIBLE else View.GONE
    }
}
