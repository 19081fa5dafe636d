package repository

import app.chat.message.DatabaseQuery
import com.quanefen.sight.db.dao.app.AppQueryDao
import net.sqlcipher.database.SQLiteDatabase
import search.SearchHistory

/**
 * Stores a search (a search of the same text moves to the top) and keeps only the newest max
 * searches of its kind.
 */
class SearchHistoryInsert(val history: SearchHistory, val max: Int) : DatabaseQuery {
    override fun execute(db: SQLiteDatabase): Any {
        val statement = db.compileStatement(AppQueryDao.INSERT_SEARCH_SQL)
        try {
            statement.bindLong(1, history.type.toLong())
            statement.bindString(2, history.searchText)
            statement.bindLong(3, history.searchedAt)
            statement.executeInsert()
        } finally {
            statement.close()
        }
        val type = history.type.toString()
        db.delete(
            "t_search_history",
            "type = ? AND searchText NOT IN (SELECT searchText FROM t_search_history WHERE type = ? ORDER BY searchedAt DESC LIMIT ?)",
            arrayOf(type, type, max.toString())
        )
        return true
    }
}
