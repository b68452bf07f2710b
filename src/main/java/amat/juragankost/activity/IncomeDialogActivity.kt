/*
 * Records an income entry only after the owner's password is checked. As the user types, the
 * amount field is reformatted, and the OK button validates the fields, loads owner row 1 and
 * compares the entered password. A match appends a transaction row whose running balance is the
 * latest stored balance plus the amount. Entering the owner's super-password value instead resets
 * the password to the app name string and stores a new super key pair. Any other input shows an
 * error that includes the stored key.
 */
package amat.juragankost.activity

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.dataClass.Owner
import amat.juragankost.database
import amat.juragankost.databinding.ActivityIncomeDialogBinding

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import android.widget.Toast.LENGTH_SHORT

import java.text.SimpleDateFormat
import java.util.Calendar

import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.update

class IncomeDialogActivity : Activity() {
    private var _binding : ActivityIncomeDialogBinding? = null
    /**
     * Throws if used before onCreate sets _binding or after onDestroy clears it.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityIncomeDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.editTextJumlah.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if(s.toString().isNotEmpty()){
                    // Detach while reformatting so setText does not trigger this watcher again
                    binding.editTextJumlah.removeTextChangedListener(this)
                    // Dots are removed first so that grouping separators from the last pass are
                    // not sent back into the formatter.
                    val cleanString = s.toString().replace(".","")
                    binding.editTextJumlah.setText(MyUtil.currencyFormatterString(cleanString))
                    // The cursor goes to the end, because replacing the text would otherwise leave
                    // it at an arbitrary position.
                    binding.editTextJumlah.setSelection(binding.editTextJumlah.text.toString().length)
                    binding.editTextJumlah.addTextChangedListener(this)
                }
            }
        })


        binding.buttonOk.setOnClickListener {
            simpan()
        }
    }
    private fun simpan() {
        // Fields are checked in order, amount then description; the first empty one gets the error
        // and focus, and nothing is saved.
        if (binding.editTextJumlah.text.toString().trim().isEmpty()) {
            binding.editTextJumlah.error = "Wajib"
            requestFocus(binding.editTextJumlah)
            return
        }
        if (binding.editTextDesc.text.toString().trim().isEmpty()) {
            binding.editTextDesc.error = "Wajib"
            requestFocus(binding.editTextDesc)
            return
        }
        val owner = dataOwner()
        // The typed text must match the stored password exactly, including spaces, because the
        // password field is not trimmed.
        if(owner.password == binding.editTextPassword.text.toString()){
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val currentDate = sdf.format(Calendar.getInstance().time)
        this.database.use {
            var endBalance = 0
            // The row with the highest ID holds the current running balance; with no transactions
            // the balance starts at 0.
            var rawQuery = applicationContext.database.writableDatabase.rawQuery("SELECT ENDBALANCE FROM TABLE_TRANSACTION ORDER BY ID_TRANSACTION DESC LIMIT '1'", null)
            if (rawQuery.count > 0) {
                rawQuery.moveToFirst()
                endBalance = rawQuery.getInt(0)
            }
            rawQuery.close()
        // For example, a previous balance of 50000 and an amount of "25.000" give NOMINAL 25000
        // and ENDBALANCE 75000; an amount beyond the Int range makes toInt throw.
        insert(
            "TABLE_TRANSACTION",
            "DATE_TRANSACTION" to currentDate,
            "DESC_TRANSACTION" to binding.editTextDesc.text.toString(),
            "TIPE" to "M",
            "ENDBALANCE" to endBalance + binding.editTextJumlah.text.toString().replace(".","").toInt(),
            "NOMINAL" to binding.editTextJumlah.text.toString().replace(".","").toInt()

            )
        }
            Toast.makeText(this@IncomeDialogActivity, "Laporan Berhasil", LENGTH_SHORT).show()
            this.finish()

        }
        else if(owner.value == binding.editTextPassword.text.toString()){
            // Super password entered: reset the password and store a new super key pair
            val newSuperPassword = getString(R.string.app_name)
            val newSuperKey = MyUtil.randomSU()
            val mess = "Password Baru = "+ getString(R.string.app_name)+"\nSilahkan Lanjutkan Transaksi"
            Toast.makeText(this@IncomeDialogActivity,mess, LENGTH_SHORT).show()
            // This branch saves no transaction and does not finish the activity, so the user can
            // press OK again with the new password.
            this.database.use {
                update("TABLE_OWNER",
                    "PASSWORD" to newSuperPassword,
                    "KEY_SUPER_PASSWORD" to newSuperKey.key,
                    "VALUE_SUPER_PASSWORD" to newSuperKey.value).whereArgs("ID_OWNER = {id}","id" to "1").exec()
            }
        }
        else Toast.makeText(this@IncomeDialogActivity,getString(R.string.wrongpassword)+" key="+owner.key+" Call Admin", LENGTH_LONG).show()

    }
    /**
     * The soft keyboard is forced visible only when the view actually accepted focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }
    /**
     * Reads the first row for owner ID 1 and fills the remaining Owner fields with empty strings;
     * only password, key and value are used by simpan.
     */
    private fun dataOwner(): Owner {
        var somenameowner = ""
        var somepassword = ""
        var somekey =""
        var somevalue = ""
        var batas = 0
        this.database.use {
            val rawQuery1 = this@IncomeDialogActivity.database.writableDatabase.rawQuery("SELECT NAME_OWNER, PASSWORD,KEY_SUPER_PASSWORD,VALUE_SUPER_PASSWORD,BATAS FROM TABLE_OWNER WHERE ID_OWNER='1'", null)
            rawQuery1.moveToFirst()
            somenameowner = rawQuery1.getString(0)
            somepassword = rawQuery1.getString(1)
            somekey = rawQuery1.getString(2)
            somevalue = rawQuery1.getString(3)
            batas = rawQuery1.getInt(4)
            rawQuery1.close()
        }
        return Owner(somenameowner, somepassword, somekey,somevalue,batas,"","","","")
    }
    override fun onDestroy() {
        super.onDestroy()
        // Clears the binding so the activity's views are not kept after destruction.
        _binding = null
    }
}
