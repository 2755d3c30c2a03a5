// Stand-in for Umeng's analytics MobclickAgent: records each call in CALLS and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    /** Every call made, in order, e.g. "onPageStart(MainActivity)". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static void setDebugMode(boolean debug) {
        CALLS.add("setDebugMode(" + debug + ")");
    }

    public static void openActivityDurationTrack(boolean track) {
        CALLS.add("openActivityDurationTrack(" + track + ")");
    }

    public static void onPageStart(String page) {
        CALLS.add("onPageStart(" + page + ")");
    }

    public static void onPageEnd(String page) {
        CALLS.add("onPageEnd(" + page + ")");
    }

    /**
     * Starts no session timing, unlike Umeng's onResume; only the context's simple class name is
     * recorded.
     */
    public static void onResume(Context context) {
        CALLS.add("onResume(" + context.getClass().getSimpleName() + ")");
    }

    public static void onPause(Context context) {
        CALLS.add("onPause(" + context.getClass().getSimpleName() + ")");
    }
}
