/*
 * Handles a unit tap in the bottom sheet: it closes the sheet, copies the unit into the activity's
 * selection and resets pricing to the monthly rate with quantity one.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.R
import amat.juragankost.online.data.UnitEntity

import com.google.android.material.bottomsheet.BottomSheetDialog

internal class UnitSelectHandler(
    private val bottomSheetDialog: BottomSheetDialog,
    private val activity: CheckInActivity,
) : (UnitEntity) -> Unit {
    override fun invoke(unit: UnitEntity) {
        bottomSheetDialog.dismiss()
        activity._unitSelected.uuid = unit.uuid
        activity._unitSelected.name = unit.name
        activity._unitSelected.unitTypeName = unit.unitTypeName
        activity._unitSelected.priceMonth = unit.priceMonth
        activity._unitSelected.priceGuarantee = unit.priceGuarantee
        activity._priceSelected.duration = activity.getString(R.string.perbulan)
        // Reads priceMonth from the selection just written, so it must follow the copies above.
        activity._priceSelected.value = activity._unitSelected.priceMonth
        activity.binding.editTextQuantity.setText("1")
    }
}
