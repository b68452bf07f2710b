/*
 * Switches the tenant list between loading and loaded when invoked: true starts the refresh
 * spinner, shows the message and hides the list, while false does the reverse, and any null view
 * is skipped.
 */
package amat.juragankost.online.ui.manage.booking

import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class TenantLoadingCallback(private val swipeRefreshLayout: SwipeRefreshLayout?, private val recyclerView: RecyclerView?, private val textViewMessage: TextView?) : (Boolean) -> Unit {

    override fun invoke(b: Boolean) {
        Log.d("checkIn", "loading")
        swipeRefreshLayout?.isRefreshing = b
        recyclerView?.visibility = if (b) View.GONE else View.VISIBLE
        textViewMessage?.visibility = if (b) View.VISIBLE else View.GONE
    }
}
