/*
 * Fetches images by URL on a two-thread pool, decodes them into bitmaps, keeps up to 32 in a
 * memory cache keyed by URL, and delivers the results on the main thread. load ties a URL to an
 * ImageView and sets the bitmap only if that view still wants that URL. loadBitmap and fetch pass
 * the result to a caller's callback.
 */
package app.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads http images off the main thread and hands them to an ImageView or a callback on the main
 * thread, with a small memory cache.
 */
public class ImageLoader {

    public static volatile ImageLoader instance;

    public final ExecutorService executor = Executors.newFixedThreadPool(2);
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Without an overridden sizeOf, the limit counts entries, so at most 32 bitmaps stay cached
     * whatever their size.
     */
    public final LruCache<String, Bitmap> cache = new LruCache<>(32);
    /**
     * Weak keys let a dropped view be collected without removing its entry here.
     */
    public final Map<ImageView, String> targets = new WeakHashMap<>();

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void load(final ImageView view, final String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The view remembers its latest url, so a late answer for an older url is dropped.
        targets.put(view, url);
        fetch(url, new LoadCallback() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                if (url.equals(targets.get(view))) {
                    view.setImageBitmap(bitmap);
                }
            }

            // A failed load leaves whatever image the view already shows.
            @Override
            public void onLoadFailed(Drawable error) {
            }
        });
    }

    public void loadImage(ImageView view, String url) {
        load(view, url);
    }

    public void loadBitmap(Context context, String url, LoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            // An empty URL fails at once, on the caller's thread, with a null drawable.
            if (callback != null) {
                callback.onLoadFailed(null);
            }
            return;
        }
        fetch(url, callback);
    }

    public void fetch(final String url, final LoadCallback callback) {
        // A cache hit calls onLoadSuccess right away on the calling thread, not through the
        // main-thread handler.
        Bitmap cached = cache.get(url);
        if (cached != null) {
            if (callback != null) {
                callback.onLoadSuccess(cached);
            }
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    // Any status other than 200 leaves bitmap null, and decodeStream also gives
                    // null for data it cannot decode.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    // Network and parse errors are only logged, so the bitmap stays null and the
                    // callback gets a failure.
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                if (result != null) {
                    // Only successful results are cached, so a failed URL is fetched again on the
                    // next request.
                    cache.put(url, result);
                }
                // Callbacks run on the main looper, so they may touch views.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result != null) {
                            callback.onLoadSuccess(result);
                        } else {
                            callback.onLoadFailed(null);
                        }
                    }
                });
            }
        });
    }

    public interface LoadCallback {
        void onLoadSuccess(Bitmap bitmap);

        void onLoadFailed(Drawable error);
    }
}
