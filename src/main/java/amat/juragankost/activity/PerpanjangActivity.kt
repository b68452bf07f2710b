/*
 * Renews a tenant's rental period for the room passed in the intent. A spinner lists the room's
 * non-zero period prices, and changes to the period, discount, extra cost or cash fields recompute
 * the new check-out date, the total and the change. The check item in the menu asks for the owner
 * password, then updates the tenant row, appends an income transaction with a running balance,
 * lowers the owner's quota and sends a report. A usage-limit check built on the transaction count
 * and the last offline extension runs both on open and before confirming; when it trips, a bottom
 * sheet accepts an activation code that resets the quota. The owner row with ID 1 is shared state,
 * read by dataOwner and rewritten by several paths.
 */
package amat.juragankost.activity

import amat.juragankost.MyUtil
import amat.juragankost.MyUtil.Companion.bayarSplit
import amat.juragankost.MyUtil.Companion.clean
import amat.juragankost.MyUtil.Companion.copyTextToClipboard
import amat.juragankost.MyUtil.Companion.countLimit
import amat.juragankost.MyUtil.Companion.currencyFormatter
import amat.juragankost.MyUtil.Companion.currencyFormatterString
import amat.juragankost.MyUtil.Companion.currencyFormatterStringBack
import amat.juragankost.MyUtil.Companion.currencyFormatterStringTotal
import amat.juragankost.MyUtil.Companion.dateLimitOffline
import amat.juragankost.MyUtil.Companion.dateSplit
import amat.juragankost.MyUtil.Companion.dateToMillisecondsMaxDate
import amat.juragankost.MyUtil.Companion.dateToMillisecondsMinDate
import amat.juragankost.MyUtil.Companion.getLimitDay
import amat.juragankost.MyUtil.Companion.randomSU
import amat.juragankost.MyUtil.Companion.sendWhatsApp
import amat.juragankost.MyUtil.Companion.stringFormatToDatePlus
import amat.juragankost.R
import amat.juragankost.dataClass.Owner
import amat.juragankost.dataClass.Room
import amat.juragankost.databinding.ActivityPerpanjangBinding
import amat.juragankost.getDatabase
import amat.juragankost.online.data.BillEntity
import amat.juragankost.online.ui.manage.bill.BillActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.generateDateCreateAt
import amat.juragankost.online.utils.md5
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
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
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.update
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

class PerpanjangActivity : AppCompatActivity() {

    /**
     * Set in onCreate and cleared in onDestroy; the binding getter throws if it is used outside
     * that span.
     */
    private var _binding: ActivityPerpanjangBinding? = null
    private val binding get() = _binding!!
    private lateinit var _ownerPreference: OwnerPreference

    /**
     * Filled from the parcel in the intent bundle; every later method reads it, so it must be set
     * before the views are populated.
     */
    lateinit var room: Room
    /**
     * Only the value "edit" keeps the delete item visible.
     */
    private lateinit var status: String
    /**
     * The chosen check-out date with a 1-based month, which is why the picker is given monthOut -
     * 1. tipeBayar overwrites these defaults when the period spinner makes its first selection.
     */
    private var yearOut: Int = 2000
    private var monthOut: Int = 2
    var dayOut: Int = 2

    override
    fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        _binding = ActivityPerpanjangBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _ownerPreference = OwnerPreference(applicationContext)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // toString turns a missing extra into the text "null", so status is never null.
        status = intent.extras?.getString("status").toString()
        val bundle = intent.getBundleExtra("myBundle")
        if (bundle != null) {
            room = bundle.getParcelable("selected_room")!!
        }

        binding.nama.setText(room.namaTenant)
        binding.kamar.setText(room.name)
        binding.biayaTambahan.setText(room.biayaTambahan?.let { currencyFormatterString(it) })

        // Both dates pass through the same pattern, so today's time of day is dropped and the
        // difference covers whole days only. DAYS.convert truncates toward zero.
        val dateFormat = SimpleDateFormat("dd-MMM-yyyy")
        val todayDate = dateFormat.parse(dateFormat.format(Calendar.getInstance().time))
        val variance = dateFormat.parse(room.dateOut).time - todayDate.time
        val days = TimeUnit.DAYS.convert(variance, TimeUnit.MILLISECONDS).toString()

