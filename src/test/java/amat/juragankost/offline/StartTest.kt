/*
 * Follows the first-run path from the splash through the mode chooser, the terms screen and the
 * owner sign-up to the first room type and the main shell, checking what each step writes to the
 * database. The splash waits before moving on, so the tests advance the main looper by 1600 ms;
 * once an owner exists, the same splash goes straight to the main shell. Other tests check three
 * more cases: each first-run form refuses bad input without writing, tapping the splash logo opens
 * the backup login instead of the timed route, and the main shell sends an owner with no real room
 * type back to the type form.
 */
package amat.juragankost.offline

import amat.juragankost.R
import amat.juragankost.activity.InfoAplikasiActivity
import amat.juragankost.activity.MainActivity
import amat.juragankost.activity.NewOwnerActivity
import amat.juragankost.activity.NewRoomTypeForm
import amat.juragankost.activity.SplashActivity
import amat.juragankost.fragment.OtherFragment
import amat.juragankost.fragment.RoomFragment
import amat.juragankost.fragment.TenantFragment
import amat.juragankost.fragment.TransactionFragment
import amat.juragankost.offline.Offline.app
import amat.juragankost.offline.Offline.click
import amat.juragankost.offline.Offline.firstRun
import amat.juragankost.offline.Offline.idle
import amat.juragankost.offline.Offline.next
import amat.juragankost.offline.Offline.one
import amat.juragankost.offline.Offline.rows
import amat.juragankost.offline.Offline.snackbar
import amat.juragankost.offline.Offline.text
import amat.juragankost.online.ui.home.HomeActivity
import amat.juragankost.waitUntil
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() = Offline.reset()

    /**
     * Builds the splash and advances the main looper by 1600 ms so its delayed navigation runs.
     */
    private fun splash() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
    }

    @Test
    fun freshInstallGoesThroughTermsOwnerAndFirstRoomTypeToTheMainShell() {
        // Fresh install: the stored mode is "offline" and there is no owner, so the splash opens the mode chooser.
        splash()
        val home = next<HomeActivity>()
        home.click(R.id.cardViewOwner)
        idle()
        // Choosing the offline entry in the mode dialog starts the main shell, which hands over at
        // once to the terms screen because there is no owner yet.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.menuOffline).performClick()
        next<MainActivity>()

        val info = next<InfoAplikasiActivity>()
        // The terms must be accepted before the button moves on.
        info.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        info.click(R.id.button)
        val owner = next<NewOwnerActivity>()
        owner.text(R.id.signup_input_name, "Budi")
        owner.text(R.id.signup_input_nohp, "081234567890")
        owner.text(R.id.signup_input_email, "budi@example.com")
        owner.text(R.id.signup_input_password, "rahasia1")
        owner.click(R.id.button)
        // A fresh owner starts with a quota of 10 and a super password pair; the placeholders follow in the background.
        assertEquals(listOf("Budi", "081234567890", "budi@example.com", "rahasia1", "10"),
            rows("SELECT NAME_OWNER, HP_OWNER, EMAIL_OWNER, PASSWORD, BATAS FROM TABLE_OWNER WHERE ID_OWNER=1").single())
        // Only the length of the super password is checked, not its value.
        assertEquals(4, one("SELECT VALUE_SUPER_PASSWORD FROM TABLE_OWNER")!!.length)
        // The placeholder room and type are written off the main thread, so the test polls until
        // both exist.
        waitUntil { rows("SELECT ID_ROOM FROM TABLE_ROOM").size == 1 && rows("SELECT ID_TYPE FROM TABLE_TYPE_ROOM").isNotEmpty() }

        val type = next<NewRoomTypeForm>()
        type.text(R.id.input_name_type, "standar")
        type.text(R.id.input_facilities_type, "Kasur, lemari")
        type.text(R.id.input_price_month, "500000")
        // The price field formats as it is typed, so 500000 shows as "500.000", while the table
        // below keeps the raw digits.
        assertEquals("500.000", type.findViewById<EditText>(R.id.input_price_month).text.toString())
        type.click(R.id.button)
        // ID_TYPE!=0 leaves out the placeholder type, so the single remaining row is the one just
        // saved, with its name's first letter raised and no day price entered.
        assertEquals(listOf("Standar", "Kasur, lemari", "", "500000"),
            rows("SELECT NAME_TYPE, FACILITIES, PRICE_DAY, PRICE_MONTH FROM TABLE_TYPE_ROOM WHERE ID_TYPE!=0").single())

        // The main shell opens on the Rooms tab with its six filter chips.
        val main = next<MainActivity>()
        assertTrue(!main.isFinishing)
        val chips = main.findViewById<RecyclerView>(R.id.listfilterroom)
        with(Offline) {
            assertEquals(listOf("Semua (0)", "Terisi (0)", "Jatuh Tempo (0)", "Kosong (0)", "Renovasi (0)", "Arsip (0)"),
                chips.items().map { it.findViewById<TextView>(R.id.textViewName).text.toString() })
        }
        // The other tabs.
        val nav = main.findViewById<BottomNavigationView>(R.id.navigationView)
        // Each selection must put the matching fragment in the container, and the loop ends on the
        // Rooms tab so the shell is left as it opened.
        for ((item, fragment) in listOf(R.id.navigation_tenant to TenantFragment::class.java, R.id.navigation_trans to TransactionFragment::class.java,
                R.id.navigation_other to OtherFragment::class.java, R.id.navigation_room to RoomFragment::class.java)) {
            nav.selectedItemId = item
            idle()
            assertEquals(fragment, main.supportFragmentManager.findFragmentById(R.id.container)!!.javaClass)
        }

        // Once the owner exists the splash goes straight to the main shell.
        splash()
        next<MainActivity>()
    }

    @Test
    fun firstRunFormsRefuseWhatTheyMustRefuse() {
        // With the checkbox unticked, the terms screen shows a toast and starts no activity.
        Robolectric.buildActivity(InfoAplikasiActivity::class.java).setup().get().click(R.id.button)
        assertEquals("Silahkan baca dan setujui ketentuan aplikasi", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)

        val owner = Robolectric.buildActivity(NewOwnerActivity::class.java).setup().get()
        owner.text(R.id.signup_input_name, "Budi")
        // A phone number that is too short is flagged on its field.
        owner.text(R.id.signup_input_nohp, "08123")
        owner.text(R.id.signup_input_email, "budi@example.com")
        owner.text(R.id.signup_input_password, "rahasia1")
        owner.click(R.id.button)
        assertEquals(app.getString(R.string.err_msg_phone_length_not_valid), owner.findViewById<EditText>(R.id.signup_input_nohp).error)
        owner.text(R.id.signup_input_nohp, "081234567890")
        // An address with no domain is flagged next, and no owner row has been written.
        owner.text(R.id.signup_input_email, "budi@")
        owner.click(R.id.button)
        assertEquals(app.getString(R.string.err_msg_email_invalid), owner.findViewById<EditText>(R.id.signup_input_email).error)
        assertEquals(0, rows("SELECT * FROM TABLE_OWNER").size)

        val type = Robolectric.buildActivity(NewRoomTypeForm::class.java).setup().get()
        type.text(R.id.input_name_type, "standar")
        type.text(R.id.input_facilities_type, "Kasur")
        // A type with no price is refused with a snackbar and nothing is stored.
        type.click(R.id.button)
        idle()
        assertEquals("Masukkan Harga !", snackbar(type))
        assertEquals(0, rows("SELECT * FROM TABLE_TYPE_ROOM").size)
    }

    @Test
    fun tappingTheSplashLogoOpensTheBackupAccountLoginInsteadOfWaiting() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The logo tap starts the login at once.
        splash.findViewById<View>(R.id.splash_screen_logo).performClick()
        next<amat.juragankost.online.ui.offline.LoginActivity>()
        // Running past the splash delay starts nothing more, so the timed route does not also fire
        // after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun mainShellSendsAnOwnerWithoutARoomTypeBackToTheTypeForm() {
        firstRun()
        // Deleting every type except the placeholder with ID 0 leaves the owner without a real
        // room type.
        getDb().execSQL("DELETE FROM TABLE_TYPE_ROOM WHERE ID_TYPE!=0")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val form = next<NewRoomTypeForm>()
        // The form is opened with status "new", the first-run mode.
        assertEquals("new", form.intent.getStringExtra("status"))
    }

    /**
     * Returns a writable handle on the app's database for direct SQL.
     */
    private fun getDb() = amat.juragankost.getDatabase(app).writableDatabase
}
