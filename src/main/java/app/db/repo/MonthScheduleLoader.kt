package app.db.repo

import app.chat.message.DatabaseQuery
import com.quanefen.sight.db.dao.app.ScheduleDao
import net.sqlcipher.database.SQLiteDatabase
import java.util.Calendar

/**
 * The stored schedules starting in one month (month as in Calendar.MONTH, from 0) of
 * the device's time zone, by start time.
 */
class MonthScheduleLoader(val year: Int, val month: Int) : DatabaseQuery {
    override fun execute(db: SQLiteDatabase): Any {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month, 1)
        val from = calendar.timeInMillis
        calendar.add(Calendar.MONTH, 1)
        val until = calendar.timeInMillis
        return ScheduleDao(db).query(
            "startTime >= ? AND startTime < ?", listOf(from.toString(), until.toString()), null
        )
    }
}
