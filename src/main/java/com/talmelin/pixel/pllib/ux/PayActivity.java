/*
 * Presents a single purchase button and a back button in the top bar. Clicking the purchase button
 * asks the billing manager obtained from BaseActivity to start the purchase flow for
 * BillingManager.ADS_SKU. The completion callbacks are empty, so this screen does nothing when the
 * flow ends.
 */
package com.talmelin.pixel.pllib.ux;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.talmelin.pixel.pllib.R;
import com.talmelin.pixel.pllib.lib.billing.BillingManager;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    //******************************************************* implement
    @Override
    public void billingIsOver() {

    }

    @Override
    public void restoreIsOver() {

    }

    //******************************************************* Activity override

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        ((TextView)findViewById(R.id.top_bar_title)).setText(R.string.title_pay);
        (findViewById(R.id.top_bar_menu)).setVisibility(View.GONE);
        (findViewById(R.id.top_bar_check)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.top_bar_back)).setOnClickListener(this);

        (findViewById(R.id.pay_bt_5)).setOnClickListener(this);


    }

    //******************************************************* implements OnClickListener

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.pay_bt_5) {
            // The flow starts only when BillingManager.isOnline returns true; otherwise the tap is
            // ignored and the user gets no feedback.
            if (BillingManager.isOnline(this))
                getBillingManager().startPurchaseFlow(BillingManager.ADS_SKU);
        }
    }
}
