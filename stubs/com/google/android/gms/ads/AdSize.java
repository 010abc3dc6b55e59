package com.google.android.gms.ads;

/** Part of the Mobile Ads SDK stand-in (see MobileAds): a banner's size in dp. */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
