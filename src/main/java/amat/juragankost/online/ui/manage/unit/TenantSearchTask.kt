/*
 * Runs on a java.util.Timer thread and passes the trimmed search text to
 * TenantViewModel.searchData.
 */
package amat.juragankost.online.ui.manage.unit

import java.util.TimerTask

class TenantSearchTask(
    private val viewModel: TenantViewModel,
    private val s: CharSequence
) : TimerTask() {
    override fun run() {
        viewModel.searchData(s.toString().trim())
    }
}
