/*
 * Switches a price list between its loading and loaded states. While loading, the progress bar and
 * message are shown and the list is hidden; once loaded it is the reverse. Any null view is
 * skipped.
 */
package amat.juragankost.online.ui.manage.unit

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class PriceLoadingHandler(
    private val progressBar: ProgressBar?,
    private val recyclerView: RecyclerView?,
    private val textViewMessage: TextView?
) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        Log.d("checkIn", "loading")
        progressBar?.visibility = if (loading) View.VISIBLE else View.GONE
        recyclerView?.visibility = if (loading) View.GONE else View.VISIBLE
        textViewMessage?.visibility = if (loading) View.VISIBLE else View.GONE
    }
}
