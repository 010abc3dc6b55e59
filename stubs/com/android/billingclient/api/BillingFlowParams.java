package com.android.billingclient.api;

/** Part of the Play Billing client stand-in (see BillingClient): what is to be bought. */
public class BillingFlowParams {
    private final String sku;

    private BillingFlowParams(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public static class Builder {
        private String sku;

        public Builder setType(String type) {
            return this;
        }

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(sku);
        }
    }
}
