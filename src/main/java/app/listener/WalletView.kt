package app.listener

import com.quanefen.sight.dto.response.WalletResponse
import app.dto2.AgeVerification

interface WalletView : BaseView {
    fun showEntries(entries: AgeVerification.BirthDate)

    /**
     * Wallet may be null here, unlike the updateWallet calls in the purchase views.
     */
    fun showWallet(wallet: WalletResponse?)

    fun refreshWallet()
}
