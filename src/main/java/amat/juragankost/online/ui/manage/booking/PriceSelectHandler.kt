/*
 * Closes the bottom sheet, stores the chosen price on CheckInActivity, and then resets the
 * quantity field to "1", so anything reacting to that text sees the new price.
 */
package amat.juragankost.online.ui.manage.booking

import amat.juragankost.online.data.PriceEntity
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class PriceSelectHandler(
    private val bottomSheetDialog: BottomSheetDialog,
    private val activity: CheckInActivity
) : Function1<PriceEntity, Unit> {
    override fun invoke(price: PriceEntity) {
        bottomSheetDialog.dismiss()
        activity._priceSelected = price
        activity.binding.editTextQuantity.setText("1")
    }
}
