/*
 * Formats the extra-price field as it is edited: dots are stripped, the digits go through
 * currencyFormatterString, the result replaces the field text, and ExtendActivity.showData is
 * called.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.online.utils.currencyFormatterString
import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText

class ExtraPriceTextWatcher(
    private val editTextExtraPrice: TextInputEditText,
    private val activity: ExtendActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (s.toString().isNotEmpty()) {
            // Detach while reformatting so setText does not re-trigger this watcher
            editTextExtraPrice.removeTextChangedListener(this)
            // For example "3.5000" is cleaned to "35000" before formatting.
            val cleanString = s.toString().trim().replace(".", "")
            editTextExtraPrice.setText(currencyFormatterString(cleanString))
            editTextExtraPrice.setSelection(editTextExtraPrice.text.toString().length)
            // Reattaching here is required, or later edits would no longer be formatted.
            editTextExtraPrice.addTextChangedListener(this)
        }
        // Called even when the text is empty.
        activity.showData()
    }
}
