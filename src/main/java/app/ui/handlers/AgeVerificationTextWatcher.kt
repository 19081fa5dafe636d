/*
 * Enables the given button only while the watched text and the activity's month input both hold
 * text, and dims it to half opacity otherwise.
 */
package app.ui.handlers

import android.text.Editable
import android.widget.Button
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.view.AgeVerificationActivity

internal class AgeVerificationTextWatcher(
    private val activity: AgeVerificationActivity,
    private val button: Button
) : TextInput.OnTextChangedListener {

    // Disable button if text field empty
    override fun onTextChanged(text: String) {
        var isEnabled = false
        if (text.isNotEmpty()) {
            // A null month input counts as empty, so the button stays disabled.
            val monthText = activity.monthInput?.text
            isEnabled = if (monthText?.isNotEmpty() == true) {
                true
            } else {
                false
            }
        }

        // For example, typing "5" while the month field is empty leaves the button off at alpha
        // 0.5.
        if (isEnabled) {
            button.isEnabled = true
            button.alpha = 1.0f
        } else {
            button.isEnabled = false
            button.alpha = 0.5f
        }
    }

    override fun afterTextChanged(editable: Editable) {

    }
}
