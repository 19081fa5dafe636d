/*
 * Maps the three answers of an action prompt to billing calls on the host for one product:
 * positive starts the purchase, negative requests price details sized by width and height, neutral
 * does nothing.
 */
package app.billing

import animation.ActionCallback
import callback.Callback2
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import payment.ProductInfo

class PurchaseTask(
    val host: BillingHelper,
    val product: ProductInfo,
    val width: Float,
    val height: Int,
    val callback: Callback2<ProductInfo, Unit>
) : ActionCallback {
    override fun onPositive() {
        // When the host returns no activity, the loading image is skipped but the billing call
        // below still runs.
        host.getCallbackActivity()?.showLoading(R.drawable.loading_letter_moogle, true)
        host.computePriceAndLaunch(product, PurchaseTaskCallback(host))
    }

    override fun onNegative() {
        host.getCallbackActivity()?.showLoading(R.drawable.loading_letter_moogle, true)
        host.requestPriceDetails(product, width, height, callback)
    }

    override fun onNeutral() {}

}
