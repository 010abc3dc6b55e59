package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Mobile Ads SDK, which is not served here. There is no ad server either: banners and
 * interstitials are asked for and never filled (see AdView and InterstitialAd).
 */
public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
