package app.db.repo

import app.chat.message.DatabaseQuery
import com.quanefen.sight.db.dao.app.ScheduleDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * The first size stored schedules of a room (null: of every room) starting at or after
 * start, by start time.
 */
class ScheduleLoader(val size: Int, val rid: String?, val start: Long) : DatabaseQuery {
    override fun execute(db: SQLiteDatabase): Any =
        ScheduleDao(db).query(
            ScheduleDao.roomSelection(rid) + "startTime >= ?", ScheduleDao.roomArgs(rid) + start.toString(), size
        )
}
