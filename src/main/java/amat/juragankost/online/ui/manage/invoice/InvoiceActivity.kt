/*
 * Shows a billing invoice that another screen has already built, and hands its contents to
 * BillHelper for printing, saving or sharing. onCreate reads the owner's stored settings once and
 * unpacks the invoice from the intent's nested bundle. It then fills the views and connects each
 * button to a BillHelper call. The print button reads its text back from those views, and the save
 * and share buttons draw the layoutBill view, so all three output what is on screen. The binding
 * exists only between onCreate and onDestroy.
 */
package amat.juragankost.online.ui.manage.invoice

import amat.juragankost.databinding.ActivityInvoiceBinding
import amat.juragankost.online.data.InvoiceEntity
import amat.juragankost.online.ui.manage.bill.BillHelper
import amat.juragankost.online.utils.OwnerPreference

import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

/**
 * Shows an invoice for the InvoiceEntity handed in under "extra_invoice" (a Bundle holding it
 * under "extra_invoice"): kost, date, amount due and the text of the bill, followed by the owner's
 * billing account. It can be printed, saved to the gallery or shared as an image.
 */
class InvoiceActivity : AppCompatActivity() {

    /**
     * Set in onCreate and cleared in onDestroy; reading binding outside that span throws on the !!
     * operator.
     */
    private var _binding: ActivityInvoiceBinding? = null
    private val binding get() = _binding!!
    private lateinit var _ownerPreference: OwnerPreference
    /**
     * A blank default, so the views still get filled when the intent carries no bundle or the
     * bundle holds no invoice.
     */
    private var _invoice = InvoiceEntity()

    companion object {
        const val TAG = "invoice"
        const val EXTRA_INVOICE = "extra_invoice"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityInvoiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _ownerPreference = OwnerPreference(applicationContext)
        val owner = _ownerPreference.owner

        // The invoice is nested: the intent extra is a Bundle, and the parcel sits inside it under
        // the same key. CheckInActivity.generateInvoice packs it this way.
        val bundle = intent.getBundleExtra(EXTRA_INVOICE)
        if (bundle != null) {
            _invoice = bundle.getParcelable(EXTRA_INVOICE) ?: InvoiceEntity()
        }

        binding.textKostName.text = _invoice.kostName
        binding.textDate.text = _invoice.date
        // The total arrives as display text that is already formatted, so only the currency prefix
        // is added here.
        binding.textNominal.text = "Rp ${_invoice.total}"
        binding.textNote.text = _invoice.data
        // Where to pay, as set in the billing info; nothing when it was never filled in.
        binding.textCreated.text = if (owner.billingBankName != "") {
            "Transfer ke Rekening ${owner.billingBankName} ${owner.billingBankNumber} (${owner.billingBankOwner}) ${owner.billingBankNote}"
        } else {
            ""
        }
        // Only a stored icon uri is tried. An exception while loading it is logged, and the image
        // view keeps what the layout gave it.
        if (owner.uriBillIcon != "") {
            try {
                binding.imageView16.setImageURI(Uri.parse(owner.uriBillIcon))
            } catch (e: Exception) {
                Log.e(TAG, e.message.toString())
            }
        }
        binding.textViewNamePrinter.text = owner.printerName
        binding.textViewPaperSize.text = owner.paperSize

        binding.imageViewBack.setOnClickListener { finish() }
        binding.layoutSelectPrinter.setOnClickListener {
            BillHelper.selectPrinter(this, _ownerPreference, binding.textViewNamePrinter)
        }
        binding.layoutSelectPaperSize.setOnClickListener {
            BillHelper.selectPaperSize(this, _ownerPreference, binding.textViewPaperSize)
        }
        // BillHelper.print centres only the first line, so the kost name is placed first. The
        // other lines are read back from the views, so the printout matches the screen.
        binding.buttonPrint.setOnClickListener {
            BillHelper.print(this, _ownerPreference, listOf(
                binding.textKostName.text.toString(),
                "Invoice ${binding.textDate.text}",
                "Nominal ${binding.textNominal.text}",
                binding.textNote.text.toString(),
                binding.textCreated.text.toString()))
        }
        // The current time in milliseconds goes into the title, so each saved image gets a
        // different name.
        binding.buttonDownload.setOnClickListener {
            BillHelper.download(this, binding.layoutBill, "invoice_${System.currentTimeMillis()}")
        }
        binding.buttonShare.setOnClickListener {
            BillHelper.share(this, binding.layoutBill, "invoice_${System.currentTimeMillis()}")
        }
    }

    /**
     * Drops the view binding so the destroyed views are not kept alive through this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
