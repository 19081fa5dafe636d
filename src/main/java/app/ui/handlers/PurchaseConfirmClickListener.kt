/*
 * Handles a click on the purchase confirmation screen: action 0 reloads the wallet through the
 * presenter, and any other action confirms the purchase.
 */
package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.MarketPurchaseConfirmActivity

class PurchaseConfirmClickListener(private val activity: MarketPurchaseConfirmActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val marketRepository = activity.presenter ?: return
                marketRepository.loadWallet()
            }
            else -> {
                // A missing item or presenter ends the click silently. Confirming also passes the
                // activity's current slot and quantity.
                val purchaseItem = activity.item ?: return
                val presenter = activity.presenter ?: return
                presenter.confirmPurchase(purchaseItem, activity.slot, activity.quantity)
            }
        }
    }
}
