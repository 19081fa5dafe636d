/*
 * Enables the button at full opacity only when the watched field and the activity's year input
 * both hold text, and otherwise disables it at half opacity. The check runs again on every text
 * change.
 */
package app.ui.handlers

import android.text.Editable
import android.widget.Button
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.view.AgeVerificationActivity

class TextInputButtonWatcher(
    private val activity: AgeVerificationActivity,
    private val button: Button
) : TextInput.OnTextChangedListener {

    override fun onTextChanged(text: String) {
        val hasText = text.isNotEmpty()
        // The button is only enabled while both inputs hold text
        val hasOtherText = activity.yearInput?.text?.isNotEmpty() == true

        if (hasText && hasOtherText) {
            button.isEnabled = true
            button.alpha = 1.0f
        } else {
            button.isEnabled = false
            button.alpha = 0.5f
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
