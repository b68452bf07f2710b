/*
 * Robolectric tests of an owner's unit type screens. unitTypes walks a new owner from the kost
 * list, through the Other tab of the manage screen, to the unit type list. Each test then adds,
 * opens and edits unit types from there, and checks both the screens and the records in Store.
 * refreshed and saveAndBackTo keep the order the screens need: a screen is read only after its
 * progress bar is gone, and a form is saved and left to finish before the screen under it is
 * resumed with comeBack.
 */
package amat.juragankost.online

import amat.juragankost.R
import amat.juragankost.online.ui.unit_type.DetailUnitTypeActivity
import amat.juragankost.online.ui.unit_type.UnitTypeActivity
import amat.juragankost.online.ui.manage.home.HomeActivity as ManageHomeActivity
import amat.juragankost.waitUntil
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import backend.Store
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UnitTypeTest {

    /** A fresh owner's new kost, on its unit type list: the kost row opens the manage screen, whose Other tab lists the unit types. */
    private fun unitTypes(): UnitTypeActivity {
        val home = newOwner()
        home.addKost("Kost Mawar")
        home.row(R.id.recyclerViewKost).performClick()
        val manage = started<ManageHomeActivity>()
        // Setting selectedItemId switches the tab. Idling the main looper runs the posted work, so
        // the tab's views exist before cardViewTypeUnit is clicked.
        manage.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.navigation_other
        shadowOf(Looper.getMainLooper()).idle()
        manage.click(R.id.cardViewTypeUnit)
        // The type argument of started is inferred from the return type, UnitTypeActivity.
        return started()
    }

    /**
     * The progress bar being GONE is taken as a sign that the screen's data has loaded.
     */
    private fun Activity.refreshed() = waitUntil { findViewById<View>(R.id.progressBar).visibility == View.GONE }

    /**
     * Save first, then wait until the form finishes, then resume the screen underneath so it
     * reloads. Reading the screen before the form finishes could show stale data.
     */
    private fun Activity.saveAndBackTo(screen: Activity) {
        click(R.id.buttonSave)
        waitUntil { isFinishing }
        screen.comeBack()
    }

    @Test
    fun addAUnitTypeSeeItListedAndOpenIt() {
        val list = unitTypes()
        // A new kost has no unit types, so the list shows the empty-data message.
        waitUntil { list.text(R.id.message) == list.getString(R.string.message_empty_data) }

        list.click(R.id.imageViewAdd)
        val add = started<Activity>()
        // Each refusal returns the snackbar text shown after pressing save, and the form stays
        // open.
        fun refusal() = add.snackAfter { add.click(R.id.buttonSave) }
        // The checks run in order: an empty name is refused first.
        assertEquals(add.getString(R.string.err_msg_name_empty), refusal())
        add.fillUnitType("Deluxe", total = "0", empty = "2", month = "1750000", day = "100000", deposit = "500000")
        // A total of "0" counts as empty and is refused before the price is checked.
        assertEquals(add.getString(R.string.err_msg_total_unit_empty), refusal())
        add.type(R.id.input_total_unit, "4")
        add.type(R.id.input_price_month, "0")
        // A monthly price of "0" is refused in the same way.
        assertEquals(add.getString(R.string.err_msg_price_month_empty), refusal())
        add.type(R.id.input_price_month, "1750000")
        // The field regroups the digits as it is typed: 1750000 reads "1.750.000".
        assertEquals("1.750.000", add.text(R.id.input_price_month))
        add.click(R.id.buttonSave)
        waitUntil { add.isFinishing }
        // single fails if the name is duplicated within this kost, so exactly one record must have
        // been saved.
        val saved = Store.unitTypes.single { it.name == "Deluxe" && it.kostId == list.intent.getStringExtra(UnitTypeActivity.EXTRA_KOST_UUID) }
        // The stored numbers are plain integers, without the dots shown in the field.
        assertEquals(listOf(4, 2, 1750000, 100000, 500000), listOf(saved.totalUnits, saved.emptyUnits, saved.priceMonth, saved.priceDay, saved.priceGuarantee))

        list.comeBack()
        waitUntil { list.rows(R.id.recyclerView) == 1 }
        val row = list.row(R.id.recyclerView)
        assertEquals("Deluxe", row.text(R.id.textViewName))
        assertEquals("1.750.000/Bulan", row.text(R.id.textViewPriceMonth))
        row.performClick()
        val detail = started<DetailUnitTypeActivity>()
        waitUntil { detail.text(R.id.textViewName) == "Deluxe" }
        assertEquals("4", detail.text(R.id.textViewTotal))
        assertEquals("2", detail.text(R.id.textViewAvailable))
        // The size and description were never typed here, so they must come from fillUnitType.
        assertEquals("3 x 4", detail.text(R.id.textViewSize))
        assertEquals("100.000/Hari", detail.text(R.id.textViewPriceDay))
        assertEquals("Kamar mandi dalam", detail.text(R.id.textViewDescription))
    }

    @Test
    fun updateAUnitTypeItsImagesAndFacilities() {
        val list = unitTypes()
        list.click(R.id.imageViewAdd)
        val add = started<Activity>()
        add.fillUnitType("Standar", total = "6", empty = "6", month = "900000")
        add.saveAndBackTo(list)
        waitUntil { list.rows(R.id.recyclerView) == 1 }
        list.row(R.id.recyclerView).performClick()
        val detail = started<DetailUnitTypeActivity>()
        detail.refreshed()

        detail.click(R.id.imageViewEditTipeKost)
        val update = started<Activity>()
        // The edit form opens with the saved price, formatted.
        assertEquals("900.000", update.text(R.id.input_price_month))
        update.type(R.id.input_price_month, "950000")
        update.type(R.id.input_empty_unit, "5")
        update.saveAndBackTo(detail)
        detail.refreshed()
        assertEquals("950.000/Bulan", detail.text(R.id.textViewPriceMonth))
        assertEquals("5", detail.text(R.id.textViewAvailable))

        for (n in listOf("Kamar", "Kamar mandi")) {
            detail.click(R.id.imageViewAddImage)
            val image = started<Activity>()
            image.type(R.id.textInputEditTextNameImage, n)
            image.type(R.id.textInputEditTextImage, "https://img.example/$n.jpg")
            image.saveAndBackTo(detail)
            detail.refreshed()
        }
        // Images are listed in the order they were added: row 0 is "Kamar" and row 1 is "Kamar
        // mandi".
        assertEquals(2, detail.rows(R.id.recyclerviewImageUnit))
        detail.row(R.id.recyclerviewImageUnit, 1).performClick()
        val edit = started<Activity>()
        // radioYes makes the image main, so "Kamar mandi" ends with isMain 1.
        edit.findViewById<RadioButton>(R.id.radioYes).isChecked = true
        edit.saveAndBackTo(detail)
        detail.refreshed()
        detail.row(R.id.recyclerviewImageUnit, 0).performClick()
        val delete = started<Activity>()
        delete.click(R.id.buttonDelete)
        waitUntil { delete.isFinishing }
        // The delete screen finishes itself, so the detail screen is resumed directly.
        detail.comeBack()
        detail.refreshed()
        val unitType = Store.unitTypes.single { it.name == "Standar" && it.priceMonth == 950000 }
        // After deleting "Kamar", only "Kamar mandi", marked main, is left in Store.
        assertEquals(listOf("Kamar mandi" to 1), Store.unitTypeImages.filter { it.ownerRef == unitType.uuid }.map { it.name to it.isMain })
        assertEquals(1, detail.rows(R.id.recyclerviewImageUnit))

        // A clicked facility leaves the list, so pick waits for the row count to fall by one
        // before the next pick.
        fun Activity.pick(name: String) {
            waitUntil { runCatching { rowWith(R.id.recyclerView, name) }.isSuccess }
            val before = rows(R.id.recyclerView)
            rowWith(R.id.recyclerView, name).performClick()
            waitUntil { rows(R.id.recyclerView) == before - 1 }
        }
        detail.click(R.id.imageViewAddUnitFacility)
        val addFacility = started<Activity>()
        addFacility.pick("AC")
        addFacility.pick("Kasur")
        detail.click(R.id.imageViewRemoveUnitFacility)
        val removeFacility = started<Activity>()
        removeFacility.pick("AC")
        detail.comeBack()
        detail.refreshed()
        // Adding AC and Kasur and then removing AC leaves only Kasur.
        assertEquals(1, detail.rows(R.id.recyclerviewUnitFacility))
        assertEquals("Kasur", detail.row(R.id.recyclerviewUnitFacility).text(R.id.textViewName))
    }
}
