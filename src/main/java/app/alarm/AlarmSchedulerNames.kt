package app.alarm

import app.db.dao.AlarmDao

/** Whether a pending system alarm exists for aid. */
fun AlarmScheduler.isScheduled(aid: String): Boolean = AlarmScheduler.isAlarmSet(aid)

/** Deletes the stored alarm whose aid is given. */
fun AlarmDao.delete(aid: String) {
    findAlarm(aid).id?.let { delete(it) }
}
