/*
 * Handles a wallet tap in the bottom sheet: it closes the sheet, copies the wallet's uuid and name
 * into the activity's selection and shows the name.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.online.data.WalletEntity

import com.google.android.material.bottomsheet.BottomSheetDialog

internal class WalletSelectHandler(
    private val bottomSheetDialog: BottomSheetDialog,
    private val activity: CheckInActivity,
) : (WalletEntity) -> Unit {
    override fun invoke(wallet: WalletEntity) {
        bottomSheetDialog.dismiss()
        activity._walletSelected.uuid = wallet.uuid
        activity._walletSelected.name = wallet.name
        activity.binding.textViewNameWallet.text = activity._walletSelected.name
    }
}
