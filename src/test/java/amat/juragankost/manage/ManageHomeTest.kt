/*
 * Checks what a kost's HomeActivity shows. It opens on the unit tab with its filter chips and
 * counts, and each bottom-navigation item swaps its own fragment into the container. A kost whose
 * usage limit has passed opens with the limit sheet. Both tests build the owner and kost with
 * ownerWithKost and open the screen with openManageHome.
 */
package amat.juragankost.manage

import amat.juragankost.R
import amat.juragankost.online.ui.manage.home.CashFlowFragment
import amat.juragankost.online.ui.manage.home.OtherFragment
import amat.juragankost.online.ui.manage.home.TenantFragment
import amat.juragankost.online.ui.manage.home.UnitFragment
import amat.juragankost.waitUntil
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ManageHomeTest {

    @Test
    fun aKostOpensOnItsUnitTabAndEachTabSwapsIn() {
        val kost = ownerWithKost()
        val type = kost.unitType("Standar", "500000")
        kost.unit("A1", type)
        kost.unit("A2", type)

        val home = kost.openManageHome() as AppCompatActivity
        // Reads whichever fragment occupies the container at the moment of the call, so the waits
        // below see each swap once it happens.
        fun tab() = home.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(tab() is UnitFragment)
        val chips = home.v<RecyclerView>(R.id.recyclerViewFilter)
        // The counts arrive with the unit data, so the test waits for the empty count to show 2
        // before reading all seven chips in order. Jatuh Tempo carries no count.
        waitUntil { (0 until 7).any { texts(row(chips, it)).contains("Kosong (2)") } }
        assertEquals(listOf("Semua (2)", "Terisi (0)", "Jatuh Tempo", "Kosong (2)", "Pembersihan (0)", "Perbaikan (0)", "Arsip (0)"),
            (0 until 7).flatMap { texts(row(chips, it)) })
        // "Terisi" is the default filter: nobody lives here yet.
        assertEquals(home.getString(R.string.message_empty_data_2), home.v<TextView>(R.id.message).text.toString())

        val nav = home.v<BottomNavigationView>(R.id.navigationView)
        // Each selection is followed by a wait for the new fragment and its view, because the swap
        // does not happen at once.
        nav.selectedItemId = R.id.navigation_tenant
        waitUntil { tab() is TenantFragment && tab()!!.view != null }
        nav.selectedItemId = R.id.navigation_cash_flow
        waitUntil { tab() is CashFlowFragment && tab()!!.view != null }
        nav.selectedItemId = R.id.navigation_other
        // The Other tab is ready once its note about the kost's usage limit has been filled in.
        waitUntil { tab() is OtherFragment && home.v<TextView>(R.id.textViewNoteLimit).text.contains("berakhir tanggal") }
        nav.selectedItemId = R.id.navigation_unit
        waitUntil { tab() is UnitFragment }
        // A kost within its usage limit shows no limit sheet.
        assertTrue(ShadowDialog.getShownDialogs().none { it is BottomSheetDialog })
    }

    @Test
    fun anExpiredKostShowsTheLimitSheet() {
        // A usage limit already in the past makes the home screen raise the limit sheet as it
        // opens.
        val kost = ownerWithKost("Kost Mawar", usageLimit = "2020-01-31")
        kost.openManageHome()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = dialog()
        assertEquals(app().getString(R.string.title_limit), sheet.v<TextView>(R.id.textViewTitle).text.toString())
        val text = sheet.v<TextView>(R.id.textViewMessage).text.toString()
        // The sheet's text is passed as the failure message, so a mismatch shows what the sheet
        // actually said.
        assertTrue(text, text.startsWith("Hai Juragan Pak Juragan... layanan pengelolaan kost Kost Mawar telah berakhir tanggal"))
    }
}
