/*
 * Drives the offline backup-account screens under Robolectric. Each flow starts from the splash
 * logo through tapSplashLogo and moves on to the next activity with startNext. Results are read
 * from the snackbar or toast text that nextSnackbar and nextToast capture around a click.
 * Server-side state is checked directly with the api helper: backupAccount seeds an account that
 * already exists, serverAccepts probes credentials, and the reset code is scraped from the backend
 * log captured around the request. Each test takes a fresh address from unique rather than sharing
 * one.
 */
package amat.juragankost.backup

import amat.juragankost.R
import amat.juragankost.api
import amat.juragankost.employee.app
import amat.juragankost.employee.backendLog
import amat.juragankost.employee.nextSnackbar
import amat.juragankost.employee.nextToast
import amat.juragankost.employee.startNext
import amat.juragankost.employee.unique
import amat.juragankost.employee.v
import amat.juragankost.online.ui.offline.ChangePasswordActivity
import amat.juragankost.online.ui.offline.ForgetPasswordActivity
import amat.juragankost.online.ui.offline.LoginActivity
import amat.juragankost.online.ui.offline.RegisterActivity
import amat.juragankost.online.utils.OwnerOfflinePreference
import amat.juragankost.online.utils.md5
import amat.juragankost.waitUntil
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The offline mode's backup account: reached by the launcher's logo; register, log in, forgotten and changed password. */
@RunWith(RobolectricTestRunner::class)
class OfflineAccountTest {

    /**
     * Sets each listed EditText by id, in argument order. Fields that are not named keep their
     * current text, so a test can change one field and submit again.
     */
    private fun fill(a: Activity, vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> a.v<EditText>(id).setText(text) }

    /**
     * Opens RegisterActivity from the login screen and fills all six fields with valid values
     * without submitting, so a test can alter fields before pressing register. repeatEmail
     * defaults to email and is passed separately only to provoke the mismatch check.
     */
    private fun register(login: Activity, email: String, repeatEmail: String = email): Activity {
        login.v<View>(R.id.buttonRegister).performClick()
        val register = startNext().also { assertTrue(it is RegisterActivity) }
        fill(register, R.id.textInputEditTextName to "Bu Kost", R.id.textInputEditTextNoHp to "081200000009",
            R.id.textInputEditTextEmail to email, R.id.textInputEditTextRepeatEmail to repeatEmail,
            R.id.textInputEditTextPassword to "rahasia1", R.id.textInputEditTextRepeatPassword to "rahasia1")
        return register
    }

    /**
     * Asks the backend directly whether these credentials log in, bypassing the app. The password
     * is md5-hashed before it is posted, and the result is the response's boolean "status" field.
     */
    private fun serverAccepts(email: String, password: String) =
        api("POST", "offline/user/login", "", "email" to email, "password" to md5(password))["status"].asBoolean

    @Test
    fun registerThenLogInFromTheLauncherLogo() {
        val login = tapSplashLogo()
        val email = unique("kost")
        val register = register(login, email)
        // After a successful registration the back button must become visible. The test closes the
        // register screen with it and reuses the original login activity for logIn.
        assertEquals("Pendaftaran berhasil, silakan login", nextSnackbar(register) { register.v<View>(R.id.buttonRegister).performClick() })
        assertEquals(View.VISIBLE, register.v<View>(R.id.buttonBack).visibility)
        register.v<View>(R.id.buttonBack).performClick()
        assertTrue(register.isFinishing)

        val user = logIn(login, email)
        assertEquals("Bu Kost", user.v<TextView>(R.id.name).text.toString())
        assertEquals("081200000009", user.v<TextView>(R.id.noWa).text.toString())
        // The login must also persist as isLogin in OwnerOfflinePreference, not only open the user
        // screen.
        assertTrue(OwnerOfflinePreference(app()).owner.isLogin)
        // Logged in, the logo opens the user screen directly.
        assertEquals(user.javaClass, tapSplashLogo().javaClass)
    }

    @Test
    fun aPasswordRegisteredWithATrailingSpaceLogsInTypedTheSameWay() {
        val login = tapSplashLogo()
        val email = unique("kost")
        val register = register(login, email)
        // Overwrites both password fields, which register already filled, with a trailing space.
        // The test passes only if the login below accepts the same spaced string, so registration
        // and login must treat the space the same way.
        fill(register, R.id.textInputEditTextPassword to "rahasia1 ", R.id.textInputEditTextRepeatPassword to "rahasia1 ")
        assertEquals("Pendaftaran berhasil, silakan login", nextSnackbar(register) { register.v<View>(R.id.buttonRegister).performClick() })
        register.v<View>(R.id.buttonBack).performClick()
        logIn(login, email, "rahasia1 ")
    }

