package app.db.dao

import app.dto.EorzeaAlarmDto

/**
 * Eorzea alarms in t_eorzea_alarms; a character's alarms are selected by cid.
 */
interface AlarmDao {
    fun findAlarms(cid: String): List<EorzeaAlarmDto>
    fun findAlarm(aid: String): EorzeaAlarmDto
    fun findById(id: Int): EorzeaAlarmDto?
    fun countAlarms(cid: String): Int
    fun insert(alarm: EorzeaAlarmDto)
    fun updateAlarm(alarm: EorzeaAlarmDto)
    fun delete(id: Int)
    fun deleteByCid(cid: String)
}
