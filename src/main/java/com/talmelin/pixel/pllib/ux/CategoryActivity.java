/*
 * Category screen that lists the picture categories in a two-column grid. onCreate sets up the bar
 * menu, the ads and the title, then reads a JSON list of categories from the "data_json" file into
 * items, with a fixed "More Apps" tile always placed last. Tapping a tile opens either the
 * more-apps screen or the image list for that category. Banners start hidden: the ad banner
 * appears only once an ad loads, and both banners stay hidden when the no-ads purchase is granted,
 * including after the billing callbacks. Back asks for confirmation before closing.
 */
package com.talmelin.pixel.pllib.ux;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmelin.pixel.pllib.R;
import com.talmelin.pixel.pllib.lib.Sp;
import com.talmelin.pixel.pllib.lib.billing.BillingManager;
import com.talmelin.pixel.pllib.lib.dto.Item;
import com.talmelin.pixel.pllib.lib.dto.Modal;
import com.talmelin.pixel.pllib.lib.util.BarMenu;
import com.talmelin.pixel.pllib.lib.util.RVAdapter;
import com.talmelin.pixelart.lib.fs.FcSingle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseActivity implements RVAdapter.ItemClickListener, View.OnClickListener, BarMenu.OnItemClick {

    private BarMenu barMenu;
    private RecyclerView rv;
    private AdView mAdView;
    private List<Item> items;
    private List<Modal> modals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // barMenu must exist before initAds, which may hide its no-ads entry.
        barMenu = new BarMenu(this, R.menu.top_bar_menu);
        barMenu.setOnItemClick(this);

        initAds();
        ((TextView) findViewById(R.id.top_bar_title)).setText(getSp().getInt(Sp.SP_APP_NAME, 0));

        items = new ArrayList<>();
        // JSON categories are added first so the "More Apps" tile lands at the end, and grid
        // positions index items directly.
        readJson();
        Item item = new Item();
        item.name = "More Apps";
        // A non-null icoId marks this tile as "More Apps" in onItemClick, because readJson never
        // sets icoId.
        item.icoId = R.drawable.more_apps;
        items.add(item);
        rv = findViewById(R.id.category_recycler);
        GridLayoutManager llm = new GridLayoutManager(getApplicationContext(), 2);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);
        RVAdapter adapter = new RVAdapter(items, this, true);
        rv.setAdapter(adapter);
        adapter.setClickListener(this);

        findViewById(R.id.top_bar_check).setVisibility(View.GONE);
        findViewById(R.id.top_bar_menu).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.custom_banner).setOnClickListener(this);
    }

    private void initAds() {
        try {
            MobileAds.initialize(this, getSpString(Sp.SP_ADS_APP_ID));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Both banners start hidden; the ad container is shown only from onAdLoaded.
        findViewById(R.id.category_banner).setVisibility(View.GONE);
        findViewById(R.id.custom_banner).setVisibility(View.GONE);
        if (!BillingManager.isNoAdsGranted(this)) {
            try {
                mAdView = new AdView(this);
                mAdView.setAdUnitId(getSpString(Sp.SP_ADS_BANNER_ID));
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Codes 0 to 3 are logged by name and anything else gets a generic
                        // message. The banner stays hidden on failure.
                        if (i == 0) log("ERROR_CODE_INTERNAL_ERROR");
                        else if (i == 1) log("ERROR_CODE_INVALID_REQUEST");
                        else if (i == 2) log("ERROR_CODE_NETWORK_ERROR");
                        else if (i == 3) log("ERROR_CODE_NO_FILL");
                        else log("XZ error");
                    }

                    @Override
                    public void onAdLoaded() {
                        findViewById(R.id.category_banner).setVisibility(View.VISIBLE);
                    }
                });
                FrameLayout layout = findViewById(R.id.category_banner);
                layout.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("21CAE46E5731F0E66C96144E7950EEF3")
                        .build();
                mAdView.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
                findViewById(R.id.category_banner).setVisibility(View.GONE);
            }
        } else {
            // With no-ads granted, the menu entry that leads to the purchase screen is removed.
            barMenu.hideButton(R.id.menu_hide_ads);
            findViewById(R.id.custom_banner).setVisibility(View.GONE);
        }
    }

    private void readJson() {
        // Read once: when no-ads is granted, every category is shown as non-vip, whatever the JSON
        // says.
        boolean isHide = BillingManager.isNoAdsGranted(this);
        Gson gson = new Gson();
        try {
            Type type = new TypeToken<List<Modal>>() {
            }.getType();
            // The file bytes become a String in the default charset and are parsed as a
            // List<Modal>. An IOException is only logged, leaving just the "More Apps" tile.
            modals = gson.fromJson(new String(FcSingle.getInst().readFile("data_json")), type);
            for (Modal modal : modals) {
                Item item = new Item();
                item.imageId = modal.hash;
                item.name = modal.name;
                item.image = modal.images;
                // For example, a modal with vip true shows as vip without the purchase and as not
                // vip with it.
                item.vip = isHide ? false : modal.vip.booleanValue();
                items.add(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Item item = items.get(position);
        if (item.icoId != null) {
            startActivity(new Intent(this, MoreAppActivity.class));
        } else {
            Intent intent = new Intent(this, ImageArrayActivity.class);
            // The whole Item goes to ImageArrayActivity under the key "extra item".
            intent.putExtra("extra item", item);
            startActivity(intent);
        }
    }

    @Override
    public boolean onLongClick(View view, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.top_bar_menu) {
            barMenu.showMenu(v);
        } else if (id == R.id.custom_banner) {
            startActivity(new Intent(this, PayActivity.class));
        }
    }

    @Override
    public boolean onItemClick(MenuItem item, int id) {
        if (id == R.id.menu_faq) {
            startActivity(new Intent(this, FaqActivity.class));
            return true;
        } else if (id == R.id.menu_fb) {
            Toast.makeText(this, "Go to Facebook", Toast.LENGTH_LONG).show();
            return true;
        } else if (id == R.id.menu_hide_ads) {
            startActivity(new Intent(this, PayActivity.class));
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag defaults to true, so the FAQ opens on the first resume. commit writes false
        // synchronously, so later resumes skip it.
        if (getSp().getBoolean(Sp.SP_IS_FAQ, true)) {
            startActivity(new Intent(this, FaqActivity.class));
            getSp().edit().putBoolean(Sp.SP_IS_FAQ, false).commit();
        }
    }

    @Override
    public void billingIsOver() {
        // This only hides the banners when the grant is present; it never shows them again.
        if (BillingManager.isNoAdsGranted(this)) {
            findViewById(R.id.category_banner).setVisibility(View.GONE);
            findViewById(R.id.custom_banner).setVisibility(View.GONE);
        }
    }

    @Override
    public void restoreIsOver() {
        // Same check as billingIsOver, run after purchases are restored in BaseActivity.onCreate.
        if (BillingManager.isNoAdsGranted(this)) {
            findViewById(R.id.category_banner).setVisibility(View.GONE);
            findViewById(R.id.custom_banner).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: only the exit_ok button closes the screen, and dismissing
        // the dialog keeps it open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.exit_msg));
        builder.setTitle(getString(R.string.exit_title));
        builder.setNegativeButton(getString(R.string.exit_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                exitApp();
            }
        });
        builder.show();
    }

    private void exitApp() {
        // Only this activity is finished; the rest of the back stack is left as it is.
        finish();
    }
}
