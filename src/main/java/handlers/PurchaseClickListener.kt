package handlers

import android.view.View
import com.quanefen.sight.view.MarketPurchaseConfirmActivity

/**
 * The buy button (0: loads the wallet, which then asks how to pay) and the OK of the mog coin
 * dialog (1: buys the listing for its total price, paid with coins).
 */
class PurchaseClickListener(private val activity: MarketPurchaseConfirmActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            activity.presenter.loadWallet()
            return
        }
        val detail = activity.itemDetail ?: return
        activity.presenter.confirmPurchase(detail, activity.totalPrice, activity.payCoin)
    }
}
