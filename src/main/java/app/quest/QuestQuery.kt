package app.quest

import app.model.Quest
import com.quanefen.sight.db.dao.app.AppCacheDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * The stamps of sight.sqlite (SightStamp) as AppCacheDao reads them in its default kind.
 */
class QuestQuery {
    @Suppress("UNCHECKED_CAST")
    fun query(db: SQLiteDatabase): List<Quest> = AppCacheDao(AppCacheDao.DEFAULT_KIND, db).items as List<Quest>
}
