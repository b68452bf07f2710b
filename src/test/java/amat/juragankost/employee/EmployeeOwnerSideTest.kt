/*
 * Exercises the owner's management of employees under Robolectric. Each test registers and logs in
 * a fresh owner, opens EmployeeActivity from the kost list's menu sheet, and moves between screens
 * with startNext. Some setup goes through the screens, where addEmployee fills
 * AddEmployeeActivity. Other setup goes straight to the API with the owner's token(), after which
 * comeBack on the earlier activity lets it show the new data. Results are read from list rows,
 * snackbars, toasts and, for stored data, an API GET. The last test logs in through the online
 * LoginActivity to show that a deactivated employee is refused.
 */
package amat.juragankost.employee

import amat.juragankost.api
import amat.juragankost.data
import amat.juragankost.R
import amat.juragankost.online.ui.employee.owner.AddEmployeeActivity
import amat.juragankost.online.ui.employee.owner.DetailActivity
import amat.juragankost.online.ui.employee.owner.EmployeeActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.generateDateUsageLimit
import amat.juragankost.online.utils.md5
import amat.juragankost.waitUntil
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The owner's side of employees: ListKost menu -> employee list -> add / detail -> give or take a kost, a wallet, status. */
@RunWith(RobolectricTestRunner::class)
class EmployeeOwnerSideTest {

    /** Logs a fresh owner in through the app and opens Employee from the kost list's menu. */
    private fun openEmployees(): Activity {
        // registerOwner yields a new owner's email, which is logged in with "rahasia1". The screen
        // reached must offer the menu icon tapped next.
        val list = loginOnline(registerOwner(), "rahasia1")
        list.v<View>(R.id.imageViewMenu).performClick()
        // The menu opens as a dialog, and its employee entry starts EmployeeActivity.
        dialog().findViewById<View>(R.id.constraintLayoutEmployee).performClick()
        return startNext().also { assertTrue(it is EmployeeActivity) }
    }

    /**
     * Fills the add form without submitting. The password is always "rahasia2", and repeatPassword
     * is the only field a test varies, to provoke the mismatch.
     */
    private fun addEmployee(employees: Activity, name: String, email: String, repeatPassword: String = "rahasia2"): Activity {
        employees.v<View>(R.id.floatingAdd).performClick()
        val add = startNext().also { assertTrue(it is AddEmployeeActivity) }
        add.v<EditText>(R.id.textInputEditTextName).setText(name)
        add.v<EditText>(R.id.textInputEditTextNoHp).setText("081300000002")
        add.v<EditText>(R.id.textInputEditTextEmail).setText(email)
        add.v<EditText>(R.id.textInputEditTextRepeatEmail).setText(email)
        add.v<EditText>(R.id.textInputEditTextPassword).setText("rahasia2")
        add.v<EditText>(R.id.textInputEditTextRepeatPassword).setText(repeatPassword)
        return add
    }

    @Test
    fun ownerAddsAnEmployeeWhoThenAppearsInTheList() {
        val employees = openEmployees()
        val rv = employees.v<RecyclerView>(R.id.recyclerView)
        val message = employees.v<TextView>(R.id.message)
        // A new owner has no employees, so the empty-data message appears.
        waitUntil { message.visibility == View.VISIBLE }
        assertEquals(app().getString(R.string.message_empty_data), message.text.toString())

        val email = unique("budi")
        val add = addEmployee(employees, "Budi", email)
        add.v<View>(R.id.buttonAddData).performClick()
        // Submitting opens a confirmation dialog naming the email. Its OK sends the request, and
        // success arrives as a toast.
        assertTrue(dialog().findViewById<TextView>(R.id.textViewMessage)!!.text.contains(email))
        assertEquals("Karyawan berhasil ditambahkan", nextToast { dialog().findViewById<View>(R.id.textViewOk)!!.performClick() })
        assertTrue(add.isFinishing)

        // comeBack on EmployeeActivity lets the list show the new employee as "name | status".
        employees.comeBack()
        waitUntil { rv.adapter!!.itemCount == 1 && rv.visibility == View.VISIBLE }
        assertEquals("Budi | Aktif", rows(rv)[0])
        // Cross-checks the backend: the first entry of the "owner" array in the employee list
        // holds the typed email.
        val stored = api("GET", "employee/Employee", token()).data().getAsJsonArray("owner")[0].asJsonObject
        assertEquals(email, stored["email"].asString)
    }

    @Test
    fun addEmployeeRefusesMismatchedPasswordsAndATakenEmail() {
        val employees = openEmployees()
        // A second registered owner supplies an email that is already in use.
        val taken = registerOwner()
        val add = addEmployee(employees, "Budi", unique("budi"), repeatPassword = "rahasia3")
        // The password mismatch is reported straight from the form, before any confirmation
        // dialog.
        assertEquals(app().getString(R.string.err_msg_repeat_password_wrong), nextSnackbar(add) { add.v<View>(R.id.buttonAddData).performClick() })

        add.v<EditText>(R.id.textInputEditTextRepeatPassword).setText("rahasia2")
        add.v<EditText>(R.id.textInputEditTextEmail).setText(taken)
        add.v<EditText>(R.id.textInputEditTextRepeatEmail).setText(taken)
        add.v<View>(R.id.buttonAddData).performClick()
        // With the form valid, the confirmation dialog appears. The taken email is refused only
        // after its OK, and the form stays open.
        assertEquals("Email sudah terdaftar", nextSnackbar(add) { dialog().findViewById<View>(R.id.textViewOk)!!.performClick() })
        assertFalse(add.isFinishing)
    }

