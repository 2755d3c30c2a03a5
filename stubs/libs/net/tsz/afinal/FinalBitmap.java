// Stand-in for the afinal library's FinalBitmap: downloads images on worker threads, keeps them in a memory cache and shows them in views.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The URL each view waits for, so a recycled view never shows an older request's image. */
    private static final Map<View, String> WANTED = Collections.synchronizedMap(new WeakHashMap<View, String>());

    private final Context context;
    private int loadingImage;
    private int loadfailImage;
    private volatile boolean exitTasksEarly;

    private FinalBitmap(Context context) {
        this.context = context;
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public FinalBitmap configLoadfailImage(int resId) {
        loadfailImage = resId;
        return this;
    }

    /** true drops the results of loads still running (screen paused); false lets them show again. */
    public void setExitTasksEarly(boolean exitTasksEarly) {
        this.exitTasksEarly = exitTasksEarly;
    }

    /** The image already downloaded for this URL, or null. */
    public Bitmap getBitmapFromCache(String url) {
        return url == null ? null : CACHE.get(url);
    }

    public void closeCache() {
        CACHE.evictAll();
    }

    /** Shows the loading image, then the image at url (ImageView source, else view background), or the fail image. */
    public void display(final View view, final String url) {
        if (view == null) return;
        Bitmap cached = getBitmapFromCache(url);
        if (cached != null || TextUtils.isEmpty(url)) {
            WANTED.remove(view);
            show(view, cached, loadingImage);
            return;
        }
        WANTED.put(view, url);
        show(view, null, loadingImage);
        final Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(FinalHttp.encodeUrl(url)).openConnection();
                    c.setConnectTimeout(30000);
                    c.setReadTimeout(30000);
                    if (c.getResponseCode() < 300) {
                        byte[] data = FinalHttp.readAll(c.getInputStream());
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                    c.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    CACHE.put(url, bitmap);
                }
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!exitTasksEarly && url.equals(WANTED.get(view))) {
                            WANTED.remove(view);
                            show(view, result, loadfailImage);
                        }
                    }
                });
            }
        });
    }

    /** Shows bitmap, or else the resource resId (nothing when it is 0). */
    private void show(View view, Bitmap bitmap, int resId) {
        if (bitmap == null && resId == 0) return;
        if (view instanceof ImageView) {
            if (bitmap != null) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                ((ImageView) view).setImageResource(resId);
            }
        } else if (bitmap != null) {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        } else {
            view.setBackgroundResource(resId);
        }
    }
}
