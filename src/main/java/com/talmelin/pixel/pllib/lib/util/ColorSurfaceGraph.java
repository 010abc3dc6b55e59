/*
 * Renders a Pole onto a bitmap-backed canvas at the zoom and pan given by a Matrix. In mask mode
 * it draws each cell as a colored rectangle, prints the cell's number inside it and overlays a
 * grid. Otherwise it draws the pole's preview bitmap through the matrix. createCanvas must be
 * called before present, because it supplies the pole, the view size and the target bitmap.
 * setAlpha sets the opacity of lines and numbers and, inverted, of cells whose pixel reports
 * alpha.
 */
package com.talmelin.pixel.pllib.lib.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talmelin.pixel.pllib.lib.PPixel;
import com.talmelin.pixel.pllib.lib.Pole;

public class ColorSurfaceGraph {

    private Pole pole;
    private float _width;
    private float _height;
    private FPSCounter fpsCounter = new FPSCounter();
    private Paint paint = new Paint();
    private Paint paintLine;
    private Canvas canvas;
    private Paint paintText;
    private Rect rect;
    private boolean drawMask;
    private Matrix mMatrix;
    /**
     * When this is white, every number is drawn black; any other color lets each pixel choose its
     * own text color.
     */
    private int paintColor;
    /**
     * Opacity of the grid and numbers, 0 to 255.
     */
    private int alpha;

    public ColorSurfaceGraph() {

        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        paintLine = new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setColor(Color.BLACK);
        paintLine.setStrokeWidth(1);

        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setColor(Color.BLACK);
        paintText.setTextAlign(Paint.Align.CENTER);

        rect = new Rect();
        mMatrix = new Matrix();
        paintColor = Color.WHITE;
    }

    public void createCanvas(Pole pole, float _width, float _height, Bitmap bitmap){
        this.pole = pole;
        this._width = _width;
        this._height = _height;
        canvas = new Canvas(bitmap);
    }

    public void setDrawMask(boolean visual) {
        drawMask = visual;
    }

    public boolean isDrawMask(){
        return drawMask;
    }

    public void setAlpha(int alpha) {
        paintLine.setAlpha(alpha);
        paintText.setAlpha(alpha);
        this.alpha = alpha;
    }

    public boolean present(Matrix nowMatrix, float deltaTime) {


        canvas.drawColor(Color.WHITE);

        if(this.drawMask) {

            // Maps the pole's corners, (0,0) and (width,height) in cell units, to screen
            // coordinates.
            mMatrix.set(nowMatrix);
            float[] v = new float[4];
            v[0] = 0;
            v[1] = 0;
            v[2] = pole.width;
            v[3] = pole.height;

            mMatrix.mapPoints(v);
            // Screen size of one cell. For a pole 10 cells wide mapped from x=20 to x=520, p is 50
            // pixels.
            float p = (v[2] - v[0]) / pole.width;
            float k = (v[3] - v[1]) / pole.height;

            // With a white paint color all numbers share one color, so it is set once here rather
            // than per cell.
            if(paintColor == Color.WHITE){
                paintText.setColor(Color.BLACK);
                paintText.setAlpha(alpha);
            }

            for (int q = 0; q < pole.height; q++) {
                for (int w = 0; w < pole.width; w++) {
                    int x1 = (int) (p * (w) + v[0]);
                    int y1 = (int) (k * (q) + v[1]);
                    // The extra pixel overlaps the neighbouring cell, so truncation to int leaves
                    // no gaps between cells.
                    int x2 = (int) (x1 + p) + 1;
                    int y2 = (int) (y1 + k) + 1;

                    // Cells entirely off-screen are skipped, which saves draw calls when zoomed
                    // in.
                    if (isOutside(x1, y1, x2, y2)) {
                        continue;
                    }

                    rect.set(x1, y1, x2, y2);


                    // Pixels are stored row by row, so row q, column w is at index q*width+w.
                    PPixel pixel = pole.pixels[q * pole.width + w];
                    final int color = pixel.getColor();
                    paint.setColor(color);
                    if (pixel.isAlpha()) {
                        // Alpha-marked cells fade as the numbers grow stronger: alpha 255 leaves
                        // them fully transparent. setColor above resets the alpha for the next
                        // cell.
                        paint.setAlpha(255 - alpha);
                    }
                    canvas.drawRect(rect, paint);

                    if (pixel.getNum() != 0) {

                        // The text is half a cell high; with k = 40 it is 20 px.
                        float textSize = k / 2f;
                        paintText.setTextSize(textSize);

                        if(paintColor != Color.WHITE) {
                            paintText.setColor(pixel.getTextColor(paintColor));
                            paintText.setAlpha(alpha);
                        }

                        // Puts the baseline three quarters of the way down the cell: 20 + 10 = 30
                        // px below its top when k = 40. Horizontal centring comes from
                        // Align.CENTER at p/2.
                        float yTextOffset = textSize + k / 4;
                        yTextOffset = (int) yTextOffset;


                        float xOffset = p / 2;
                        xOffset = (int) xOffset;

                        canvas.drawText(Integer.toString(pixel.getNum()), (x1 + xOffset),
                                (y1 + yTextOffset), paintText);
                    }
                }
            }

            // Phase of the grid lines. With v[0]=130 and p=50 the offset is 30, giving lines at
            // 30, 80, 130 and so on.
            float gridOffsetX = v[0] % p;
            float gridOffsetY = v[1] % k;

            // One more line than fits in the view, so the grid also covers the partial cell at the
            // edge.
            int countW = (int) (_width / p) + 1;
            int countH = (int) (_height / k) + 1;

            for (int q = 0; q <= countW; q++) {
                canvas.drawLine((int) (q * p + gridOffsetX), 0, (int) (q * p + gridOffsetX), _height, paintLine);
            }
            for (int q = 0; q <= countH; q++) {
                canvas.drawLine(0, (int) (gridOffsetY + q * k), _width, (int) (gridOffsetY + q * k), paintLine);
            }
        } else {
            // Outside mask mode, draws the prebuilt preview through the same matrix.
            canvas.drawBitmap(pole.preview, nowMatrix, new Paint());
        }
        return true;
    }

    // True when the cell lies completely outside the visible area
    private boolean isOutside(int x1, int y1, int x2, int y2){
        return x2 < 0 || y2 < 0 || x1 > _width || y1 > _height;
    }

    public void setPaintColor(int color) {
        this.paintColor = color;
    }
}
