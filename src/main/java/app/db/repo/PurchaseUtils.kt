/*
 * Reads and writes two app.db tables through one helper that opens the database with its
 * passphrase on every public call. Each public method returns quietly when AppDatabase.getInstance
 * gives null: saves do nothing and reads give null or an empty list. Limits are always replaced as
 * a whole inside one transaction. Purchase rows are looked up by product and are marked or deleted
 * by transaction id. Several @JvmStatic aliases forward to these methods under other names.
 */
package app.db.repo

import android.content.ContentValues
import app.chat.message.AppDatabase
import app.chatlog.StoredPurchase
import app.chatlog.PurchaseItem
import com.quanefen.sight.SightApplication
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

/**
 * The purchase data of app.db: the age-based purchase limits (t_cesa_limit) and the store
 * purchases not yet credited (t_purchase).
 */
object PurchaseUtils {

    private fun appDb(): SQLiteDatabase? {
        val db = AppDatabase.getInstance(SightApplication.instance.applicationContext, AppDatabase.APP_DB)
        return db?.getWritableDatabase(db.passphrase)
    }

    /** Replaces the stored purchase limits with items. */
    @JvmStatic
    fun saveItems(items: List<PurchaseItem>) {
        val database = appDb() ?: return
        database.beginTransaction()
        try {
            // The delete and the inserts share one transaction, so a failure midway rolls back and
            // leaves the old limits in place rather than a partial list.
            database.delete("t_cesa_limit", null, null)
            items.forEach { item ->
                val values = ContentValues()
                values.put("type", item.type)
                values.put("ageFrom", item.ageFrom)
                values.put("ageTo", item.ageTo)
                values.put("purchaseLimit", item.limit)
                database.insert("t_cesa_limit", null, values)
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    @JvmStatic
    fun recordPurchase(items: List<PurchaseItem>) = saveItems(items)

    /** The stored purchase limits, or null when app.db cannot be opened. */
    @JvmStatic
    fun getItems(): List<PurchaseItem>? {
        val database = appDb() ?: return null
        val items = ArrayList<PurchaseItem>()
        // Ordering by ageFrom returns the age bands from youngest up, so a band starting at 0
        // comes before one starting at 16.
        database.rawQuery("SELECT type, ageFrom, ageTo, purchaseLimit FROM t_cesa_limit ORDER BY ageFrom", null).use { cursor ->
            while (cursor.moveToNext()) {
                items.add(PurchaseItem(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3)))
            }
        }
        return items
    }

    /**
     * Folds the null of an unopened database into an empty list, so callers cannot tell the two
     * apart.
     */
    @JvmStatic
    fun loadPurchaseItems(): List<PurchaseItem> = getItems() ?: emptyList()

    /**
     * Columns are found by name because findPurchase selects *, and getColumnIndexOrThrow throws
     * if one is absent. finished is true only for a stored 1.
     */
    private fun readPurchase(cursor: Cursor): StoredPurchase = StoredPurchase().apply {
        productId = cursor.getString(cursor.getColumnIndexOrThrow("productId"))
        transactionId = cursor.getString(cursor.getColumnIndexOrThrow("transactionId"))
        finished = cursor.getInt(cursor.getColumnIndexOrThrow("finished")) == 1
        purchaseToken = cursor.getString(cursor.getColumnIndexOrThrow("purchase_token"))
    }

    /** The stored purchase of a product, or null. */
    @JvmStatic
    fun findPurchase(productId: String?): StoredPurchase? {
        val database = appDb() ?: return null
        // Only the first matching row is read; any further rows with the same productId are
        // ignored.
        database.rawQuery("SELECT * FROM t_purchase WHERE productId = ?", arrayOf(productId)).use { cursor ->
            return if (cursor.moveToFirst()) readPurchase(cursor) else null
        }
    }

    @JvmStatic
    fun findByProductId(productId: String?): StoredPurchase? = findPurchase(productId)

    /** Marks the purchase as credited by the server. */
    @JvmStatic
    fun onReceiptProcessed(transactionId: String?) {
        val values = ContentValues()
        // A Boolean true is stored as 1, which readPurchase reads back as finished.
        values.put("finished", true)
        appDb()?.update("t_purchase", values, "transactionId = ?", arrayOf(transactionId))
    }

    /** Forgets a stored purchase. */
    @JvmStatic
    fun deletePurchase(transactionId: String?) {
        // Removes every row with this transaction id; clear() forwards here.
        appDb()?.delete("t_purchase", "transactionId = ?", arrayOf(transactionId))
    }

    @JvmStatic
    fun clear(transactionId: String?) = deletePurchase(transactionId)
}
