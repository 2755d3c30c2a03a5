// Stand-in for the Volley fork's cache.SimpleImageLoader: an ImageLoader that also loads straight into an ImageView.
package com.android.volley.cache;

import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

public class SimpleImageLoader extends ImageLoader {

    public SimpleImageLoader(RequestQueue queue, ImageCache cache) {
        super(queue, cache);
    }

    /** Sets the image into view once loaded; while loading or on failure the view keeps what it shows. */
    public void get(String url, ImageView view) {
        get(url, getImageListener(view, 0, 0));
    }
}
