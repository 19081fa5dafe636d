/*
 * Handles an enquete results response by saving it in one transaction on the encrypted app
 * database, keyed by the fellowship id captured when the handler was built. It then shows the
 * response's enquete on the presenter's result view. A null response is ignored, so nothing is
 * saved or shown.
 */
package app.presenter

import app.chat.message.AppDatabase
import app.db.repo.FellowshipEnqueteResultsSaver
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipEnqueteResultsResponse
import net.sqlcipher.database.SQLiteDatabase

class FellowshipEnqueteResultsHandler(private val presenter: FellowshipEnqueteResultPresenter):
    (FellowshipEnqueteResultsResponse?) -> Unit {
    // The fellowship id at the time the request was made.
    private val requestFid = presenter.fid

    override fun invoke(response: FellowshipEnqueteResultsResponse?) {
        response ?: return
        // The captured id ties the saved results to the fellowship that was asked, even if
        // presenter.fid has changed since then.
        val fid = requestFid
        val applicationContext = SightApplication.instance.applicationContext
        val task = FellowshipEnqueteResultsSaver(response, fid)
        val dbHelper = AppDatabase.getInstance(applicationContext, "app.db")
        // Store the results inside a single transaction on the app database
        val result: Any? = if (dbHelper == null) {
            null
        } else {
            val database: SQLiteDatabase =
                androidx.activity.UtilityHelpers.beginSqlTransaction(dbHelper, dbHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                val value = task.execute(database)
                // This commits only if execute returns normally; an exception leaves the finally
                // block to roll the transaction back.
                database.setTransactionSuccessful()
                value
            } finally {
                database.endTransaction()
            }
        }
        result as Boolean
        presenter.fellowshipEnqueteResultView.showEnquete(response.enquete)
    }
}
