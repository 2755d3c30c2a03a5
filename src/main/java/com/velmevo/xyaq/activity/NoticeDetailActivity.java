/*
 * Shows the notice page at the url extra in a WebView, with a back button in the title bar.
 */
package com.velmevo.xyaq.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.view.TitleBarView;

/**
 * 公告详情：显示 url 指向的公告页；返回时让列表刷新已读标记
 */
public class NoticeDetailActivity extends BaseActivity {

    public NoticeDetailActivity() {
        super(R.layout.activity_notice_detail);
    }

    @Override
    public void initView() {
        TitleBarView mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText("公告详情");
        mTitleBarView.setBtnLeftOnclickListener(this);
        WebView notice_web = (WebView) findViewById(R.id.notice_web);
        // A plain WebViewClient keeps links followed from the page inside this WebView instead of
        // passing them to another app.
        notice_web.setWebViewClient(new WebViewClient());
        notice_web.loadUrl(getIntent().getStringExtra("url"));
        // The result is set as soon as the page is opened, so the caller gets RESULT_OK however
        // this screen is closed.
        setResult(RESULT_OK);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        defaultFinish();
    }
}
