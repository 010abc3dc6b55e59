package com.google.android.gms.ads;

/** Part of the Mobile Ads SDK stand-in (see MobileAds): told how a load ended. */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
