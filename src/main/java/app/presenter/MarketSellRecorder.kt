/*
 * Records a market listing change after the request finishes, and ignores the result it receives.
 * It writes the item id and quantity through ItemStorageTask inside one transaction on the
 * encrypted app database. On success it logs an analytics event and tells the listing view that
 * the item was updated.
 */
package app.presenter

import android.content.Context
import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.db.repo.ItemStorageTask
import app.dto2.ItemListDto
import app.util.AnalyticsEventLogger
import com.quanefen.sight.SightApplication
import net.sqlcipher.database.SQLiteDatabase

internal class MarketSellRecorder(
        private val item: ItemListDto.ItemEntry,
        private val quantity: Int,
        private val handler: MarketListingPresenter,
        private val price: Int
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val itemId = item.item.itemId
        val appContext: Context = SightApplication.instance.applicationContext
        // The trailing 1 is passed to ItemStorageTask unchanged with the item id and quantity.
        val action = ItemStorageTask(itemId, quantity, 1)
        val appDatabase = AppDatabase.getInstance(appContext, "app.db")
        // Runs the action inside a transaction on the app database.
        val outcome: Any? = if (appDatabase == null) {
            null
        } else {
            val database: SQLiteDatabase = UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                val value = action.execute(database)
                database.setTransactionSuccessful()
                value
            } finally {
                // Closing in finally ends the transaction even if execute throws; the work commits
                // only if setTransactionSuccessful was reached.
                database.endTransaction()
            }
        }
        val succeeded = outcome!! as Boolean
        if (succeeded) {
            // Equal price and worldIndex choose the point event name; any other pair chooses the
            // coin one.
            AnalyticsEventLogger.logEvent(handler.context, if (price != handler.worldIndex) "Coin_Paid_Market_Sell_Change" else "Point_Paid_Market_Sell_Change", null)
            // The same item id is passed as both arguments.
            handler.view.onItemUpdated(itemId, itemId)
        }
    }
}
