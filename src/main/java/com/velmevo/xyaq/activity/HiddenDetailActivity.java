/*
 * Shows one record from the dangerApi detail endpoint and lets the user accept or reject it.
 * initView reads the record passed in the launching intent under "data", keeps its id, sets up the
 * title bar and starts the detail request. The reply fills the text views, loads up to three
 * thumbnails, sets the switch and decides whether the submit button shows. Tapping a thumbnail
 * copies the loaded bitmaps into the static PhotoActivity.bitmap list before the viewer opens. The
 * submit button opens a two-choice sheet whose answer goes to the changeaccept endpoint, and a
 * successful change ends the activity with RESULT_OK.
 */
package com.velmevo.xyaq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.base.ServerAction;
import com.velmevo.xyaq.bean.BaseItem;
import com.velmevo.xyaq.db.HandlerDB;
import com.velmevo.xyaq.model.LocalDangerModel;
import com.velmevo.xyaq.model.SecurityManagerModel;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.Utility;
import com.velmevo.xyaq.view.TitleBarView;
import com.velmevo.xyaq.weight.ActionSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class HiddenDetailActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.hidden_title)
    TextView hidden_title;
    @Bind(R.id.hidden_content)
    EditText hidden_content;
    @Bind(R.id.hidden_img1)
    ImageView hidden_img1;
    @Bind(R.id.hidden_img2)
    ImageView hidden_img2;
    @Bind(R.id.hidden_img3)
    ImageView hidden_img3;
    @Bind(R.id.tv_level)
    TextView tv_level;
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.hidden_image_layout)
    LinearLayout imageLayout;
    @Bind(R.id.hidden_address)
    TextView hidden_address;
    @Bind(R.id.check)
    Switch check;
    @Bind(R.id.btn_submit)
    Button btn_submit;


    private String temp_file = "";
    private List<String> image_path = new ArrayList<String>();
    public List<Bitmap> bmp = new ArrayList<Bitmap>();

    /**
     * hiddenId comes from the intent's record and is sent with both the detail and the
     * changeaccept requests. It is not updated when the reply replaces hiddenData.
     */
    int hiddenId;
    /**
     * finalBitmap is created in initView, and the detail reply uses it to load the thumbnails.
     */
    FinalBitmap finalBitmap;
    HandlerDB hdb;
    /**
     * hiddenData starts as the intent's record. The detail reply replaces it with a new
     * SecurityManagerModel, whose status and accept flag decide the switch and the button.
     */
    SecurityManagerModel hiddenData = null;

    /**
     * mType and mLevel stay null until hiddenCategory gets a reply with status 1.
     */
    List<BaseItem> mType = null;
    List<BaseItem> mLevel = null;
    String[] mLevelData = {"一般","紧急","特急"};

    public HiddenDetailActivity() {
        super(R.layout.activity_hidden_detail);
    }

    @Override
    public void initView() {
        // PhotoActivity.bitmap is a static list shared with the viewer, and clearing it here drops
        // bitmaps left over from an earlier screen.
        PhotoActivity.bitmap.clear();
        finalBitmap = FinalBitmap.create(this);//初始化FinalBitmap模块
        // The launching intent must carry extras with a SecurityManagerModel under "data" whose
        // danger is set. Otherwise the cast or the getId call fails before the screen is built.
        hiddenData = (SecurityManagerModel)getIntent().getExtras().get("data");
        hiddenId = hiddenData.getDanger().getId();
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(R.string.title_hidden_detail);
        mTitleBarView.setBtnLeftOnclickListener(this);

        // Content and address are shown read-only, and only the detail reply fills them.
        hidden_content.setEnabled(false);
        hidden_address.setEnabled(false);


        // The request starts after the title bar and fields are set up, because its reply writes
        // into those views.
        BuildingData();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // These five views route their clicks to onClick. The title bar's left button is wired in
        // initView, and btn_submit is wired through its own binding.
        tv_level.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        hidden_img1.setOnClickListener(this);
        hidden_img2.setOnClickListener(this);
        hidden_img3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each thumbnail opens PhotoActivity with the slot index 0, 1 or 2 as "ID". The viewer gets
        // the images the thumbnails show by now, in the order img, img2, img3 (their downloads end
        // after the detail reply).
        PhotoActivity.bitmap.clear();
        // A slot whose drawable is not a BitmapDrawable, such as one still loading or never set,
        // is left out. The list can therefore hold fewer than three entries.
        for (ImageView image : new ImageView[]{hidden_img1, hidden_img2, hidden_img3}) {
            if (image.getDrawable() instanceof BitmapDrawable) {
                PhotoActivity.bitmap.add(((BitmapDrawable) image.getDrawable()).getBitmap());
            }
        }
        switch (v.getId()) {
            // The back arrow finishes without setting a result, then plays the slide animation.
            // overridePendingTransition is called right after the finish so that it applies to
            // this exit.
            case R.id.title_btn_left:
                defaultFinish();
                overridePendingTransition( R.anim.move_left_in_activity, R.anim.move_right_out_activity );
                break;
            case R.id.hidden_img1:
                Intent in1 = new Intent(this, PhotoActivity.class);
                in1.putExtra("ID",0);
                startActivity(in1);
                break;
            case R.id.hidden_img2:
                Intent in2 = new Intent(this, PhotoActivity.class);
                in2.putExtra("ID",1);
                startActivity(in2);
                break;
            case R.id.hidden_img3:
                Intent in3 = new Intent(this, PhotoActivity.class);
                in3.putExtra("ID",2);
                startActivity(in3);
                break;
        }
    }

    private void BuildingData() {
        // show puts up a progress indicator, and both callbacks below take it down again with
        // dismiss.
        show(this, 1);
        Map<String, Object> map = new HashMap<String, Object>();
        // The query carries the enterprise id from AppShareData and the record id, and
        // ServerAction.getURL receives it together with the path.
        map.put("accountid", AppShareData.getEnterpriseId());
        map.put("id",hiddenId);
        String url = ServerAction.getURL("/index.php/api/dangerApi/detail", map);
        System.out.println("隐患详情:"+url);
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess( String s) {
                super.onSuccess(s);
                try {
                    JSONObject obt = new JSONObject(s);
                    // optInt gives 0 when "status" is missing or not a number. Such a reply takes
                    // the else branch and shows the no-data toast.
                    int status = obt.optInt("status");
                    if (status == 1) {
                        // getJSONObject throws when "data" is absent or is not an object. The
                        // catch below only logs the error, so the views keep their layout
                        // defaults.
                        JSONObject ar = obt.getJSONObject("data");

                        LocalDangerModel model = null;
                        model = new LocalDangerModel();
                        model.setId(ar.optInt("id"));
                        model.setCategory(ar.optString("category"));
                        model.setUrgency(ar.optString("tenseness"));
                        model.setDescription(ar.optString("description"));
                        model.setTitle(ar.optString("title"));
                        model.setLocation(ar.optString("position"));

                        // hasImage is true when any of the three image fields is non-empty. For
                        // img="", img2="", img3="x.jpg" the joined string has length 5, so the
                        // image row stays visible even though only the third slot gets a picture.
                        boolean hasImage = (ar.optString("img") + ar.optString("img2") + ar.optString("img3")).length() > 0;
                        if(ar.optString("img").length()>0){
                            hasImage = true;
                            // A slot is loaded through FinalBitmap and made visible only when its
                            // field is non-empty. An empty field leaves that ImageView as the
                            // layout defines it.
                            Utility.setImageView(finalBitmap, hidden_img1, ar.optString("img"),0,0);

                            hidden_img1.setVisibility(View.VISIBLE);
                        }
                        if(ar.optString("img2").length()>0){
                            Utility.setImageView(finalBitmap, hidden_img2, ar.optString("img2"),0,0);
                            hidden_img2.setVisibility(View.VISIBLE);
                        }
                        // The whole image row is hidden only when all three image fields are
                        // empty.
                        if(!hasImage){
                            imageLayout.setVisibility(View.GONE);
                        }
                        if(ar.optString("img3").length()>0){
                            Utility.setImageView(finalBitmap, hidden_img3, ar.optString("img3"),0,0);
                            hidden_img3.setVisibility(View.VISIBLE);
                        }

                        // optString returns "" when "accept" is missing, and "" counts as not
                        // accepted in both checks below.
                        model.setIsaccept(ar.optString("accept"));
                        // A fresh SecurityManagerModel replaces the intent's record. Later reads
                        // of hiddenData therefore see the server's status and danger, not the
                        // values passed in.
                        hiddenData = new SecurityManagerModel();
                        hiddenData.setStatus(ar.optString("status"));
                        hiddenData.setDanger(model);
                        hidden_title.setText(hiddenData.getDanger().getTitle());
                        hidden_address.setText(hiddenData.getDanger().getLocation());
                        tv_level.setText(hiddenData.getDanger().getUrgency());
                        tv_type.setText(hiddenData.getDanger().getCategory());
                        hidden_content.setText(hiddenData.getDanger().getDescription());



                        //判断验收是否可用
                        if(hiddenData.getDanger().getIsaccept().equals("1")){
                            check.setChecked(true);
                        }else{
                            check.setChecked(false);
                        }

                        //判断按钮是否可用
                        if(hiddenData.getDanger().getIsaccept().equals("1") && hiddenData.getStatus().equals("3")){
                            btn_submit.setVisibility(View.VISIBLE);
                            btn_submit.setText("验收");
                        }else{
                            btn_submit.setVisibility(View.GONE);
                        }

                    }else{
                        toast("服务器暂无数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // dismiss runs after the status-1 path, the else toast and a caught JSON error
                // alike, so the indicator comes down in each case.
                dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // After a network failure the indicator is also cleared, and the views keep
                // whatever the layout set.
                toast(R.string.network_error);
                dismiss();
            }
        });

    }

    /**
     * This handler is reached through the debouncing listener that the binder attaches. The sheet
     * offers two choices, which pass flag "1" or "2" to acceptHidden.
     */
    @OnClick(R.id.btn_submit)
    public void btn_submit(View view){
        new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("验收", ActionSheetDialog.SheetItemColor.BG,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                acceptHidden("1");
                            }
                        }).addSheetItem("不验收", ActionSheetDialog.SheetItemColor.BG,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        acceptHidden("2");
                    }
                }).show();

    }

    /**
     * Sends the record id and the chosen flag to the changeaccept endpoint. On status 1 it sets
     * RESULT_OK and finishes; with any other status the activity stays open. The server's "msg" is
     * toasted in both cases, and it is an empty string when the reply has none.
     */
    public void acceptHidden(String isAccep){
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("id",hiddenId);
        map.put("flag",isAccep);
        String url = ServerAction.getURL("/index.php/api/dangerApi/changeaccept",map);
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject obt = new JSONObject(s);
                    if(obt.optInt("status")==1){
                        // RESULT_OK tells the caller to refresh.
                        setResult(RESULT_OK);
                        defaultFinish();
                        overridePendingTransition( R.anim.move_left_in_activity, R.anim.move_right_out_activity );
                    }
                    toast(obt.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                toast(R.string.network_error);
                dismiss();
            }
        });
    }

    /**
     * Fetches the category list for the enterprise. On status 1 it rebuilds mType from the data
     * object and mLevel from mLevelData. On any other status the server's msg is toasted and both
     * lists keep their earlier values.
     */
    private void hiddenCategory(){
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("accountid", AppShareData.getEnterpriseId());
        String url = ServerAction.getURL("/index.php/api/dangerApi/getcategory", map) ;
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject obt = new JSONObject(s);
                    if(obt.optInt("status")==1){
                        JSONObject ob = obt.getJSONObject("data");
                        // Each key of "data" becomes an item id, and its string value becomes the
                        // title. mType is a new list each time, so a repeat call discards the
                        // previous one.
                        Iterator<String> it = ob.keys();
                        mType = new ArrayList<BaseItem>();
                        while (it.hasNext()) {
                            BaseItem item = new BaseItem();
                            String key = it.next();
                            String values = ob.optString(key);
                            item.setId(key);
                            item.setTitle(values);
                            mType.add(item);
                        }

                        mLevel = new ArrayList<BaseItem>();
                        for(int i=0;i<mLevelData.length;i++){
                            BaseItem item = new BaseItem();
                            // Level ids are positions counted from 1: the first label in
                            // mLevelData gets id "1" and the third gets "3".
                            item.setId(""+(i+1));
                            item.setTitle(mLevelData[i]);
                            mLevel.add(item);
                        }

                    }else{
                        toast(obt.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // No dismiss follows here, and this method does not call show either.
                toast(getResources().getString(R.string.network_error) );
            }
        });
    }


}
