/*
 * Tests the offline Other tab through its real views: info cards served by the local backend, the
 * about screen's contact action, profile editing behind a password dialog, picking the bill icon,
 * resetting the password, and deleting transactions under the owner's usage limit. Each test runs
 * freshInstall and then firstRun, so the owner already exists with password "rahasia" before
 * otherTab goes through the splash into MainActivity's Other tab. Password dialogs are answered
 * through answerDialog, and outcomes are checked through toasts, dialog titles, OwnerPreference
 * and SQL on the tables.
 */
package amat.juragankost.offline

import amat.juragankost.R
import amat.juragankost.activity.ForgetPasswordActivity
import amat.juragankost.activity.OwnerActivity
import amat.juragankost.activity.TentangActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.waitUntil
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class OtherTabTest {

    @Before
    fun setUp() {
        // This has to come before firstRun, which writes into the database opened after the reset.
        freshInstall()
        firstRun()
    }

    /**
     * startApp asserts that the splash routes to MainActivity; the tab is then selected and its
     * root view returned.
     */
    private fun otherTab() = startApp().openTab(R.id.navigation_other).requireView()

    @Test
    fun showsTheInfoCardsAndTheAboutScreen() {
        val tab = otherTab()
        val cards = tab.findViewById<RecyclerView>(R.id.recyclerviewInfo)
        // The cards load from the backend without blocking, so the test polls until the list holds
        // as many items as Store.info.
        waitUntil { cards.adapter!!.itemCount == Store.info.size() }
        assertEquals(View.GONE, tab.findViewById<View>(R.id.progressBarInfo).visibility)
        // The titles must match the backend's entries one for one and in the same order.
        assertEquals(Store.info.map { it.asJsonObject["title"].asString }, cards.texts(R.id.title))

        tab.findViewById<View>(R.id.menuTentang).performClick()
        launch(TentangActivity::class.java, nextStarted()).findViewById<View>(R.id.imageView2).performClick()
        // Tapping the image starts an intent whose data begins with the chat address and carries a
        // prefilled text parameter.
        assertTrue(nextStarted().dataString!!.startsWith("https://wa.me/6281200000000?text="))
    }

    @Test
    fun editsTheProfileWithTheOldPassword() {
        otherTab().findViewById<View>(R.id.menuProfil).performClick()
        val profile = launch(OwnerActivity::class.java, nextStarted())
        assertEquals("Budi", profile.findViewById<EditText>(R.id.signup_input_name).text.toString())
        profile.findViewById<EditText>(R.id.signup_input_name).setText("Budi Santoso")
        profile.findViewById<EditText>(R.id.signup_input_rekening).setText("BSI")
        profile.findViewById<EditText>(R.id.signup_input_no_rekening).setText("7001234")
        profile.findViewById<EditText>(R.id.signup_input_nama_rekening).setText("Budi S")
        profile.findViewById<EditText>(R.id.opening_words).setText("Halo")
        profile.findViewById<View>(R.id.radioBusiness).performClick()
        // The account type is stored in the preference as soon as the radio button is tapped,
        // before Save is pressed.
        assertEquals("Business", OwnerPreference(app).getOwner().typeWa)

        profile.findViewById<View>(R.id.buttonSave).performClick()
        // With the password field left empty, the confirm dialog is titled "Password"; typing a
        // new password changes the title, as a later test shows.
        assertEquals("Password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
        // "rahasia" is firstRun's default password.
        answerDialog(R.id.editText, "rahasia")
        assertEquals("Data berhasil disimpan", ShadowToast.getTextOfLatestToast())
        assertTrue(profile.isFinishing)
        // PASSWORD keeps its old value because the password field was not filled in.
        assertEquals("Budi Santoso|BSI|7001234|Budi S|Halo|rahasia",
            text("SELECT NAME_OWNER||'|'||NAMA_BANK||'|'||NO_REKENING||'|'||NAMA_REKENING||'|'||OPENING_WORDS||'|'||PASSWORD FROM TABLE_OWNER"))
    }

    @Test
    fun theBillIconIsPickedFromTheGalleryAndRemembered() {
        otherTab().findViewById<View>(R.id.menuProfil).performClick()
        val profile = launch(OwnerActivity::class.java, nextStarted())
        // A picture from the gallery is drawn into the icon, saved to the gallery as JkIcon.jpg and remembered.
        profile.findViewById<View>(R.id.buttonChangeIcon).performClick()
        val pick = shadowOf(profile).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        val picture = Uri.parse("content://com.example.gallery/pictures/7")
        // A real 40x40 PNG is generated so that the screen's decoding of the picked image gets
        // valid bytes.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", it) }
        // Registering the stream makes opening the gallery URI return these bytes.
        shadowOf(app.contentResolver).registerInputStream(picture, ByteArrayInputStream(png.toByteArray()))
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picture))
        // uriBillIcon in the owner preference points at the saved MediaStore entry, which is
        // queried for its name and type.
        val saved = Uri.parse(OwnerPreference(app).getOwner().uriBillIcon)
        app.contentResolver.query(saved, arrayOf(MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE), null, null, null)!!.use {
            it.moveToFirst()
            assertEquals("JkIcon.jpg|image/jpeg", it.getString(0) + "|" + it.getString(1))
        }
    }

    @Test
    fun aWrongOldPasswordKeepsTheProfileAndForgotPasswordNeedsANewOne() {
        otherTab().findViewById<View>(R.id.menuProfil).performClick()
        val profile = launch(OwnerActivity::class.java, nextStarted())
        profile.findViewById<EditText>(R.id.signup_input_name).setText("Orang Lain")
        profile.findViewById<EditText>(R.id.signup_input_password).setText("baru")
        profile.findViewById<View>(R.id.buttonSave).performClick()
        assertEquals("Masukkan Password Lama", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
        // A wrong old password only shows a toast; the row keeps its name and password.
        answerDialog(R.id.editText, "salah")
        assertEquals("Password salah", ShadowToast.getTextOfLatestToast())
        assertEquals("Budi|rahasia", text("SELECT NAME_OWNER||'|'||PASSWORD FROM TABLE_OWNER"))

        profile.findViewById<View>(R.id.buttonForget).performClick()
        val forget = launch(ForgetPasswordActivity::class.java, nextStarted())
        // Saving with an empty new password sets an error on the field and changes nothing.
        forget.findViewById<View>(R.id.buttonSave).performClick()
        assertEquals("Password baru tidak boleh kosong", forget.findViewById<EditText>(R.id.signup_input_password).error.toString())
        forget.findViewById<EditText>(R.id.signup_input_password).setText("baru123")
        forget.findViewById<View>(R.id.buttonSave).performClick()
        assertEquals("Password berhasil diubah", ShadowToast.getTextOfLatestToast())
        assertEquals("baru123", text("SELECT PASSWORD FROM TABLE_OWNER"))
    }

    @Test
    fun deletesAllTransactionsOnlyWithThePassword() {
        repeat(3) { addTransaction("2026-01-0${it + 1}", "Bayar $it", 100000) }
        val tab = otherTab()
        tab.findViewById<View>(R.id.menuDeleteTransaksi).performClick()
        // A wrong password leaves all three rows in place.
        answerDialog(R.id.editText, "salah")
        assertEquals("Password Salah Hubungi Admin Juragan Kost", ShadowToast.getTextOfLatestToast())
        assertEquals(3, count("SELECT COUNT(*) FROM TABLE_TRANSACTION"))

        tab.findViewById<View>(R.id.menuDeleteTransaksi).performClick()
        answerDialog(R.id.editText, "rahasia")
        assertEquals("Sukses Delete Data", ShadowToast.getTextOfLatestToast())
        assertEquals(0, count("SELECT COUNT(*) FROM TABLE_TRANSACTION"))
        // A successful delete also leaves BATAS at 30, up from the 10 a new owner starts with.
        assertEquals("30", text("SELECT BATAS FROM TABLE_OWNER"))
    }

    @Test
    fun aUsedUpQuotaAsksForTheActivationCodeAndWrongCodesAreRefused() {
        // it % 9 + 1 keeps the day a single digit after the "0" prefix; for example, it = 9 gives
        // 9 % 9 + 1 = 1.
        repeat(10) { addTransaction("2026-01-0${it % 9 + 1}", "Bayar $it", 100000) }   // a new owner's BATAS is 10
        val key = text("SELECT KEY_SUPER_PASSWORD FROM TABLE_OWNER")
        val tab = otherTab()
        // With the transaction count at BATAS, the delete menu opens the limit dialog instead of
        // the password prompt.
        tab.findViewById<View>(R.id.menuDeleteTransaksi).performClick()
        val limit = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Batas Pemakaian", shadowOf(limit).title.toString())
        // The dialog text ends with the owner's KEY_SUPER_PASSWORD.
        assertTrue(limit.findViewById<TextView>(R.id.txt).text.endsWith("Kode Aktivasi=$key"))
        answerDialog(R.id.editText, "zzzzz")
        assertEquals("Password perpanjangan salah", ShadowToast.getTextOfLatestToast())

        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(tab.findViewById<View>(R.id.menuDeleteTransaksi).performLongClick())
        assertEquals("Pemakaian Unlimited", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
        answerDialog(R.id.editText, "zzzzz")
        assertEquals("Password perpanjangan salah", ShadowToast.getTextOfLatestToast())

        // Neither wrong code changed BATAS or deleted any transaction.
        assertEquals("10|10", text("SELECT BATAS||'|'||(SELECT COUNT(*) FROM TABLE_TRANSACTION) FROM TABLE_OWNER"))
    }
}
