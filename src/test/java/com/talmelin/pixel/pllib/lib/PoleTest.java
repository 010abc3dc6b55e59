/*
 * Checks Pole, the grid of numbered cells behind a picture, on a 3 by 2 bitmap. It covers how
 * colours are numbered, what painting or erasing a cell does, and how a missing picture is read.
 */
package com.talmelin.pixel.pllib.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.talmelin.pixelart.lib.fs.FcSingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;

/** The rules of a picture to colour: its numbers, painting a cell, and reading pictures from data.dat. */
@RunWith(RobolectricTestRunner.class)
public class PoleTest {

    private static final int RED = 0xffe53935;
    private static final int BLUE = 0xff1e88e5;

    /** Three columns, two rows: red, blue, white / red, white, white. */
    private static Pole pole() {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        // Row-major with stride 3: cell (x, y) is pixels[y * 3 + x], so index 3 is (0, 1).
        bitmap.setPixels(new int[] {RED, BLUE, Color.WHITE, RED, Color.WHITE, Color.WHITE}, 0, 3, 0, 0, 3, 2);
        Pole pole = new Pole(bitmap);
        pole.calcPreview();
        return pole;
    }

    @Test
    public void coloursAreNumberedByCountAndWhiteIsBackground() {
        Pole pole = pole();
        // RED covers two cells and BLUE one, so RED gets number 1 and BLUE number 2; white is left
        // out.
        assertEquals(Arrays.asList(RED, BLUE), pole.colors);
        assertEquals(1, pole.pixels[3].getNum());
        assertEquals(2, pole.pixels[1].getNum());
        assertEquals(0, pole.pixels[2].getNum());
        assertEquals(Color.rgb(108, 108, 108), pole.preview.getPixel(0, 0));
    }

    @Test
    public void paintingACellShowsItErasesItAndKeepsToThePicture() {
        Pole pole = pole();
        pole.setPixel(1, 0, RED);
        assertEquals(RED, pole.preview.getPixel(1, 0));
        // A wrong colour shows in the preview but keeps the cell's number. Painting (0, 1) with
        // its own red clears its number from 1 to 0.
        assertEquals(2, pole.pixels[1].getNum());
        pole.setPixel(0, 1, RED);
        assertEquals(0, pole.pixels[3].getNum());

        // Colour -1 erases: the cell goes back to unpainted and its preview back to bwColor.
        pole.setPixel(1, 0, -1);
        assertTrue(pole.pixels[1].isAlpha());
        assertEquals(pole.pixels[1].bwColor, pole.preview.getPixel(1, 0));

        // White cell (2, 0) takes no paint. Cells (3, 0) and (0, -1), outside the 3 by 2 grid, are
        // ignored without an exception.
        pole.setPixel(2, 0, RED);
        pole.setPixel(3, 0, RED);
        pole.setPixel(0, -1, RED);
        assertEquals(-1, pole.pixels[2].color);
        assertEquals(Color.WHITE, pole.preview.getPixel(2, 0));
    }

    @Test
    public void aPictureThatDataDatLacksIsAnError() {
        try {
            FcSingle.getInst().readFile("no such picture");
            throw new AssertionError("read a missing picture");
        } catch (IOException expected) {
        }
        // FcSingle throws IOException for a missing name, while FileCash returns null for it.
        assertNull(new FileCash(RuntimeEnvironment.getApplication()).readPoleFromId("no such picture"));
    }
}
