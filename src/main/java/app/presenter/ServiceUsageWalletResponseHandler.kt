/*
 * Forwards a fetched wallet response to the service payment presenter's usage view, which displays
 * it.
 */
package app.presenter

import com.quanefen.sight.dto.response.WalletResponse

class ServiceUsageWalletResponseHandler(private val presenter: ServicePaymentPresenter): (WalletResponse?) -> Unit {
    override fun invoke(walletInfo: WalletResponse?) {
        // A null wallet leaves the view unchanged.
        walletInfo ?: return
        // Nothing is kept here; each call hands the view the wallet it received.
        presenter.serviceUsageView.showWallet(walletInfo)
    }
}
