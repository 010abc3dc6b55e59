package com.talmelin.pixel.pllib.ux;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.talmelin.pixel.pllib.R;

/**
 * How to play. Opens from the menu, and by itself on the first start.
 */
public class FaqActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void billingIsOver() {

    }

    @Override
    public void restoreIsOver() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        ((TextView) findViewById(R.id.top_bar_title)).setText(R.string.faq_title);
        (findViewById(R.id.top_bar_menu)).setVisibility(View.GONE);
        (findViewById(R.id.top_bar_check)).setVisibility(View.GONE);
        (findViewById(R.id.top_bar_back)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_bar_back) {
            onBackPressed();
        }
    }
}
