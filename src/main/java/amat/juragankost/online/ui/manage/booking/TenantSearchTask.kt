/*
 * A Timer job that passes the trimmed search text to TenantViewModel.searchData on the Timer's
 * background thread.
 */
package amat.juragankost.online.ui.manage.booking

import java.util.TimerTask

internal class TenantSearchTask(
    private val viewModel: TenantViewModel,
    private val s: CharSequence
) : TimerTask() {
    override fun run() {
        viewModel.searchData(s.toString().trim())
    }
}
