package app.db.repo

import app.chat.message.DatabaseQuery
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * A read of the stored items in app.db chosen by kind. Kind 3: the items with the given ids, in
 * the stored order.
 */
class ItemCacheQuery(private val itemIds: List<String>, private val kind: Int) : DatabaseQuery {
    override fun execute(db: SQLiteDatabase): Any? = when (kind) {
        3 -> ItemListDao(db).loadItemsByIds(itemIds)
        else -> null
    }
}
