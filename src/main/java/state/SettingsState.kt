package state

import app.dto2.ScheduleAlarmData

/**
 * The news notification settings being edited: the language key and, per category (1 topics,
 * 2 notices, 3 maintenance, 4 updates, 5 status), whether its notifications are on.
 */
class SettingsState(data: ScheduleAlarmData?) {
    @JvmField
    var language: String = data?.key.orEmpty()

    @JvmField
    val states: MutableMap<Int, Boolean> = HashMap<Int, Boolean>().also { states ->
        data?.items?.forEach { states[it] = true }
    }
}
