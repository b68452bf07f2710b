/*
 * Creates or edits the single owner record in the local SQLite database, then sends the user on to
 * the next screen. onCreate reads the "status" extra: when it is "edit" the form is prefilled from
 * the owner row with ID 1 and the button updates that row; otherwise the button inserts a new
 * owner. The insert path validates the fields, stores the owner with a new super-password
 * key/value pair and records an offline extend date. It then seeds placeholder rows in the type,
 * tenant and room tables in the background, schedules a daily broadcast to AlarmReceiver and opens
 * either the room-type form or MainActivity.
 */
package amat.juragankost.activity

import amat.juragankost.AlarmReceiver
import amat.juragankost.MyUtil
import amat.juragankost.databinding.ActivityNewOwnerBinding
import amat.juragankost.database
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.generateDateCreateAt
import amat.juragankost.R
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.database.sqlite.SQLiteConstraintException
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.update
import org.jetbrains.anko.doAsync
import java.util.Calendar

class NewOwnerActivity : AppCompatActivity() {



    private var _binding: ActivityNewOwnerBinding? = null
    /**
     * Non-null view of _binding; usable only between onCreate and onDestroy, because onDestroy
     * sets _binding back to null and this getter would then throw.
     */
    private val binding get() = _binding!!

    private lateinit var _ownerPreference: OwnerPreference

    /**
     * Only the exact value "edit" selects the update path; any other value selects insert.
     */
    var status: String = ""
    var datakey:String=""
    var datavalue:String=""
    /**
     * These three fields are filled only in edit mode, from the owner row read in onCreate.
     */
    var dataOldPassord:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityNewOwnerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        _ownerPreference = OwnerPreference(applicationContext)


        val bundle = intent.extras
        // A missing extra or bundle becomes the string "null" through toString(), which is not
        // "edit", so the activity falls back to insert mode.
        status = bundle?.getString("status").toString()

        if (status == "edit") {

            binding.signupInputLayoutPassword.hint = getString(R.string.hint_new_password)

            // The cursor columns are read by position in SELECT order: 0 name, 1 phone, 2 email, 3
            // password, 4 key, 5 value. Reordering the SELECT list shifts every getString index
            // below.
            this.database.use {
                val sql2 =
                    "SELECT NAME_OWNER, HP_OWNER,EMAIL_OWNER,PASSWORD,KEY_SUPER_PASSWORD,VALUE_SUPER_PASSWORD FROM TABLE_OWNER WHERE ID_OWNER='1'"
                val cuR1 = database.writableDatabase.rawQuery(sql2, null)
                cuR1.moveToFirst()

                binding.signupInputName.setText(cuR1.getString(0))
                binding.signupInputNohp.setText(cuR1.getString(1))
                binding.signupInputEmail.setText(cuR1.getString(2))

                // The stored password is placed in the field, so saving without touching it writes
                // the same password back.
                binding.signupInputPassword.setText(cuR1.getString(3))
                dataOldPassord = cuR1.getString(3)
                datakey = cuR1.getString(4)
                datavalue = cuR1.getString(5)
                cuR1.close()
            }
        }




