/*
 * Handles a received item list by saving it locally for the current character, then passing it on
 * to an optional callback. The work runs in three steps: a status row and the in-memory
 * StorageManager state are written in one transaction, the item list itself is written in a second
 * transaction, and a character flag is then updated with the current time. A null item list skips
 * all three steps, but the callback still receives null.
 */
package app.request

import android.content.ContentValues
import app.chat.message.AppDatabase
import app.chatlog.CharacterInfo
import app.db.repo.ItemListSaveQuery
import app.db.repo.updateCharacterFlag
import app.dto2.ItemListDto
import app.state.StorageManager
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase
import java.util.Calendar

class StoreCharacterStatusHandler(
    val callback: ((ItemListDto?) -> Unit)?
) : (ItemListDto?) -> Unit {
    override operator fun invoke(itemListDto: ItemListDto?) {
        if (itemListDto != null) {
            // For example, items present but extraItems null gives false, which is stored as
            // displayBuddy 0.
            val isCached = itemListDto.items != null && itemListDto.extraItems != null
            val characterId: String = SightApplication.instance.getMyCharacterId()
            val statusDatabase = AppDatabase.getInstance(SightApplication.instance.applicationContext, "app.db")
            // If the database is unavailable, this step is skipped silently and the later steps
            // still run.
            if (statusDatabase != null) {
                // the returned database is inside a transaction that is closed in finally
                val database: SQLiteDatabase = androidx.activity.UtilityHelpers.beginSqlTransaction(statusDatabase, statusDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL")
                try {
                    ItemListDao(database)
                    val values = ContentValues().apply {
                        put("characterId", characterId)
                        put("displayBuddy", if (isCached) 1 else 0)
                    }
                    database.insertWithOnConflict("t_item_status", null, values, 5)
                    var storage = StorageManager.instance
                    // StorageManager.instance is created on first use, so the state assignment
                    // below always has a target.
                    if (storage == null) {
                        storage = StorageManager()
                        StorageManager.instance = storage
                    }
                    storage.state = CharacterInfo(characterId, isCached)
                    // If any write above throws, this line is not reached, endTransaction rolls
                    // back, and the exception leaves invoke, so the callback is not called.
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
            val listCharacterId: String = SightApplication.instance.getMyCharacterId()
            val applicationContext = SightApplication.instance.applicationContext
            val saveItemList = ItemListSaveQuery(listCharacterId, itemListDto)
            val listDatabase = AppDatabase.getInstance(applicationContext, "app.db")
            if (listDatabase != null) {
                val database: SQLiteDatabase = androidx.activity.UtilityHelpers.beginSqlTransaction(listDatabase, listDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL")
                try {
                    saveItemList.execute(database)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
            val flagCharacterId: String = SightApplication.instance.getMyCharacterId()
            updateCharacterFlag(Calendar.getInstance().timeInMillis, flagCharacterId, false)
        }
        callback?.invoke(itemListDto)
    }
}
