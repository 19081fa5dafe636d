package app.db.repo

import app.chat.message.AppDatabase
import app.dto2.ScheduleList.Schedule
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.ScheduleDao

/**
 * The schedules received from the server, kept in app.db (t_schedule) by sid.
 */
object ScheduleRepository {

    private fun <T> inTransaction(block: (ScheduleDao) -> T): T? {
        val helper = AppDatabase.getInstance(SightApplication.instance.applicationContext, AppDatabase.APP_DB) ?: return null
        val db = helper.getWritableDatabase(helper.passphrase)
        db.beginTransaction()
        try {
            val result = block(ScheduleDao(db))
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    @JvmStatic
    fun save(schedules: List<Schedule>) {
        inTransaction { it.insertSchedules(schedules) }
    }

    /** The stored schedule with this sid, or null. */
    @JvmStatic
    fun find(sid: String): Schedule? = inTransaction { it.find(sid) }
}
