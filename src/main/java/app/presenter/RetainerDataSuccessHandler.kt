package app.presenter

import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.chatlog.RetainerInfo
import app.quanefen.callbacks.ViewCallbacks
import com.quanefen.sight.SightApplication

/**
 * The called retainer's items arrived: they are stored for the retainer, then its items screen
 * opens. A null response opens nothing.
 */
class RetainerDataSuccessHandler(
    private val retainer: RetainerInfo,
    private val presenter: MarketListingViewModel
) : (app.dto2.RetainerInfo?) -> Unit {
    override fun invoke(items: app.dto2.RetainerInfo?) {
        if (items == null) return
        val retainerId = retainer.retainer.retainerId
        val helper = AppDatabase.getInstance(SightApplication.instance.applicationContext, "app.db")
        if (helper != null) {
            val database = UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                ViewCallbacks(2, retainerId, items).runInDatabase(database)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
        presenter.view.openRetainerItems(retainer)
    }
}
