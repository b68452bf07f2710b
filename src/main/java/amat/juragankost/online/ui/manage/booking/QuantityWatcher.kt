/*
 * Keeps the cursor at the end of the quantity field and calls showData on CheckInActivity after
 * each change. Unlike the money watchers, it never rewrites the text.
 */
package amat.juragankost.online.ui.manage.booking

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class QuantityWatcher(
    private val editTextQuantity: EditText,
    private val activity: CheckInActivity
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        if (s.toString().isNotEmpty()) {
            editTextQuantity.removeTextChangedListener(this)
            editTextQuantity.setSelection(editTextQuantity.text.toString().length)
            editTextQuantity.addTextChangedListener(this)
        }
        // Called for every change, including an empty field.
        activity.showData()
    }
}
