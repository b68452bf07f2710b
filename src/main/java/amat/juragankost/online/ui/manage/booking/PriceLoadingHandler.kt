/*
 * Switches the price-list views between a loading state and a done state: while loading, the
 * progress bar and message view show and the list is hidden, and the reverse happens when loading
 * ends. A null view is skipped.
 */
package amat.juragankost.online.ui.manage.booking

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

internal class PriceLoadingHandler(
    private val progressBar: ProgressBar?,
    private val recyclerView: RecyclerView?,
    private val textViewMessage: TextView?
) : Function1<Boolean, Unit> {
    override fun invoke(loading: Boolean) {
        Log.d("checkIn", "loading")
        progressBar?.visibility = if (loading) View.VISIBLE else View.GONE
        recyclerView?.visibility = if (loading) View.GONE else View.VISIBLE
        textViewMessage?.visibility = if (loading) View.VISIBLE else View.GONE
    }
}
