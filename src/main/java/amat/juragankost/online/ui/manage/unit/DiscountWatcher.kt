/*
 * Reformats the discount field as the user types and makes CheckInActivity recompute its display
 * after each edit, including when the field is emptied.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.online.utils.currencyFormatterString
import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText

class DiscountWatcher
    (
    private val editTextDiscount: TextInputEditText,
    private val activity: CheckInActivity
    ) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    // Dots are stripped before formatting, so "1.500" reaches currencyFormatterString as "1500".
    // The watcher is detached first because setText fires text watchers again and would re-enter
    // this method.
    override fun afterTextChanged(s: Editable?) {
        if (s.toString().isNotEmpty()){
            editTextDiscount.removeTextChangedListener(this)
            val ans = s.toString().trim().replace(".", "")
            editTextDiscount.setText(currencyFormatterString(ans))
            editTextDiscount.setSelection(editTextDiscount.text.toString().length)
            editTextDiscount.addTextChangedListener(this)
        }
        activity.showData()
    }
}
