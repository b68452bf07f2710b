/*
 * Reformats the watched amount field on every non-empty edit by stripping dots and passing the
 * rest through currencyFormatterString, then has ExtendActivity call showData.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.online.utils.currencyFormatterString
import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText

class CurrencyTextWatcher(
    private val editTextDp: TextInputEditText,
    private val activity: ExtendActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (s.toString().isNotEmpty()) {
            // Detach while reformatting so setText does not re-trigger this watcher
            editTextDp.removeTextChangedListener(this)
            // Dots are dropped first, so "1.5000" reaches the formatter as "15000".
            val cleanString = s.toString().trim().replace(".", "")
            editTextDp.setText(currencyFormatterString(cleanString))
            // Keeps the caret at the end of the replaced text.
            editTextDp.setSelection(editTextDp.text.toString().length)
            editTextDp.addTextChangedListener(this)
        }
        // Also runs when the field is cleared.
        activity.showData()
    }
}
