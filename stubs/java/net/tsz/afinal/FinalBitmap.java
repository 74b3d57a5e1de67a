// Stand-in for the afinal library's FinalBitmap: loads an image from a URL off the main thread and
// shows it in the ImageView, with an in-memory cache.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class FinalBitmap {

    private static FinalBitmap instance;
    /**
     * Unlike afinal's FinalBitmap, which bounds its memory cache and also keeps a disk cache, this
     * stub caches only in a static, unbounded in-memory map. It also ignores the context passed to
     * create.
     */
    private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
    private final ExecutorService pool = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

    public static synchronized FinalBitmap create(Context context) {
        if (instance == null) {
            instance = new FinalBitmap();
        }
        return instance;
    }

    public void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
    }

    public void display(ImageView view, String url) {
        display(view, url, null, null, null);
    }

    public void display(ImageView view, String url, Bitmap loading, Bitmap fail) {
        display(view, url, loading, fail, null);
    }

    public void display(final ImageView view, final String url, Bitmap loading, final Bitmap fail,
            final BitmapDisplayConfig.LoadImageComplete complete) {
        if (view == null) {
            return;
        }
        Bitmap cached;
        synchronized (cache) {
            cached = url == null ? null : cache.get(url);
        }
        if (cached != null) {
            show(view, url, cached, complete);
            return;
        }
        if (loading != null) {
            view.setImageBitmap(loading);
        }
        pending.put(view, url);
        if (url == null || url.length() == 0) {
            show(view, url, fail, complete);
            return;
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap != null) {
                    synchronized (cache) {
                        cache.put(url, bitmap);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(view, url, bitmap != null ? bitmap : fail, complete);
                    }
                });
            }
        });
    }

    private void show(ImageView view, String url, Bitmap bitmap, BitmapDisplayConfig.LoadImageComplete complete) {
        String wanted = pending.get(view);
        if (wanted != null && !wanted.equals(url)) {
            return;
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
        if (complete != null) {
            complete.loadImageComplete(view, bitmap);
        }
    }

    private static Bitmap load(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            conn.disconnect();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
