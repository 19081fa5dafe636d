package app.billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryPurchasesParams

/**
 * Runs once a price is registered for a purchase the app had no record of: the purchases are
 * queried again, and this time the record is found.
 */
class PurchaseTaskCallback(private val host: BillingHelper) : (ProductDetails) -> Unit {
    override fun invoke(productDetails: ProductDetails) {
        val params = QueryPurchasesParams.newBuilder().setProductType("inapp").build()
        host.billingClient.queryPurchasesAsync(params, ConsumeFailureAction(host))
    }
}
