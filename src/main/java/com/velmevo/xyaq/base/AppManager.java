/*
 * Keeps one process-wide list of live activities so every screen can be closed at once; activities
 * add themselves on create and remove themselves on destroy, and exit finishes every one listed.
 */
package com.velmevo.xyaq.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的 Activity 栈；BaseActivity 与 BaseFragmentActivity 在创建时入栈、销毁时出栈
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activityStack = new ArrayList<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** 关闭所有 Activity */
    public void killAllActivity() {
        // Iterates over a copy so the list can change during the loop without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Each finished activity will still call removeActivity later; removing an entry that is
        // no longer listed does nothing.
        activityStack.clear();
    }

    /** 退出应用：关闭所有界面（进程留给系统回收） */
    public void AppExit(Context context) {
        killAllActivity();
    }
}
