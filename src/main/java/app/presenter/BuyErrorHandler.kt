/*
 * Handles a failed market purchase. For two specific server error names it records the current
 * time against the item's itemId and catalogId in MarketBuyErrorStore. In every case it then hides
 * loading and shows the purchase error, passing a DeferredCall built from the same constructor
 * values.
 */
package app.presenter

import app.db.repo.MarketBuyErrorStore
import app.dto2.ItemInfo
import com.quanefen.sight.dto.common.ApiException

class BuyErrorHandler(private val index: Int, private val count: Int, private val request: ItemInfo.ItemDetail, private val presenter: MarketPurchasePresenter, private val tag: String): (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        val apiException = exception as? ApiException
        if (apiException != null) {
            // Only these two names record a time; other ApiExceptions, a null error and non-API
            // exceptions go straight to the error display.
            when (apiException.error?.name) {
                "SERVER_ERROR_MARKET_BUY_UNKNOWN", "SERVER_ERROR_MARKET_BUY_NG" -> {
                    val itemId = request.item.itemId
                    val itemId2 = request.item.catalogId

                    MarketBuyErrorStore.saveErrorTime(itemId, itemId2, System.currentTimeMillis())
                }
            }
        }

        presenter.view.hideLoading()
        presenter.view.showPurchaseError(exception, DeferredCall(index, count, request, presenter, tag))
    }
}
