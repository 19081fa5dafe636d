package app.presenter

import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.chatlog.RetainerInfo
import app.quanefen.callbacks.ViewCallbacks
import com.quanefen.sight.SightApplication

/**
 * The retainer came back from its items screen and its items were read again: they are stored
 * for the retainer, the overlay closes, the list can be tapped again and the retainer's listing
 * count is shown. A null response only closes the overlay.
 */
class RetainerSelectedCallback(
    private val selection: RetainerInfo,
    private val presenter: MarketListingViewModel
) : (app.dto2.RetainerInfo?) -> Unit {
    override fun invoke(items: app.dto2.RetainerInfo?) {
        presenter.view.hideProgress()
        presenter.resetState()
        if (items == null) return
        val helper = AppDatabase.getInstance(SightApplication.instance.applicationContext, "app.db")
        if (helper != null) {
            val database = UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                ViewCallbacks(2, selection.retainer.retainerId, items).runInDatabase(database)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
        selection.listingCount = items.listing?.size ?: 0
        presenter.view.showListingCount(selection)
    }
}
