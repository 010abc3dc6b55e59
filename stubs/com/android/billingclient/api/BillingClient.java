package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Billing client, which is not served here and has no Play Store to pay in.
 * It answers unpaid: the connection succeeds, queryPurchases lists nothing and a purchase flow ends
 * with BILLING_UNAVAILABLE and no purchase. No public member sets heldPurchase: only a test's helper
 * in this package under src/test (HeldPurchase.set) makes it hold a purchase, which the next purchase
 * flow and queryPurchases then return. Like the real client, it answers on the main thread after the
 * call has returned.
 */
public class BillingClient {

    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    static Purchase heldPurchase;

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    public void endConnection() {
        ready = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(held(null));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<Purchase> bought = held(params.getSku());
        final int code = bought.isEmpty() ? BillingResponse.BILLING_UNAVAILABLE : BillingResponse.OK;
        handler.post(() -> listener.onPurchasesUpdated(code, bought.isEmpty() ? null : bought));
        return code;
    }

    private static List<Purchase> held(String sku) {
        List<Purchase> list = new ArrayList<>();
        if (heldPurchase != null && (sku == null || sku.equals(heldPurchase.getSku()))) {
            list.add(heldPurchase);
        }
        return list;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder(Context context) {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
