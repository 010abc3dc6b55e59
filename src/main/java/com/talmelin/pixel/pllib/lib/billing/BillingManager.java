/*
 * Connects to Google Play Billing to buy and restore one in-app item, the ads SKU, and records
 * ownership in a private preferences file. Purchase results arrive in onPurchasesUpdated, which
 * passes each successful purchase to handlePurchase. restorePurchases queries already owned items,
 * but only on its first call, and only once the client is connected. Both paths write the same
 * flag and token keys, and the static isNoAdsGranted reads that flag back without an instance or a
 * connection. Every client call goes through startServiceConnectionIfNeeded, and the optional
 * listener is told when a purchase or a restore finishes.
 */
package com.talmelin.pixel.pllib.lib.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.talmelin.pixel.pllib.R;

import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * SKU id compared with each purchase's SKU; it is the only product whose ownership is stored.
     */
    public static final String ADS_SKU = "ads";
    private static final String TAG = "Billing Manager: ";
    private static final String ADS_ACCESS = "ads_access";
    private static final String ADS_TOKEN = "ads_token";
    /**
     * Preferences file name used by both the instance methods and the static isNoAdsGranted, so
     * the two always read and write the same store.
     */
    private static final String SETTINGS = "billing_settings";

    private final Activity mActivity;
    private final BillingClient mBillingClient;
    /**
     * Optional; every callback to it is guarded by a null check.
     */
    private BillingOverListener mOverListener = null;
    private SharedPreferences mPref;

    public BillingManager(Activity activity, BillingOverListener mOverListener) {
        mActivity = activity;
        this.mOverListener = mOverListener;
        // The manager registers itself as the purchases listener, so results of launchBillingFlow
        // come back to onPurchasesUpdated.
        mBillingClient = new BillingClient.Builder(mActivity).setListener(this).build();
        mPref = mActivity.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // An OK code with a null list does not match here and falls through to the error toast.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            //nothing
        } else {
            // Any other response code shows only a generic toast, and the listener is not called.
            Toast.makeText(mActivity, "Sorry, some purchase error", Toast.LENGTH_SHORT).show();
        }
    }

    private void handlePurchase(Purchase purchase) {

        // Only the ads SKU changes stored state, but purchases of other SKUs still reach the
        // listener below.
        if(purchase.getSku().equals(ADS_SKU)){
            SharedPreferences.Editor edit = mPref.edit();
            edit.putBoolean(ADS_ACCESS, true);
            edit.putString(ADS_TOKEN, purchase.getPurchaseToken());
            edit.apply();
            Toast.makeText(mActivity, R.string.vip_is_ready, Toast.LENGTH_SHORT).show();
        }
        
        // Runs once per purchase, so a list of two purchases triggers billingIsOver twice.
        if(mOverListener != null) {
            mOverListener.billingIsOver();
        }
    }

    public void restorePurchases() {
        // FIRST_LAUNCH lives in the same preferences file and defaults to true. The flag is
        // cleared before the connection is attempted, so a failed setup still counts as the single
        // run.
        if (mPref.getBoolean("FIRST_LAUNCH", true)) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putBoolean("FIRST_LAUNCH", false);
            edit.apply();
            startServiceConnectionIfNeeded(recover);
        }
    }

    /**
     * Deferred so that the query runs only after the client reports ready.
     */
    private Runnable recover = new Runnable() {
        @Override
        public void run() {
            recoverEarlyPurchases();
        }
    };
    private void recoverEarlyPurchases(){
        // Reads the client's record of owned in-app purchases, which needs the ready connection
        // that restorePurchases sets up.
        List<Purchase> purchases = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
        if (purchases.size() > 0) {
            for(Purchase purchase : purchases){

                // Each owned ads purchase overwrites the same token key, so the last match in the
                // list is the one kept.
                if(purchase.getSku().equals(ADS_SKU)){
                    SharedPreferences.Editor edit = mPref.edit();
                    edit.putBoolean(ADS_ACCESS, true);
                    edit.putString(ADS_TOKEN, purchase.getPurchaseToken());
                    edit.apply();
                    Log.d(TAG, "Save item: "+purchase.getOrderId());
                }
            }
        }
        // Fires whether or not any purchase was found.
        if(mOverListener != null) {
            mOverListener.restoreIsOver();
        }
    }
    
    /**
     * Runs the task at once if the client is connected. Otherwise it starts a connection and runs
     * the task only on an OK setup response. On any other response, or on a later disconnect, the
     * task is dropped and only a log line is written.
     */
    private void startServiceConnectionIfNeeded(final Runnable executeOnSuccess) {
        if (mBillingClient.isReady()) {
            if (executeOnSuccess != null) {
                executeOnSuccess.run();
            }
        } else {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(int billingResponse) {
                    if (billingResponse == BillingClient.BillingResponse.OK) {
                        Log.i(TAG, "onBillingSetupFinished() response: " + billingResponse);
                        if (executeOnSuccess != null) {
                            executeOnSuccess.run();
                        }
                    } else {
                        Log.w(TAG, "onBillingSetupFinished() error code: " + billingResponse);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.w(TAG, "onBillingServiceDisconnected()");
                }
            });
        }
    }

    public void startPurchaseFlow(final String skuId) {
        startServiceConnectionIfNeeded(new Runnable() {
            @Override
            public void run() {
                // Builds an in-app purchase request for the given SKU; the result is delivered to
                // onPurchasesUpdated, not returned here.
                BillingFlowParams purchaseParams = new BillingFlowParams.Builder().setType(BillingClient.SkuType.INAPP).setSku(skuId).build();
                mBillingClient.launchBillingFlow(mActivity, purchaseParams);
            }
        });
    }

    /**
     * Releases the billing service connection held by the client.
     */
    public void onDestroy() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Returns false when there is no active network.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public static boolean isNoAdsGranted(Context context) {
        SharedPreferences pref = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Defaults to false until a purchase or a restore has stored the flag.
        return pref.getBoolean(ADS_ACCESS, false);
    }
}
