/*
 * Loads and saves the market check times. It keeps a copy in MarketCheckTimesRepository so the
 * view still receives a list when the server returns none or fails.
 */
package app.presenter

import app.db.repo.MarketCheckTimesRepository
import app.listener.SelectionView
import app.request.BaseApiProvider
import app.request.MarketApiProvider
import app.request.SaveMarketFavoriteNotificationRequest

class MarketCheckTimesSync(val view: SelectionView) {
    fun loadMarketCheckTimes() {
        // A null result and a failure both show the locally stored times, while a real result
        // overwrites the stored copy first. The third callback hides the loading indicator.
        MarketApiProvider.getInstance().fetchMarketCheckTimes({ result ->
                if (result == null ) {
                    view.showCheckTimes(MarketCheckTimesRepository.readTimes())
                } else {
                    MarketCheckTimesRepository.writeTimes(result.marketItemCheckTimes)
                    view.showCheckTimes(result.marketItemCheckTimes)
                }
            }, { _ ->
                view.showCheckTimes(MarketCheckTimesRepository.readTimes())
            }, { view.hideLoading() }, false)
    }

    /** Stores the chosen check times on the server, then here, and tells the screen. */
    fun saveMarketCheckTimes(times: List<Int>) {
        // When the response is null, the requested list is stored and shown instead. In both cases
        // the view receives exactly the list that was written locally.
        MarketApiProvider.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            requestApi = SaveMarketFavoriteNotificationRequest(times),
            onSuccess = { result ->
                val saved = result?.marketItemCheckTimes ?: times
                MarketCheckTimesRepository.writeTimes(saved)
                view.onTimesConfirmed(saved.toMutableList())
            },
            onCompleted = { view.hideLoading() }
        ))
    }
}
