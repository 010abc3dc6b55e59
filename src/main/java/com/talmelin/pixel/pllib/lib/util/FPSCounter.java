/*
 * Counts calls to logFrame and logs the count once at least a second has passed, then starts a new
 * window. The logged number is therefore frames per roughly one second.
 */
package com.talmelin.pixel.pllib.lib.util;

import android.util.Log;

public class FPSCounter {
    long startTime = System.nanoTime();
    int frame = 0;

    public void logFrame() {
        frame++;
        if (System.nanoTime() - startTime >= 1000000000) {
            Log.d("lol", "fps: " + frame);
            frame = 0;
            startTime = System.nanoTime();
        }
    }
}
