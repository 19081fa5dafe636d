package app.db.repo

import android.content.ContentValues
import app.addressbook.sync.AppDbUtils
import app.chat.message.AppDatabase
import app.dto2.CategoryFilter
import com.quanefen.sight.SightApplication
import net.sqlcipher.database.SQLiteDatabase

/**
 * The market favorites as last received from the server (t_market_favorite in app.db); the
 * server's update time is kept as "favorite_market" in t_update.
 */
object MarketFavoriteRepository {

    private fun appDb(): SQLiteDatabase? {
        val db = AppDatabase.getInstance(SightApplication.instance.applicationContext, AppDatabase.APP_DB)
        return db?.getWritableDatabase(db.passphrase)
    }

    /** Replaces the stored favorites and records the server's update time. */
    @JvmStatic
    fun save(items: List<CategoryFilter>, updatedAt: Long) {
        val database = appDb() ?: return
        database.beginTransaction()
        try {
            database.delete("t_market_favorite", null, null)
            items.forEach { item ->
                val values = ContentValues()
                values.put("id", item.id)
                values.put("hqState", item.hqState)
                values.put("targetPrice", item.targetPrice)
                values.put("notifyEnabled", item.notifyEnabled)
                database.insertWithOnConflict("t_market_favorite", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        AppDbUtils.updateTimestamp(updatedAt, "favorite_market")
    }

    /** The stored favorite of an item (catalog id), or null. */
    @JvmStatic
    fun find(itemId: Int): CategoryFilter? {
        val database = appDb() ?: return null
        database.rawQuery(
            "SELECT id, hqState, targetPrice, notifyEnabled FROM t_market_favorite WHERE id = ?", arrayOf(itemId.toString())
        ).use { cursor ->
            if (!cursor.moveToFirst()) return null
            return CategoryFilter(
                cursor.getInt(0),
                if (cursor.isNull(1)) null else cursor.getInt(1),
                if (cursor.isNull(2)) null else cursor.getInt(2),
                if (cursor.isNull(3)) null else cursor.getInt(3) != 0
            )
        }
    }
}
