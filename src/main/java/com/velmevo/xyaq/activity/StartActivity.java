/*
 * Splash screen that reads the "xg_isfirstin" preference, true by default, and after a one-second
 * delay opens the guide pager if it is still true or the login screen otherwise. Either way the
 * splash finishes itself, and the flag is not changed here. The delay is done with a message
 * posted to mHandler, which dispatches on the message code.
 */
package com.velmevo.xyaq.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.util.PrefsHelper;

public class StartActivity extends BaseActivity {

    private static final long SPALSH_DELAY_MILLIS = 1000; // 延迟时间
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    private String name;
    private ImageView start_img;
    boolean isFirst = true;

    public StartActivity() {
        super(R.layout.start_activity);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        new PrefsHelper(this);
        isFirst = PrefsHelper.getPrefsHelper().getPref("xg_isfirstin", true);
        if (!isFirst) {
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPALSH_DELAY_MILLIS);
        } else {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPALSH_DELAY_MILLIS);
        }

    }

    @Override
    public void initListener() {

    }


    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops the pending delayed message so leaving the splash within the second does not open
        // the next screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void goGuide() {
        startActivity(new Intent(StartActivity.this, GuidePagerActivity.class));
        StartActivity.this.defaultFinish();
    }

    private void goHome() {
        startActivity(new Intent(StartActivity.this, LoginActivity.class));
        StartActivity.this.defaultFinish();
    }

}
