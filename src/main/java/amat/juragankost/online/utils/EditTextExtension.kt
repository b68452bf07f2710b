/*
 * Makes an EditText reformat itself as the user types: after each non-empty edit a TextWatcher
 * strips dots, rewrites the text through currencyFormatterString and moves the cursor to the end.
 */
package amat.juragankost.online.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.editTextCurrency(): Int {
    val editText = this
    var resultCost = 0
    editText.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s.toString().isNotEmpty()) {
                // The watcher is detached around setText, which would otherwise fire
                // afterTextChanged again and recurse.
                editText.removeTextChangedListener(this)
                val cleanString = s.toString().trim().replace(".", "")

                editText.setText(cleanString.currencyFormatterString())
                editText.setSelection(editText.text.length)
                editText.addTextChangedListener(this)
                resultCost = cleanString.toInt()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
    return resultCost
}
