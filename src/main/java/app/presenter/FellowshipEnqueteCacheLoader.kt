/*
 * Reads the stored enquete for the owner's fellowship id from the app database and, when a row is
 * found, shows it on the owner's enquete view; nothing is shown when the database is unavailable
 * or holds no row.
 */
package app.presenter

import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.dto2.CachedItem
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.FellowshipEnqueteDao

class FellowshipEnqueteCacheLoader(
    private val owner: FellowshipEnqueteSaver
) : () -> Unit {

    override fun invoke() {
        val id = owner.fid
        var cached: CachedItem? = null

        val appDb = AppDatabase.getInstance(SightApplication.instance.getApplicationContext(), "app.db")
        if (appDb != null) {
            val sqliteDb = UtilityHelpers.beginSqlTransaction(
                appDb,
                appDb.passphrase,
                "PRAGMA main.locking_mode = NORMAL"
            )
            try {
                val dto = FellowshipEnqueteDao(sqliteDb).findByFid(id)
                if (dto != null) {
                    cached = dto
                }
                sqliteDb.setTransactionSuccessful()
            } finally {
                // Runs even when the lookup throws, so the transaction is ended on every path.
                sqliteDb.endTransaction()
            }
        }

        if (cached != null) {
            owner.fellowshipEnqueteView.showEnquete(cached)
        }
    }
}
