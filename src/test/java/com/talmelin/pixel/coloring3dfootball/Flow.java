package com.talmelin.pixel.coloring3dfootball;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.talmelin.pixel.pllib.lib.view.ColorSurfaceView;
import com.talmelin.pixel.pllib.ux.CategoryActivity;
import com.talmelin.pixel.pllib.ux.FaqActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;

/** Takes a test through the app's screens as a user would: from the launcher, then from screen to screen. */
public final class Flow {

    /** Runs the main thread's queue and clock until cond holds, or fails after five seconds. */
    public static void waitFor(java.util.function.BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 5000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the launcher and returns the categories screen it opens; the FAQ that opens on a first start is passed. */
    public static CategoryActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        CategoryActivity category = open(main, CategoryActivity.class);
        Intent faq = shadowOf(category).peekNextStartedActivity();
        if (faq != null && faq.getComponent().getClassName().equals(FaqActivity.class.getName())) {
            shadowOf(category).getNextStartedActivity();
        }
        return category;
    }

    /** Opens the screen that from started last, checking that it is of class cls. */
    public static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Leaves the screen: its onPause runs. */
    public static void pause(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
    }

    /** Opens the tile at position of a screen's grid. */
    public static void tap(Activity screen, int gridId, int position) {
        RecyclerView grid = screen.findViewById(gridId);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Creates a colouring surface, as a device does after the first layout. Robolectric's SurfaceView has no
     * surface, so the render thread that surfaceCreated starts fails at once; its error is kept from ACRA's crash
     * handler, which would end the test JVM, and the thread is waited for.
     */
    public static ColorSurfaceView surface(ColorSurfaceView view) {
        return surface(view, () -> view.surfaceCreated(view.getHolder()));
    }

    /** Runs start, a step that starts the render thread, such as a resize, with the same guard as above. */
    public static ColorSurfaceView surface(ColorSurfaceView view, Runnable start) {
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        start.run();
        view.onPause();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        return view;
    }

    /** Two fingers on view that move apart around (x, y). */
    public static void pinch(View view, float x, float y) {
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, x - 10, y));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, x - 10, y, x + 10, y));
        for (float span = 100; span <= 140; span += 20) {
            view.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, x - span, y, x + span, y));
        }
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | 1 << 8, x - 140, y, x + 140, y));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, x - 140, y));
    }

    private static MotionEvent fingers(int action, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A tap, or with a distance between down and up, a drag, on view at (x, y). */
    public static void touch(View view, float x, float y, float dx) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0) view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y, 0));
    }
}
