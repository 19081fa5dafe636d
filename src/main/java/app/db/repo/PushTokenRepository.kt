package app.db.repo

import com.quanefen.sight.db.dao.app.ContentDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * Records in t_update when the push setting stored under key (a schedule id) last changed.
 */
class PushTokenRepository(val key: String, val updatedAt: Long) {
    fun save(db: SQLiteDatabase): Boolean = ContentDao(ContentDao.DEFAULT_KIND, db).recordUpdate(updatedAt, key)
}
