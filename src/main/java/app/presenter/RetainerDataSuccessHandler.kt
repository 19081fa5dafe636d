/*
 * Stores a retainer's fetched items and sales history inside one database transaction, then opens
 * that retainer's items screen through the presenter's view.
 */
package app.presenter

import android.content.ContentValues
import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.chatlog.RetainerInfo
import app.quanefen.callbacks.ViewCallbacks
import com.quanefen.sight.SightApplication

/**
 * The called retainer's items arrived: they are stored for the retainer with its sales, then its
 * items screen opens. A null response opens nothing.
 */
class RetainerDataSuccessHandler(
    private val retainer: RetainerInfo,
    private val presenter: MarketListingViewModel
) : (app.dto2.RetainerInfo?) -> Unit {
    override fun invoke(items: app.dto2.RetainerInfo?) {
        if (items == null) return
        val retainerId = retainer.retainer.retainerId
        // With no helper the writes are skipped, but the items screen below still opens.
        val helper = AppDatabase.getInstance(SightApplication.instance.applicationContext, "app.db")
        if (helper != null) {
            val database = UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                // Items are written first, and the sales rows then go into the same transaction.
                ViewCallbacks(2, retainerId, items).runInDatabase(database)
                // Its sales, in place of the ones RetainerDataResetAction cleared.
                items.history.orEmpty().forEach { sale ->
                    database.insert("t_transaction_history", null, ContentValues().apply {
                        put("retainerId", retainerId)
                        put("catalogId", sale.catalogId)
                        put("stack", sale.stack)
                        // The response carries hq as a number: 1 is stored as true, and 0 or any
                        // other value as false.
                        put("hq", sale.hq == 1)
                        put("icon", sale.icon)
                        put("sellPrice", sale.sellPrice)
                        put("buyCharacterName", sale.buyCharacterName)
                        put("buyRealDate", sale.buyRealDate)
                    })
                }
                // Reached only when every insert returned; an exception skips it, so
                // endTransaction rolls back all of these writes.
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
        presenter.view.openRetainerItems(retainer)
    }
}
