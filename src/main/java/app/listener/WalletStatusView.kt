/*
 * Declares wallet status calls: a refresh, and updates with non-null AgeVerification and
 * WalletResponse values.
 */
package app.listener

import com.quanefen.sight.dto.response.WalletResponse
import app.dto2.AgeVerification

interface WalletStatusView : BaseView {
    fun refreshWalletStatus()

    fun updateAgeVerification(ageVerification: AgeVerification)

    fun updateWallet(wallet: WalletResponse)
}
