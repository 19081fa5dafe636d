package app.blocklist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.alarm.AlarmScheduler
import app.db.SightDatabaseProvider
import app.dto.EorzeaAlarmDto
import com.quanefen.sight.SightApplication

/**
 * The signed-in character's Eorzea alarms and the list's filters: alarm categories or base-time
 * tags (et, lt, st), never both at once.
 */
class AlarmListViewModel : ViewModel() {

    val alarms = MutableLiveData<List<EorzeaAlarmDto>>(emptyList())

    val alarmList: MutableLiveData<List<EorzeaAlarmDto>>
        get() = alarms

    val selectedCategoryIds = ArrayList<Int>()

    val selectedTagNames = ArrayList<String>()

    val tabIndex = MutableLiveData(0)

    val alarmLoader = AlarmLoader()

    inner class AlarmLoader {
        /** Reads the alarms stored for the session's character; none without a session. */
        fun load() {
            val cid = SightApplication.instance.sessionKey
            alarms.value = if (cid == null) emptyList()
            else SightDatabaseProvider.getInstance().getDatabase().alarmDao().findAlarms(cid)
        }
    }

    fun refreshAlarms() = alarmLoader.load()

    fun reload() = refreshAlarms()

    // The list's page (tab) index.
    val selectedPage: MutableLiveData<Int>
        get() = tabIndex

    /** The page index under the name the alarm action receiver resets. */
    val alarmState: MutableLiveData<Int>
        get() = tabIndex

    fun reset() = reload()

    /** The alarms the filters let through. */
    fun currentAlarms(): List<EorzeaAlarmDto> {
        val all = alarms.value ?: emptyList()
        return when {
            selectedCategoryIds.isNotEmpty() -> all.filter { it.category in selectedCategoryIds }
            selectedTagNames.isNotEmpty() -> all.filter { it.baseTime in selectedTagNames }
            else -> all
        }
    }

    fun cancelAlarm(dto: EorzeaAlarmDto) = disableAlarm(dto)

    /** When the alarm rings: its reserved time, or the next time it would ring once set. */
    fun alarmTimeMillis(dto: EorzeaAlarmDto): Long =
        if (dto.reserveTime > 0) dto.reserveTime
        else AlarmScheduler.computeNextTimeFor(AlarmScheduler(), dto.hours, dto.mins, dto.baseTime, dto.minutesBefore, dto.repeat)

    companion object {
        /** Cancels the alarm with the system and stores it as off. */
        fun disableAlarm(alarm: EorzeaAlarmDto) = AlarmScheduler.resetAlarm(alarm.aid)
    }
}
