/*
 * Downloads a picture from a URL on a fixed pool of three threads, decodes it and posts it to the
 * main thread for the ImageView. The view's tag holds the URL most recently asked of it, and that
 * tag decides whether a finished download is still wanted.
 */
package com.solvatro.imagelazy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    ExecutorService havuz = Executors.newFixedThreadPool(3);
    Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    public void displayImage(final String url, final ImageView imageView) {
        imageView.setTag(url);
        havuz.submit(new Runnable() {
            @Override
            public void run() {
                try (InputStream girdi = new URL(url).openStream()) {
                    final Bitmap resim = BitmapFactory.decodeStream(girdi);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // This drops a stale result. If a reused row asked for a.png and then
                            // b.png, only b.png is set, whichever finishes first. When a download
                            // fails, the view keeps its old image.
                            if (url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(resim);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
