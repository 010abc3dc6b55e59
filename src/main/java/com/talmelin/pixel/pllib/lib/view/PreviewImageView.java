/*
 * Shows a cached preview bitmap looked up by an id string, scaled up by a whole-number factor and
 * center-cropped. The constructors only keep the context, which setImageId later passes to a new
 * FileCash for each lookup.
 */
package com.talmelin.pixel.pllib.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talmelin.pixel.pllib.lib.FileCash;

import java.io.IOException;

public class PreviewImageView extends AppCompatImageView {

    private Context context;

    public PreviewImageView(Context context) {
        super(context);
        init(context);
    }

    public PreviewImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreviewImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * The color flag is passed straight to FileCash. If the read throws IOException, the trace is
     * printed and the current image is left as it was, but the scale type is still set below.
     */
    public void setImageId(String hash, boolean color) {
        FileCash fileCash = new FileCash(context);
        Bitmap image = null;
        try {
            image = fileCash.readPreviewFromId(hash, color);
            // Upscale small previews by an integer factor so pixels stay sharp
            int mult = 1;
            // Integer division picks the largest whole factor that keeps the width within 300:
            // width 100 gives 3 (300 wide), width 120 gives 2 (240 wide), and width 300 or more
            // stays at 1.
            if (image.getWidth() < 300) mult = 300 / image.getWidth();
            image = Bitmap.createScaledBitmap(image, image.getWidth() * mult, image.getHeight() * mult, false);
            this.setImageBitmap(image);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
