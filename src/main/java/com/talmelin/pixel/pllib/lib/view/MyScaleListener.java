/*
 * Callback that ColorSurfaceView runs after each pinch-zoom step applies its scale.
 */
package com.talmelin.pixel.pllib.lib.view;

public interface MyScaleListener {
	void onScale();
}
