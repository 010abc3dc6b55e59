/*
 * Checks the launcher and the category screen it leads to. The first test reads what MainActivity
 * stores on start: the picture data, and the app's string resource ids in preferences. It then
 * waits for MainActivity to finish and open CategoryActivity. The second test checks the title,
 * the three tiles with their VIP badges and cover, and that the FAQ opens by itself only once.
 */
package com.talmelin.pixel.coloring3dfootball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelin.pixel.pllib.lib.Sp;
import com.talmelin.pixel.pllib.ux.CategoryActivity;
import com.talmelin.pixel.pllib.ux.FaqActivity;
import com.talmelin.pixelart.lib.fs.FcSingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start, and the categories screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStoresTheAppsIdsThenOpensCategories() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The data_json file read through FcSingle must name the Football category once setup has
        // run.
        assertTrue(new String(FcSingle.getInst().readFile("data_json")).contains("Football"));
        SharedPreferences sp = main.getSharedPreferences(Sp.SP_KEY, 0);
        // Preferences hold resource ids as ints, not the strings themselves, so each is compared
        // with its R.string constant.
        assertEquals(R.string.app_name, sp.getInt(Sp.SP_APP_NAME, 0));
        assertEquals(R.string.app_key, sp.getInt(Sp.SP_ADS_APP_ID, 0));
        assertEquals(R.string.app_bn, sp.getInt(Sp.SP_ADS_BANNER_ID, 0));
        assertEquals(R.string.app_in, sp.getInt(Sp.SP_ADS_INTERSTITIAL_ID, 0));
        // MainActivity finishes itself; only then is the activity it started taken as a
        // CategoryActivity.
        Flow.waitFor(main::isFinishing);
        Flow.open(main, CategoryActivity.class);
    }

    @Test
    public void categoriesShowTheirCoversAndVipThenMoreApps() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Flow.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        CategoryActivity screen = Flow.open(main, CategoryActivity.class);
        // On this first start the category screen opens the FAQ by itself.
        Flow.open(screen, FaqActivity.class);

        assertEquals("Coloring 3D Football", ((TextView) screen.findViewById(R.id.top_bar_title)).getText());
        RecyclerView grid = screen.findViewById(R.id.category_recycler);
        String[] names = {"Football", "Trophies", "More Apps"};
        boolean[] vip = {false, true, false};
        assertEquals(names.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            View tile = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) tile.findViewById(R.id.item_title)).getText());
            // Only Trophies shows the VIP badge.
            assertEquals(vip[i], tile.findViewById(R.id.item_vip).getVisibility() == View.VISIBLE);
        }
        // The cover is the picture in colour: the ball's red, not its grey.
        ImageView cover = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_image);
        // Samples pixel (60, 144) of the first cover; the expected value is the same red that
        // PoleTest calls RED.
        assertEquals(0xffe53935, ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(5 * 12, 12 * 12));

        // The FAQ opens by itself on the first start only.
        CategoryActivity again = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // Built in the same test, the second screen sees what the first start left behind and
        // starts nothing.
        assertNull(shadowOf(again).peekNextStartedActivity());
    }
}
