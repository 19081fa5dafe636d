/*
 * Persists a non-null item list for one character into the SQLCipher app database, then hands the
 * same list, null or not, to the optional callback.
 */
package app.request

import app.db.repo.ItemListSaveQuery
import app.chat.message.AppDatabase
import app.dto2.ItemListDto
import com.quanefen.sight.SightApplication
import net.sqlcipher.database.SQLiteDatabase

class CharacterDatabaseHandler(
    val characterId: String,
    val callback: ((ItemListDto?) -> Unit)?
) : (ItemListDto?) -> Unit {
    override operator fun invoke(itemList: ItemListDto?) {
        // Store the result for the character in one transaction, then always pass it on
        if (itemList != null) {
            val v = SightApplication.instance.applicationContext
            val f = ItemListSaveQuery(characterId, itemList)
            val db = AppDatabase.getInstance(v, "app.db")
            if (db != null) {
                // Opened with the database's own passphrase; the commit happens only if execute
                // returns normally, and endTransaction in finally closes the transaction either
                // way.
                val database: SQLiteDatabase = androidx.activity.UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")
                try {
                    f.execute(database)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        }
        // Also reached when the database instance is null, so the save is skipped without notice.
        callback?.invoke(itemList)
    }
}
