/*
 * Robolectric tests of the tenant side of the app, run against the in-process backend. Each test
 * seeds Store directly, starts the app and drives its screens, reading both the views and the
 * Store objects afterwards. setUp runs before every test, before any screen is opened, so each
 * request a screen makes finds the seeded data. published builds a complete kost for the home and
 * detail screens: an owner, region codes, images, facilities and one unit type. The first test
 * follows that kost from the home lists through the detail screen to the contact dialog, the
 * second changes the searched city and checks that it outlives a restart, and the third opens an
 * owner's preview.
 */
package amat.juragankost.online

import amat.juragankost.R
import amat.juragankost.online.ui.home.DetailKostActivity
import amat.juragankost.online.ui.home.HomeActivity
import amat.juragankost.online.ui.preview.PreviewKostActivity
import amat.juragankost.online.utils.TenantPreference
import amat.juragankost.online.utils.md5
import amat.juragankost.waitUntil
import android.content.Intent
import android.view.View
import backend.BackendServer
import backend.Image
import backend.Kost
import backend.Link
import backend.Store
import backend.UnitType
import backend.User
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class PublicSearchTest {

    @Before
    fun setUp() {
        freshInstall()
        BackendServer.startOnce()
    }

    /** A kost an owner has published (the owner side is tested in KostDetailTest), kept by the backend. */
    private fun published(name: String, village: String, priceMonth: Int): Kost {
        // The arguments "1" and "" match how the backend's register route makes an owner
        // (employees get "0" and their owner's uuid), and Req.owner accepts only "1".
        val owner = User("Bu Sari", "0811222333", newEmail(), md5("rahasia"), "1", "").also { Store.users += it }
        // The usage limit is set one month ahead, so daysLeft on it stays positive, the same test
        // the backend's kost/active route uses.
        val kost = Kost(owner.uuid, name, LocalDate.now().plusMonths(1).toString()).apply {
            // Region codes are dot-separated prefixes of the village code: "31.72.06.1001" gives
            // province "31", city "31.72", district "31.72.06", and the full code as the village.
            provinsiKode = village.split('.')[0]; kotaKode = village.split('.').take(2).joinToString(".")
            kecamatanKode = village.split('.').take(3).joinToString("."); kelurahanKode = village
            address = "Jl. Anggrek No. 7"; typeKostId = 3; isPublish = "1"; urlLocationMap = "https://maps.example/?q=$name"
        }
        Store.kosts += kost
        // isMain = 1 makes this the kost's main image. The detail screen later expects exactly one
        // kost image.
        Store.kostImages += Image(kost.uuid, "Depan", "https://img.example/depan.jpg").apply { isMain = 1 }
        Store.kostFacilities += Link(kost.uuid, "fin-wifi")
        Store.kostFacilities += Link(kost.uuid, "fin-ac")
        // emptyUnits 2 is what the detail screen shows as "Tersedia 2", and priceMonth is the
        // price on the home row.
        val type = UnitType(kost.uuid).apply { this.name = "Deluxe"; this.priceMonth = priceMonth; totalUnits = 4; emptyUnits = 2; length = "3"; width = "4" }
        Store.unitTypes += type
        Store.unitTypeImages += Image(type.uuid, "Kamar", "https://img.example/kamar.jpg")
        return kost
    }

    private fun startFresh(): HomeActivity = startApp()

    @Test
    fun aNewUserBrowsesKostsInTheirCityOpensOneAndContactsTheOwner() {
        // The nanoTime suffix keeps each name distinct, so rowWith matches only the kost made in
        // this run.
        val name = "Kost Anggrek ${System.nanoTime()}"
        val kost = published(name, "31.72.06.1001", 1200000)
        // This kost shares province "31" but is in city "31.74", so it is looked for in the
        // province list rather than the city list.
        val elsewhere = published("Kost Kenanga ${System.nanoTime()}", "31.74.01.1001", 800000)
        // This kost has the same city code but isPublish is never set to "1", unlike in published.
        // The name check below expects it to stay out of the city list.
        Store.kosts += Kost(kost.ownerId, "Kost Belum Tayang", kost.usageLimit).apply { kotaKode = "31.72" }

        val home = startFresh()
        assertEquals("Kota Adm. Jakarta Utara, Dki Jakarta", home.text(R.id.textViewLocation))
        // rowWith throws until the row is there, so it is retried inside runCatching until the
        // search result has loaded.
        waitUntil { runCatching { home.rowWith(R.id.recyclerViewKostInCity, name) }.isSuccess }
        val row = home.rowWith(R.id.recyclerViewKostInCity, name)
        // 1200000 is shown with dots grouping the thousands, as "Rp 1.200.000".
        assertEquals("Rp 1.200.000", row.text(R.id.textViewPriceMonth))
        // The two facility links added by published show up as "WiFi, AC".
        assertEquals("WiFi, AC", row.text(R.id.textViewFacility))
        assertEquals("KELAPA GADING BARAT, KELAPA GADING", row.text(R.id.textViewLocation))
        assertEquals("Putri", row.text(R.id.textViewTypeName))
        home.rowWith(R.id.recyclerViewKostInProvince, elsewhere.name)
        // Every name in the city list is collected, because rowWith can only find a row, not prove
        // that one is absent.
        val names = (0 until home.rows(R.id.recyclerViewKostInCity)).map { home.row(R.id.recyclerViewKostInCity, it).text(R.id.textViewName) }
        assertEquals(false, "Kost Belum Tayang" in names)

        row.performClick()
        val detail = started<DetailKostActivity>()
        // The detail is filled in after the screen starts, so the title is polled until it carries
        // the kost's name.
        waitUntil { detail.text(R.id.textViewTitle) == name }
        assertEquals("KELAPA GADING BARAT, KELAPA GADING, Kota Adm. Jakarta Utara, Dki Jakarta", detail.text(R.id.textViewLocation))
        assertEquals("Bu Sari", detail.text(R.id.textViewNameOwner))
        assertEquals("Jl. Anggrek No. 7", detail.text(R.id.textViewAddress))
        assertEquals(1, detail.rows(R.id.recyclerviewImageKost))
        assertEquals(2, detail.rows(R.id.recyclerviewFacilityKost))
        val unitType = detail.row(R.id.recyclerviewUnitType)
        assertEquals("Deluxe", unitType.text(R.id.textViewName))
        assertEquals("Tersedia 2", unitType.text(R.id.textViewAvailable))
        assertEquals(1, unitType.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerviewImage).adapter!!.itemCount)
        // This reads the view count straight off the Kost object the test put into Store. Opening
        // the detail once is expected to make it 1.
        assertEquals(1, kost.view)

        detail.click(R.id.fabRent)
        // The rent button opens a dialog that shows the owner's WhatsApp number from published.
        assertEquals("0811222333", org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(R.id.textViewPhone).text.toString())
        clickInDialog(R.id.imageViewCall)
        // The call icon starts the dialer with ACTION_DIAL and a tel: URI; it does not place the
        // call.
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0811222333", dial.dataString)
        // The contact count is polled rather than asserted, so it may be recorded after the dial
        // intent has already been checked.
        waitUntil { kost.clickContact == 1 }
    }

    @Test
    fun theTenantPicksAnotherCityWhichIsKept() {
        val name = "Kost Dago ${System.nanoTime()}"
        // The village "32.73.01.1001" gives city code "32.73", the code the picker is expected to
        // store below.
        published(name, "32.73.01.1001", 650000)
        val home = startFresh()
        // Tapping the location opens a sheet of regions. Picking a province refills the same list
        // with that province's cities.
        home.click(R.id.linearLayoutLocation)
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        fun pick(region: String) {
            // The list reloads after each pick, so the wanted row is waited for before it is
            // clicked.
            waitUntil { runCatching { sheet.findViewById<View>(R.id.recyclerViewWilayah).let { list -> rowIn(list as androidx.recyclerview.widget.RecyclerView, region) } }.isSuccess }
            rowIn(sheet.findViewById(R.id.recyclerViewWilayah), region).performClick()
        }
        pick("JAWA BARAT")
        pick("KOTA BANDUNG")
        waitUntil { runCatching { home.rowWith(R.id.recyclerViewKostInCity, name) }.isSuccess }
        assertEquals("Kota Bandung, Jawa Barat", home.text(R.id.textViewLocation))
        assertEquals("Kost di Kota Bandung", home.text(R.id.textViewNoteCity))
        // The chosen city's code is stored in TenantPreference, which the home screen reads on its
        // next start.
        assertEquals("32.73", TenantPreference(app).get().cityKode)

        // The next start of the app searches the same city.
        val again = startFresh()
        // A new HomeActivity shows Bandung without any picking, so the stored city code was read
        // back.
        assertEquals("Kota Bandung, Jawa Barat", again.text(R.id.textViewLocation))
    }

    @Test
    fun theOwnerPreviewsTheKostAsTenantsWillSeeIt() {
        // This kost comes from newKostDetail, with no facilities or unit types added in this test.
        val detail = newKostDetail("Kost Preview")
        detail.click(R.id.textViewPreviewKost)
        val preview = started<PreviewKostActivity>()
        waitUntil { preview.text(R.id.textViewTitle) == "Kost Preview" }
        val card = preview.findViewById<View>(R.id.layoutList)
        assertEquals("Kost Preview", card.text(R.id.textViewName))
        // With no facilities, the card shows "-", and the unit type card is hidden.
        assertEquals("-", card.text(R.id.textViewFacility))
        assertEquals(View.GONE, card.findViewById<View>(R.id.cardViewType).visibility)
        assertEquals("Budi Santoso", preview.text(R.id.textViewNameOwner))
        // The visiting hour shows the bebas string, since none is set for this kost here.
        assertEquals(preview.getString(R.string.bebas), preview.text(R.id.textViewVisitingHour))
    }
}
