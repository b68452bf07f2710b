/*
 * Robolectric tests of the wallet-to-wallet transfer screens. transfers() builds the starting
 * state: a new kost, a "Kas Kost" wallet funded with 500000 through a cashflow entry, an empty
 * "Bank BCA" wallet, and the transfer list opened from the kost list's menu. Each test drives
 * AddTransferActivity by filling its fields and clicking save. It then checks the snackbar or
 * confirmation dialog, the reloaded list, and the balances read back through balances(). Balances
 * are compared as the strings the endpoint returns, so the assertions pin both the arithmetic and
 * the plain-digit format.
 */
package amat.juragankost.manage

import amat.juragankost.R
import amat.juragankost.manage.ManageScreensTestSupport.addWallet
import amat.juragankost.manage.ManageScreensTestSupport.app
import amat.juragankost.manage.ManageScreensTestSupport.call
import amat.juragankost.manage.ManageScreensTestSupport.dialogView
import amat.juragankost.manage.ManageScreensTestSupport.kost
import amat.juragankost.manage.ManageScreensTestSupport.kostList
import amat.juragankost.manage.ManageScreensTestSupport.next
import amat.juragankost.manage.ManageScreensTestSupport.openNewKost
import amat.juragankost.manage.ManageScreensTestSupport.pickWallet
import amat.juragankost.manage.ManageScreensTestSupport.rows
import amat.juragankost.manage.ManageScreensTestSupport.assertSnackbar
import amat.juragankost.manage.ManageScreensTestSupport.text
import amat.juragankost.online.ui.manage.transfer.AddTransferActivity
import amat.juragankost.online.ui.manage.transfer.TransferActivity
import amat.juragankost.waitUntil
import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class TransferTest {

    /**
     * Assertions on a list must wait for its refresh to stop; otherwise they may read the empty
     * state from before the load finishes.
     */
    private fun settled(a: Activity) = waitUntil { !a.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing }

    /** Two wallets, "Kas Kost" holding 500.000, and the transfer list opened from the kost list's menu. */
    private fun transfers(): ActivityController<TransferActivity> {
        openNewKost()
        // This cashflow is the only money put into either wallet, so every expected balance starts
        // from 500000. created_at is sent with nanoseconds dropped and the ISO 'T' replaced by a
        // space.
        call("POST", "Cashflow", "note" to "Sewa", "nominal" to "500000", "kost_id" to kost.uuid, "wallet_id" to addWallet("Kas Kost"),
            "unit_id" to "0", "created_at" to LocalDateTime.now().withNano(0).toString().replace('T', ' '), "type" to "0")
        addWallet("Bank BCA")
        // The transfer list is reached the way a user reaches it: the kost row's menu icon opens a
        // dialog, and its transfer entry starts the activity.
        kostList.get().findViewById<View>(R.id.imageViewMenu).performClick()
        dialogView().findViewById<View>(R.id.constraintLayoutTransfer).performClick()
        // Returning the controller rather than the activity lets the tests call pause().resume()
        // on it later.
        return next<TransferActivity>().also { settled(it.get()) }
    }

    /**
     * Maps each wallet name to its balance string. A duplicate name would keep only the last
     * entry, which is harmless here because the two names differ.
     */
    private fun balances() = call("GET", "Wallet/wallet_balance")["data"].asJsonObject["wallet"].asJsonArray
        .associate { it.asJsonObject["name"].asString to it.asJsonObject["balance"].asString }

    @Test
    fun moneyMovesBetweenWalletsWithItsCostAndIsListed() {
        val list = transfers()
        // Before any transfer the list shows the empty-data message.
        assertEquals(app.getString(R.string.message_empty_data), text(list.get().window.decorView, R.id.message))

        list.get().findViewById<View>(R.id.floatingTransfer).performClick()
        val add = next<AddTransferActivity>().get()
        pickWallet(add.findViewById(R.id.layoutSelectWalletFrom), "Kas Kost")
        pickWallet(add.findViewById(R.id.layoutSelectWalletTo), "Bank BCA")
        add.findViewById<EditText>(R.id.textInputEditTextNominal).setText("200000")
        add.findViewById<EditText>(R.id.textInputEditTextCost).setText("6500")
        add.findViewById<EditText>(R.id.textInputEditTextNote).setText("Setor bulanan")
        add.findViewById<View>(R.id.buttonSave).performClick()
        // The confirmation repeats the nominal and the cost with dot thousands separators, e.g.
        // 200000 as "200.000", before anything is saved.
        assertEquals("Tranfer dana 200.000 dari Kas Kost ke Bank BCA, dengan biaya transfer 6.500", text(dialogView(), R.id.textViewMessage))
        dialogView().findViewById<View>(R.id.textViewOk).performClick()
        // Clicking OK in the dialog is what submits the transfer; the add screen finishes only
        // after that.
        waitUntil { add.isFinishing }

        // Pausing and resuming the list makes it reload, so the new transfer can be read from the
        // recycler view.
        list.pause().resume()
        settled(list.get())
        val row = rows(list.get().findViewById(R.id.recyclerView)).single()
        assertEquals(listOf("200.000", "Kas Kost", "Bank BCA", "6.500", "Setor bulanan"),
            listOf(R.id.textViewNominal, R.id.textViewWalletNameFrom, R.id.textViewWalletNameTo, R.id.textViewCost, R.id.textViewNote).map { text(row, it) })
        // Worked numbers: 500000 − 200000 − 6500 = 293500. The cost is taken from the source
        // wallet only, and the target receives just the nominal.
        assertEquals(mapOf("Kas Kost" to "293500", "Bank BCA" to "200000"), balances())
    }

    @Test
    fun aTransferIsRefusedWithoutWalletsToTheSameWalletOrAboveTheBalance() {
        val list = transfers()
        list.get().findViewById<View>(R.id.floatingTransfer).performClick()
        val add = next<AddTransferActivity>().get()
        val root = add.window.decorView
        // With nothing picked, the missing source wallet is the first error reported.
        add.findViewById<View>(R.id.buttonSave).performClick()
        assertSnackbar(app.getString(R.string.select_wallet_from), root)
        pickWallet(add.findViewById(R.id.layoutSelectWalletFrom), "Kas Kost")
        // Picking the same wallet on both sides passes the "missing wallet" checks but is refused
        // as a same-wallet transfer.
        pickWallet(add.findViewById(R.id.layoutSelectWalletTo), "Kas Kost")
        add.findViewById<View>(R.id.buttonSave).performClick()
        assertSnackbar(app.getString(R.string.error_message_wallet_same), root)
        pickWallet(add.findViewById(R.id.layoutSelectWalletTo), "Bank BCA")
        // 495000 alone is below the 500000 balance, but 495000 + 6500 = 501500 is above it, so the
        // balance check includes the transfer cost.
        add.findViewById<EditText>(R.id.textInputEditTextNominal).setText("495000")
        add.findViewById<EditText>(R.id.textInputEditTextCost).setText("6500")
        add.findViewById<EditText>(R.id.textInputEditTextNote).setText("Semua")
        add.findViewById<View>(R.id.buttonSave).performClick()
        assertSnackbar(app.getString(R.string.note_balance_from_not_enough), root)
        // Three billion is past a 32-bit integer: still compared with the balance.
        add.findViewById<EditText>(R.id.textInputEditTextNominal).setText("3000000000")
        add.findViewById<View>(R.id.buttonSave).performClick()
        assertSnackbar(app.getString(R.string.note_balance_from_not_enough), root)
        // Each refusal leaves the add screen open and both balances untouched.
        assertFalse(add.isFinishing)
        assertEquals(mapOf("Kas Kost" to "500000", "Bank BCA" to "0"), balances())
    }
}
