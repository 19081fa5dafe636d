/*
 * Routes one click to one of two behaviours chosen by kind, casting the untyped target, data and
 * extras to the types that branch expects. Kind 0 opens the chat group icon settings. Any other
 * kind unchecks two radio buttons, checks a third and resets attendance on the schedule screen.
 */
package app.ui.handlers

import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton
import app.chatlog.ChatGroupIconParam
import com.quanefen.sight.view.ChatGroupSettingsActivity
import com.quanefen.sight.view.ScheduleResponseActivity
import kotlin.jvm.internal.Ref

class ClickDispatcher(
    private val kind: Int,
    private val target: KeyEvent.Callback,
    private val data: Any,
    private val extra1: Any,
    private val extra2: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Arguments of the wrong type for the chosen kind fail with ClassCastException when
        // clicked, not when constructed.
        when (kind) {
            // The ObjectRef holders are read at click time, so values assigned to them after this
            // listener was built are the ones passed.
            0 -> (target as ChatGroupSettingsActivity).openIconSettings(
                ChatGroupIconParam(
                    data as String,
                    (extra1 as Ref.ObjectRef<*>).element as String,
                    (extra2 as Ref.ObjectRef<*>).element as String
                )
            )
            else -> {
                (target as RadioButton).isChecked = false
                (data as RadioButton).isChecked = false
                (extra1 as RadioButton).isChecked = true
                (extra2 as ScheduleResponseActivity).apply {
                    selectedAttendance = 0
                    // Runs after the reset so the refreshed buttons see attendance 0.
                    updateButtonState()
                }
            }
        }
    }
}
