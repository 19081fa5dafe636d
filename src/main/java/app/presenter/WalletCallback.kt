/*
 * Shows the wallet's mogCoins on the currency view; a null wallet response returns early and shows
 * nothing.
 */
package app.presenter

import com.quanefen.sight.dto.response.WalletResponse

class WalletCallback(private val owner: CurrencyShopPresenter): (WalletResponse?) -> Unit {
    override fun invoke(walletResponse: WalletResponse?) {
        if(walletResponse == null) {
            return
        }

        owner.currencyView.showMogCoins(walletResponse.mogCoins)
    }
}
