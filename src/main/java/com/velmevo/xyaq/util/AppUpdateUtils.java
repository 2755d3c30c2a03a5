/*
 * Checks the installed app version against a server version record and prompts for an update. init
 * stores the activity, the record and two flags in static fields that update reads, so init must
 * run first; update compares the dotted versions numerically and shows either an update dialog or,
 * if asked to, a toast saying the app is current.
 */
package com.velmevo.xyaq.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.velmevo.xyaq.model.VersionModel;

/**
 * 版本号与升级提示
 */
public class AppUpdateUtils {
    private static Activity activity;
    private static VersionModel version;
    private static boolean force;
    private static boolean showLatest;

    /** 安装包的 versionName，取不到时为 "" */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returning "" makes compare treat the installed version as 0, so any server version
            // with a non-zero segment counts as newer.
            return "";
        }
    }

    /**
     * @param isForce    为 true 时升级提示不能取消
     * @param showLatest 为 true 时已是最新版本也提示
     */
    public static void init(Activity act, VersionModel model, boolean isForce, boolean showLatest) {
        activity = act;
        version = model;
        force = isForce;
        AppUpdateUtils.showLatest = showLatest;
    }

    /** 服务器版本较新时提示，确认后打开下载地址 */
    public static void update() {
        if (compare(version.getVersion(), getVerName(activity)) > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle("发现新版本 " + version.getVersion())
                    .setCancelable(!force)
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUpgrade_url())));
                        }
                    });
            // Under force the dialog cannot be cancelled and gets no decline button, so the update
            // button is the only way out it offers.
            if (!force) {
                builder.setNegativeButton("以后再说", null);
            }
            builder.show();
        } else if (showLatest) {
            Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    /** 按点分的数字逐段比较，如 1.10 > 1.9 */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // A missing segment counts as 0, so "2" and "2.0" are equal, while "1.10" against
            // "1.9" gives 10 - 9 = 1, newer.
            int m = i < x.length ? parse(x[i]) : 0, n = i < y.length ? parse(y[i]) : 0;
            if (m != n) {
                return m - n;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        // Non-digits are dropped, so "3-beta" reads as 3 and "rc" as 0; a digit run too long for
        // an int makes parseInt throw.
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
