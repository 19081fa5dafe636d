package app.presenter

import app.billing.client.BillingClientStateListener
import app.billing.client.BillingEvents
import app.billing.client.ClientCallable
import app.billing.client.ClientRunnable
import app.billing.client.ProductDetailsQuery
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.b_2
import com.google.android.gms.internal.play_billing.zzai
import com.google.android.gms.internal.play_billing.zzb
import java.util.Objects
import util001.framework.init.BA

class ProductDetailsResponseListener(private final val owner: SelectableHost) :
    BillingClientStateListener {

    override fun onBillingServiceDisconnected() {
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        // Only response code 0 goes on to the query. Any other code reports a store connection
        // failure.
        if (result.responseCode == 0) {
            val productList = ArrayList<ProductDetailsQuery.Product>()
            val products = owner.products!!
            for (product in products) {
                val productId = product.productId
                val productBuilder = ProductDetailsQuery.Product.Builder()
                productBuilder.productId = productId
                productBuilder.productType = "inapp"
                // This check runs after the builder is filled. A single product without an id
                // throws, and no query is sent.
                if (productId == null) {
                    throw IllegalArgumentException("Product id must be provided.")
                }
                productList.add(ProductDetailsQuery.Product(productBuilder))
            }

            // An empty product list throws here rather than sending an empty query.
            require(!productList.isEmpty()) { "Product list cannot be empty." }
            val productTypes: MutableSet<String?> = HashSet<String?>()
            val list: MutableList<ProductDetailsQuery.Product> = productList
            for (product in list) {
                // "play_pass_subs" is left out of the type check. Every product above is built as
                // "inapp", so the set holds at most one type.
                if (!Objects.equals(product.productType, "play_pass_subs")) {
                    productTypes.add(product.productType)
                }
            }

            require(productTypes.size <= 1) { "All products should be of the same product type." }
            val paramsBuilder = ProductDetailsQuery.Builder()
            paramsBuilder.productList = zzai.zzj(productList)

            val listener = ProductDetailsCallback(owner)
            // With no billing, this returns without ever calling the listener.
            val billing = owner.billing ?: return
            val queryProductDetailsParams = ProductDetailsQuery(paramsBuilder)
            val client = billing.client
            // Each early exit still calls the listener with an empty list, so the owner gets a
            // response.
            if (!client.isReady()) {
                val notReadyResult = b_2.h
                client.logEvent(BillingEvents.create(2, 7, notReadyResult))
                listener.onProductDetailsResponse(notReadyResult, ArrayList())
                return
            }
            if (!client.productDetailsSupported) {
                zzb.zzk(BA.LOG_TAG, "Querying product details is not supported.")
                val unsupportedResult = b_2.m
                client.logEvent(BillingEvents.create(20, 7, unsupportedResult))
                listener.onProductDetailsResponse(unsupportedResult, ArrayList())
                return
            }
            // The query is given a 30000 ms (30 s) limit and the client's UI handler.
            val future = client.executeAsync(
                ClientCallable(client, queryProductDetailsParams, listener, 1),
                30000L,
                ClientRunnable(0, client, listener),
                client.getUiHandler()
            )
            // If no future comes back, the listener gets the client's connection result and an
            // empty list.
            if (future == null) {
                val connectionResult = client.getConnectionResult()
                client.logEvent(BillingEvents.create(25, 7, connectionResult))
                listener.onProductDetailsResponse(connectionResult, ArrayList())
            }
        } else {
            SelectableHost.onSetupFailed(owner)
            owner.view.showErrorMessage("ANDROID_ERROR_PAYMENT_STORE_CONNECTION_FAILED", null)
        }
    }
}
