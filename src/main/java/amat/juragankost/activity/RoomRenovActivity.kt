/*
 * Records either a room being put back into service or a standalone expense, after checking the
 * password against the owner row. onCreate reads a "status" extra and a parcelled room from
 * "myBundle". It wires the OK button to selesai, the admin button to a WhatsApp message carrying
 * the owner key, and a watcher that reformats the cost field as currency. selesai branches on
 * status: "fromRoom" marks the room ready and optionally books its cost, while "fromTrans"
 * requires both cost and description before booking them. Each booking reads the latest running
 * balance, subtracts the cost and inserts a type "K" row into TABLE_TRANSACTION; entering the
 * super password instead resets the owner credentials.
 */
package amat.juragankost.activity

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.dataClass.Owner
import amat.juragankost.dataClass.Room
import amat.juragankost.databinding.ActivityRoomRenovBinding
import amat.juragankost.database
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.update
import java.text.SimpleDateFormat
import java.util.Calendar

class RoomRenovActivity : Activity() {
    private var _binding: ActivityRoomRenovBinding? = null
    /**
     * Non-null view of the binding, valid only between onCreate and onDestroy, since onDestroy
     * clears the backing field.
     */
    private val binding get() = _binding!!
    private lateinit var room: Room
    private lateinit var status : String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityRoomRenovBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val intent = intent
        val extras = intent.extras
        // Calling toString on a null String? gives "null", so a missing extra leaves a status that
        // matches neither branch in selesai, and OK then does nothing.
        status = extras?.getString("status").toString()
        val bundleExtra = intent.getBundleExtra("myBundle")
        // room is assigned only when the bundle is present; of the two branches in selesai, only
        // "fromRoom" reads it.
        if (bundleExtra != null) {
            room = bundleExtra.getParcelable("selected_room")!!
        }

