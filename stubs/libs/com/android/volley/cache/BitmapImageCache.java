// Stand-in for the Volley fork's cache.BitmapImageCache: a process-wide memory cache of loaded images.
package com.android.volley.cache;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapImageCache implements ImageLoader.ImageCache {
    private static BitmapImageCache instance;
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /** The cache lives in memory for the whole process, so no fragment is needed to keep it (null is fine). */
    public static synchronized BitmapImageCache getInstance(FragmentManager fragmentManager) {
        if (instance == null) {
            instance = new BitmapImageCache();
        }
        return instance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
