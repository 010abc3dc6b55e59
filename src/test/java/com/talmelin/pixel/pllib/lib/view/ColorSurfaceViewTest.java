/*
 * Puts a Pole of 20 by 20 transparent cells on a ColorSurfaceView laid out by hand, sends touches
 * through Flow.touch and counts the painted cells. One test shows that a tap paints only after
 * scaleToMax, and a drag only with the pen on. The other test resizes the view and checks that
 * taps still reach the same cell.
 */
package com.talmelin.pixel.pllib.lib.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.talmelin.pixel.coloring3dfootball.Flow;
import com.talmelin.pixel.pllib.lib.PPixel;
import com.talmelin.pixel.pllib.lib.Pole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which touches paint a cell: taps on the zoomed-in grid, and in pen mode drags and the touch itself. */
@RunWith(RobolectricTestRunner.class)
public class ColorSurfaceViewTest {

    private static int painted(Pole pole) {
        int n = 0;
        for (PPixel pixel : pole.pixels) {
            // -1 is the colour of an unpainted cell, as erasing in PoleTest shows.
            if (pixel.color != -1) n++;
        }
        return n;
    }

    /** A 200 px square surface on pole, painting blue. */
    private static ColorSurfaceView surface(Pole pole) {
        pole.calcPreview();
        ColorSurfaceView view = new ColorSurfaceView(RuntimeEnvironment.getApplication());
        view.setPole(pole);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        Flow.surface(view);
        view.setColor(Color.BLUE);
        return view;
    }

    @Test
    public void tapsPaintOnlyWhenZoomedInAndDragsOnlyWithThePen() {
        Pole pole = new Pole(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        ColorSurfaceView view = surface(pole);

        Flow.touch(view, 100, 100, 0);
        assertEquals(0, painted(pole));

        view.scaleToMax();
        Flow.touch(view, 110, 110, 0);
        // Cell (10, 10) is index 10 * 20 + 10 in the row-major grid, 20 cells wide.
        assertEquals(Color.BLUE, pole.pixels[10 * 20 + 10].color);
        Flow.touch(view, 30, 130, 100);
        // Without the pen this gesture paints nothing, so the count stays at 1.
        assertEquals(1, painted(pole));

        view.setPen(true);
        Flow.touch(view, 30, 130, 100);
        assertEquals(Color.BLUE, pole.pixels[11 * 20 + 1].color);
        assertEquals(Color.BLUE, pole.pixels[11 * 20 + 6].color);
        // With the pen the same gesture paints columns 1 and 6 of row 11, bringing the count to 3.
        assertEquals(3, painted(pole));
    }

    @Test
    public void aResizedViewFitsThePictureToItsNewSize() {
        Pole pole = new Pole(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        ColorSurfaceView view = surface(pole);
        Flow.surface(view, () -> view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY)));
        view.layout(0, 0, 400, 200);
        view.scaleToMax();
        Flow.touch(view, 210, 110, 0);
        // Widening the view to 400 px moves the tap for the same cell (10, 10) right by 100 px.
        assertEquals(Color.BLUE, pole.pixels[10 * 20 + 10].color);
    }
}
