/*
 * Shows one news article in a WebView and lets the user collect it, open its comments or share it.
 * initView reads the HomeListBean passed as the "data" extra and binds the views. initData then
 * sets up the WebView, restores the collected flag and the counter, builds the detail URL and
 * registers share targets that point at it. The collected state is kept in two places, the
 * "collection" preferences under "id"+id and the database through HandlerDB, and onClick updates
 * both together with the icon and the counter.
 */
package com.velmevo.xyaq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.bean.HomeListBean;
import com.velmevo.xyaq.db.HandlerDB;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.util.PrefsHelper;
import com.velmevo.xyaq.view.TitleBarView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Timer;

public class NewsDetailActivity extends BaseActivity {

    private TitleBarView mTitleBarView;
    private LinearLayout like;
    private LinearLayout comment;

    private TextView comment_cmt;

    private TextView like_text;

    /**
     * Numeric article id taken from the bean. It forms the preference key for the collected flag
     * and fills the id slot of the detail URL.
     */
    private int id;
    private TextView send;
    private TextView cancle;

    private RelativeLayout comment_ll2;
    private RelativeLayout comment_ll;

    private EditText comment_cmt2;

    private ImageView like_img;

    /**
     * Whether this article is currently collected. It is read in initCollection and flipped on
     * each tap of the like area.
     */
    private boolean iscollection;

    private WebView info_web;
    private String title;
    private HomeListBean bean;


    private InputMethodManager inputMethodManager;
    /**
     * Six slots, filled in order: host, port, article id, accountid (enterprise id), pid (user id)
     * and rand (a millisecond timestamp).
     */
    private static final String KNOWLEDGE_DETAILS_URL = "http://%s:%s/mobile/information/detail?id=%s&accountid=%s&pid=%s&rand=%s";
    private UMSocialService mController;
    /**
     * Built once in initData. The page load and every share handler use this same URL.
     */
    private String currentURL;
    private Timer timer;
    /**
     * Counter shown next to the like icon. Taps change it only in memory; the stored value is read
     * again on the next open.
     */
    private int rundomlike;

    public NewsDetailActivity() {
        super(R.layout.activity_news_detail);
    }

    @Override
    public void initData() {
        // Relies on initView having already looked up info_web and like_text, so initView must run
        // before this method.
        WebSettings webSettings = info_web.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDatabaseEnabled(true);

        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir);
        webSettings.setAppCachePath(dir);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setUseWideViewPort(true);

