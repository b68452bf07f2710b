/*
 * Lets the owner set a new login password without entering the old one. onCreate loads the current
 * password and super password pair and wires the buttons. save checks the input, then updateOwner
 * writes the new password with a freshly generated key and value, shows a toast and closes. If a
 * constraint error is raised, the screen stays open and shows the error.
 */
package amat.juragankost.activity

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityForgetPasswordOfflineBinding
import amat.juragankost.getDatabase
import android.database.Cursor
import android.database.sqlite.SQLiteConstraintException
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import org.jetbrains.anko.db.update

class ForgetPasswordActivity : AppCompatActivity() {
    /**
     * These hold PASSWORD, KEY_SUPER_PASSWORD and VALUE_SUPER_PASSWORD from the owner row, as read
     * in onCreate.
     */
    var dataOldPassord: String = ""
    var datakey: String = ""
    var datavalue: String = ""

    private var _binding: ActivityForgetPasswordOfflineBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityForgetPasswordOfflineBinding.inflate(layoutInflater)
        setContentView(binding.root)

        getDatabase().use {
            val db = getDatabase().writableDatabase
            val cek = "SELECT NAME_OWNER, HP_OWNER,EMAIL_OWNER,PASSWORD,KEY_SUPER_PASSWORD,VALUE_SUPER_PASSWORD,NAMA_BANK,NO_REKENING,NOTE,NAMA_REKENING,BATAS FROM TABLE_OWNER WHERE ID_OWNER='1'"
            val cursor: Cursor = db.rawQuery(cek, null)
            cursor.moveToFirst()
            // Indices 3 to 5 of the eleven selected columns are PASSWORD, KEY_SUPER_PASSWORD and
            // VALUE_SUPER_PASSWORD. The row with ID_OWNER '1' has to exist, because moveToFirst's
            // result is not checked.
            val dt = cursor.getString(3)
            dataOldPassord = dt
            datakey = cursor.getString(4)
            datavalue  = cursor.getString(5)
            cursor.close()
        }

        binding.imageView.setOnClickListener{
            finish()
        }
        binding.buttonSave.setOnClickListener{
            save()
        }

    }

    fun save(){
        if (!validatePassword()) {
            return
        }
        // The untrimmed text is saved, so "  abc " is stored with its spaces; validation only
        // rejects input that is entirely blank.
        updateOwner(binding.signupInputPassword.text.toString())
    }

    private fun updateOwner(newPass:String) {
        // A fresh super password pair is stored together with the new password
        val dd = MyUtil.randomSU()
        try {
            getDatabase().use {
                update(
                    "TABLE_OWNER",
                    "PASSWORD" to newPass,
                    "KEY_SUPER_PASSWORD" to dd.key,
                    "VALUE_SUPER_PASSWORD" to dd.value
                )
                    .whereArgs(
                        "ID_OWNER = {id}", "id" to "1"
                    ).exec()
            }
            Toast.makeText(
                applicationContext,
                getString(R.string.success_change_password),
                Toast.LENGTH_SHORT
            ).show()
            finish()
        } catch (e: SQLiteConstraintException) {
            Toast.makeText(applicationContext, "Error ${e.localizedMessage}", Toast.LENGTH_SHORT)
                .show()
        }
    }


    private fun validatePassword(): Boolean {
        if (binding.signupInputPassword.text.toString().trim().isEmpty()) {
            binding.signupInputPassword.setError(getString(R.string.err_msg_new_password_empty))
            requestFocus(binding.signupInputPassword)
            return false
        }
        return true
    }

    private fun requestFocus(view: View) {
        // The keyboard is forced visible only when the field actually took focus.
        if (view.requestFocus()) {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cleared so the destroyed view hierarchy is not held through the binding.
        _binding = null
    }

}
