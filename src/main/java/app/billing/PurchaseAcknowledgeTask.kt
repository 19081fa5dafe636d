/*
 * Acts on a stored purchase through three callbacks: positive shows a loading indicator and
 * reprocesses it, neutral resends its data, and negative does nothing.
 */
package app.billing

import com.android.billingclient.api.Purchase
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import animation.ActionCallback
import app.chatlog.StoredPurchase

class PurchaseAcknowledgeTask(
    private val purchase: Purchase,
    private val product: StoredPurchase,
    private val handler: BillingHelper,
    private val token: String
) : ActionCallback {
    override fun onPositive() {
        handler.getCallbackActivity()?.apply {
            showLoading(R.drawable.loading_letter_moogle, true)
        }
        handler.processPurchase(purchase)
    }

    override fun onNegative() {

    }

    override fun onNeutral() {
        // Resends using the stored product and token this task was built with.
        handler.sendPurchaseData(product, token, purchase)
    }
}