        info_web.setWebViewClient(new HelloWebViewClient());
        info_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation only to pages from the configured server host, and passes
                // false so the grant is not remembered.
                callback.invoke(origin, isServerOrigin(origin), false);
            }
        });
        PrefsHelper.getPrefsHelper().getPref("xg_host");

        initCollection();

        // The rand timestamp makes every load use a distinct URL, so a cached response for an
        // earlier URL is not reused.
        currentURL = String.format(KNOWLEDGE_DETAILS_URL, AppShareData.getHost(), "14132", id, AppShareData.getEnterpriseId(), AppShareData.getUserId(), System.currentTimeMillis());
        info_web.loadUrl(currentURL);
        // Must come after currentURL is assigned, because each share handler copies it as its
        // target URL.
        initShare();


    }

    private boolean isServerOrigin(String origin) {
        if (origin == null) {
            return false;
        }
        String originHost = Uri.parse(origin).getHost();
        String serverHost = String.valueOf(AppShareData.getHost());
        return originHost != null && originHost.equalsIgnoreCase(serverHost);
    }

    private void initCollection() {
        SharedPreferences sp2 = getSharedPreferences("rundom", MODE_PRIVATE);
        // The stored counter starts at 120 and is saved one higher on every open. The first open
        // shows 120 and stores 121, and the next open shows 121.
        rundomlike = sp2.getInt("rundomlike", 120);
        SharedPreferences.Editor ed2 = sp2.edit();
        ed2.putInt("rundomlike", rundomlike + 1);
        ed2.commit();
        like_text.setText("" + rundomlike);

        SharedPreferences sp = getSharedPreferences("collection", MODE_PRIVATE);
        // The key joins "id" and the article id, so article 57 is stored as "id57". If no key
        // exists, the article counts as not collected.
        iscollection = sp.getBoolean("id" + id, false);
        System.out.println("id" + id);
        if (iscollection) {
            like_img.setImageResource(R.mipmap.col2);

        }
    }

    private void initShare() {
        // The social service configured here is the one that openShare uses when the title bar's
        // right button is tapped.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // 设置分享内容
        mController.setShareContent("校鸽");
        // 设置分享图片
        Bitmap bt = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
        mController.setShareMedia(new UMImage(mContext, bt));

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(mContext, Constants.WxAppId, Constants.WxAppSecret);
        wxHandler.setTargetUrl(currentURL);

        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mContext, Constants.WxAppId, Constants.WxAppSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.setTargetUrl(currentURL);

        wxCircleHandler.addToSocialSDK();

        // 添加QQ支持, 并且设置QQ分享内容的target url
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) mContext,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // The QQ and QZone handlers get the same target URL as the two WeChat handlers.
        qqSsoHandler.setTargetUrl(currentURL);
        qqSsoHandler.addToSocialSDK();

        // 添加QQ空间支持, 并且设置QQ空间分享内容的target url
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) mContext,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.setTargetUrl(currentURL);
        qZoneSsoHandler.addToSocialSDK();


        //去除分享到新浪
        mController.getConfig().removePlatform(SHARE_MEDIA.SINA);
        //去除分享到腾讯微博
        mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);

    }

    @Override
    public void initView() {

        // Every caller hands the article over as the HomeListBean "data".
        bean = (HomeListBean) getIntent().getSerializableExtra("data");
        // The id and title come from the serialized bean. Without the "data" extra, bean is null
        // and this line throws.
        this.id = Integer.valueOf(bean.getId());
        this.title = bean.getTitle();

        // A null or empty title falls back to the fixed app name, so the title bar always shows
        // some text.
        if(this.title==null||this.title.length()==0){
            this.title = "校鸽";
        }

        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);

        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(title);
        // The title bar's left and right buttons both route to this activity's onClick.
        mTitleBarView.setBtnRight2(R.mipmap.share, TitleBarView.Orientation.RIGHT);
        mTitleBarView.setBtnLeftOnclickListener(this);
        mTitleBarView.setBtnRightOnclickListener(this);

        comment_ll2 = (RelativeLayout) findViewById(R.id.comment_ll2);
        comment_ll = (RelativeLayout) findViewById(R.id.comment_ll);

        comment_cmt = (TextView) findViewById(R.id.comment_cmt);
        comment_cmt2 = (EditText) findViewById(R.id.comment_cmt2);

        info_web = (WebView) findViewById(R.id.info_web);
        info_web = (WebView) findViewById(R.id.info_web);

        like_text = (TextView) findViewById(R.id.like_text);
        like_img = (ImageView) findViewById(R.id.like_img);
        like = (LinearLayout) findViewById(R.id.like);
        comment = (LinearLayout) findViewById(R.id.comment);

        cancle = (TextView) findViewById(R.id.quxiao);
        send = (TextView) findViewById(R.id.fasong);
    }

    @Override
    public void initListener() {

        // Like and comment taps go to onClick. The comment bar's own controls use the anonymous
        // listeners below.
        like.setOnClickListener(this);
        comment.setOnClickListener(this);

        //发送
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send and cancel act the same way: each restores the plain comment bar, hides the
                // input panel and closes the keyboard.
                comment_ll.setVisibility(View.VISIBLE);
                comment_ll2.setVisibility(View.GONE);
                hideKeyboard();
            }
        });
        //取消
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment_ll.setVisibility(View.VISIBLE);
                comment_ll2.setVisibility(View.GONE);
                hideKeyboard();
            }
        });

        //评论
        comment_cmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the plain bar for the input panel, then focuses the EditText and raises
                // the keyboard.
                comment_ll.setVisibility(View.GONE);
                comment_ll2.setVisibility(View.VISIBLE);
                showKeyboard();
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_btn_right:
                // Uses the content, image and handlers set in initShare, so initData must have run
                // before this tap.
                mController.openShare((Activity) mContext, false);
                break;

            case R.id.title_btn_left:
                // Closes the screen with a slide animation that plays in reverse of the one used
                // to open it.
                this.defaultFinish();
                this.overridePendingTransition(R.anim.move_left_in_activity,
                        R.anim.move_right_out_activity);
                break;
            case R.id.like:
                SharedPreferences sp = getSharedPreferences("collection", MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                // Toggles the state: the preference flag, the database row, the icon and the
                // counter all move together. The toast shows whatever HandlerDB returns.
                if (iscollection) {
                    ed.putBoolean("id" + id, false);
                    ed.commit();
                    iscollection = false;
                    toast(HandlerDB.getInstance(this).DeleteCollectionById(bean.getType(), bean.getId(), AppShareData.getUserId()));
                    like_img.setImageResource(R.mipmap.col1);
                    // Only the displayed count changes here. The count saved in initCollection is
                    // not touched.
                    rundomlike--;
                    like_text.setText("" + rundomlike);
                } else {
                    ed.putBoolean("id" + id, true);
                    ed.commit();
                    iscollection = true;
                    toast(HandlerDB.getInstance(this).AddCollection(bean, AppShareData.getUserId()));
                    like_img.setImageResource(R.mipmap.col2);
                    rundomlike++;
                    like_text.setText("" + rundomlike);
                }


                // My collection reloads when this screen closes after a change.
                setResult(RESULT_OK);
                break;
            case R.id.comment:

                // Passes the article id as "id" and its type, parsed to an Integer, as "flag" to
                // the comment screen.
                skip(new Intent(this, CommentDetailActivity.class).putExtra("id", bean.getId()).putExtra("flag", Integer.valueOf(bean.getType())), RIGHT_IN);
                break;
        }
    }

    /**
     * Uses the window token of the focused view, so it needs some view to hold focus, such as the
     * EditText focused by showKeyboard.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showKeyboard() {
        // The EditText takes focus first, because showSoftInput acts on the focused view.
        comment_cmt2.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) comment_cmt2.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(comment_cmt2, 0);
    }

    private class HelloWebViewClient extends WebViewClient {

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link inside this WebView, and returning true keeps the system from
            // handing the URL to another app.
            view.loadUrl(url);
            return true;
        }

    }
}
