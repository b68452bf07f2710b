/*
 * Tests the kost detail screen: publishing, editing its fields, images, and facilities. Each edit
 * opens a child screen from an icon and saves there. After saving, the detail screen is paused and
 * resumed so it reloads, and the test waits for its progress bar to hide. kost() reads the backend
 * record whose uuid the detail screen was started with, so changes are checked on the server side
 * too. Publishing is refused until location, address, image and unit type exist, in that order.
 */
package amat.juragankost.online

import amat.juragankost.R
import amat.juragankost.online.ui.detail_kost.DetailKostActivity
import amat.juragankost.waitUntil
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import backend.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class KostDetailTest {

    /**
     * Opens the child screen behind an edit icon and returns it. The returned screen is typed only
     * as Activity.
     */
    private fun DetailKostActivity.edit(button: Int): Activity {
        click(button)
        return started()
    }

    /**
     * Saves, waits for the child screen to close, then resumes the detail screen. The detail
     * reloads on resume, and the progress bar hiding marks the end of that reload.
     */
    private fun Activity.saved(detail: DetailKostActivity) {
        click(R.id.buttonSave)
        waitUntil { isFinishing }
        detail.comeBack()
        waitUntil { detail.findViewById<View>(R.id.progressBar).visibility == View.GONE }
    }

    /**
     * Finds the backend kost by the "extra_detail" uuid in the detail's intent. It throws unless
     * exactly one kost matches.
     */
    private fun DetailKostActivity.kost() = Store.kosts.single { it.uuid == intent.getStringExtra("extra_detail") }

    @Test
    fun publishingWaitsForLocationAddressImageAndUnitType() {
        val detail = newKostDetail()
        fun publish() = detail.snackAfter { detail.click(R.id.menuUnArchive) }
        // With nothing filled in, the location is asked for first.
        assertEquals("Masukkan lokasi kost", publish())

        val location = detail.edit(R.id.imageViewEditLocation)
        // Picks province, city, district and village in turn. Each pick loads the next level's
        // list.
        for (region in listOf("DKI JAKARTA", "KOTA ADM. JAKARTA UTARA", "KELAPA GADING", "KELAPA GADING BARAT")) {
            // rowWith throws while a list is still empty or lacks the name, so runCatching turns
            // that into a retry.
            waitUntil { location.findViewById<View>(R.id.progressBar).visibility == View.GONE && location.rows(R.id.recyclerViewWilayah) > 0 &&
                runCatching { location.rowWith(R.id.recyclerViewWilayah, region) }.isSuccess }
            location.rowWith(R.id.recyclerViewWilayah, region).performClick()
        }
        // The location screen closes by itself after the village, the last level, is picked.
        waitUntil { location.isFinishing }
        detail.comeBack()
        waitUntil { detail.text(R.id.textViewVillage) == "KELAPA GADING BARAT" }
        assertEquals("DKI JAKARTA", detail.text(R.id.textViewProvince))
        assertEquals("KOTA ADM. JAKARTA UTARA", detail.text(R.id.textViewCity))
        assertEquals("KELAPA GADING", detail.text(R.id.textViewDistricts))
        // Besides the names shown, the kost keeps the chosen village's code.
        assertEquals("31.72.06.1001", detail.kost().kelurahanKode)
        assertEquals("Masukkan alamat lengkap", publish())

        val address = detail.edit(R.id.imageViewEditAddress)
        address.type(R.id.textInputEditTextAddress, "Jl. Boulevard Raya No. 5")
        address.saved(detail)
        waitUntil { detail.text(R.id.textViewAddress) == "Jl. Boulevard Raya No. 5" }
        assertEquals("Masukkan gambar kost", publish())

        val image = detail.edit(R.id.imageViewAddImage)
        image.type(R.id.textInputEditTextImage, "https://img.example/depan.jpg")
        // An image URL alone is refused until the image has a name.
        assertEquals(image.getString(R.string.err_msg_name_empty), image.snackAfter { image.click(R.id.buttonSave) })
        image.type(R.id.textInputEditTextNameImage, "Tampak depan")
        image.saved(detail)
        waitUntil { detail.rows(R.id.recyclerviewImageKost) == 1 }
        assertEquals("Masukkan tipe unit/jenis kamar", publish())

        val unitType = detail.edit(R.id.imageViewAddUnitType)
        // The monthly price is given, and the day price and deposit are left empty.
        unitType.fillUnitType("Standar", total = "5", empty = "5", month = "1500000")
        unitType.saved(detail)
        waitUntil { detail.rows(R.id.recyclerviewUnitType) == 1 }

        // With all four parts in place, publishing succeeds and closes the detail screen.
        detail.click(R.id.menuUnArchive)
        waitUntil { detail.isFinishing }
        assertEquals("1", detail.kost().isPublish)

        // Opened again, the published kost can be taken down.
        val again = launch<DetailKostActivity>(detail.intent)
        waitUntil { again.findViewById<View>(R.id.menuArchive).visibility == View.VISIBLE }
        again.click(R.id.menuArchive)
        waitUntil { again.isFinishing }
        assertEquals("0", detail.kost().isPublish)
    }

    @Test
    fun editNameTypeDescriptionAndMap() {
        val detail = newKostDetail()
        val name = detail.edit(R.id.imageViewEditName)
        // Clearing the name is refused on save.
        name.type(R.id.textInputEditTextName, "")
        assertEquals(name.getString(R.string.err_msg_name_empty), name.snackAfter { name.click(R.id.buttonSave) })
        name.type(R.id.textInputEditTextName, "Kost Melati Indah")
        name.saved(detail)

        val type = detail.edit(R.id.imageViewEditTipeKost)
        // The women's radio is shown as "Putri" on the detail screen, and the "Yes" radio as the
        // yes string for keeping animals.
        type.findViewById<RadioButton>(R.id.radioWomen).isChecked = true
        type.findViewById<RadioButton>(R.id.radioYes).isChecked = true
        type.click(R.id.textViewConstructionDate)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // Calendar.MARCH is month index 2. The picker shows the date as "10-Mar-2015" and the
            // backend keeps it as "2015-03-10".
            updateDate(2015, Calendar.MARCH, 10)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Lets the positive button's listener write the picked value before the next dialog
            // opens.
            shadowOf(Looper.getMainLooper()).idle()
        }
        type.click(R.id.linearLayoutStartVisitingHour)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
            // 8:30 and 21:00 are shown zero-padded, as "08:30 Sampai 21:00".
            updateTime(8, 30)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        type.click(R.id.linearLayoutEndVisitingHour)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
            updateTime(21, 0)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("10-Mar-2015", type.text(R.id.textViewConstructionDate))
        type.saved(detail)

        val description = detail.edit(R.id.imageViewEditDescription)
        description.type(R.id.textInputEditTextDescription, "Dekat kampus dan stasiun")
        description.saved(detail)

        val map = detail.edit(R.id.imageViewEditMap)
        map.type(R.id.textInputEditTextImage, "https://img.example/peta.png")
        // A map image without a maps link is refused.
        assertEquals(map.getString(R.string.err_msg_url_map_empty), map.snackAfter { map.click(R.id.buttonSave) })
        map.type(R.id.textInputEditTextGmap, "https://maps.example/?q=kost")
        map.saved(detail)

        waitUntil { detail.text(R.id.textViewTitle) == "Kost Melati Indah" }
        assertEquals("Putri", detail.text(R.id.textViewType))
        // The detail shows the construction date as an age that ends in " Tahun", not as the date
        // itself.
        assertTrue(detail.text(R.id.textViewConstructionDate).endsWith(" Tahun"))
        assertEquals("08:30 Sampai 21:00", detail.text(R.id.textViewVisitingHour))
        assertEquals(detail.getString(R.string.ya), detail.text(R.id.textViewkeepAnimal))
        assertEquals("Dekat kampus dan stasiun", detail.text(R.id.textViewDescription))
        assertEquals("2015-03-10", detail.kost().constructionDate)
        assertEquals("https://img.example/peta.png", detail.kost().urlImageMap)

        // Opening the map starts an ACTION_VIEW intent on the maps link, not on the map image URL.
        detail.click(R.id.textViewOpenMap)
        val open = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://maps.example/?q=kost", open.dataString)
    }

    @Test
    fun editMakeMainAndDeleteAnImage() {
        val detail = newKostDetail()
        // Adds two images in this order, each with its own name and URL.
        for (n in listOf("Depan", "Kamar")) {
            val add = detail.edit(R.id.imageViewAddImage)
            add.type(R.id.textInputEditTextNameImage, n)
            add.type(R.id.textInputEditTextImage, "https://img.example/$n.jpg")
            add.saved(detail)
        }
        waitUntil { detail.rows(R.id.recyclerviewImageKost) == 2 }

        // Position 1 holds "Kamar", the second image added, as the name on the edit screen shows.
        detail.row(R.id.recyclerviewImageKost, 1).performClick()
        val edit = started<Activity>()
        assertEquals("Kamar", edit.text(R.id.textInputEditTextNameImage))
        edit.type(R.id.textInputEditTextNameImage, "Kamar tidur")
        // Checking "Yes" marks the image as main, and isMain becomes 1 on the backend while
        // "Depan" keeps 0.
        edit.findViewById<RadioButton>(R.id.radioYes).isChecked = true
        edit.saved(detail)
        val images = Store.kostImages.filter { it.ownerRef == detail.kost().uuid }
        assertEquals(listOf("Depan" to 0, "Kamar tidur" to 1), images.map { it.name to it.isMain })

        waitUntil { detail.rows(R.id.recyclerviewImageKost) == 2 }
        // Row 0 is "Depan". Its delete removes it, and "Kamar tidur" stays.
        detail.row(R.id.recyclerviewImageKost, 0).performClick()
        val delete = started<Activity>()
        delete.click(R.id.buttonDelete)
        waitUntil { delete.isFinishing }
        detail.comeBack()
        waitUntil { detail.rows(R.id.recyclerviewImageKost) == 1 }
        assertEquals(listOf("Kamar tidur"), Store.kostImages.filter { it.ownerRef == detail.kost().uuid }.map { it.name })
    }

    @Test
    fun addAndRemoveKostAndNearbyFacilities() {
        val detail = newKostDetail()
        // Waits for the named row, clicks it, then waits until the list has one row fewer. A
        // picked item leaves the choice list.
        fun Activity.pick(name: String) {
            waitUntil { runCatching { rowWith(R.id.recyclerView, name) }.isSuccess }
            val before = rows(R.id.recyclerView)
            rowWith(R.id.recyclerView, name).performClick()
            waitUntil { rows(R.id.recyclerView) == before - 1 }
        }
        val add = detail.edit(R.id.imageViewAddFacilityKost)
        add.pick("AC")
        add.pick("WiFi")
        // The add screens save on each pick, so the test just closes them and resumes the detail
        // once, after both.
        add.finish()
        val nearby = detail.edit(R.id.imageViewAddNearbyFacility)
        nearby.pick("Masjid")
        nearby.finish()
        detail.comeBack()
        waitUntil { detail.rows(R.id.recyclerviewFacilityKost) == 2 && detail.rows(R.id.recyclerviewNearbyFacility) == 1 }

        // The remove screens use the same pick as the add screens. Picking an item there removes
        // it from the kost.
        val remove = detail.edit(R.id.imageViewRemoveFacilityKost)
        remove.pick("AC")
        val removeNearby = detail.edit(R.id.imageViewRemoveNearbyFacility)
        removeNearby.pick("Masjid")
        detail.comeBack()
        waitUntil { detail.rows(R.id.recyclerviewFacilityKost) == 1 && detail.rows(R.id.recyclerviewNearbyFacility) == 0 }
        // After AC is removed, WiFi is the only kost facility row left.
        assertEquals("WiFi", detail.row(R.id.recyclerviewFacilityKost).text(R.id.textViewName))
        assertEquals(1, Store.kostFacilities.count { it.a == detail.kost().uuid })
    }
}