        binding.button.setOnClickListener {
            val inputName = binding.signupInputName.text.toString()
            val inputEmail = binding.signupInputEmail.text.toString()
            val inputNoHp = binding.signupInputNohp.text.toString()
            val inputPassword = binding.signupInputPassword.text.toString()

            // status is fixed in onCreate, so every click in one session takes the same branch.
            if (status == "edit") {
                updateOwner(inputName, inputEmail, inputNoHp, inputPassword)
            } else {
                insertOwner(inputName, inputEmail, inputNoHp, inputPassword)
            }
        }


    }


    private fun insertOwner(name: String, email: String, no_hp: String, password: String) {

        // && short-circuits, so only the first failing field gets an error and focus. For example,
        // an empty name leaves the phone, email and password unchecked.
        if (validateName() && validatePhone() && validateEmail() && validatePassword()) {

            // The key and value of this result go into the two super-password columns, so each new
            // owner gets a new pair.
            val newRandom = MyUtil.randomSU()

            this.database.use {
                // The bank and note columns start as empty strings and BATAS starts at 10. No
                // ID_OWNER is given, so the row ID comes from the table definition.
                insert(
                    "TABLE_OWNER",
                    "NAME_OWNER" to name,
                    "EMAIL_OWNER" to email,
                    "PASSWORD" to password,
                    "KEY_SUPER_PASSWORD" to newRandom.key,
                    "VALUE_SUPER_PASSWORD" to newRandom.value,
                    "HP_OWNER" to no_hp,
                    "NAMA_BANK" to "",
                    "NO_REKENING" to "",
                    "NAMA_REKENING" to "",
                    "NOTE" to "",
                    "BATAS" to 10
                )
            }

            _ownerPreference.setLastExtendOffline(generateDateCreateAt())

            // These placeholder rows all use ID 0 and are written on a background thread.
            // checkRoomType below runs on this thread without waiting for them.
            doAsync {
                insertTypeRoom("0", "Kosong")
                insertTenant("0", "Kosong")
                insertRoom(0, "Kosong")
            }
            // Daily alarm at about 9:00
            val calendar: Calendar = Calendar.getInstance()
            // Sets today's date at 09:00:00. If it is already later, for example 14:30, the first
            // trigger time is already past, so the first delivery can come at once rather than the
            // next morning.
            calendar[Calendar.HOUR_OF_DAY] = 9
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0


            // AlarmReceiver
            val intent = Intent(
                applicationContext,
                AlarmReceiver::class.java
            )

            // Both branches use request code 0 with the same intent, so running this again refers
            // to the same PendingIntent, and AlarmManager replaces the earlier repeating alarm
            // instead of adding a second one.
            val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getBroadcast(
                    applicationContext,
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getBroadcast(
                    applicationContext,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            val alarmManager3 = applicationContext.getSystemService(ALARM_SERVICE) as AlarmManager
            // RTC_WAKEUP uses wall-clock time and wakes the device. Inexact repeating lets the
            // system shift each daily delivery away from exactly 9:00.
            alarmManager3.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                pendingIntent
            )
            // With no type besides the placeholder, the user goes to NewRoomTypeForm with status
            // "new". finish() only marks this activity to close, so the startActivity calls that
            // follow still run.
            if (!checkRoomType()) {
                val bundle = Bundle()
                bundle.putString("status", "new")
                val intent = Intent(this@NewOwnerActivity, NewRoomTypeForm::class.java)
                finish()
                intent.putExtras(bundle)
                startActivity(intent)


            } else {

                val intent = Intent(this@NewOwnerActivity, MainActivity::class.java)
                finish()
                startActivity(intent)
            }

        }


    }

    /**
     * Every row made here gets the same fixed FACILITIES text.
     */
    private fun insertTypeRoom(id: String, name: String) {

        this.database.use {
            insert(
                "TABLE_TYPE_ROOM",
                "ID_TYPE" to id,
                "NAME_TYPE" to name,
                "FACILITIES" to "Set Tipe Ruangan"
            )
        }
    }

    private fun insertTenant(id: String, name: String) {

        this.database.use {
            insert(
                "TABLE_TENANT",
                "ID_TENANT" to id,
                "NAME_TENANT" to name
            )
        }
    }

    /**
     * Unlike the type and tenant helpers, this one takes the room ID as an Int.
     */
    private fun insertRoom(id: Int, name: String) {

        this.database.use {
            insert(
                "TABLE_ROOM",
                "ID_ROOM" to id,
                "NAME_ROOM" to name
            )
        }
    }

    /**
     * This path runs none of the validators, so empty or short fields are saved as they are. The
     * super-password pair is regenerated on every save.
     */
    private fun updateOwner(
        name: String,
        email: String,
        no_hp: String,
        password: String
    ) {

        val newRandom = MyUtil.randomSU()

        // Only SQLiteConstraintException is caught. On that error the toast shows the message and
        // the activity stays open for another try.
        try {
            this.database.use {

                update(
                    "TABLE_OWNER",
                    "NAME_OWNER" to name,
                    "EMAIL_OWNER" to email,
                    "HP_OWNER" to no_hp,
                    "PASSWORD" to password,
                    "KEY_SUPER_PASSWORD" to newRandom.key,
                    "VALUE_SUPER_PASSWORD" to newRandom.value
                ).whereArgs("ID_OWNER = {id}", "id" to "1").exec()
            }


            Toast.makeText(
                applicationContext,
                getString(R.string.updatesuccess),
                Toast.LENGTH_SHORT
            ).show()
            // Closes the form after a successful update, returning to the screen beneath it.
            finish()

        } catch (e: SQLiteConstraintException) {
            Toast.makeText(applicationContext, "Error " + e.localizedMessage, Toast.LENGTH_SHORT)
                .show()
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }


    private fun validateEmail(): Boolean {
        val email = binding.signupInputEmail.text.toString().trim()
        // The trimmed value is checked, so input made only of spaces counts as empty.
        if (email.isEmpty()) {
            binding.signupInputEmail.error = getString(R.string.err_msg_email_empty)
            requestFocus(binding.signupInputEmail)
            return false
        } else if (!isValidEmail(email)) {
            binding.signupInputEmail.error = getString(R.string.err_msg_email_invalid)
            requestFocus(binding.signupInputEmail)
            return false
        }
        return true
    }

    private fun validateName(): Boolean {
        if (binding.signupInputName.text.toString().trim().isEmpty()) {
            binding.signupInputName.error = getString(R.string.err_msg_name_empty)
            requestFocus(binding.signupInputName)
            return false
        }
        return true
    }

    private fun validatePassword(): Boolean {
        if (binding.signupInputPassword.text.toString().trim().isEmpty()) {
            binding.signupInputPassword.error = getString(R.string.err_msg_password_empty)
            requestFocus(binding.signupInputPassword)
            return false
        }
        return true
    }

    private fun validatePhone(): Boolean {
        val phone = binding.signupInputNohp.text.toString().trim()
        if (phone.isEmpty()) {
            binding.signupInputNohp.error = getString(R.string.err_msg_phone_empty)
            requestFocus(binding.signupInputNohp)
            return false
        } else if (phone.length < 10) {
            binding.signupInputNohp.error = getString(R.string.err_msg_phone_length_not_valid)
            requestFocus(binding.signupInputNohp)
            return false
        }
        return true
    }

    private fun isValidEmail(email: String): Boolean {
        // Matches the whole string against Android's built-in EMAIL_ADDRESS pattern.
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email)
            .matches()
    }

    private fun requestFocus(view: View) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    // True when room types exist besides the placeholder row
    private fun checkRoomType(): Boolean {
        // The query runs on the calling thread and counts all rows, including the placeholder with
        // ID 0. A count of 1 means only the placeholder exists; 2 or more means at least one real
        // type.
        var result = false
        this.database.use {

            val sql = "SELECT ID_TYPE FROM TABLE_TYPE_ROOM"
            val cuR = database.writableDatabase.rawQuery(sql, null)

            if (cuR.count > 1) result = true
            cuR.close()

        }
        return result
    }

}
