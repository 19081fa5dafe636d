/*
 * Handles the response to adding a market sale. It writes the sale to the app database with a
 * MarketSellQuery in one transaction. If the write succeeds, it logs an analytics event and tells
 * the listing view which item was added. A null response does nothing.
 */
package app.presenter

import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.db.repo.MarketSellQuery
import app.dto2.ItemListDto
import app.dto2.SellItemDto
import app.util.AnalyticsEventLogger
import com.quanefen.sight.SightApplication

internal class MarketSellAction(
    private val retainerId: String,
    private val characterType: String,
    private val storageType: String,
    private val baseItem: ItemListDto.ItemEntry,
    private val pinkEncrypted: Int,
    private val target: MarketListingPresenter,
    private val myRoom: Int,
) : (SellItemDto?) -> Unit {
    override fun invoke(dto: SellItemDto?) {
        val response = dto ?: return
        val iconUrl = SightApplication.instance.applicationContext
        val marketSellQuery = MarketSellQuery(
            pinkEncrypted, baseItem, response, retainerId, characterType, storageType
        )
        val result = AppDatabase.getInstance(iconUrl, "app.db")
            ?.let { db ->
                val sqliteDatabase =
                    UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")
                try {
                    marketSellQuery.execute(sqliteDatabase).also { sqliteDatabase.setTransactionSuccessful() }
                } finally {
                    sqliteDatabase.endTransaction()
                }
            }
        // The !! throws when the database could not be opened, and a false result stops here
        // before any event or view call.
        if (!result!!) return

        // If myRoom equals the presenter's worldIndex, the Point event is logged, and otherwise
        // the Coin event.
        AnalyticsEventLogger.logEvent(
            target.context,
            if (myRoom == target.worldIndex) "Point_Paid_Market_Sell_Add" else "Coin_Paid_Market_Sell_Add",
            null
        )
        // Uses the response item's id when present, else the base item's id, and throws if that id
        // is null.
        val effectiveTotal = response.item.let { if (it != null) it.itemId else baseItem.item.itemId }!!
        val effectiveRegion = baseItem.item.itemId
        target.view.onSellItemAdded(effectiveTotal, effectiveRegion)
    }
}
