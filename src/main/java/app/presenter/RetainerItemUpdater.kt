/*
 * Runs a ListingCancelQuery for one item and retainer inside a transaction on the "app.db"
 * AppDatabase. When the query returns true, it shows the item in the holder's view. The
 * transaction is committed only if execute returns without throwing, and endTransaction runs
 * either way. A false result leaves the view unchanged.
 */
package app.presenter

import androidx.activity.UtilityHelpers
import app.db.repo.ListingCancelQuery
import app.chat.message.AppDatabase
import app.dto2.ItemListDto
import com.quanefen.sight.SightApplication

class RetainerItemUpdater(val item: ItemListDto.ItemEntry, val presenter: RetainerItemHolder, val retainerId: String?) : (Void?) -> Unit {
    override fun invoke(result: Void?) {
        val applicationContext = SightApplication.instance.applicationContext
        val query = ListingCancelQuery(retainerId, item)
        val dbHelper = AppDatabase.getInstance(applicationContext, "app.db")
        val queryResult = if (dbHelper == null) {
            null
        } else {
            // トランザクション内でクエリを実行する
            val database = UtilityHelpers.beginSqlTransaction(dbHelper, dbHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
            // endTransaction always runs. The transaction is marked successful only when query.execute
            // returns without throwing.
            try {
                val value = query.execute(database)
                database.setTransactionSuccessful()
                value
            } finally {
                database.endTransaction()
            }
        }
        // The value from query.execute is treated as a Boolean; only true goes on to showItem.
        val success = queryResult as Boolean

        // A false result returns here without updating the item view.
        if(!success) return
        presenter.itemView.showItem(item)
    }
}
