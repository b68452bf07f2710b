/*
 * Handles a price picked from the bottom sheet: closes the sheet, stores the choice on
 * ExtendActivity and resets the quantity.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.online.data.PriceEntity
import com.google.android.material.bottomsheet.BottomSheetDialog

class PriceAdapterListener(
    private val bottomSheetDialog: BottomSheetDialog,
    private val activity: ExtendActivity
) :
    Function1<PriceEntity, Unit> {
    override fun invoke(it: PriceEntity) {
        bottomSheetDialog.dismiss()
        activity._priceSelected = it
        // Quantity restarts at one for the newly chosen price.
        activity.binding.editTextQuantity.setText("1")
    }
}
