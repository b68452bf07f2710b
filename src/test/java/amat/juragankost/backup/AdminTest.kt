/*
 * Robolectric tests for the admin screens, which are reached by long-pressing a view on the kost
 * list three times. Data is seeded straight into the replacement backend through api. The tests
 * then drive the screens by clicking views, follow each newly started activity with startNext and
 * wait on the main looper with waitUntil. They check what the lists show, that limit extensions
 * and licence grants are refused with the server's message while the screen stays open, and that
 * the stored limit stays unchanged.
 */
package amat.juragankost.backup

import amat.juragankost.R
import amat.juragankost.api
import amat.juragankost.data
import amat.juragankost.employee.loginOnline
import amat.juragankost.employee.nextToast
import amat.juragankost.employee.registerOwner
import amat.juragankost.employee.rowWith
import amat.juragankost.employee.rows
import amat.juragankost.employee.startNext
import amat.juragankost.employee.unique
import amat.juragankost.employee.v
import amat.juragankost.online.ui.secret.DetailOwnerActivity
import amat.juragankost.online.ui.secret.ExtendLimitActivity
import amat.juragankost.online.ui.secret.SearchOwnerActivity
import amat.juragankost.online.ui.secret.TrackActivity
import amat.juragankost.online.ui.secret.TrackDetailActivity
import amat.juragankost.online.utils.md5
import amat.juragankost.waitUntil
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The hidden admin screens, opened by the third long-press on the kost list's profile (search) or balance (tracking). */
@RunWith(RobolectricTestRunner::class)
class AdminTest {

    /** A logged-in owner's kost list, long-pressed three times on [view]. */
    private fun longPressThrice(view: Int): Activity {
        // The same long-press path serves both admin screens; only the pressed view decides which
        // one opens.
        val list = loginOnline(registerOwner(), "rahasia1")
        // All three presses go to the same view, and startNext returns the activity that the third
        // one started.
        repeat(3) { list.v<View>(view).performLongClick() }
        return startNext()
    }

    /** Another owner with a kost (a month of use, as AddKostActivity sets it) and an employee. */
    private fun otherOwner(email: String): String {
        registerOwner(email, "Pak Target")
        // The password is sent as its md5, and the session token is read from the reply's data
        // object.
        val token = api("POST", "owner/login", "", "email" to email, "password" to md5("rahasia1")).data()["token"].asString
        // The usage_limit set here, 2030-01-15, is checked again after the refused extension to
        // show that it did not change.
        api("POST", "kost/createkost2", token, "name" to "Kost Anggrek", "usage_limit" to "2030-01-15")
        // Exactly one employee is added, so the detail screen's employee list is expected to hold
        // one row.
        api("POST", "employee/Employee/add", token, "name" to "Budi", "number_wa" to "0813", "email" to unique("budi"), "password" to md5("x"))
        return token
    }

    @Test
    fun searchOwnerOpensTheKostWhoseLimitExtensionIsRefusedAndTheOwnersDetail() {
        val email = unique("target")
        otherOwner(email)
        val search = longPressThrice(R.id.layoutProfile).also { assertTrue(it is SearchOwnerActivity) }
        val list = search.v<RecyclerView>(R.id.recyclerView)
        // The screen opens on the last-access list; the search answers after it.
        waitUntil { list.visibility == View.VISIBLE && list.adapter!!.itemCount > 0 }
        search.v<EditText>(R.id.editTextSearch).setText(email)
        search.v<View>(R.id.textViewSearch).performClick()
        // The email is matched by a unique value, so the search must narrow the list to exactly
        // that one row.
        waitUntil { list.visibility == View.VISIBLE && list.adapter!!.itemCount == 1 && rows(list)[0].contains(email) }
        assertTrue(rows(list)[0], rows(list)[0].contains("Kost Anggrek") && rows(list)[0].contains("Pak Target"))

        rowWith(list, "Kost Anggrek").performClick()
        val extend = startNext().also { assertTrue(it is ExtendLimitActivity) }
        assertEquals("Kost Anggrek", extend.v<TextView>(R.id.textViewNameKost).text.toString())
        // nextToast returns the text of the toast shown while its block runs; here that is the
        // server's refusal.
        assertEquals("Perpanjangan batas penggunaan tidak tersedia", nextToast { extend.v<View>(R.id.buttonExtend).performClick() })
        assertFalse(extend.isFinishing)
        // Reads the stored kost back through the API to confirm that the refusal left usage_limit
        // unchanged.
        val stored = api("GET", "kost/search", "", "query" to email).data().getAsJsonArray("kost")[0].asJsonObject
        assertEquals("2030-01-15", stored["usage_limit"].asString)

        extend.v<View>(R.id.buttonDetailOwner).performClick()
        val detail = startNext().also { assertTrue(it is DetailOwnerActivity) }
        assertEquals("Pak Target", detail.v<TextView>(R.id.textViewNameOwner).text.toString())
        val kosts = detail.v<RecyclerView>(R.id.recyclerViewKost)
        val employees = detail.v<RecyclerView>(R.id.recyclerViewEmployee)
        // Both lists load on their own, so the test waits until each holds its single row before
        // reading them.
        waitUntil { kosts.adapter!!.itemCount == 1 && employees.adapter!!.itemCount == 1 && kosts.visibility == View.VISIBLE }
        assertTrue(rows(kosts)[0], rows(kosts)[0].contains("Kost Anggrek"))
        assertTrue(rows(employees)[0], rows(employees)[0].startsWith("Budi"))
    }

