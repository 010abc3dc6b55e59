/*
 * Background task that downloads an image from the URL given as the first execute argument and,
 * when done, shows it in an ImageView and makes the view visible. doInBackground stores the
 * decoded bitmap in a field that onPostExecute reads on the main thread. A failed download leaves
 * that field null and the view unchanged. _doInBackground and _onPostExecute form a second path
 * that caches downloads in app-private storage, keyed by the encoded URL.
 */
package com.talmelin.pixel.pllib.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoader extends AsyncTask<String, Void, Void> {

    Bitmap bitmap;
    Context context;
    ImageView imageView;

    public ImageLoader(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    protected Void doInBackground(String... strings) {
        // Requires at least one argument; any further arguments are ignored.
        loadImageFromNetwork(strings[0]);
        return null;
    }

    private void loadImageFromNetwork(String url) {
        Log.d("lol", "Load: " + url);
        // Any exception, including a failed cast of the content, is caught and leaves bitmap null.
        // decodeStream also returns null for data it cannot decode.
        try (InputStream in = (InputStream) new URL(url).getContent()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // A null bitmap means the download or decode failed, so the view is left as it was.
        if(bitmap == null){
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(bitmap);
        Log.d("lol", "Loaded...");
    }

    protected Bitmap _doInBackground(String... strings) {
        String path = strings[0];
        FileOutputStream fos = null;
        Bitmap bm = null;
        try {
            // Uri.encode turns the URL into a single file name without slashes, so it can serve as
            // an openFileInput key.
            String file = Uri.encode(path);
            try (FileInputStream fin = context.openFileInput(file)) {
                Log.d("log", "File is set!");
                // Cache hit: decodes the stored file through FlushedInputStream.
                bm = BitmapFactory.decodeStream(new FlushedInputStream(fin));
                return bm;

            } catch (FileNotFoundException ignore) {
                Log.d("log", "File not isset!");
                // Cache miss: downloads and decodes the image, then tries to store it.
                try (InputStream in = new URL(path).openConnection().getInputStream()) {
                    bm = BitmapFactory.decodeStream(in);
                }
                try {
                    fos = context.openFileOutput(file, Context.MODE_PRIVATE);
                    // Saved as JPEG at quality 100, so any transparency is lost. A null bm makes
                    // this throw, and the handler below then deletes the file.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } catch (Exception ignore1) {
                    Log.d("log", "Error create file.");
                    // Removes a partly written file so that a later call does not read it as a
                    // cached hit.
                    context.deleteFile(file);
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    protected void _onPostExecute(Bitmap bitmap) {
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            Log.d("lol", "Image notload! From url:");
        }
    }

    /**
     * Input stream whose skip keeps going until n bytes are skipped or the stream ends, so the
     * decoder's skips are not cut short.
     */
    static class FlushedInputStream extends FilterInputStream {

        public FlushedInputStream(InputStream inputStream) {

            super(inputStream);

        }

        @Override

        public long skip(long n) throws IOException {

            long totalBytesSkipped = 0;

            while (totalBytesSkipped < n) {

                long bytesSkipped = in.skip(n - totalBytesSkipped);

                // When skip makes no progress, reading one byte tells a stall apart from end of
                // stream.
                if (bytesSkipped == 0L) {

                    int bytes = read();

                    if (bytes < 0)
                        break;  // we reached EOF

                    else

                        bytesSkipped = 1; // we read one byte

                }

                totalBytesSkipped += bytesSkipped;

            }

            // Less than n only when end of stream was reached.
            return totalBytesSkipped;
        }
    }
}
