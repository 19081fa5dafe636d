/*
 * Declares what the market purchase screen shows: an item's detail, the wallet before paying,
 * purchase errors with an optional retry, the owned stack, the coin balance and the age check's
 * answer. Its default members only forward to the screen's own members.
 */
package app.listener

import actions.RetryAction
import app.dto2.AgeVerification
import app.dto2.ItemInfo
import com.quanefen.sight.dto.response.WalletResponse

interface MarketView : BaseView {
    fun showItemDetail(item: ItemInfo.ItemDetail)

    fun showPaymentConfirm(currencyStatus: WalletResponse)

    fun showPurchaseError(error: Throwable, onRetry: RetryAction?)

    fun setOwnedStack(owned: Int)

    fun onPurchaseCompleted(newCoins: Int)

    fun onAgeVerificationResult(age: AgeVerification?)

    fun showMessageRes(messageId: Int, show: Boolean)

    // MarketPurchasePresenter's names for the members above and BaseDrawerActivity's
    fun showLoadingIndicator(messageId: Int, show: Boolean) = showMessageRes(messageId, show)

    fun showWallet(currencyStatus: WalletResponse) = showPaymentConfirm(currencyStatus)

    // The wallet request's completion, whatever its outcome
    fun showLoadFailure() = hideLoading()

    fun setStackCount(owned: Int) = setOwnedStack(owned)

    /**
     * A new coin count is taken as the end of a purchase.
     */
    fun updateGil(newCoins: Int) = onPurchaseCompleted(newCoins)
}
