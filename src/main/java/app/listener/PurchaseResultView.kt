/*
 * Declares the purchase result calls: the result, age verification and wallet, a count, an Int
 * error code, and a load error.
 */
package app.listener

import animation.ActionCallback
import com.quanefen.sight.dto.response.WalletResponse
import app.dto2.AgeVerification
import model.PurchaseInfo

interface PurchaseResultView : BaseView {
    fun showPurchaseResult(result: PurchaseInfo.Result)

    fun updateAgeVerification(ageVerification: AgeVerification)

    fun updateWallet(wallet: WalletResponse)

    fun showPurchaseCount(count: Int)

    fun showPurchaseError(code: Int)

    /**
     * Unlike most error calls in these views, the callback here is not nullable.
     */
    fun showLoadError(error: Throwable, callback: ActionCallback)
}
