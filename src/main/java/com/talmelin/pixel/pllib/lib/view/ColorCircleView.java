/*
 * Draws a numbered colour swatch: a filled circle on a light grey background, with an optional
 * black ring when active and the number centred inside it. setVal stores the number and fill
 * colour and picks black or white text from the fill's brightness. setActive toggles the ring and
 * requests a redraw. onDraw reads these fields each time it runs and sizes everything from the
 * view's height.
 */
package com.talmelin.pixel.pllib.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class ColorCircleView extends View {
	/**
	 * Null hides the label; init starts it at 0.
	 */
	private Integer num;
	private int color;
	private Paint paintRing;
	private Paint paintFill;
	private Paint paintText;
	private int textColor;
	private boolean active;
	
	public ColorCircleView(Context context) {
		super(context);
		init();
	}
	
	public ColorCircleView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ColorCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	private void init() {
		active = false;
		num = 0;
		color = Color.YELLOW;
		textColor = Color.BLACK;
		
		paintRing = new Paint();
		paintRing.setAntiAlias(true);
		paintRing.setColor(Color.BLACK);
		paintRing.setStyle(Paint.Style.FILL);
		
		paintFill = new Paint();
		paintFill.setAntiAlias(true);
		paintFill.setStyle(Paint.Style.FILL);
		
		paintText = new Paint();
		paintText.setAntiAlias(true);
		paintText.setTextAlign(Paint.Align.CENTER);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.parseColor("#FFE0E0E0"));
		
		float _width = getWidth();
		float _height = getHeight();
		float xpos = _width / 2;
		float ypos = _height / 2;
		// With a height of 90 the circle radius is 30. The active ring is drawn first and then
		// covered by the fill, so it shows as a 4 pixel black band out to 34.
		float radius = _height / 3;
		
		if (active) canvas.drawCircle(xpos, ypos, radius + 4, paintRing);
		paintFill.setColor(color);
		paintText.setColor(textColor);
		canvas.drawCircle(xpos, ypos, radius, paintFill);
		
		if (num != null) {
			// The text size equals the radius, and the baseline is moved down a third of the
			// radius so the digits sit near the vertical centre.
			paintText.setTextSize(radius );
			canvas.drawText(Integer.toString(num), xpos, ypos + radius / 3, paintText);
		}
	}
	
	public void setVal(Integer num, int color) {
		this.num = num;
		this.color = color;
		// perceived brightness of the fill decides the text colour
		final int grey = (((color >> 16 & 0xff) * 77)
			+ ((color >> 8 & 0xff) * 150)
			+ (color & 0xff) * 29) >>> 8;
		// The weights 77, 150 and 29 sum to 256, so the shift yields 0 to 255. Pure red gives 76
		// and black text; pure blue gives 28 and white text.
		if (grey > 40) {
			textColor = Color.BLACK;
		} else {
			textColor = Color.WHITE;
		}
	}
	
	public void setActive(boolean active) {
		this.active = active;
		invalidate();
	}
	
	public Integer getNum() {
		return num;
	}
	
	public int getColor() {
		return color;
	}
}
