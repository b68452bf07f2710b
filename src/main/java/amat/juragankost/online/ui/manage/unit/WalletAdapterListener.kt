/*
 * Handles a wallet picked from the bottom sheet by closing it, copying the wallet into
 * ExtendActivity's selection and showing its name.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.online.data.WalletEntity
import com.google.android.material.bottomsheet.BottomSheetDialog

class WalletAdapterListener(
    private val bottomSheetDialog: BottomSheetDialog,
    private val activity: ExtendActivity
) :
    Function1<WalletEntity, Unit> {
    override fun invoke(it: WalletEntity) {
        bottomSheetDialog.dismiss()
        // Fields are copied into the existing _walletSelected object rather than replacing it.
        activity._walletSelected.uuid = it.uuid
        activity._walletSelected.name = it.name
        activity.binding.textViewNameWallet.text = activity._walletSelected.name
    }
}
