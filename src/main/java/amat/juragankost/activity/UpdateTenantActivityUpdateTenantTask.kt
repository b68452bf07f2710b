/*
 * Saves the edited name, ID number, address and phone from the activity's form into the
 * TABLE_TENANT row of the current tenant, then reports the result by toast on the UI thread. The
 * activity finishes only when a row changed. Zero rows or any exception shows only a failure
 * toast.
 */
package amat.juragankost.activity

import amat.juragankost.getDatabase

import android.widget.Toast

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.db.update
import org.jetbrains.anko.uiThread

internal class UpdateTenantActivityUpdateTenantTask(private val updateTenantActivity: UpdateTenantActivity) : Function1<AnkoAsyncContext<UpdateTenantActivity>, Unit> {
    override fun invoke(asyncContext: AnkoAsyncContext<UpdateTenantActivity>) {
        try {
            updateTenantActivity.getDatabase().use {
                // The tenant id is bound as a string, and exec returns the number of rows changed,
                // so an id with no row yields 0.
                val countUpdate = update("TABLE_TENANT",
                        "NAME_TENANT" to updateTenantActivity.binding.nameTenant.text.toString(),
                        "NO_KTP" to updateTenantActivity.binding.noId.text.toString(),
                        "ADDRESS_KTP" to updateTenantActivity.binding.address.text.toString(),
                        "NO_HP" to updateTenantActivity.binding.noPhone.text.toString())
                        .whereArgs("ID_TENANT = {id}", "id" to updateTenantActivity.tenant.id.toString())
                        .exec()

                // Toasts and finish touch the UI, so the outcome is posted to the UI thread
                // instead of being shown from the background task.
                asyncContext.uiThread {
                    if (countUpdate == 0)
                        Toast.makeText(updateTenantActivity.applicationContext, "Update Gagal ", Toast.LENGTH_SHORT).show()
                    else {
                        Toast.makeText(updateTenantActivity.applicationContext, "Update Berhasil", Toast.LENGTH_SHORT).show()
                        // Closing only after success keeps the form open so the user can retry
                        // after a failure.
                        updateTenantActivity.finish()
                    }
                }

            }
        } catch (e: Exception) {
            // The exception message is appended to the failure toast, which is also posted to the
            // UI thread.
            asyncContext.uiThread { Toast.makeText(updateTenantActivity.applicationContext, "Update Gagal " + e.message, Toast.LENGTH_SHORT).show() }
        }
    }
}
