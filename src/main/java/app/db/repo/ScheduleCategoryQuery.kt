/*
 * Loads schedule categories from SightScheduleCategory, skips rows whose AlarmDisplayOrder is -1
 * and sorts the rest by that order ascending. Each row becomes a ScheduleTag via
 * TagImageDao.readAlarmTag, and query wraps execute with a typed cast.
 */
package app.db.repo

import app.chat.message.DatabaseQuery
import com.quanefen.sight.db.dao.app.TagImageDao
import net.sqlcipher.database.SQLiteDatabase

class ScheduleCategoryQuery : DatabaseQuery {
    @Suppress("UNCHECKED_CAST")
    fun query(db: SQLiteDatabase): List<ScheduleTag> = execute(db) as List<ScheduleTag>

    override fun execute(db: SQLiteDatabase): Any {
        TagImageDao.DEFAULT_DISPLAY
        val cursor = db.query(
            "SightScheduleCategory",
            null,
            "AlarmDisplayOrder != -1",
            null, null, null,
            "AlarmDisplayOrder ASC"
        )

        val result = mutableListOf<ScheduleTag>()
        try {
            while (cursor.moveToNext()) {
                result.add(TagImageDao.readAlarmTag(cursor))
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close()
        }
        return result
    }
}
