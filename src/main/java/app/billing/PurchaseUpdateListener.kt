/*
 * Routes billing purchase updates to the helper. On an OK response, each purchase in the PURCHASED
 * state goes to processPurchase. Pending or unspecified states, an empty list, or a non-OK
 * response lead to the store-account error on the callback activity, if one is present.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

class PurchaseUpdateListener(private val handler: BillingHelper) : PurchasesListener {
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (purchases.isNotEmpty()) {
                // Purchased items are processed; any other state reports a store error
                purchases.forEach {
                    if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        handler.processPurchase(it)
                    } else {
                        handler.getCallbackActivity()?.dismissLoading()
                        handler.getCallbackActivity()?.showError("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED", null)
                    }
                }
                // Returning here keeps the empty-list error below from firing after a batch was
                // handled.
                return
            }
            handler.getCallbackActivity()?.showError("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED", null)
        } else {
            handler.getCallbackActivity()?.dismissLoading()
            handler.getCallbackActivity()?.showError("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED", null)
        }
    }
}
