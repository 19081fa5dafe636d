/*
 * Contract through which a presenter hands a wallet response to its screen.
 */
package app.listener

import com.quanefen.sight.dto.response.WalletResponse

interface BalanceView : BaseView {
    fun showWalletStatus(currencyStatus: WalletResponse)
}
