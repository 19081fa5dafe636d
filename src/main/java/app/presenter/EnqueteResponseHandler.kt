/*
 * Handles a fellowship enquete response by saving it under the presenter's fid inside one database
 * transaction, then passing the enquete to the view. A null response is ignored.
 */
package app.presenter

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipEnqueteResponse
import app.chat.message.AppDatabase
import app.db.repo.FellowshipEnqueteSaver

internal class EnqueteResponseHandler(private val presenter: FellowshipEnquetePresenter) :
    (FellowshipEnqueteResponse?) -> Unit {
    override fun invoke(response: FellowshipEnqueteResponse?) {
        if (response == null) return
        val fid = presenter.fid
        val applicationContext = SightApplication.instance.applicationContext
        val saver = FellowshipEnqueteSaver(response, fid)
        val holder = AppDatabase.getInstance(applicationContext, "app.db")
        val saved: Boolean? = if (holder == null) {
            null
        } else {
            // obtains the database with a transaction already begun
            val database = androidx.activity.UtilityHelpers.beginSqlTransaction(holder, holder.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                val result = saver.save(database)
                // This is reached only if save returns, so an exception skips it. The finally
                // block still ends the transaction.
                database.setTransactionSuccessful()
                result
            } finally {
                database.endTransaction()
            }
        }
        // With no database holder, saved is null and this throws, so the view is not updated.
        saved!!

        presenter.view.updateEnquete(response.enquete)
    }
}
