/*
 * Reports how the tenant update went: a row count of 0 shows a failure toast and keeps the form
 * open, and any other count shows success and closes the activity.
 */
package amat.juragankost.activity

import android.widget.Toast

internal class UpdateTenantResultToast(
        private val result: Int,
        private val activity: TenantInFormActivity
) : (TenantInFormActivity) -> Unit {
    override fun invoke(it: TenantInFormActivity) {
        if (result == 0) {
            Toast.makeText(
                    activity.applicationContext, "Update Gagal ", Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                    activity.applicationContext, "Update Berhasil", Toast.LENGTH_SHORT
            ).show()
            activity.finish()
        }
    }
}
