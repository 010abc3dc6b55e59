/*
 * Holds a purchase as three given strings; the Play Billing class parses signed JSON instead.
 */
package com.android.billingclient.api;

import java.util.List;

/** Part of the Play Billing client stand-in (see BillingClient): one bought product. */
public class Purchase {
    private final String sku;
    private final String purchaseToken;
    private final String orderId;

    public Purchase(String sku, String purchaseToken, String orderId) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
