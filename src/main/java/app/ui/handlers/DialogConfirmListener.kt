/*
 * Dialog button handler whose mode decides what the wrapped object is. In mode 0 it is a check box
 * whose state may persist a setting; any other mode treats it as a schedule item holder and routes
 * the chosen item to that holder's listener.
 */
package app.ui.handlers

import android.content.DialogInterface
import android.widget.CheckBox
import app.chat.ui.ScheduleItemHolder
import com.quanefen.sight.common.util.SettingUtil

class DialogConfirmListener(
    private val viewHolder: Any,
    private val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                val checkBox = viewHolder as CheckBox
                // Only a ticked box writes the flag; an unticked one leaves any earlier stored
                // value unchanged.
                if (checkBox.isChecked) {
                    SettingUtil.saveBoolean("request_exact_alarm_blocked", true)
                }
            }

            else -> {
                val holder = viewHolder as ScheduleItemHolder
                val listener = holder.listener
                // which is the chosen item's index: 0 opens the character, 1 the report, and any
                // other index is ignored.
                when (which) {
                    0 -> {
                        listener.onCharacterClicked(holder.character)
                    }

                    1 -> {
                        listener.openReport(holder.report)
                    }
                }
            }
        }
    }
}
