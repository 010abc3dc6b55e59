/*
 * Name of the app's shared preferences file, the key names used in it, and one integer constant of
 * 5.
 */
package com.talmelin.pixel.pllib.lib;

public interface Sp {

    String SP_KEY = "sp key";
    String SP_APP_NAME = "app name";

    String SP_IS_FAQ = "is faq";

    String SP_ADS_APP_ID = "ads app id";
    String SP_ADS_BANNER_ID = "ads banner id";
    String SP_ADS_INTERSTITIAL_ID = "ads interstitial id";

    String SP_INTER_INC = "inter inc";
    int sp_inter_inc_const = 5;

    String SP_TMP_FILE_VER = "tmp file version";



}
