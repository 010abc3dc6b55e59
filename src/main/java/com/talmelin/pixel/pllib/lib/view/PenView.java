/*
 * An ImageView that shows its image tinted with a single colour. setColor stores the colour and
 * applies it as the view's colour filter, so the drawable appears in that colour.
 */
package com.talmelin.pixel.pllib.lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class PenView extends ImageView {
	private int color;
	
	public PenView(Context context) {
		super(context);
	}
	
	public PenView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void setColor(int color) {
		this.color = color;
		setColorFilter(color);
	}
}
