package app.db.repo

import android.content.ContentValues
import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.chatlog.Purchase2
import app.chatlog.PurchaseItem
import com.quanefen.sight.SightApplication
import net.sqlcipher.database.SQLiteDatabase

/**
 * The store purchases kept in app.db's t_purchase (keyed by transactionId) until the server has
 * credited them and the store has consumed them, and the purchase limits last fetched.
 */
object PurchaseUtils {

    private var items: List<PurchaseItem>? = null

    private fun <T> inTransaction(work: (SQLiteDatabase) -> T): T? {
        val db = AppDatabase.getInstance(SightApplication.instance.applicationContext, "app.db") ?: return null
        val database = UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")
        try {
            val result = work(database)
            database.setTransactionSuccessful()
            return result
        } finally {
            database.endTransaction()
        }
    }

    private fun findBy(column: String, value: String): Purchase2? = inTransaction { database -> readPurchase(database, column, value) }

    /** The row whose [column] holds [value], read inside the caller's transaction. */
    fun readPurchase(database: SQLiteDatabase, column: String, value: String): Purchase2? =
        database.query("t_purchase", null, "$column = ?", arrayOf(value), null, null, null).use { cursor ->
            if (!cursor.moveToFirst()) return@use null
            Purchase2().apply {
                productId = cursor.getString(cursor.getColumnIndex("productId"))
                transactionId = cursor.getString(cursor.getColumnIndex("transactionId"))
                finished = cursor.getInt(cursor.getColumnIndex("finished")) == 1
                purchaseToken = cursor.getString(cursor.getColumnIndex("purchase_token"))
            }
        }

    fun findByProductId(productId: String): Purchase2? = findBy("productId", productId)

    fun findPurchase(productId: String): Purchase2? = findBy("productId", productId)

    private fun markFinished(transactionId: String) {
        inTransaction { database ->
            val values = ContentValues().apply { put("finished", 1) }
            database.update("t_purchase", values, "transactionId = ?", arrayOf(transactionId))
        }
    }

    /** The server has credited the purchase; only the store's consumption is left. */
    fun onReceiptProcessed(transactionId: String) = markFinished(transactionId)

    /** The store kept the purchase; the row stays finished so the credit is not asked again. */
    fun onConsumeFailed(transactionId: String) = markFinished(transactionId)

    fun deletePurchase(transactionId: String) {
        inTransaction { database ->
            database.delete("t_purchase", "transactionId = ?", arrayOf(transactionId))
        }
    }

    fun clear(transactionId: String) = deletePurchase(transactionId)

    fun getItems(): List<PurchaseItem>? = items

    fun loadPurchaseItems(): List<PurchaseItem> = items ?: emptyList()

    fun saveItems(items: List<PurchaseItem>) {
        this.items = items
    }

    fun recordPurchase(items: List<PurchaseItem>) = saveItems(items)
}
