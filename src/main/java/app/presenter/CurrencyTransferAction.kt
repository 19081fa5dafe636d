/*
 * Applies a transfer of offset units of currency from the first inventory to the second. It
 * computes both new quantities and writes them through CurrencyTransferTask in one transaction on
 * the SQLCipher-encrypted app database. When the task reports true, it shows the move on the
 * presenter's item list view, along with each character's currency storage read afresh.
 */
package app.presenter

import app.chat.message.AppDatabase
import app.db.repo.CurrencyTransferTask
import app.db.repo.getStorageItems
import app.dto2.ItemListDto
import com.quanefen.sight.SightApplication
import net.sqlcipher.database.SQLiteDatabase

class CurrencyTransferAction(private val offset: Int,
                             private val first: ItemListDto.Inventory,
                             private val second: ItemListDto.Inventory,
                             private val presenter: ItemMover
): (Void?) -> Unit {
    override fun invoke(v: Void?) {
        val firstQuantity = first.quantity!!
        val secondQuantity = second.quantity!! + offset
        val firstId = first.characterId
        val secondId = second.characterId
        val applicationContext = SightApplication.instance.applicationContext
        // Example: the first holds 10, the second holds 3 and offset is 4, so the task gets 6 for
        // the first character and 7 for the second.
        val task = CurrencyTransferTask(firstId, firstQuantity - offset, secondQuantity, secondId)
        val dbHelper = AppDatabase.getInstance(applicationContext, "app.db")
        // Run the transfer inside a single transaction on the app database
        val result: Any? = if (dbHelper == null) {
            null
        } else {
            val database: SQLiteDatabase =
                androidx.activity.UtilityHelpers.beginSqlTransaction(dbHelper, dbHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                val value = task.execute(database)
                // Success is marked before endTransaction runs in finally, so the write commits;
                // if execute throws, endTransaction alone rolls it back.
                database.setTransactionSuccessful()
                value
            } finally {
                database.endTransaction()
            }
        }
        // Only a true result from the task goes on to refresh the view.
        if (!(result as Boolean)) return

        presenter.itemListView.showCurrencyTransfer(
            offset,
            first.characterId,
            getStorageItems(first.characterId, "currency"),
            second.characterId,
            getStorageItems(second.characterId, "currency")
        )
    }
}
