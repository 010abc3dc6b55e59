package com.talmelin.pixel.pllib.ux;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talmelin.pixel.pllib.R;
import com.talmelin.pixel.pllib.lib.FileCash;
import com.talmelin.pixel.pllib.lib.Sp;
import com.talmelin.pixel.pllib.lib.billing.BillingManager;
import com.talmelin.pixel.pllib.lib.dto.ImageHash;
import com.talmelin.pixel.pllib.lib.dto.Item;
import com.talmelin.pixel.pllib.lib.util.RVAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures of the category passed as "extra item", as grey previews that show the user's progress.
 */
public class ImageArrayActivity extends BaseActivity implements RVAdapter.ItemClickListener, View.OnClickListener {

    private List<Item> items;
    private RVAdapter adapter;
    private InterstitialAd mInterstitialAd;

    @Override
    public void billingIsOver() {

    }

    @Override
    public void restoreIsOver() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_array);

        Item category = (Item) getIntent().getSerializableExtra("extra item");
        ((TextView) findViewById(R.id.top_bar_title)).setText(category.name);
        (findViewById(R.id.top_bar_menu)).setVisibility(View.GONE);
        (findViewById(R.id.top_bar_check)).setVisibility(View.GONE);
        (findViewById(R.id.top_bar_back)).setOnClickListener(this);

        // As on the categories screen, nothing is vip once no-ads is bought.
        boolean isHide = BillingManager.isNoAdsGranted(this);
        items = new ArrayList<>();
        for (ImageHash image : category.image) {
            Item item = new Item();
            item.name = image.name;
            item.imageId = image.hash;
            item.vip = !isHide && Boolean.TRUE.equals(image.vip);
            items.add(item);
        }
        RecyclerView rv = findViewById(R.id.image_recycler);
        rv.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        adapter = new RVAdapter(items, this, false);
        rv.setAdapter(adapter);
        adapter.setClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The colouring screen may have changed a preview.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_bar_back) {
            onBackPressed();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Item item = items.get(position);
        if (item.vip) {
            startActivity(new Intent(this, PayActivity.class));
            return;
        }
        countInterstitial();
        Intent intent = new Intent(this, ColorActivity.class);
        intent.putExtra(ShareActivity.EX_IMAGE_ID, item.imageId);
        intent.putExtra(ShareActivity.EX_IMAGE_NAME, item.name);
        startActivity(intent);
    }

    @Override
    public boolean onLongClick(View view, final int position) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.restart_msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        new FileCash(ImageArrayActivity.this).removePreview(items.get(position).imageId);
                        adapter.notifyItemChanged(position);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }

    /**
     * Counts the pictures opened; every Sp.sp_inter_inc_const-th one shows an interstitial, unless no-ads is bought.
     */
    private void countInterstitial() {
        int inc = getSp().getInt(Sp.SP_INTER_INC, 0) + 1;
        getSp().edit().putInt(Sp.SP_INTER_INC, inc).commit();
        if (inc % Sp.sp_inter_inc_const != 0 || BillingManager.isNoAdsGranted(this)) return;
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getSpString(Sp.SP_ADS_INTERSTITIAL_ID));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
