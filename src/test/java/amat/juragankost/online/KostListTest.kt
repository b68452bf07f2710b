/*
 * Adds a kost and a wallet from the owner home. It then checks that the resumed home lists both
 * and that a kost row opens two different screens. The kost's edit icon starts the detail screen
 * with the kost's uuid, while the row itself starts the manage home with a parcelled KostEntity.
 * The started intents are read from the app shadow without being launched. The last part shows
 * that the FCM token is never sent when it cannot be fetched.
 */
package amat.juragankost.online

import amat.juragankost.R
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.ui.detail_kost.DetailKostActivity
import amat.juragankost.online.ui.manage.home.HomeActivity as ManageHomeActivity
import amat.juragankost.online.utils.generateDateUsageLimit
import amat.juragankost.waitUntil
import android.app.Activity
import android.os.Bundle
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import backend.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class KostListTest {

    @Test
    fun addAKostAndAWalletSeeThemListedAndOpenTheKost() {
        val home = newOwner()
        // Finds the backend user by the token the device holds. This user's uuid is what the new
        // kost's ownerId is matched against below.
        val owner = Store.users.single { it.token == amat.juragankost.online.utils.OwnerPreference(app).owner.token }

        home.click(R.id.imageViewAdd)
        val add = started<Activity>()
        add.type(R.id.textInputEditTextName, "Kost Melati")
        // The kost is not saved until the terms checkbox is checked.
        assertEquals("Silahkan baca dan setujui ketentuan aplikasi", add.snackAfter { add.click(R.id.buttonSave) })
        add.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        add.click(R.id.buttonSave)
        waitUntil { add.isFinishing }
        val kost = Store.kosts.single { it.ownerId == owner.uuid }
        assertEquals("Kost Melati", kost.name)
        // A new kost's usage limit equals what generateDateUsageLimit returns when the test runs.
        assertEquals(generateDateUsageLimit(), kost.usageLimit)

        home.click(R.id.imageViewMenu)
        clickInDialog(R.id.constraintLayoutWallet)
        val wallets = started<Activity>()
        wallets.click(R.id.imageViewAdd)
        val addWallet = started<Activity>()
        addWallet.type(R.id.textInputEditTextName, "Kas Utama")
        addWallet.click(R.id.buttonSave)
        waitUntil { addWallet.isFinishing }

        // Back on the owner home, which refetches on resume.
        home.comeBack()
        // The wallet list reloads asynchronously, so the test waits for its one row before it
        // reads any list.
        waitUntil { home.findViewById<RecyclerView>(R.id.recyclerViewWallet).adapter!!.itemCount == 1 }
        val row = home.row(R.id.recyclerViewKost)
        assertEquals("Kost Melati", row.text(R.id.textViewName))
        // A new kost starts unpublished, with a view count of 0.
        assertEquals(home.getString(R.string.isUnPost), row.text(R.id.textViewStatus))
        assertEquals("0", row.text(R.id.textViewTotalView))
        assertEquals("Kas Utama", home.row(R.id.recyclerViewWallet).text(R.id.textViewWalletName))
        assertEquals("0", home.text(R.id.textViewTotalBalance))

        // The edit icon starts DetailKostActivity with the kost's uuid in "extra_detail".
        row.findViewById<android.view.View>(R.id.imageViewEditKost).performClick()
        val edit = shadowOf(app).nextStartedActivity
        assertEquals(DetailKostActivity::class.java.name, edit.component!!.className)
        assertEquals(kost.uuid, edit.getStringExtra("extra_detail"))
        // Clicking the row itself starts the manage home. That home gets a Bundle under "extra"
        // holding the KostEntity under "extra" as well.
        row.performClick()
        val manage = shadowOf(app).nextStartedActivity
        assertEquals(ManageHomeActivity::class.java.name, manage.component!!.className)
        val entity = manage.getBundleExtra("extra")!!.getParcelable<KostEntity>("extra")!!
        assertEquals(kost.uuid, entity.uuid)
        assertEquals("Kost Melati", entity.name)

        // FCM can't be had here: the token request fails, the code only logs it and sends no token.
        waitUntil { ShadowLog.getLogsForTag("listKost").any { it.msg == "Fetching FCM registration token failed" } }
        // No token was sent, so the backend user's fcmToken stays empty.
        assertEquals("", owner.fcmToken)
    }
}
