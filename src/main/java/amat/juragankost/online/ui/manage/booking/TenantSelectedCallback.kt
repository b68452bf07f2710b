/*
 * Runs when a tenant is picked: it closes the bottom sheet, copies the tenant's uuid, name and
 * phone number into the activity's _tenantSelected, then shows that name on screen.
 */
package amat.juragankost.online.ui.manage.booking

import amat.juragankost.online.data.TenantManageEntity

import com.google.android.material.bottomsheet.BottomSheetDialog

class TenantSelectedCallback(private val bottomSheetDialog: BottomSheetDialog, private val activity: CheckInActivity) :
    (TenantManageEntity) -> Unit {

    override fun invoke(it: TenantManageEntity) {
        bottomSheetDialog.dismiss()
        activity._tenantSelected.uuid = it.uuid
        activity._tenantSelected.name = it.name
        activity._tenantSelected.numberPhone = it.numberPhone
        activity.binding.textViewNameTenant.text = activity._tenantSelected.name
    }
}
