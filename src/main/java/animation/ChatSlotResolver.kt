/*
 * Finds the slotMax for an item's equipment slot. It looks first in a list cached on the
 * StorageManager singleton, and otherwise runs SlotQuery against game.sqlite inside a transaction
 * and caches the row. It returns 0 when the item has no equipment info, the database is null or
 * the query yields nothing.
 */
package animation

import app.chat.message.AppDatabase
import app.db.repo.SlotQuery
import app.dto2.ItemListDto
import app.state.StorageManager
import com.quanefen.sight.SightApplication

fun resolveChatSlot(item: ItemListDto.ItemEntry): Int {
    val key = item.info?.equipment ?: return 0
    val keyInt = key.slot.toInt()

    // Creates and registers the singleton on first use, so later calls share one cache.
    val storageManager = StorageManager.instance ?: StorageManager().apply {
        StorageManager.instance = this
    }
    val storage = storageManager.helper

    val cached = storage.fourteenthItems.firstOrNull { it.key == keyInt }
    if (cached != null) {
        return cached.slotMax
    }

    // Not cached yet: read the slot from the game database
    val context = SightApplication.instance.applicationContext
    val query = SlotQuery(keyInt, 1)
    val db = AppDatabase.getInstance(context, "game.sqlite")
    val slotResult = db?.let {
        val database = androidx.activity.UtilityHelpers.beginSqlTransaction(it, it.passphrase, "PRAGMA main.locking_mode = NORMAL")
        // The finally block ends the transaction even when execute throws; it is marked successful
        // only after a normal return.
        try {
            val result = query.execute(database)
            database.setTransactionSuccessful()
            result
        } finally {
            database.endTransaction()
        }
    }
    slotResult ?: return 0

    val currentStorage = (StorageManager.instance ?: StorageManager().apply {
        StorageManager.instance = this
    }).helper
    currentStorage.fourteenthItems.addAll(listOf(slotResult))
    // distinctBy keeps the first entry for each key, so an older entry with the same key wins over
    // the row just added.
    currentStorage.fourteenthItems = ArrayList(currentStorage.fourteenthItems.distinctBy { it.key })

    return slotResult.slotMax
}
