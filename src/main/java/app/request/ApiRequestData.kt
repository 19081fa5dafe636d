package app.request

import app.chatlog.Purchase2
import app.db.repo.PurchaseUtils
import net.sqlcipher.database.SQLiteDatabase

/** Looks up the t_purchase row that holds a purchase token. */
class ApiRequestData(val purchaseToken: String) {
    fun findPurchase(database: SQLiteDatabase): Purchase2? =
        PurchaseUtils.readPurchase(database, "purchase_token", purchaseToken)
}
