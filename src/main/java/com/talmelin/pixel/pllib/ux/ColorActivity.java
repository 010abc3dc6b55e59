package com.talmelin.pixel.pllib.ux;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmelin.pixel.pllib.R;
import com.talmelin.pixel.pllib.lib.FileCash;
import com.talmelin.pixel.pllib.lib.Pole;
import com.talmelin.pixel.pllib.lib.view.ColorCircleView;
import com.talmelin.pixel.pllib.lib.view.ColorSurfaceView;
import com.talmelin.pixel.pllib.lib.view.MyScaleListener;
import com.talmelin.pixel.pllib.lib.view.PenView;

/**
 * Colouring screen: the picture with its saved progress, a palette numbered like the cells and a pen.
 */
public class ColorActivity extends BaseActivity implements View.OnClickListener, MyScaleListener {

    private String imgId, imgName;
    private FileCash fileCash;
    private Pole pole;
    private ColorSurfaceView surfaceView;
    private PenView penView;
    private LinearLayout palette;
    private boolean pen;

    @Override
    public void billingIsOver() {

    }

    @Override
    public void restoreIsOver() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);

        Bundle bundle = getIntent().getExtras();
        imgId = bundle.getString(ShareActivity.EX_IMAGE_ID);
        imgName = bundle.getString(ShareActivity.EX_IMAGE_NAME);
        ((TextView) findViewById(R.id.top_bar_title)).setText(imgName);
        (findViewById(R.id.top_bar_menu)).setVisibility(View.GONE);
        (findViewById(R.id.top_bar_scale)).setVisibility(View.VISIBLE);
        (findViewById(R.id.top_bar_scale)).setOnClickListener(this);
        (findViewById(R.id.top_bar_check)).setOnClickListener(this);
        (findViewById(R.id.top_bar_back)).setOnClickListener(this);

        fileCash = new FileCash(this);
        pole = fileCash.readPoleFromId(imgId);
        // The pole must be set before the surface is created.
        surfaceView = findViewById(R.id.color_surface);
        surfaceView.setPole(pole);
        surfaceView.setScaleListener(this);
        penView = findViewById(R.id.color_pen);
        penView.setOnClickListener(this);

        // Swatches are numbered from 1 in the order of pole.colors, as the cells are; white erases.
        palette = findViewById(R.id.color_palette);
        for (int i = 0; i < pole.colors.size(); i++) {
            addColorCircle(i + 1, pole.colors.get(i));
        }
        addColorCircle(null, Color.WHITE);
    }

    private void addColorCircle(Integer num, int color) {
        ColorCircleView circle = new ColorCircleView(this);
        circle.setVal(num, color);
        circle.setOnClickListener(this);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        palette.addView(circle, new LinearLayout.LayoutParams(size, size));
    }

    @Override
    protected void onPause() {
        super.onPause();
        fileCash.savePreview(pole.preview, imgId);
        surfaceView.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.top_bar_check) {
            fileCash.savePreview(pole.preview, imgId);
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra(ShareActivity.EX_IMAGE_ID, imgId);
            intent.putExtra(ShareActivity.EX_IMAGE_NAME, imgName);
            startActivity(intent);
        } else if (id == R.id.top_bar_scale) {
            if (surfaceView.isScaled()) surfaceView.scaleToMin();
            else surfaceView.scaleToMax();
        } else if (id == R.id.color_pen) {
            pen = !pen;
            surfaceView.setPen(pen);
            penView.setSelected(pen);
        } else if (v instanceof ColorCircleView) {
            for (int i = 0; i < palette.getChildCount(); i++) {
                ((ColorCircleView) palette.getChildAt(i)).setActive(palette.getChildAt(i) == v);
            }
            int color = ((ColorCircleView) v).getColor();
            surfaceView.setColor(color);
            penView.setColor(color);
        }
    }

    @Override
    public void onScale() {

    }
}
