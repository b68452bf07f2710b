/*
 * Debounces tenant search input, so that TenantViewModel.searchData runs only after typing pauses
 * for DELAY milliseconds.
 */
package amat.juragankost.online.ui.manage.booking

import android.text.Editable
import android.text.TextWatcher
import java.util.Timer

internal class TenantSearchWatcher(
    private val viewModel: TenantViewModel
) : TextWatcher {
    private var timer: Timer = Timer()
    private val DELAY: Long = 500 // milliseconds
    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        // Cancelling drops the pending search. A cancelled Timer can't schedule again, so a new
        // one is created. Typing "abc" quickly therefore fires one search, for "abc".
        timer.cancel()
        timer = Timer()
        timer.schedule(
            TenantSearchTask(viewModel, s),
            DELAY
        )
    }

    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
    }
}
