package app.listener

import app.dto2.AgeVerification
import com.quanefen.sight.dto.response.WalletResponse

interface CoinView : BaseView {
    fun handleNavigation(body: AgeVerification?)

    fun showPaymentConfirm(currencyStatus: WalletResponse)

    /** The wallet just fetched, shown as the payment confirmation. */
    fun showWallet(wallet: WalletResponse) = showPaymentConfirm(wallet)

    fun closeWithResult()

    /**
     * BaseDrawerActivity's loading message.
     */
    fun showMessageRes(messageId: Int, show: Boolean)

    fun dismissProgressDialog()

    /** The progress spinner while the venture request is sent. */
    fun showSpinner(show: Boolean)

    fun hideProgress()

    /** The retainer's venture changed: the screen closes with that result. */
    fun notifyRetainersChanged()
}
