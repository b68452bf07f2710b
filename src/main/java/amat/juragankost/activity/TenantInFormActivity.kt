/*
 * Checks a tenant into a ready room, or edits an existing tenant, against the local SQLite
 * database reached through the `database` helper. onCreate reads the launch status and the
 * parcelled Room or Tenant, wires the spinner and text listeners, and loads the room cursor.
 * Picking a room refills the price spinner from that cursor row, and picking a price recomputes
 * the exit date and the totals. The room cursor stays open for the activity's life, because
 * insertTenant later reads prices and the room id from its current row. Saving passes field
 * validation, a usage-limit check and an owner password dialog before insertTenant writes the
 * tenant, transaction, room and owner rows and hands off a report.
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
import android.annotation.SuppressLint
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
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.update

class TenantInFormActivity : AppCompatActivity() {

    /**
     * Cursor from loadSpinnerRoom whose row order matches the room spinner's item positions.
     * Columns 1 to 6 are prices, 7 is ID_ROOM and 8 is the type name. It is closed only in
     * onDestroy.
     */
    private lateinit  var cursorRoom: Cursor
    /**
     * Launch mode taken from the "status" extra. The code compares it against "Tenantedit",
     * "fromRoom", "fromTenant" and "Tenantadapter". A missing extra becomes the text "null", which
     * matches none of them.
     */
    private lateinit  var status: String
    private lateinit var room: Room
    /**
     * Assigned only when the "myBundle2" bundle is present, under the same "selected_room" key as
     * the room. Reading it in a mode that was started without that bundle throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tenant: Tenant
    private var _binding: ActivityTenantFormBinding? = null
    private lateinit var _ownerPreference: OwnerPreference
    /**
     * Valid only between onCreate and onDestroy, because onDestroy sets _binding to null.
     */
    internal val binding get() = _binding!!


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityTenantFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _ownerPreference = OwnerPreference(applicationContext)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        val extras = intent.extras
        // Calling toString on a null extra yields "null" rather than an empty string.
        status = extras?.getString("status").toString()
        intent.getBundleExtra("myBundle")?.apply {
            room = getParcelable("selected_room")!!
        }
        intent.getBundleExtra("myBundle2")?.apply {
            tenant = getParcelable("selected_room")!!
        }
        // Edit mode hides the room picker and the payment section, so only the identity fields
        // stay editable.
        if (status == "Tenantedit") {
            binding.Lkamar.visibility = View.GONE
            title = getString(R.string.data_tenant)
            binding.dataTenant.visibility=View.GONE
        }
        // The cursor is moved to the selected position, which works only because loadSpinnerRoom
        // fills the adapter in cursor order. The price spinner is then rebuilt from that row.
        binding.spinnerRoom.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                cursorRoom.moveToPosition(position)
                loadSpinnerBayar()
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }
        // A price change refreshes both the totals and the exit date, which is the entry date plus
        // the chosen period.
        binding.spinnerBayar.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(arg0: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    totalBayar()
                    tipeBayar()
                }

                override fun onNothingSelected(arg0: AdapterView<*>?) {}
            }
        // Position 0 is cash and shows the cash and change inputs; position 1 is transfer and
        // hides them. This must match the array order in loadSpinnerMethodPayment and the
        // TIPE_PEMBAYARAN mapping in insertTenant.
        binding.spinnerMethod.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(arg0: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    when (position) {
                        0 -> {
                            binding.formCash.visibility = View.VISIBLE
                        }
                        1 -> {
                            binding.formCash.visibility = View.GONE
                        }
                    }
                }

                override fun onNothingSelected(arg0: AdapterView<*>?) {}
            }
        // The entry date defaults to today. day, month and year are captured by the listener below
        // and updated after each pick, so the picker reopens on the last chosen date. month is
        // kept 1-based here, hence the `month - 1` passed to the dialog.
        val calendar = Calendar.getInstance()
        var year = calendar[Calendar.YEAR]
        var month = calendar[Calendar.MONTH] + 1 // Calendar months start from 0
        var day = calendar[Calendar.DAY_OF_MONTH]
        binding.tanggalMasuk.setText(MyUtil.dateFormat("$day/$month/$year"))
        binding.tanggalMasuk.setOnClickListener {
            // The picker's month is 0-based, so 1 is added before formatting. The formatted text
            // is then split back so the captured fields stay in step with what is shown, and
            // tipeBayar recomputes the exit date.
            val dpd1 = DatePickerDialog(this, { view, mYear, mMonth, mDay ->
                binding.tanggalMasuk.setText(MyUtil.dateFormat("$mDay/${mMonth + 1}/$mYear")) // Calendar months start from 0

                // For example, picking mDay 5, mMonth 0 and mYear 2024 formats "5/1/2024".
                // Splitting that text gives day 5, month 1 and year 2024, so reopening the dialog
                // passes month - 1 = 0.
                val date = MyUtil.dateSplit(binding.tanggalMasuk.text.toString())
                day = date[0].toInt()
                month = date[1].toInt()
                year = date[2].toInt()
                tipeBayar()

            }, year, month - 1, day) // Calendar months start from 0
            dpd1.show()
        }

        // The watcher strips "." grouping separators, reformats the number and moves the cursor to
        // the end. It detaches itself around setText, because otherwise setText would re-enter
        // afterTextChanged endlessly. totalBayar still runs when the field is empty, so clearing
        // the field also updates the totals.
        binding.biayaTambahan.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) {
                    binding.biayaTambahan.removeTextChangedListener(this)
                    var cleanString = s.toString().replace(".", "")
                    binding.biayaTambahan.setText(MyUtil.currencyFormatterString(cleanString))
                    binding.biayaTambahan.setSelection(binding.biayaTambahan.text.toString().length)
                    binding.biayaTambahan.addTextChangedListener(this)
                }
                totalBayar()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Uses the same reformat-and-reattach pattern as the extra-cost field. totalBayar
        // subtracts this value from the price.
        binding.discount.addTextChangedListener(object : TextWatcher {


            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) {
                    binding.discount.removeTextChangedListener(this)
                    val cleanString = s.toString().replace(".", "")
                    binding.discount.setText(MyUtil.currencyFormatterString(cleanString))
                    binding.discount.setSelection(binding.discount.text.toString().length)
                    binding.discount.addTextChangedListener(this)
                }
                totalBayar()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Uses the same pattern again. This amount only feeds the change calculation in
        // totalBayar, not the total itself.
        binding.cash.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) {
                    binding.cash.removeTextChangedListener(this)
                    val cleanString = s.toString().replace(".", "")
                    binding.cash.setText(MyUtil.currencyFormatterString(cleanString))
                    binding.cash.setSelection(binding.cash.text.toString().length)
                    binding.cash.addTextChangedListener(this)
                }
                totalBayar()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // The limit check runs when the form opens but does not block it. insertTenantCheck checks
        // the limit again before anything is saved.
        if (checkLimit()) {
            bottomSheetLimit()
        }
        loadSpinnerRoom()
        loadSpinnerMethodPayment()
    }

    /**
     * The delete action is hidden in every mode except "Tenantedit".
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(R.id.action_delete)
        if (status != "Tenantedit" && item != null)
            item.isVisible = false
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_owner, menu)
        return true
    }

    /**
     * In edit mode the check action updates the tenant; in every other mode it runs the check-in
     * flow. Delete is skipped when the tenant has no id.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_check -> {
                if (status == "Tenantedit")
                    updateTenant()
                else
                    insertTenantCheck()
                true
            }
            R.id.action_delete -> {
                tenant.id?.let { deleteTenant(it.toInt(), tenant.name.toString()) }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }

    }

    /**
     * Shows the extension sheet. An entered code counts when its first five characters equal the
     * first five hex characters of the MD5 of (VALUE_SUPER_PASSWORD as an integer minus the
     * current 1-based month). For example, a value of "20" in month 3 compares against md5("17").
     * A match writes the new limit and records the extension date.
     */
    private fun bottomSheetLimit() {
        val pemilik = dataOwner()
        // Passed unchanged to BottomSheetLimitUpdate; nothing else in this method uses it.
        val s = MyUtil.randomSU()
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_limit)
        val textViewTitle = dialog.findViewById<TextView>(R.id.textViewTitle)
        val textViewOk = dialog.findViewById<TextView>(R.id.textViewOk)
        val textViewMessage = dialog.findViewById<TextView>(R.id.textViewMessage)
        val textViewCS = dialog.findViewById<TextView>(R.id.textViewCustomerService)
        val textPassword = dialog.findViewById<TextView>(R.id.editTextPassword)
        val layoutBank = dialog.findViewById<LinearLayout>(R.id.layoutBank)
        val layoutOvo = dialog.findViewById<LinearLayout>(R.id.layoutOvo)
        val layoutGopay = dialog.findViewById<LinearLayout>(R.id.layoutGopay)
        val currentDate =  Calendar.getInstance()
        val currentMonth = currentDate.get(Calendar.MONTH) + 1

        // Each payment row copies its account text from string resources to the clipboard.
        layoutBank?.setOnClickListener {
            MyUtil.copyTextToClipboard(it.context, "Rek. Bank", getString(R.string.rek_bsi))
        }
        layoutOvo?.setOnClickListener {
            MyUtil.copyTextToClipboard(it.context, "Number Ovo", getString(R.string.number_ovo))
        }
        layoutGopay?.setOnClickListener {
            MyUtil.copyTextToClipboard(it.context, "Number GoPay", getString(R.string.number_gopay))
        }
        textViewTitle?.text = getString(R.string.title_limit)
        val messageDescription =
            "Hai Juragan, Silahkan berkontribusi untuk memperpanjang pemakaian aplikasi. Hubungi Customer Service untuk mendapatkan password dengan menyertakan Kode Aktivasi=" + pemilik.key
        textViewMessage?.text = messageDescription
        textViewOk?.text = getString(R.string.extend)
        textViewOk?.setOnClickListener {
            // currentMonth is captured when the sheet is built, not when OK is tapped. toInt
            // throws NumberFormatException if the stored value is not numeric.
            val passTmp = (pemilik.value.toInt() - currentMonth).toString()
            val password = textPassword?.text.toString().trim()
            // Codes shorter than five characters are rejected here, so the substring(0, 5) calls
            // below cannot go out of range.
            if (password.length < 5) {
                Toast.makeText(this, getString(R.string.wronglimit), Toast.LENGTH_LONG).show()
            } else {
                val passMonth = passTmp.md5().substring(0, 5)
                val inputPass = password.substring(0, 5)

                if (passMonth == inputPass) {
                    // The new limit comes from the whole entered code. It is written together with
                    // the current transaction count by BottomSheetLimitUpdate, which runs with the
                    // database as its receiver.
                    val value = MyUtil.countLimit(password)
                    val countTransaction = getCountDataTransaction()

                    this@TenantInFormActivity.database.use {
                        BottomSheetLimitUpdate(s, countTransaction, value)(this)
                    }
                    Toast.makeText(this@TenantInFormActivity, "Silahkan Lanjutkan Transaksi", Toast.LENGTH_LONG).show()
                    // This stored date is what checkLimit later reads as lastExtendOffline to
                    // measure the remaining time.
                    _ownerPreference.setLastExtendOffline(generateDateCreateAt())
                    dialog.dismiss()

                } else {
                    Toast.makeText(this, getString(R.string.wronglimit), Toast.LENGTH_LONG).show()
                }
            }
        }
        // Composes a message carrying the activation key and the owner name, sends it to the
        // service number through MyUtil.sendWhatsApp, and closes the sheet.
        textViewCS?.setOnClickListener {
            val csNumber = getString(R.string.number_cs)
            val m =
                ("Kode Aktivasi=" + pemilik.key + "\n" + pemilik.name + " telah berkontribusi ke Bank Syariah Indonesia 0000000000...\natau ke Ovo/Gopay 080000000000 atas nama Budi Santoso")
            MyUtil.sendWhatsApp(applicationContext, csNumber, m)
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Returns true when new check-ins should be blocked. A limit of -1 never blocks, and reaching
     * the limit always blocks. Otherwise the remaining headroom chooses how far lastExtendOffline
     * is extended: "Bulan", "Bulan" with 2, or "Tahun". The check blocks once the days left from
     * getLimitDay are negative. Any parsing exception counts as not blocked.
     */
    private fun checkLimit(): Boolean {
        val lastExtendOffline = _ownerPreference.owner.lastExtendOffline
        val pemilik = dataOwner()
        var countTransaction = 0
        this@TenantInFormActivity.database.use {
            val cursor =
                this@TenantInFormActivity.database.writableDatabase.rawQuery("SELECT COUNT(*)  FROM TABLE_TRANSACTION", null)
            cursor.moveToFirst()
            countTransaction = cursor.getInt(0)
            cursor.close()
        }
        // Branches are tested top to bottom and the first match wins. Example: limit 200, 120
        // transactions and a non-default extension date leave a headroom of 80, which lands in the
        // branch that extends by "Bulan" with 2.
        return when {
            pemilik.limit == -1 -> {
                false
            }
            pemilik.limit <= countTransaction -> {
                true
            }
            // The fixed literal is the default value of lastExtendOffline. This branch applies
            // only after a real extension, and only when fewer than 50 transactions remain.
            lastExtendOffline != "2022-01-02" && pemilik.limit - countTransaction < 50 -> {
                try {
                    val limit = MyUtil.getLimitDay(MyUtil.dateLimitOffline(lastExtendOffline,"Bulan"))
                    // The empty check comes first, so an empty result never reaches toInt.
                    limit != "" && limit.toInt() < 0
                } catch (e: Exception) {
                    false
                }
            }
            // With the default literal, the time limit is applied only after more than 50
            // transactions exist.
            lastExtendOffline == "2022-01-02" && countTransaction > 50 -> {
                try {
                    val limit = MyUtil.getLimitDay(MyUtil.dateLimitOffline(lastExtendOffline,"Bulan"))
                    limit != "" && limit.toInt() < 0
                } catch (e: Exception) {
                    false
                }
            }
            // A headroom of exactly 50 fits neither this branch nor the "< 50" branch. For
            // example, limit 150 with 100 transactions and a non-default date falls to else and
            // returns false.
            pemilik.limit - countTransaction > 50 && pemilik.limit - countTransaction <= 100 -> {
                try {
                    val limit = MyUtil.getLimitDay(MyUtil.dateLimitOffline(lastExtendOffline,"Bulan",2))
                    limit != "" && limit.toInt() < 0
                } catch (e: Exception) {
                    false
                }
            }
            pemilik.limit - countTransaction > 100 -> {
                try {
                    val limit = MyUtil.getLimitDay(MyUtil.dateLimitOffline(lastExtendOffline,"Tahun"))
                    limit != "" && limit.toInt() < 0
                } catch (e: Exception) {
                    false
                }
            }
            else -> false
        }

    }

    /**
     * Only tenants whose status is "OUT" can be deleted. "Yes" deletes and closes the form, "No"
     * closes it without deleting, and the neutral button only dismisses the dialog.
     */
    private fun deleteTenant(idTenant: Int, name: String) {
        if (tenant.status == "OUT") {
            val builder = AlertDialog.Builder(this)
            builder.setMessage("Hapus Data $name ?")
                .setPositiveButton(getString(R.string.yes)) { _, _ ->
                    this@TenantInFormActivity.database.use {
                        DeleteTenantQuery(idTenant)(this)
                    }
                    finish()
                }
                .setNegativeButton(getString(R.string.no)) { _, _ ->
                    finish()
                }
                .setNeutralButton(getString(R.string.cancel)) { _, _ ->

                }
            val alert = builder.create()
            alert.show()
        } else {
            Toast.makeText(applicationContext, "$name Masih Jadi Penyewa", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * The validators stop at the first failure, so only one field error shows at a time. Cash
     * payment also requires non-negative change, and that is checked first.
     */
    private fun insertTenantCheck() {
        if (binding.spinnerMethod.selectedItemPosition == 0) {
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

        } else if (binding.spinnerMethod.selectedItemPosition == 1) {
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
        // The limit is re-checked at save time. When it trips, the extension sheet replaces the
        // password dialog.
        if (checkLimit()) {
            bottomSheetLimit()
        } else {
            // Stays empty if no radio button is chosen, and then sendReport matches no branch.
            var reportType = ""
            val pemilik = dataOwner()
            val builder = AlertDialog.Builder(this)
            val inflater = this.layoutInflater
            val layout = inflater.inflate(R.layout.alert_tenant_in, null)
            val edit = layout.findViewById<EditText>(R.id.ed_password)
            val group = layout.findViewById<RadioGroup>(R.id.radioGroupReport)
            val wa = layout.findViewById<RadioButton>(R.id.radioWa)
            val sms = layout.findViewById<RadioButton>(R.id.radioSms)
            wa?.text = getString(R.string.whatsapp_tenant, binding.noPhone.text.toString())
            sms?.text = getString(R.string.sms_tenant, binding.noPhone.text.toString())

            // Radio ids map to the report type strings that sendReport switches on.
            group?.setOnCheckedChangeListener { radioGroup, id ->
                when (id) {
                    R.id.radioWa -> reportType = "wa"
                    R.id.radioSms -> reportType = "sms"
                    R.id.radioImage -> reportType = "image"
                }
            }
            // The owner password triggers the check-in itself. A match on the super-password value
            // runs InsertTenantCheckUpdate and only shows a toast, so the check-in is not saved in
            // that branch and the user must save again.
            builder.setPositiveButton("OK") { _, _ ->

                if (pemilik.password == edit.text.toString()) {
                    insertTenant(reportType,pemilik)

                } else if (pemilik.value == edit.text.toString()) {
                    this@TenantInFormActivity.database.use {
                        InsertTenantCheckUpdate(this@TenantInFormActivity)(this)
                    }
                    Toast.makeText(
                        this,
                        "Password Baru = ${getString(R.string.app_name)}\nSilahkan Lanjutkan Transaksi",
                        Toast.LENGTH_SHORT
                    ).show()
                } else
                    Toast.makeText(
                        this,
                        getString(R.string.wrongpassword) + " Contact CS ",
                        Toast.LENGTH_SHORT
                    ).show()


            }
            builder.setView(layout)
            builder.show()
        }
    }

    /**
     * Runs the same identity validation as check-in, without the change check. The owner password
     * then runs UpdateTenantAsync on a background thread, and a match on the super-password value
     * runs UpdateTenantOwnerQuery instead.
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
        val builder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val layout = inflater.inflate(R.layout.alert_edit_owner, null)
        val edit = layout.findViewById<EditText>(R.id.editText)
        builder.setTitle("Password")
        builder.setPositiveButton("OK") { _, _ ->

            if (pemilik.password == edit.text.toString()) {
                doAsync {
                    UpdateTenantAsync(this@TenantInFormActivity)(this)
                }

            } else if (pemilik.value == edit.text.toString()) {
                this@TenantInFormActivity.database.use {
                    UpdateTenantOwnerQuery(this@TenantInFormActivity)(this)
                }
                Toast.makeText(
                    this,
                    "Password Baru = ${getString(R.string.app_name)}\nSilahkan Lanjutkan Transaksi",
                    Toast.LENGTH_SHORT
                ).show()
            } else
                Toast.makeText(
                    this,
                    getString(R.string.wrongpassword) + " Contact Admin ",
                    Toast.LENGTH_SHORT
                ).show()


        }
        builder.setView(layout)
        builder.show()
    }

    private fun loadSpinnerMethodPayment() {
        // The item order defines the positions read by the method listener and by insertTenant.
        val cc = arrayOf("Tunai/Cash", "Transfer")
        val dataAdapter = ArrayAdapter(applicationContext, R.layout.spinner_item, cc)
        dataAdapter.setDropDownViewResource(R.layout.spinner_item)
        binding.spinnerMethod.adapter = dataAdapter
        binding.spinnerMethod.setSelection(0)
    }

    /**
     * Lists only rooms with status 'Siap', joined to their type and ordered by name, with labels
     * of the form "name - type". The array is filled by cursor position, so item index equals row
     * index. The cursor is left open because the selection handlers keep reading it. Afterwards
     * the room is preselected or the tenant fields are prefilled, depending on status.
     */
    private fun loadSpinnerRoom() {
        this@TenantInFormActivity.database.use {
            val db = this@TenantInFormActivity.database.writableDatabase
            cursorRoom = db.rawQuery(
                "SELECT R.NAME_ROOM, RT.PRICE_DAY, RT.PRICE_WEEK, RT.PRICE_MONTH, RT.PRICE_3MONTH, RT.PRICE_6MONTH, RT.PRICE_YEAR, R.ID_ROOM, RT.NAME_TYPE FROM TABLE_ROOM R,TABLE_TYPE_ROOM RT WHERE R.ID_TYPE= RT.ID_TYPE AND R.STATUS='Siap' ORDER BY R.NAME_ROOM",
                null
            )
            val cc = arrayOfNulls<String>(cursorRoom.count)
            while (cursorRoom.moveToNext()) {
                val index = cursorRoom.position
                cc[index] = "${cursorRoom.getString(0)} - ${cursorRoom.getString(8)}"
            }

            val dataAdapter = ArrayAdapter(applicationContext, R.layout.spinner_item, cc)

            dataAdapter.setDropDownViewResource(R.layout.spinner_item)
            binding.spinnerRoom.adapter = dataAdapter
            when (status) {
                "fromRoom" -> binding.spinnerRoom.setSelection(dataAdapter.getPosition("${room.name} - ${room.nameType}"))
                "Tenantadapter", "Tenantedit" -> {
                    binding.noId.setText(tenant.noid)
                    binding.nameTenant.setText(tenant.name)
                    binding.address.setText(tenant.address)
                    binding.noPhone.setText(tenant.nohp)
                }
            }
        }
    }

    /**
     * Reads the cursor's current row. A first pass counts the non-zero price columns to size the
     * array. A second pass fills it in the fixed order day, week, month, 3 months, 6 months and
     * year, skipping zeros. For example, a row whose only non-zero price is the monthly one yields
     * a single item.
     */
    private fun loadSpinnerBayar() {
        var countPrice = 0
        if (cursorRoom.getInt(1) != 0)
            countPrice++
        if (cursorRoom.getInt(2) != 0)
            countPrice++
        if (cursorRoom.getInt(3) != 0)
            countPrice++
        if (cursorRoom.getInt(4) != 0)
            countPrice++
        if (cursorRoom.getInt(5) != 0)
            countPrice++
        if (cursorRoom.getInt(6) != 0)
            countPrice++

        var index = 0
        val cc = arrayOfNulls<String>(countPrice)
        if (cursorRoom.getInt(1) != 0) {
            cc[index] = MyUtil.currencyFormatter(cursorRoom.getInt(1), resources.getString(R.string.day))
            index++
        }
        if (cursorRoom.getInt(2) != 0) {
            cc[index] = MyUtil.currencyFormatter(cursorRoom.getInt(2),resources.getString(R.string.week))
            index++
        }
        if (cursorRoom.getInt(3) != 0) {
            cc[index] = MyUtil.currencyFormatter(cursorRoom.getInt(3),resources.getString(R.string.month))
            index++
        }
        if (cursorRoom.getInt(4) != 0) {
            cc[index] = MyUtil.currencyFormatter(cursorRoom.getInt(4),resources.getString(R.string._3_month))
            index++
        }
        if (cursorRoom.getInt(5) != 0) {
            cc[index] = MyUtil.currencyFormatter(cursorRoom.getInt(5),resources.getString(R.string._6_month))
            index++
        }
        if (cursorRoom.getInt(6) != 0) {
            cc[index] = MyUtil.currencyFormatter(cursorRoom.getInt(6),resources.getString(R.string.year))
        }

        val dataAdapter = ArrayAdapter(applicationContext, R.layout.spinner_item, cc)
        dataAdapter.setDropDownViewResource(R.layout.spinner_item)
        binding.spinnerBayar.adapter = dataAdapter
    }

    /**
     * Element 1 of the split price label is the period name, which stringFormatToDatePlus adds to
     * the entry date to produce the exit date.
     */
    private fun tipeBayar() {
        val bayar = MyUtil.bayarSplit(binding.spinnerBayar.selectedItem.toString())
        val bayarFormat = bayar[1]
        val date =
            MyUtil.stringFormatToDatePlus(binding.tanggalMasuk.text.toString(), bayarFormat, applicationContext)
        binding.tanggalKeluar.setText(date)
    }

    /**
     * total = price − discount + extra cost, and change = cash − total. With no cash entered, the
     * change shows −total. Example: price 500.000, discount 50.000 and extra 20.000 give 470000;
     * cash 500.000 then gives change 30000. Any parse failure, such as a number too large for Int,
     * resets both fields to "0".
     */
    private fun totalBayar() {
        try {
            val biayaBayar =
                MyUtil.bayarSplit(binding.spinnerBayar.selectedItem.toString())[0].replace(".", "").toInt()
            var total = biayaBayar
            if (binding.discount.text.toString().isNotEmpty()) {
                val discount = binding.discount.text.toString().replace(".", "").toInt()
                total -= discount
            }
            if (binding.biayaTambahan.text.toString().isNotEmpty()) {
                val ekstra = binding.biayaTambahan.text.toString().replace(".", "").toInt()
                total += ekstra
            }
            binding.totalPembayaran.setText(MyUtil.currencyFormatterStringTotal(total.toString()))
            if (binding.cash.text.toString().isNotEmpty()) {
                val cash = binding.cash.text.toString().replace(".", "").toInt()
                val kembalian = cash - total
                binding.back.setText(MyUtil.currencyFormatterStringBack(kembalian.toString()))
            } else {
                binding.back.setText(MyUtil.currencyFormatterStringBack((0 - total).toString()))
            }
        } catch (e: java.lang.Exception) {
            binding.totalPembayaran.setText("0")
            binding.back.setText("0")
            Toast.makeText(applicationContext, "Something Error", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Every write runs inside one database.use block. It reads the last running balance, inserts
     * or updates the tenant, inserts a transaction, marks the room occupied, lowers the owner's
     * limit and queues a report. Only SQLiteConstraintException is caught; other exceptions
     * propagate.
     */
    private fun insertTenant(reportType: String, pemilik: Owner) {
        try {
            this@TenantInFormActivity.database.use {
                // The balance is read before the new transaction row is inserted, so the new
                // ENDBALANCE chains onto the latest one. An empty table starts from 0.
                val cc = ("SELECT ENDBALANCE FROM TABLE_TRANSACTION ORDER BY ID_TRANSACTION DESC LIMIT '1'")
                val dc = applicationContext.database.writableDatabase.rawQuery(cc, null)
                var lastbalance = 0
                if (dc.count > 0) {
                    dc.moveToFirst()
                    lastbalance = dc.getInt(0)
                }
                dc.close()
                /*for Check in to Tenant Table*/
                val tenantId: Long = if (status == "fromRoom" || status == "fromTenant") {

                    insert(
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
                } else {
                    // "Tenantadapter" re-checks in an existing tenant by updating its row and
                    // reusing its id. Any other status gets id 0, which is then written into the
                    // room row.
                    if (status == "Tenantadapter") {
                        update(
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
                        ).whereArgs("ID_TENANT = {id}", "id" to tenant.id.toString()).exec()
                        tenant.id!!
                    } else {
                        0L
                    }
                }
                /*for Check in to transaction Table*/
                val dollarId = MyUtil.bayarSplit(binding.spinnerBayar.selectedItem.toString())
                // Rejoins the two parts of the split price label with "/" for the description.
                val priceStr = "${dollarId[0]}/${dollarId[1]}"
                val dateTransaction = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().time)
                val description =
                    "Bayar Unit ${binding.spinnerRoom.selectedItem} oleh ${binding.nameTenant.text}\n$priceStr".let {
                        if (binding.discount.text.isNotEmpty()) {
                            "$it - diskon ${binding.discount.text}"
                        } else {
                            it
                        }
                    }.let {
                        if (binding.biayaTambahan.text.isNotEmpty()) {
                            "$it + biaya tambahan ${binding.biayaTambahan.text}"
                        } else {
                            it
                        }
                    }

                val tipePembayaran = if (binding.spinnerMethod.selectedItemPosition == 0) {
                    1  //tipePembayaran Cash
                } else if (binding.spinnerMethod.selectedItemPosition == 1) {
                    2 //tipePembayaran Transfer
                } else {
                    0
                }
                val notePembayaran = binding.notePembayaran.text.toString()
                val insertTransaction = insert(
                    "TABLE_TRANSACTION",
                    "DATE_TRANSACTION" to dateTransaction,
                    "DESC_TRANSACTION" to description,
                    "TIPE" to "M",
                    "ENDBALANCE" to (lastbalance + binding.totalPembayaran.text.toString().replace(
                        ".",
                        ""
                    )
                        .toInt()),
                    "NOMINAL" to binding.totalPembayaran.text.toString().replace(".", "").toInt(),
                    "TIPE_PEMBAYARAN" to tipePembayaran, //tipePembayaran 0 : kosong, 1 :Cash, 2 : transfer
                    "NOTE_PEMBAYARAN" to notePembayaran,
                    "ID_ROOM" to cursorRoom.getInt(7)
                )
                /*update kamar*/
                update(
                    "TABLE_ROOM",
                    "ID_TENANT" to tenantId,
                    "STATUS" to "Terisi"
                )
                    .whereArgs("ID_ROOM = {id}", "id" to cursorRoom.getInt(7)).exec()
                // Compared against the period part of the price label. Example: limit 100 and a
                // yearly price lead to a stored BATAS of 97. An unlimited owner subtracts 0, so
                // the stored value stays -1.
                val rollbackBatas = when (dollarId[1]) {
                    "6 Bulan" -> 2
                    "3 Bulan" -> 1
                    "Tahun" -> 3
                    else -> {
                        0
                    }
                }
                /*Update Batas*/
                val batas = if (pemilik.limit == -1) {
                    0
                } else {
                    rollbackBatas
                }
                update(
                    "TABLE_OWNER",
                    "BATAS" to pemilik.limit - batas
                )
                    .whereArgs("ID_OWNER = {id}", "id" to "1").exec()
                // The report is built on the calling thread from values captured here, then run on
                // a background thread through doAsync.
                val report = InsertTenantReport(
                    dateTransaction,
                    insertTransaction,
                    description,
                    this@TenantInFormActivity,
                    pemilik,
                    reportType
                )
                doAsync {
                    report(this)
                }
            }
            // Runs only after the database block has completed. On a constraint exception the
            // activity stays open showing the error.
            Toast.makeText(applicationContext, "Check IN Berhasil", Toast.LENGTH_SHORT).show()
            finish()

        } catch (e: SQLiteConstraintException) {
            Toast.makeText(applicationContext, "Error ${e.localizedMessage}", Toast.LENGTH_SHORT)
                .show()
        }

    }

    /**
     * Used for any required text field. Blank or whitespace-only text sets the "Wajib" error and
     * moves focus to the field.
     */
    private fun validateName(edit: EditText?): Boolean {
        return if (edit?.text.toString().trim().isEmpty()) {
            edit?.error = "Wajib"
            requestFocus(edit)
            false
        } else {
            true
        }
    }

    /**
     * Requires at least 10 characters after trimming; the characters themselves are not checked.
     */
    private fun validatePhone(edit: EditText?): Boolean {
        return if (edit?.text.toString().trim().isEmpty()) {
            edit?.error = getString(R.string.err_msg_phone_empty)
            requestFocus(edit)
            false
        } else if (edit?.text.toString().trim().length < 10) {
            edit?.error = getString(R.string.err_msg_phone_length_not_valid)
            requestFocus(edit)
            false
        } else {
            true
        }
    }

    /**
     * Reads the change field rather than the passed one; the passed field only receives the error
     * and focus. A negative change means the cash is less than the total.
     */
    private fun validatekembalian(edit: EditText?): Boolean {
        val back = binding.back.text.toString()
        val pembayaran = back.replace(".", "").toInt()
        return if (pembayaran < 0) {
            edit?.error = "Pembayaran Kurang"
            requestFocus(edit)
            false
        } else {
            true
        }
    }

    /**
     * The keyboard is forced visible only when the view actually takes focus.
     */
    private fun requestFocus(view: View?) {
        if (view?.requestFocus() == true) {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            )
        }
    }

    /**
     * Uses the same count query as checkLimit and is used to pass the current total to the limit
     * update.
     */
    private fun getCountDataTransaction(): Int {
        var c = 0
        this@TenantInFormActivity.database.use {
            val cursor =
                this@TenantInFormActivity.database.writableDatabase.rawQuery("SELECT COUNT(*)  FROM TABLE_TRANSACTION", null)
            cursor.moveToFirst()
            c = cursor.getInt(0)
            cursor.close()

        }
        return c

    }


    /**
     * Reads the owner row with ID_OWNER 1. If that row is missing, moveToFirst fails and getString
     * throws. The Owner fields that are not read here are filled with empty strings.
     */
    @SuppressLint("Recycle")
    private fun dataOwner(): Owner {
        var name = ""
        var pass = ""
        var key = ""
        var value = ""
        var batas = 0
        this@TenantInFormActivity.database.use {
            val cc =
                ("SELECT NAME_OWNER, PASSWORD,KEY_SUPER_PASSWORD,VALUE_SUPER_PASSWORD,BATAS FROM TABLE_OWNER WHERE ID_OWNER='1'")
            val dc = this@TenantInFormActivity.database.writableDatabase.rawQuery(cc, null)
            dc.moveToFirst()
            name = dc.getString(0)
            pass = dc.getString(1)
            key = dc.getString(2)
            value = dc.getString(3)
            batas = dc.getInt(4)
            dc.close()
        }
        return Owner(name, pass, key, value, batas, "", "", "", "")
    }

    /**
     * Prefixes a greeting to the message. "wa" sends it through MyUtil.sendWhatsApp. "sms" opens
     * an smsto: intent, but only if some app can handle it. "image" opens BillActivity with the
     * bill parcelled inside a bundle under "extra_bill". Any other type, including "", does
     * nothing.
     */
    fun sendReport(type: String, message: String, numberPhone: String, billEntity: BillEntity) {
        val description = "Assalamualaikum...\nSelamat Pagi, Siang, Sore atau Malam...\n\nInfo Laporan, \n"

        when (type) {
            "wa" -> {
                MyUtil.sendWhatsApp(applicationContext, numberPhone, description + message)
            }

            "sms" -> {
                val i = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("smsto:$numberPhone")
                    putExtra("sms_body", "$description$message")
                }
                if (i.resolveActivity(applicationContext.packageManager) != null) {
                    startActivity(i)
                }
            }
            "image" -> {
                val i = Intent(applicationContext, BillActivity::class.java)
                val bundle = Bundle()
                bundle.putParcelable("extra_bill", billEntity)
                i.putExtra("extra_bill", bundle)
                startActivity(i)
            }
        }


    }

    /**
     * The cursor is closed only if loadSpinnerRoom assigned it. Clearing _binding makes later use
     * of binding throw.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::cursorRoom.isInitialized) {
            cursorRoom.close()
        }
        _binding = null
    }
}
