/*
 * Handles the billing client's setup result: on success it queries Play Billing product details
 * for the owner's products and passes them to ProductDetailsCallback; on any other code it blanks
 * the list and shows a store connection error.
 */
package app.presenter

import app.billing.client.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams

class ProductDetailsResponseListener(private final val owner: CurrencyShopPresenter) :
    BillingClientStateListener {

    override fun onBillingServiceDisconnected() {
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        // Response code 0 is BillingResponseCode.OK; owner.products must already be set here,
        // since the !! throws when it is null.
        if (result.responseCode == 0) {
            val productList = ArrayList<QueryProductDetailsParams.Product>()
            val products = owner.products!!
            for (product in products) {
                val productId = product.productId
                productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType("inapp")
                        .build()
                )
            }

            val listener = ProductDetailsCallback(owner)
            // Without a payment helper the query is not sent and nothing further is shown.
            val billing = owner.paymentHelper ?: return
            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
            billing.billingClient.queryProductDetailsAsync(queryProductDetailsParams, listener)
        } else {
            CurrencyShopPresenter.showBlankList(owner)
            owner.currencyView.showErrorMessage("ANDROID_ERROR_PAYMENT_STORE_CONNECTION_FAILED", null)
        }
    }
}
