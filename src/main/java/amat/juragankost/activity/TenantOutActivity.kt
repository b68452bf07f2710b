/*
 * Confirms and records a tenant's check-out for the room passed in through the "myBundle" extra.
 * The OK button checks the typed password against owner row 1, which dataOwner reads. On a match,
 * prosesCheckOut frees the room, deletes or archives the tenant, optionally books a refund
 * transaction that lowers the running balance, and closes the screen. The admin button sends the
 * owner key to the support number over WhatsApp. The room must be set in onCreate before any
 * handler reads it.
 */
package amat.juragankost.activity

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.dataClass.Owner
import amat.juragankost.dataClass.Room
import amat.juragankost.databinding.ActivityTenantOutBinding
import amat.juragankost.database
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Calendar
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.update

class TenantOutActivity : Activity(){

    private var _binding: ActivityTenantOutBinding? = null
    private val binding get() = _binding!!

    /**
     * Filled from the "selected_room" parcelable, and every later step reads its id, id_tenant,
     * namaTenant and name.
     */
    lateinit var room:Room

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityTenantOutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = "Konfirmasi"

        val bundle = intent.getBundleExtra("myBundle")
        if (bundle != null) {
            room = bundle.getParcelable<Room>("selected_room")!!
        }

        binding.textViewout.text= "Keluar/Check Out ${room.namaTenant}?"

        // prosesCheckOut strips '.' characters before toInt, so dot-grouped input such as 150.000
        // becomes 150000.
        MyUtil.editTextCurrency2(binding.cashBack)

        // Both boxes start ticked, so by default the tenant row is deleted and the room goes to
        // Perbaikan.
        binding.checkBox.isChecked = true
        binding.checkBoxRenov.isChecked = true

        binding.buttonOk.setOnClickListener {
            checkOut()
        }

