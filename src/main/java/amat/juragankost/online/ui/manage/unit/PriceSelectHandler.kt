/*
 * Applies a rate picked from the bottom sheet: closes the sheet, stores the choice on
 * CheckInActivity and resets quantity to 1, which fires that field's watchers.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.online.data.PriceEntity
import com.google.android.material.bottomsheet.BottomSheetDialog

class PriceSelectHandler(
    private val bottomSheetDialog: BottomSheetDialog,
    private val activity: CheckInActivity
) : (PriceEntity) -> Unit {
    override fun invoke(price: PriceEntity) {
        bottomSheetDialog.dismiss()
        activity._priceSelected = price
        activity.binding.editTextQuantity.setText("1")
    }
}
