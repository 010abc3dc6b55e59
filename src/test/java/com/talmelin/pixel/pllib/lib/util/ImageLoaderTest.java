/*
 * Serves a picture read through FcSingle over a local HttpServer and runs ImageLoader twice. On
 * the picture's path, the view must become visible with that drawable. On an unknown path, the
 * view must stay hidden and empty.
 */
package com.talmelin.pixel.pllib.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.talmelin.pixel.coloring3dfootball.Flow;
import com.talmelin.pixelart.lib.fs.FcSingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;

/** ImageLoader puts a picture from a URL into a view and shows it; a failed load leaves the view alone. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private static ImageView load(String url) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The view starts hidden, so VISIBLE afterwards can only come from the loader.
        view.setVisibility(View.GONE);
        ImageLoader loader = new ImageLoader(view.getContext(), view);
        loader.execute(url);
        // The task runs off the test thread. AsyncTask reports FINISHED only after onPostExecute,
        // so the view has been updated by then.
        Flow.waitFor(() -> loader.getStatus() == AsyncTask.Status.FINISHED);
        return view;
    }

    @Test
    public void loadsAPictureAndShowsTheView() throws Exception {
        byte[] png = FcSingle.getInst().readFile("0ceefc865b940fa8c431246b5ca21a07");
        // Port 0 lets the system pick a free port on loopback.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ball.png", exchange -> {
            // A type that the JVM has no content handler for: getContent() then gives the stream, as on Android.
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            ImageView view = load("http://127.0.0.1:" + server.getAddress().getPort() + "/ball.png");
            assertEquals(View.VISIBLE, view.getVisibility());
            assertEquals(25, view.getDrawable().getIntrinsicWidth());

            // No context matches /none.png, so the server answers 404.
            ImageView missing = load("http://127.0.0.1:" + server.getAddress().getPort() + "/none.png");
            assertEquals(View.GONE, missing.getVisibility());
            assertNull(missing.getDrawable());
        } finally {
            // Stopped in finally so that a failed assertion still frees the port.
            server.stop(0);
        }
    }
}
