package com.google.android.gms.ads;

import android.content.Context;

/**
 * Part of the Mobile Ads SDK stand-in (see MobileAds): a full-screen ad. As there is no ad server, every
 * load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL), so it never loads and is never shown.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public void show() {
    }
}
