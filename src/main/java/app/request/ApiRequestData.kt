/*
 * Reads one stored purchase back from the t_purchase table by its purchase token.
 */
package app.request

import app.chatlog.StoredPurchase
import net.sqlcipher.database.SQLiteDatabase

/** Looks up the t_purchase row that holds a purchase token. */
class ApiRequestData(val purchaseToken: String) {
    /**
     * Returns null when no row matches; if several rows match, only the first is read. The cursor
     * is closed by use on both paths.
     */
    fun findPurchase(database: SQLiteDatabase): StoredPurchase? =
        database.query("t_purchase", null, "purchase_token = ?", arrayOf(purchaseToken), null, null, null).use { cursor ->
            if (!cursor.moveToFirst()) return null
            StoredPurchase().apply {
                productId = cursor.getString(cursor.getColumnIndex("productId"))
                transactionId = cursor.getString(cursor.getColumnIndex("transactionId"))
                // The finished column holds an integer, and only 1 counts as finished.
                finished = cursor.getInt(cursor.getColumnIndex("finished")) == 1
                purchaseToken = cursor.getString(cursor.getColumnIndex("purchase_token"))
            }
        }
}
