package app.db.repo

import app.chat.message.DatabaseQuery
import net.sqlcipher.database.SQLiteDatabase

/**
 * Forgets the schedules of the given sids that app.db keeps (t_schedule); true once written.
 */
class IdListQuery(private val ids: List<String>) : DatabaseQuery {
    override fun execute(db: SQLiteDatabase): Boolean {
        ids.forEach { db.delete("t_schedule", "sid = ?", arrayOf(it)) }
        return true
    }
}
