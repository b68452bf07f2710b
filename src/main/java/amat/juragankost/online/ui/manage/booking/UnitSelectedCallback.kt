/*
 * Runs when a unit is picked: it closes the bottom sheet and copies the unit into the activity's
 * _unitSelected. It then resets _priceSelected to the monthly price with the perbulan label and
 * writes "1" into the quantity field.
 */
package amat.juragankost.online.ui.manage.booking

import amat.juragankost.R
import amat.juragankost.online.data.UnitEntity

import com.google.android.material.bottomsheet.BottomSheetDialog

class UnitSelectedCallback(private val bottomSheetDialog: BottomSheetDialog, private val activity: CheckInActivity) :
    (UnitEntity) -> Unit {

    override fun invoke(it: UnitEntity) {
        bottomSheetDialog.dismiss()
        activity._unitSelected.uuid = it.uuid
        activity._unitSelected.name = it.name
        activity._unitSelected.unitTypeName = it.unitTypeName
        activity._unitSelected.priceMonth = it.priceMonth
        activity._unitSelected.priceGuarantee = it.priceGuarantee
        activity._priceSelected.duration = activity.getString(R.string.perbulan)
        activity._priceSelected.value = activity._unitSelected.priceMonth
        activity.binding.editTextQuantity.setText("1")
    }
}
