/*
 * Activity with a form to create, edit or delete one row of TABLE_TYPE_ROOM. onCreate reads the
 * launching intent. A bundle holding a parcelable RoomType fills the fields and shows the delete
 * button, and the "status" extra decides whether Save updates or inserts. Prices are shown through
 * MyUtil's currency formatting and have every "." removed before being stored as strings. Saving
 * first checks the name, the facilities and at least one price. Deleting is refused while any
 * TABLE_ROOM row still uses the type, and that check runs both before and after the confirmation
 * dialog.
 */
package amat.juragankost.activity

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.dataClass.Owner
import amat.juragankost.dataClass.RoomType
import amat.juragankost.databinding.FormRoomTypeBinding
import amat.juragankost.database

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar

import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.update

class RoomTypeForm : AppCompatActivity() {

    /**
     * Set in onCreate and cleared in onDestroy, so the binding getter throws if it is used outside
     * that span.
     */
    private var _binding: FormRoomTypeBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned only when the intent carries "myBundle". Reading it otherwise, such as through the
     * edit or delete handlers, throws UninitializedPropertyAccessException.
     */
    private lateinit var roomtype: RoomType
    private lateinit var status:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = FormRoomTypeBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        val intent = this.intent
        val myBundle = intent.getBundleExtra("myBundle")
        val dataIntent = intent.extras
        // With no extras or no "status" key, toString() on null gives the text "null". That
        // matches neither "edit" nor "new", so Save inserts and afterwards just finishes.
        status = dataIntent?.getString("status").toString()
        if (myBundle!=null){
            // The !! throws if the bundle is present but lacks "selected_room_type".
            roomtype = myBundle.getParcelable("selected_room_type")!!
            binding.inputNameType.setText(roomtype.name)
            binding.inputFacilitiesType.setText(roomtype.facilities)
            // Each stored price is turned into text and run through the currency formatter for
            // display. The Save handler later strips the "." characters back out.
            binding.inputPriceDay.setText(MyUtil.currencyFormatterString(
                    roomtype.day.toString()))
            binding.inputPriceWeek.setText(MyUtil.currencyFormatterString(
                    roomtype.week.toString()))
            binding.inputPriceMonth.setText(MyUtil.currencyFormatterString(
                    roomtype.month.toString()))
            binding.inputPrice3month.setText(MyUtil.currencyFormatterString(
                    roomtype.month3.toString()))
            binding.inputPrice6month.setText(MyUtil.currencyFormatterString(
                    roomtype.month6.toString()))
            binding.inputPriceYear.setText(MyUtil.currencyFormatterString(
                    roomtype.year.toString()))

            // The delete button is revealed only when an existing type was passed in.
            binding.buttonDelete.visibility = View.VISIBLE

        }

        // Currency formatting on the six price fields is registered after the prefill above.
        MyUtil.editTextCurrency2(binding.inputPriceDay)
        MyUtil.editTextCurrency2(binding.inputPriceWeek)
        MyUtil.editTextCurrency2(binding.inputPriceMonth)
        MyUtil.editTextCurrency2(binding.inputPrice3month)
        MyUtil.editTextCurrency2(binding.inputPrice6month)
        MyUtil.editTextCurrency2(binding.inputPriceYear)
        binding.imageView.setOnClickListener {
            finish()
        }
        binding.buttonSave.setOnClickListener {
            // Only the exact status "edit" updates. A RoomType whose id is null makes Save do
            // nothing at all.
            if(status=="edit") {
                val id = roomtype.id
                if (id != null) {
                    updateRoomType(
                        id,
                        binding.inputNameType.text.toString()
                            .capitalize(),
                        binding.inputFacilitiesType.text.toString(),
                        binding.inputPriceDay.text.toString().replace(".", ""),
                        binding.inputPriceWeek.text.toString().replace(".", ""),
                        binding.inputPriceMonth.text.toString().replace(".", ""),
                        binding.inputPrice3month.text.toString().replace(".", ""),
                        binding.inputPrice6month.text.toString().replace(".", ""),
                        binding.inputPriceYear.text.toString().replace(".", "")
                    )
                }
            }else {
                // Any status other than "edit", including the "null" fallback, inserts a new row.
                insertRoomType(
                    binding.inputNameType.text.toString().capitalize(),
                    binding.inputFacilitiesType.text.toString(),
                    binding.inputPriceDay.text.toString().replace(".", ""),
                    binding.inputPriceWeek.text.toString().replace(".", ""),
                    binding.inputPriceMonth.text.toString().replace(".", ""),
                    binding.inputPrice3month.text.toString().replace(".", ""),
                    binding.inputPrice6month.text.toString().replace(".", ""),
                    binding.inputPriceYear.text.toString().replace(".", "")
                )
            }
        }

