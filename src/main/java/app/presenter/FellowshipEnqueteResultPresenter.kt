/*
 * Requests fellowship enquete results from the server and, when the request completes, shows the
 * stored result row for that fellowship from the local encrypted app database. loadEnqueteResult
 * stores fid and updatedAt on the presenter before sending, because LoadAppDataAction reads fid
 * from its owner at completion to find the row.
 */
package app.presenter

import app.chat.message.AppDatabase
import app.db.repo.JoinedFellowshipStore
import app.dto2.CachedItemRow
import app.listener.LinkView
import app.request.BaseApiProvider
import app.request.EnqueteResultRequest
import app.request.InstanceHolder
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.FellowshipEnqueteDao
import net.sqlcipher.database.SQLiteDatabase

class FellowshipEnqueteResultPresenter(val fellowshipEnqueteResultView: LinkView) {
    var fid = ""
    var updatedAt: Long = 0

    fun loadEnqueteResult(updatedAt: Long, fid: String) {
        this.fid = fid
        this.updatedAt = updatedAt
        // The last stored timestamp under this key is sent along with the caller's updatedAt.
        val timestamp = JoinedFellowshipStore.readTimestamp(fid, "enquete_result_updated_at")
        InstanceHolder.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = EnqueteResultRequest(
                    this.fid,
                    this.updatedAt,
                    timestamp
                ),
                onSuccess = FellowshipEnqueteResultsHandler(this),
                onCompleted = LoadAppDataAction(this)
            )
        )
    }
}

class LoadAppDataAction(private final val owner: FellowshipEnqueteResultPresenter) : () -> Unit {

    override fun invoke() {
        val key = owner.fid
        val instance = AppDatabase.getInstance(
            SightApplication.instance.applicationContext,
            "app.db"
        ) ?: return
        // The lookup runs inside a transaction that is always ended in finally; a database that
        // cannot be opened, or no row for the fid, returns without showing anything.
        val db: SQLiteDatabase =
            androidx.activity.UtilityHelpers.beginSqlTransaction(instance, instance.passphrase, "PRAGMA main.locking_mode = NORMAL")
        val cachedItem: CachedItemRow? = try {
            val row = FellowshipEnqueteDao(db).find(key)
            db.setTransactionSuccessful()
            row
        } finally {
            db.endTransaction()
        }
        if (cachedItem == null) {
            return
        }
        owner.fellowshipEnqueteResultView.showResult(cachedItem)
    }
}
