/*
 * Startup screen base class: subclasses supply resource ids for the app name and the ad
 * identifiers, onCreate writes them into private shared preferences, and then a short background
 * delay runs before the category activity opens and this one finishes. The stored values are
 * integer resource ids, not the resolved strings.
 */
package com.talmelin.pixel.pllib;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.talmelin.pixel.pllib.lib.Sp;
import com.talmelin.pixel.pllib.ux.CategoryActivity;

/**
 * Заставка и вход
 *
 */
public abstract class SplashActivity extends AppCompatActivity {


    /**
     * Id приложения
     * @return R.string.app_key
     */
    public abstract int getAdsKey();

    /**
     * Имя приложения
     * @return R.string.app_name
     */
    public abstract int getAppName();

    /**
     * Баннер id
     * @return R.string.app_bn
     */
    public abstract int getAdsBanner();


    /**
     * Прорузочный баннер id
     * @return R.string.app_in
     */
    public abstract int getAdsInter();




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Values go under the keys defined in Sp, so any reader must open the same preference file
        // name in private mode.
        SharedPreferences sp = getSharedPreferences(Sp.SP_KEY, Activity.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putInt(Sp.SP_APP_NAME, getAppName());
        spe.putInt(Sp.SP_ADS_APP_ID, getAdsKey());
        spe.putInt(Sp.SP_ADS_BANNER_ID, getAdsBanner());
        spe.putInt(Sp.SP_ADS_INTERSTITIAL_ID, getAdsInter());
        // commit writes synchronously, so the ids are stored before the delay starts and before
        // the next activity can read them.
        spe.commit();


        splashSleep();



    }

    /**
     * Заставка
     */
    private void splashSleep(){
        // Sleeps 100 ms off the main thread; onPostExecute runs on the main thread, where runAct
        // starts the next activity.
        new AsyncTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void i) {
                runAct();
            }
        }.execute();
    }

    /**
     * запуск основной активити
     */
    private void runAct() {

        Intent intent = new Intent(this, CategoryActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so pressing back from the category screen
        // does not return here.
        finish();
    }

}
