package app.alarm

import app.dto.EorzeaAlarmDto

/** Alarms in the order of their time: hour, then minute, then the order they were stored in. */
class AlarmComparator : Comparator<EorzeaAlarmDto> {
    override fun compare(a: EorzeaAlarmDto, b: EorzeaAlarmDto): Int =
        compareValuesBy(a, b, { it.hours }, { it.mins }, { it.id ?: 0 })
}
