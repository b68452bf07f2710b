/*
 * Exercises the offline tenant tab: the in and out lists with their filter chips, reminder
 * intents, editing and deleting a tenant, and the limit sheet. setUp builds one fixture for every
 * test through package helpers. It holds a room whose tenant is due out in two days, a room with a
 * checked-out tenant and an empty room. Tests open the tab through startApp().openTab, read views
 * from the fragment, then check the intents the rows start or the rows left in the database.
 */
package amat.juragankost.offline

import amat.juragankost.R
import amat.juragankost.activity.UpdateTenantActivity
import amat.juragankost.waitUntil
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class TenantTabTest {

    /**
     * Formats today plus n days as dd-MMM-yyyy, the pattern tenant out dates are stored in;
     * inDays(2) makes the list show 2 days left.
     */
    private fun inDays(n: Int) = SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().apply { add(Calendar.DATE, n) }.time)

    @Before
    fun setUp() {
        freshInstall()
        firstRun()
        // A1 holds an IN tenant, B2 a checked-out one and C3 no tenant, so each list and chip
        // count has exactly one entry.
        addRoom("A1", tenant = "Siti", phone = "081211112222", dateOut = inDays(2))
        addRoom("B2", tenant = "Joko", status = "OUT", dateOut = "01-01-2026")
        addRoom("C3")
    }

    @Test
    fun listsTenantsInAndOutWithCountsAndSendsReminders() {
        val tab = startApp().openTab(R.id.navigation_tenant).requireView()
        val chips = tab.findViewById<RecyclerView>(R.id.listfiltertenant)
        val list = tab.findViewById<RecyclerView>(R.id.listTenant)
        // Chip labels carry the counts, one IN and one OUT, and the IN list is shown first.
        assertEquals(listOf("Penghuni (1)", "Keluar (1)"), chips.texts(R.id.textViewName))
        assertEquals(listOf("Siti"), list.texts(R.id.name))
        // The status line joins the days left and the room name.
        assertEquals("Sisa 2 Hari - A1", list.row(0).findViewById<TextView>(R.id.status).text.toString())

        // WhatsApp reminder: the owner's greeting, the days left and the owner's name, to 62…
        list.row(0).findViewById<View>(R.id.nowa).performClick()
        val wa = nextStarted()
        assertEquals("com.whatsapp", wa.`package`)
        // The message is read back from the text query parameter; the number is the stored phone
        // with its leading 0 replaced by 62.
        val message = Uri.parse(wa.dataString).getQueryParameter("text")!!
        assertTrue(wa.dataString!!.startsWith("https://wa.me/6281211112222?text="))
        assertTrue(message, message.contains("Siti, bersama ini kami sampaikan masa berlaku sewa Anda *2 Hari lagi* - Unit A1") && message.endsWith("Dari Pengelola\nBudi"))

        // SMS reminder goes to the SMS app the phone has; a call opens the dialer.
        shadowOf(app.packageManager).apply {
            val sms = ComponentName("com.example.sms", "com.example.sms.Compose")
            // Registers an activity handling ACTION_VIEW on smsto, so the SMS reminder has an app
            // to resolve to.
            addActivityIfNotPresent(sms)
            addIntentFilterForActivity(sms, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("smsto") })
        }
        list.row(0).findViewById<View>(R.id.sendSms).performClick()
        val sms = nextStarted()
        assertEquals("smsto:081211112222", sms.dataString)
        assertTrue(sms.getStringExtra("sms_body")!!.contains("Anda 2 Hari lagi - Unit A1"))
        list.row(0).findViewById<View>(R.id.call).performClick()
        // The intents are compared through toUri(0), which turns action and data into one string.
        assertEquals(Intent(Intent.ACTION_DIAL, Uri.parse("tel:081211112222")).toUri(0), nextStarted().toUri(0))

        // The "Keluar" chip shows the checked-out tenant.
        chips.row(1).performClick()
        // Selecting the second chip swaps the list to checked-out tenants; the looper is idled so
        // the adapter updates.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Joko"), list.texts(R.id.name))
        // A checked-out tenant's status shows Keluar with the out date as stored.
        assertEquals("Keluar 01-01-2026", list.row(0).findViewById<TextView>(R.id.status).text.toString())
    }

    @Test
    fun aTenantWhoseOutDateWasSavedInAnotherLanguageIsStillListed() {
        // An out date written with an Indonesian month name still lists the tenant; that row comes
        // first, and its status carries only the room name, without the days left.
        addRoom("D4", tenant = "Rina", dateOut = "15-Mei-2026")   // May, as a phone set to Indonesian writes it
        val list = startApp().openTab(R.id.navigation_tenant).requireView().findViewById<RecyclerView>(R.id.listTenant)
        assertEquals(listOf("Rina", "Siti"), list.texts(R.id.name))
        assertEquals("D4", list.row(0).findViewById<TextView>(R.id.status).text.toString())
    }

    /**
     * Opens the tenant tab, switches to the Keluar chip when asked, taps the first row and
     * launches the started intent as UpdateTenantActivity.
     */
    private fun openTenant(outList: Boolean): UpdateTenantActivity {
        val tab = startApp().openTab(R.id.navigation_tenant).requireView()
        if (outList) tab.findViewById<RecyclerView>(R.id.listfiltertenant).row(1).performClick()
        tab.findViewById<RecyclerView>(R.id.listTenant).row(0).performClick()
        return launch(UpdateTenantActivity::class.java, nextStarted())
    }

    @Test
    fun editsATenantWithThePasswordAndDeletesACheckedOutOne() {
        val edit = openTenant(outList = false)
        assertEquals("Data Penyewa", edit.title)
        // The room row Lkamar is hidden when editing an existing tenant.
        assertEquals(View.GONE, edit.findViewById<View>(R.id.Lkamar).visibility)
        edit.findViewById<EditText>(R.id.nameTenant).setText("Siti Aminah")
        edit.findViewById<EditText>(R.id.noPhone).setText("081299998888")
        shadowOf(edit).clickMenuItem(R.id.action_check)
        answerDialog(R.id.editText, "rahasia")
        // The test waits for the success toast, which is not yet shown when answerDialog returns.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Update Berhasil" }
        assertTrue(edit.isFinishing)
        assertEquals("Siti Aminah|081299998888", text("SELECT NAME_TENANT||'|'||NO_HP FROM TABLE_TENANT WHERE STATUS='IN'"))

        val out = openTenant(outList = true)
        shadowOf(out).clickMenuItem(R.id.action_delete)
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Hapus Data Joko ?", shadowOf(confirm).message.toString())
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The looper is idled so the deletion runs before the row count is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, count("SELECT COUNT(*) FROM TABLE_TENANT WHERE NAME_TENANT='Joko'"))
        assertTrue(out.isFinishing)
    }

    @Test
    fun wrongPasswordAndDeletingACurrentTenantAreRefused() {
        val edit = openTenant(outList = false)
        edit.findViewById<EditText>(R.id.nameTenant).setText("Orang Lain")
        shadowOf(edit).clickMenuItem(R.id.action_check)
        answerDialog(R.id.editText, "salah")
        assertEquals("Password salah Contact Admin ", ShadowToast.getTextOfLatestToast())
        shadowOf(edit).clickMenuItem(R.id.action_delete)
        // A current tenant cannot be deleted; the toast names them, the row stays and the screen
        // stays open.
        assertEquals("Siti Masih Jadi Penyewa", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Siti"), listOf(text("SELECT NAME_TENANT FROM TABLE_TENANT WHERE STATUS='IN'")))
        assertFalse(edit.isFinishing)

        // A full room list blocks adding a tenant from the tab.
        db().execSQL("UPDATE TABLE_ROOM SET STATUS='Terisi' WHERE NAME_ROOM IN ('B2','C3')")
        startApp().openTab(R.id.navigation_tenant).requireView().findViewById<View>(R.id.fabAdd).performClick()
        assertEquals("Kamar Full", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editingIsBehindTheLimitSheetWhenTheQuotaIsUsedUp() {
        // it % 9 + 1 keeps the day at 1 to 9, a single digit after the fixed 0; the tenth call, it
        // = 9, reuses day 1. Ten rows use up the quota.
        repeat(10) { addTransaction("2026-01-0${it % 9 + 1}", "Bayar $it", 1000) }   // BATAS of a new owner is 10
        val edit = openTenant(outList = false)
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals("Masa Penggunaan Habis", sheet.findViewById<TextView>(R.id.textViewTitle).text.toString())
        val key = text("SELECT KEY_SUPER_PASSWORD FROM TABLE_OWNER")!!
        assertTrue(sheet.findViewById<TextView>(R.id.textViewMessage).text.endsWith("Kode Aktivasi=$key"))
        sheet.findViewById<EditText>(R.id.editTextPassword).setText("zzzzz")
        sheet.findViewById<View>(R.id.textViewOk).performClick()
        // A wrong code is refused, BATAS stays 10, and the sheet and the edit screen both stay
        // open.
        assertEquals("Password perpanjangan salah", ShadowToast.getTextOfLatestToast())
        assertEquals("10", text("SELECT BATAS FROM TABLE_OWNER"))
        assertTrue(sheet.isShowing)
        assertFalse(edit.isFinishing)
    }
}
