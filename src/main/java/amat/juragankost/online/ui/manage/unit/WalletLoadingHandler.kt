/*
 * Switches a wallet list between loading and loaded states when invoked as a Boolean callback.
 */
package amat.juragankost.online.ui.manage.unit

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

internal class WalletLoadingHandler(
    private val progressBar: ProgressBar?,
    private val recyclerView: RecyclerView?,
    private val textViewMessage: TextView?,
) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        Log.d("checkIn", "loading")
        // True shows the progress bar and message and hides the list; false reverses all three;
        // null views are skipped.
        progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
        recyclerView?.visibility = if (isLoading) View.GONE else View.VISIBLE
        textViewMessage?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
