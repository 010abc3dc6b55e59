/*
 * Coloring page model built from an original bitmap. Each pixel becomes a PPixel that holds its
 * original color, a gray default and a paint-by-number index. Non-white colors are ranked by how
 * often they occur, so number 1 is the most common color, and colors lists them in that order. A
 * preview bitmap is built either from the gray defaults or from a saved progress image. setPixel
 * paints into both the pixel array and that preview, so calcPreview or calcRestore must run before
 * setPixel.
 */
package com.talmelin.pixel.pllib.lib;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Картинка разукраски
 *
 */
public class Pole implements Serializable{
    public int width;
    public int height;
    /**
     * Maps each non-white color to its 1-based rank; opaque white is absent from the map.
     */
    private HashMap<Integer, Integer> colorNumbers;
    public PPixel[] pixels;
    /**
     * Non-white colors in rank order, so colors.get(n - 1) is the color with number n.
     */
    public ArrayList<Integer> colors;

    /**
     * Stays null until calcPreview or calcRestore runs.
     */
    public Bitmap preview;



    public Pole(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        colors = new ArrayList<>();
        loadBitmap(bitmap);
    }

    /**
     * Загрузить и преобразовать битмап
     * @param bitmap
     */
    private void loadBitmap(Bitmap bitmap) {
        pixels = new PPixel[width * height];

        int[] imgPixels = new int[width * height];

        bitmap.getPixels(imgPixels, 0, width, 0, 0, width, height);

        // calcColor must run first, because calcImage looks up numbers in colorNumbers.
        calcColor(imgPixels);

        calcImage(imgPixels);

    }

    /**
     * Вычислить цвета в картинке
     * @param imgPixels
     */
    private void calcColor(int[] imgPixels) {

                HashMap<Integer, Integer> colorCounts = new HashMap<Integer, Integer>();

                for(int i = 0; i < imgPixels.length; i++){
                    // Opaque white 0xffffffff is treated as background and is not counted, so it
                    // never gets a number.
                    if(imgPixels[i] != 0xffffffff) {
                        if (colorCounts.get(imgPixels[i]) == null)
                            colorCounts.put(imgPixels[i], 1);
                        else
                            colorCounts.put(imgPixels[i], colorCounts.get(imgPixels[i]) + 1);
                    }
                }

                List<Map.Entry<Integer, Integer>> list =
                        new ArrayList<>(colorCounts.entrySet());
                Collections.sort(list, new Comparator<Map.Entry<Integer, Integer>>() {

                    @Override
                    public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
                        // Sorts by count, descending; the subtraction cannot overflow because
                        // counts are positive and no larger than the pixel count, and equal counts
                        // keep the order the HashMap yields.
                        return (o2.getValue() - o1.getValue());
                    }
                });

                colorNumbers = new HashMap<>();
                for(int i = 0; i < list.size(); i++){
                    int c = list.get(i).getKey();
                    // Example: counts of red 50 and blue 20 give red number 1 and blue number 2.
                    colorNumbers.put(c, i + 1);
                    colors.add(c);
                }

    }

    /**
     * Вычислить оригинальные пиксели
     */
    private void calcImage(int[] imgPixels){


                for(int i = 0; i < imgPixels.length; i++){
                    pixels[i] = new PPixel();
                    pixels[i].origColor = imgPixels[i];

                    // White pixels get number 0; every other value is found in colorNumbers
                    // because calcColor counted every non-white pixel.
                    if(imgPixels[i] == 0xffffffff) {
                        pixels[i].num = 0;
                    }
                    else {
                        pixels[i].num = colorNumbers.get(imgPixels[i]);
                    }
                    // Uses the same gray formula as FileCash: weights 77, 150 and 29 out of 256,
                    // with 0 raised to 10.
                    int bw = ((imgPixels[i] >> 16 & 0xFF) * 77 + (imgPixels[i] >> 8 & 0xFF) * 150 + (imgPixels[i] & 0xFF) * 29) >>> 8;
                    if(bw == 0) bw = 10;
                    pixels[i].bwColor = Color.rgb(bw, bw, bw);
                }

    }

    /**
     * Рассчитать немуветировонную картинку
     */
    public void calcPreview(){
        preview =  Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        int[] imgPixels = new int[width * height];

        for (int i = 0; i < pixels.length; i++) {
            // Fresh pixels have color -1, so the preview shows their gray value until they are
            // painted.
            imgPixels[i] = pixels[i].color == -1 ? pixels[i].bwColor : pixels[i].color;
        }

        preview.setPixels(imgPixels, 0, width, 0, 0, width, height);

    }

    /**
     * Рассчитать Немуветировонную картинку
     * @param b подложка
     */
    public void calcRestore(Bitmap b){

        preview =  Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        int[] imgPixels = new int[width * height];

        // b must be at least width by height, or getPixels throws.
        b.getPixels(imgPixels, 0, width, 0, 0, width, height);

        preview.setPixels(imgPixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < imgPixels.length; i++) {
            // After this, every pixel's color is set from the saved image, including pixels that
            // still show gray.
            pixels[i].color = imgPixels[i];
        }


    }

    /**
     * Расскрасить пиксель
     * @param x позиция х
     * @param y позиция y
     * @param color цвет закраски
     */
    public void setPixel(int x, int y, int color){
        // Out-of-range coordinates are ignored, so positions outside the image change nothing.
        if(x >= width || y >= height) return;
        if(x < 0 || y < 0) return;
        int pos = y * width + x;
        // White background pixels cannot be painted.
        if(pixels[pos].origColor == 0xffffffff) return;
        // A color of -1 resets the pixel to its gray value, so the stored color becomes bwColor
        // rather than -1.
        if(color == -1){
            pixels[pos].color = pixels[pos].bwColor;
        }else{
            pixels[pos].color = color;
        }
        // preview is changed in place, so it must already exist.
        preview.setPixel(x, y, pixels[pos].color);
    }


}
