/*
 * Keeps the DP amount field formatted through currencyFormatterString and makes CheckInActivity
 * refresh through showData after every change.
 */
package amat.juragankost.online.ui.manage.unit

import amat.juragankost.online.utils.currencyFormatterString
import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText

class DpWatcher
    (
    private val editTextDp: TextInputEditText,
    private val activity: CheckInActivity
    ) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {
        if (s.toString().isNotEmpty()){
            // The watcher is detached during the rewrite because setText fires watchers again and
            // would loop.
            editTextDp.removeTextChangedListener(this)
            val ans = s.toString().trim().replace(".", "")
            editTextDp.setText(currencyFormatterString(ans))
            // Places the cursor at the end of the reformatted text so typing continues there.
            editTextDp.setSelection(editTextDp.text.toString().length)
            editTextDp.addTextChangedListener(this)
        }
        activity.showData()
    }
}
