package app.db.repo

import app.chat.message.DatabaseQuery
import net.sqlcipher.database.SQLiteDatabase

/**
 * Work on a retainer's data in app.db, picked by kind: 3 drops the retainer's stored items, so
 * they are fetched again.
 */
class RetainerHistoryCleaner(val retainerId: String, val kind: Int) : DatabaseQuery {
    override fun execute(db: SQLiteDatabase): Any? = when (kind) {
        3 -> db.delete("t_item", "characterId = ?", arrayOf(retainerId)) >= 0
        else -> throw IllegalArgumentException("kind $kind")
    }
}
