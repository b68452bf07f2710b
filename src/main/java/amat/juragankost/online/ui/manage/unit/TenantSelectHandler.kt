/*
 * Handles a tenant tap in the bottom sheet: it closes the sheet, copies the tenant into the
 * activity's shared selection and shows its name.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.online.data.TenantManageEntity

import com.google.android.material.bottomsheet.BottomSheetDialog

internal class TenantSelectHandler(
    private val bottomSheetDialog: BottomSheetDialog,
    private val activity: CheckInActivity,
) : (TenantManageEntity) -> Unit {
    override fun invoke(tenant: TenantManageEntity) {
        bottomSheetDialog.dismiss()
        activity._tenantSelected.uuid = tenant.uuid
        activity._tenantSelected.name = tenant.name
        activity._tenantSelected.numberPhone = tenant.numberPhone
        // Reads from the selection, so it must follow the copies above.
        activity.binding.textViewNameTenant.text = activity._tenantSelected.name
    }
}
