/*
 * Shows a form that checks a tenant into a room or edits an existing tenant, using the local
 * SQLite database through Anko helpers. onCreate reads the intent's status string and the
 * parcelled room and tenant, wires the spinners and money fields, and then loads the room list.
 * Picking a room moves the shared cursorRoom and refills the price spinner; the chosen price then
 * sets the checkout date and the running total. The check menu item validates the form and asks
 * for the owner password. It then either inserts the tenant with a payment transaction or passes
 * the edit to a background task, and a transaction-limit check can block check-ins behind an
 * extension bottom sheet.
 */
package amat.juragankost.activity

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.dataClass.Owner
import amat.juragankost.dataClass.Room
import amat.juragankost.dataClass.Tenant
import amat.juragankost.database
import amat.juragankost.databinding.ActivityTenantFormBinding
import amat.juragankost.online.data.BillEntity
import amat.juragankost.online.ui.manage.bill.BillActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.generateDateCreateAt
import amat.juragankost.online.utils.md5

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteConstraintException
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.material.bottomsheet.BottomSheetDialog

import java.text.SimpleDateFormat
import java.util.Calendar

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.update

class UpdateTenantActivity : AppCompatActivity() {

    /**
     * Backing field for the view binding: it is set in onCreate and cleared in onDestroy, so
     * binding may only be read between those two calls.
     */
    private var _binding: ActivityTenantFormBinding? = null
    internal val binding get() = _binding!!
    /**
     * Holds the rows of ready rooms with their prices. Columns are 0 room name, 1 to 6 the prices
     * per day, week, month, 3 months, 6 months and year, 7 the room id and 8 the type name. It
     * stays open for the spinner callbacks and insertTenant, and is closed in onDestroy.
     */
    private lateinit var cursorRoom: Cursor
    /**
     * Set only when the intent carries "myBundle"; it is read only when status is "fromRoom", so
     * other callers may leave it unset.
     */
    private lateinit var room: Room
    /**
     * Chooses the mode. The values compared in this class are "Tenantedit", "fromRoom",
     * "fromTenant" and "Tenantadapter"; a missing extra becomes the text "null".
     */
    private lateinit var status: String
    /**
     * Set from "myBundle2"; the edit, adapter and delete paths read it, so the intent must supply
     * it for those modes or the lateinit access throws.
     */
    lateinit var tenant: Tenant
    private lateinit var _ownerPreference: OwnerPreference

                                                   //function utama yang dipanggil pertama kali saat class activity dipanggil //
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityTenantFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        _ownerPreference = OwnerPreference(applicationContext)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Reads status before anything else, because the title, visibility, spinner defaults and
        // menu all branch on it.
        val extras: Bundle? = intent.extras
        status = extras?.getString("status").toString()

        val args = intent.getBundleExtra("myBundle")
        if (args != null) room = args.getParcelable("selected_room")!!

        val args2 = intent.getBundleExtra("myBundle2")
        // The tenant is stored under the same "selected_room" key as the room, but in a separate
        // bundle.
        if (args2 != null) tenant = args2.getParcelable("selected_room")!!

        // In edit mode the room and payment sections are hidden, so only the identity fields (ID
        // number, name, address, phone) are edited.
        if (status == "Tenantedit") {
            binding.Lkamar.visibility = View.GONE
            title = getString(R.string.data_tenant)
            binding.dataTenant.visibility = View.GONE
        }

