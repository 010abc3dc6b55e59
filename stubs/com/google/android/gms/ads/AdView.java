package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Part of the Mobile Ads SDK stand-in (see MobileAds): a plain view in the banner's place. As there is no
 * ad server, every load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL).
 */
public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }
}
