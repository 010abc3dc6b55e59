package com.talmelin.pixel.coloring3dfootball;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talmelin.pixel.pllib.ux.CategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: starts the app from its launcher and prints the screen that the user then sees. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        CategoryActivity screen = Flow.start();
        StringBuilder out = new StringBuilder("\n== " + ((TextView) screen.findViewById(R.id.top_bar_title)).getText() + " ==\n");
        RecyclerView grid = screen.findViewById(R.id.category_recycler);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.item_title);
            boolean vip = grid.getChildAt(i).findViewById(R.id.item_vip).isShown();
            out.append("[ ").append(title.getText()).append(vip ? " (VIP)" : "").append(" ]\n");
        }
        System.out.println(out);
        assertTrue(grid.getChildCount() > 1);
    }
}
