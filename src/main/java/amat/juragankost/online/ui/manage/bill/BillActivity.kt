/*
 * Shows a receipt built from a BillEntity passed in the intent and lets the user change its date,
 * then print, save or share it through BillHelper. The view binding lives from onCreate until
 * onDestroy, and every listener reads the views' current text. So an edited date reaches both the
 * printed lines and the saved image. Printer and paper-size choices are kept in OwnerPreference by
 * BillHelper and shown here.
 */
package amat.juragankost.online.ui.manage.bill

import amat.juragankost.R
import amat.juragankost.databinding.ActivityBillBinding
import amat.juragankost.online.data.BillEntity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.dateToDisplayIn

import android.app.DatePickerDialog
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Shows a receipt for the BillEntity handed in under "extra_bill" (a Bundle holding it under
 * "extra_bill"): heading name, date, amount and note. The date on the receipt can be changed, and
 * the receipt can be printed, saved to the gallery or shared as an image.
 */
class BillActivity : AppCompatActivity() {

    private var _binding: ActivityBillBinding? = null
    /**
     * Throws if read before onCreate or after onDestroy; the click listeners only run between the
     * two.
     */
    private val binding get() = _binding!!
    private lateinit var _ownerPreference: OwnerPreference
    /**
     * Stays empty when no bundle arrives, so the screen shows blank fields instead of failing.
     */
    private var _bill = BillEntity()

    companion object {
        const val TAG = "bill"
        const val EXTRA_BILL = "extra_bill"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityBillBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _ownerPreference = OwnerPreference(applicationContext)
        val owner = _ownerPreference.owner

        // The entity is nested, a Bundle extra holding the parcelable under the same key; a bare
        // parcelable extra gives null here and the empty default stays.
        val bundle = intent.getBundleExtra(EXTRA_BILL)
        if (bundle != null) {
            _bill = bundle.getParcelable(EXTRA_BILL) ?: BillEntity()
        }

        binding.textKostName.text = _bill.name
        binding.textDate.text = _bill.date
        binding.textNominal.text = "Rp ${_bill.total}"
        binding.textNote.text = _bill.note
        // Stamped once when the screen opens, in the device's default time zone, not when
        // printing.
        binding.textCreated.text = "Dicetak ${SimpleDateFormat("dd-MM-yyyy HH:mm").format(Calendar.getInstance().time)}"
        binding.textTerm.text = getString(R.string.bill_term)
        // The owner's own receipt icon, when one was chosen in the profile.
        if (owner.uriBillIcon != "") {
            try {
                // A URI that can no longer be read only logs under TAG, and the layout's own image
                // stays.
                binding.imageView16.setImageURI(Uri.parse(owner.uriBillIcon))
            } catch (e: Exception) {
                Log.e(TAG, e.message.toString())
            }
        }
        binding.textViewDateIn.text = _bill.date
        binding.textViewNamePrinter.text = owner.printerName
        binding.textViewPaperSize.text = owner.paperSize

        binding.imageViewBack.setOnClickListener { finish() }

        // A date picked here replaces the receipt's date only once "Ubah Tanggal" is pressed.
        binding.layoutSelectDate.setOnClickListener {
            val calendar = Calendar.getInstance()
            // The picker's month is zero-based, so the 5th of March arrives as month 2 and is
            // passed on as "5/3/year".
            DatePickerDialog(this, { _, year, month, day ->
                binding.textViewDateIn.text = dateToDisplayIn("$day/${month + 1}/$year")
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }
        binding.buttonUpdateDate.setOnClickListener {
            binding.textDate.text = binding.textViewDateIn.text
        }

        binding.layoutSelectPrinter.setOnClickListener {
            BillHelper.selectPrinter(this, _ownerPreference, binding.textViewNamePrinter)
        }
        binding.layoutSelectPaperSize.setOnClickListener {
            BillHelper.selectPaperSize(this, _ownerPreference, binding.textViewPaperSize)
        }
        binding.buttonPrint.setOnClickListener {
            // The lines are taken from the views at press time, so a date applied with
            // buttonUpdateDate is printed after the titleDate label.
            BillHelper.print(this, _ownerPreference, listOf(
                binding.textKostName.text.toString(),
                "${binding.titleDate.text}${binding.textDate.text}",
                "Nominal ${binding.textNominal.text}",
                binding.textNote.text.toString(),
                binding.textCreated.text.toString(),
                binding.textTerm.text.toString()))
        }
        binding.buttonDownload.setOnClickListener {
            // Without a cash-flow id the name falls back to the current time in milliseconds, so
            // each press writes a new file.
            BillHelper.download(this, binding.layoutBill, "nota_${_bill.id ?: System.currentTimeMillis()}")
        }
        binding.buttonShare.setOnClickListener {
            BillHelper.share(this, binding.layoutBill, "nota_${_bill.id ?: System.currentTimeMillis()}")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the views so the destroyed activity's layout is not kept; later binding reads
        // throw.
        _binding = null
    }
}
