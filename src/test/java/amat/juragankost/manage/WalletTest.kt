/*
 * Robolectric tests of the wallet screens of a kost. The first test opens the wallet list from the
 * kost list's menu, adds a wallet and then renames it. After each save it reloads the list by
 * pausing and resuming it, and it checks that the server holds one wallet. The second test starts
 * from the wallet picker of the add-cashflow screen. It runs the add-wallet screen with the intent
 * the picker started, passes its result back, and checks that the new wallet is already chosen in
 * the picker's field.
 */
package amat.juragankost.manage

import amat.juragankost.R
import amat.juragankost.manage.ManageScreensTestSupport.app
import amat.juragankost.manage.ManageScreensTestSupport.call
import amat.juragankost.manage.ManageScreensTestSupport.dialogView
import amat.juragankost.manage.ManageScreensTestSupport.kostList
import amat.juragankost.manage.ManageScreensTestSupport.next
import amat.juragankost.manage.ManageScreensTestSupport.openNewKost
import amat.juragankost.manage.ManageScreensTestSupport.rows
import amat.juragankost.manage.ManageScreensTestSupport.assertSnackbar
import amat.juragankost.manage.ManageScreensTestSupport.text
import amat.juragankost.online.ui.manage.cashflow.AddCashFlowActivity
import amat.juragankost.online.ui.manage.wallet.AddWalletActivity
import amat.juragankost.online.ui.manage.wallet.UpdateWalletActivity
import amat.juragankost.online.ui.manage.wallet.WalletActivity
import amat.juragankost.waitUntil
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WalletTest {

    /**
     * Assertions on the list must wait for its refresh to stop, or they may read it before the
     * load finishes.
     */
    private fun settled(a: Activity) = waitUntil { !a.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing }

    /**
     * Each row becomes a (name, note) pair, so one assertion checks both fields in list order.
     */
    private fun names(a: Activity) = rows(a.findViewById(R.id.recyclerView)).map { text(it, R.id.textViewWalletName) to text(it, R.id.textViewWalletNote) }

    @Test
    fun walletsAreAddedAndRenamedFromTheWalletList() {
        openNewKost()
        kostList.get().findViewById<View>(R.id.imageViewMenu).performClick()
        dialogView().findViewById<View>(R.id.constraintLayoutWallet).performClick()
        val wallets = next<WalletActivity>()
        settled(wallets.get())
        assertEquals(app.getString(R.string.message_empty_data), text(wallets.get().window.decorView, R.id.message))

        wallets.get().findViewById<View>(R.id.imageViewAdd).performClick()
        val add = next<AddWalletActivity>().get()
        add.findViewById<View>(R.id.buttonSave).performClick()
        // A wallet needs a name; the note is optional.
        assertSnackbar(app.getString(R.string.err_msg_name_empty), add.window.decorView)
        add.findViewById<EditText>(R.id.textInputEditTextName).setText("Bank BCA")
        add.findViewById<EditText>(R.id.textInputEditTextNote).setText("Rekening utama")
        add.findViewById<View>(R.id.buttonSave).performClick()
        waitUntil { add.isFinishing }
        // Pausing and resuming makes the list reload, so the saved wallet appears.
        wallets.pause().resume()
        settled(wallets.get())
        assertEquals(listOf("Bank BCA" to "Rekening utama"), names(wallets.get()))

        rows(wallets.get().findViewById(R.id.recyclerView))[0].performClick()
        val edit = next<UpdateWalletActivity>().get()
        assertEquals("Bank BCA", edit.findViewById<EditText>(R.id.textInputEditTextName).text.toString())
        edit.findViewById<EditText>(R.id.textInputEditTextName).setText("BCA Utama")
        edit.findViewById<View>(R.id.buttonSave).performClick()
        waitUntil { edit.isFinishing }
        wallets.pause().resume()
        settled(wallets.get())
        assertEquals(listOf("BCA Utama" to "Rekening utama"), names(wallets.get()))
        // A rename updates the existing wallet rather than adding a second one.
        assertEquals(1, call("GET", "Wallet")["data"].asJsonObject["wallet"].asJsonArray.size())
    }

    @Test
    fun aWalletAddedFromAPickerIsChosenThere() {
        openNewKost()
        // The add-cashflow screen is built directly and needs the kost uuid extra to know which
        // kost's wallets to offer.
        val add = org.robolectric.Robolectric.buildActivity(AddCashFlowActivity::class.java,
            Intent(app, AddCashFlowActivity::class.java).putExtra("extra_kost_uuid", ManageScreensTestSupport.kost.uuid)).setup().get()
        add.findViewById<View>(R.id.layoutSelectWallet).performClick()
        dialogView().findViewById<View>(R.id.addNewWallet).performClick()
        // The picker's add-new-wallet entry starts the add-wallet screen for a result; its intent
        // is reused to build that screen.
        val request = shadowOf(add).nextStartedActivityForResult
        val wallet = org.robolectric.Robolectric.buildActivity(AddWalletActivity::class.java, request.intent).setup().get()
        wallet.findViewById<EditText>(R.id.textInputEditTextName).setText("Dompet Baru")
        wallet.findViewById<View>(R.id.buttonSave).performClick()
        waitUntil { wallet.isFinishing }
        // The add-wallet screen does not deliver its result on its own here, so the result code
        // and intent are fed back to the cashflow screen by hand.
        shadowOf(add).receiveResult(request.intent, shadowOf(wallet).resultCode, shadowOf(wallet).resultIntent)
        // The picker field shows the wallet's name and its balance, 0 for a new wallet, on two
        // lines.
        assertEquals("Dompet Baru\n0", text(add.window.decorView, R.id.textViewNameWallet))
        assertFalse(add.isFinishing)
    }
}
