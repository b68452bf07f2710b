/*
 * Shows a form for a room type's name, facilities and six prices, and stores it as a new row in
 * TABLE_TYPE_ROOM. When the intent carries "myBundle", the fields are prefilled from the RoomType
 * parcelable inside it. On the button press the fields are read and dots are stripped from the
 * prices. The name, facilities and price checks then run in turn before the insert. The binding
 * lives from onCreate to onDestroy, and the "status" extra decides whether MainActivity is opened
 * as the form closes.
 */
package amat.juragankost.activity

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.dataClass.RoomType
import amat.juragankost.databinding.FormNewRoomTypeBinding
import amat.juragankost.getDatabase
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import org.jetbrains.anko.db.insert

class NewRoomTypeForm : AppCompatActivity() {

    private var _binding: FormNewRoomTypeBinding? = null
    /**
     * Throws if read before onCreate sets _binding or after onDestroy clears it.
     */
    private val binding get() = _binding!!
    private lateinit var roomtype: RoomType
    private lateinit var status: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = FormNewRoomTypeBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)


        val bundle = intent.extras
        val mBundle = intent.getBundleExtra("myBundle")
        // A missing extra or bundle becomes the literal string "null" through toString, so status
        // is never null and only an exact "new" changes the exit path.
        status = bundle?.getString("status").toString()

        mBundle?.let {
            // The double-bang throws if "myBundle" exists but lacks "selected_room_type".
            roomtype = mBundle.getParcelable<RoomType>("selected_room_type")!!

            binding.inputNameType.setText(roomtype.name)
            binding.inputFacilitiesType.setText(roomtype.facilities)
            binding.inputPriceDay.setText(MyUtil.currencyFormatterString(roomtype.day.toString()))
            binding.inputPriceWeek.setText(MyUtil.currencyFormatterString(roomtype.week.toString()))
            binding.inputPriceMonth.setText(MyUtil.currencyFormatterString(roomtype.month.toString()))
            binding.inputPrice3month.setText(MyUtil.currencyFormatterString(roomtype.month3.toString()))
            binding.inputPrice6month.setText(MyUtil.currencyFormatterString(roomtype.month6.toString()))
            binding.inputPriceYear.setText(MyUtil.currencyFormatterString(roomtype.year.toString()))
        }

        // The formatters are attached after the prefill above, so the initial setText values are
        // not passed through them.
        MyUtil.editTextCurrency2(binding.inputPriceDay)
        MyUtil.editTextCurrency2(binding.inputPriceWeek)
        MyUtil.editTextCurrency2(binding.inputPriceMonth)
        MyUtil.editTextCurrency2(binding.inputPrice3month)
        MyUtil.editTextCurrency2(binding.inputPrice6month)
        MyUtil.editTextCurrency2(binding.inputPriceYear)

        binding.button.setOnClickListener {
            // Prices are sent with every dot removed, so "150.000" becomes "150000". The name has
            // its first character uppercased by capitalize.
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

    private fun insertRoomType(
        nameType: String,
        facilitiesType: String,
        priceDay: String,
        priceWeek: String,
        priceMonth: String,
        priceMonth3: String,
        priceMonth6: String,
        priceYear: String
    ) {

        // The checks stop at the first failure, so only one problem is reported per press: name,
        // then facilities, then price.
        if (!validateName()) {
            return
        }
        if (!validateFacilities()) {
            return
        }
        if (!validatePrice()) {
            return
        }
        // All values go in as strings. A price field left empty is stored as an empty string, not
        // as zero or null.
        getDatabase(this).use {
            insert(
                "TABLE_TYPE_ROOM",
                "NAME_TYPE" to nameType,
                "FACILITIES" to facilitiesType,
                "PRICE_DAY" to priceDay,
                "PRICE_WEEK" to priceWeek,
                "PRICE_MONTH" to priceMonth,
                "PRICE_3MONTH" to priceMonth3,
                "PRICE_6MONTH" to priceMonth6,
                "PRICE_YEAR" to priceYear
            )
        }
        // With status "new", MainActivity is started as this form closes. Any other status just
        // closes the form.
        if (status == "new") {
            val intent = Intent(this, MainActivity::class.java)
            finish()
            startActivity(intent)
        }
        finish()
    }

    private fun validatePrice(): Boolean {

        val price_day = binding.inputPriceDay.text.toString().trim()
        val price_week = binding.inputPriceWeek.text.toString().trim()
        val price_month = binding.inputPriceMonth.text.toString().trim()
        val price_month3 = binding.inputPrice3month.text.toString().trim()
        val price_month6 = binding.inputPrice6month.text.toString().trim()
        val price_year = binding.inputPriceYear.text.toString().trim()

        // At least one price is required, not all of them. For example, only the month field set
        // to "500.000" passes, and the other five are stored empty.
        when {
            price_day.isNotEmpty() ||
                    price_week.isNotEmpty() ||
                    price_month.isNotEmpty() ||
                    price_month3.isNotEmpty() ||
                    price_month6.isNotEmpty() ||
                    price_year.isNotEmpty() -> return true

            else -> {
                Snackbar.make(binding.main, "Masukkan Harga !", Snackbar.LENGTH_LONG).show()
                return false
            }
        }
    }

    private fun validateName(): Boolean {

        return if (binding.inputNameType.text.toString().trim()
                .isEmpty()
        ) {
            // Marks the field with an error, then moves focus there so the user sees which field
            // failed.
            binding.inputNameType.error = getString(R.string.err_msg_name_empty)
            requestFocus(binding.inputNameType)
            false
        } else {
            true
        }
    }

    private fun validateFacilities(): Boolean {

        return if (binding.inputFacilitiesType.text.toString().trim()
                .isEmpty()
        ) {
            binding.inputFacilitiesType.error = getString(R.string.err_msg_facilities_empty)
            requestFocus(binding.inputFacilitiesType)
            false
        } else {
            true
        }
    }

    private fun requestFocus(view: View) {
        // The keyboard is forced visible only if the view actually accepted focus.
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops the binding so the destroyed activity's views are no longer referenced.
        _binding = null
    }
}
