// Stand-in for Volley's toolbox.Volley: builds a RequestQueue over an HttpStack.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

    /** The queue keeps no disk cache, so the context is not needed. */
    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        return new RequestQueue(stack);
    }
}
