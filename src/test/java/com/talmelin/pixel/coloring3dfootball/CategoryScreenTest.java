package com.talmelin.pixel.coloring3dfootball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import com.talmelin.pixel.pllib.ux.CategoryActivity;
import com.talmelin.pixel.pllib.ux.FaqActivity;
import com.talmelin.pixel.pllib.ux.MoreAppActivity;
import com.talmelin.pixel.pllib.ux.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The categories screen's menu, the FAQ, More Apps and exit. */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest {

    @Test
    public void menuOpensFaqFacebookAndPay() {
        CategoryActivity screen = Flow.start();
        screen.findViewById(R.id.top_bar_menu).performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertTrue(menu.findItem(R.id.menu_hide_ads).isVisible());
        menu.performIdentifierAction(R.id.menu_faq, 0);
        Flow.open(screen, FaqActivity.class);
        menu.performIdentifierAction(R.id.menu_fb, 0);
        assertEquals("Go to Facebook", ShadowToast.getTextOfLatestToast());
        menu.performIdentifierAction(R.id.menu_hide_ads, 0);
        Flow.open(screen, PayActivity.class);
    }

    @Test
    public void faqShowsHowToPlayAndBackClosesIt() {
        CategoryActivity screen = Flow.start();
        screen.findViewById(R.id.top_bar_menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_faq, 0);
        FaqActivity faq = Flow.open(screen, FaqActivity.class);
        assertEquals("How to play", ((TextView) faq.findViewById(R.id.top_bar_title)).getText());
        faq.findViewById(R.id.top_bar_back).performClick();
        assertTrue(faq.isFinishing());
    }

    @Test
    public void moreAppsOpensEachLink() {
        CategoryActivity screen = Flow.start();
        Flow.tap(screen, R.id.category_recycler, 2);
        MoreAppActivity more = Flow.open(screen, MoreAppActivity.class);
        int[] links = {R.id.ma_link_a, R.id.ma_link_b, R.id.ma_link_c, R.id.ma_link_d};
        int[] urls = {R.string.link_a_url, R.string.link_b_url, R.string.link_c_url, R.string.link_d_url};
        for (int i = 0; i < links.length; i++) {
            more.findViewById(links[i]).performClick();
            Intent view = shadowOf(more).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(more.getString(urls[i]), view.getDataString());
        }
        more.findViewById(R.id.top_bar_back).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void backAsksBeforeExit() {
        CategoryActivity screen = Flow.start();
        screen.findViewById(R.id.top_bar_back).performClick();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Flow.waitFor(screen::isFinishing);
    }
}
