/*
 * Base for the app's activities. onCreate opens the private shared preferences under Sp.SP_KEY and
 * builds a BillingManager that uses this activity as both context and BillingOverListener, so each
 * subclass must supply the billing callbacks. Purchases are restored only when
 * BillingManager.isOnline reports a connection. Subclasses reach the preferences and the manager
 * through the getters, and onDestroy releases the manager.
 */
package com.talmelin.pixel.pllib.ux;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.talmelin.pixel.pllib.lib.Sp;
import com.talmelin.pixel.pllib.lib.billing.BillingManager;
import com.talmelin.pixel.pllib.lib.billing.BillingOverListener;

public abstract class BaseActivity extends AppCompatActivity implements BillingOverListener {

    private BillingManager mBillingManager;
    private SharedPreferences sp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences(Sp.SP_KEY, MODE_PRIVATE);
        mBillingManager = new BillingManager(this, this);
        if (BillingManager.isOnline(this)) {
            mBillingManager.restorePurchases();
        }
    }

    public SharedPreferences getSp() {
        return sp;
    }

    // Preferences store string resource ids; resolve them to their text
    public String getSpString(String name) {
        // This reads sp, so it is valid only after onCreate has run.
        return getResources().getString(sp.getInt(name, 0));
    }

    public BillingManager getBillingManager() {
        return mBillingManager;
    }

    public void log(String msg) {
        Log.d("lol", msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is released after the framework teardown, once per activity instance,
        // matching the one created in onCreate.
        mBillingManager.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
