/*
 * Loads material entries for a list of item ids in the background, showing a spinner first and
 * then the currency list along with the stored currency entries. Lookups go to the shared
 * StorageManager cache. When the cache returns nothing, the items are queried from the local
 * database inside a transaction and written back to the cache.
 */
package app.presenter

import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.chat.message.CoroutineTask
import app.db.repo.ItemCacheQuery
import app.db.repo.getStorageItems
import app.state.StorageManager
import com.quanefen.sight.SightApplication

internal class CurrencyLoadTask(
    val owner: ItemMover,
    itemIds: ArrayList<String>,
    val currencyKey: String
) : CoroutineTask.TaskHost<List<MaterialEntity>> {
    val itemIds: List<String> = itemIds

    override fun onStart() {
        owner.itemListView.showSpinner(true)
    }

    @Suppress("UNCHECKED_CAST")
    override fun fetchResult(): List<MaterialEntity> {
        // The shared cache is created on first use and stored in the static instance, so later
        // tasks reuse it.
        var cache = StorageManager.instance
        if (cache == null) {
            cache = StorageManager()
            StorageManager.instance = cache
        }
        val storedItems = cache.findItemsByName(itemIds)
        if (storedItems.isEmpty()) {
            // Nothing cached yet: read the items from the local database and cache them
            val applicationContext = SightApplication.instance.applicationContext
            val query = ItemCacheQuery(itemIds, 3)
            val helper = AppDatabase.getInstance(applicationContext, "app.db")
            var result: Any? = null
            if (helper != null) {
                val database = UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                try {
                    result = query.execute(database)
                    database.setTransactionSuccessful()
                } finally {
                    // endTransaction runs even when the query throws, and the work is committed
                    // only if setTransactionSuccessful was reached.
                    database.endTransaction()
                }
            }
            val queryResult = result as List<MaterialEntity>
            var store = StorageManager.instance
            if (store == null) {
                store = StorageManager()
                StorageManager.instance = store
            }
            store.upsertItems(queryResult)
            return queryResult
        }
        return storedItems
    }

    override fun onComplete(result: List<MaterialEntity>) {
        owner.itemListView.dismissProgressDialog()
        // Currency entries are read in onComplete with the currency key, after the background
        // step.
        val currency = getStorageItems(currencyKey, "currency")
        owner.itemListView.showCurrencyItems(result, currencyKey, currency)
    }
}
