/*
 * Runs after a successful call. It wipes local data for one retainer in app.db and then requests
 * that retainer's info from the server again. Each wipe opens its own transaction, and each is
 * skipped when AppDatabase.getInstance returns null. The first wipe runs RetainerHistoryCleaner,
 * and the second deletes matching t_transaction_history rows. Both finish before
 * GetRetainerInfoRequest is launched. An exception from either wipe leaves invoke early, so the
 * request is never sent.
 */
package app.presenter

import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.db.repo.RetainerHistoryCleaner
import app.request.MarketApiProvider
import app.request.BaseApiProvider
import app.request.GetRetainerInfoRequest
import app.chatlog.RetainerInfo
import com.quanefen.sight.SightApplication

class RetainerDataResetAction(private val retainerView: RetainerInfo, private val presenter: MarketListingViewModel) : (Void?) -> Unit{
    override fun invoke(result: Void?) {
        val retainerId = retainerView.retainer.retainerId
        val applicationContext = SightApplication.instance.applicationContext
        val cleaner = RetainerHistoryCleaner(retainerId, 3)
        val appDatabase = AppDatabase.getInstance(applicationContext, "app.db")
        if (appDatabase != null) {
            val database = UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                cleaner.execute(database)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }

        val retainer = retainerView.retainer
        val historyRetainerId = retainer.retainerId
        val historyDatabase = AppDatabase.getInstance(SightApplication.instance.applicationContext, "app.db")
        if (historyDatabase != null) {
            val database = UtilityHelpers.beginSqlTransaction(historyDatabase, historyDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                // An empty retainer id deletes the whole transaction history
                val selection = if (!historyRetainerId.isNullOrEmpty()) "retainerId = ?" else null
                // For id "r7", the selection is "retainerId = ?" with args ["r7"]. A null id also
                // gives null selection and null args, the same as an empty id.
                val selectionArgs = if (!historyRetainerId.isNullOrEmpty()) arrayOf(historyRetainerId) else null
                database.delete("t_transaction_history", selection, selectionArgs)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }

        // keepOverlay is true here. The success handler gets both the retainer view and the
        // presenter, while the failure and completion handlers get only the presenter.
        MarketApiProvider.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = GetRetainerInfoRequest(retainer.retainerId),
                onSuccess = RetainerDataSuccessHandler(retainerView, presenter),
                onFailure = RetainerInfoLoadErrorHandler(presenter),
                onCompleted = ErrorRetryAction(presenter),
                keepOverlay = true
            )
        )
    }
}
