/*
 * Refreshes the response activity's button state once the text input has changed; the per-change
 * callback does nothing.
 */
package app.ui.handlers

import android.text.Editable
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.view.ScheduleResponseActivity

class ScheduleResponseTextWatcher(private val activity: ScheduleResponseActivity) : TextInput.OnTextChangedListener {

    override fun onTextChanged(text: String) {
        // Intentionally empty
    }

    override fun afterTextChanged(editable: Editable) {
        activity.updateButtonState()
    }
}
