/*
 * Screen that shows the child card linked to the current user id and lets the user link a card
 * number, rename the child, set the child's sex and change the child's photo. initData fetches the
 * link for the card id stored in preferences, fills the text views and writes the returned id
 * back. A stored id of "0" means no card is linked, and in that state every edit except linking
 * the card is refused with a toast. Name and card edits go through EditDataActivity under request
 * 1001, and an OK result reloads the data. Sex changes and photo uploads post straight to the
 * server from this class. The photo path chains a camera or gallery pick, then a crop request,
 * then an upload.
 */
package com.velmevo.xyaq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.base.ServerAction;
import com.velmevo.xyaq.base.SystemMethod;
import com.velmevo.xyaq.model.ChildCardModel;
import com.velmevo.xyaq.network.volley.MyVolley;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.CommonMethod;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.util.IntentUtils;
import com.velmevo.xyaq.util.PrefsHelper;
import com.velmevo.xyaq.util.Utility;
import com.velmevo.xyaq.view.TitleBarView;
import com.velmevo.xyaq.weight.ActionSheetDialog;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能: 绑定卡号
 */
public class CardBindActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.tv_nickName)
    TextView tv_nickName;
    @Bind(R.id.tv_sex)
    TextView tv_sex;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.layout_nickName)
    LinearLayout layout_nickName;
    @Bind(R.id.layout_sex)
    LinearLayout layout_sex;
    @Bind(R.id.layout_card)
    LinearLayout layout_card;
    /**
     * Name of the camera output file. It is set when the camera option is picked and read again
     * when the crop request is built, so it must keep its value from the camera launch until that
     * result comes back.
     */
    private String temp_file = "";
    /**
     * Filled by the last successful fetch in initData; null until then.
     */
    ChildCardModel model = null;
    /**
     * One HTTP client shared by the card fetch, the sex update and the photo upload.
     */
    private FinalHttp fh = new FinalHttp();
    /**
     * Cropped photo taken from the crop result; UploadHeader encodes whatever is stored here, so
     * it must be set before that call.
     */
    Bitmap bitmap;
    /**
     * Sex picked in the action sheet; buildingData sends it, and the label shows it only after the
     * server reports success, so on failure the label keeps its old text.
     */
    String sex;

    public CardBindActivity() {
        super(R.layout.activity_card_bind);
    }

    @Override
    public void initView() {
        MyVolley.init(this);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(R.string.tv_card);
        // Clicks on the title bar's left button come back to onClick, like the other listeners.
        mTitleBarView.setBtnLeftOnclickListener(this);
    }

    @Override
    public void initData() {
        Map<String, Object> map = new HashMap<>();
        // A missing preference falls back to "0", the value the rest of the class treats as no
        // card linked.
        map.put("cid", PrefsHelper.getPrefsHelper().getPref("xg_child_card_id", "0"));
        map.put("pid", AppShareData.getUserId());
        // ServerAction builds the GET URL from the path and the cid/pid map.
        String url = ServerAction.getURL("/index.php/api/cardrelationApi/index", map);
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    // Status 1 means a link exists. Any other status shows the server message and
                    // resets the stored id to "0", which locks the name, sex and photo edits.
                    if (json.optInt("status") == 1) {
                        JSONObject obj = json.getJSONObject("data");
                        model = new ChildCardModel();
                        model.setCid(obj.optString("cid"));
                        model.setPid(obj.optString("pid"));
                        model.setCard_num(obj.optString("card_num"));
                        model.setChild_name(obj.optString("child_name"));
                        model.setChild_sex(obj.optString("child_sex"));
                        model.setChild_headimg(obj.optString("child_headimg"));
                        tv_nickName.setText(model.getChild_name());
                        tv_phone.setText(model.getCard_num());
                        tv_sex.setText(model.getChild_sex());
                        // Storing the server's cid keeps the local id in step with the server, so
                        // later edits and uploads address this card.
                        PrefsHelper.getPrefsHelper().savePref("xg_child_card_id", obj.optString("cid"));
                        Utility.showAvatarNoCache(iv_head, model.getChild_headimg());
                    } else {
                        toast(json.optString("msg"));
                        PrefsHelper.getPrefsHelper().savePref("xg_child_card_id", "0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure leaves the stored card id unchanged, unlike a response whose
                // status is not 1.
                toast("请注意网络连接");
            }
        });
    }

    @Override
    public void initListener() {
        // The avatar and the three rows share onClick, which tells them apart by view id.
        iv_head.setOnClickListener(this);
        layout_nickName.setOnClickListener(this);
        layout_sex.setOnClickListener(this);
        layout_card.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                defaultFinish();
                overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
                break;
            // Linking the card is the only edit allowed while no card is linked. The current
            // number is prefilled only when the stored id is not "0"; otherwise the field starts
            // empty.
            case R.id.layout_card:
                Intent intent = new Intent(this, EditDataActivity.class);
                intent.putExtra("tag", "PREF_CHILD_CARD");
                intent.putExtra("title", "关联卡号");
                intent.putExtra("hint", "请输入小孩的卡号");
                intent.putExtra("portTag", "CardBindActivity");
                if (!PrefsHelper.getPrefsHelper().getPref("xg_child_card_id").equals("0"))
                    intent.putExtra("content", tv_phone.getText().toString());
                else intent.putExtra("content", "");
                // Request 1001 is shared with the name edit; either one reloads the card data on
                // an OK result.
                startActivityForResult(intent, 1001);
                break;
            // Photo change: camera results come back as request 2 and gallery results as request
            // 1, and both lead into the crop step in onActivityResult.
            case R.id.iv_head:
                if (!PrefsHelper.getPrefsHelper().getPref("xg_child_card_id").equals("0")) {
                    new ActionSheetDialog(this)
                            .builder()
                            .setTitle("头像来源")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.BG, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The file name is kept in temp_file because onActivityResult
                                    // needs it to build the crop request for the camera photo.
                                    temp_file = "xg_" + SystemMethod.getDayTime("date") + ".jpg";
                                    startActivityForResult(IntentUtils.invokeCamera(temp_file),
                                            2);
                                }
                            })
                            .addSheetItem("从手机相册选取", ActionSheetDialog.SheetItemColor.BG, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    startActivityForResult(IntentUtils.invokeGallery(),
                                            1);
                                }
                            }).show();
                } else toast("请先绑定卡号！");
                break;
            case R.id.layout_nickName:
                if (!PrefsHelper.getPrefsHelper().getPref("xg_child_card_id").equals("0")) {
                    Intent intent1 = new Intent(this, EditDataActivity.class);
                    intent1.putExtra("tag", "PREF_CHILD_NAME");
                    intent1.putExtra("title", "小孩的姓名");
                    intent1.putExtra("hint", "请输入小孩的姓名");
                    intent1.putExtra("portTag", "CardBindActivity");
                    // The current name is prefilled for editing.
                    intent1.putExtra("content", tv_nickName.getText().toString());
                    startActivityForResult(intent1, 1001);
                } else toast("请先绑定卡号！");
                break;
            case R.id.layout_sex:
                if (!PrefsHelper.getPrefsHelper().getPref("xg_child_card_id").equals("0")) {
                    new ActionSheetDialog(this)
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("男", ActionSheetDialog.SheetItemColor.BG, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    sex = "男";
                                    // Both choices send the same key and flag "3"; only the sex
                                    // value differs.
                                    buildingData("child_sex", "3");
                                }
                            })
                            .addSheetItem("女", ActionSheetDialog.SheetItemColor.BG, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    sex = "女";
                                    buildingData("child_sex", "3");
                                }
                            }).show();
                } else toast("请先绑定卡号！");
                break;
            default:
                break;
        }
    }

    @Override public void onResume() {
        super.onResume();
    }

    /**
     * Posts one child-field update with pid and cid identifying the user and the card. Whatever
     * key is passed, its value is read from the sex field.
     */
    private void buildingData(String key, String flag) {
        AjaxParams params = new AjaxParams();
        params.put("pid", AppShareData.getUserId());
        params.put("cid", PrefsHelper.getPrefsHelper().getPref("xg_child_card_id", "0"));
        params.put("flag", flag);
        params.put(key, sex);
        fh.post(Constants.Url + "/index.php/api/cardrelationApi/updatechildData", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println(s);
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.optInt("status") == 1) {
                        toast(json.optString("msg"));
                        // The label changes only after the server confirms status 1.
                        tv_sex.setText(sex);
                    } else toast(json.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                toast("网络错误");
            }
        });
    }

    /**
     * Uploads the cropped bitmap for the stored card id as the img field, encoded by
     * CommonMethod.getImageContent, and on success shows the image URL the server returns.
     */
    private void UploadHeader() {
        AjaxParams params = new AjaxParams();
        params.put("cid", PrefsHelper.getPrefsHelper().getPref("xg_child_card_id").toString());
        params.put("img", CommonMethod.getImageContent(bitmap));
        fh.post(Constants.Url + "/index.php/api/cardrelationApi/childHeaderImg", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println(s);
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.optInt("status") == 1) {
                        String image_url = json.optString("data").replace("\\", "");
                        Utility.showAvatarNoCache(iv_head, image_url);
                    } else toast(json.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                toast(getResources().getString(R.string.tv_network_error));
            }
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera (2) and gallery (1) both go to the crop step as request 3. The gallery
                // passes the picked image's Uri, and the camera passes null along with temp_file.
                case 2:
                case 1:
                    startActivityForResult(IntentUtils
                            .startPhotoZoom(requestCode == 1 ? data.getData() : null, temp_file), 3);
                    break;
                case 3:
                    // The crop result must carry a "data" bitmap in its extras; without one,
                    // nothing is uploaded.
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            bitmap = bundle
                                    .getParcelable("data");
                            if (bitmap != null) {
                                UploadHeader();
                            }
                        }
                    }
                    break;
                case 1001:
                    // Returning from EditDataActivity triggers a re-fetch, so the views and the
                    // stored card id reflect the edit.
                    initData();
                    break;
            }
        }
    }
}
