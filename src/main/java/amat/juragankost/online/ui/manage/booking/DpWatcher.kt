/*
 * Formats the down-payment input as the user types, then has CheckInActivity refresh through
 * showData, whether or not the field holds text.
 */
package amat.juragankost.online.ui.manage.booking

import amat.juragankost.online.utils.currencyFormatterString
import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText

class DpWatcher(
    private val editTextDp: TextInputEditText,
    private val activity: CheckInActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        if (s.toString().isNotEmpty()) {
            // Removing the listener around setText stops the rewrite from re-triggering this
            // callback recursively.
            editTextDp.removeTextChangedListener(this)
            val value = s.toString().trim().replace(".", "")
            editTextDp.setText(currencyFormatterString(value))
            // setText moves the cursor, so it is put back after the last character.
            editTextDp.setSelection(editTextDp.text.toString().length)
            editTextDp.addTextChangedListener(this)
        }
        activity.showData()
    }

}
