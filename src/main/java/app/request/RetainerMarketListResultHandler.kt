/*
 * Handles a retainer market list result by storing its sales notification in the local database
 * before the optional saver callback sees the response.
 */
package app.request

import app.presenter.MarketListingViewModel.RetainerMarketListSaver
import app.db.SightDatabaseProvider
import com.quanefen.sight.dto.response.RetainerMarketListResponse

class RetainerMarketListResultHandler(private val callback: RetainerMarketListSaver?) : Function1<RetainerMarketListResponse?, Unit> {

    override fun invoke(response: RetainerMarketListResponse?) {
        // A null response skips the database insert.
        if (response != null) {
            response.salesNotificationParam.toMarketSalesNotificationDto().also {
                SightDatabaseProvider.getInstance().getDatabase().marketSalesNotificationDao().insert(it)
            }
        }

        // The callback runs for every response, including null, and always after the insert.
        callback?.invoke(response)
    }
}