        binding.buttonOk.setOnClickListener {
            selesai()
        }
        binding.buttonAdmin.setOnClickListener{
            val owner = dataOwner()
            MyUtil.sendWhatsApp(applicationContext, getString(R.string.number_cs), "KEY=${owner.key}" +
                    "\nTolong Jaga Kerahasian Kunci " +
                    "\nSaya Telah Melakukan Donasi ke BNI 1234567890...\natau ke Gopay +6280000000000")
        }
        // Reformats the cost field on every edit so the user sees grouped currency while typing.
        binding.biaya.addTextChangedListener(object : TextWatcher {
            override fun  beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()) {
                    // The watcher is detached around setText, because setText would otherwise fire
                    // afterTextChanged again and re-enter this method; it is attached again at the
                    // end.
                    binding.biaya.removeTextChangedListener(this)
                    // Existing dots are stripped so the formatter receives bare digits, not its
                    // own earlier output.
                    val valueStr = s.toString().replace(".", "")
                    binding.biaya.setText(MyUtil.currencyFormatterString(valueStr))
                    // setText puts the cursor back at the start, so it is moved to the end to keep
                    // typing natural.
                    binding.biaya.setSelection(binding.biaya.text.toString().length)
                    binding.biaya.addTextChangedListener(this)
                }
            }
        })
    }
    @SuppressLint("SimpleDateFormat")
    private fun selesai() {
        // Room path: the cost is optional here, but validate demands that cost and description are
        // either both filled or both empty.
        if(status == "fromRoom"){
            if (!validate()) {
                return
            }
            val owner = dataOwner()
            if (owner.password == binding.password.text.toString()) {
                this.database.use {
                    // The room is marked "Siap" and its tenant link cleared to 0 whether or not a
                    // cost was entered.
                    update("TABLE_ROOM","STATUS" to "Siap", "ID_TENANT" to 0).whereArgs("ID_ROOM= {id}", "id" to room.id.toString()).exec()
                }

                val biaya = binding.biaya.text.toString().trim { it <= ' ' }
                // An expense row is written only when a cost was typed.
                if (biaya.isNotEmpty()) {
                    val date = Calendar.getInstance().time
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                    val tanggal = dateFormat.format(date)
                    val namaKamar = room.name
                    val desc = "Pengeluaran Untuk Unit $namaKamar \nKet. ${binding.desc.text}"

                    this.database.use {
                        var endBalance = 0
                        // The running balance is taken from the row with the highest
                        // ID_TRANSACTION; with no rows it stays 0.
                        val cur = applicationContext.database.writableDatabase
                            .rawQuery("SELECT ENDBALANCE FROM TABLE_TRANSACTION ORDER BY ID_TRANSACTION DESC LIMIT '1'", null)
                        if (cur.count > 0) {
                            cur.moveToFirst()
                            endBalance = cur.getInt(0)
                        }
                        cur.close()

                        val statSewa = "K"
                        // Example: cost "150.000" becomes 150000 after removing dots; with a last
                        // balance of 200000, the new row stores ENDBALANCE 50000 and NOMINAL
                        // 150000.
                        val bayar = if (binding.biaya.text.toString() != "") binding.biaya.text.toString() else "0"
                        insert("TABLE_TRANSACTION",
                            "DATE_TRANSACTION" to tanggal, "DESC_TRANSACTION" to desc,
                            "TIPE" to statSewa,
                            "ENDBALANCE" to endBalance-bayar.replace(".","").toInt(),
                            "NOMINAL" to bayar.replace(".","").toInt(),
                            "ID_ROOM" to room.id)
                    }
                }
                // Both the room update and the optional expense are done before this message and
                // finish run.
                Toast.makeText(this,"Unit Siap Digunakan",Toast.LENGTH_SHORT).show()
                finish()
            } else {
                // When the normal password does not match, the input is compared with the stored
                // super password value.
                if (owner.value == binding.password.text.toString()) {
                    // Super password: reset the password to the app name and issue a new super password
                    val super_pass = MyUtil.randomSU()
                    Toast.makeText(
                        this,
                        "Password Baru = ${getString(R.string.app_name)}\nSilahkan Lanjutkan Transaksi",
                        Toast.LENGTH_SHORT
                    ).show()
                    this.database.use {
                        update(
                            "TABLE_OWNER", "PASSWORD" to getString(R.string.app_name),
                            "KEY_SUPER_PASSWORD" to super_pass.key, "VALUE_SUPER_PASSWORD" to super_pass.value
                        ).whereArgs("ID_OWNER = {id}", "id" to "1").exec()
                    }
                } else {
                    // Neither password matched; the owner key is shown so it can be quoted to the
                    // admin.
                    Toast.makeText(
                        this,
                        "${getString(R.string.wrongpassword)} key=${owner.key} Call Admin",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        else if(status == "fromTrans"){
            // Expense path: cost and description are each required, and the checks stop at the
            // first empty one.
            if (binding.biaya.text.toString().trim { it <= ' ' }.isEmpty()) {
                binding.biaya.error = "Wajib"
                requestFocus(binding.biaya)
                return
            }
            if (binding.desc.text.toString().trim { it <= ' ' }.isEmpty()) {
                binding.desc.error = "Wajib"
                requestFocus(binding.desc)
                return
            }
            val owner = dataOwner()
            if (owner.password == binding.password.text.toString()) {
                val date = Calendar.getInstance().time
                val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                val tanggal = dateFormat.format(date)
                this.database.use {
                    // Same balance lookup as the room path: newest transaction's ENDBALANCE, or 0
                    // when the table is empty.
                    val saldo: Int
                    val cur = applicationContext.database.writableDatabase.rawQuery("SELECT ENDBALANCE FROM TABLE_TRANSACTION ORDER BY ID_TRANSACTION DESC LIMIT '1'", null)
                    if (cur.count > 0) {
                        cur.moveToFirst()
                        saldo = cur.getInt(0)
                    } else {
                        saldo = 0
                    }
                    cur.close()
                    // The cost is parsed with dots removed, so "25.000" against a balance of
                    // 100000 stores ENDBALANCE 75000. No room id is written on this path.
                    insert(
                        "TABLE_TRANSACTION",
                        "DATE_TRANSACTION" to tanggal, "DESC_TRANSACTION" to binding.desc.text.toString(),
                        "TIPE" to "K" , "ENDBALANCE" to saldo-binding.biaya.text.toString().replace(".","").toInt(),
                        "NOMINAL" to binding.biaya.text.toString().replace(".","").toInt()
                        )
                }
                // The activity closes only after a successful insert; password failures keep it
                // open for another try.
                Toast.makeText(this,"Laporan Berhasil",Toast.LENGTH_SHORT).show()
                finish()
            } else {
                if (owner.value == binding.password.text.toString()) {
                    // Super password: reset the password to the app name and issue a new super password
                    val super_pass = MyUtil.randomSU()
                    Toast.makeText(
                        this,
                        "Password Baru = ${getString(R.string.app_name)}\nSilahkan Lanjutkan Transaksi",
                        Toast.LENGTH_SHORT
                    ).show()
                    this.database.use {
                        update(
                            "TABLE_OWNER", "PASSWORD" to getString(R.string.app_name),
                            "KEY_SUPER_PASSWORD" to super_pass.key,
                            "VALUE_SUPER_PASSWORD" to super_pass.value
                        ).whereArgs("ID_OWNER = {id}", "id" to "1").exec()
                    }
                } else {
                    Toast.makeText(
                        this,
                        "${getString(R.string.wrongpassword)} key=${owner.key} Call Admin",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
    /**
     * Returns true when cost and description are both empty or both filled. If only one is filled,
     * the empty one is flagged "Wajib" and focused, and false is returned.
     */
    private fun validate(): Boolean {
        val bill = binding.biaya.text.toString().trim { it <= ' ' }
        val desc = binding.desc.text.toString().trim { it <= ' ' }
        return if (bill.isEmpty() && desc.isEmpty()) {
            true
        } else if (bill.isNotEmpty() && desc.isNotEmpty()) {
            true
        } else {
            if (bill.isEmpty()) {
                binding.biaya.error = "Wajib"
                requestFocus(binding.biaya)
            }
            if (desc.isEmpty()) {
                binding.desc.error = "Wajib"
                requestFocus(binding.desc)
            }
            false
        }
    }
    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }
    /**
     * Reads NAME_OWNER, PASSWORD, the super password key and value, and BATAS from the owner row
     * with ID_OWNER 1. It fills only those five fields of Owner, leaving the last four as empty
     * strings.
     */
    private fun dataOwner():Owner{
        var ownName = ""
        var ownPassword = ""
        var keyPass = ""
        var valuePass = ""
        var batas = 0
        // The local variables are filled inside database.use and returned after the block
        // completes.
        database.use {
            val cur= database.writableDatabase
                .rawQuery("SELECT NAME_OWNER, PASSWORD,KEY_SUPER_PASSWORD,VALUE_SUPER_PASSWORD,BATAS FROM TABLE_OWNER WHERE ID_OWNER='1'", null)
            cur.moveToFirst()
            ownName = cur.getString(0)
            ownPassword = cur.getString(1)
            keyPass = cur.getString(2)
            valuePass = cur.getString(3)
            batas = cur.getInt(4)
            cur.close()
        }
        return Owner(ownName,ownPassword,keyPass,valuePass,batas,"","","","")
    }
    /**
     * Clearing the binding lets the view hierarchy be released once the activity is gone; binding
     * must not be read after this point.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
