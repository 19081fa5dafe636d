package app.ui.handlers

import app.blocklist.AlarmListViewModel
import app.dto.EorzeaAlarmDto

// The alarm list's members under the names its "disable all / delete all" buttons use.

/** Every alarm of the character, whatever the filters show. */
internal fun AlarmListViewModel.alarmItems(): List<EorzeaAlarmDto> = alarms.value ?: emptyList()

/** Whether the alarm is set to ring. */
internal val EorzeaAlarmDto.bellEnabled: Boolean get() = active
