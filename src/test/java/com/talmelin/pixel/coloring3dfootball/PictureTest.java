package com.talmelin.pixel.coloring3dfootball;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelin.pixel.pllib.lib.FileCash;
import com.talmelin.pixel.pllib.lib.PPixel;
import com.talmelin.pixel.pllib.lib.dto.ImageHash;
import com.talmelin.pixel.pllib.lib.dto.Item;
import com.talmelin.pixel.pllib.lib.view.ColorCircleView;
import com.talmelin.pixel.pllib.lib.view.ColorSurfaceView;
import com.talmelin.pixel.pllib.ux.CategoryActivity;
import com.talmelin.pixel.pllib.ux.ColorActivity;
import com.talmelin.pixel.pllib.ux.ImageArrayActivity;
import com.talmelin.pixel.pllib.ux.PayActivity;
import com.talmelin.pixel.pllib.ux.ShareActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;

/** A category's pictures, colouring one, its progress and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {

    private static final int RED = 0xffe53935;
    private static final int BALL_CELL = 11 * 25 + 13;

    private static ImageArrayActivity football() {
        CategoryActivity screen = Flow.start();
        Flow.tap(screen, R.id.category_recycler, 0);
        return Flow.open(screen, ImageArrayActivity.class);
    }

    /** Opens the ball, zooms in, picks red and taps the cell right of and above the middle, cell (13, 11). */
    private static ColorActivity paintBall(ImageArrayActivity pictures) {
        Flow.tap(pictures, R.id.image_recycler, 0);
        ColorActivity color = Flow.open(pictures, ColorActivity.class);
        ColorSurfaceView surface = Flow.surface(color.findViewById(R.id.color_surface));
        color.findViewById(R.id.top_bar_scale).performClick();
        ((ViewGroup) color.findViewById(R.id.color_palette)).getChildAt(0).performClick();
        float cell = Math.min(surface.getWidth(), surface.getHeight()) / 10f;
        Flow.touch(surface, surface.getWidth() / 2f + cell, surface.getHeight() / 2f - cell, 0);
        return color;
    }

    @Test
    public void categoryListsItsPicturesInGreyAndLocksVip() {
        ImageArrayActivity pictures = football();
        assertEquals("Football", ((TextView) pictures.findViewById(R.id.top_bar_title)).getText());
        RecyclerView grid = pictures.findViewById(R.id.image_recycler);
        assertEquals(3, grid.getAdapter().getItemCount());
        View shirt = grid.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, shirt.findViewById(R.id.item_vip).getVisibility());
        ImageView ball = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_image);
        int pixel = ((BitmapDrawable) ball.getDrawable()).getBitmap().getPixel(5 * 12, 12 * 12);
        assertEquals(Color.rgb(108, 108, 108), pixel);

        Flow.tap(pictures, R.id.image_recycler, 2);
        Flow.open(pictures, PayActivity.class);
        Flow.tap(pictures, R.id.image_recycler, 0);
        Intent intent = shadowOf(pictures).getNextStartedActivity();
        assertEquals(ColorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Ball", intent.getStringExtra(ShareActivity.EX_IMAGE_NAME));
    }

    @Test
    public void paletteIsNumberedLikeTheCellsAndATapPaintsTheCell() {
        ImageArrayActivity pictures = football();
        ColorActivity color = paintBall(pictures);
        ViewGroup palette = color.findViewById(R.id.color_palette);
        assertEquals(3, palette.getChildCount());
        int[] colors = {RED, Color.BLACK, Color.WHITE};
        Integer[] numbers = {1, 2, null};
        for (int i = 0; i < colors.length; i++) {
            assertEquals(colors[i], ((ColorCircleView) palette.getChildAt(i)).getColor());
            assertEquals(numbers[i], ((ColorCircleView) palette.getChildAt(i)).getNum());
        }
        ColorSurfaceView surface = color.findViewById(R.id.color_surface);
        assertEquals(RED, surface.getColor());
        ImageView pen = color.findViewById(R.id.color_pen);
        assertEquals(new PorterDuffColorFilter(RED, PorterDuff.Mode.SRC_ATOP), pen.getColorFilter());
        // The pen button shows whether pen mode is on.
        Drawable off = pen.getBackground().getCurrent();
        pen.performClick();
        assertTrue(pen.isSelected());
        assertNotEquals(((ColorDrawable) off).getColor(), ((ColorDrawable) pen.getBackground().getCurrent()).getColor());
        // The zoom button zooms back out; a pinch zooms in.
        color.findViewById(R.id.top_bar_scale).performClick();
        assertFalse(surface.isScaled());
        Flow.pinch(surface, surface.getWidth() / 2f, surface.getHeight() / 2f);
        assertTrue(surface.isScaled());

        Flow.pause(color);
        assertEquals(RED, new FileCash(color).readPoleFromId(color.getIntent().getStringExtra(ShareActivity.EX_IMAGE_ID)).pixels[BALL_CELL].color);
    }

    @Test
    public void everyColouredCellShowsItsNumberWhenFirstOpenedAfterTheGrid() {
        CategoryActivity screen = Flow.start();
        for (int category = 0; category < 2; category++) {
            Flow.tap(screen, R.id.category_recycler, category);
            ImageArrayActivity pictures = Flow.open(screen, ImageArrayActivity.class);
            for (ImageHash image : ((Item) pictures.getIntent().getSerializableExtra("extra item")).image) {
                for (PPixel cell : new FileCash(pictures).readPoleFromId(image.hash).pixels) {
                    assertTrue(image.name, cell.origColor == Color.WHITE || cell.getNum() > 0);
                }
            }
        }
    }

    @Test
    public void progressIsRestoredAndCanBeStartedOver() {
        ImageArrayActivity pictures = football();
        ColorActivity color = paintBall(pictures);
        String id = color.getIntent().getStringExtra(ShareActivity.EX_IMAGE_ID);
        Flow.pause(color);

        // Opening the picture again restores the cell on the new screen's preview.
        ColorActivity again = Robolectric.buildActivity(ColorActivity.class, color.getIntent()).setup().get();
        Flow.surface(again.findViewById(R.id.color_surface));
        Flow.pause(again);
        assertEquals(RED, new FileCash(again).readPoleFromId(id).preview.getPixel(13, 11));

        // Back on the pictures, the tile shows the progress; started over, it is grey again.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(pictures);
        Flow.waitFor(() -> tileCell(pictures) == RED);
        RecyclerView grid = pictures.findViewById(R.id.image_recycler);
        grid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> tileCell(pictures) == Color.rgb(10, 10, 10));
        PPixel cell = new FileCash(pictures).readPoleFromId(id).pixels[BALL_CELL];
        assertEquals(cell.bwColor, cell.getColor());
    }

    /** The ball tile's cell (13, 11), each cell 12 px wide there; 0 while the grid is not laid out. */
    private static int tileCell(ImageArrayActivity pictures) {
        RecyclerView.ViewHolder holder = ((RecyclerView) pictures.findViewById(R.id.image_recycler)).findViewHolderForAdapterPosition(0);
        if (holder == null) return 0;
        ImageView tile = holder.itemView.findViewById(R.id.item_image);
        return ((BitmapDrawable) tile.getDrawable()).getBitmap().getPixel(13 * 12 + 6, 11 * 12 + 6);
    }

    @Test
    public void checkSharesThePictureAsPng() throws Exception {
        ImageArrayActivity pictures = football();
        ColorActivity color = paintBall(pictures);
        color.findViewById(R.id.top_bar_check).performClick();
        ShareActivity share = Flow.open(color, ShareActivity.class);
        assertTrue(((ImageView) share.findViewById(R.id.share_img)).getDrawable().getIntrinsicWidth() >= 600);

        share.findViewById(R.id.share_bt_share).performClick();
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(new File(share.getCacheDir(), "images/image.png"))) {
            in.read(head);
        }
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(share.getPackageName(), stream.getAuthority());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(share.getPackageName()));
    }
}
