/*
 * Shows a date picker dialog seeded from the year, month and day fields, and handles the chosen
 * date. On a chosen date it keeps the old date in the previous fields, stores the new one and
 * pushes it into the settings activity reached through callback. When that activity's picker has a
 * previous date and the repeat loop count is above one, it moves a weekly or monthly repeat rule
 * to match the new date and refreshes the activity. It then opens the activity's time picker.
 * Callers set the date fields and callback before the dialog is shown.
 */
package app.menu

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import app.ui.handlers.ScheduleSettingsIntentHandler
import com.quanefen.sight.common.util.DateTimeUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.util.Calendar
import java.util.Collections

open class ScheduleDatePicker : DialogFragment(), DatePickerDialog.OnDateSetListener {
    /**
     * Passed straight to DatePickerDialog, so month is zero-based as in Calendar, where 0 is
     * January.
     */
    var year = 0
    var month = 0
    var day = 0
    var callback: DateSetCallback? = null
    /**
     * Filled from the current fields just before each new date overwrites them; all three start at
     * 0.
     */
    var previousYear = 0
    var previousMonth = 0
    var previousDay = 0

    /**
     * Uses the field values at the moment the dialog is built; activity!! throws if the fragment
     * is not attached.
     */
    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return DatePickerDialog(activity!!, R.style.App_DialogPicker, this, year, month, day)
    }

    final override fun onDateSet(picker: DatePicker, year: Int, month: Int, day: Int) {
        // Returns early when the picker view is not on screen, so nothing is recorded and no time
        // picker opens.
        if (!picker.isShown) {
            return
        }
        previousYear = this.year
        previousMonth = this.month
        previousDay = this.day
        this.year = year
        this.month = month
        this.day = day
        // The cast fails unless callback is a ScheduleSettingsIntentHandler, so the marker
        // interface alone is not enough.
        val settingsActivity = (callback as ScheduleSettingsIntentHandler).activity
        settingsActivity.updateDate(year, month, day)
        val datePicker = settingsActivity.datePicker
        // The repeat rule is only adjusted when the activity's picker holds a previous year of
        // zero or more and the rule loops more than once.
        if (datePicker != null && datePicker.previousYear >= 0 &&
            settingsActivity.repeatInfo.rule.loop.toInt() > 1
        ) {
            // Built in the activity's time zone, so its weekday is the same one the activity sees.
            val previousDate = Calendar.getInstance()
            previousDate.timeZone = settingsActivity.timeZone
            previousDate.set(Calendar.YEAR, settingsActivity.datePicker!!.previousYear)
            previousDate.set(Calendar.MONTH, settingsActivity.datePicker!!.previousMonth)
            previousDate.set(Calendar.DAY_OF_MONTH, settingsActivity.datePicker!!.previousDay)
            if (settingsActivity.repeatInfo.rule.type == 2) {
                // Weekly repeat: replace the previous date's weekday with the newly selected one
                val previousTime = previousDate.timeInMillis
                val previousCalendar = Calendar.getInstance()
                previousCalendar.timeZone = settingsActivity.timeZone
                previousCalendar.timeInMillis = previousTime
                val daysOfWeek = DateTimeUtil.DAYS_OF_WEEK
                // indexOf gives -1 when the weekday is not in DAYS_OF_WEEK, and that -1 then
                // matches no stored weekday.
                val previousIndex = daysOfWeek.indexOf(previousCalendar.get(Calendar.DAY_OF_WEEK))
                val selectedTime = settingsActivity.selectedDate.timeInMillis
                val selectedCalendar = Calendar.getInstance()
                selectedCalendar.timeZone = settingsActivity.timeZone
                selectedCalendar.timeInMillis = selectedTime
                val selectedIndex = daysOfWeek.indexOf(selectedCalendar.get(Calendar.DAY_OF_WEEK))
                val weekdays = settingsActivity.repeatInfo.rule.weekdays
                // Example: moving from a Monday to a Wednesday removes Monday's index, adds
                // Wednesday's and re-sorts the list.
                val previousPosition = weekdays.indexOf(previousIndex)
                // The guard is needed because the previous weekday may not be in the rule, which
                // gives position -1.
                if (previousPosition >= 0) {
                    weekdays.removeAt(previousPosition)
                }
                // Checked first so that a weekday already in the rule is not added twice.
                if (!settingsActivity.repeatInfo.rule.weekdays.contains(selectedIndex)) {
                    settingsActivity.repeatInfo.rule.weekdays.add(selectedIndex)
                }
                Collections.sort(settingsActivity.repeatInfo.rule.weekdays)
            } else if (settingsActivity.repeatInfo.rule.type == 3) {
                // Monthly repeat: switch between the day/week rules and their last-of-month forms to match the new date
                when (settingsActivity.repeatInfo.rule.monthlyType) {
                    // Example: choosing the 31st under rule 1 switches to rule 3, and choosing the
                    // 15th under rule 3 later switches back to 1.
                    1 -> if (settingsActivity.selectedDate.get(Calendar.DAY_OF_MONTH) == 31) {
                        settingsActivity.repeatInfo.rule.monthlyType = 3
                    }
                    3 -> if (!DateTimeUtil.isLastDayOfMonth(
                            settingsActivity.selectedDate.timeInMillis,
                            settingsActivity.timeZone
                        )
                    ) {
                        settingsActivity.repeatInfo.rule.monthlyType = 1
                    }
                    // A fifth occurrence of the weekday in the month is always the last one, so
                    // rule 2 becomes rule 4.
                    2 -> if (settingsActivity.selectedDate.get(Calendar.DAY_OF_WEEK_IN_MONTH) == 5) {
                        settingsActivity.repeatInfo.rule.monthlyType = 4
                    }
                    4 -> if (!DateTimeUtil.isLastWeekOfMonth(
                            settingsActivity.selectedDate.timeInMillis,
                            settingsActivity.timeZone
                        )
                    ) {
                        settingsActivity.repeatInfo.rule.monthlyType = 2
                    }
                }
            }
            // Run after the rule changes so that the repeat summary and the views show the updated
            // rule.
            settingsActivity.refreshRepeatInfo()
            settingsActivity.refreshViews()
        }
        // Runs after every accepted date, whether or not the rule changed; nothing happens when
        // timePicker is null.
        settingsActivity.timePicker?.show(settingsActivity.supportFragmentManager, "timePicker")
    }

    /**
     * Has no members; onDateSet still needs the object itself to be a
     * ScheduleSettingsIntentHandler.
     */
    interface DateSetCallback
}