    @Test
    fun searchWithoutMatchSaysSo() {
        val search = longPressThrice(R.id.layoutProfile)
        search.v<EditText>(R.id.editTextSearch).setText("tidak-ada-${System.nanoTime()}")
        // A query built from nanoTime matches no kost, so SearchOwnerActivity gets an empty list
        // and shows the empty-data toast.
        assertEquals("Data Kosong Bro", nextToast { search.v<View>(R.id.textViewSearch).performClick() })
    }

    @Test
    fun trackingListOpensTheUsersDetailWhereANewLimitIsRefused() {
        val email = unique("offline")
        // The tracking record is created directly through the API; user_type 1 is expected to show
        // as "Juragan Kost" on the detail screen.
        api("POST", "offline/track/track", "", "email" to email, "user_type" to "1", "name" to "Budi",
            "last_extend" to "2022-01-02", "limit_app" to "limit = 10, jumlah data = 3")
        val track = longPressThrice(R.id.layout_balance_now).also { assertTrue(it is TrackActivity) }
        val list = track.v<RecyclerView>(R.id.recyclerView)
        waitUntil { list.visibility == View.VISIBLE && rows(list).any { it.contains(email) } }
        // The summary line must have the form "<n> today, <n> month".
        assertTrue(track.v<TextView>(R.id.textViewSize).text.toString().matches(Regex("\\d+ today, \\d+ month")))

        rowWith(list, email).performClick()
        val detail = startNext().also { assertTrue(it is TrackDetailActivity) }
        assertEquals(email, detail.v<TextView>(R.id.textViewEmail).text.toString())
        assertEquals("Juragan Kost", detail.v<TextView>(R.id.textUserType).text.toString())
        assertEquals("limit = 10, jumlah data = 3", detail.v<TextView>(R.id.textViewLimit).text.toString())
        detail.v<EditText>(R.id.editTextNewLimit).setText("500")
        // A licence grant is always refused: the screen shows the server's answer and stays open.
        assertEquals("Penambahan batas tidak tersedia", nextToast { detail.v<View>(R.id.buttonChangeNewLimit).performClick() })
        // The detail screen stays open after the refusal.
        assertFalse(detail.isFinishing)
    }

    @Test
    fun offlinePasswordToolRefusesShortUnknownAndEmptyKeys() {
        val track = longPressThrice(R.id.layout_balance_now)
        val key = track.v<EditText>(R.id.editTextSearch)
        key.setText("ab")
        assertEquals("Key Minimal 4 Digit", nextToast { track.v<View>(R.id.textViewOffline).performClick() })
        key.setText("zzzz")
        assertEquals("Tidak Ditemukan", nextToast { track.v<View>(R.id.textViewOffline).performClick() })
        key.setText("")
        assertEquals("Masukkan password", nextToast { track.v<View>(R.id.textViewKekot).performClick() })
        // None of the three refused inputs may open a bottom sheet.
        assertFalse(ShadowDialog.getLatestDialog() is BottomSheetDialog)
    }
}
