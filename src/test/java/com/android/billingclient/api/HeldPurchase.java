package com.android.billingclient.api;

/** For tests only: sets the purchase that the billing stand-in holds from now on, or null for none. */
public final class HeldPurchase {

    public static void set(Purchase purchase) {
        BillingClient.heldPurchase = purchase;
    }
}
