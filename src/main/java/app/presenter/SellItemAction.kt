/*
 * Follows a transaction result with a ChangeListingRequest built from the sell argument,
 * character, item id, new transaction id and price as text. Success goes to MarketSellRecorder and
 * completion to TokenRefreshAction.
 */
package app.presenter

import app.dto2.ItemListDto
import app.dto2.TransactionResponse
import app.request.MarketApiProvider
import app.request.BaseApiProvider
import app.request.ChangeListingRequest

class SellItemAction(
    private val marketListingPresenter: MarketListingPresenter,
    private val characterId: String,
    private val item: ItemListDto.ItemEntry,
    private val sellArg: Int,
    private val sellPrice: Int
) : (TransactionResponse?) -> Unit {

    override fun invoke(result: TransactionResponse?) {
        // A null result ends here without a request.
        if (result == null) return
        MarketApiProvider.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = ChangeListingRequest(
                    sellArg, characterId, item.item.itemId,
                    result.transactionId, sellPrice.toString()
                ),
                onSuccess = MarketSellRecorder(item, sellPrice, marketListingPresenter, sellArg),
                onCompleted = TokenRefreshAction(marketListingPresenter)
            )
        )
    }
}
