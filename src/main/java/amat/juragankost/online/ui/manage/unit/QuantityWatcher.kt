/*
 * Keeps the cursor at the end of the quantity field and makes CheckInActivity recompute through
 * showData after every edit.
 */
package amat.juragankost.online.ui.manage.unit

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class QuantityWatcher
    (
    private val editTextQuantity: EditText,
    private val activity: CheckInActivity
    ) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // The text itself is never rewritten here. Non-empty input only moves the cursor, and
        // showData still runs when the field is cleared.
        if (s.toString().isNotEmpty()){
            editTextQuantity.removeTextChangedListener(this)
            editTextQuantity.setSelection(editTextQuantity.text.toString().length)
            editTextQuantity.addTextChangedListener(this)
        }
        activity.showData()
    }
}
