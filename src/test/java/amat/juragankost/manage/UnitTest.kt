/*
 * Robolectric tests of the unit list and the unit detail screen on the manage home. The first test
 * takes one unit through add, rename, archive, reactivate, archive again and delete. The local
 * helper statusChange opens the detail from a filter chip, presses a status button, and accepts
 * the confirmation. The second test seeds three stays ending yesterday, in three days and today.
 * It checks the due text and colour on each row and which rows the "Jatuh Tempo" filter lists.
 * State is read back from the kost after each step, so the steps must run in order.
 */
package amat.juragankost.manage

import amat.juragankost.R
import amat.juragankost.waitUntil
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UnitTest {

    @Test
    fun addEditArchiveActivateAndDeleteAUnit() {
        val kost = ownerWithKost()
        kost.unitType("Standar", "500000")
        val home = kost.openManageHome()

        home.click(R.id.fabAddUnit)
        val add = startNext()
        // The name is checked before the unit type, so an empty form reports the name first.
        add.click(R.id.buttonSave)
        assertSnackbar(add, add.getString(R.string.err_msg_name_empty))
        add.type(R.id.textInputEditTextName, "B1")
        add.click(R.id.buttonSave)
        assertSnackbar(add, add.getString(R.string.err_msg_type_empty))
        add.pick(R.id.layoutSelectUnitType, "Standar")
        assertEquals("Standar", add.text(R.id.textViewNameUnitType))
        add.click(R.id.buttonSave)
        waitUntil { add.isFinishing }
        assertEquals("Unit berhasil ditambahkan", ShadowToast.getTextOfLatestToast())

        // The new unit is empty: it shows under "Kosong" with the check-in icon only.
        var rv = showUnits(home, "Kosong", "B1")
        // The chip label carries the count of units under it, here the single new unit.
        waitUntil { texts(chip(home, "Kosong")).contains("Kosong (1)") }
        assertTrue(rowWith(rv, "B1").findViewById<View>(R.id.imageViewCheckIn).isShown)
        assertFalse(rowWith(rv, "B1").findViewById<View>(R.id.imageViewCheckOut).isShown)

        rowWith(rv, "B1").performClick()
        var detail = startNext()
        waitUntil { detail.text(R.id.textInputEditTextName) == "B1" }
        assertEquals("Standar", detail.text(R.id.textViewNameUnitType))
        // A new unit has no cash flow yet, so the detail shows the empty cash-flow message.
        assertEquals(detail.getString(R.string.message_empty_data_cash_flow), detail.text(R.id.messageCashFlow))
        detail.type(R.id.textInputEditTextName, "B1 Atas")
        detail.click(R.id.buttonSave)
        waitUntil { detail.isFinishing }
        // The unit is looked up by its new name, which proves the rename reached the stored data.
        assertEquals("B1 Atas", kost.unitNamed("B1 Atas")["name"].asString)

        // Opens B1 Atas from the given filter chip, waits for the button to show, and checks the
        // confirmation text for that action. It accepts the dialog and waits for the detail screen
        // to finish, then returns that finished screen so its views can still be inspected.
        fun statusChange(filter: String, button: Int, question: String): android.app.Activity {
            rowWith(showUnits(home, filter, "B1 Atas"), "B1 Atas").performClick()
            val d = startNext()
            waitUntil { d.v<View>(button).isShown }
            d.click(button)
            assertEquals(question, dialog().v<TextView>(R.id.textViewMessage).text.toString())
            dialog().v<View>(R.id.textViewOk).performClick()
            waitUntil { d.isFinishing }
            return d
        }
        statusChange("Kosong", R.id.buttonArchive, "Yakin arsipkan Unit/Kamar B1 Atas?")
        // Archiving sets status to 2, and the unit moves from the "Kosong" list to "Arsip".
        assertEquals(2, kost.unitNamed("B1 Atas")["status"].asInt)
        // An archived unit is read-only: only activate and delete are offered.
        detail = statusChange("Arsip", R.id.buttonActive, "Yakin aktfikan kembali Unit/Kamar B1 Atas?")
        assertFalse(detail.v<View>(R.id.buttonSave).isShown)
        assertTrue(detail.v<View>(R.id.buttonDelete).isShown)
        assertFalse(detail.v<View>(R.id.textInputEditTextName).isEnabled)
        // Activating returns status to 1, so the unit can be archived again from "Kosong".
        assertEquals(1, kost.unitNamed("B1 Atas")["status"].asInt)
        statusChange("Kosong", R.id.buttonArchive, "Yakin arsipkan Unit/Kamar B1 Atas?")
        statusChange("Arsip", R.id.buttonDelete, "Yakin menghapus secara permanent Unit/Kamar B1 Atas?")
        assertEquals("Unit berhasil dihapus", ShadowToast.getTextOfLatestToast())
        rv = showUnits(home, "Arsip", null)
        // Deleting from the archive removes the unit entirely.
        assertTrue(kost.units().isEmpty())
    }

    @Test
    fun theDueTextAndTheDueFilterFollowEachStaysEnd() {
        val kost = ownerWithKost()
        val type = kost.unitType("Standar", "500000")
        val wallet = kost.wallet("Kas Kost")
        val today = java.time.LocalDate.now()
        // Stays end yesterday, in three days and today; the paid amount "0" keeps the wallet out
        // of this test.
        kost.checkIn(kost.unit("A1", type), kost.tenant("Budi", "0812"), wallet, today.minusDays(1).toString(), "0")
        kost.checkIn(kost.unit("A2", type), kost.tenant("Sari", "0813"), wallet, today.plusDays(3).toString(), "0")
        kost.checkIn(kost.unit("A3", type), kost.tenant("Tono", "0814"), wallet, today.toString(), "0")
        val home = kost.openManageHome()

        val rv = showUnits(home, "Terisi", "A2")
        fun due(unit: String) = rowWith(rv, unit).findViewById<TextView>(R.id.textViewInfoCheckOut)
        waitUntil { rv.adapter!!.itemCount == 3 }
        // A passed end reads "Lewat 1 Hari-" in the out colour, and a future end reads "Sisa 3
        // Hari-" in a different colour. A stay ending today shows the last-day text.
        assertTrue(due("A1").text.startsWith("Lewat 1 Hari-"))
        assertEquals(home.getColor(R.color.colorOut), due("A1").currentTextColor)
        assertTrue(due("A2").text.startsWith("Sisa 3 Hari-"))
        assertEquals(home.getColor(R.color.colorPerbaikan), due("A2").currentTextColor)
        assertTrue(due("A3").text.startsWith(home.getString(R.string.last_day) + "-"))
        assertEquals("Budi", rowWith(rv, "A1").findViewById<TextView>(R.id.textViewTenantName).text.toString())

        // "Jatuh Tempo" lists the stays that end today or have ended, not the one with days left.
        val dueList = showUnits(home, "Jatuh Tempo", "A1")
        waitUntil { dueList.adapter!!.itemCount == 2 }
        // A2, with three days left, is left out, and the rows come in the order A1, A3.
        assertEquals(listOf("A1", "A3"), (0 until 2).map { row(dueList, it).findViewById<TextView>(R.id.textViewUnitName).text.toString() })
    }
}
