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
}
