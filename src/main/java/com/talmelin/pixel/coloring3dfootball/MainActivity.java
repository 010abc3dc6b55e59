/*
 * Entry activity of this app: it supplies the four string resource ids that the inherited splash
 * startup stores in shared preferences before it opens the category screen.
 */
package com.talmelin.pixel.coloring3dfootball;

import com.talmelin.pixel.pllib.SplashActivity;

/**
 * Вход
 *
 */
public class MainActivity extends SplashActivity{

    @Override
    public int getAdsKey() { return R.string.app_key; }

    @Override
    public int getAppName() { return R.string.app_name; }

    @Override
    public int getAdsBanner() { return  R.string.app_bn; }

    @Override
    public int getAdsInter() { return R.string.app_in; }

}
