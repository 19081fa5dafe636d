package app.billing.model

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener

/** Takes the store's answer to a product details query as a list of [ProductInfo]. */
interface PurchaseUpdateCallback : ProductDetailsResponseListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchaseList: ArrayList<ProductInfo>)

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductInfo>) {
        onPurchasesUpdated(billingResult, ArrayList(productDetailsList))
    }
}
