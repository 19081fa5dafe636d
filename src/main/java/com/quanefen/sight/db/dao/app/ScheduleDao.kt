package com.quanefen.sight.db.dao.app

import android.content.ContentValues
import app.dto2.ScheduleList.Schedule
import com.google.gson.Gson
import database.BaseDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * The schedules kept in t_schedule: one row per sid with its room (rid) and start time, the
 * schedule kept as JSON.
 */
class ScheduleDao(database: SQLiteDatabase) : BaseDao(database) {
    val gson = Gson()

    // A stored schedule with the same sid is replaced
    fun insertSchedules(items: List<Schedule>) {
        for (schedule in items) {
            val values = ContentValues()
            values.put("sid", schedule.sid)
            values.put("rid", schedule.rid)
            values.put("startTime", schedule.startTime)
            values.put("data", gson.toJson(schedule).toByteArray(Charsets.UTF_8))
            database.insertWithOnConflict("t_schedule", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    fun find(sid: String): Schedule? = query("sid = ?", listOf(sid), null).firstOrNull()

    /** The rows matching selection by start time, at most limit of them. */
    fun query(selection: String, args: List<String>, limit: Int?): List<Schedule> {
        val sql = StringBuilder("SELECT data FROM t_schedule WHERE ").append(selection).append(" ORDER BY startTime ASC")
        val bound = ArrayList(args)
        if (limit != null) {
            sql.append(" LIMIT ?")
            bound.add(limit.toString())
        }
        val list = ArrayList<Schedule>()
        database.rawQuery(sql.toString(), bound.toTypedArray()).use { cursor ->
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getBlob(0).toString(Charsets.UTF_8), Schedule::class.java))
            }
        }
        return list
    }

    companion object {
        // The start of a selection of one room's schedules; with no rid every schedule counts
        fun roomSelection(rid: String?): String = if (rid == null) "" else "rid = ? AND "

        fun roomArgs(rid: String?): List<String> = if (rid == null) emptyList() else listOf(rid)
    }
}
