/*
 * Profile screen fragment: initView binds the views, fills a five-cell menu grid and wires its
 * clicks to activities, a BDAutoUpdateSDK update check or a Umeng share panel. On the first
 * pre-draw pass the image shown in mOriginIv is blurred with RenderScript and set as mBlurIv's
 * background. Tapping mBlurIv opens a sheet that starts a camera (request 2) or gallery (request
 * 1) activity, and onActivityResult sends either result to a crop (request 3) whose bitmap
 * replaces both images. onResume refills nickname, address, sex icon and avatar from PrefsHelper,
 * and checkAppVersion builds an update download from a server reply.
 */
package com.velmevo.xyaq.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.activity.FeedBackActivity;
import com.velmevo.xyaq.activity.MyCollectionActivity;
import com.velmevo.xyaq.activity.MyHeadActivity;
import com.velmevo.xyaq.activity.NewsActivity;
import com.velmevo.xyaq.activity.PersonDataActivity;
import com.velmevo.xyaq.activity.RankingActivity;
import com.velmevo.xyaq.adapter.CommonAdapter;
import com.velmevo.xyaq.adapter.MyViewHolder;
import com.velmevo.xyaq.base.BaseFragment;
import com.velmevo.xyaq.base.ServerAction;
import com.velmevo.xyaq.base.SystemMethod;
import com.velmevo.xyaq.model.VersionModel;
import com.velmevo.xyaq.network.volley.MyVolley;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.AppUpdateUtils;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.util.IntentUtils;
import com.velmevo.xyaq.util.PrefsHelper;
import com.velmevo.xyaq.util.Utility;
import com.velmevo.xyaq.view.DampView;
import com.velmevo.xyaq.view.TitleBarView;
import com.velmevo.xyaq.weight.ActionSheetDialog;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.gridView_me)
    GridView gridView;
    @Bind(R.id.mOriginIv) ImageView mOriginIv;
    @Bind(R.id.mBlurIv) ImageView mBlurIv;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.iv_sex) ImageView iv_sex;
    @Bind(R.id.tv_nickName)
    TextView tv_nickName;
    @Bind(R.id.tv_address) TextView tv_address;
    @Bind(R.id.layout_xiaoxi)
    LinearLayout layout_xiaoxi;

    /**
     * Looked up by hand rather than bound; initView hands it mBlurIv through setImageView.
     */
    DampView dampView;

    CommonAdapter<Item> adapter;//gridView绑定数据
    /**
     * MenuTitle and MenuIcon are parallel arrays: index i gives both the title and the icon of
     * grid cell i, and that position also drives the switch in onItemClick.
     */
    private String [] MenuTitle = {"收藏","排行榜","意见反馈","版本更新","分享校鸽"};
    private int[] MenuIcon = {R.mipmap.shoucang, R.mipmap.paihangbang, R.mipmap.yijianfankui, R.mipmap.banbengenxin, R.mipmap.yijianfenxiang};

    /**
     * Holds the last cropped image taken from request 3 in onActivityResult.
     */
    Bitmap bitmap;

    /**
     * Created on the first share click by initShare and reconfigured on every later one.
     */
    private UMSocialService mController;

    /**
     * Assigned only by the camera sheet item, then handed to IntentUtils when the crop is started
     * for requests 1 and 2.
     */
    private String temp_file = "";//拍照临时文件名

    /**
     * HTTP client used by checkAppVersion.
     */
    FinalHttp fh = new FinalHttp();

    // 实现界面
    public MeFragment() {
        super(R.layout.fragment_me);
    }

    /*初始化view*/
    @Override
    protected void initView(View rootView) {
        // Must run before any bound field is touched, since every later line in this method
        // dereferences those fields.
        ButterKnife.bind(this,rootView);//初始化控件
        MyVolley.init(getActivity());//初始化网络请求对象
        //初始化自定义View
        dampView = (DampView) rootView.findViewById(R.id.dampView);
       // 设置标题
        mTitleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnRight("资料");
        mTitleBarView.setTitleText("我的");
        // drawBlurImage only registers a pre-draw listener, so the blur itself happens later, on
        // the first frame after layout.
        dampView.setImageView(mBlurIv);
        drawBlurImage();
        mBlurIv.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        layout_xiaoxi.setOnClickListener(this);//消息
        /*标题右侧按钮点击事件*/
        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            skip(getActivity(),PersonDataActivity.class,RIGHT_IN);
            }
        });

        /*初始化menu选项*/
        List<Item> data = new ArrayList<>();
        // Loops over MenuIcon.length, so MenuTitle needs at least as many entries; with five of
        // each, every cell gets one icon and one title.
        for (int i = 0; i < MenuIcon.length; i++) {
            Item  item = new Item();
            item.setIcon(MenuIcon[i]);
            item.setTitle(MenuTitle[i]);
            data.add(item);
        }
        adapter = new CommonAdapter<Item>(getActivity(), data, R.layout.item_menu) {
            @Override
            public void convert(MyViewHolder holder, Item item) {
                holder.setImageResource(R.id.menu_icon, item.getIcon());
                TextView title = (TextView) holder.getView(R.id.menu_title);
                title.setText(item.getTitle());
                // 0xff000000 is opaque black in ARGB.
                title.setTextColor(0xff000000);
            }
        };
        gridView.setAdapter(adapter);
        // Called after setAdapter so the adapter's five items already exist when this helper reads
        // them.
        SystemMethod.setListViewHeightBasedOnChildren(gridView, 3, 0);

        /*选项点击跳转事件*/
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the array order: 0 to 2 open activities, 3 starts the update
                // check, 4 opens sharing; any other position does nothing.
                switch (position){
                    case 0:
                        skip(getActivity(), MyCollectionActivity.class, RIGHT_IN);//收藏
                        break;
                    case 1:
                        skip(getActivity(), RankingActivity.class, RIGHT_IN);//排行榜
                        break;
                    case 2:
                        skip(getActivity(), FeedBackActivity.class, RIGHT_IN);//意见反馈
                        break;
                    case 3:
                       //版本更新
                        BDAutoUpdateSDK.uiUpdateAction(getContext(), new MyUICheckUpdateCallback());
                        break;
                    case 4:
                        //分享校鸽
                        initShare();
                        // The cast holds because a fragment's context is its host activity.
                        mController.openShare((Activity)getContext(), false);
                        break;
                }
            }
        });

    }

    /*初始化分享*/
    private void initShare(){
        // Puts share text, the app icon image and one handler per platform on a single controller,
        // then drops the SINA and TENCENT platforms from its panel.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        //设置分享内容
        mController.setShareContent("校园安全领导者");
        //设置分享图片
        Bitmap bt = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.icon);
        mController.setShareMedia(new UMImage(getActivity(),bt));

        //设置微信分享
        UMWXHandler wxHandler = new UMWXHandler(getActivity(),Constants.WxAppId,Constants.WxAppSecret);
        wxHandler.setTitle("我发现了一款很好的软件,很不错！关注校园安全！赶快来试试吧！");
        //点击分享消息跳转
        wxHandler.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.velmevo.xyaq");
        wxHandler.addToSocialSDK();

        //设置微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(),Constants.WxAppId, Constants.WxAppSecret);
        //点击分享消息跳转
        wxCircleHandler.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.velmevo.xyaq");
        wxCircleHandler.setTitle("我发现了一款很好的软件,很不错！关注校园安全！赶快来试试吧！");
        // setToCircle(true) is the only setting that separates this handler from wxHandler above.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        //添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.setTitle("我发现了一款很好的软件,很不错！关注校园安全！赶快来试试吧！");
        qqSsoHandler.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.velmevo.xyaq");
        qqSsoHandler.addToSocialSDK();

        //添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.velmevo.xyaq");
        qZoneSsoHandler.addToSocialSDK();

        //移除新浪和腾讯微博授权
        mController.getConfig().removePlatform(SHARE_MEDIA.SINA);
        mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
    }

    /*调用App分享*/
    public void startShareApp(){
        // Plain-text ACTION_SEND wrapped in a chooser, so the user picks the receiving app; this
        // path does not go through mController.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享到");
        intent.putExtra(Intent.EXTRA_TEXT, "我发现了一款很好的软件,很不错！关注校园安全！赶快来试试吧！下载地址：www.baidu.com");
        intent = Intent.createChooser(intent, "分享到");
        startActivity(intent);
    }

    /*图片模糊处理*/
    private void drawBlurImage(){
        mOriginIv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes the blur run once; otherwise every frame would
                // rebuild the cache and blur again.
                mOriginIv.getViewTreeObserver().removeOnPreDrawListener(this);
                // Builds mOriginIv's drawing cache so getDrawingCache returns a bitmap of what the
                // view currently shows.
                mOriginIv.buildDrawingCache();
                try{
                    // Any exception, such as one from a null cache, is printed and skipped,
                    // leaving mBlurIv without a blurred background.
                    blur(mOriginIv.getDrawingCache(), mBlurIv, 2);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Returning true lets the current frame go on to draw.
                return true;
            }
        });
    }

    /*图片模糊处理*/
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void blur(Bitmap bkg, View view, float radius) {
        // Measured sizes are read here, which is why blur is only called from the pre-draw pass;
        // before measurement both are 0 and createBitmap would throw.
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();

        Bitmap overlay = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Draws bkg shifted by the view's left and top offsets: with left 0 and top 40, overlay
        // row 0 shows bkg row 40.
        canvas.drawBitmap(bkg, -view.getLeft(), -view.getTop(), null);

        RenderScript rs = RenderScript.create(getActivity());

        Allocation overlayAlloc = Allocation.createFromBitmap(rs, overlay);
        // Blurs in place: the same allocation is input and output, and copyTo then writes the
        // result back into overlay.
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs,overlayAlloc.getElement());
        blur.setInput(overlayAlloc);
        // Radius 2 comes from drawBlurImage; ScriptIntrinsicBlur accepts radii above 0 up to 25.
        blur.setRadius(radius);
        blur.forEach(overlayAlloc);
        overlayAlloc.copyTo(overlay);
        view.setBackground(new BitmapDrawable(getResources(), overlay));
        // Destroyed after the result is copied out; each call creates its own RenderScript
        // context.
        rs.destroy();
    }

    /*控件点击事件*/
    @Override
    public void onClick(View v) {
        // Only the three views registered in initView route here; the title bar's right button has
        // its own listener.
        switch (v.getId()){
            case R.id.iv_head://头像
                skip(getActivity(), MyHeadActivity.class, RIGHT_IN);
                break;
            case R.id.mBlurIv://设置背景
                createPhoto();
                break;
            case R.id.layout_xiaoxi://消息
                skip(getActivity(), NewsActivity.class,RIGHT_IN);
                break;
        }
    }

    /*拍照和相册选择*/
    private void createPhoto(){
        new ActionSheetDialog(getActivity())
                .builder()
                .setTitle("更换背景")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照",
                        ActionSheetDialog.SheetItemColor.BG, new ActionSheetDialog
                                .OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Stores the name in temp_file so the crop started for request 2
                                // can find the same capture.
                                temp_file = "xg_" + SystemMethod.getDayTime("date") + ".jpg";
                                // Request code 2 marks a camera capture, 1 a gallery pick and 3
                                // the crop, matching the cases in onActivityResult.
                                startActivityForResult(IntentUtils.invokeCamera( temp_file), 2);
                            }
                        }).addSheetItem("从手机相册选取",
                ActionSheetDialog.SheetItemColor.BG, new ActionSheetDialog
                        .OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startActivityForResult(IntentUtils.invokeGallery(), 1);
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored, so the current images stay.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Gallery result: the picked Uri from data goes to the crop together with
                    // temp_file.
                    startActivityForResult(IntentUtils.startPhotoZoom(data.getData(),temp_file), 3);
                    break;
                case 2:
                    // Camera result: no Uri is passed, so the crop works from temp_file set by the
                    // camera step.
                    startActivityForResult(IntentUtils.startPhotoZoom(null,temp_file), 3);
                    break;
                case 3:
                    // The crop returns its image as the "data" Parcelable extra; each level is
                    // null-checked, so a missing image leaves the views untouched.
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            bitmap = extras.getParcelable("data");
                            if (bitmap != null) {
                                // Both views get the new image as their src; the blurred
                                // background set by blur is not recomputed here.
                                mBlurIv.setImageBitmap(bitmap);
                                mOriginIv.setImageBitmap(bitmap);
                            }
                        }
                    }
                    break;
            }
        }
    }


    /*数据展示显示*/
    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so values saved to PrefsHelper while another screen was open
        // appear when the user returns.
        tv_nickName.setText(PrefsHelper.getPrefsHelper().getPref("xg_NickName").toString());
        tv_address.setText(PrefsHelper.getPrefsHelper().getPref("xg_Address").toString());
        // Exactly "男" selects the nanshen icon; any other stored value shows nvshen.
        if(PrefsHelper.getPrefsHelper().getPref("xg_sex").toString().equals("男")){
            iv_sex.setImageResource(R.mipmap.nanshen);
        }else{
            iv_sex.setImageResource(R.mipmap.nvshen);
        }
        //设置头像
        Utility.showAvatarNoCache(iv_head, PrefsHelper.getPrefsHelper().getPref("xg_avatar_url").toString());
    }
    //检查版本更新
    public void checkAppVersion(){
        // The parameter map is passed empty to ServerAction.getURL.
        Map<String,Object> map = new HashMap<String, Object>();
        String url = ServerAction.getURL("/index.php/api/zxInfoApi/zxInfo",map);
        fh.get(url,new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject jobj = new JSONObject(json);
                    // Only status 1 proceeds; other statuses and JSON parse errors leave the app
                    // as it is.
                    if (jobj.optInt("status")==1){
                        String apk = jobj.optString("data");
                        // data is split on CRLF: part 0 is the version and part 1 the file name,
                        // so it needs at least two parts. Example: "2.1\r\nxyaq.apk" gives version
                        // 2.1 and the path update/xyaq.apk on AppShareData.getHost() at port
                        // 14132.
                        String[] s1 = apk.split("\r\n");
                        String downLoadUrl = String.format("http://%s:%s/update/%s", AppShareData.getHost(), "14132", s1[1]);
                        VersionModel versionItem = new VersionModel();
                        versionItem.setVersion(s1[0]);
                        // Only version and upgrade URL carry data; is_force is 0 and the text
                        // fields are left empty.
                        versionItem.setIs_force(0);
                        versionItem.setTips("");
                        versionItem.setSha1("");
                        versionItem.setDescription("");
                        versionItem.setUpdate_time("");
                        versionItem.setUpgrade_url(downLoadUrl);//设置链接
                        //下载APK更新.
                        AppUpdateUtils.init(getActivity() ,versionItem, false, true);
                        AppUpdateUtils.update();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed request only calls the superclass handler; nothing is shown to the
                // user.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /*自定义Item*/
    class Item{
        private int icon;
        private String title;

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /*回调监听器*/
    private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

        @Override
        public void onCheckComplete() {

        }

    }
}
