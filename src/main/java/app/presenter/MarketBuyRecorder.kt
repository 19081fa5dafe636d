/*
 * Records a completed market purchase. The ItemUpdate response is checked first, then applied to
 * the encrypted app database through EventDispatcher inside one transaction. Only when that
 * returns true does it save the item's timestamp, log a purchase event and push the new currency
 * stack to the presenter's view. The database work must finish before the view is updated, so a
 * failed write leaves the view unchanged.
 */
package app.presenter

import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.db.repo.ItemTimestampStore
import model.ItemUpdate
import app.dto2.ItemInfo
import app.quanefen.listener.EventDispatcher
import app.util.AnalyticsEventLogger
import com.quanefen.sight.SightApplication
import net.sqlcipher.database.SQLiteDatabase

internal class MarketBuyRecorder(
        private val order: ItemInfo.ItemDetail,
        private val sessionHolder: MarketPurchasePresenter,
        private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        val localResponse = (response as ItemUpdate?) ?: return
        // Exactly one of the two entries has to be present.
        if (localResponse.bag == null && localResponse.crystal == null ||
                localResponse.bag != null && localResponse.crystal != null) return
        val appContext = SightApplication.instance.applicationContext
        val action = EventDispatcher(localResponse, 4)
        val appDatabase = AppDatabase.getInstance(appContext, "app.db")
        // Runs the action inside a transaction on the app database.
        val outcome: Any? = if (appDatabase == null) {
            null
        } else {
            // Opens the transaction with the stored passphrase and sets normal locking mode before
            // any work runs.
            val database: SQLiteDatabase = UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                val value = action.execute(database)
                database.setTransactionSuccessful()
                value
            } finally {
                // The transaction ends in finally, so it is closed even if execute throws; without
                // the earlier setTransactionSuccessful the changes are not committed.
                database.endTransaction()
            }
        }
        // The action's result must be a Boolean; only true leads to the follow-up steps.
        val succeeded = outcome!! as Boolean
        if (succeeded) {
            val item = order.item
            // The time is saved under both the item id and the catalog id of the purchased item.
            ItemTimestampStore.save(item.itemId, item.catalogId, System.currentTimeMillis())
            // The event name depends on kind versus the presenter's slot: kind 1 with slot 1 logs
            // the point event, and kind 2 with slot 1 logs the coin event.
            AnalyticsEventLogger.logEvent(sessionHolder.context, if (kind != sessionHolder.slot) "Coin_Paid_Market_Buy" else "Point_Paid_Market_Buy", null)
            sessionHolder.view.updateGil(localResponse.currencyStack)
        }
    }
}