    @Test
    fun detailShowsTheKostsAndWalletGivenAndAKostCanBeTakenAway() {
        val employees = openEmployees()
        // token() is the logged-in owner's token. The kosts, the wallet and the employee below are
        // created through the API, and comeBack makes the list show them.
        val owner = token()
        api("POST", "kost/createkost2", owner, "name" to "Kost Melati", "usage_limit" to generateDateUsageLimit())
        api("POST", "kost/createkost2", owner, "name" to "Kost Mawar", "usage_limit" to generateDateUsageLimit())
        api("POST", "Wallet", owner, "name" to "Kas Melati", "note" to "")
        // The password is md5-hashed before it is posted.
        api("POST", "employee/Employee/add", owner, "name" to "Budi", "number_wa" to "081300000002",
            "email" to unique("budi"), "password" to md5("rahasia2"))
        employees.comeBack()
        val rv = employees.v<RecyclerView>(R.id.recyclerView)
        waitUntil { rv.adapter!!.itemCount == 1 && rv.visibility == View.VISIBLE }
        row(rv, 0).performClick()
        val detail = startNext().also { assertTrue(it is DetailActivity) }
        val kostMessage = detail.v<TextView>(R.id.textViewKostMessage)
        waitUntil { detail.v<TextView>(R.id.textViewName).text.toString() == "Budi" }
        // A new employee has no kost and no wallet, shown as "Belum ada".
        assertEquals(app().getString(R.string.message_empty_remove_kost_employee), kostMessage.text.toString())
        assertEquals("Belum ada", detail.v<TextView>(R.id.textViewWalletName).text.toString())

        // Give a kost: the list offers the owner's kosts not yet given; the tapped one leaves the list.
        detail.v<View>(R.id.imageViewAdd).performClick()
        val give = startNext()
        val offered = give.v<RecyclerView>(R.id.recyclerView)
        waitUntil { offered.adapter!!.itemCount == 2 && offered.visibility == View.VISIBLE }
        // The order of the offered kosts is not asserted, hence the sort.
        assertEquals(listOf("Kost Mawar", "Kost Melati"), rows(offered).sorted())
        assertEquals("Kost berhasil ditambahkan ke karyawan", nextSnackbar(give) { rowWith(offered, "Kost Melati").performClick() })
        // The tapped kost leaves the offer list while the screen stays open.
        assertEquals(listOf("Kost Mawar"), rows(offered))

        // Give a wallet from the sheet of the owner's wallets.
        detail.comeBack()
        val kosts = detail.v<RecyclerView>(R.id.recyclerViewKost)
        waitUntil { kosts.adapter!!.itemCount == 1 && kosts.visibility == View.VISIBLE }
        assertEquals(listOf("Kost Melati"), rows(kosts))
        detail.v<View>(R.id.cardViewAddWallet).performClick()
        val wallets = dialog().findViewById<RecyclerView>(R.id.recyclerView)!!
        waitUntil { wallets.adapter!!.itemCount == 1 }
        // Picking the wallet shows a toast whose text is not checked. The detail then shows the
        // wallet name with no comeBack.
        nextToast { row(wallets, 0).performClick() }
        assertEquals("Kas Melati", detail.v<TextView>(R.id.textViewWalletName).text.toString())

        // Take the kost away again.
        detail.v<View>(R.id.imageViewRemove).performClick()
        val take = startNext()
        val given = take.v<RecyclerView>(R.id.recyclerView)
        waitUntil { given.adapter!!.itemCount == 1 && given.visibility == View.VISIBLE }
        // Removing the only given kost empties the list in place. Back on the detail screen, the
        // empty-kost message returns.
        assertEquals("Kost berhasil dihapus dari karyawan", nextSnackbar(take) { row(given, 0).performClick() })
        assertEquals(0, given.adapter!!.itemCount)
        detail.comeBack()
        waitUntil { kostMessage.visibility == View.VISIBLE }
        assertEquals(app().getString(R.string.message_empty_remove_kost_employee), kostMessage.text.toString())

        // The list shows the wallet the employee holds.
        employees.comeBack()
        // The wallet stays given after the kost is removed, and the employee's row must name it.
        waitUntil { rv.visibility == View.VISIBLE && rows(rv).firstOrNull()?.contains("Kas Melati") == true }
    }

    @Test
    fun aDeactivatedEmployeeCannotLogIn() {
        val employees = openEmployees()
        val email = unique("budi")
        // The employee is added through the API, so only the deactivation goes through the
        // screens.
        api("POST", "employee/Employee/add", token(), "name" to "Budi", "number_wa" to "081300000002",
            "email" to email, "password" to md5("rahasia2"))
        employees.comeBack()
        val rv = employees.v<RecyclerView>(R.id.recyclerView)
        waitUntil { rv.adapter!!.itemCount == 1 && rv.visibility == View.VISIBLE }
        row(rv, 0).performClick()
        val detail = startNext()
        val deactivate = detail.v<View>(R.id.cardViewNotActive)
        // The deactivate card appears only once the detail has loaded, so the test waits for it
        // before clicking.
        waitUntil { deactivate.visibility == View.VISIBLE }
        nextToast { deactivate.performClick() }
        // After the toast, the activate card must be visible.
        assertEquals(View.VISIBLE, detail.v<View>(R.id.cardViewActive).visibility)

        // Built directly with Robolectric as the online user LoginActivity, not the offline one.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.v<EditText>(R.id.signupInputEmail).setText(email)
        login.v<EditText>(R.id.signupInputPassword).setText("rahasia2")
        // The login is refused with the inactive-account message, and the login screen stays open.
        assertEquals("Akun anda tidak aktif, hubungi pemilik kost", nextSnackbar(login) { login.v<View>(R.id.buttonLogin).performClick() })
        assertFalse(login.isFinishing)
    }
}
