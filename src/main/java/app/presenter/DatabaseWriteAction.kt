/*
 * Takes an id list, updates badge flags from it, then runs an IdListQuery over its ids inside one
 * transaction on the app database. A null list does nothing.
 */
package app.presenter

import androidx.activity.UtilityHelpers
import app.addressbook.sync.AppDbUtils
import app.chat.message.AppDatabase
import app.db.repo.IdListQuery
import app.dto2.IdListDto
import app.request.updateBadgeFlags
import com.quanefen.sight.SightApplication

internal object DatabaseWriteAction : (IdListDto?) -> Unit {
    override fun invoke(dto: IdListDto?) {
        val data = dto ?: return
        AppDbUtils.updateBadgeFlags(data)
        val entity = data.ids
        val context = SightApplication.instance.applicationContext
        val query = IdListQuery(entity)
        val result = AppDatabase.getInstance(context, "app.db")?.let { db ->
            val database = UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")
            // The transaction is marked successful only if execute returns without throwing, and
            // endTransaction in finally runs either way, so a failing query leaves the transaction
            // unmarked.
            try {
                query.execute(database).also { database.setTransactionSuccessful() }
            } finally {
                database.endTransaction()
            }
        }
        // Fails when the database could not be opened.
        result as Boolean
    }
}
