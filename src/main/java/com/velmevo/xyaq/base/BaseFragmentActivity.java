/*
 * Base for fragment-hosting screens: each instance adds itself to AppManager in onCreate and
 * removes itself in onDestroy, so AppExit can finish it, and a short toast helper is offered;
 * subclasses supply layout and listeners.
 */
package com.velmevo.xyaq.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

/**
 * 承载 Fragment 的 Activity 基类。不设布局，子类在 onCreate 里自己设布局并调用 initView 等。
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements IActivity, View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    public abstract void initListener();

    protected void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
