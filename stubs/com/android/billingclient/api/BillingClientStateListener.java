package com.android.billingclient.api;

/** Part of the Play Billing client stand-in (see BillingClient). */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int billingResponse);

    void onBillingServiceDisconnected();
}