        // spinner room action Listener
        binding.spinnerRoom.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                // Spinner positions match cursor rows, because loadSpinnerRoom builds the list in
                // cursor order. Moving the cursor here makes column 7 in insertTenant the id of
                // the selected room.
                cursorRoom.moveToPosition(position)
                loadSpinnerBayar() // isi spinner bayar
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // spinner bayar action Listener
        binding.spinnerBayar.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                // The total comes first and the checkout date second, and both read the newly
                // selected price entry.
                totalBayar()
                tipeBayar()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // spinner method payment action Listener
        binding.spinnerMethod.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                // Position 0 is cash and 1 is transfer, matching the order in
                // loadSpinnerMethodPayment; transfer hides the cash and change inputs.
                when (position) {
                    // if CASH
                    0 -> {
                        binding.formCash.visibility = View.VISIBLE
                    }
                    // if TRANSFER
                    1 -> {
                        binding.formCash.visibility = View.GONE
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        val c = Calendar.getInstance()
        var year = c[Calendar.YEAR]
        // Calendar months start at 0, so the stored month runs 1 to 12 for display and is turned
        // back with month - 1 when the picker opens.
        var month = c[Calendar.MONTH] + 1 // Note: zero based!
        var day = c[Calendar.DAY_OF_MONTH]
        binding.tanggalMasuk.setText(MyUtil.dateFormat("$day/$month/$year"))
        binding.tanggalMasuk.setOnClickListener {
            val datePickerDialog = DatePickerDialog(
                this,
                { _, selectedYear, monthOfYear, dayOfMonth ->
                    binding.tanggalMasuk.setText(
                        MyUtil.dateFormat("$dayOfMonth/" + (monthOfYear + 1) + "/$selectedYear")
                    )
                    // Reading the formatted text back into day, month and year makes the next
                    // opening of the picker start on the last chosen date.
                    val tanggalSplit = MyUtil.dateSplit(binding.tanggalMasuk.text.toString())
                    day = tanggalSplit[0].toInt()
                    month = tanggalSplit[1].toInt()
                    year = tanggalSplit[2].toInt()
                    // A new entry date moves the checkout date, which is derived from it plus the
                    // selected period.
                    tipeBayar()
                },
                year,
                month - 1,
                day
            )
            datePickerDialog.show()
        }

        // biaya tambahan listener
        binding.biayaTambahan.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()) {
                    // The watcher is removed before setText and added back afterwards; otherwise
                    // the reformatting would fire afterTextChanged again and loop.
                    binding.biayaTambahan.removeTextChangedListener(this)
                    // Dots are removed so the digits can be reformatted with fresh separators, for
                    // example "12.5000" becomes "125000" before currencyFormatterString runs.
                    val cleanStringBiayaTambahan = s.toString().replace(".", "")
                    binding.biayaTambahan.setText(
                        MyUtil.currencyFormatterString(
                            cleanStringBiayaTambahan
                        )
                    )
                    // setText puts the caret at the start, so it is moved to the end to let typing
                    // carry on naturally.
                    binding.biayaTambahan.setSelection(binding.biayaTambahan.text.toString().length)
                    binding.biayaTambahan.addTextChangedListener(this)
                }
                // Runs even when the field was emptied, so clearing a value removes it from the
                // total.
                totalBayar()
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // discount listener
        binding.discount.addTextChangedListener(object : TextWatcher {
            // Same reformatting as the extra-cost field; an empty discount counts as zero in
            // totalBayar.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()) {
                    binding.discount.removeTextChangedListener(this)
                    val cleanStringDiscont = s.toString().replace(".", "")
                    binding.discount.setText(MyUtil.currencyFormatterString(cleanStringDiscont))
                    binding.discount.setSelection(binding.discount.text.toString().length)
                    binding.discount.addTextChangedListener(this)
                }
                totalBayar()
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // cash listener
        binding.cash.addTextChangedListener(object : TextWatcher {
            // Same reformatting again; the cash amount feeds only the change field, not the total.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()) {
                    binding.cash.removeTextChangedListener(this)
                    val cleanStringCash = s.toString().replace(".", "")
                    binding.cash.setText(MyUtil.currencyFormatterString(cleanStringCash))
                    binding.cash.setSelection(binding.cash.text.toString().length)
                    binding.cash.addTextChangedListener(this)
                }
                totalBayar()
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Warns as soon as the form opens. The form still loads, and insertTenantCheck checks the
        // limit again before saving.
        if (checkLimit()) {
            bottomSheetLimit()
        }

        // The room spinner is filled after all listeners are attached, so selecting the first room
        // at once fills the price spinner and the total.
        loadSpinnerRoom() // isi spinner ruangan
        loadSpinnerMethodPayment() // isi spinner method payment ( default CASH )
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // hide menu delete ketika new tenant
        val item = menu.findItem(R.id.action_delete)
        // The delete action is shown only in edit mode; new check-ins have no stored tenant to
        // delete.
        if (status != "Tenantedit") {
            if (item != null) {
                item.isVisible = false
            }
        }
        return true
    }

    // membuat menu kanan atas
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_owner, menu)
        return true
    }

