/*
 * Image helpers for ImageViews. One fetches an image over HTTP on a new thread, skipping caches,
 * and posts it to the main thread. The other sizes the view and hands the URL to FinalBitmap.
 */
package com.velmevo.xyaq.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.tsz.afinal.FinalBitmap;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utility {

    /**
     * 不经缓存从网络加载头像；空地址时保持原图。视图被复用时只显示最后一次请求的地址。
     */
    public static void showAvatarNoCache(final ImageView imageView, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The tag holds the latest requested URL, and a result is applied only if the tag still
        // matches, so a slower older download cannot overwrite a newer one.
        imageView.setTag(url);
        // Bound to the main looper, so the bitmap is set on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Skips HTTP caching, so a changed avatar at the same URL is fetched fresh.
                    conn.setUseCaches(false);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        }).start();
    }

    /** 用 FinalBitmap 显示网络图片；宽高大于 0 时先把视图设成该尺寸 */
    public static void setImageView(FinalBitmap finalBitmap, ImageView imageView, String url, int width, int height) {
        if (width > 0 && height > 0) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            imageView.setLayoutParams(lp);
        }
        finalBitmap.display(imageView, url);
    }
}
