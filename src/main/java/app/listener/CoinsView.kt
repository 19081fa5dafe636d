package app.listener

import android.view.View
import app.chatlog.ProductInfo
import app.chatlog.PurchaseItem
import com.quanefen.sight.dto.response.MoogleCoins
import purchase.PurchaseError

/**
 * What CurrencyShopPresenter and its listeners ask of the currency shop. The defaults are the
 * presenter's names for the shop's own members and BaseDrawerActivity's.
 */
interface CoinsView : BaseView {
    fun showMessageRes(messageId: Int, show: Boolean)

    fun showWarning(type: String, clickHandler: View.OnClickListener)

    fun showError(purchase: PurchaseError)

    fun showProducts(products: List<ProductInfo>)

    /**
     * Same signature as PurchaseLimitView.showItems.
     */
    fun showAgeRestriction(items: List<PurchaseItem>)

    /** The amount charged so far, against the purchase limits. */
    fun showInfoLimit(amount: Int)

    fun updateCoins(mogCoins: MoogleCoins)

    fun showLoadingIndicator(messageId: Int, show: Boolean) = showMessageRes(messageId, show)

    // The charge request's completion, whatever its outcome
    fun showLoadFailure() = hideLoading()

    fun setBlankAction(type: String, retry: View.OnClickListener) = showWarning(type, retry)

    /** The error dialog of a tag such as ANDROID_ERROR_PAYMENT_STORE_CONNECTION_FAILED. */
    fun showErrorMessage(key: String, subs: Map<String, List<String>>?) = showError(PurchaseError(key, subs))

    fun showPurchaseError(key: String, subs: Map<String, List<String>>?) = showErrorMessage(key, subs)

    fun setCharge(amount: Int) = showInfoLimit(amount)

    fun showPurchaseItems(items: List<PurchaseItem>) = showAgeRestriction(items)

    fun showMogCoins(mogCoins: MoogleCoins) = updateCoins(mogCoins)
}