    // menu Check & delete kanan atas
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_check -> {

                // The same check button saves both modes; status decides between updating identity
                // data and a full check-in.
                if (status == "Tenantedit") {
                    // status apakah ini update atau insert tenant
                    updateTenant()
                } else {
                    insertTenantCheck()
                }
                true
            }
            R.id.action_delete -> {
                // Nothing happens when the tenant has no id; the Long id is narrowed to Int for
                // the delete query.
                tenant.id?.toInt()?.let { deleteTenant(it, tenant.name.toString()) }
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    // bottomSheet Limit Transaction
    private fun bottomSheetLimit() {
        // The owner row is read once when the sheet opens, so the key, value and name shown or
        // checked are the ones from that moment.
        val pemilik = dataOwner()
        // The new super key/value pair is created up front but is written to TABLE_OWNER only
        // after a matching password is entered.
        val skey = MyUtil.randomSU()
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_limit)
        // untuk OK dialog jika offline
        val textViewTitle: TextView? = dialog.findViewById(R.id.textViewTitle)
        val textViewOk: TextView? = dialog.findViewById(R.id.textViewOk)
        val textViewMessage: TextView? = dialog.findViewById(R.id.textViewMessage)
        val textViewCustomerService: TextView? = dialog.findViewById(R.id.textViewCustomerService)
        val editTextPassword: TextView? = dialog.findViewById(R.id.editTextPassword)

        // cara popup rekening
        val rekeningBankLayout: LinearLayout? = dialog.findViewById(R.id.layoutBank)
        val rekeningOvoLayout: LinearLayout? = dialog.findViewById(R.id.layoutOvo)
        val rekeningGopayLayout: LinearLayout? = dialog.findViewById(R.id.layoutGopay)

        // Set OnClickListener untuk layout bank
        rekeningBankLayout?.setOnClickListener {
            MyUtil.copyTextToClipboard(
                it.context, "Rek. Bank",
                getString(R.string.rek_bsi)
            )
        }

        // Set OnClickListener untuk layout ovo
        rekeningOvoLayout?.setOnClickListener {
            MyUtil.copyTextToClipboard(
                it.context,
                "Number Ovo", getString(R.string.number_ovo)
            )
        }

        // Set OnClickListener untuk layout gopay
        rekeningGopayLayout?.setOnClickListener {
            MyUtil.copyTextToClipboard(
                it.context,
                "Number GoPay", getString(R.string.number_gopay)
            )
        }

        textViewTitle?.text = getString(R.string.title_limit)
        val messageExtend =
            "Hai Juragan, Silahkan berkontribusi untuk memperpanjang pemakaian aplikasi. Hubungi Customer Service untuk mendapatkan password dengan menyertakan Kode Aktivasi=" + pemilik.key
        textViewMessage?.text = messageExtend
        textViewOk?.text = getString(R.string.extend)
        // The month is taken when the sheet is built, not when OK is tapped, so the expected
        // password is based on the month the sheet opened.
        val month = Calendar.getInstance()[Calendar.MONTH] + 1
        textViewOk?.setOnClickListener {

            // the first 5 characters of the password must match the md5 of (super password value - current month)
            val batasTransaksi = pemilik.value.toInt() - month
            val passwordOwner = editTextPassword?.text.toString().trim()

            // Passwords shorter than five characters are rejected before substring runs, since
            // substring(0, 5) needs at least five characters.
            if (passwordOwner.length < 5) {
                Toast.makeText(this, getString(R.string.wronglimit), Toast.LENGTH_LONG).show()
            } else {
                val trimmedMd5KeyOwner = md5(batasTransaksi.toString()).substring(0, 5)
                val trimmedPassword = passwordOwner.substring(0, 5)
                if (trimmedMd5KeyOwner == trimmedPassword) {

                    // The new cap is the current count plus the amount derived from the full
                    // password. For example, 120 stored transactions and a countLimit of 100 give
                    // BATAS 220, and LIMITOFFLINE records 120 as the count at extension time.
                    val jumlahLimit = MyUtil.countLimit(passwordOwner)
                    val jumlahTransaction = getCountDataTransaction()

                    (this).database.use {
                        this.update(
                            "TABLE_OWNER",
                            "KEY_SUPER_PASSWORD" to skey.key,
                            "VALUE_SUPER_PASSWORD" to skey.value,
                            "BATAS" to jumlahTransaction + jumlahLimit,
                            "LIMITOFFLINE" to jumlahTransaction
                        )
                            .whereArgs("(ID_OWNER = {id})", "id" to 1)
                            .exec()
                    }
                    Toast.makeText(
                        this@UpdateTenantActivity,
                        "Silahkan Lanjutkan Transaksi",
                        Toast.LENGTH_LONG
                    ).show()
                    // Storing the extension time restarts the day-based windows that checkLimit
                    // measures from lastExtendOffline.
                    _ownerPreference.setLastExtendOffline(generateDateCreateAt())
                    dialog.dismiss()
                } else {
                    Toast.makeText(this, getString(R.string.wronglimit), Toast.LENGTH_LONG).show()
                }
            }
        }
        textViewCustomerService?.setOnClickListener {
            // Sends the activation key and owner name to the support number through WhatsApp, so
            // support can return a password.
            MyUtil.sendWhatsApp(
                applicationContext, getString(R.string.number_cs),
                "Kode Aktivasi=" + pemilik.key + "\n" + pemilik.name + " telah berkontribusi ke Bank Syariah Indonesia 1234567890..." +
                        "\natau ke Ovo/Gopay 080000000000 atas nama Budi Santoso"
            )
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Returns true when check-ins must stop. A limit of -1 means unlimited. Otherwise it blocks
     * once the transaction count reaches the limit, or once a time window measured from
     * lastExtendOffline has run out, where the window length depends on how many transactions
     * remain.
     */
    private fun checkLimit(): Boolean {
        val lastExtendOffline = _ownerPreference.getOwner().lastExtendOffline
        val pemilik = dataOwner()
        var countDataTransaction = 0

        (this).database.use {
            // hitung jumlah transaksi
            val db = this@UpdateTenantActivity.database.writableDatabase
            // Counts every transaction row; this is the figure compared against the owner's BATAS
            // limit.
            val cursorTransaction = db.rawQuery("SELECT COUNT(*)  FROM TABLE_TRANSACTION", null)
            cursorTransaction.moveToFirst()
            countDataTransaction = cursorTransaction.getInt(0)
            cursorTransaction.close()
        }

        // -1 in BATAS is the unlimited marker, which insertTenant also keeps by skipping the
        // deduction.
        if (pemilik.limit == -1) {
            return false
        } else if (pemilik.limit <= countDataTransaction) {
            // Used up: for example, a limit 200 with 200 transactions blocks without looking at
            // dates.
            return true
        } else if (lastExtendOffline != "2022-01-02" && pemilik.limit - countDataTransaction < 50) {
            // berarti akses nya 30 hari
            try {
                // A negative day count from getLimitDay means the window has passed. An empty
                // result or any parse error counts as not expired and falls through to return
                // false.
                val limitDay = MyUtil.getLimitDay(
                    MyUtil.dateLimitOffline(lastExtendOffline, "Bulan")
                )
                if (limitDay != "" && limitDay.toInt() < 0) return true
            } catch (e: Exception) {

            }
        } else if (lastExtendOffline == "2022-01-02" && countDataTransaction > 50) {
            // jika trial, tetap sampe 30 hari jika sudah melebihi 50 transaksi
            try {
                val limitDay =
                    MyUtil.getLimitDay(MyUtil.dateLimitOffline(lastExtendOffline, "Bulan"))
                if (limitDay != "" && limitDay.toInt() < 0) return true
            } catch (e: Exception) {

            }
        } else if (pemilik.limit - countDataTransaction > 50 && pemilik.limit - countDataTransaction <= 100) { // berarti menggunakan akses 2 Bulan
            try {
                val limitDay = MyUtil.getLimitDay(
                    MyUtil.dateLimitOffline(lastExtendOffline, "Bulan", 2)
                )
                if (limitDay != "" && limitDay.toInt() < 0) return true
            } catch (e: Exception) {

            }
        } else if (pemilik.limit - countDataTransaction > 100) {
            try {
                val limitDay =
                    MyUtil.getLimitDay(MyUtil.dateLimitOffline(lastExtendOffline, "Tahun"))
                if (limitDay != "" && limitDay.toInt() < 0) return true
            } catch (e: Exception) {

            }
        }
        // Reached when no window has expired, when a date could not be parsed, or when the branch
        // conditions leave a gap.
        return false
    }

    private fun deleteTenant(id: Int, name: String) {
        val pass = tenant.status
        // Only tenants whose status is "OUT" can be deleted; a tenant still checked in gets a
        // toast instead.
        if (pass == "OUT") {
            val builder = AlertDialog.Builder(this)
            builder.setMessage("Hapus Data $name ?")
                .setPositiveButton(
                    getString(R.string.yes)
                ) { _, _ ->
                    (this).database.use {
                        // Deletes only the tenant row; room and transaction rows that point to it
                        // are left as they are.
                        this.delete("TABLE_TENANT", "(ID_TENANT = {id})", "id" to id)
                    }
                    // "Yes" deletes and closes the form, "No" closes it without deleting, and
                    // "Cancel" only dismisses the dialog.
                    finish()
                }
                .setNegativeButton(
                    getString(R.string.no)
                ) { _, _ ->
                    finish()
                }
                .setNeutralButton(
                    getString(R.string.cancel)
                ) { _, _ ->

                }
            val dialog = builder.create()
            dialog.show()
        } else {
            val text = "$name Masih Jadi Penyewa"
            val duration = Toast.LENGTH_SHORT

            val toast = Toast.makeText(applicationContext, text, duration)
            toast.show()
        }
    }

                                               //  INSERT TENANT
    private fun insertTenantCheck() {
        // For cash, the change check runs first; it reads the change field that totalBayar fills,
        // so a shortfall stops the save before the identity fields are checked.
        if (binding.spinnerMethod.selectedItemPosition == 0) {  //if cash
            if (!validatekembalian(binding.cash)) {
                return
            }
            if (!validateName(binding.noId)) {
                return
            }
            if (!validateName(binding.nameTenant)) {
                return
            }
            if (!validateName(binding.address)) {
                return
            }
            if (!validatePhone(binding.noPhone)) {
                return
            }
        } else if (binding.spinnerMethod.selectedItemPosition == 1) {  // if TRANSFER
            // Transfer skips the change check; the identity fields are required in both modes.
            if (!validateName(binding.noId)) {
                return
            }
            if (!validateName(binding.nameTenant)) {
                return
            }
            if (!validateName(binding.address)) {
                return
            }
            if (!validatePhone(binding.noPhone)) {
                return
            }
        }

        // The limit is checked again at save time, because earlier saves or an extension may have
        // changed it since the form opened.
        if (checkLimit()) {
            bottomSheetLimit()
        } else {
            // Stays empty when no radio button is picked; sendReport acts only on "wa", "sms" and
            // "image", so an empty type sends nothing there.
            var reportType = ""
            val pemilik = dataOwner()
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            val inflater = this.layoutInflater
            val dialogView = inflater.inflate(R.layout.alert_tenant_in, null)
            val editpassword = dialogView.findViewById<EditText>(R.id.ed_password)
            val radioGroup: RadioGroup? = dialogView.findViewById(R.id.radioGroupReport)
            val radioWhatsapp: RadioButton? = dialogView.findViewById(R.id.radioWa)
            val radioSMS: RadioButton? = dialogView.findViewById(R.id.radioSms)

            // Set texts
            radioWhatsapp?.text =
                getString(R.string.whatsapp_tenant, binding.noPhone.text.toString())
            radioSMS?.text = getString(R.string.sms_tenant, binding.noPhone.text.toString())

            // Set OnCheckedChangeListener for the report type
            radioGroup?.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.radioWa -> {
                        // Handle WhatsApp button click
                        reportType = "wa"
                    }

                    R.id.radioSms -> {
                        // Handle SMS button click
                        reportType = "sms"
                    }

                    R.id.radioImage -> {
                        // Handle Image button click
                        reportType = "image"
                    }
                }
            }

            // The owner password goes on to the insert. The super password value instead resets
            // PASSWORD to the app-name string and saves nothing, so the user must confirm again
            // with the new password.
            builder.setPositiveButton("OK") { _, _ ->
                if (pemilik.password == editpassword.text.toString()) {
                    insertTenant(reportType, pemilik)
                } else if (pemilik.value == editpassword.text.toString()) {
                    (this).database.use {
                        this.update(
                            "TABLE_OWNER",
                            "PASSWORD" to getString(R.string.app_name),
                        ).whereArgs("(ID_OWNER = {id})", "id" to 1).exec()
                    }
                    Toast.makeText(
                        this@UpdateTenantActivity, "Password Baru = " + getString(
                            R.string.app_name
                        ) + "\nSilahkan Lanjutkan Transaksi", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        this, getString(R.string.wrongpassword) + " Contact CS ", Toast.LENGTH_SHORT
                    ).show()
                }
            }
            builder.setView(dialogView)
            builder.show()
        }
    }