    @Test
    fun registerAndLoginRefuseWrongInput() {
        val login = tapSplashLogo()
        val taken = backupAccount()
        // Two separate unique addresses make the repeat-email field differ from the email, which
        // must produce err_msg_repeat_email_wrong.
        val register = register(login, unique("kost"), repeatEmail = unique("lain"))
        assertEquals(app().getString(R.string.err_msg_repeat_email_wrong), nextSnackbar(register) { register.v<View>(R.id.buttonRegister).performClick() })
        // The emails now match but belong to the account seeded by backupAccount, so registration
        // is refused as taken.
        fill(register, R.id.textInputEditTextEmail to taken, R.id.textInputEditTextRepeatEmail to taken)
        assertEquals("Email sudah terdaftar", nextSnackbar(register) { register.v<View>(R.id.buttonRegister).performClick() })
        // The register button stays visible after the refusal, so the form can be submitted again.
        assertEquals(View.VISIBLE, register.v<View>(R.id.buttonRegister).visibility)

        // The login screen from the splash is still usable under the register screen. An address
        // without an email shape is rejected with the validation string.
        fill(login, R.id.signupInputEmail to "bukan-email", R.id.signupInputPassword to "rahasia1")
        assertEquals(app().getString(R.string.err_msg_email_not_valid), nextSnackbar(login) { login.v<View>(R.id.buttonLogin).performClick() })
        fill(login, R.id.signupInputEmail to taken, R.id.signupInputPassword to "salah123")
        assertEquals("Email atau password salah", nextSnackbar(login) { login.v<View>(R.id.buttonLogin).performClick() })
        // After both failed attempts, no login is persisted.
        assertFalse(OwnerOfflinePreference(app()).owner.isLogin)
    }

    @Test
    fun forgottenPasswordIsResetWithTheMailedCode() {
        val email = backupAccount()
        val login = tapSplashLogo() as LoginActivity
        fill(login, R.id.signupInputEmail to email)
        // The email typed on the login screen must be carried into ForgetPasswordActivity's email
        // field, which the next assert checks.
        login.v<View>(R.id.textViewForget).performClick()
        val forget = startNext().also { assertTrue(it is ForgetPasswordActivity) }
        assertEquals(email, forget.v<EditText>(R.id.textInputEditTextEmail).text.toString())
        var message = ""
        // backendLog returns what the backend logged while the block ran. The snackbar text is
        // captured into message from inside the block because only the log is returned.
        val log = backendLog { message = nextSnackbar(forget) { forget.v<View>(R.id.textViewGetCode).performClick() } }
        assertEquals("Kode verifikasi telah dikirim ke email $email", message)
        // Reads the code from the logged line. For example, "reset code for a@b: 482913" yields
        // "482913". The !! fails the test if no such line was logged.
        val code = Regex("reset code for $email: (\\d+)").find(log)!!.groupValues[1]

        // A wrong code comes first. The new password stays filled for the second attempt, where
        // only the code field is replaced.
        fill(forget, R.id.textInputEditTextCode to "000000", R.id.textInputEditTextPassword to "baru1234")
        assertEquals("Kode verifikasi salah", nextSnackbar(forget) { forget.v<View>(R.id.buttonSave).performClick() })
        fill(forget, R.id.textInputEditTextCode to code)
        // Success is reported as a toast and the screen finishes. The earlier login activity must
        // then accept the new password.
        assertEquals("Password berhasil diubah, silakan login", nextToast { forget.v<View>(R.id.buttonSave).performClick() })
        assertTrue(forget.isFinishing)
        logIn(login, email, "baru1234")
    }

    @Test
    fun changePasswordNeedsTheCurrentOne() {
        val email = backupAccount()
        val user = logIn(tapSplashLogo(), email)
        user.v<View>(R.id.buttonChangePassword).performClick()
        val change = startNext().also { assertTrue(it is ChangePasswordActivity) }
        // The current password is wrong and the repeat differs. The mismatch is the error
        // reported, so that check must run before the current password is verified.
        fill(change, R.id.textInputEditTextCurrentPassword to "salah123", R.id.textInputEditTextNewPassword to "baru1234",
            R.id.textInputEditTextRepeatNewPassword to "baru4321")
        assertEquals(app().getString(R.string.err_msg_repeat_password_wrong), nextSnackbar(change) { change.v<View>(R.id.buttonSave).performClick() })
        fill(change, R.id.textInputEditTextRepeatNewPassword to "baru1234")
        // With the repeat fixed, the wrong current password is now the reported error.
        assertEquals("Password lama salah", nextSnackbar(change) { change.v<View>(R.id.buttonSave).performClick() })
        fill(change, R.id.textInputEditTextCurrentPassword to "rahasia1")
        assertEquals("Password berhasil diubah", nextToast { change.v<View>(R.id.buttonSave).performClick() })
        assertTrue(change.isFinishing)
        // Checks that the change reached the server: the new password is accepted and the old one
        // is refused.
        assertTrue(serverAccepts(email, "baru1234"))
        assertFalse(serverAccepts(email, "rahasia1"))
    }
}
