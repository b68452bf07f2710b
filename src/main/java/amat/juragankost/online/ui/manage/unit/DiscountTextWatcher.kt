/*
 * Keeps the discount field formatted: each non-empty edit is stripped of dots, reformatted through
 * currencyFormatterString and written back, after which ExtendActivity.showData runs.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.online.utils.currencyFormatterString
import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText

class DiscountTextWatcher(
    private val editTextDiscount: TextInputEditText,
    private val activity: ExtendActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (s.toString().isNotEmpty()) {
            // Detach while reformatting so setText does not re-trigger this watcher
            editTextDiscount.removeTextChangedListener(this)
            // With dots removed, a typed "2.0005" becomes "20005" before formatting.
            val cleanString = s.toString().trim().replace(".", "")
            editTextDiscount.setText(currencyFormatterString(cleanString))
            // The caret goes to the end because the text was replaced wholesale.
            editTextDiscount.setSelection(editTextDiscount.text.toString().length)
            editTextDiscount.addTextChangedListener(this)
        }
        // Reached for empty input too, so clearing the discount still calls showData.
        activity.showData()
    }
}
