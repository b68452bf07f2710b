/*
 * Exercises the room list and the room form through the Offline helpers. Rooms are added under the
 * Standar type that firstRun provides, then edited, archived, restored and soft-deleted, and each
 * step is checked against both the visible list and SQL on TABLE_ROOM. The six filter chips carry
 * counts that must move as statuses change. Chip clicks filter the list, and refresh reloads it
 * after a form finishes. The other tests follow a check-in into the due filter and on to the
 * receipt screen, and cover the form's validation and adding a room type from inside the form.
 */
package amat.juragankost.offline

import amat.juragankost.R
import amat.juragankost.activity.MainActivity
import amat.juragankost.activity.RoomFormActivity
import amat.juragankost.activity.RoomTypeForm
import amat.juragankost.offline.Offline.addRoom
import amat.juragankost.offline.Offline.checkIn
import amat.juragankost.offline.Offline.click
import amat.juragankost.offline.Offline.dialog
import amat.juragankost.offline.Offline.firstRun
import amat.juragankost.offline.Offline.items
import amat.juragankost.offline.Offline.next
import amat.juragankost.offline.Offline.ok
import amat.juragankost.offline.Offline.one
import amat.juragankost.offline.Offline.pick
import amat.juragankost.offline.Offline.refresh
import amat.juragankost.offline.Offline.rooms
import amat.juragankost.offline.Offline.row
import amat.juragankost.offline.Offline.rows
import amat.juragankost.offline.Offline.snackbar
import amat.juragankost.offline.Offline.text
import amat.juragankost.online.ui.manage.bill.BillActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RoomTest {

    @Before
    fun setUp() = Offline.reset()

    /**
     * Returns the chip labels in order, each a name followed by its count in brackets.
     */
    private fun chips(main: ActivityController<MainActivity>) =
        main.get().findViewById<RecyclerView>(R.id.listfilterroom).items().map { it.findViewById<TextView>(R.id.textViewName).text.toString() }

    /**
     * Matches by prefix because each label also carries its count, as in "Arsip (1)".
     */
    private fun chip(main: ActivityController<MainActivity>, name: String) =
        main.get().findViewById<RecyclerView>(R.id.listfilterroom).items().first { it.findViewById<TextView>(R.id.textViewName).text.startsWith(name) }.performClick()

    private fun names(main: ActivityController<MainActivity>) = rooms(main).items().map { it.findViewById<TextView>(R.id.name).text.toString() }

    /**
     * Opens a room's form by tapping its row and returns the activity that tap started.
     */
    private fun open(main: ActivityController<MainActivity>, room: String): RoomFormActivity {
        rooms(main).row(room).performClick()
        return next()
    }

    @Test
    fun roomsAreAddedEditedArchivedRestoredAndDeletedWithTheChipsCounting() {
        val main = firstRun()
        addRoom(main, "b2")
        addRoom(main, "a1")
        // Names are saved with the first letter raised, so "b2" becomes "B2". A free room has
        // status Siap and tenant id 0, and ORDER BY 1 sorts by name.
        assertEquals(listOf(listOf("A1", "Siap", "0"), listOf("B2", "Siap", "0")),
            rows("SELECT R.NAME_ROOM, R.STATUS, R.ID_TENANT FROM TABLE_ROOM R, TABLE_TYPE_ROOM T WHERE R.ID_TYPE=T.ID_TYPE AND T.NAME_TYPE='Standar' ORDER BY 1"))
        // The list is sorted by name too, even though B2 was added first.
        assertEquals(listOf("A1", "B2"), names(main))
        assertEquals("Kasur, lemari", rooms(main).row("A1").findViewById<TextView>(R.id.facilities).text.toString())
        assertEquals("500.000/Bulan\n1.400.000/3 Bulan", rooms(main).row("A1").findViewById<TextView>(R.id.harga).text.toString())
        // Semua counts both rooms, both are free so Kosong equals it, and every other chip reads
        // zero.
        assertEquals(listOf("Semua (2)", "Terisi (0)", "Jatuh Tempo (0)", "Kosong (2)", "Renovasi (0)", "Arsip (0)"), chips(main))

        // Edit: the form opens as the room's detail, the type preselected.
        var form = open(main, "A1")
        assertEquals(form.getString(R.string.detail_kamar), form.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Standar", form.findViewById<Spinner>(R.id.spinnerTypeRoom).selectedItem)
        // Only the first letter is raised: "a1 atas" is stored as "A1 atas".
        form.text(R.id.inputNameRoom, "a1 atas")
        form.click(R.id.button)
        assertTrue(form.isFinishing)
        refresh(main)
        assertEquals(listOf("A1 atas", "B2"), names(main))

        // Archive a free room: it leaves the list and shows under Arsip.
        form = open(main, "B2")
        // A free room's status button reads Hapus, and permanent delete stays hidden until the
        // room is archived.
        assertEquals("Hapus", form.findViewById<Button>(R.id.buttonStatus).text.toString())
        assertEquals(View.GONE, form.findViewById<View>(R.id.buttonPermanentDelete).visibility)
        form.click(R.id.buttonStatus)
        dialog().ok()
        refresh(main)
        // Archived rooms leave the default list: Semua and Kosong drop to 1 and Arsip rises to 1.
        assertEquals(listOf("A1 atas"), names(main))
        assertEquals(listOf("Semua (1)", "Terisi (0)", "Jatuh Tempo (0)", "Kosong (1)", "Renovasi (0)", "Arsip (1)"), chips(main))
        // The Arsip chip switches the list to archived rooms only.
        chip(main, "Arsip")
        assertEquals(listOf("B2"), names(main))

        // Restore it, archive it again, then delete it for good (the row stays as 'Hapus').
        form = open(main, "B2")
        assertEquals("Restore", form.findViewById<Button>(R.id.buttonStatus).text.toString())
        form.click(R.id.buttonStatus)
        dialog().ok()
        // Restoring sets the status back to Siap, which is checked in the database before the list
        // is refreshed.
        assertEquals("Siap", rows("SELECT STATUS FROM TABLE_ROOM WHERE NAME_ROOM='B2'").single().single())
        refresh(main)
        // Archives B2 again so that permanent delete is offered.
        open(main, "B2").apply { click(R.id.buttonStatus); dialog().ok() }
        refresh(main)
        chip(main, "Arsip")
        form = open(main, "B2")
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.buttonPermanentDelete).visibility)
        form.click(R.id.buttonPermanentDelete)
        dialog().ok()
        // Permanent delete keeps the row and only sets its status to Hapus.
        assertEquals("Hapus", rows("SELECT STATUS FROM TABLE_ROOM WHERE NAME_ROOM='B2'").single().single())
        refresh(main)
        // A row marked Hapus is counted by no chip, not even Arsip.
        assertEquals(listOf("Semua (1)", "Terisi (0)", "Jatuh Tempo (0)", "Kosong (1)", "Renovasi (0)", "Arsip (0)"), chips(main))
        chip(main, "Kosong")
        assertEquals(listOf("A1 atas"), names(main))
    }

    @Test
    fun aRoomsPaymentHistoryOpensItsReceipt() {
        val main = firstRun()
        addRoom(main, "a1")
        addRoom(main, "b2")
        // Entered a month less two days ago, so the stay ends in two days.
        checkIn(main, "A1", tenant = "Andi", entry = Calendar.getInstance().apply { add(Calendar.MONTH, -1); add(Calendar.DAY_OF_MONTH, 2) })
        // The occupied room counts under both Terisi and Jatuh Tempo.
        assertEquals(listOf("Semua (2)", "Terisi (1)", "Jatuh Tempo (1)", "Kosong (1)", "Renovasi (0)", "Arsip (0)"), chips(main))
        // The regex accepts 1 to 3 days so the check does not depend on how part days are rounded.
        assertTrue(rooms(main).row("A1").findViewById<TextView>(R.id.harga).text.matches(Regex("Sisa [1-3] Hari")))
        chip(main, "Jatuh Tempo")
        assertEquals(listOf("A1"), names(main))

        val form = open(main, "A1")
        // An occupied room can be neither archived nor deleted.
        assertEquals(View.GONE, form.findViewById<View>(R.id.buttonStatus).visibility)
        val history = form.findViewById<RecyclerView>(R.id.listTransaction).items()
        assertEquals(1, history.size)
        // The check-in wrote one payment of one month's price.
        assertEquals("500.000", history[0].findViewById<TextView>(R.id.tv_nominal).text.toString())
        history[0].performClick()

        // Tapping a history row opens the receipt for that payment.
        val bill = next<BillActivity>()
        assertEquals("Budi", bill.findViewById<TextView>(R.id.textKostName).text.toString())
        assertEquals("Rp 500.000", bill.findViewById<TextView>(R.id.textNominal).text.toString())
        assertTrue(bill.findViewById<TextView>(R.id.textNote).text.toString().let {
            // The note starts with the payment description and price and ends with the payment
            // method line.
            it.startsWith("Bayar Unit A1 - Standar oleh Andi\n500.000/Bulan") && it.endsWith("\nTransfer")
        })
    }

    @Test
    fun theRoomFormRefusesAMissingNameAndThePlaceholderTypeAndTakesATypeAddedOnTheWay() {
        val main = firstRun()
        // Opens an empty form through the Rooms tab's add button.
        Offline.roomFragment(main.get()).requireView().findViewById<View>(R.id.fabAdd).performClick()
        val formScreen = Offline.nextScreen<RoomFormActivity>()
        val form = formScreen.get()
        // Saving with no name sets an error on the name field.
        form.click(R.id.button)
        assertEquals(form.getString(R.string.err_msg_name_empty), form.findViewById<EditText>(R.id.inputNameRoom).error)
        form.text(R.id.inputNameRoom, "c3")
        // "Kosong" is the spinner's placeholder entry, which the form refuses with a snackbar.
        form.findViewById<Spinner>(R.id.spinnerTypeRoom).pick("Kosong")
        form.click(R.id.button)
        Offline.idle()
        assertEquals("Pilih Tipe Ruangan !", snackbar(form))
        assertFalse(form.isFinishing)
        // Only the one pre-existing row remains, so neither refused save inserted a room.
        assertEquals(1, rows("SELECT * FROM TABLE_ROOM").size)

        // "+ Tipe Baru" adds a type; back on the form it can be chosen.
        form.click(R.id.newRoomType)
        val type = next<RoomTypeForm>()
        type.text(R.id.input_name_type, "vip")
        type.text(R.id.input_facilities_type, "AC")
        type.text(R.id.input_price_week, "200000")
        type.click(R.id.buttonSave)
        assertTrue(type.isFinishing)
        // Cycles the form through pause and resume so its spinner reloads the types and the new
        // one can be chosen.
        formScreen.pause().resume()
        form.findViewById<Spinner>(R.id.spinnerTypeRoom).pick("Vip")
        // Only a weekly price was set, so the day cell shows it as "> 200.000/Minggu".
        assertEquals("> 200.000/Minggu", form.findViewById<TextView>(R.id.day).text.toString())
        form.click(R.id.button)
        // The room was saved with the type added on the way, whose name has its first letter
        // raised.
        assertEquals("Vip", one("SELECT T.NAME_TYPE FROM TABLE_ROOM R, TABLE_TYPE_ROOM T WHERE R.ID_TYPE=T.ID_TYPE AND R.NAME_ROOM='C3'"))
    }
}
