// Stand-in for Umeng's push PushAgent: records each call in CALLS and registers nothing.
package com.umeng.message;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushAgent {
    /** Every call made, in order, e.g. "setAlias(12,school)". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable() {
        CALLS.add("enable()");
    }

    public void onAppStart() {
        CALLS.add("onAppStart()");
    }

    public void setAlias(String alias, String type) {
        CALLS.add("setAlias(" + alias + "," + type + ")");
    }

    public void setExclusiveAlias(String alias, String type) {
        CALLS.add("setExclusiveAlias(" + alias + "," + type + ")");
    }
}
