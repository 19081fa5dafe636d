package app.listener

import animation.ActionCallback
import app.chatlog.StoredPurchase
import app.dto2.ReceiptResponse

/**
 * What BillingHelper and its purchase listeners ask of the currency shop, besides what its
 * presenter asks. The API errors go to BaseDrawerActivity's own members; the defaults are the
 * listeners' names for the shop's.
 */
interface CartView : CoinsView {
    fun showError(exception: Throwable, callback: ActionCallback?)

    fun showErrorWithFlag(error: Throwable, callback: ActionCallback?, details: Boolean?)

    fun onServerResponse(response: ReceiptResponse)

    fun showPaymentFailed()

    fun showPurchaseLimitReached()

    /** A purchase the server has not credited yet is kept for this product. */
    fun onUnfinishedPurchase(purchase: StoredPurchase)

    fun showLoading(messageId: Int, show: Boolean) = showMessageRes(messageId, show)

    fun dismissLoading() = hideLoading()

    fun showError(key: String, subs: Map<String, List<String>>?) = showErrorMessage(key, subs)

    fun showApiError(error: Throwable, retry: ActionCallback?, details: Boolean) = showErrorWithFlag(error, retry, details)

    fun onPurchaseCompleted(response: ReceiptResponse) = onServerResponse(response)

    fun onPurchaseFailed() = showPaymentFailed()

    fun onPurchaseLimitReached() = showPurchaseLimitReached()

    fun onPendingPurchase(purchase: StoredPurchase) = onUnfinishedPurchase(purchase)
}
