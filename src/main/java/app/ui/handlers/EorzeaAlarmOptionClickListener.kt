/*
 * Save takes the view model's clock with the typed name, cancels any pending system alarm for its
 * area, recomputes the ring time when active, then writes, schedules and stores the alarm back
 * before closing with a result; the picker instead returns its time through ClickDispatcher, so
 * this listener never reads it.
 */
package app.ui.handlers

import android.view.View
import app.alarm.AlarmScheduler
import app.db.SightDatabaseProvider
import app.menu.ClickDispatcher
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import android.app.Activity

/**
 * Buttons of the alarm setting screen: 0 opens the time picker, 1 picks the "st" base time,
 * 2 saves the alarm and 3 opens or closes the category list.
 */
class EorzeaAlarmOptionClickListener(
    private val activity: EorzeaAlarmSettingActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // The clock must already be loaded; the !! throws otherwise.
                val clock = activity.viewModel.clock!!
                val is24Hour = SettingUtil.getBoolean2("time_format_24_hour", true)
                val picker = MaterialTimePicker.Builder()
                    .setTimeFormat(if (is24Hour) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H)
                    .setHour(clock.hours)
                    .setMinute(clock.mins)
                    .setInputMode(SettingUtil.getInt2(MaterialTimePicker.INPUT_MODE_CLOCK, "time_picker_input_mode"))
                    .build()
                // The chosen time comes back through ClickDispatcher kind 9.
                picker.addOnPositiveButtonClickListener(ClickDispatcher(9, picker, activity))
                picker.show(activity.supportFragmentManager, "TimePicker")
            }
            1 -> activity.updateRepeatButtons("st")
            2 -> {
                val binding = activity.binding!!
                // This copy leaves the view model's clock untouched until it is stored back below.
                var alarm = activity.viewModel.clock!!.copy(description = binding.nameEdit.text.toString())
                val dao = SightDatabaseProvider.getInstance().getDatabase().alarmDao()
                // A pending system alarm of the old setting is dropped before the new one is set.
                AlarmScheduler.cancelAlarm(alarm.areaId)
                if (alarm.active) {
                    val next = AlarmScheduler().computeNextTime(
                        alarm.hours, alarm.mins, alarm.minutesBefore, 0, alarm.baseTime, alarm.repeat
                    )
                    // Both times get the same computed value; an inactive alarm keeps the times it
                    // already had.
                    alarm = alarm.copy(reserveTime = next, supposedTime = next)
                }
                // An id of null or -1 marks an alarm not yet stored, so it is inserted; any other
                // id updates the row.
                if (alarm.id == null || alarm.id == -1) dao.insert(alarm) else dao.updateAlarm(alarm)
                // A computed time of zero or less saves the alarm without scheduling it.
                if (alarm.active && alarm.reserveTime > 0) AlarmScheduler.scheduleAlarm(alarm)
                activity.viewModel.clock = alarm
                // -1 is Activity.RESULT_OK: the list reloads.
                activity.setResult(Activity.RESULT_OK)
                // The result is set before finishing, since it is delivered when the activity
                // finishes.
                EorzeaAlarmSettingActivity.finishWithoutConfirm(activity)
            }
            else -> {
                val list = activity.binding!!.categoryList
                // Visible becomes gone; gone or invisible becomes visible.
                list.visibility = if (list.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }
}