        // 0 days shows the last-day warning, 1 to 4 days use the warning colour, negative means
        // overdue, and 5 or more days are shown plainly.
        when {
            days.toInt() == 0 -> {
                binding.sisahari.text = "Hari Terakhir"
                binding.sisahari.setTextColor(applicationContext.resources.getColor(R.color.colorOut))

            }
            days.toInt() in 1..4 -> {
                binding.sisahari.text = "Sisa $days Hari"
                binding.sisahari.setTextColor(applicationContext.resources.getColor(R.color.colorPerbaikan))
            }
            days.toInt() < 0 -> {
                binding.sisahari.setTextColor(applicationContext.resources.getColor(R.color.colorOut))
                // A difference of -3 is shown as "Lewat 3 Hari".
                binding.sisahari.text = "Lewat ${Math.abs(days.toInt())} Hari"

            }
            else -> {
                binding.sisahari.text = "Sisa $days Hari"
            }
        }

        // Fills the adapter. The spinner's first selection fires the listener below, which sets
        // the initial date and totals.
        loadSpinnerBayar()

        binding.spinnerBayar.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override
            fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Both calls read the selected item. totalBayar refreshes the amounts and
                // tipeBayar moves the check-out date by the chosen period.
                totalBayar()
                tipeBayar()
            }

            override
            fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        binding.spinnerMethod.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override
            fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is cash and position 1 is transfer, following the order in
                // loadSpinnerMethodPayment. addDayCheck and addDurasi rely on the same positions.
                when (position) {
                    0 -> { // tunai
                        binding.formCash.visibility = View.VISIBLE
                    }
                    1 -> { // transfer
                        binding.formCash.visibility = View.GONE
                    }
                }
            }

            override
            fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // Reformats the typed amount. The watcher removes itself before setText so its own edit
        // does not re-enter afterTextChanged, puts the cursor at the end and then re-attaches.
        // Dots are stripped first so earlier formatting is not fed back into the formatter.
        binding.biayaTambahan.addTextChangedListener(object : TextWatcher {
            override
            fun afterTextChanged(s: Editable?) {

                if (s.toString().isNotEmpty()) {
                    binding.biayaTambahan.removeTextChangedListener(this)

                    val cleanString = s.toString().replace(".", "")
                    binding.biayaTambahan.setText(currencyFormatterString(cleanString))
                    binding.biayaTambahan.setSelection(binding.biayaTambahan.text.length)

                    binding.biayaTambahan.addTextChangedListener(this)
                }
                // Runs even when the field has been emptied, so the total drops the extra cost
                // right away.
                totalBayar()
            }

            override
            fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {

            }

            override
            fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {

            }

        })

        // Same remove-format-reattach pattern as the extra-cost field, applied to the discount.
        binding.discount.addTextChangedListener(object : TextWatcher {
            override
            fun afterTextChanged(s: Editable?) {

                if (s.toString().isNotEmpty()) {
                    binding.discount.removeTextChangedListener(this)

                    val cleanString = s.toString().replace(".", "")
                    binding.discount.setText(currencyFormatterString(cleanString))
                    binding.discount.setSelection(binding.discount.text.length)

                    binding.discount.addTextChangedListener(this)
                }
                totalBayar()
            }

            override
            fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {

            }

            override
            fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {

            }

        })

        // Same pattern for the cash received; totalBayar then recomputes the change.
        binding.cash.addTextChangedListener(object : TextWatcher {
            override
            fun afterTextChanged(s: Editable?) {

                if (s.toString().isNotEmpty()) {
                    binding.cash.removeTextChangedListener(this)

                    val cleanString = s.toString().replace(".", "")
                    binding.cash.setText(currencyFormatterString(cleanString))
                    binding.cash.setSelection(binding.cash.text.length)
                    binding.cash.addTextChangedListener(this)
                }
                totalBayar()
            }

            override
            fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {

            }

            override
            fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {

            }

        })

        // The picker opens on the current yearOut/monthOut/dayOut. DatePicker months are 0-based.
        binding.tanggalKeluar.setOnClickListener {
            val datePickerDialog = DatePickerDialog(
                this,
                { _, year, month, day ->
                    binding.tanggalKeluar.setText(MyUtil.dateFormat("$day/${month + 1}/$year"))
                    // The fields are read back from the formatted text rather than taken from the
                    // picker arguments, so they match what MyUtil.dateFormat wrote. Index 0 is the
                    // day, 1 the month and 2 the year.
                    val date = dateSplit(binding.tanggalKeluar.text.toString())
                    dayOut = date[0].toInt()
                    monthOut = date[1].toInt()
                    yearOut = date[2].toInt()
                },
                yearOut,
                monthOut - 1,
                dayOut
            )

            // In bayarSplit's result, index 1 is the period label used for the date bounds and
            // index 0 is the price that totalBayar uses.
            val splitPay = bayarSplit(binding.spinnerBayar.selectedItem.toString())

            // The selectable range is bounded around the current check-out date for the chosen
            // period.
            datePickerDialog.datePicker.minDate =
                dateToMillisecondsMinDate(room.dateOut.toString(), splitPay[1])
            datePickerDialog.datePicker.maxDate =
                dateToMillisecondsMaxDate(room.dateOut.toString(), splitPay[1])

            datePickerDialog.show()
        }
        // Opening the screen only shows the sheet. addDayCheck checks the limit again before any
        // write.
        if (checkLimit()) {
            bottomSheetLimit()
        }
        loadSpinnerMethodPayment()
    }

    /**
     * The order of these labels defines positions 0 (cash) and 1 (transfer), which other methods
     * test.
     */
    private fun loadSpinnerMethodPayment() {
        var methodStringArray = arrayOf("Tunai/Cash", "Transfer")
        val adapterRoom =
            ArrayAdapter(applicationContext, R.layout.spinner_item, methodStringArray)
        adapterRoom.setDropDownViewResource(R.layout.spinner_item)
        binding.spinnerMethod.adapter = adapterRoom
        binding.spinnerMethod.setSelection(0)
    }

    override
    fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val mDelete = menu.findItem(R.id.action_delete)
        // Outside edit mode the delete item is hidden. Its handler only consumes the click.
        if (status != "edit") {
            if (mDelete != null) {
                mDelete.isVisible = false
            }
        }
        return true
    }

    override
    fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_owner, menu)
        return true
    }


    override
    fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Starts the confirm flow: change validation, limit check and password dialog.
            R.id.action_check -> {
                addDayCheck()
                true
            }
            R.id.action_delete -> true
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * For cash payments a negative change blocks the flow. A tripped limit shows the activation
     * sheet instead of the password dialog.
     */
    private fun addDayCheck() {
        if (binding.spinnerMethod.selectedItemPosition == 0) { // tunai
            val cash = binding.cash
            if (!validatekembalian(cash))
                return
        }

        if (checkLimit()) {
            bottomSheetLimit()
        } else {
            // Stays empty when no radio button is checked, and sendReport then sends nothing.
            var report = ""
            val owner = dataOwner()
            val builder = AlertDialog.Builder(this)
            val view =
                layoutInflater.inflate(
                    R.layout.alert_tenant_in,
                    null
                )
            builder.setView(view)

            val textInput = view.findViewById<EditText>(R.id.ed_password)

            // radio group
            val selectReport = view.findViewById<RadioGroup>(R.id.radioGroupReport)
            val rbWa = view.findViewById<RadioButton>(R.id.radioWa)
            val rbSms = view.findViewById<RadioButton>(R.id.radioSms)

            rbWa?.text = getString(R.string.whatsapp_tenant, room.noPhone)
            rbSms?.text = getString(R.string.sms_tenant, room.noPhone)

            // The lambda writes to the captured report variable, which the positive button reads
            // later.
            selectReport?.setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.radioWa -> report = "wa"
                    R.id.radioSms -> report = "sms"
                    R.id.radioImage -> report = "image"
                }
            }

            builder.setPositiveButton("OK") { _, _ ->
                val checkPassword = owner.password
                val superPassword = owner.value
                // A matching owner password proceeds to addDurasi. A matching super password only
                // resets the password and rotates the super key/value through randomSU, so the
                // user has to confirm again with the new password.
                if (checkPassword == textInput.text.toString()) {
                    addDurasi(report, owner)
                } else if (superPassword == textInput.text.toString()) {
                    // super password resets the password to the app name and rotates the super password
                    this.getDatabase().use {
                        val random = randomSU()
                        update(
                            "TABLE_OWNER",
                            "PASSWORD" to getString(R.string.app_name),
                            "KEY_SUPER_PASSWORD" to random.key,
                            "VALUE_SUPER_PASSWORD" to random.value
                        ).whereArgs("ID_OWNER = {id}", "id" to "1").exec()
                    }
                    Toast.makeText(
                        this,
                        "Password Baru = " + getString(R.string.app_name) + "\nSilahkan Lanjutkan Transaksi",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.wrongpassword) + " Contact Admin ",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            builder.show()

        }
    }

    /**
     * All writes run inside one use block. Only SQLiteConstraintException is caught: on success
     * the screen shows a toast and finishes, and on that exception it shows the error and stays
     * open.
     */
    private fun addDurasi(report: String, pemilik: Owner) {
        try {
            this@PerpanjangActivity.getDatabase().use {

                var balanceInt = 0
                // The newest transaction's ENDBALANCE is the running balance; an empty table
                // leaves 0. For example, a last balance of 500000 plus a total of 150000 stores
                // 650000.
                val c =
                    applicationContext.getDatabase().writableDatabase.rawQuery(
                        "SELECT ENDBALANCE FROM TABLE_TRANSACTION ORDER BY ID_TRANSACTION DESC LIMIT '1'",
                        null
                    )
                if (c.count > 0) {
                    c.moveToFirst()
                    balanceInt = c.getInt(0)
                }
                c.close()
                var limit = 2
                // Stores the extra cost through clean and the new check-out date exactly as shown
                // in the field.
                update(
                    "TABLE_TENANT",
                    "ADDITIONAL_COST" to clean(binding.biayaTambahan),
                    "DATE_OF_OUT" to
                            binding.tanggalKeluar.text.toString()
                ).whereArgs("ID_TENANT = {id}", "id" to "${room.id_tenant}")
                    .exec()

                var desc = ""

                val split = bayarSplit(binding.spinnerBayar.selectedItem.toString())
                // Joins the price and the period label with a slash for the description.
                val durasi = split[0] + "/" + split[1]

                val todayDate = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().time)
                desc =
                    "Bayar Perpanjang Unit ${binding.kamar.text} oleh ${binding.nama.text}\n$durasi"

                // The discount and extra cost go into the description as displayed, separators
                // included.
                if (binding.discount.text.isNotEmpty()) {
                    desc += " - diskon ${binding.discount.text}"
                }

                if (binding.biayaTambahan.text.isNotEmpty()) {
                    desc += " + biaya tambahan ${binding.biayaTambahan.text}"
                }

                // Stored payment type: 1 for cash, 2 for transfer, 0 otherwise.
                val method = when {
                    binding.spinnerMethod.selectedItemPosition == 0 -> 1 // tunai
                    binding.spinnerMethod.selectedItemPosition == 1 -> 2 // transfer
                    else -> 0
                }

                val note = binding.notePembayaran.text.toString() // keterangan pembayaran

                // NOMINAL is the displayed total with dots removed, and ENDBALANCE adds it to the
                // previous balance. The returned row id goes into the report's transaction ID.
                val insertId = insert(
                    "TABLE_TRANSACTION",
                    "DATE_TRANSACTION" to todayDate,
                    "DESC_TRANSACTION" to desc,
                    "TIPE" to "M",
                    "ENDBALANCE" to balanceInt
                            + binding.totalPembayaran.text.toString().replace(".", "").toInt(),
                    "NOMINAL" to binding.totalPembayaran.text.toString().replace(".", "").toInt(),
                    "TIPE_PEMBAYARAN" to method,
                    "NOTE_PEMBAYARAN" to note,
                    "ID_ROOM" to room.id
                )

                // quota used up by the chosen payment period
                when {
                    // Quota used by the chosen period: 3 months uses 1, 6 months uses 2, a year
                    // uses 3, and any other period uses none.
                    split[1] == "3 Bulan" -> limit = 1
                    split[1] == "6 Bulan" -> limit = 2
                    split[1] == "Tahun" -> limit = 3
                    else -> limit = 0
                }
                // -1 marks an unlimited owner (checkLimit returns false for it), so nothing is
                // deducted and the -1 stays. With a limit of 40 and a 6-month period, BATAS
                // becomes 38.
                if (pemilik.limit == -1) {
                    limit = 0
                }
                update("TABLE_OWNER", "BATAS" to pemilik.limit - limit)
                    .whereArgs(
                        "ID_OWNER = {id}", "id" to "1"
                    ).exec()

                // The view texts are read here so the background block below works only with these
                // captured strings.
                val totalText = binding.totalPembayaran.text.toString()
                val tanggalKeluarText = binding.tanggalKeluar.text.toString()
                doAsync {

                    // The transaction ID is today's date plus the inserted row id, followed by the
                    // description, the amount and the new check-out date.
                    val message = "ID Transaksi $todayDate-$insertId" +
                            "\nDeskripsi ${desc}" +
                            " sebesar Rp " + totalText +
                            "\nBatas Check Out ${tanggalKeluarText}"

                    val messageUser = "${message}\nDari ${pemilik.name}"
                    // The bill is used only when the image report is chosen.
                    val bill = BillEntity(
                        total = totalText,
                        name = pemilik.name,
                        date = todayDate,
                        note = message
                    )
                    sendReport(report, messageUser, room.noPhone.toString(), bill)
                }
            }

            // Reached only when no constraint exception occurred inside the block.
            Toast.makeText(applicationContext, "Transaksi Berhasil", Toast.LENGTH_SHORT)
                .show()
            finish()

        } catch (e: SQLiteConstraintException) {
            Toast.makeText(applicationContext, "Error ${e.localizedMessage}", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Puts a fixed greeting in front of the message. "wa" goes through sendWhatsApp, "sms" opens
     * an smsto intent only if some app can resolve it, "image" opens BillActivity, and any other
     * value sends nothing.
     */
    fun sendReport(report: String, message: String, numberPhone: String, bill: BillEntity) {
        val messageData = "Assalamualaikum...\nSelamat Pagi, Siang, Sore atau Malam...\n\nInfo Laporan, \n$message"
        when (report) {
            "wa" -> sendWhatsApp(applicationContext, numberPhone, messageData)
            "sms" -> {
                val smsIntent = Intent(Intent.ACTION_VIEW)
                smsIntent.data = Uri.parse("smsto:$numberPhone")
                smsIntent.putExtra("sms_body", messageData)

                if (smsIntent.resolveActivity(applicationContext.packageManager) != null) {
                    startActivity(smsIntent)
                }
            }
            "image" -> {
                val intent = Intent(applicationContext, BillActivity::class.java)
                val extras = Bundle()
                // The bill travels inside a nested Bundle, and both the Bundle key and the extra
                // key are "extra_bill".
                extras.putParcelable("extra_bill", bill)
                intent.putExtra("extra_bill", extras)
                startActivity(intent)
            }
        }
    }

    /**
     * The replacement super key/value is generated up front and stored only if the activation code
     * is accepted.
     */
    private fun bottomSheetLimit() {
        val ownerData = dataOwner()
        val registerKey = randomSU()

        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_limit)

        val title = bottomSheetDialog.findViewById<TextView>(R.id.textViewTitle)
        val ok = bottomSheetDialog.findViewById<TextView>(R.id.textViewOk)
        val subMessage = bottomSheetDialog.findViewById<TextView>(R.id.textViewMessage)
        val contact = bottomSheetDialog.findViewById<TextView>(R.id.textViewCustomerService)
        val password = bottomSheetDialog.findViewById<TextView>(R.id.editTextPassword)

        val formBank = bottomSheetDialog.findViewById<LinearLayout>(R.id.layoutBank)
        val formOvo = bottomSheetDialog.findViewById<LinearLayout>(R.id.layoutOvo)
        val formGopay = bottomSheetDialog.findViewById<LinearLayout>(R.id.layoutGopay)

        // Each payment panel copies its account text to the clipboard when tapped.
        formBank?.setOnClickListener {
            val context = it.context
            val label = "Rek. Bank"
            val text = getString(R.string.rek_bsi)
            copyTextToClipboard(context, label, text)
        }
        formOvo?.setOnClickListener {
            val context = it.context
            val label = "Number Ovo"
            val text = getString(R.string.number_ovo)
            copyTextToClipboard(context, label, text)
        }

        formGopay?.setOnClickListener {
            val context = it.context
            val label = "Number GoPay"
            val text = getString(R.string.number_gopay)
            copyTextToClipboard(context, label, text)
        }

        title?.text = getString(R.string.title_limit)

        // The owner's stored key is shown as the activation code the user has to quote.
        val message =
            "Hai Juragan, Silahkan berkontribusi untuk memperpanjang pemakaian aplikasi. Hubungi Customer Service untuk mendapatkan password dengan menyertakan Kode Aktivasi=${ownerData.key}"
        subMessage?.text = message
        ok?.text = getString(R.string.extend)

        val calendar: Calendar = Calendar.getInstance()
        // Calendar.MONTH is 0-based, so adding 1 gives 1 for January through 12 for December.
        val month: Int = calendar.get(Calendar.MONTH) + 1

        ok?.setOnClickListener {
            // the first five characters of the code must match the md5 of the owner value minus the current month
            val check = ownerData.value.toInt() - month
            val kode = password?.text.toString().trim()
            // Codes shorter than five characters are rejected before any substring is taken.
            if (kode.length < 5) {
                Toast.makeText(
                    this,
                    getString(R.string.wronglimit),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // The owner value parsed as an integer, minus the month, is hashed with md5 and
                // the first five characters are compared. For example, a value of 1234 in March
                // hashes "1231".
                val extractKey = check.toString().md5().substring(0, 5)
                val extractKodeActivation = kode.substring(0, 5)
                if (extractKey == extractKodeActivation) {
                    // BATAS becomes the current transaction count plus the amount derived from the
                    // code, so the remaining quota equals that amount. Rotating the super key also
                    // changes the next activation code.
                    val limit = countLimit(kode)
                    val countTransaction = getCountDataTransaction()
                    this@PerpanjangActivity.getDatabase().use {
                        update(
                            "TABLE_OWNER",
                            "KEY_SUPER_PASSWORD" to registerKey.key,
                            "VALUE_SUPER_PASSWORD" to registerKey.value,
                            "BATAS" to countTransaction + limit
                        ).whereArgs("ID_OWNER = {id}", "id" to "1").exec()
                    }
                    // Records the extension time that checkLimit later reads as lastExtendOffline.
                    _ownerPreference.setLastExtendOffline(generateDateCreateAt())
                    Toast.makeText(
                        this,
                        "Silahkan Lanjutkan Transaksi",
                        Toast.LENGTH_LONG
                    ).show()
                    bottomSheetDialog.dismiss()
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.wronglimit),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        // Sends the activation code and owner name to the customer-service number, then closes the
        // sheet.
        contact?.setOnClickListener {
            sendWhatsApp(
                applicationContext,
                getString(R.string.number_cs),
                "Kode Aktivasi=${ownerData.key}\n${ownerData.name} telah berkontribusi ke Bank Syariah Indonesia 1234567890...\natau ke Ovo/Gopay 081200000000 atas nama Budi Santoso"
            )
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.show()
    }

    /**
     * COUNT(*) always returns one row, so moveToFirst finds a row even when the table is empty,
     * giving 0.
     */
    private fun getCountDataTransaction(): Int {
        var count = 0
        this.getDatabase().use {
            val countTransaction =
                this@PerpanjangActivity.getDatabase().writableDatabase.rawQuery(
                    "SELECT COUNT(*)  FROM TABLE_TRANSACTION",
                    null
                )

            countTransaction.moveToFirst()
            count = countTransaction.getInt(0)

            countTransaction.close()
        }
        return count
    }

    /**
     * Cases are tested in order. An unlimited owner (-1) never trips. A quota at or below the
     * transaction count always trips. The remaining cases trip only when getLimitDay gives a
     * negative day count for a window measured from the last offline extension, and any exception
     * counts as not tripped.
     */
    private fun checkLimit(): Boolean {
        val lastTimeExtendOffline = _ownerPreference.getOwner().lastExtendOffline
        val ownerData = dataOwner()
        var count = 0
        this.getDatabase().use {
            val countTransaction =
                this@PerpanjangActivity.getDatabase().writableDatabase.rawQuery(
                    "SELECT COUNT(*)  FROM TABLE_TRANSACTION",
                    null
                )

            countTransaction.moveToFirst()
            count = countTransaction.getInt(0)

            countTransaction.close()
        }

        return when {
            ownerData.limit == -1 -> {
                false
            }
            ownerData.limit <= count -> {
                true
            }
            // Fewer than 50 remaining with an extension recorded (not the fixed literal) uses a
            // "Bulan" window.
            lastTimeExtendOffline != "2022-01-02" && ownerData.limit - count < 50 -> {
                try {
                    val period = dateLimitOffline(lastTimeExtendOffline, "Bulan")
                    val days = getLimitDay(period)
                    days != "" && days.toInt() < 0
                } catch (e: Exception) {
                    false
                }
            }
            // With the stored value still equal to the fixed literal, more than 50 transactions
            // use the same "Bulan" window.
            lastTimeExtendOffline == "2022-01-02" && count > 50 -> {
                try {
                    val period = dateLimitOffline(lastTimeExtendOffline, "Bulan")
                    val days = getLimitDay(period)
                    days != "" && days.toInt() < 0
                } catch (e: Exception) {
                    false
                }
            }
            // 51 to 100 remaining passes 2 as an extra argument to dateLimitOffline. For example,
            // a limit of 120 with 30 transactions leaves 90 and lands here.
            ownerData.limit - count > 50 && ownerData.limit - count <= 100 -> {
                try {
                    val period = dateLimitOffline(lastTimeExtendOffline, "Bulan", 2)
                    val days = getLimitDay(period)
                    days != "" && days.toInt() < 0
                } catch (e: Exception) {
                    false
                }
            }
            // More than 100 remaining uses a "Tahun" window. Exactly 50 remaining with an
            // extension recorded matches no case and does not trip.
            ownerData.limit - count > 100 -> {
                try {
                    val period = dateLimitOffline(lastTimeExtendOffline, "Tahun")
                    val days = getLimitDay(period)
                    days != "" && days.toInt() < 0
                } catch (e: Exception) {
                    false
                }
            }
            else -> false
        }
    }

    /**
     * Reads the owner row with ID 1 and expects it to exist. Key and value are passed in that
     * order, BATAS becomes the limit, and the trailing fields are empty strings.
     */
    private fun dataOwner(): Owner {
        var name = ""
        var password = ""
        var value = ""
        var key = ""
        var limit = 0
        this.getDatabase().use {
            val cursorChange =
                this@PerpanjangActivity.getDatabase().writableDatabase.rawQuery(
                    "SELECT NAME_OWNER, PASSWORD,KEY_SUPER_PASSWORD,VALUE_SUPER_PASSWORD,BATAS FROM TABLE_OWNER WHERE ID_OWNER='1'"
                    , null
                )

            cursorChange.moveToFirst()
            name = cursorChange.getString(0)
            password = cursorChange.getString(1)
            key = cursorChange.getString(2)
            value = cursorChange.getString(3)
            limit = cursorChange.getInt(4)
            cursorChange.close()
        }
        return Owner(name, password, key, value, limit, "", "", "", "")
    }

    /**
     * Derives the new check-out date by applying the selected period to the room's current
     * check-out date. It then syncs the day/month/year fields so the picker opens there.
     */
    private fun tipeBayar() {
        val split = bayarSplit(binding.spinnerBayar.selectedItem.toString())

        val d = split[1]
        binding.tanggalKeluar.text = "" + stringFormatToDatePlus(
            room.dateOut.toString(),
            d,
            applicationContext
        )

        val date = dateSplit(binding.tanggalKeluar.text.toString())
        dayOut = date[0].toInt()
        monthOut = date[1].toInt()
        yearOut = date[2].toInt()
    }

    private fun validatekembalian(edit: EditText): Boolean {
        // The change text, dots removed, keeps its minus sign, so an underpayment parses as
        // negative and marks the cash field with an error.
        if (binding.back.text.toString().replace(".", "").toInt() < 0) {
            edit.error = "Pembayaran Kurang"
            requestFocus(edit)
            return false
        }
        return true
    }

    /**
     * When focus is granted, the soft keyboard is forced visible so the user can correct the
     * amount.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Total = period price - discount + extra cost. For example, 1.500.000 - 100.000 + 50.000
     * gives 1450000, and cash of 1.500.000 leaves 50000 change. An empty cash field gives a change
     * of -1450000, which fails validation for cash.
     */
    private fun totalBayar() {
        val split = bayarSplit(binding.spinnerBayar.selectedItem.toString())
        var total = split[0].replace(".", "").toInt()

        if (binding.discount.text.toString().length > 0) {
            total -= binding.discount.text.toString().replace(".", "").toInt()
        }

        if (binding.biayaTambahan.text.toString().length > 0) {
            total += binding.biayaTambahan.text.toString().replace(".", "").toInt()
        }

        binding.totalPembayaran.text = currencyFormatterStringTotal(total.toString())


        if (binding.cash.text.toString().length > 0) {
            val back = binding.cash.text.toString().replace(".", "").toInt() - total.toInt()
            binding.back.text = currencyFormatterStringBack(back.toString())
        } else {
            val back = 0 - total.toInt()
            binding.back.text = currencyFormatterStringBack(back.toString())
        }
    }

    /**
     * Two passes over the same six prices: the first counts the non-zero ones to size the array,
     * and the second fills it in the order day, week, month, 3 months, 6 months, year. A room that
     * prices only month and year gets two entries.
     */
    private fun loadSpinnerBayar() {
        var countPeriod = 0
        if (room.day.toString().toInt() != 0) {
            countPeriod++
        }
        if (room.week.toString().toInt() != 0) {
            countPeriod++
        }
        if (room.month.toString().toInt() != 0) {
            countPeriod++
        }
        if (room.month3.toString().toInt() != 0) {
            countPeriod++
        }
        if (room.month6.toString().toInt() != 0) {
            countPeriod++
        }
        if (room.year.toString().toInt() != 0) {
            countPeriod++
        }
        val choicePeriodArray = arrayOfNulls<String>(countPeriod)
        var count = 0
        if (room.day.toString().toInt() != 0) {
            choicePeriodArray[count] =
                currencyFormatter(room.day.toString().toInt(), getString(R.string.day))
            count++
        }
        if (room.week.toString().toInt() != 0) {
            choicePeriodArray[count] =
                currencyFormatter(room.week.toString().toInt(), getString(R.string.week))
            count++
        }
        if (room.month.toString().toInt() != 0) {
            choicePeriodArray[count] =
                currencyFormatter(room.month.toString().toInt(), getString(R.string.month))
            count++
        }
        if (room.month3.toString().toInt() != 0) {
            choicePeriodArray[count] =
                currencyFormatter(room.month3.toString().toInt(), getString(R.string._3_month))
            count++
        }
        if (room.month6.toString().toInt() != 0) {
            choicePeriodArray[count] =
                currencyFormatter(room.month6.toString().toInt(), getString(R.string._6_month))
            count++
        }
        if (room.year.toString().toInt() != 0) {
            choicePeriodArray[count] =
                currencyFormatter(room.year.toString().toInt(), getString(R.string.year))
        }
        val adapterRoom =
            ArrayAdapter(applicationContext, R.layout.spinner_item, choicePeriodArray)
        adapterRoom.setDropDownViewResource(R.layout.spinner_item)
        binding.spinnerBayar.adapter = adapterRoom
    }

    /**
     * Drops the binding so the destroyed view hierarchy is not kept alive.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
