/*
 * Presenter for the market listing screen that shows the wallet, loads one world's listings and
 * buys an item. Buying takes two requests in order. A TransactionLockRequest returns a
 * transactionId, and only a non-null lock response leads to a BuyItemRequest carrying that id.
 * Results go to the PaymentView. Retry and purchase callbacks keep a reference back to this
 * presenter, so a failed world load can be repeated with the same arguments.
 */
package app.presenter

import android.content.Context
import animation.ErrorHandler
import app.dto2.ItemListDto
import app.listener.PaymentView
import app.request.MarketApiProvider
import app.request.BaseApiProvider
import app.request.TransactionLockRequest
import app.request.ItemMarketListingsRequestData
import app.request.BuyItemRequest
import app.request.PaymentProvider
import com.quanefen.sight.dto.common.ApiException
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class MarketListingPresenter(
    val context: Context,
    val view: PaymentView,
    val worldIndex: Int
) {
    fun loadListings() {
        view.showLoadingDialog(R.drawable.loading_letter_moogle, true)
        // The third callback dismisses the loading dialog opened above. A null wallet response
        // shows nothing, and no failure callback is passed.
        PaymentProvider.getInstance().getWallet(
                { walletResponse ->
                    walletResponse?.let { view.showWallet(it) }
                },
                null,
                { view.dismissLoadingDialog() }
            )
    }

    /**
     * A null response passes null to showListings, just as the failure path does.
     */
    fun loadWorldListings(worldId: Int, worldName: String) {
        MarketApiProvider.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
                ItemMarketListingsRequestData(worldId, worldName),
                onSuccess = { response ->
                    val entries = if (response != null) response.entries else null
                    view.showListings(entries)
                },
                onFailure = { error ->
                    view.hideLoading()
                    val isInvalidError = ErrorHandler.getErrorName(error) == "SERVER_ERROR_MARKET_EXHIBITLIST_INVALID"
                    if (isInvalidError) {
                        view.showMessage("Market_ExhibitList_Ng_Invalid", null)
                    }
                    view.showRetryableError(error, WorldRetryAction(this, worldId, worldName))
                    view.showListings(null)
                }
            ))
    }

    fun purchaseItem(
        cid: String,
        retainerIndex: Int,
        type: String,
        storage: String,
        item: ItemListDto.ItemEntry,
        quantity: Int,
        sellPrice: Int
    ) {
        view.showLoadingDialog(R.drawable.loading_letter_moogle, true)
        MarketApiProvider.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
                TransactionLockRequest(),
                onSuccess = { response ->
                    if (response != null) {
                        val transactionId = response.transactionId
                        // The loading dialog is shown again before the buy request, and
                        // PurchaseCancelAction runs as that request's onCompleted.
                        view.showLoadingDialog(R.drawable.loading_letter_moogle, true)
                        val provider: BaseApiProvider = MarketApiProvider.getInstance()
                        val itemId = item.item.itemId
                        // The price goes to BuyItemRequest as text, while PurchaseRetryAction
                        // receives the Int price and no quantity.
                        val sellPriceText = sellPrice.toString()
                        val success = PurchaseRetryAction(
                            cid,
                            type,
                            storage,
                            item,
                            sellPrice,
                            this,
                            retainerIndex
                        )
                        val cancel = PurchaseCancelAction(this)
                        provider.launchRequest(
                            BaseApiProvider.ApiRequestData(
                                requestApi = BuyItemRequest(
                                    cid,
                                    retainerIndex,
                                    transactionId,
                                    type,
                                    storage,
                                    itemId,
                                    quantity,
                                    sellPriceText
                                ),
                                onSuccess = success,
                                onCompleted = cancel
                            )
                        )
                    }
                },
                onFailure = { error ->
                    val isApiError = error is ApiException
                    if (isApiError) {
                        // Only an ApiException named SERVER_ERROR_PAYMENT_USE_UNFINISHED leads to
                        // resumeTransaction, called with three nulls and true. Any other lock
                        // failure is not handled here.
                        val apiError = (error as? ApiException)?.error
                        if (apiError != null) {
                            val isUnfinished = apiError.name == "SERVER_ERROR_PAYMENT_USE_UNFINISHED"
                            if (isUnfinished) {
                                PaymentProvider.getInstance().resumeTransaction(
                                        null,
                                        null,
                                        null,
                                        true
                                    )
                            }
                        }
                    }
                }
            ))
    }
}
