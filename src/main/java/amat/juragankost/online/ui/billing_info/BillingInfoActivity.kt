/*
 * Shows the owner's stored bank billing details and opening words in editable fields and writes
 * edits back to OwnerPreference. onCreate reads the OwnerEntity once and fills the fields. The
 * save button runs save(), which checks bank name, number and holder in that order and stops at
 * the first empty one, then stores a new OwnerEntity through setBilling. No network call is made
 * here.
 */
package amat.juragankost.online.ui.billing_info

import amat.juragankost.R
import amat.juragankost.databinding.ActivityBillingInfoBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.utils.OwnerPreference

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.snackbar.Snackbar

class BillingInfoActivity : AppCompatActivity() {
    /**
     * Set in onCreate and cleared in onDestroy, so binding may only be read between those two
     * calls or the !! throws.
     */
    private var _binding: ActivityBillingInfoBinding? = null
    private val binding get() = _binding!!

    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity
    private lateinit var _progressDialog: AlertDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityBillingInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _ownerPreference = OwnerPreference(applicationContext)
        // Read once, so the fields show what was stored when the screen opened, not later changes.
        _owner = _ownerPreference.getOwner()
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
        _progressDialog = builder.create()
        binding.apply {
            billingBankName.setText(_owner.billingBankName)
            billingBankNumber.setText(_owner.billingBankNumber)
            billingBankOwner.setText(_owner.billingBankOwner)
            billingNote.setText(_owner.billingBankNote)
            openingWords.setText(_owner.openingWords)
            imageViewBack.setOnClickListener { finish() }
            buttonSave.setOnClickListener { save() }
        }

    }

    /**
     * Trims bank name, holder, number and note before checking them. For the first empty required
     * field it sets that field's error, focuses it, shows the same text in a snackbar and returns
     * without saving. For example, name "BCA" with number "  " trims the number to empty, so the
     * number field gets the error and the holder is never checked.
     */
    private fun save() {
        hideKeyboard()
        binding.apply {
            // The views are captured first because the String locals declared below reuse the
            // binding property names and shadow them inside this apply block.
            val openingWordsField = openingWords
            val billingBankNameField = billingBankName
            val billingBankNumberField = billingBankNumber
            val billingBankOwnerField = billingBankOwner
            val billingNoteTextField = billingNote
            val billingBankName = billingBankNameField.text.toString().trim()
            val billingBankOwner = billingBankOwnerField.text.toString().trim()
            val billingBankNumber = billingBankNumberField.text.toString().trim()
            val billingNote = billingNoteTextField.text.toString().trim()

            if (billingBankName.isEmpty()) {
                billingBankNameField.error = getString(R.string.billing_bank_name_null)
                requestFocus(billingBankNameField)
                Snackbar.make(
                    binding.root,
                    getString(R.string.billing_bank_name_null),
                    Snackbar.LENGTH_SHORT
                ).show()
                return
            }
            if (billingBankNumber.isEmpty()) {
                billingBankNumberField.error = getString(R.string.billing_bank_number_null)
                requestFocus(billingBankNumberField)
                Snackbar.make(
                    binding.root,
                    getString(R.string.billing_bank_number_null),
                    Snackbar.LENGTH_SHORT
                ).show()
                return
            }

            if (billingBankOwner.isEmpty()) {
                billingBankOwnerField.error = getString(R.string.billing_bank_owner_null)
                requestFocus(billingBankOwnerField)
                Snackbar.make(
                    binding.root,
                    getString(R.string.billing_bank_owner_null),
                    Snackbar.LENGTH_SHORT
                ).show()
                return
            }
            // Opening words are optional and, unlike the other fields, kept as typed without
            // trimming.
            val openingWords = openingWordsField.text.toString()


            // Only the billing fields and opening words are named; any other OwnerEntity
            // properties take their constructor defaults.
            val billingInfo = OwnerEntity(
                billingBankName = billingBankName,
                billingBankNumber = billingBankNumber,
                billingBankOwner = billingBankOwner,
                billingBankNote = billingNote,
                openingWords = openingWords
            )
            _ownerPreference.setBilling(billingInfo)

            Snackbar.make(
                binding.root,
                "sukses update info penagihan",
                Snackbar.LENGTH_SHORT
            ).show()

        }
    }

    /**
     * Moves focus to the view and asks the window to show the soft keyboard, but only if the view
     * accepted focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Hides the soft keyboard through the focused view's window token; when no view has focus
     * there is no token, so it does nothing.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val inputMethodManager =
                this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any open keyboard as the screen goes away; it runs before the binding is
        // released.
        hideKeyboard()
        _binding = null
    }

    companion object {
        const val TAG = "billing"
    }
}
