/*
 * Shows a Pole as a zoomable, pannable image and lets touches set its pixels. A background thread
 * repeatedly asks ColorSurfaceGraph to render through the shared matrix into a view-sized RGB_565
 * framebuffer, then posts it to the surface. The UI thread changes that matrix on drags and
 * pinches. Taps, pen touches and drags after a long press are mapped back through the inverted
 * matrix into pole coordinates and painted with the current colour, but only once zooming has
 * switched the graph's draw mask on. setPole must be called before the surface is created, because
 * sizing reads the pole's dimensions.
 */
package com.talmelin.pixel.pllib.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.talmelin.pixel.pllib.lib.Pole;
import com.talmelin.pixel.pllib.lib.util.ColorSurfaceGraph;

public class ColorSurfaceView extends SurfaceView implements Runnable, SurfaceHolder.Callback,
	View.OnTouchListener {
	private final String TAG = "S_VIEW";
	private SurfaceHolder holder;
	private Pole pole;
	private ColorSurfaceGraph graph;
	private Thread renderThread;
	private Bitmap framebuffer;
	/**
	 * Cleared to stop the render loop; volatile so the render thread sees a change made on the UI
	 * thread.
	 */
	volatile boolean running;
	private MyScaleListener myScaleListener;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mLongDetector;
	private ScaleListener scaleListener;
	private Context context;
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	static final int LONG_DRAG = 3;
	/**
	 * NONE, DRAG, ZOOM or LONG_DRAG. Only DRAG pans on move, and only LONG_DRAG paints on move.
	 */
	int mode = NONE;
	/**
	 * Pole size in view pixels at zoom 1, after sizeInit fits it to the view.
	 */
	protected float origWidth, origHeight;
	private PointF last = new PointF();
	private PointF start = new PointF();
	private float minScale = 1f;
	/**
	 * Upper zoom bound, relative to the fitted size; sizeInit resets it to a tenth of the pole
	 * width.
	 */
	private float maxScale = 3f;
	private float[] matrixValues;
	private float _width, _height;
	private Matrix matrix;
	private Matrix invertMatrix;
	/**
	 * Current zoom relative to the fitted size, kept between minScale and maxScale.
	 */
	private float saveScale = minScale;
	int oldMeasuredWidth = 0;
	int oldMeasuredHeight = 0;
	/**
	 * Largest finger travel in pixels that still counts as a tap.
	 */
	static final float CLICK = 8f;
	private int color;
	private boolean penPaint;
	
	public ColorSurfaceView(Context context) {
		super(context);
		init(context);
	}
	
	public ColorSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ColorSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	private void init(Context context) {
		penPaint = false;
		this.context = context;
		holder = getHolder();
		holder.addCallback(this);
		graph = new ColorSurfaceGraph();
		scaleListener = new ScaleListener();
		
		mScaleDetector = new ScaleGestureDetector(context, scaleListener);
		mLongDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			public void onLongPress(MotionEvent e) {
				super.onLongPress(e);
				activateLongDrag();
			}
		});
		matrix = new Matrix();
		invertMatrix = new Matrix();
		matrixValues = new float[9];
		setOnTouchListener(this);
		color = Color.WHITE;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both detectors see every event, so pinches and long presses are recognised alongside the
		// switch below.
		mScaleDetector.onTouchEvent(event);
		mLongDetector.onTouchEvent(event);
		PointF curr = new PointF(event.getX(), event.getY());
		if (penPaint) mode = LONG_DRAG;
		
		switch (event.getActionMasked()) {
			// Lifting one finger of a pinch ends the gesture, so the remaining finger does not
			// start panning.
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				break;
			case MotionEvent.ACTION_DOWN:
				last.set(curr);
				start.set(last);
				// Keeps a LONG_DRAG already set by pen mode or a long press.
				if (mode != LONG_DRAG) mode = DRAG;
				// In pen mode the touch itself paints, so a tap without a move sets a pixel.
				if (penPaint) clickInPole(curr.x, curr.y);
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					float deltaX = curr.x - last.x;
					float deltaY = curr.y - last.y;
					// A drag only moves an axis along which the zoomed content is larger than the
					// view, and fixTrans then clamps the edges.
					float fixTransX = getFixDragTrans(deltaX, _width, origWidth * saveScale);
					float fixTransY = getFixDragTrans(deltaY, _height, origHeight * saveScale);
					matrix.postTranslate(fixTransX, fixTransY);
					fixTrans();
					Log.e("TAG", "DRAG");
					last.set(curr.x, curr.y);
				}
				if (mode == LONG_DRAG) {
					clickInPole(curr.x, curr.y);
				}
				break;
			case MotionEvent.ACTION_UP:
				// Ending a paint drag never also counts as a tap.
				if (mode == LONG_DRAG) {
					mode = NONE;
					break;
				}
				mode = NONE;
				float xDiff = curr.x - start.x;
				float yDiff = curr.y - start.y;
				// A touch that ends within 8 pixels of where it began is a tap. Moving 5 right and
				// 5 down gives about 7.07, so it paints.
				if (CLICK > ((float) Math.sqrt(xDiff * xDiff + yDiff * yDiff))) {
					clickInPole(curr.x, curr.y);
				}
				break;
		}
		// Recomputed after every event because a pinch may have changed saveScale.
		calcDrawMask();
		return true;
	}
	
	/**
	 * Turns the draw mask on above 55 percent of maxScale and fades it in. With maxScale 10, zoom
	 * 6 gives 60 percent and alpha 51, and zoom 8 gives 80 percent and the full 255.
	 */
	private void calcDrawMask() {
		float tmp = 0.f;
		float perc_saveScale = saveScale * 100 / maxScale;
		tmp = perc_saveScale - 55.f;
		if (tmp > 0) {
			graph.setDrawMask(true);
			int nalpha = (int) (100 * tmp / 25 * 2.55f);
			graph.setAlpha(nalpha > 255 ? 255 : nalpha);
		} else {
			graph.setDrawMask(false);
		}
	}
	
	/**
	 * Maps the view corners through the inverse matrix to find the visible pole region. It then
	 * scales the touch by region size over view size and offsets it by the region's top left
	 * corner. At zoom 2 with no translation, a touch at x 100 lands on pole x 50.
	 */
	private void clickInPole(float x, float y) {
		invertMatrix.set(matrix);
		invertMatrix.invert(invertMatrix);
		float[] p2 = {
			0, 0,
			_width, _height
		};
		invertMatrix.mapPoints(p2);
		float rX = p2[2] - p2[0];
		float rY = p2[3] - p2[1];
		float scaleX = rX / _width;
		float scaleY = rY / _height;
		float scrX = p2[0];
		float scrY = p2[1];
		
		int xbmp = (int) (x * scaleX + scrX);
		int ybmp = (int) (y * scaleY + scrY);
		touchPoint(xbmp, ybmp);
	}
	
	private void touchPoint(int xbmp, int ybmp) {
		// Painting is allowed only while the draw mask is on, that is, when zoomed in far enough.
		if (!graph.isDrawMask()) return;
		pole.setPixel(xbmp, ybmp, color);
	}
	
	/**
	 * Pulls the matrix translation back inside the limits from getFixTrans. Zoomed content then
	 * cannot leave a gap at an edge, and smaller content stays inside the view.
	 */
	void fixTrans() {
		matrix.getValues(matrixValues);
		float transX = matrixValues[Matrix.MTRANS_X];
		float transY = matrixValues[Matrix.MTRANS_Y];
		
		float fixTransX = getFixTrans(transX, _width, origWidth * saveScale);
		float fixTransY = getFixTrans(transY, _height, origHeight * saveScale);
		
		if (fixTransX != 0 || fixTransY != 0) matrix.postTranslate(fixTransX, fixTransY);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// onMeasure passes no holder once it has set the new size, which getWidth holds only after layout.
		if (holder != null) {
			_width = this.getWidth();
			_height = this.getHeight();
		}
		
		this.oldMeasuredWidth = (int) this._width;
		this.oldMeasuredHeight = (int) this._height;
		// The framebuffer matches the view size, so run draws it one to one; the graph renders the
		// pole into it.
		framebuffer = Bitmap.createBitmap((int) this._width, (int) this._height, Bitmap.Config.RGB_565);
		graph.createCanvas(pole, this._width, this._height, framebuffer);
		sizeInit();
		running = true;
		renderThread = new Thread(this);
		// Started last, once the matrix and framebuffer are ready.
		renderThread.start();
	}
	
	/**
	 * Fits the pole into the view with its aspect kept and centres it. A 1000 by 500 view and a
	 * 100 by 100 pole give scale 5, a 250 pixel margin on each side, origWidth and origHeight of
	 * 500, and maxScale 10.
	 */
	private void sizeInit() {
		float scaleX = _width / pole.width;
		float scaleY = _height / pole.height;
		float scale = Math.min(scaleX, scaleY);
		matrix.setScale(scale, scale);
		float redundantYSpace = _height - (scale * pole.height);
		float redundantXSpace = _width - (scale * pole.width);
		redundantYSpace /= 2;
		redundantXSpace /= 2;
		matrix.postTranslate(redundantXSpace, redundantYSpace);
		origWidth = _width - 2 * redundantXSpace;
		origHeight = _height - 2 * redundantYSpace;
		maxScale = pole.width / 10f;
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Joining ensures the render thread no longer touches the surface when this returns; an
		// interrupt just ends the wait.
		running = false;
		try {
			renderThread.join();
		} catch (InterruptedException e) {}
	}
	
	public void onPause() {
		running = false;
		try {
			renderThread.join();
		} catch (InterruptedException e) {}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int newWidth = MeasureSpec.getSize(widthMeasureSpec);
		int newHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		// A change to a nonzero size after the render thread exists rebuilds everything. The
		// thread is stopped, gestures and zoom are reset to the fitted state, and surfaceCreated
		// runs again with the new size already stored. Before the first surface creation nothing
		// is done here.
		if (this._width != newWidth || this._height != newHeight) {
			if (newWidth == 0 || newHeight == 0) return;
			Log.d("lol", "W:" + newWidth + "  H:" + newHeight);
			if (renderThread == null) return;
			running = false;
			try {
				renderThread.join();
			} catch (InterruptedException e) {}
			scaleListener = new ScaleListener();
			mScaleDetector = new ScaleGestureDetector(context, scaleListener);
			last = new PointF();
			start = new PointF();
			mode = NONE;
			saveScale = 1f;
			this._height = newHeight;
			this._width = newWidth;
			matrix = new Matrix();
			surfaceCreated((SurfaceHolder) null);
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	
	}
	
	public void run() {
		long sample = System.nanoTime();
		Rect dstRect = new Rect();
		while (running) {
			// Spins until the surface is valid.
			if (!holder.getSurface().isValid()) continue;
			float deltaTime = (System.nanoTime() - sample) / 1000000000.0f;
			sample = System.nanoTime();
			// present returns whether a new frame is ready; only then is the canvas locked and the
			// whole framebuffer drawn over the clip bounds.
			if (graph.present(matrix, deltaTime)) {
				Canvas canvas = holder.lockCanvas();
				canvas.getClipBounds(dstRect);
				canvas.drawBitmap(framebuffer, null, dstRect, null);
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}
	
	public void setPole(Pole pole) {
		this.pole = pole;
	}
	
	/**
	 * Stores the colour used when painting pixels and passes it on to the graph.
	 */
	public void setColor(int newColor) {
		if (newColor == Color.WHITE) {
			color = Color.WHITE;
		} else {
			color = newColor;
		}
		graph.setPaintColor(newColor);
	}
	
	public void setPen(boolean pen) {
		this.penPaint = pen;
	}
	
	public int getColor() {
		return color;
	}
	
	public void activateLongDrag() {
		mode = LONG_DRAG;
	}
	
	public void scaleToMax() {
		// The factor is clamped inside scale. From zoom 2 with maxScale 10, the product 20 becomes
		// 10 and the matrix is scaled by 5.
		scaleListener.scale(maxScale, _width / 2, _height / 2);
		calcDrawMask();
		invalidate();
	}
	
	public void scaleToMin() {
		// Multiplying by the inverse of the current zoom returns it to 1, the fitted size.
		scaleListener.scale(1 / saveScale, _width / 2, _height / 2);
		calcDrawMask();
		invalidate();
	}
	
	public boolean isScaled() {
		return (saveScale > 1);
	}
	
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mode = ZOOM;
			return true;
		}
		
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// This calls the MyScaleListener directly, so one must be set with setScaleListener
			// before any pinch.
			scale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
			myScaleListener.onScale();
			return true;
		}
		
		/**
		 * Clamps saveScale to its bounds and recomputes the factor, so the matrix changes by
		 * exactly the allowed amount.
		 */
		public void scale(float scaleFactor, float focusX, float focusY) {
			float origScale = saveScale;
			saveScale *= scaleFactor;
			if (saveScale >= maxScale) {
				saveScale = maxScale;
				scaleFactor = maxScale / origScale;
			} else if (saveScale <= minScale) {
				saveScale = minScale;
				scaleFactor = minScale / origScale;
			}
			
			// While the content fits the view on either axis, zoom is centred on the view so the
			// content stays centred; otherwise it follows the pinch focus.
			if (origWidth * saveScale <= _width || origHeight * saveScale <= _height)
				matrix.postScale(scaleFactor, scaleFactor, _width / 2, _height / 2);
			else
				matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			fixTrans();
		}
	}
	
	public void setScaleListener(MyScaleListener s) {
		myScaleListener = s;
	}
	
	float getFixDragTrans(float delta, float viewSize, float contentSize) {
		if (contentSize <= viewSize) {
			return 0;
		}
		return delta;
	}
	
	/**
	 * Returns the correction to add to trans. With a 1000 pixel view and 1500 pixel content the
	 * allowed range is minus 500 to 0, so a translation of 100 gives minus 100.
	 */
	float getFixTrans(float trans, float viewSize, float contentSize) {
		float minTrans, maxTrans;
		if (contentSize <= viewSize) {
			minTrans = 0;
			maxTrans = viewSize - contentSize;
		} else {
			minTrans = viewSize - contentSize;
			maxTrans = 0;
		}
		if (trans < minTrans) return -trans + minTrans;
		if (trans > maxTrans) return -trans + maxTrans;
		return 0;
	}
}
