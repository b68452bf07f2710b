/*
 * Rewrites the extra-price input as a formatted amount on each change and asks CheckInActivity to
 * recompute its display via showData afterward.
 */
package amat.juragankost.online.ui.manage.booking

import amat.juragankost.online.utils.currencyFormatterString
import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText

class ExtraPriceWatcher(
    private val editTextExtraPrice: TextInputEditText,
    private val activity: CheckInActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        if (s.toString().isNotEmpty()) {
            // Unhooking before setText prevents the programmatic change from landing back in
            // afterTextChanged and looping.
            editTextExtraPrice.removeTextChangedListener(this)
            // Dots are removed first, so re-formatting works on bare digits, e.g. "25.000" becomes
            // "25000".
            val value = s.toString().trim().replace(".", "")
            editTextExtraPrice.setText(currencyFormatterString(value))
            editTextExtraPrice.setSelection(editTextExtraPrice.text.toString().length)
            editTextExtraPrice.addTextChangedListener(this)
        }
        activity.showData()
    }

}
