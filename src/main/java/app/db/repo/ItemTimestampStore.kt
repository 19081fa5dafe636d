package app.db.repo

import android.content.ContentValues
import app.chat.message.AppDatabase
import com.quanefen.sight.SightApplication
import net.sqlcipher.database.SQLiteDatabase

/**
 * Marks a market listing as just bought (or failed to buy) in t_market_listing_expiry, so
 * MarketListingExpiryReader leaves it out of the catalog's listings for a while.
 */
object ItemTimestampStore {

    @JvmStatic
    fun save(itemId: String?, catalogId: Int?, createdAt: Long): Boolean {
        val db = AppDatabase.getInstance(SightApplication.instance.applicationContext, AppDatabase.APP_DB) ?: return false
        val values = ContentValues()
        values.put("itemId", itemId)
        values.put("catalogId", catalogId)
        values.put("createdAt", createdAt)
        return db.getWritableDatabase(db.passphrase)
            .insertWithOnConflict("t_market_listing_expiry", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1L
    }

    @JvmStatic
    fun saveErrorTime(itemId: String?, catalogId: Int?, createdAt: Long): Boolean = save(itemId, catalogId, createdAt)
}
