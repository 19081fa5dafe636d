// Stand-in for Play Billing's BillingClient (com.android.billingclient:billing, not served): a store
// with a small in-memory catalogue that connects, lists the products asked for, and takes no payment:
// every purchase flow ends as cancelled by the user and no purchase is ever owned. Only test code
// (in this package, among the tests) may set it to paid: then a flow ends purchased, the purchase
// is owned until it is consumed.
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
        // The app's products, as the store lists them for it.
        add(new ProductDetails("coins_100", ProductType.INAPP, "100 coins", "100 coins", 120_000_000L, "JPY"));
        add(new ProductDetails("coins_550", ProductType.INAPP, "550 coins", "550 coins", 600_000_000L, "JPY"));
        add(new ProductDetails("coins_1200", ProductType.INAPP, "1200 coins", "1200 coins", 1_200_000_000L, "JPY"));
    }

    /** Whether the store takes payment: false, unless test code sets it (package-private). */
    static boolean paid;
    /** Purchases made and not yet consumed, as the store keeps them for the user. */
    static final List<Purchase> owned = new ArrayList<>();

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
        if (paid) {
            List<Purchase> bought = new ArrayList<>();
            for (BillingFlowParams.ProductDetailsParams item : params.getProductDetailsParamsList()) {
                bought.add(purchase(item.getProductDetails().getProductId()));
            }
            synchronized (owned) {
                owned.addAll(bought);
            }
            if (purchasesUpdatedListener != null) {
                post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), bought));
            }
        } else if (purchasesUpdatedListener != null) {
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled the purchase."), null));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** The purchases owned and not consumed (none while the store takes no payment). */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        BillingResult result = isReady() ? new BillingResult(BillingResponseCode.OK, "") : disconnected();
        List<Purchase> found = new ArrayList<>();
        if (isReady()) {
            synchronized (owned) {
                found.addAll(owned);
            }
        }
        post(() -> listener.onQueryPurchasesResponse(result, found));
    }

    /** An owned purchase is consumed once; any other token is not owned. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        boolean consumed = false;
        if (isReady()) {
            synchronized (owned) {
                consumed = owned.removeIf(p -> p.getPurchaseToken().equals(params.getPurchaseToken()));
            }
        }
        BillingResult result = !isReady() ? disconnected() : consumed
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
        post(() -> listener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    private static int orders;

    /** A purchase of [productId] in the store's JSON shape, paid now. */
    private static Purchase purchase(String productId) {
        try {
            int order = ++orders;
            org.json.JSONObject json = new org.json.JSONObject()
                    .put("orderId", "GPA.0000-" + order).put("packageName", "app").put("productId", productId)
                    .put("purchaseToken", "token-" + order).put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0).put("quantity", 1).put("acknowledged", false);
            return new Purchase(json.toString(), "signature-" + order);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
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
