/*
 * Declares the purchase screen's abstract calls: age verification and wallet updates, the purchase
 * options, and a message with a title.
 */
package app.listener

import com.quanefen.sight.dto.response.WalletResponse
import app.dto2.AgeVerification
import model.PurchaseInfo

interface PurchaseView : BaseView {
    fun updateAgeVerification(ageVerification: AgeVerification)

    /**
     * Both update calls take non-null values, as WalletView.showWallet does.
     */
    fun updateWallet(wallet: WalletResponse)

    /**
     * Options arrive as one complete list rather than one at a time.
     */
    fun showPurchaseOptions(options: List<PurchaseInfo.Option>)

    fun showPurchaseMessage(title: String, message: String)
}
