/*
 * Shows a 24-hour time picker dialog and, when a time is set, writes it together with the date
 * picker's date into the schedule screen's calendar, then refreshes that screen. hour and minute
 * seed the dialog and keep the last chosen values. host must be set to a MultiCallback whose
 * target is ScheduleSettingsActivity before a time is chosen, or the casts throw.
 */
package app.menu

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import app.listener2.MultiCallback
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.view.ScheduleSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class TimePickerFragment : DialogFragment(), TimePickerDialog.OnTimeSetListener {
  var hour: Int = 0
  var minute: Int = 0
  // Its own JVM names: Fragment's final getHost() has the plain one.
  @get:JvmName("getCallbackHost") @set:JvmName("setCallbackHost")
  var host: Any? = null

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return TimePickerDialog(
      activity, R.style.App_DialogPicker,
      this, hour, minute, true
    )
  }

  override fun onTimeSet(v: TimePicker, hourOfDay: Int, minute: Int) {
    // Acts only when the picker is on screen, so a call from a hidden picker changes nothing.
    if (v.isShown) {
      this.hour = hourOfDay
      this.minute = minute
      val scheduleActivity = (host as MultiCallback).target as ScheduleSettingsActivity
      val date = scheduleActivity.datePicker
      if (date != null) {
        scheduleActivity.calendar.set(date.year, date.month, date.day, hourOfDay, minute)
        scheduleActivity.timeText?.text = ResourceHelper.ResourceLookup.resolveString(
          scheduleActivity, "format_schedule_edit_time", null,
          listOf(scheduleActivity.calendar.timeInMillis)
        )
      }
      scheduleActivity.updateViews()
    }
  }

  interface TimeSetHost
}
