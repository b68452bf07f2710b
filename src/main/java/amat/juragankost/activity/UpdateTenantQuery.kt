/*
 * Saves the tenant form fields to the tenant row matching the activity's tenant id, then hands the
 * changed-row count to UpdateTenantResultToast on the UI thread.
 */
package amat.juragankost.activity

import android.database.sqlite.SQLiteDatabase

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.db.update
import org.jetbrains.anko.uiThread

internal class UpdateTenantQuery(
        private val activity: TenantInFormActivity,
        private val doAsync: AnkoAsyncContext<TenantInFormActivity>
) : (SQLiteDatabase) -> Boolean {
    /**
     * The form text is read here, on the background thread, at the moment the query runs.
     */
    override fun invoke(db: SQLiteDatabase): Boolean {
        // The returned Boolean comes from Anko's uiThread, which returns false and skips the toast
        // when the activity reference has already been released.
        return doAsync.uiThread(
                UpdateTenantResultToast(
                        db.update(
                                "TABLE_TENANT",
                                "NAME_TENANT" to activity.binding.nameTenant.text.toString(),
                                "NO_KTP" to activity.binding.noId.text.toString(),
                                "ADDRESS_KTP" to activity.binding.address.text.toString(),
                                "NO_HP" to activity.binding.noPhone.text.toString()
                        ).whereArgs(
                                "ID_TENANT = {id}",
                                "id" to activity.tenant.id.toString()
                        ).exec()
                    , activity
                )
            )
    }
}
