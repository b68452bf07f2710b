/*
 * Tests the room type list opened from the Other tab and the type form it shares for adding,
 * editing and deleting. Each test starts from firstRun, whose Standar type with a monthly price is
 * already listed. New types are saved, reread with refresh and checked both in the list and as raw
 * values in TABLE_TYPE_ROOM. Deletion asks for confirmation. It is refused with a toast while any
 * room still uses the type, archived rooms included.
 */
package amat.juragankost.offline

import amat.juragankost.R
import amat.juragankost.RoomTypeList
import amat.juragankost.activity.MainActivity
import amat.juragankost.activity.RoomFormActivity
import amat.juragankost.activity.RoomTypeForm
import amat.juragankost.offline.Offline.addRoom
import amat.juragankost.offline.Offline.click
import amat.juragankost.offline.Offline.dialog
import amat.juragankost.offline.Offline.firstRun
import amat.juragankost.offline.Offline.idle
import amat.juragankost.offline.Offline.items
import amat.juragankost.offline.Offline.next
import amat.juragankost.offline.Offline.nextScreen
import amat.juragankost.offline.Offline.ok
import amat.juragankost.offline.Offline.refresh
import amat.juragankost.offline.Offline.rooms
import amat.juragankost.offline.Offline.row
import amat.juragankost.offline.Offline.rows
import amat.juragankost.offline.Offline.text
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RoomTypeTest {

    @Before
    fun setUp() = Offline.reset()

    /** The Other tab's "Tipe Kamar" menu. */
    private fun typeList(main: ActivityController<MainActivity>): ActivityController<RoomTypeList> {
        // Switches the bottom navigation to the Other tab and idles, so its fragment and menu
        // exist before menuTipe is clicked.
        main.get().findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.navigation_other
        idle()
        main.get().click(R.id.menuTipe)
        return nextScreen()
    }

    private fun list(l: ActivityController<RoomTypeList>) = l.get().findViewById<RecyclerView>(R.id.listroomtype)

    @Test
    fun roomTypesAreListedAddedEditedAndDeleted() {
        val l = typeList(firstRun())
        assertEquals(listOf("Standar"), list(l).items().map { it.findViewById<TextView>(R.id.name).text.toString() })
        // Prices are shown with dot separators and a period label.
        assertEquals("500.000/Bulan", list(l).row("Standar").findViewById<TextView>(R.id.month).text.toString())

        l.get().click(R.id.imageViewAdd)
        var form = next<RoomTypeForm>()
        // Saved as "Vip", with the first letter raised.
        form.text(R.id.input_name_type, "vip")
        form.text(R.id.input_facilities_type, "AC, TV")
        form.text(R.id.input_price_day, "150000")
        form.click(R.id.buttonSave)
        assertTrue(form.isFinishing)
        refresh(l)
        // The new type is listed after the existing one.
        assertEquals(listOf("Standar", "Vip"), list(l).items().map { it.findViewById<TextView>(R.id.name).text.toString() })

        list(l).row("Vip").performClick()
        form = next()
        // The form reloads the stored day price with formatting, and the Delete button is shown
        // only when editing.
        assertEquals("150.000", form.findViewById<EditText>(R.id.input_price_day).text.toString())
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.buttonDelete).visibility)
        form.text(R.id.input_price_day, "175000")
        form.text(R.id.input_price_week, "900000")
        form.click(R.id.buttonSave)
        // The table stores raw digits without separators; the edit replaced both prices and kept
        // the name and facilities.
        assertEquals(listOf("Vip", "AC, TV", "175000", "900000", ""),
            rows("SELECT NAME_TYPE, FACILITIES, PRICE_DAY, PRICE_WEEK, PRICE_MONTH FROM TABLE_TYPE_ROOM WHERE NAME_TYPE='Vip'").single())

        refresh(l)
        list(l).row("Vip").performClick()
        form = next()
        form.click(R.id.buttonDelete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the delete and the finish run before the checks.
        idle()
        assertTrue(form.isFinishing)
        assertEquals(0, rows("SELECT * FROM TABLE_TYPE_ROOM WHERE NAME_TYPE='Vip'").size)
    }

    @Test
    fun aRoomTypeUsedByARoomEvenAnArchivedOneIsNotDeleted() {
        val main = firstRun()
        addRoom(main, "a1")
        rooms(main).row("A1").performClick()
        next<RoomFormActivity>().click(R.id.buttonStatus)
        dialog().ok()
        // Archiving leaves the room's row, and with it its ID_TYPE, in place, so the type is still
        // in use.
        assertEquals("Arsip", rows("SELECT STATUS FROM TABLE_ROOM WHERE NAME_ROOM='A1'").single().single())
        refresh(main)

        val l = typeList(main)
        list(l).row("Standar").performClick()
        val form = next<RoomTypeForm>()
        // Clears the recorded dialogs so the null check below sees only what the delete click
        // opened.
        ShadowDialog.reset()
        form.click(R.id.buttonDelete)
        assertEquals("Tipe kamar masih digunakan (termasuk kamar Arsip)", ShadowToast.getTextOfLatestToast())
        // No confirmation appears, because the refusal comes before the dialog.
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(form.isFinishing)
        assertEquals(1, rows("SELECT * FROM TABLE_TYPE_ROOM WHERE NAME_TYPE='Standar'").size)
    }
}
