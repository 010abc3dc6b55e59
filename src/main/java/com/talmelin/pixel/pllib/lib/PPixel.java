package com.talmelin.pixel.pllib.lib;

import java.io.Serializable;

/**
 * Обект пикселя
 */
public class PPixel implements Serializable {
    public int bwColor; // цвет по умолчанию
    public int origColor; // оригинальный цвет
    /**
     * -1 is also opaque white (0xffffffff), so painting white counts as "not painted".
     */
    public int color = -1; // цвет закраски, по умолчанию отсутствует
    public int num; // номер цвета для закраски

    public int getColor(){
        if(color == -1){
            return bwColor;
        }else{
            return  color;
        }
    }

    /**
     * Вернуть цвет под текст
     * @param selected выбранный цвет
     * @return
     */
    public int getTextColor(int selected){
        // Green marks a pixel whose original colour is the selected one.
        if(selected == origColor && getColor() != -1) {
            return 0xff00ff00;
        }else{
            return 0xff000000;
        }
    }



    /**
     * Получить номер этого пикселя
     * @return
     */
    public int getNum(){
        // Painting with the original colour hides the number by returning 0.
        if(origColor == color){
            return 0;
        }else if(origColor != color){
            return num;
        }

        return 0;
    }

    /**
     * True after setPixel with -1, which stores the grey value.
     */
    public boolean isAlpha() {
        return bwColor == color;
    }
}
