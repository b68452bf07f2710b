/*
 * Checks that the billing-info screen, opened from the owner home menu, refuses missing bank
 * fields one at a time. On a save it keeps all five values in OwnerPreference without closing, and
 * a reopened screen shows the kept values.
 */
package amat.juragankost.online

import amat.juragankost.R
import amat.juragankost.online.ui.billing_info.BillingInfoActivity
import amat.juragankost.online.utils.OwnerPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingInfoTest {

    @Test
    fun theOwnerKeepsBillingInfoOnTheDevice() {
        val home = newOwner()
        home.click(R.id.imageViewMenu)
        clickInDialog(R.id.constraintLayoutBillingInfo)
        val billing = started<BillingInfoActivity>()
        // Before anything is typed, the opening words field holds default text.
        assertTrue(billing.text(R.id.opening_words).startsWith("Assalamualaikum..."))

        // refusal() returns whatever snackbar the save brings up, which is also where the success
        // message appears.
        fun refusal() = billing.snackAfter { billing.click(R.id.buttonSave) }
        // Bank name is checked first. With it and the owner filled, the missing number is refused
        // next.
        assertEquals(billing.getString(R.string.billing_bank_name_null), refusal())
        billing.type(R.id.billing_bank_name, "BCA")
        billing.type(R.id.billing_bank_owner, "Budi Santoso")
        assertEquals(billing.getString(R.string.billing_bank_number_null), refusal())
        // The spaces around the number are trimmed before it is kept, as the stored "1234567890"
        // shows.
        billing.type(R.id.billing_bank_number, " 1234567890 ")
        billing.type(R.id.billing_note, "Transfer sebelum tanggal 5")
        billing.type(R.id.opening_words, "Halo")
        assertEquals("sukses update info penagihan", refusal())
        // A successful save shows its message and leaves the screen open.
        assertEquals(false, billing.isFinishing)

        val owner = OwnerPreference(app).owner
        assertEquals(listOf("BCA", "1234567890", "Budi Santoso", "Transfer sebelum tanggal 5", "Halo"),
            listOf(owner.billingBankName, owner.billingBankNumber, owner.billingBankOwner, owner.billingBankNote, owner.openingWords))
        // Saving billing info leaves the login state unchanged.
        assertTrue(owner.isLogin)

        // Opened again later, the screen shows what was kept.
        home.click(R.id.imageViewMenu)
        clickInDialog(R.id.constraintLayoutBillingInfo)
        val again = started<BillingInfoActivity>()
        assertEquals("1234567890", again.text(R.id.billing_bank_number))
        assertEquals("Halo", again.text(R.id.opening_words))
    }
}
