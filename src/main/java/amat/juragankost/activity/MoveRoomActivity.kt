/*
 * Lets the owner move the tenant passed in the intent bundle to another room whose status is
 * 'Siap', optionally booking a refund or an extra payment. onCreate reads the tenant, shows the
 * days left until their out date, wires the spinners and the nominal formatter, then fills both
 * spinners. The room spinner is backed by the long-lived cursorRoom, which its selection listener
 * repositions and prosesMoveRoom later reads. The check action validates input, asks for the owner
 * password, and only on a match runs prosesMoveRoom, which updates rooms, tenant and transactions
 * inside one transaction.
 */
package amat.juragankost.activity

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.dataClass.Owner
import amat.juragankost.dataClass.Tenant
import amat.juragankost.databinding.ActivityMoveRoomBinding
import amat.juragankost.getDatabase
import android.app.AlertDialog
import android.database.Cursor
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.snackbar.Snackbar
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.transaction
import org.jetbrains.anko.db.update
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class MoveRoomActivity : AppCompatActivity() {
    /**
     * Nullable backing field, set in onCreate and cleared in onDestroy; the binding getter throws
     * if used outside that span.
     */
    private var _binding: ActivityMoveRoomBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned only when the intent carries 'myBundle'; prosesMoveRoom reads its id, idRoom, name
     * and nameRoom.
     */
    lateinit var tenant: Tenant
    /**
     * Opened by loadSpinnerRoom, moved by the room spinner listener, read at column 7 (ID_ROOM) by
     * prosesMoveRoom and closed in onDestroy.
     */
    lateinit var cursorRoom: Cursor
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityMoveRoomBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        if(intent.getBundleExtra("myBundle")!=null){
            val bundle=intent.getBundleExtra("myBundle")
            tenant = (bundle!!.getParcelable<Tenant>("selected_tenant") as Tenant)
            binding.textViewTenantName.text=tenant.name
            binding.textViewUnitName.text=tenant.nameRoom
            val simpleDateFormat = SimpleDateFormat("dd-MMM-yyyy")
            // Formatting then parsing today drops the time of day, so both dates sit at midnight
            // and their difference is whole days.
            val d1: Date = simpleDateFormat.parse(simpleDateFormat.format(Calendar.getInstance().time))
            val d2: Date = simpleDateFormat.parse(tenant.dateOfOut)
            val diff: Long = d2.time - d1.time
            // convert truncates toward zero; an out date three days ahead gives 259200000 ms,
            // which becomes 3.
            val diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toString()
            // 0 shows the last-day text, any positive count shows 'Sisa n Hari', and a negative
            // one uses its absolute value, so -2 becomes 'Lewat 2 Hari'.
            if (Integer.parseInt(diffDays) == 0) {
                binding.textViewDuration.text=("Hari Terakhir")
            } else if (Integer.parseInt(diffDays) in 1..4) {
                binding.textViewDuration.text=("Sisa " + diffDays + " Hari")
            } else if (Integer.parseInt(diffDays) < 0) {
                binding.textViewDuration.text=(("Lewat " + Math.abs(Integer.parseInt(diffDays))) + " Hari")
            } else {
                binding.textViewDuration.text = "Sisa $diffDays Hari"
            }

        }
        // Keep cursorRoom on the row of the selected room
        binding.spinnerRoom.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // Spinner position i equals the cursor row, because the items array was filled in
                // cursor order.
                cursorRoom.moveToPosition(i)

            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        binding.spinnerTypeMove.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // Positions follow the item order in loadSpinnerTypeMove: 0 needs no nominal, 1 is
                // a refund and 2 is a payment of the difference.
                when (i) {
                    0 -> {
                        binding.linearLayoutNominal.visibility=View.GONE

                    }
                    1 -> {
                        binding.linearLayoutNominal.visibility=View.VISIBLE
                        binding.textViewNote.text=("Masukkan nominal dana pengembalian ke penyewa")
                    }
                    2 -> {
                        binding.linearLayoutNominal.visibility=View.VISIBLE
                        binding.textViewNote.text=("Masukkan nominal dana pembayaran jika harga unit berbeda")

                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }
        // Reformat the nominal as currency; the watcher is detached while setting text to avoid recursion
        binding.editTextNominal.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(c: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // An empty field is left alone, so clearing the input does not trigger
                // reformatting.
                if (s.toString() != "") {
                    binding.editTextNominal.removeTextChangedListener(this)
                    // Dots are stripped before the digits are handed to
                    // MyUtil.currencyFormatterString, so already formatted text is not formatted
                    // twice.
                    var formattedNominal: String = s.toString().trim().replace(".", "")
                    formattedNominal = MyUtil.currencyFormatterString(formattedNominal)
                    binding.editTextNominal.setText(formattedNominal)
                    // The caret goes to the end, because setText would otherwise reset it.
                    binding.editTextNominal.setSelection(binding.editTextNominal.text.toString().length)
                    binding.editTextNominal.addTextChangedListener(this)
                }
            }
        })
        loadSpinnerTypeMove()
        // This must run before any move is processed, since it is what assigns cursorRoom.
        loadSpinnerRoom()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // menu_owner carries a delete item that has no use on this screen, so it is hidden.
        menu.findItem(R.id.action_delete)?.isVisible = false
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_owner, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_check) {
            checkMoveRoom()
        }
        // The check action is still passed on to the superclass after starting the confirmation.
        return super.onOptionsItemSelected(item)
    }
    private fun loadSpinnerTypeMove(){
        val items = arrayOf(
            "Tanpa biaya",
            "Pengembalian dana penyewa",
            "Bayar selisih sewa"
        )
        val adapter = ArrayAdapter(applicationContext, R.layout.spinner_item, items)
        adapter.setDropDownViewResource(R.layout.spinner_item)
        binding.spinnerTypeMove.adapter = adapter
        binding.spinnerRoom.setSelection(0)
    }
    private fun loadSpinnerRoom(){
        getDatabase(this).use {
            val db = getDatabase(this@MoveRoomActivity).writableDatabase
            cursorRoom = db.rawQuery(
                "SELECT R.NAME_ROOM, RT.PRICE_DAY, RT.PRICE_WEEK, RT.PRICE_MONTH, RT.PRICE_3MONTH, RT.PRICE_6MONTH, RT.PRICE_YEAR, R.ID_ROOM, RT.NAME_TYPE FROM TABLE_ROOM R,TABLE_TYPE_ROOM RT WHERE R.ID_TYPE= RT.ID_TYPE AND R.STATUS='Siap' ORDER BY R.NAME_ROOM",
                null)
            // The array is sized to the row count; moveToNext starts before the first row, so each
            // position indexes its own slot, labelled as room name and type name.
            val items = arrayOfNulls<String>(cursorRoom.count)
            while (cursorRoom.moveToNext()) items[cursorRoom.position] = cursorRoom.getString(0)+" - "+cursorRoom.getString(8)
            val adapter = ArrayAdapter(applicationContext, R.layout.spinner_item, items)
            adapter.setDropDownViewResource(R.layout.spinner_item)
            binding.spinnerRoom.adapter = adapter
        }
    }
    private fun checkMoveRoom(){
        // A nominal is required only for move types 1 and 2.
        if(binding.spinnerTypeMove.selectedItemPosition!=0&&binding.editTextNominal.text.toString().trim()==""){
            showSnackBar("Masukkan nominal")
            return
        }
        // The owner row is read before the dialog is built, so the password compared is the one
        // stored at that moment.
        val owner = dataOwner()
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.alert_tenant_move, null)
        val passwordOwnerAlert = view.findViewById<EditText>(R.id.editTextPassword)
        builder.setPositiveButton("OK") { _, _ ->
            if (owner.password == passwordOwnerAlert.text.toString()) {
                prosesMoveRoom()
            } else {
                showSnackBar("Password salah")
            }
        }
        builder.setView(view)
        builder.show()
    }
    private fun prosesMoveRoom(){
        try {
            getDatabase(this).use {
                val db = this
                // Grouping the updates in one anko transaction keeps room and tenant rows
                // consistent; an exception propagates to the catch below.
                db.transaction {
                    // The old room is marked 'Perbaikan' and loses its tenant; ID_ROOM is matched
                    // as a string.
                    db.update(
                        "TABLE_ROOM",
                        "STATUS" to "Perbaikan",
                        "ID_TENANT" to 0
                    )
                        .whereArgs("ID_ROOM= {id}", "id" to tenant.idRoom.toString())
                        .exec()

                    // The target room comes from the row cursorRoom currently points to, so the
                    // spinner selection decides it.
                    db.update(
                        "TABLE_ROOM",
                        "ID_TENANT" to tenant.id,
                        "STATUS" to "Terisi"
                    )
                        .whereArgs("ID_ROOM = {id}",
                            "id" to cursorRoom.getInt(7))
                        .exec()
                    // The tenant is repointed at the new room, matching the two room updates
                    // above.
                    db.update(
                        "TABLE_TENANT",
                        "ID_ROOM" to cursorRoom.getInt(7)
                    )
                        .whereArgs("ID_TENANT = {id}", "id" to tenant.id.toString())
                        .exec()
                    if (binding.spinnerTypeMove.selectedItemPosition!=0) {

                        // The running balance is the ENDBALANCE of the row with the highest
                        // ID_TRANSACTION; with no rows it stays 0.
                        val cursorFinBalance = getDatabase(applicationContext).writableDatabase.rawQuery("SELECT ENDBALANCE FROM TABLE_TRANSACTION ORDER BY ID_TRANSACTION DESC LIMIT '1'", null)
                        var endBalance = 0
                        if (cursorFinBalance.count > 0) {
                            cursorFinBalance.moveToFirst()
                            endBalance = cursorFinBalance.getInt(0)
                        }
                        cursorFinBalance.close()

                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        val currentDate = sdf.format(Calendar.getInstance().time)
                        // Dots are removed before toInt; non-digit text or a value beyond Int
                        // range throws and ends up in the catch.
                        val nominalTrans =
                            binding.editTextNominal.text.toString().replace(".", "").toInt()

                        if (binding.spinnerTypeMove.selectedItemPosition==1) {


                            val desc ="Pengembalian Dana ke ${tenant.name}, Pindah Unit dari ${tenant.nameRoom} ke ${binding.spinnerRoom.selectedItem}"
                            // A refund lowers the balance: endBalance 500000 with nominal 100000
                            // stores 400000.
                            db.insert(
                                "TABLE_TRANSACTION",
                                "DATE_TRANSACTION" to currentDate,
                                "DESC_TRANSACTION" to desc,
                                "TIPE" to "K",
                                "ENDBALANCE" to (endBalance - nominalTrans),
                                "NOMINAL" to nominalTrans,
                                "TIPE_PEMBAYARAN" to 1,
                                "NOTE_PEMBAYARAN" to "",
                                "ID_ROOM" to cursorRoom.getInt(7)
                            )
                        } else if (binding.spinnerTypeMove.selectedItemPosition==2) {

                            val desc ="Pembayaran Pindah Unit ${tenant.nameRoom} ke ${binding.spinnerRoom.selectedItem} oleh ${tenant.name}"
                            // A payment raises the balance: endBalance 500000 with nominal 100000
                            // stores 600000.
                            db.insert(
                                "TABLE_TRANSACTION",
                                "DATE_TRANSACTION" to currentDate,
                                "DESC_TRANSACTION" to desc,
                                "TIPE" to "M",
                                "ENDBALANCE" to endBalance + nominalTrans,
                                "NOMINAL" to nominalTrans,
                                "TIPE_PEMBAYARAN" to 1,
                                "NOTE_PEMBAYARAN" to "",
                                "ID_ROOM" to cursorRoom.getInt(7)
                            )
                        }
                    }
                }

            }
            // Reached only when no exception was thrown, after which the activity closes.
            Toast.makeText(applicationContext, "Pindah Unit Berhasil", Toast.LENGTH_LONG).show()
            finish()

        } catch (e: Exception) {
            // On any failure the message is shown and the activity stays open for another attempt.
            showSnackBar("Gagal proses pindah unit ${e.message}")
        }
    }
    private fun showSnackBar(message: String) { Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show() }

    /**
     * Reads the owner row with ID_OWNER 1; moveToFirst is not checked, so a missing row makes
     * getString throw. Fields not read here are passed as empty strings.
     */
    private fun dataOwner() : Owner {
        var name = ""
        var password = ""
        var key = ""
        var value = ""
        var batas = 0
        getDatabase(this).use {
            val cursorOwner = getDatabase(this@MoveRoomActivity).writableDatabase.rawQuery("SELECT NAME_OWNER, PASSWORD,KEY_SUPER_PASSWORD,VALUE_SUPER_PASSWORD,BATAS FROM TABLE_OWNER WHERE ID_OWNER='1'", null)
            cursorOwner.moveToFirst()
            name = cursorOwner.getString(0)
            password = cursorOwner.getString(1)
            key = cursorOwner.getString(2)
            value = cursorOwner.getString(3)
            batas = cursorOwner.getInt(4)
            cursorOwner.close()
        }
        return Owner(name, password, key, value, batas, "", "", "","")
    }
    override fun onDestroy() {
        super.onDestroy()
        // The cursor is closed only if loadSpinnerRoom ever assigned it, then the binding is
        // released.
        if (::cursorRoom.isInitialized) cursorRoom.close()
        _binding = null
    }
}
