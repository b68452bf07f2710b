/*
 * Formats the extra-price field on each edit, reattaching its own listener afterwards, then calls
 * showData on the check-in screen whether or not the field holds text.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.online.utils.currencyFormatterString
import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText

class ExtraPriceWatcher
    (
    private val editTextExtraPrice: TextInputEditText,
    private val activity: CheckInActivity
    ) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // An empty field skips the formatting step, and only the refresh below runs.
        if (s.toString().isNotEmpty()){
            editTextExtraPrice.removeTextChangedListener(this)
            // Grouping dots from the previous pass are removed, so "25.000" reaches the formatter
            // as "25000".
            val ans = s.toString().trim().replace(".", "")
            editTextExtraPrice.setText(currencyFormatterString(ans))
            editTextExtraPrice.setSelection(editTextExtraPrice.text.toString().length)
            editTextExtraPrice.addTextChangedListener(this)
        }
        activity.showData()
    }
}
