/*
 * Watches the quantity field, keeping the caret at the end of non-empty text and having
 * ExtendActivity call showData after every edit.
 */
package amat.juragankost.online.ui.manage.unit

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class QuantityTextWatcher(
    private val editTextQuantity: EditText,
    private val activity: ExtendActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (s.toString().isNotEmpty()) {
            // Unlike the currency watchers, the text is not rewritten; only the caret moves, with
            // the watcher detached meanwhile.
            editTextQuantity.removeTextChangedListener(this)
            editTextQuantity.setSelection(editTextQuantity.text.length)
            editTextQuantity.addTextChangedListener(this)
        }
        activity.showData()
    }
}
