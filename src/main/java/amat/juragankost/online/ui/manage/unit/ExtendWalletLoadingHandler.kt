/*
 * Acts as a Boolean callback that toggles loading state: true reveals the progress bar and message
 * and hides the recycler view, false does the opposite.
 */
package amat.juragankost.online.ui.manage.unit

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ExtendWalletLoadingHandler(
    private val progressBar: ProgressBar?,
    private val recyclerView: RecyclerView?,
    private val textViewMessage: TextView?,
) :
    Function1<Boolean, Unit> {
    override fun invoke(b: Boolean) {
        Log.d("extend", "loading")
        progressBar?.visibility = if (b) View.VISIBLE else View.GONE
        // The list's visibility is always the inverse of the other two views.
        recyclerView?.visibility = if (b) View.GONE else View.VISIBLE
        textViewMessage?.visibility = if (b) View.VISIBLE else View.GONE
    }
}
