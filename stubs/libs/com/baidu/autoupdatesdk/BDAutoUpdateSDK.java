// Stand-in for Baidu's auto-update SDK: no update service is reachable, so every check ends with "no newer version".
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class BDAutoUpdateSDK {

    /** Finds no newer version, so it says so and reports the check complete on the main thread. */
    public static void uiUpdateAction(final Context context, final UICheckUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                callback.onCheckComplete();
            }
        });
    }
}
