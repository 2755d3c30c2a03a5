/*
 * Keeps one process-wide Volley request queue and an image loader built on it in static fields.
 * init must run before either getter; otherwise the getters throw IllegalStateException.
 */
package com.velmevo.xyaq.network.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.cache.BitmapImageCache;
import com.android.volley.cache.SimpleImageLoader;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.Volley;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * volley 全局分配
 */
public class MyVolley {


    private static RequestQueue mRequestQueue;/*volley的RequestQueue*/

    private static SimpleImageLoader mImageLoader;/*volley的ImageLoader*/


    private MyVolley() {
    }


    /**
     * 初始化函数
     *
     * @param context 上下文
     */
    public static void init(Context context){
        // Each call builds a new queue over an Apache DefaultHttpClient and overwrites the
        // previous references.
        mRequestQueue= Volley.newRequestQueue(context,new HttpClientStack(new DefaultHttpClient()));
        // Created after the queue because the loader takes it as a constructor argument; the cache
        // comes from BitmapImageCache.getInstance(null).
        mImageLoader=new SimpleImageLoader(mRequestQueue,BitmapImageCache.getInstance(null));
    }

    /**
     * 获取RequestQueue
     */
    public static RequestQueue getRequestQueue() {

        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    /**
     * 获取ImageLoader
     */
    public static SimpleImageLoader getImageLoader() {
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }
}
