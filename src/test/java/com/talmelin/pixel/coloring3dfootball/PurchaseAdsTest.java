/*
 * Drives the no-ads purchase through the real screens under Robolectric and checks which ads it
 * removes. Each purchase test opens the pay screen from the top-bar menu and taps its button. The
 * BillingClient here answers through a main-looper post, so the result is awaited with
 * Flow.waitFor. Whether a purchase succeeds depends only on the static purchase set through
 * HeldPurchase.
 */
package com.talmelin.pixel.coloring3dfootball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.HeldPurchase;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talmelin.pixel.pllib.lib.Sp;
import com.talmelin.pixel.pllib.lib.billing.BillingManager;
import com.talmelin.pixel.pllib.ux.CategoryActivity;
import com.talmelin.pixel.pllib.ux.ImageArrayActivity;
import com.talmelin.pixel.pllib.ux.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Buying no-ads, and the ads that it hides. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseAdsTest {

    @After
    public void dropPurchase() {
        // Runs after each test so that a purchase held by one test does not make the next test
        // start with no-ads granted.
        HeldPurchase.set(null);
    }

    /**
     * Opens the pay screen as a user would: tap the top-bar menu, choose hide-ads in the popup it
     * shows, then take the activity that choice started.
     */
    private static PayActivity openPay(CategoryActivity screen) {
        screen.findViewById(R.id.top_bar_menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_hide_ads, 0);
        return Flow.open(screen, PayActivity.class);
    }

    @Test
    public void unpaidBuyShowsThePurchaseError() {
        // No purchase is held, so launchBillingFlow answers BILLING_UNAVAILABLE with a null list,
        // which the pay screen must report as the error toast.
        PayActivity pay = openPay(Flow.start());
        pay.findViewById(R.id.pay_bt_5).performClick();
        Flow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Sorry, some purchase error", ShadowToast.getTextOfLatestToast());
        assertFalse(BillingManager.isNoAdsGranted(pay));
    }

    @Test
    public void boughtNoAdsHidesBannersVipAndTheMenuItem() {
        PayActivity pay = openPay(Flow.start());
        // Set after the pay screen opens and before the tap. launchBillingFlow reads the held
        // purchase at call time and keeps it only when its sku equals the one requested.
        HeldPurchase.set(new Purchase(BillingManager.ADS_SKU, "token", "order"));
        pay.findViewById(R.id.pay_bt_5).performClick();
        Flow.waitFor(() -> BillingManager.isNoAdsGranted(pay));
        assertEquals(pay.getString(R.string.vip_is_ready), ShadowToast.getTextOfLatestToast());

        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        ViewGroup banner = screen.findViewById(R.id.category_banner);
        assertEquals(0, banner.getChildCount());
        RecyclerView grid = screen.findViewById(R.id.category_recycler);
        View trophies = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, trophies.findViewById(R.id.item_vip).getVisibility());
        screen.findViewById(R.id.top_bar_menu).performClick();
        assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_hide_ads).isVisible());
    }

    @Test
    public void firstStartRestoresABoughtPurchase() {
        // Held before the first screen starts, so the grant checked below must come from startup
        // alone, with no pay screen opened.
        HeldPurchase.set(new Purchase(BillingManager.ADS_SKU, "token", "order"));
        CategoryActivity screen = Flow.start();
        assertTrue(BillingManager.isNoAdsGranted(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.category_banner).getVisibility());
    }

    @Test
    public void bannerShowsOnlyWhenAnAdLoads() {
        CategoryActivity screen = Flow.start();
        ViewGroup banner = screen.findViewById(R.id.category_banner);
        // AdView.loadAd here always ends in onAdFailedToLoad, so the banner stays hidden until the
        // test calls onAdLoaded on the added AdView by hand.
        assertEquals(View.GONE, banner.getVisibility());
        ((AdView) banner.getChildAt(0)).getAdListener().onAdLoaded();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void everyFifthPictureAsksForAnInterstitial() throws Exception {
        CategoryActivity screen = Flow.start();
        Flow.tap(screen, R.id.category_recycler, 0);
        ImageArrayActivity pictures = Flow.open(screen, ImageArrayActivity.class);
        Field interstitial = ImageArrayActivity.class.getDeclaredField("mInterstitialAd");
        interstitial.setAccessible(true);
        // Taps 1 to sp_inter_inc_const - 1 each open a picture with mInterstitialAd still null.
        // The next tap, number sp_inter_inc_const, is the one that creates it.
        for (int i = 1; i < Sp.sp_inter_inc_const; i++) {
            Flow.tap(pictures, R.id.image_recycler, 0);
            assertNull(interstitial.get(pictures));
        }
        Flow.tap(pictures, R.id.image_recycler, 0);
        assertEquals(Sp.sp_inter_inc_const, pictures.getSp().getInt(Sp.SP_INTER_INC, 0));
        assertEquals(pictures.getString(R.string.app_in), ((InterstitialAd) interstitial.get(pictures)).getAdUnitId());
    }
}
