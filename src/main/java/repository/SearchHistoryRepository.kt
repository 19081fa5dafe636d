package repository

import app.chat.message.AppDatabase
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.AppQueryDao
import search.SearchHistory

/**
 * Reads the stored searches of app.db.
 */
object SearchHistoryRepository {

    /** The searches of one kind, newest first; empty when app.db cannot be opened. */
    @JvmStatic
    fun readSearchHistory(type: Int): List<SearchHistory> {
        val helper = AppDatabase.getInstance(SightApplication.instance.applicationContext, AppDatabase.APP_DB)
            ?: return emptyList()
        val result = ArrayList<SearchHistory>()
        helper.getReadableDatabase(helper.passphrase)
            .rawQuery("SELECT * FROM t_search_history WHERE type = ? ORDER BY searchedAt DESC", arrayOf(type.toString()))
            .use { cursor ->
                while (cursor.moveToNext()) {
                    result.add(AppQueryDao.readSearchHistory(cursor))
                }
            }
        return result
    }
}
