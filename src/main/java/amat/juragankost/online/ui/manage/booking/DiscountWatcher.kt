/*
 * Keeps the watched discount input showing a formatted amount while the user types, and calls
 * showData on CheckInActivity after every edit, including when the field is emptied.
 */
package amat.juragankost.online.ui.manage.booking

import amat.juragankost.online.utils.currencyFormatterString
import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText

class DiscountWatcher(
    private val editTextDiscount: TextInputEditText,
    private val activity: CheckInActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        if (s.toString().isNotEmpty()) {
            // The watcher detaches itself first because the setText below would otherwise call
            // afterTextChanged again without end.
            editTextDiscount.removeTextChangedListener(this)
            // Dots are stripped before formatting, so "1.500" becomes "1500".
            val value = s.toString().trim().replace(".", "")
            editTextDiscount.setText(currencyFormatterString(value))
            editTextDiscount.setSelection(editTextDiscount.text.toString().length)
            editTextDiscount.addTextChangedListener(this)
        }
        // Runs even for empty text, so clearing the field still refreshes the screen.
        activity.showData()
    }

}
