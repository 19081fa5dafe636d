// Stand-in for Play Billing's QueryPurchasesParams (com.android.billingclient:billing, not served).
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private QueryPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        private Builder() {
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            if (productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            }
            // Drops the product type, which Play Billing keeps to filter the purchases it lists.
            return new QueryPurchasesParams();
        }
    }
}
