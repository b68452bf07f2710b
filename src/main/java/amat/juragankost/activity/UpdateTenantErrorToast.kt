/*
 * Shows a short failure toast with the caught exception's message appended, using the stored
 * activity rather than the one uiThread passes in.
 */
package amat.juragankost.activity

import android.widget.Toast

internal class UpdateTenantErrorToast(
        private val activity: TenantInFormActivity,
        private val exception: Exception
) : (TenantInFormActivity) -> Unit {
    override fun invoke(it: TenantInFormActivity) {
        Toast.makeText(
                activity.applicationContext, "Update Gagal ${exception.message}", Toast.LENGTH_SHORT
        ).show()
    }
}
