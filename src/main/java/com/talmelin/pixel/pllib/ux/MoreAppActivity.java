/*
 * Shows a screen of four outbound links plus a back button in the shared top bar. onCreate
 * inflates the layout, makes this activity the click listener for the back button and the links,
 * and hides the unused top bar controls. onClick then maps the clicked view id to a URL string
 * resource, which showLink opens through an ACTION_VIEW intent.
 */
package com.talmelin.pixel.pllib.ux;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.talmelin.pixel.pllib.R;

public class MoreAppActivity extends BaseActivity implements View.OnClickListener{

    //******************************************************* BaseActivity implemented
    @Override
    public void billingIsOver() {

    }

    /**
     * The billing and restore callbacks inherited from BaseActivity do nothing here, since this
     * screen starts no purchase.
     */
    @Override
    public void restoreIsOver() {

    }

    //******************************************************* Activity override

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply the top bar views and all four link views, because each lookup
        // below is used without a null check.
        setContentView(R.layout.activity_moreapp);

        (findViewById(R.id.top_bar_back)).setOnClickListener(this);

        (findViewById(R.id.ma_link_a)).setOnClickListener(this);
        (findViewById(R.id.ma_link_b)).setOnClickListener(this);
        (findViewById(R.id.ma_link_c)).setOnClickListener(this);
        (findViewById(R.id.ma_link_d)).setOnClickListener(this);


        (findViewById(R.id.top_bar_check)).setVisibility(View.GONE);
        (findViewById(R.id.top_bar_menu)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.top_bar_scale)).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.top_bar_title)).setText("More APP");
    }

    @Override
    public void onClick(View v) {

        // Library resource ids are not constants, so no switch here
        int id = v.getId();
        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.ma_link_a) {
            showLink(R.string.link_a_url);
        } else if (id == R.id.ma_link_b) {
            showLink(R.string.link_b_url);
        } else if (id == R.id.ma_link_c) {
            showLink(R.string.link_c_url);
        } else if (id == R.id.ma_link_d) {
            showLink(R.string.link_d_url);
        }

    }
    //******************************************************* Activity methods

    private void showLink(int id){
        // The target URL lives in a string resource, so changing a link means editing resources
        // rather than this code; the system picks which app handles the parsed URI.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getResources().getString(id))));
    }
}