    /**
     * Validates only the identity fields, since edit mode hides the room and payment sections.
     */
    private fun updateTenant() {
        if (!validateName(binding.noId)) {
            return
        }
        if (!validateName(binding.nameTenant)) {
            return
        }
        if (!validateName(binding.address)) {
            return
        }
        if (!validatePhone(binding.noPhone)) {
            return
        }

        val pemilik = dataOwner()
        //AlertDialog untuk insert password owner
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.alert_edit_owner, null)
        val editpassword = dialogView.findViewById<EditText>(R.id.editText)
        builder.setTitle("Password")
        builder.setPositiveButton("OK") { _, _ ->
            if (pemilik.password == editpassword.text.toString()) {
                // The update work runs on a background thread through doAsync, with this activity
                // passed in as context.
                doAsync {
                    UpdateTenantActivityUpdateTenantTask(this@UpdateTenantActivity)(this)
                }
            } else if (pemilik.value == editpassword.text.toString()) {
                (this).database.use {
                    this.update(
                        "TABLE_OWNER",
                        "PASSWORD" to getString(R.string.app_name),
                    ).whereArgs("(ID_OWNER = {id})", "id" to 1).exec()
                }
                Toast.makeText(
                    this@UpdateTenantActivity, "Password Baru = " + getString(
                        R.string.app_name
                    ) + "\nSilahkan Lanjutkan Transaksi", Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    this, getString(R.string.wrongpassword) + " Contact Admin ", Toast.LENGTH_SHORT
                ).show()
            }
        }
        builder.setView(dialogView)
        builder.show()
    }

                                                 // LOAD SPINNER //
    private fun loadSpinnerMethodPayment() {
        // Member Spinner ( Tunai, transfer )
        val spinnerArrayMember: MutableList<String> = ArrayList()
        // The order matters: position 0 must be cash and 1 transfer, because the method listener,
        // the validation and the payment type code all use these positions.
        spinnerArrayMember.add("Tunai/Cash")
        spinnerArrayMember.add("Transfer")
        val spinnerAdapterMember =
            ArrayAdapter<String>(applicationContext, R.layout.spinner_item, spinnerArrayMember)
        spinnerAdapterMember.setDropDownViewResource(R.layout.spinner_item)
        binding.spinnerMethod.adapter = spinnerAdapterMember
        // Starting on cash makes the change check apply by default.
        binding.spinnerMethod.setSelection(0)
    }

    private fun loadSpinnerRoom() {
        //spinner ROOM
        (this).database.use {
            val db = this@UpdateTenantActivity.database.writableDatabase
            // Only rooms with STATUS 'Siap' are listed, joined to their type for prices and sorted
            // by name; the cursor stays open as cursorRoom.
            cursorRoom = db.rawQuery(
                "SELECT R.NAME_ROOM, RT.PRICE_DAY, RT.PRICE_WEEK, RT.PRICE_MONTH, RT.PRICE_3MONTH, RT.PRICE_6MONTH, RT.PRICE_YEAR, R.ID_ROOM, RT.NAME_TYPE FROM TABLE_ROOM R,TABLE_TYPE_ROOM RT WHERE R.ID_TYPE= RT.ID_TYPE AND R.STATUS='Siap' ORDER BY R.NAME_ROOM",
                null
            )
            // The array is sized from the row count and filled by cursor position, so labels line
            // up with rows one to one.
            val spinnerArrayRoom = arrayOfNulls<String>(cursorRoom.count)
            while (cursorRoom.moveToNext()) {
                spinnerArrayRoom[cursorRoom.position] =
                    "${cursorRoom.getString(0)} - ${cursorRoom.getString(8)}"
            }
            val spinnerAdapterRoom = ArrayAdapter(
                applicationContext, R.layout.spinner_item, spinnerArrayRoom
            )
            spinnerAdapterRoom.setDropDownViewResource(R.layout.spinner_item)
            binding.spinnerRoom.adapter = spinnerAdapterRoom
            if (status == "fromRoom") {
                // Finds the passed room by rebuilding the same "name - type" label. If the room is
                // no longer ready, getPosition returns -1.
                val spinnerPosition = spinnerAdapterRoom.getPosition("${room.name} - ${room.nameType}")
                //set the default according to value
                binding.spinnerRoom.setSelection(spinnerPosition) //reference to spinner
            } else if (status == "Tenantadapter" || status == "Tenantedit") {
                // mengisi data tenant yang lama
                binding.noId.setText(tenant.noid)
                binding.nameTenant.setText(tenant.name)
                binding.address.setText(tenant.address)
                binding.noPhone.setText(tenant.nohp)
            }
        }
    }

    /**
     * Builds the price list from the current cursorRoom row, skipping periods priced at 0. The
     * first pass counts the entries so the array has the right size, and the second fills it in
     * day, week, month, 3-month, 6-month, year order. For example, with only month 500000 and year
     * 5000000 set, the spinner has two entries, month first.
     */
    private fun loadSpinnerBayar() {
        var spinnerCount = 0
        if (cursorRoom.getInt(1) != 0) {
            spinnerCount++
        }
        if (cursorRoom.getInt(2) != 0) {
            spinnerCount++
        }
        if (cursorRoom.getInt(3) != 0) {
            spinnerCount++
        }
        if (cursorRoom.getInt(4) != 0) {
            spinnerCount++
        }
        if (cursorRoom.getInt(5) != 0) {
            spinnerCount++
        }
        if (cursorRoom.getInt(6) != 0) {
            spinnerCount++
        }
        val spinnerArray = arrayOfNulls<String>(spinnerCount)
        var i = 0
        // The conditions must match the counting pass exactly, or i would run past the array or
        // leave null entries.
        if (cursorRoom.getInt(1) != 0) {
            spinnerArray[i] =
                MyUtil.currencyFormatter(cursorRoom.getInt(1), resources.getString(R.string.day))
            i++
        }
        if (cursorRoom.getInt(2) != 0) {
            spinnerArray[i] =
                MyUtil.currencyFormatter(cursorRoom.getInt(2), resources.getString(R.string.week))
            i++
        }
        if (cursorRoom.getInt(3) != 0) {
            spinnerArray[i] =
                MyUtil.currencyFormatter(cursorRoom.getInt(3), resources.getString(R.string.month))
            i++
        }
        if (cursorRoom.getInt(4) != 0) {
            spinnerArray[i] =
                MyUtil.currencyFormatter(cursorRoom.getInt(4), resources.getString(R.string._3_month))
            i++
        }
        if (cursorRoom.getInt(5) != 0) {
            spinnerArray[i] =
                MyUtil.currencyFormatter(cursorRoom.getInt(5), resources.getString(R.string._6_month))
            i++
        }
        if (cursorRoom.getInt(6) != 0) {
            spinnerArray[i] =
                MyUtil.currencyFormatter(cursorRoom.getInt(6), resources.getString(R.string.year))
        }
        // If every price is 0 the spinner is empty, and later reads of selectedItem would fail.
        val spinnerAdapter =
            ArrayAdapter(applicationContext, R.layout.spinner_item, spinnerArray)
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item)
        binding.spinnerBayar.adapter = spinnerAdapter
    }

    private fun tipeBayar() {
        // Element 1 of the split price label is the period text, which stringFormatToDatePlus adds
        // to the entry date to get the checkout date.
        val tipeBayar = MyUtil.bayarSplit(binding.spinnerBayar.selectedItem.toString())
        binding.tanggalKeluar.setText(
            MyUtil.stringFormatToDatePlus(
                binding.tanggalMasuk.text.toString(), tipeBayar[1], applicationContext
            )
        )
    }

    /**
     * Total = selected price - discount + extra cost; change = cash - total, or -total when no
     * cash is entered. For example, a price entry "500.000", discount "50.000", extra "25.000" and
     * cash "500.000" give a total of 475000 and change of 25000.
     */
    private fun totalBayar() {
        // Any parse failure, such as no selected price or non-numeric text, is shown as a toast
        // instead of changing the fields.
        try {
            var subTotal =
                MyUtil.bayarSplit(binding.spinnerBayar.selectedItem.toString())[0].replace(
                    ".", ""
                ).toInt()

            if (binding.discount.text.toString().length > 0) {
                val discount =
                    binding.discount.text.toString().replace(".", "").toInt()
                subTotal -= discount
            }
            if (binding.biayaTambahan.text.toString().length > 0) {
                val biayaTambahan =
                    binding.biayaTambahan.text.toString().replace(".", "").toInt()
                subTotal += biayaTambahan
            }

            binding.totalPembayaran.setText(MyUtil.currencyFormatterStringTotal(subTotal.toString()))

            // A negative change shows a shortfall, which validatekembalian later rejects for cash
            // payments.
            if (binding.cash.text.toString().length > 0) {
                val cash = binding.cash.text.toString().replace(".", "").toInt()
                val kembalian = cash - subTotal
                binding.back.setText(MyUtil.currencyFormatterStringBack(kembalian.toString()))
            } else {
                binding.back.setText(
                    MyUtil.currencyFormatterStringBack(
                        (0 - subTotal).toString()
                    )
                )
            }
        } catch (e: Exception) {
            Toast.makeText(this, "Kesalahan load total bayar... " + e.message, Toast.LENGTH_SHORT)
                .show()
        }
    }

                                     // // INSERT NEW TENANT //  //
    private fun insertTenant(reportType: String, pemilik: Owner) {
        try {
            (this).database.use {
                //mencari endbalance
                var endBalance = 0
                // The balance lookup runs before the insert, so the new ENDBALANCE builds on the
                // most recent transaction row; with no rows the running balance starts at 0.
                val db = applicationContext.database.writableDatabase
                val cursorBalance = db.rawQuery(
                    "SELECT ENDBALANCE FROM TABLE_TRANSACTION ORDER BY ID_TRANSACTION DESC LIMIT '1'",
                    null
                )
                if (cursorBalance.count > 0) {
                    cursorBalance.moveToFirst()
                    endBalance = cursorBalance.getInt(0)
                }
                cursorBalance.close()

                // "fromRoom" and "fromTenant" insert a new tenant row and get its row id.
                // "Tenantadapter" rewrites the existing tenant and reuses its id. Any other status
                // stores 0 as the room's tenant id.
                val tenantID = if (status == "fromRoom") {
                    // insert to table tenant
                    this.insert(
                        "TABLE_TENANT",
                        "NAME_TENANT" to binding.nameTenant.text.toString(),
                        "NO_KTP" to binding.noId.text.toString(),
                        "ADDRESS_KTP" to binding.address.text.toString(),
                        "NO_HP" to binding.noPhone.text.toString(),
                        "STATUS" to "IN",
                        "ADDITIONAL_COST" to MyUtil.clean(binding.biayaTambahan),
                        "DATE_OF_ENTRY" to binding.tanggalMasuk.text.toString(),
                        "DATE_OF_OUT" to binding.tanggalKeluar.text.toString(),
                        "ID_ROOM" to cursorRoom.getInt(7)
                    )
                } else if (status == "fromTenant") {
                    // insert to table tenant
                    this.insert(
                        "TABLE_TENANT",
                        "NAME_TENANT" to binding.nameTenant.text.toString(),
                        "NO_KTP" to binding.noId.text.toString(),
                        "ADDRESS_KTP" to binding.address.text.toString(),
                        "NO_HP" to binding.noPhone.text.toString(),
                        "STATUS" to "IN",
                        "ADDITIONAL_COST" to MyUtil.clean(binding.biayaTambahan),
                        "DATE_OF_ENTRY" to binding.tanggalMasuk.text.toString(),
                        "DATE_OF_OUT" to binding.tanggalKeluar.text.toString(),
                        "ID_ROOM" to cursorRoom.getInt(7)
                    )
                } else if (status == "Tenantadapter") {
                    // update table tenant
                    this.update(
                        "TABLE_TENANT",
                        "NAME_TENANT" to binding.nameTenant.text.toString(),
                        "NO_KTP" to binding.noId.text.toString(),
                        "ADDRESS_KTP" to binding.address.text.toString(),
                        "NO_HP" to binding.noPhone.text.toString(),
                        "STATUS" to "IN",
                        "ADDITIONAL_COST" to MyUtil.clean(binding.biayaTambahan),
                        "DATE_OF_ENTRY" to binding.tanggalMasuk.text.toString(),
                        "DATE_OF_OUT" to binding.tanggalKeluar.text.toString(),
                        "ID_ROOM" to cursorRoom.getInt(7)
                    ).whereArgs(
                        "ID_TENANT = {id}", "id" to tenant.id.toString()
                    ).exec()
                    tenant.id!!
                } else {
                    0L
                }

                //Insert to table transaction
                val spinnerBayarSplit = MyUtil.bayarSplit(binding.spinnerBayar.selectedItem.toString())
                // Turns the price label into "amount/period" for the description, for example
                // element values "500.000" and "Bulan" become "500.000/Bulan".
                val typeBayarFormatted = "${spinnerBayarSplit[0]}/${spinnerBayarSplit[1]}"
                val dateFormatted =
                    SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().time)

                var desc =
                    "Bayar Unit ${binding.spinnerRoom.selectedItem} oleh ${binding.nameTenant.text}\n$typeBayarFormatted"
                if (binding.discount.text.length > 0) desc += " - diskon ${binding.discount.text}"
                if (binding.biayaTambahan.text.length > 0) desc += " + biaya tambahan ${binding.biayaTambahan.text}"

                // Payment type code: 1 for cash, 2 for transfer, 0 if the method spinner is at any
                // other position.
                val tipePembayaran =
                    if (binding.spinnerMethod.selectedItemPosition == 0) 1 else if (binding.spinnerMethod.selectedItemPosition == 1) 2 else 0
                val notePembayaran = binding.notePembayaran.text.toString()
                // insert to table transaction
                val transactionId = this.insert(
                    "TABLE_TRANSACTION",
                    "DATE_TRANSACTION" to dateFormatted,
                    "DESC_TRANSACTION" to desc,
                    "TIPE" to "M",
                    "ENDBALANCE" to endBalance + binding.totalPembayaran.text.toString()
                        .replace(".", "").toInt(),
                    "NOMINAL" to binding.totalPembayaran.text.toString().replace(".", "").toInt(),
                    "TIPE_PEMBAYARAN" to tipePembayaran,
                    "NOTE_PEMBAYARAN" to notePembayaran,
                    "ID_ROOM" to cursorRoom.getInt(7)
                )

                //update TABLE ROOM TENANT
                this.update(
                    "TABLE_ROOM", "ID_TENANT" to tenantID, "STATUS" to "Terisi"
                ).whereArgs("ID_ROOM = {id}", "id" to cursorRoom.getInt(7)).exec()

                // menentukan jumlah limit transaksi yg harus dibayar sesuai lama penyewaan
                var jumlahBayarTransaksi = 0
                // Longer rentals use more of the limit: a year takes 3, 6 months 2 and 3 months 1,
                // while day, week and month periods take none.
                if (spinnerBayarSplit[1] == "Tahun") {
                    jumlahBayarTransaksi = 3
                } else if (spinnerBayarSplit[1] == "6 Bulan") {
                    jumlahBayarTransaksi = 2
                } else if (spinnerBayarSplit[1] == "3 Bulan") {
                    jumlahBayarTransaksi = 1
                }

                // pengurangan limit transaksi
                if (pemilik.limit == -1) jumlahBayarTransaksi = 0
                this.update(
                    "TABLE_OWNER", "BATAS" to pemilik.limit - jumlahBayarTransaksi
                ).whereArgs("ID_OWNER = {id}", "id" to "1").exec()

                // The report is built and sent in the background; the toast and finish below do
                // not wait for it.
                doAsync {
                    UpdateTenantActivityInsertTenantReport(
                        dateFormatted, transactionId, desc, this@UpdateTenantActivity, pemilik, reportType
                    )(this)
                }

            }
            val checkin = "Check IN Berhasil"
            val durationCheckin = Toast.LENGTH_SHORT

            val toastCheckin = Toast.makeText(applicationContext, checkin, durationCheckin)
            toastCheckin.show()

            // The form closes only after all writes in the use block have finished without
            // throwing.
            finish()
        } catch (e: SQLiteConstraintException) {
            val error = "Error " + e.localizedMessage
            val durationErro = Toast.LENGTH_SHORT

            val toastError = Toast.makeText(applicationContext, error, durationErro)
            toastError.show()
        }
    }

    /**
     * Called with the chosen report type. It wraps the message in a greeting and sends it by
     * WhatsApp or SMS, or opens a bill preview; any other type does nothing.
     */
    fun sendReport(type: String, message: String, numberPhone: String, billEntity: BillEntity) {
        val text = "Assalamualaikum...\n" +
                "Selamat Pagi, Siang, Sore atau Malam...\n\n" +
                "Info Laporan, \n$message"

        // Send the report the way the user picked
        when (type) {
            "wa" -> {
                MyUtil.sendWhatsApp(applicationContext, numberPhone, text)
            }

            "sms" -> {
                val smsIntent = Intent(Intent.ACTION_VIEW)
                smsIntent.data = Uri.parse("smsto:$numberPhone")
                smsIntent.putExtra("sms_body", text) // Pre-filled message
                // The SMS is started only if some app can handle the smsto intent, which avoids an
                // ActivityNotFoundException.
                if (smsIntent.resolveActivity(applicationContext.packageManager) != null) {
                    startActivity(smsIntent)
                }
            }

            "image" -> {
                // menampilkan preview sebelum convert ke gambar
                val intent = Intent(applicationContext, BillActivity::class.java)
                val bundleInsider = Bundle()
                // The bill is nested in a bundle stored under the same "extra_bill" key it uses
                // inside that bundle, which BillActivity has to unpack in the same way.
                bundleInsider.putParcelable("extra_bill", billEntity)
                intent.putExtra("extra_bill", bundleInsider)
                startActivity(intent)
            }
        }
    }

                                             // VALIDASI // //

    private fun validateName(edit: EditText): Boolean {
        //Validasi Nama/field Kosong
        if (edit.text.toString().trim().isEmpty()) {
            // Used for any required text field: whitespace-only input counts as empty, the field
            // is marked and focused, and false stops the caller's save.
            edit.error = "Wajib"
            requestFocus(edit)
            return false
        }
        return true
    }

    private fun validatePhone(edit: EditText): Boolean {
        // Empty is checked first so the user sees the right message, then fewer than 10 trimmed
        // characters are rejected.
        if (edit.text.toString().trim().isEmpty()) {
            edit.error = getString(R.string.err_msg_phone_empty)
            requestFocus(edit)
            return false
        }
        if (edit.text.toString().trim().length < 10) {
            edit.error = getString(R.string.err_msg_phone_length_not_valid)
            requestFocus(edit)
            return false
        }
        return true
    }

    private fun validatekembalian(edit: EditText): Boolean {
        // Parses the change field that totalBayar writes, with its dots removed. For example,
        // "-25.000" becomes -25000 and fails, and the error is shown on the passed cash field.
        val kembali = binding.back.text.toString().replace(".", "").toInt()
        if (kembali < 0) {
            edit.error = "Pembayaran Kurang"
            requestFocus(edit)
            return false
        }
        return true
    }

    private fun requestFocus(view: View) {
        // The keyboard is forced open only when the view actually took focus.
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    private fun getCountDataTransaction(): Int {
        var countData = 0;

        (this).database.use {
            val db = this@UpdateTenantActivity.database.writableDatabase
            // Same count as in checkLimit; bottomSheetLimit uses it to set the new BATAS and
            // LIMITOFFLINE.
            val cursor = db.rawQuery("SELECT COUNT(*)  FROM TABLE_TRANSACTION", null)
            cursor.moveToFirst()
            countData = cursor.getInt(0)
            cursor.close()
        }

        return countData
    }

    /**
     * Reads the single owner row with ID_OWNER 1. The row must exist, otherwise the column reads
     * after moveToFirst throw; the four trailing Owner fields are filled with empty strings.
     */
    private fun dataOwner(): Owner {
        var name = ""
        var password = ""
        var key = ""
        var value = ""
        var limit = 0

        (this).database.use {
            val db = this@UpdateTenantActivity.database.writableDatabase
            val cursor = db.rawQuery(
                "SELECT NAME_OWNER, PASSWORD,KEY_SUPER_PASSWORD,VALUE_SUPER_PASSWORD,BATAS FROM TABLE_OWNER WHERE ID_OWNER='1'",
                null
            )
            cursor.moveToFirst()
            name = cursor.getString(0)
            password = cursor.getString(1)
            key = cursor.getString(2)
            value = cursor.getString(3)
            limit = cursor.getInt(4)
            cursor.close()
        }
        return Owner(name, password, key, value, limit, "", "", "", "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cursor is closed only if loadSpinnerRoom assigned it, since reading an unset
        // lateinit throws; the binding is then dropped so it does not outlive the views.
        if (::cursorRoom.isInitialized) cursorRoom.close()
        _binding = null
    }
}