        binding.buttonAdmin.setOnClickListener {
            // Owner row 1 is read again on each click, so the key sent is whatever is currently
            // stored.
            val data = dataOwner()
            MyUtil.sendWhatsApp(applicationContext, getString(R.string.number_cs),
                "KEY=${data.key}" + "\nTolong Jaga Kerahasian Kunci "+"\n"
                        +  "Saya Telah Melakukan Donasi ke BNI 0000000000...\n" +
                        "atau ke Gopay +620000000000")
        }
    }

    private fun checkOut() {
        // A blank password stops here with a field error, before any database read.
        if (!validatePassword()) {
            return
        }

        val data = dataOwner()
        // The plain password is tested first, so it wins if it also equals the super value.
        if(data.password.equals(binding.password.text.toString())){
            prosesCheckOut()
        }else if(data.value.equals(binding.password.text.toString())){
            // Super password: reset the password to the app name and store a fresh super key pair
            val key = MyUtil.randomSU()
            // This branch does not check out; the user must enter the new password and press OK
            // again.
            Toast.makeText(this, "Password Baru = ${getString(R.string.app_name)}" +
                                                    "\nSilahkan Lanjutkan Transaksi", Toast.LENGTH_SHORT).show()
            database.use {
                update("TABLE_OWNER",
                    "PASSWORD" to getString(R.string.app_name),
                    "KEY_SUPER_PASSWORD" to key.key,
                    "VALUE_SUPER_PASSWORD" to key.value)
                    .whereArgs("ID_OWNER = {id}","id" to "1")
                    .exec()
            }
        }else{
            // Shows the key so the owner can quote it when contacting the admin, the same key the
            // admin button sends.
            Toast.makeText(this, "${getString(R.string.wrongpassword)} key=${data.key} Call Admin", Toast.LENGTH_LONG).show()
        }

    }

    private fun prosesCheckOut() {
        // Both branches clear ID_TENANT to 0; only STATUS differs, Perbaikan when renovation is
        // ticked and Siap otherwise.
        if(binding.checkBoxRenov.isChecked){
            database.use {
                update("TABLE_ROOM",
                    "STATUS" to "Perbaikan",
                    "ID_TENANT" to 0)
                    .whereArgs("ID_ROOM= {id}","id" to room.id.toString())
                    .exec()
            }
        }else{
            database.use {
                update("TABLE_ROOM",
                    "STATUS" to "Siap",
                    "ID_TENANT" to 0)
                    .whereArgs("ID_ROOM= {id}","id" to room.id.toString())
                    .exec()
            }
        }

        // When ticked, the tenant row is removed; when unticked, it is kept as history with
        // ID_ROOM 0, today's DATE_OF_OUT and STATUS OUT, matched by the parcel's id_tenant.
        if(binding.checkBox.isChecked){
            database.use {
                delete("TABLE_TENANT",
                "(ID_TENANT = {id})",
                    "id" to room.id_tenant.toString())
            }
        }else{
            // This day-first format differs from the year-first date stored on the refund
            // transaction below.
            val dateNow = SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime())
            database.use {
                update("TABLE_TENANT",
                    "ID_ROOM" to 0,
                    "DATE_OF_OUT" to dateNow,
                    "STATUS" to "OUT")
                    .whereArgs("ID_TENANT= {id}","id" to room.id_tenant.toString())
                    .exec()
            }
        }

        // Any non-empty refund text books a transaction, and the text must be digits and '.' only
        // or toInt throws.
        if(binding.cashBack.text.length>0){
            val date = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime())
            val description = "Pengembalian Dana Check Out Ke ${room.namaTenant} - Unit ${room.name}"
            database.use{
                // Latest end balance, or 0 when there are no transactions yet
                val db = applicationContext.database.writableDatabase
                // The balance comes from the row with the highest ID_TRANSACTION, which treats
                // insertion order as time order.
                val cursor = db.rawQuery("SELECT ENDBALANCE FROM TABLE_TRANSACTION ORDER BY ID_TRANSACTION DESC LIMIT '1'", null)
                var cur = 0
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    cur = cursor.getInt(0)
                }
                cursor.close()
                // Example: a last ENDBALANCE of 500000 and a refund of 150.000 give NOMINAL 150000
                // and ENDBALANCE 350000.
                insert("TABLE_TRANSACTION",
                    "DATE_TRANSACTION" to date,
                    "DESC_TRANSACTION" to description,
                    "TIPE" to "K",
                    "ENDBALANCE" to cur - binding.cashBack.text.toString().replace(".","").toInt(),
                    "NOMINAL" to binding.cashBack.text.toString().replace(".","").toInt(),
                    "ID_ROOM" to room.id)
            }
        }
        Toast.makeText(this, "Check Out Sukses", Toast.LENGTH_SHORT).show()
        // Returns to the calling screen without passing back a result.
        finish()
    }

    /**
     * Checks only that a password is present; checkOut decides whether it is correct.
     */
    private fun validatePassword(): Boolean {
        if (binding.password.text.toString().trim().isEmpty()) {
            binding.password.error = getString(R.string.err_msg_password_empty)
            requestFocus(binding.password)
            return false
        }
        return true
    }

    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            // Keeps the keyboard open so the missing password can be typed straight away.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Builds an Owner from row ID_OWNER 1 and fills the last four fields with empty strings;
     * moveToFirst is not checked, so the row must exist.
     */
    private fun dataOwner(): Owner {
        var name = ""
        var pass = ""
        var key = ""
        var value = ""
        var batas = 0

        database.use {
            val db = database.writableDatabase
            val select = "SELECT NAME_OWNER, PASSWORD,KEY_SUPER_PASSWORD,VALUE_SUPER_PASSWORD,BATAS "+
                    "FROM TABLE_OWNER "+"WHERE ID_OWNER='1'"
            val cursor = db.rawQuery(select, null)
            cursor.moveToFirst()
            name = cursor.getString(0)
            pass = cursor.getString(1)
            key = cursor.getString(2)
            value = cursor.getString(3)
            batas = cursor.getInt(4)
            cursor.close()

        }
        val owner = Owner( name,  pass, key, value, batas, "", "", "", "")
        return owner
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view tree; binding throws if it is used after this.
        _binding = null
    }
}
