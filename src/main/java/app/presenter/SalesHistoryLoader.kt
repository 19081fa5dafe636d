/*
 * Loads a retainer's sales history from the app database as a CoroutineTask passed to
 * SalesHistoryState.runTask. fetchResult opens a transaction, runs RetainerTransactionLoader for
 * the retainer id and returns its list. onComplete passes only the SalesRecord entries on to the
 * ReportView.
 */
package app.presenter

import android.content.Context
import app.chat.message.AppDatabase
import app.chat.message.CoroutineTask
import app.db.repo.RetainerTransactionLoader
import app.dto2.MarketHistoryRecordSet
import app.listener.ReportView
import app.ui.SalesHistoryState
import com.quanefen.sight.SightApplication
import net.sqlcipher.database.SQLiteDatabase

class SalesHistoryLoader(private val view: ReportView, private val executor: SalesHistoryState) {
    fun loadSalesHistory(retainerId: String) {
        val task = CoroutineTask(object : CoroutineTask.TaskHost<List<*>> {
            public override fun fetchResult(): List<*> {
                val applicationContext: Context = SightApplication.instance
                    .applicationContext
                val loader = RetainerTransactionLoader(retainerId)
                // A missing database instance throws here, before any transaction is opened.
                val appDb = AppDatabase.getInstance(applicationContext, "app.db") ?: throw NullPointerException()
                // The database returned here is in a transaction, and the try/finally below closes
                // it.
                val database: SQLiteDatabase = androidx.activity.UtilityHelpers.beginSqlTransaction(appDb, appDb.passphrase, "PRAGMA main.locking_mode = NORMAL")
                // The transaction is always ended in `finally`, even when `execute` throws. It is
                // marked successful only when `execute` returns normally.
                try {
                    val result = loader.execute(database) as List<*>
                    database.setTransactionSuccessful()
                    return result
                } finally {
                    database.endTransaction()
                }
            }

            public override fun onComplete(result: List<*>) {
                // Entries of any other type are dropped, so the view gets an empty list when none
                // of them are SalesRecord.
                view.showSalesHistory(result.filterIsInstance<MarketHistoryRecordSet.SalesRecord>())
            }

            public override fun onStart() {
            }
        })
        executor.runTask(task)
    }
}
