/*
 * Stand-in for afinal's FinalBitmap (not on Maven Central): loads an image from a URL off the main
 * thread into an ImageView, with a loading image meanwhile and a fail image when it cannot.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private int loadingImage, failImage;

    /**
     * Each call returns a new loader with no cache in this stub, while afinal hands back one
     * shared instance with memory and disk caches.
     */
    public static FinalBitmap create(Context context) { return new FinalBitmap(); }

    public FinalBitmap configLoadingImage(int resId) { loadingImage = resId; return this; }

    public FinalBitmap configLoadfailImage(int resId) { failImage = resId; return this; }

    public void display(final View view, final String url) {
        // This stub ignores views that are not ImageViews, while afinal sets the image as their
        // background.
        if (!(view instanceof ImageView)) return;
        final ImageView image = (ImageView) view;
        image.setTag(url);
        if (url == null || url.isEmpty()) {
            if (failImage != 0) image.setImageResource(failImage);
            return;
        }
        if (loadingImage != 0) image.setImageResource(loadingImage);
        POOL.execute(() -> {
            Bitmap b = null;
            try (InputStream in = new URL(url).openStream()) {
                b = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
            final Bitmap bitmap = b;
            MAIN.post(() -> {
                if (!url.equals(image.getTag())) return;
                if (bitmap != null) image.setImageBitmap(bitmap);
                else if (failImage != 0) image.setImageResource(failImage);
            });
        });
    }
}
