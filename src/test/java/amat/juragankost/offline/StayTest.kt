/*
 * Drives the offline stay flows end to end under Robolectric: check-in, extension, room moves,
 * check-out, renovation, income and expense entries, and the usage-quota sheet. Each test builds
 * an owner and rooms through the Offline helpers, then clicks through the real activities and
 * their dialogs. It checks the resulting toasts, field errors and rows read back with SQL. Queries
 * return every column as a string, so expected ids, amounts and flags are written as strings. End
 * balances chain across steps: each ENDBALANCE is the previous balance plus an income row (M) or
 * minus an expense row (K). Expected dates come from the day helper at run time, so no test
 * depends on a fixed calendar day.
 */
package amat.juragankost.offline

import amat.juragankost.R
import amat.juragankost.activity.IncomeDialogActivity
import amat.juragankost.activity.MainActivity
import amat.juragankost.activity.MoveRoomActivity
import amat.juragankost.activity.PerpanjangActivity
import amat.juragankost.activity.RoomRenovActivity
import amat.juragankost.activity.TenantInFormActivity
import amat.juragankost.activity.TenantOutActivity
import amat.juragankost.offline.Offline.PASSWORD
import amat.juragankost.offline.Offline.PHONE
import amat.juragankost.offline.Offline.addRoom
import amat.juragankost.offline.Offline.app
import amat.juragankost.offline.Offline.checkIn
import amat.juragankost.offline.Offline.click
import amat.juragankost.offline.Offline.dialog
import amat.juragankost.offline.Offline.firstRun
import amat.juragankost.offline.Offline.idle
import amat.juragankost.offline.Offline.installSmsApp
import amat.juragankost.offline.Offline.next
import amat.juragankost.offline.Offline.ok
import amat.juragankost.offline.Offline.one
import amat.juragankost.offline.Offline.pick
import amat.juragankost.offline.Offline.refresh
import amat.juragankost.offline.Offline.rooms
import amat.juragankost.offline.Offline.row
import amat.juragankost.offline.Offline.rows
import amat.juragankost.offline.Offline.snackbars
import amat.juragankost.offline.Offline.text
import amat.juragankost.online.ui.manage.bill.BillActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.waitUntil
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Runs under the Robolectric runner so activities, dialogs, toasts and the app's SQLite database
 * work inside the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class StayTest {

    /**
     * Resets shared state before each test; the assertions assume an empty start, since single()
     * on a table read would fail if rows from another test survived.
     */
    @Before
    fun setUp() = Offline.reset()

    /**
     * Returns today, or the date in from, shifted by months and formatted with fmt. from must
     * already be written in fmt, because the same formatter parses and formats it. Calendar.add
     * clamps the day to the end of a shorter month, so the 31st plus 3 months can land on the
     * 30th. Example: passing the stored out date with months = 3 gives the date the extension
     * screen must show.
     */
    private fun day(fmt: String = "dd-MMM-yyyy", from: String? = null, months: Int = 0): String {
        val f = SimpleDateFormat(fmt)
        val c = Calendar.getInstance()
        if (from != null) c.time = f.parse(from)
        c.add(Calendar.MONTH, months)
        return f.format(c.time)
    }

    /**
     * The owner's activation key, read again on each access; it is expected inside the
     * wrong-password toasts and at the end of the limit sheet's message.
     */
    private val key get() = one("SELECT KEY_SUPER_PASSWORD FROM TABLE_OWNER")

    /**
     * Database id of a room by its stored name; SQLite compares text case-sensitively here, and
     * the lookups with A1 and B2 match rooms added as a1 and b2, so names are stored upper-case.
     */
    private fun roomId(name: String) = one("SELECT ID_ROOM FROM TABLE_ROOM WHERE NAME_ROOM='$name'")

    /**
     * Setting selectedItemId goes through the same selection listener as a tap; idle() then runs
     * the posted work so the new tab's views exist before the test looks them up.
     */
    private fun tab(main: ActivityController<MainActivity>, item: Int) {
        main.get().findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = item
        idle()
    }

    /**
     * Reads a TextView's text inside a dialog; the tests use it on the limit bottom sheet.
     */
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The owner's password confirms an activity that asks for it in a field of its own. */
    private fun confirm(a: android.app.Activity, field: Int, password: String) {
        a.text(field, password)
        a.click(R.id.buttonOk)
    }

    /**
     * The stay length follows the chosen period, so picking the three-month price moves the out
     * date three months ahead of today.
     */
    @Test
    fun checkInFromAFreeRoomStoresTheStayAndSendsTheChosenReport() {
        val main = firstRun()
        addRoom(main, "a1")
        addRoom(main, "b2")
        // Tapping the status icon of a free room opens the check-in form with that room
        // preselected.
        rooms(main).row("A1").findViewById<View>(R.id.imvstatus).performClick()
        val form = next<TenantInFormActivity>()
        assertEquals("A1 - Standar", form.findViewById<Spinner>(R.id.spinnerRoom).selectedItem)
        val periods = form.findViewById<Spinner>(R.id.spinnerBayar)
        // The Standar room type offers two prices, one month and three months, in this order.
        assertEquals(listOf("500.000/Bulan", "1.400.000/3 Bulan"), (0 until periods.count).map { periods.getItemAtPosition(it) })
        periods.pick("1.400.000/3 Bulan")
        assertEquals(day(months = 3), form.findViewById<TextView>(R.id.tanggalKeluar).text.toString())
        form.text(R.id.discount, "100000")
        form.text(R.id.noId, "3201010101010001")
        form.text(R.id.nameTenant, "Andi")
        form.text(R.id.address, "Jl. Melati 1")
        form.text(R.id.noPhone, PHONE)
        // Total is price minus discount: 1,400,000 − 100,000 = 1,300,000, shown with dot
        // separators.
        assertEquals("1.300.000", form.findViewById<TextView>(R.id.totalPembayaran).text.toString())

        // Paid in cash: too little is refused before the password is asked.
        form.text(R.id.cash, "1200000")
        shadowOf(form).clickMenuItem(R.id.action_check)
        // 1,200,000 is below the 1,300,000 total, so the cash field gets an error and no password
        // dialog opens.
        assertEquals("Pembayaran Kurang", form.findViewById<EditText>(R.id.cash).error)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        form.text(R.id.cash, "1500000")
        // Change is cash minus total: 1,500,000 − 1,300,000 = 200,000.
        assertEquals("200.000", form.findViewById<TextView>(R.id.back).text.toString())

        // A wrong password stores nothing.
        shadowOf(form).clickMenuItem(R.id.action_check)
        // A wrong password only shows a toast; the trailing space is part of the expected text.
        dialog().apply { findViewById<EditText>(R.id.ed_password).setText("salah"); ok() }
        assertEquals("Password salah Contact CS ", ShadowToast.getTextOfLatestToast())
        assertEquals(0, rows("SELECT * FROM TABLE_TRANSACTION").size)

        shadowOf(form).clickMenuItem(R.id.action_check)
        dialog().apply {
            // radioImage picks the image receipt, which later opens BillActivity; the choice and
            // the password are both submitted by ok().
            findViewById<View>(R.id.radioImage).performClick()
            findViewById<EditText>(R.id.ed_password).setText(PASSWORD)
            ok()
        }
        assertEquals("Check IN Berhasil", ShadowToast.getTextOfLatestToast())
        assertTrue(form.isFinishing)
        // ID_TENANT!=0 skips any tenant row with id 0; free rooms point at id 0, as the room
        // assertions in later tests show.
        val tenant = rows("SELECT ID_TENANT, NAME_TENANT, STATUS, DATE_OF_ENTRY, DATE_OF_OUT, ID_ROOM FROM TABLE_TENANT WHERE ID_TENANT!=0").single()
        // drop(1) removes the generated id, which the next line checks against the room instead.
        // Tenant dates use the dd-MMM-yyyy pattern.
        assertEquals(listOf("Andi", "IN", day(), day(months = 3), roomId("A1")), tenant.drop(1))
        assertEquals(listOf("Terisi", tenant[0]), rows("SELECT STATUS, ID_TENANT FROM TABLE_ROOM WHERE NAME_ROOM='A1'").single())
        // Transaction dates use yyyy-MM-dd, unlike tenant dates. TIPE M marks income and
        // TIPE_PEMBAYARAN 1 the cash method. As the first transaction, its end balance equals its
        // nominal, 1,300,000. The description names the period and the discount.
        assertEquals(listOf(day("yyyy-MM-dd"), "Bayar Unit A1 - Standar oleh Andi\n1.400.000/3 Bulan - diskon 100.000", "M", "1300000", "1300000", "1", roomId("A1")),
            rows("SELECT DATE_TRANSACTION, DESC_TRANSACTION, TIPE, NOMINAL, ENDBALANCE, TIPE_PEMBAYARAN, ID_ROOM FROM TABLE_TRANSACTION").single())
        // A three-month stay uses one more of the quota.
        assertEquals("9", one("SELECT BATAS FROM TABLE_OWNER"))

        // The receipt comes from a background task.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // The receipt shows the paid total and the owner's name set by firstRun.
        val bill = next<BillActivity>()
        assertEquals("Rp 1.300.000", bill.findViewById<TextView>(R.id.textNominal).text.toString())
        assertEquals("Budi", bill.findViewById<TextView>(R.id.textKostName).text.toString())

        // The SMS report, from the second room.
        refresh(main)
        // An SMS app must be present for the SMS report intent to resolve; checkIn returns the
        // intent the report starts.
        installSmsApp()
        val sms = checkIn(main, "B2", tenant = "Citra", report = R.id.radioSms)
        // The report goes to the tenant's phone through the smsto scheme, with the message in the
        // sms_body extra.
        assertEquals("smsto:$PHONE", sms.dataString)
        assertTrue(sms.getStringExtra("sms_body")!!.contains("Bayar Unit B2 - Standar oleh Citra"))
    }

    /**
     * An extension starts from the current out date, not from today, and this payment uses the
     * Transfer method.
     */
    @Test
    fun extendingAStayMovesTheCheckOutDateAndSendsItByWhatsApp() {
        val main = firstRun()
        addRoom(main, "a1")
        checkIn(main, "A1")
        // The out date stored by checkIn is kept to compute the extended date and to show that a
        // failed attempt leaves it alone.
        val out = one("SELECT DATE_OF_OUT FROM TABLE_TENANT WHERE NAME_TENANT='Andi'")!!

        // imvadd on an occupied room opens the extension screen for its tenant.
        rooms(main).row("A1").findViewById<View>(R.id.imvadd).performClick()
        val ext = next<PerpanjangActivity>()
        assertEquals("Andi", ext.findViewById<TextView>(R.id.nama).text.toString())
        assertEquals("A1", ext.findViewById<TextView>(R.id.kamar).text.toString())
        assertTrue(ext.findViewById<TextView>(R.id.sisahari).text.startsWith("Sisa "))
        ext.findViewById<Spinner>(R.id.spinnerBayar).pick("1.400.000/3 Bulan")
        assertEquals(day(from = out, months = 3), ext.findViewById<TextView>(R.id.tanggal_keluar).text.toString())
        // Transfer is stored as TIPE_PEMBAYARAN 2 in the transaction checked below.
        ext.findViewById<Spinner>(R.id.spinnerMethod).pick("Transfer")
        shadowOf(ext).clickMenuItem(R.id.action_check)
        dialog().apply { findViewById<EditText>(R.id.ed_password).setText("salah"); ok() }
        // This screen's wrong-password text differs from the check-in form's, and the stored out
        // date stays unchanged.
        assertEquals("Password salah Contact Admin ", ShadowToast.getTextOfLatestToast())
        assertEquals(out, one("SELECT DATE_OF_OUT FROM TABLE_TENANT WHERE NAME_TENANT='Andi'"))
        shadowOf(ext).clickMenuItem(R.id.action_check)
        dialog().apply {
            findViewById<View>(R.id.radioWa).performClick()
            findViewById<EditText>(R.id.ed_password).setText(PASSWORD)
            ok()
        }
        assertEquals("Transaksi Berhasil", ShadowToast.getTextOfLatestToast())
        assertEquals(day(from = out, months = 3), one("SELECT DATE_OF_OUT FROM TABLE_TENANT WHERE NAME_TENANT='Andi'"))
        // End balance 1,900,000 = 500,000 left by checkIn's transaction + 1,400,000; with no
        // discount the nominal is the full price.
        assertEquals(listOf("Bayar Perpanjang Unit A1 oleh Andi\n1.400.000/3 Bulan", "M", "1400000", "1900000", "2", roomId("A1")),
            rows("SELECT DESC_TRANSACTION, TIPE, NOMINAL, ENDBALANCE, TIPE_PEMBAYARAN, ID_ROOM FROM TABLE_TRANSACTION ORDER BY ID_TRANSACTION DESC LIMIT 1").single())
        // BATAS reads 9 after a check-in and a three-month extension.
        assertEquals("9", one("SELECT BATAS FROM TABLE_OWNER"))

        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // With the WhatsApp report chosen, the app starts an ACTION_VIEW intent limited to the
        // com.whatsapp package, with a web link whose number starts with the 62 country code.
        val wa = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, wa.action)
        assertEquals("com.whatsapp", wa.`package`)
        assertTrue(wa.dataString!!.startsWith("https://wa.me/6281298765432?text="))
    }

    /**
     * A move checks payment input before the password, and only a correct password changes both
     * rooms.
     */
    @Test
    fun movingATenantFillsTheNewRoomAndSendsTheOldOneToCleaning() {
        val main = firstRun()
        addRoom(main, "a1")
        addRoom(main, "b2")
        checkIn(main, "A1")
        // The tenant id is kept to check that it follows the tenant into the new room.
        val tenant = one("SELECT ID_TENANT FROM TABLE_TENANT WHERE NAME_TENANT='Andi'")

        tab(main, R.id.navigation_tenant)
        // On the tenant tab the status icon of a listed tenant opens the move screen.
        with(Offline) { main.get().findViewById<RecyclerView>(R.id.listTenant).row("Andi") }.findViewById<View>(R.id.imvstatus).performClick()
        val move = next<MoveRoomActivity>()
        assertEquals("Andi", move.findViewById<TextView>(R.id.textViewTenantName).text.toString())
        assertEquals("A1", move.findViewById<TextView>(R.id.textViewUnitName).text.toString())
        // The room spinner defaults to B2, the only free room.
        assertEquals("B2 - Standar", move.findViewById<Spinner>(R.id.spinnerRoom).selectedItem)
        // This move type takes a payment, so saving without a nominal is refused with a snackbar
        // before any password dialog.
        move.findViewById<Spinner>(R.id.spinnerTypeMove).pick("Bayar selisih sewa")
        shadowOf(move).clickMenuItem(R.id.action_check)
        // idle() lets the snackbar post before snackbars() reads it.
        idle()
        assertTrue(snackbars(move).contains("Masukkan nominal"))
        move.text(R.id.editTextNominal, "100000")

        shadowOf(move).clickMenuItem(R.id.action_check)
        // This dialog's field is editTextPassword, not the ed_password of the stay dialogs; a
        // wrong entry leaves A1 occupied.
        dialog().apply { findViewById<EditText>(R.id.editTextPassword).setText("salah"); ok() }
        idle()
        assertTrue(snackbars(move).contains("Password salah"))
        assertEquals("Terisi", one("SELECT STATUS FROM TABLE_ROOM WHERE NAME_ROOM='A1'"))

        shadowOf(move).clickMenuItem(R.id.action_check)
        dialog().apply { findViewById<EditText>(R.id.editTextPassword).setText(PASSWORD); ok() }
        assertEquals("Pindah Unit Berhasil", ShadowToast.getTextOfLatestToast())
        // The old room goes to Perbaikan with ID_TENANT 0 and the new room takes the tenant;
        // ID_ROOM!=0 leaves out room 0, and ORDER BY 1 sorts by name.
        assertEquals(listOf(listOf("A1", "Perbaikan", "0"), listOf("B2", "Terisi", tenant)),
            rows("SELECT NAME_ROOM, STATUS, ID_TENANT FROM TABLE_ROOM WHERE ID_ROOM!=0 ORDER BY 1"))
        assertEquals(roomId("B2"), one("SELECT ID_ROOM FROM TABLE_TENANT WHERE ID_TENANT=$tenant"))
        // The payment is booked on the new room: 500,000 + 100,000 = 600,000.
        assertEquals(listOf("Pembayaran Pindah Unit A1 ke B2 - Standar oleh Andi", "M", "100000", "600000", roomId("B2")),
            rows("SELECT DESC_TRANSACTION, TIPE, NOMINAL, ENDBALANCE, ID_ROOM FROM TABLE_TRANSACTION ORDER BY ID_TRANSACTION DESC LIMIT 1").single())
    }

    @Test
    fun checkOutSendsTheRoomToCleaningKeepsTheTenantAsOutAndRefunds() {
        val main = firstRun()
        addRoom(main, "a1")
        checkIn(main, "A1")
        // On an occupied room the status icon opens the check-out screen instead of the check-in
        // form.
        rooms(main).row("A1").findViewById<View>(R.id.imvstatus).performClick()
        val out = next<TenantOutActivity>()
        assertEquals("Keluar/Check Out Andi?", out.findViewById<TextView>(R.id.textViewout).text.toString())

        // An empty password is refused with a field error.
        out.click(R.id.buttonOk)
        assertEquals(app.getString(R.string.err_msg_password_empty), out.findViewById<EditText>(R.id.password).error)
        // With the check box cleared the tenant row is kept with STATUS OUT; the renovation test
        // leaves it as it is and the row is removed.
        out.findViewById<CheckBox>(R.id.checkBox).isChecked = false
        out.text(R.id.cashBack, "50000")
        confirm(out, R.id.password, "salah")
        // This screen's wrong-password toast carries the owner key, and the room stays occupied.
        assertEquals("Password salah key=$key Call Admin", ShadowToast.getTextOfLatestToast())
        assertEquals("Terisi", one("SELECT STATUS FROM TABLE_ROOM WHERE NAME_ROOM='A1'"))

        confirm(out, R.id.password, PASSWORD)
        assertEquals("Check Out Sukses", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Perbaikan", "0"), rows("SELECT STATUS, ID_TENANT FROM TABLE_ROOM WHERE NAME_ROOM='A1'").single())
        // The checked-out tenant gets ID_ROOM 0 and today's date in dd-MM-yyyy, a different
        // pattern from the dd-MMM-yyyy written at check-in.
        assertEquals(listOf("OUT", "0", day("dd-MM-yyyy")), rows("SELECT STATUS, ID_ROOM, DATE_OF_OUT FROM TABLE_TENANT WHERE NAME_TENANT='Andi'").single())
        // The refund is an expense: 500,000 − 50,000 = 450,000.
        assertEquals(listOf("Pengembalian Dana Check Out Ke Andi - Unit A1", "K", "50000", "450000", roomId("A1")),
            rows("SELECT DESC_TRANSACTION, TIPE, NOMINAL, ENDBALANCE, ID_ROOM FROM TABLE_TRANSACTION ORDER BY ID_TRANSACTION DESC LIMIT 1").single())
    }

    /**
     * Check-out sends the room to Perbaikan; the renovation screen then books its cost and frees
     * the room, and the same screen books a free expense from the Transactions tab.
     */
    @Test
    fun finishingARenovationRecordsItsCostAndTheTransactionsTabRecordsAnExpense() {
        val main = firstRun()
        addRoom(main, "a1")
        checkIn(main, "A1")
        rooms(main).row("A1").findViewById<View>(R.id.imvstatus).performClick()
        confirm(next<TenantOutActivity>(), R.id.password, PASSWORD)
        // With the check box left as it is and no refund, the tenant row is deleted.
        assertEquals(0, rows("SELECT * FROM TABLE_TENANT WHERE NAME_TENANT='Andi'").size)
        // The refresh makes A1 show Perbaikan, whose status icon opens the renovation screen.
        refresh(main)

        rooms(main).row("A1").findViewById<View>(R.id.imvstatus).performClick()
        val renov = next<RoomRenovActivity>()
        renov.text(R.id.biaya, "75000")
        confirm(renov, R.id.password, PASSWORD)
        // The description is checked before the password, and the room stays in Perbaikan until a
        // valid save.
        assertEquals("Wajib", renov.findViewById<EditText>(R.id.desc).error)
        assertEquals("Perbaikan", one("SELECT STATUS FROM TABLE_ROOM WHERE NAME_ROOM='A1'"))
        renov.text(R.id.desc, "Cat ulang")
        confirm(renov, R.id.password, "salah")
        assertEquals("Password salah key=$key Call Admin", ShadowToast.getTextOfLatestToast())
        confirm(renov, R.id.password, PASSWORD)
        assertEquals("Unit Siap Digunakan", ShadowToast.getTextOfLatestToast())
        // Siap with ID_TENANT 0 makes the room free again.
        assertEquals(listOf("Siap", "0"), rows("SELECT STATUS, ID_TENANT FROM TABLE_ROOM WHERE NAME_ROOM='A1'").single())
        // The cost is an expense on the room: 500,000 − 75,000 = 425,000, as no refund was booked
        // at check-out. The description joins the room name and the note.
        assertEquals(listOf("Pengeluaran Untuk Unit A1 \nKet. Cat ulang", "K", "75000", "425000", roomId("A1")),
            rows("SELECT DESC_TRANSACTION, TIPE, NOMINAL, ENDBALANCE, ID_ROOM FROM TABLE_TRANSACTION ORDER BY ID_TRANSACTION DESC LIMIT 1").single())

        // An expense of its own, from the Transactions tab.
        tab(main, R.id.navigation_trans)
        // fabAdd on the Transactions tab opens the same screen without a room, and the cost is
        // required there too.
        main.get().click(R.id.fabAdd)
        val expense = next<RoomRenovActivity>()
        confirm(expense, R.id.password, PASSWORD)
        assertEquals("Wajib", expense.findViewById<EditText>(R.id.biaya).error)
        expense.text(R.id.biaya, "20000")
        expense.text(R.id.desc, "Listrik")
        confirm(expense, R.id.password, PASSWORD)
        assertEquals("Laporan Berhasil", ShadowToast.getTextOfLatestToast())
        // A free expense keeps the typed note as its description and room id 0: 425,000 − 20,000 =
        // 405,000.
        assertEquals(listOf("Listrik", "K", "20000", "405000", "0"),
            rows("SELECT DESC_TRANSACTION, TIPE, NOMINAL, ENDBALANCE, ID_ROOM FROM TABLE_TRANSACTION ORDER BY ID_TRANSACTION DESC LIMIT 1").single())
    }

    @Test
    fun recordingIncomeFromTheTransactionsTab() {
        val main = firstRun()
        tab(main, R.id.navigation_trans)
        main.get().click(R.id.fabIncome)
        val income = next<IncomeDialogActivity>()
        // Checks run in order: amount, then description, then password.
        confirm(income, R.id.editTextPassword, PASSWORD)
        assertEquals("Wajib", income.findViewById<EditText>(R.id.editTextJumlah).error)
        income.text(R.id.editTextJumlah, "250000")
        // The amount field reformats its own text with dot separators, while the stored NOMINAL is
        // a plain number.
        assertEquals("250.000", income.findViewById<EditText>(R.id.editTextJumlah).text.toString())
        confirm(income, R.id.editTextPassword, PASSWORD)
        assertEquals("Wajib", income.findViewById<EditText>(R.id.editTextDesc).error)
        income.text(R.id.editTextDesc, "Parkir")
        confirm(income, R.id.editTextPassword, "salah")
        assertEquals("Password salah key=$key Call Admin", ShadowToast.getTextOfLatestToast())
        // Nothing is booked after a wrong password.
        assertEquals(0, rows("SELECT * FROM TABLE_TRANSACTION").size)

        confirm(income, R.id.editTextPassword, PASSWORD)
        assertEquals("Laporan Berhasil", ShadowToast.getTextOfLatestToast())
        assertTrue(income.isFinishing)
        // As the first transaction, its end balance equals its nominal, 250,000; this income has
        // TIPE_PEMBAYARAN 0, an empty note and room 0.
        assertEquals(listOf(day("yyyy-MM-dd"), "Parkir", "M", "250000", "250000", "0", "", "0"),
            rows("SELECT DATE_TRANSACTION, DESC_TRANSACTION, TIPE, NOMINAL, ENDBALANCE, TIPE_PEMBAYARAN, NOTE_PEMBAYARAN, ID_ROOM FROM TABLE_TRANSACTION").single())
    }

    @Test
    fun aUsedUpQuotaShowsTheLimitSheetAndAWrongActivationCodeIsRefused() {
        val main = firstRun()
        addRoom(main, "a1")
        // Recording income does not check the limit: ten of them use up a fresh owner's quota of 10.
        repeat(10) {
            // Each entry is saved through its own IncomeDialogActivity built straight from
            // Robolectric, not through the tab.
            val income = Robolectric.buildActivity(IncomeDialogActivity::class.java).setup().get()
            income.text(R.id.editTextJumlah, "1000")
            income.text(R.id.editTextDesc, "Kas $it")
            confirm(income, R.id.editTextPassword, PASSWORD)
        }
        // Ten rows exist and BATAS is still 10.
        assertEquals(listOf("10", "10"), rows("SELECT BATAS, (SELECT COUNT(*) FROM TABLE_TRANSACTION) FROM TABLE_OWNER").single())

        // Opening the check-in form shows the limit sheet at once.
        rooms(main).row("A1").findViewById<View>(R.id.imvstatus).performClick()
        val form = next<TenantInFormActivity>()
        var sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        assertEquals(app.getString(R.string.title_limit), sheet.text(R.id.textViewTitle))
        assertTrue(sheet.text(R.id.textViewMessage).endsWith("Kode Aktivasi=$key"))
        // Two wrong codes, of five and three characters, each give the wronglimit toast and leave
        // BATAS unchanged.
        for (code in listOf("zzzzz", "abc")) {
            sheet.findViewById<EditText>(R.id.editTextPassword)!!.setText(code)
            sheet.findViewById<View>(R.id.textViewOk)!!.performClick()
            assertEquals(app.getString(R.string.wronglimit), ShadowToast.getTextOfLatestToast())
        }
        assertEquals("10", one("SELECT BATAS FROM TABLE_OWNER"))
        // The sheet is dismissed so the form underneath can be filled.
        sheet.dismiss()

        // Saving shows the sheet again instead of asking for the password.
        form.text(R.id.noId, "3201010101010001")
        form.text(R.id.nameTenant, "Andi")
        form.text(R.id.address, "Jl. Melati 1")
        form.text(R.id.noPhone, PHONE)
        form.findViewById<Spinner>(R.id.spinnerMethod).pick("Transfer")
        // Saving brings the sheet back, no password AlertDialog appears and no tenant is stored.
        shadowOf(form).clickMenuItem(R.id.action_check)
        sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(0, rows("SELECT * FROM TABLE_TENANT WHERE ID_TENANT!=0").size)
    }

    /**
     * An old last-extension time saved in OwnerPreference is enough to show the limit sheet when
     * the extension screen opens.
     */
    @Test
    fun anExtensionOlderThanAMonthLimitsExtendingAStay() {
        val main = firstRun()
        addRoom(main, "a1")
        checkIn(main, "A1")
        OwnerPreference(app).setLastExtendOffline("2020-01-01 08:00:00")
        rooms(main).row("A1").findViewById<View>(R.id.imvadd).performClick()
        next<PerpanjangActivity>()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        assertEquals(app.getString(R.string.title_limit), sheet.text(R.id.textViewTitle))
    }
}