        binding.buttonDelete.setOnClickListener{
            val id = roomtype.id
            if (id != null) {
                // This check avoids showing the dialog for a type that is in use. deleteRoomType
                // repeats the check after confirmation.
                if(checkRoomTypeInUse(id)){
                    Toast.makeText(applicationContext, "Tipe kamar masih digunakan (termasuk kamar Arsip)", Toast.LENGTH_SHORT).show()
                }else {
                    MaterialAlertDialogBuilder(this)
                        .setMessage("Hapus Tipe Kamar?")
                        .setPositiveButton("YA") { _, _ ->
                            deleteRoomType(id)
                        }
                        .setNegativeButton("BATAL") { _, _ -> }
                        .show()
                }
            }
        }
    }

    /**
     * The three validators read the form fields directly, not these parameters. If any of them
     * fails, the method returns with the activity still open and an error shown.
     */
    private fun updateRoomType(
        id:Int,
        name:String,
        facilities:String,
        day:String,
        week:String,
        month:String,
        month3:String,
        month6:String,
        year:String
    ){
        if (!validateName()) {
            return
        }
        if (!validateFacilities()) {
            return
        }
        if (!validatePrice()) {
            return
        }
        // Anko substitutes {id} from the named argument, so only the row whose ID_TYPE equals id
        // is changed.
        database.use {
            update("TABLE_TYPE_ROOM", "NAME_TYPE" to name,"FACILITIES" to facilities, "PRICE_DAY" to day, "PRICE_WEEK" to week,
                    "PRICE_MONTH" to month, "PRICE_3MONTH" to month3, "PRICE_6MONTH" to month6, "PRICE_YEAR" to year
            ).whereArgs("ID_TYPE= {id}",
                    "id" to id).exec()
        }
        // Closes the form after the write and returns to the launching screen.
        finish()
    }

    private fun insertRoomType(
        name:String,
        facilities:String,
        day:String,
        week:String,
        month:String,
        month3:String,
        month6:String,
        year:String

    ){
        if (!validateName()) {
            return
        }
        if (!validateFacilities()) {
            return
        }

        if (!validatePrice()) {
            return
        }
        // Prices are stored as the stripped strings, so a blank price field is written as an empty
        // string, not as zero.
        database.use {
            insert("TABLE_TYPE_ROOM",
                    "NAME_TYPE" to name,
                    "FACILITIES" to facilities,
                    "PRICE_DAY" to day,
                    "PRICE_WEEK" to week,
                    "PRICE_MONTH" to month,
                    "PRICE_3MONTH" to month3,
                    "PRICE_6MONTH" to month6,
                    "PRICE_YEAR" to year
            )
        }
        // A "new" form also starts MainActivity. Every other status simply closes the form.
        if (status=="new"){
            val intent = Intent(this, MainActivity::class.java)
            finish()
            startActivity(intent)
        }
        finish()
    }

    private fun checkRoomTypeInUse(id:Int):Boolean{
        var result = false
        // Any TABLE_ROOM row with this ID_TYPE counts as a use, whatever its other columns hold.
        val query = "SELECT ID_ROOM FROM TABLE_ROOM WHERE ID_TYPE ==$id "
        database.use {
            val db = database.writableDatabase
            val cursor = db.rawQuery(query, null)
            // A single matching row is enough to report the type as in use.
            if (cursor.count > 0) {
                result = true
            }
            cursor.close()
        }
        return result
    }
    private fun deleteRoomType(id:Int) {
        // The check is repeated right before deleting, so a confirmed dialog still cannot remove a
        // type that rooms reference.
        if (checkRoomTypeInUse(id)){
            Toast.makeText(applicationContext, "Tipe kamar masih digunakan (termasuk kamar Arsip)", Toast.LENGTH_SHORT).show()
        }else {
            database.use {
                // Removes only the TABLE_TYPE_ROOM row whose ID_TYPE equals id, then closes the
                // form.
                delete(
                    "TABLE_TYPE_ROOM", "(ID_TYPE = {id})",
                    "id" to id
                )
            }
            finish()
        }
    }

    /**
     * Validation fails only when all six fields are blank after trimming. For example, filling
     * just the weekly price passes. The values are not checked to be numeric.
     */
    private fun validatePrice(): Boolean {
        val price1 = binding.inputPriceDay.text.toString().trim()
        val price2 = binding.inputPriceWeek.text.toString().trim()
        val price3 = binding.inputPriceMonth.text.toString().trim()
        val price4 = binding.inputPrice3month.text.toString().trim()
        val price5 = binding.inputPrice6month.text.toString().trim()
        val price6 = binding.inputPriceYear.text.toString().trim()
        if (price1.isEmpty() && price2.isEmpty() && price3.isEmpty() && price4.isEmpty() && price5.isEmpty() && price6.isEmpty()) {
            // Shown as a Snackbar on the root layout, because the failure belongs to no single
            // field.
            Snackbar.make(binding.main, "Masukkan Harga !", Snackbar.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * Marks the name field with an error, moves focus to it and returns false when it is blank.
     */
    private fun validateName(): Boolean {
        if (binding.inputNameType.text.toString().trim().isEmpty()) {
            binding.inputNameType.error = getString(R.string.err_msg_name_empty)
            requestFocus(binding.inputNameType)
            return false
        }
        return true
    }

    /**
     * Same pattern as validateName, applied to the facilities field.
     */
    private fun validateFacilities(): Boolean {
        if (binding.inputFacilitiesType.text.toString().trim().isEmpty()) {
            binding.inputFacilitiesType.error = getString(R.string.err_msg_facilities_empty)
            requestFocus(binding.inputFacilitiesType)
            return false
        }
        return true
    }

    /**
     * The soft keyboard is forced visible only if the view actually accepted focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Reads NAME_OWNER, PASSWORD, KEY_SUPER_PASSWORD, VALUE_SUPER_PASSWORD and BATAS from the row
     * whose ID_OWNER is '1'. The last four Owner arguments are filled with empty strings.
     */
    private fun dataOwner():Owner{
        var name = ""
        var password = ""
        var key = ""
        var value = ""
        var batas = 0
        database.use {
            val selectQuery = "SELECT NAME_OWNER," +
                    " PASSWORD,KEY_SUPER_PASSWORD,VALUE_SUPER_PASSWORD,BATAS" +
                    " FROM TABLE_OWNER WHERE ID_OWNER='1'"
            val db = database.writableDatabase
            val cursor = db.rawQuery(selectQuery, null)
            // The columns are read by position, in the order of the SELECT list above.
            cursor.moveToFirst()
            name =  cursor.getString(0)
            password= cursor.getString(1)
            key= cursor.getString(2)
            value= cursor.getString(3)
            batas= cursor.getInt(4)
            cursor.close()

        }
        return Owner(name,password,key,value,batas,"","","","")
    }
    override fun onDestroy() {
        super.onDestroy()
        // Drops the binding so the view hierarchy is not kept alive after the activity is
        // destroyed.
        _binding = null
    }
}
