package app.db.repo

import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.dto2.FellowshipRow
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.AppCacheDao
import com.quanefen.sight.db.dao.app.FellowshipDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * The joined fellowships stored in app.db and their timestamps (t_fellowship_timestamp, keyed by
 * fellowship id and type). Without app.db the readers give empty values and the writer does
 * nothing.
 */
object JoinedFellowshipStore {

    fun readTimestamp(fid: String, type: String): Long =
        inTransaction { (AppCacheDao(0, it).getTimestamps(fid)[type] as Long?) ?: 0L } ?: 0L

    fun updateTimestamp(timestamp: Long, fid: String, type: String) {
        inTransaction { AppCacheDao(0, it).saveTimestamp(timestamp, fid, type) }
    }

    // Each stored fellowship with its timestamps, in stored order
    fun readDbRowFellowships(): List<FellowshipRow> = inTransaction { db ->
        val appCacheDao = AppCacheDao(0, db)
        FellowshipDao(db).getAll().map { FellowshipRow(appCacheDao.getTimestamps(it.fid), it) }
    } ?: emptyList()

    fun readRowFellowshipsId(): List<String> = inTransaction { FellowshipDao(it).getFids() } ?: emptyList()

    // Runs block in a transaction on app.db that commits only when block returns
    fun <T> inTransaction(block: (SQLiteDatabase) -> T): T? {
        val helper = AppDatabase.getInstance(SightApplication.instance.applicationContext, AppDatabase.APP_DB) ?: return null
        val db = UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
        try {
            val result = block(db)
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }
}
