// Stand-in for Play Billing's BillingClient (com.android.billingclient:billing, not served): a store
// with a small in-memory catalogue that connects, lists the products asked for, and takes no payment:
// every purchase flow ends as cancelled by the user and no purchase is ever owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    private static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();

    static {
        add(new ProductDetails("currency_pack_1", ProductType.INAPP, "Currency pack S", "Currency pack S", 120_000_000L, "JPY"));
        add(new ProductDetails("currency_pack_2", ProductType.INAPP, "Currency pack M", "Currency pack M", 480_000_000L, "JPY"));
        add(new ProductDetails("currency_pack_3", ProductType.INAPP, "Currency pack L", "Currency pack L", 980_000_000L, "JPY"));
    }

    private static void add(ProductDetails details) {
        catalogue.put(details.getProductId(), details);
    }

    private static final int DISCONNECTED = 0;
    private static final int CONNECTED = 2;
    private static final int CLOSED = 3;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private int state = DISCONNECTED;

    private BillingClient(Builder builder) {
        purchasesUpdatedListener = builder.listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public synchronized boolean isReady() {
        return state == CONNECTED;
    }

    public void startConnection(BillingClientStateListener listener) {
        BillingResult result;
        synchronized (this) {
            if (state == CLOSED) {
                result = new BillingResult(BillingResponseCode.DEVELOPER_ERROR,
                        "Client was already closed and can't be reused. Please create another instance.");
            } else {
                state = CONNECTED;
                result = new BillingResult(BillingResponseCode.OK, "");
            }
        }
        post(() -> listener.onBillingSetupFinished(result));
    }

    public synchronized void endConnection() {
        state = CLOSED;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!isReady()) {
            post(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            ProductDetails details = catalogue.get(product.getProductId());
            if (details != null && details.getProductType().equals(product.getProductType())) {
                found.add(details);
            }
        }
        post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    /** The flow opens for a catalogue product and then ends unpaid, as when the user backs out. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return disconnected();
        }
        for (BillingFlowParams.ProductDetailsParams item : params.getProductDetailsParamsList()) {
            if (!catalogue.containsKey(item.getProductDetails().getProductId())) {
                return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Item is unavailable for purchase.");
            }
        }
        if (purchasesUpdatedListener != null) {
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled the purchase."), null));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** Nothing is ever owned. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        BillingResult result = isReady() ? new BillingResult(BillingResponseCode.OK, "") : disconnected();
        post(() -> listener.onQueryPurchasesResponse(result, new ArrayList<>()));
    }

    /** No purchase is ever owned, so there is nothing to consume. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult result = isReady()
                ? new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.")
                : disconnected();
        post(() -> listener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    // The store calls back on the main thread.
    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(this);
        }
    }
}
