/*
 * Base for the app's screens. Each subclass passes its layout to the constructor, and onCreate
 * sets that layout, binds views, then calls initView, initListener and initData in that order.
 * Every instance registers with AppManager on create and unregisters on destroy. The static
 * mContext tracks whichever instance was created or resumed last, so the static toast helpers need
 * no context argument. Each instance also keeps at most one loading dialog and turns the two
 * animation codes into slide transitions.
 */
package com.velmevo.xyaq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.base.AppManager;
import com.velmevo.xyaq.base.IActivity;
import com.velmevo.xyaq.util.DefaultDailog;

import net.tsz.afinal.FinalHttp;

/**
 * Activity基类：构造时给布局；onCreate 设布局、绑定控件，再依次调用 initView、initListener、initData
 */
public abstract class BaseActivity extends FragmentActivity implements IActivity, View.OnClickListener {
    /** skip() 的动画：101 从右滑入，100 向右滑出，与 BaseFragment 相同 */
    protected static final int RIGHT_OUT = 0x064;
    protected static final int RIGHT_IN = 0x065;
    /** 当前在前台的 Activity */
    public static Context mContext;
    protected FinalHttp fh = new FinalHttp();
    private final int layoutResID;
    private DefaultDailog mDialog;

    public BaseActivity(int layoutResID) {
        this.layoutResID = layoutResID;
    }

    public abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set here as well as in onResume, so the static toast already works during the
        // subclass's init methods, before the first onResume.
        mContext = this;
        AppManager.getInstance().addActivity(this);
        // The layout must be set before ButterKnife.bind and initView, because both look up views
        // in it.
        setContentView(layoutResID);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        dismiss();
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public static void toast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public static void toast(int resId) {
        // The string is resolved against mContext, the last created or resumed screen, which is
        // not necessarily the caller.
        toast(mContext.getString(resId));
    }

    protected void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showCustomToast(String message) {
        showShortToast(message);
    }

    protected void showCustomToast(int resId) {
        showCustomToast(getString(resId));
    }

    /**
     * 显示加载对话框；type 2 为提交中，其他为加载中
     */
    public void show(Context context, int type) {
        // Only one dialog is kept, so one still open from an earlier call is closed before its
        // reference is replaced.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = DefaultDailog.show(context, type == 2 ? "正在提交..." : "正在加载数据...",
                R.drawable.loadding_custom_progress, true, null);
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            // The field is cleared so a later dismiss() does nothing instead of closing the same
            // dialog again.
            mDialog = null;
        }
    }

    public void skip(Class<?> activity, int anim) {
        skip(new Intent(this, activity), anim);
    }

    public void skip(Intent intent, int anim) {
        startActivity(intent);
        overrideTransition(anim);
    }

    /** 带 extras 打开并等待结果；bundle 可为 null */
    public void startActivity(Class<?> activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /** 关闭当前界面，向右滑出 */
    public void defaultFinish() {
        finish();
        overrideTransition(RIGHT_OUT);
    }

    /**
     * Any anim value other than RIGHT_IN or RIGHT_OUT leaves the system's default transition; for
     * example, skip(intent, 0) starts the screen with no override.
     */
    private void overrideTransition(int anim) {
        if (anim == RIGHT_IN) {
            overridePendingTransition(R.anim.push_in_right, R.anim.hold);
        } else if (anim == RIGHT_OUT) {
            overridePendingTransition(R.anim.enter_apl, R.anim.push_out_right);
        }
    }
}
