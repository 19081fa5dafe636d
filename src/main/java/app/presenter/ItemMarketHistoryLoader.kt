package app.presenter

import animation.ErrorHandler
import app.dto2.MarketHistoryRecordSet
import app.listener.StatusView
import app.request.MarketApiProvider
import app.request.BaseApiProvider
import app.request.GetTransactionHistoryRequest

/**
 * Market transaction history loader.
 */
class ItemMarketHistoryLoader(
    private val itemMarketHistoryView: StatusView
) {

    /** Loads item history for one world. */
    fun loadHistory(itemId: Int, worldName: String) {

        /** Client */
        val client = MarketApiProvider.getInstance()

        /** Success Handler */
        val success = HistoryResultHandler()

        /** Error Handler */
        val failure = HistoryErrorHandler(itemId, worldName)

        /** Request */
        val request = GetTransactionHistoryRequest(
            itemId,
            worldName
        )

        // Each call builds fresh success and failure handlers; the failure handler keeps the item
        // and world for a retry.
        val data = BaseApiProvider.ApiRequestData(
            requestApi = request,
            onSuccess = success,
            onFailure = failure,
            disablePresetErrorDialog = true
        )

        client.launchRequest(data)
    }

    /** Success handler */
    private inner class HistoryResultHandler : (MarketHistoryRecordSet?) -> Unit {

        /** Applies results. */
        override fun invoke(result: MarketHistoryRecordSet?) {

            // A null result leaves the shown item and history as they were.
            if (result == null) return

            // The view's own isActive() value is passed back along with the item's icons.
            itemMarketHistoryView.onItemDetailsLoaded(
                result.icon,
                result.iconHq,
                result.eorzeadbItemId,
                itemMarketHistoryView.isActive()
            )

            itemMarketHistoryView.onHistoryLoaded(
                result.history
            )
        }
    }

    /** Error handler */
    private inner class HistoryErrorHandler(
        private val itemId: Int,
        private val worldName: String
    ) : (Exception) -> Unit {

        /** Handles failures. */
        override fun invoke(error: Exception) {

            val errorCode = ErrorHandler.getErrorName(error)
            val expected = "SERVER_ERROR_MARKET_EXHIBITLIST_INVALID"

            // An invalid exhibit list only shows the invalid-item warning on the history page
            // (1); no retry is offered and the shown history is kept.
            if (errorCode == expected) {

                itemMarketHistoryView.onInvalidItem(1)

            } else {
                // Any other error offers a retry with the same item and world, then reports the
                // history as failed.
                itemMarketHistoryView.showError(
                    error,
                    RetryTask(
                        this@ItemMarketHistoryLoader,
                        itemId,
                        worldName
                    )
                )

                itemMarketHistoryView.onHistoryLoaded(
                    null
                )
            }
        }
    }
}
