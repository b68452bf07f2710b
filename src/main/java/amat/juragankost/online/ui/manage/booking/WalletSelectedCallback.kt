/*
 * Runs when a wallet is picked: it closes the bottom sheet, stores the wallet's uuid and name in
 * the activity's _walletSelected, then shows that name on screen.
 */
package amat.juragankost.online.ui.manage.booking

import amat.juragankost.online.data.WalletEntity

import com.google.android.material.bottomsheet.BottomSheetDialog

class WalletSelectedCallback(private val bottomSheetDialog: BottomSheetDialog, private val activity: CheckInActivity) :
    (WalletEntity) -> Unit {

    override fun invoke(it: WalletEntity) {
        bottomSheetDialog.dismiss()
        activity._walletSelected.uuid = it.uuid
        activity._walletSelected.name = it.name
        activity.binding.textViewNameWallet.text = activity._walletSelected.name
    }
}
