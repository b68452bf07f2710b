/*
 * Debounces tenant search: each change cancels the pending timer and schedules a search 500 ms
 * later, so keys typed 200 ms apart lead to a single search.
 */
package amat.juragankost.online.ui.manage.unit

import android.text.Editable
import android.text.TextWatcher
import java.util.Timer

class TenantSearchWatcher (
    private val viewModel: TenantViewModel
) : TextWatcher {
    private val DELAY: Long = 500
    private var timer: Timer = Timer()

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        timer.cancel()
        // A cancelled Timer cannot schedule new tasks, so a fresh one is created each time.
        timer = Timer()
        timer.schedule(
            TenantSearchTask(viewModel,s),
            DELAY
        )
    }
    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
}
