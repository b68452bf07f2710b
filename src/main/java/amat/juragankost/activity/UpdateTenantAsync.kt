/*
 * Runs the tenant update in the background and, if the update throws, shows the failure message on
 * the UI thread.
 */
package amat.juragankost.activity

import amat.juragankost.getDatabase

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class UpdateTenantAsync(
        private val activity: TenantInFormActivity
) : (AnkoAsyncContext<TenantInFormActivity>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<TenantInFormActivity>) {
        try {
            // UpdateTenantQuery posts its own result toast, so this catch covers only thrown
            // errors.
            getDatabase(activity).use(UpdateTenantQuery(activity, asyncContext))
        } catch (e: Exception) {
            asyncContext.uiThread(UpdateTenantErrorToast(activity, e))
        }
    }

}
