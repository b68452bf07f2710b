/*
 * Drives the online owner's account flows under Robolectric: registering, logging in, the mode
 * chooser, input refusals, password reset, profile edits, the bill icon, adding an employee, and a
 * session ended by a login elsewhere. Each test works through the helpers in OnlineTestSupport. A
 * click only queues an activity start on the app shadow, and started() then builds the newest
 * queued screen, so started() must follow the click that opens a screen. The assertions check the
 * views and two stores: OwnerPreference on the device and the records in the backend's Store. Each
 * test takes a new address from newEmail, so no registration runs into an address already held in
 * Store.
 */
package amat.juragankost.online

import amat.juragankost.R
import amat.juragankost.online.ui.employee.home.HomeActivity as EmployeeHomeActivity
import amat.juragankost.online.ui.employee.owner.AddEmployeeActivity
import amat.juragankost.online.ui.home.HomeActivity
import amat.juragankost.online.ui.kost.ListKostActivity
import amat.juragankost.online.ui.splash.SplashActivity as OnlineSplashActivity
import amat.juragankost.online.ui.user.ChangePasswordActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.ui.user.ProfileActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.md5
import amat.juragankost.waitUntil
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import backend.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    @Test
    fun registerAnOwnerLogInAndSeeTheKostList() {
        val email = newEmail()
        // newOwner registers through the login screen, logs in and waits until the kost list's
        // content layout is visible, so the fields checked below are already filled.
        val home = newOwner(name = "Budi Santoso", email = email)
        assertEquals("Budi Santoso", home.text(R.id.name))
        assertEquals("08123456789", home.text(R.id.noWa))
        // The initial is taken from the name's first letter. uppercase() lets the check pass
        // whether the screen shows "b" or "B".
        assertEquals("B", home.text(R.id.textViewInitial).uppercase())
        // A new owner has no kosts, so the kost list stays hidden.
        assertEquals(View.GONE, home.findViewById<View>(R.id.recyclerViewKost).visibility)
        assertEquals("0", home.text(R.id.textViewTotalBalance))
        val owner = OwnerPreference(app).owner
        assertTrue(owner.isLogin)
        // isOwner is kept as a string: "1" here for an owner, and "0" for the employee in
        // anOwnerAddsAnEmployeeWhoLogsInToTheEmployeeHome.
        assertEquals("1", owner.isOwner)
        // single throws unless exactly one backend user has this email. The token kept on the
        // device must match that user's token.
        assertEquals(Store.users.single { it.email == email }.token, owner.token)
    }

    @Test
    fun theModeChooserLeadsTheOwnerToLogInAndLaterStraightHome() {
        // Clears the database helper's singleton by reflection, so this run starts the way a new
        // install does. That is the case that leads to the mode chooser.
        freshInstall()
        val chooser = startApp<HomeActivity>()
        chooser.click(R.id.cardViewOwner)
        // The bottom sheet opened by the owner card offers the modes. menuOnline picks online.
        clickInDialog(R.id.menuOnline)
        // The online splash must be built here so that its delayed work is queued before the clock
        // is moved forward.
        started<OnlineSplashActivity>()
        // Moves the main looper's clock forward 3 seconds, so the splash's delayed start of the
        // next screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val login = started<LoginActivity>()
        val email = newEmail()
        login.register("Rina", email, "rahasia1")
        // logIn returns null only when the login screen finished, that is, when the login
        // succeeded.
        assertEquals(null, login.logIn(email, "rahasia1"))
        started<ListKostActivity>()

        // A second start of the online splash, now with a stored login, goes straight to the kost
        // list and skips the login screen.
        launch<OnlineSplashActivity>(Intent(app, OnlineSplashActivity::class.java))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("Rina", started<ListKostActivity>().text(R.id.name))
    }

    @Test
    fun loginAndRegisterRefuseWrongInput() {
        val login = startOnline<LoginActivity>()
        // snackAfter waits until no snackbar is showing, clicks, and returns the text of the new
        // snackbar. An empty email is refused first.
        assertEquals(login.getString(R.string.err_msg_email_empty), login.snackAfter { login.click(R.id.buttonLogin) })
        login.type(R.id.signupInputEmail, "budi@")
        // "budi@" is not empty but is still refused by the email format check.
        assertEquals(login.getString(R.string.err_msg_email_not_valid), login.snackAfter { login.click(R.id.buttonLogin) })
        // A password is required once the email is valid.
        assertEquals(login.getString(R.string.err_msg_password_empty), login.logIn("nobody@example.com", ""))
        // An unknown account gets the server's refusal, not a local one.
        assertEquals("Email atau password salah", login.logIn("nobody@example.com", "salah"))

        val email = newEmail()
        // This successful registration makes the same email a duplicate in the second attempt
        // below.
        login.register("Budi", email, "rahasia1")
        login.click(R.id.buttonRegister)
        val register = started<Activity>()
        register.type(R.id.textInputEditTextName, "Budi")
        register.type(R.id.textInputEditTextNoHp, "0812")
        register.type(R.id.textInputEditTextEmail, email)
        register.type(R.id.textInputEditTextRepeatEmail, "other@example.com")
        register.type(R.id.textInputEditTextPassword, "a")
        register.type(R.id.textInputEditTextRepeatPassword, "b")
        // The checks come in this order: the repeated email first, while the passwords still
        // differ.
        assertEquals(register.getString(R.string.err_msg_repeat_email_wrong), register.snackAfter { register.click(R.id.buttonRegister) })
        register.type(R.id.textInputEditTextRepeatEmail, email)
        // Once the emails match, the repeated password is checked next.
        assertEquals(register.getString(R.string.err_msg_repeat_password_wrong), register.snackAfter { register.click(R.id.buttonRegister) })
        register.type(R.id.textInputEditTextRepeatPassword, "a")
        // When the local checks pass, the server refuses the duplicate email.
        assertEquals("Email sudah terdaftar", register.snackAfter { register.click(R.id.buttonRegister) })
        // After a refusal the register button stays visible. After a success, register() waits for
        // buttonBack to appear instead.
        assertEquals(View.VISIBLE, register.findViewById<View>(R.id.buttonRegister).visibility)

        // The employee radio is not in use yet.
        login.click(R.id.radioEmployee)
        // Choosing the employee radio hides the login screen's register button.
        assertEquals(View.INVISIBLE, login.findViewById<View>(R.id.buttonRegister).visibility)
        // With the employee radio chosen, even valid owner credentials are refused.
        assertEquals("Dalam Tahap Pengembangan", login.logIn(email, "rahasia1"))
    }

    @Test
    fun forgotPasswordSetsANewOneWithTheMailedCode() {
        val email = newEmail()
        val login = startOnline<LoginActivity>()
        login.register("Sari", email, "lama123")
        // The email typed on the login screen is carried into the forgot-password screen, as the
        // check below shows.
        login.type(R.id.signupInputEmail, email)
        login.click(R.id.textViewForget)
        val forget = started<Activity>()
        assertEquals(email, forget.text(R.id.textInputEditTextEmail))
        // Requesting a code gives a snackbar that names the address.
        assertEquals("Kode verifikasi telah dikirim ke email $email", forget.snackAfter { forget.click(R.id.textViewGetCode) })
        // The backend keys reset codes by the lowercased email. getValue throws if no code was
        // stored.
        val code = Store.resetCodes.getValue(email.lowercase())

        forget.type(R.id.textInputEditTextPassword, "baru123")
        // Without a code the save is refused locally, before any request is sent.
        assertEquals(forget.getString(R.string.err_msg_code_empty), forget.snackAfter { forget.click(R.id.buttonSave) })
        // Always types a wrong code: if the real code is "111111" it types "222222", otherwise
        // "111111".
        forget.type(R.id.textInputEditTextCode, if (code == "111111") "222222" else "111111")
        assertEquals("Kode verifikasi salah", forget.snackAfter { forget.click(R.id.buttonSave) })
        forget.type(R.id.textInputEditTextCode, code)
        forget.click(R.id.buttonSave)
        // A correct code saves the new password and closes the screen.
        waitUntil { forget.isFinishing }

        // The old password stops working, and only the new one logs in.
        assertEquals("Email atau password salah", login.logIn(email, "lama123"))
        assertEquals(null, login.logIn(email, "baru123"))
        started<ListKostActivity>()
    }

    @Test
    fun profileEditChangePasswordReferralAndLogOut() {
        val email = newEmail()
        val home = newOwner(name = "Budi", email = email, password = "rahasia1")
        home.click(R.id.imageViewMenu)
        // clickInDialog fails through check() if performClick returns false, that is, if the view
        // in the latest dialog has no click listener.
        clickInDialog(R.id.constraintLayoutProfile)
        val profile = started<ProfileActivity>()
        // The profile fills from a server response, so the test waits for the email before reading
        // the other fields.
        waitUntil { profile.text(R.id.textViewEmail) == email }
        assertEquals("Budi", profile.text(R.id.textViewName))
        assertEquals("08123456789", profile.text(R.id.textViewTelephone))

        profile.click(R.id.layoutName)
        // A name of only a space counts as empty. It is refused with a toast, and the dialog stays
        // open for the second try.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.editText).setText(" ")
        clickInDialog(R.id.textViewOk)
        assertEquals(profile.getString(R.string.empty_name_update), ShadowToast.getTextOfLatestToast())
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.editText).setText("Budi Jaya")
        clickInDialog(R.id.textViewOk)
        waitUntil { profile.text(R.id.textViewName) == "Budi Jaya" }
        // The new name is written to both stores: the device preference and the backend user.
        assertEquals("Budi Jaya", OwnerPreference(app).owner.name)
        assertEquals("Budi Jaya", Store.users.single { it.email == email }.name)
        profile.click(R.id.layoutPhone)
        // A phone number with a leading "+" is accepted and kept as typed.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.editText).setText("+6281299")
        clickInDialog(R.id.textViewOk)
        waitUntil { profile.text(R.id.textViewTelephone) == "+6281299" }
        assertEquals("+6281299", OwnerPreference(app).owner.noWa)
        profile.findViewById<RadioButton>(R.id.radioBusiness).isChecked = true
        profile.findViewById<RadioButton>(R.id.radioNo).isChecked = true
        // Checking a radio button writes to OwnerPreference at once, with no save step. "No" for
        // home is kept as "offline".
        assertEquals(listOf("Business", "offline"), OwnerPreference(app).owner.let { listOf(it.typeWa, it.home) })

        profile.click(R.id.buttonChangePassword)
        val change = started<ChangePasswordActivity>()
        change.type(R.id.textInputEditTextCurrentPassword, "keliru")
        change.type(R.id.textInputEditTextNewPassword, "baru123")
        change.type(R.id.textInputEditTextRepeatNewPassword, "baru12")
        // A mismatched repeat is refused locally, before the current password is checked.
        assertEquals(change.getString(R.string.err_msg_repeat_password_wrong), change.snackAfter { change.click(R.id.buttonSave) })
        change.type(R.id.textInputEditTextRepeatNewPassword, "baru123")
        // With matching new passwords, the server checks the current password and refuses
        // "keliru".
        assertEquals("Password lama salah", change.snackAfter { change.click(R.id.buttonSave) })
        change.type(R.id.textInputEditTextCurrentPassword, "rahasia1")
        change.click(R.id.buttonSave)
        waitUntil { change.isFinishing }
        // The backend keeps the md5 of the new password.
        assertEquals(md5("baru123"), Store.users.single { it.email == email }.password)

        // The home screen is still alive under the profile, so its menu can open the share sheet.
        home.click(R.id.imageViewMenu)
        clickInDialog(R.id.constraintLayoutShare)
        val referral = started<Activity>()
        val code = Store.users.single { it.email == email }.referralCode
        // The referral code comes from the backend, so the test waits until it is shown.
        waitUntil { referral.text(R.id.textReferralCode) == code }
        referral.click(R.id.layoutCopyReferral)
        // primaryClip!! fails the test if the copy put nothing on the clipboard.
        val clip = (app.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text.toString()
        // The copied text may hold anything before its end, but it must end with the code.
        assertTrue(clip.endsWith(" Aplikasi JK $code"))

        // Logging out from the profile opens the login screen and clears the login flag. The
        // "offline" home set above is kept.
        profile.click(R.id.buttonLogOut)
        started<LoginActivity>()
        assertFalse(OwnerPreference(app).owner.isLogin)
        assertEquals("offline", OwnerPreference(app).owner.home)
    }

    @Test
    fun theProfileKeepsAPickedBillIcon() {
        val home = newOwner()
        home.click(R.id.imageViewMenu)
        clickInDialog(R.id.constraintLayoutProfile)
        val profile = started<ProfileActivity>()
        waitUntil { profile.text(R.id.textViewName) == "Budi Santoso" }
        // Lets pending main-thread work run for 100 ms of clock before the icon button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        profile.click(R.id.buttonChangeIcon)
        // The icon button starts a pick for result. The test takes that intent so it can answer
        // it.
        val pick = shadowOf(profile).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        // A picture from the gallery is drawn into the icon, saved to the gallery as JkIcon.jpg and remembered.
        val picture = Uri.parse("content://com.example.gallery/pictures/3")
        // Builds a 40×40 RGB image as PNG bytes in memory, for the picked picture to hold.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", it) }
        // openInputStream on the picture's Uri will now return these bytes.
        shadowOf(app.contentResolver).registerInputStream(picture, ByteArrayInputStream(png.toByteArray()))
        // Answers the pick as a gallery would, with RESULT_OK and the picture's Uri.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picture))
        val saved = Uri.parse(OwnerPreference(app).owner.uriBillIcon)
        // Reads the display name and MIME type of the Uri that was kept. Both are joined with "|"
        // so that one assertion checks both.
        app.contentResolver.query(saved, arrayOf(MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE), null, null, null)!!.use {
            it.moveToFirst()
            assertEquals("JkIcon.jpg|image/jpeg", it.getString(0) + "|" + it.getString(1))
        }
    }

    @Test
    fun anOwnerAddsAnEmployeeWhoLogsInToTheEmployeeHome() {
        val home = newOwner()
        // Built directly rather than through started(), so this screen is not recorded for
        // comeBack.
        val add = Robolectric.buildActivity(AddEmployeeActivity::class.java, Intent(home, AddEmployeeActivity::class.java)).setup().get()
        val email = newEmail()
        add.type(R.id.textInputEditTextName, "Eko")
        add.type(R.id.textInputEditTextNoHp, "0855")
        add.type(R.id.textInputEditTextEmail, email)
        add.type(R.id.textInputEditTextRepeatEmail, email)
        add.type(R.id.textInputEditTextPassword, "pegawai1")
        add.type(R.id.textInputEditTextRepeatPassword, "pegawai1")
        add.click(R.id.buttonAddData)
        // The add confirms in a dialog, and the screen closes only after its OK button is pressed.
        clickInDialog(R.id.textViewOk)
        waitUntil { add.isFinishing }

        // Ends the owner's stored session, so the app's start lands on the login screen.
        OwnerPreference(app).logOut()
        val login = startOnline<LoginActivity>()
        login.logIn(email, "pegawai1")
        // The employee's login leads to the employee home, not to the owner's kost list.
        started<EmployeeHomeActivity>()
        assertEquals("0", OwnerPreference(app).owner.isOwner)
        assertEquals("Eko", OwnerPreference(app).owner.name)
    }

    @Test
    fun aSessionEndedByALoginElsewhereSendsTheOwnerBackToLogIn() {
        val email = newEmail()
        val home = newOwner(email = email, password = "rahasia1")
        // The same owner logs in on another phone: the server hands out a new token.
        val other = URL("https://api.example/api/owner/login").openConnection() as HttpURLConnection
        other.requestMethod = "POST"
        other.doOutput = true
        // Posts the same credentials the app sends: the md5 of the password and an empty token.
        other.outputStream.use { it.write("email=$email&password=${md5("rahasia1")}&token=".toByteArray()) }
        assertEquals(200, other.responseCode)

        // The home screen then taps messageError with its old token. The login-again toast and the
        // return to LoginActivity follow.
        home.click(R.id.messageError)
        waitUntil { ShadowToast.getTextOfLatestToast() == home.getString(R.string.respon_message_login_again) }
        started<LoginActivity>()
        assertFalse(OwnerPreference(app).owner.isLogin)
        // Being sent back clears both the login flag and the stored token.
        assertEquals("", OwnerPreference(app).owner.token)
    }
}
