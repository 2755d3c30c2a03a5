/*
 * Edits the logged-in user's profile. onResume fills the text fields from prefs on every return.
 * Tapping the avatar or the arrow opens a picker, which starts the camera (request 2) or the
 * gallery (request 1); onActivityResult sends either result to a crop (request 3), and the cropped
 * bitmap is uploaded. On success the returned URL goes into prefs, the avatar view and the Tencent
 * IM profile. Two fields carry state across steps: temp_file runs from the camera launch to the
 * crop, and bitmap runs from the crop result to the upload. A successful upload sets flag, and
 * onBackPressed reports it. Logout clears the login prefs and closes every activity AppManager
 * tracks.
 */
package com.velmevo.xyaq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.base.AppManager;
import com.velmevo.xyaq.base.SystemMethod;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.CommonMethod;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.util.IntentUtils;
import com.velmevo.xyaq.util.PrefsHelper;
import com.velmevo.xyaq.util.Utility;
import com.velmevo.xyaq.view.TitleBarView;
import com.velmevo.xyaq.weight.ActionSheetDialog;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile screen showing values cached in prefs. Avatar and sex are changed here; nickname,
 * identity, signature and address open other screens with skip().
 */
public class MyDataActivity extends BaseActivity{
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.next)
    ImageView next;
    @Bind(R.id.tv_nickName)
    TextView tv_nickName;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.tv_sex)
    TextView tv_sex;
    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.tv_identity)
    TextView tv_identity;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_signature)
    TextView tv_signature;
    @Bind(R.id.layout_nickName)
    LinearLayout layout_nickName;
    @Bind(R.id.layout_sex)
    LinearLayout layout_sex;
    @Bind(R.id.layout_address)
    LinearLayout layout_address;
    @Bind(R.id.layout_phone)
    LinearLayout layout_phone;
    @Bind(R.id.layout_signature)
    LinearLayout layout_signature;
    @Bind(R.id.layout_identity)
    LinearLayout layout_identity;
    @Bind(R.id.btn_exit)
    Button btn_exit;
    /**
     * Stays empty until the camera option is chosen; both crop launches pass its current value on.
     */
    private String temp_file = "";
    private static final int CODE = 1011;
    /**
     * Set to true only by a successful avatar upload; onBackPressed reads it to decide the result.
     */
    private boolean flag = false;
    /**
     * One HTTP client is shared by the avatar upload and the sex update.
     */
    private FinalHttp fh = new FinalHttp();
    /**
     * Holds the cropped image from request 3 until UploadHeader encodes it.
     */
    Bitmap bitmap;
    /**
     * Pending sex choice. buildingData sends it and, on success, stores the value that request
     * sent, so a second pick before the reply does not change what the first one stores.
     */
    String sex;
    /**
     * The layout id is passed to BaseActivity, which inflates it.
     */
    public MyDataActivity() {
        super(R.layout.activity_my_data);
    }
    @Override
    public void initData() {

    }

    /**
     * Shows the left and title parts of the bar and hides the third. Only the avatar is loaded
     * here, from the xg_avatar_url pref; the text fields are filled in onResume instead.
     */
    @Override
    public void initView() {
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(R.string.title_person_data);
        Utility.showAvatarNoCache(iv_head, PrefsHelper.getPrefsHelper().getPref("xg_avatar_url").toString());
    }

    /**
     * Every listener is this activity, so all taps land in onClick; iv_head and next both lead to
     * createPhoto.
     */
    @Override
    public void initListener() {
        mTitleBarView.setBtnLeftOnclickListener(this);
        layout_nickName.setOnClickListener(this);
        layout_identity.setOnClickListener(this);
        layout_signature.setOnClickListener(this);
        layout_phone.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        layout_sex.setOnClickListener(this);
        layout_address.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Request codes: 1 gallery, 2 camera, 3 crop. The edit screens open with skip(), not for a
        // result; edited fields show up because onResume re-reads prefs.
        switch (v.getId()) {
            // Back from the title bar finishes without calling setResult, so unlike onBackPressed
            // it never reports a changed avatar.
            case R.id.title_btn_left:
                defaultFinish();
                overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
                break;
            case R.id.iv_head:
                createPhoto();
                break;
            case R.id.layout_address:
                skip(AddressActivity.class,RIGHT_IN);
                break;
            case R.id.layout_identity:
                // The editor gets a pref tag, a title, a hint and the value now on screen as
                // content.
                Intent intent4 = new Intent(this, EditDataActivity.class);
                intent4.putExtra("tag","PREF_IDENTITY");
                intent4.putExtra("title","关系");
                intent4.putExtra("hint","爸比还是妈咪？");
                intent4.putExtra("content",tv_identity.getText().toString());
                skip(intent4,RIGHT_IN);
                break;
            case R.id.layout_nickName:
                Intent intent1 = new Intent(this, EditDataActivity.class);
                intent1.putExtra("tag","NickName");
                intent1.putExtra("title","昵称");
                intent1.putExtra("hint","请输入您的昵称");
                intent1.putExtra("content",tv_nickName.getText().toString());
                skip(intent1,RIGHT_IN);
                break;
            case R.id.layout_sex:
                // Both items set sex first and then call buildingData, which reads the field; with
                // the order swapped, the request would carry the previous choice.
                new ActionSheetDialog(MyDataActivity.this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("男", ActionSheetDialog.SheetItemColor.BG, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                sex = "男";
                                buildingData("Sex","3");
                            }
                        })
                        .addSheetItem("女", ActionSheetDialog.SheetItemColor.BG, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                sex = "女";
                                buildingData("Sex","3");
                            }
                        })
                        .show();
                break;
            // The phone row is not editable; tapping it only shows a toast.
            case R.id.layout_phone:
                showShortToast("账号不可编辑");
                break;
            case R.id.next:
                createPhoto();
                break;
            case R.id.layout_signature:
                Intent intent3 = new Intent(this, EditDataActivity.class);
                intent3.putExtra("tag","PREF_SIGNATUR");
                intent3.putExtra("title","签名");
                intent3.putExtra("content",tv_signature.getText().toString());
                intent3.putExtra("hint","请输入您的个人签名");
                skip(intent3,RIGHT_IN);
                break;
            // Marks the user logged out, resets the stored child card id to "0", clears
            // AppShareData and then kills all activities tracked by AppManager, this one included.
            case R.id.btn_exit:
                PrefsHelper ph=new PrefsHelper(this);
                ph.savePref("xg_IsLogin",false);
                ph.savePref("xg_child_card_id", "0");
                AppShareData.clear();
                AppManager.getInstance().killAllActivity();
                break;
        }
    }
    /**
     * Two-item sheet: the camera becomes request 2 and the gallery request 1; both results
     * continue in onActivityResult.
     */
    private void createPhoto() {
        new ActionSheetDialog(MyDataActivity.this)
                .builder()
                .setTitle("头像来源")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.BG, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The file name must be set before the camera starts, because the request
                        // 2 branch hands the same name to the crop.
                        temp_file = "xg_" + SystemMethod.getDayTime("date") + ".jpg";
                        startActivityForResult(IntentUtils.invokeCamera(temp_file),2);
                    }
                })
                .addSheetItem("从手机相册选取", ActionSheetDialog.SheetItemColor.BG, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startActivityForResult(IntentUtils.invokeGallery(), 1);
                    }
                }).show();
    }
    /**
     * Any result other than RESULT_OK, such as a cancel at any step, is ignored, which ends the
     * flow quietly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 如果是直接从相册获取
                    startActivityForResult(IntentUtils.startPhotoZoom(data.getData(),temp_file),3);
                    break;
                case 2:
                    // 如果是调用相机拍照时
                    startActivityForResult(IntentUtils.startPhotoZoom(null,temp_file),3);
                    break;
                case 3:
                    // The cropped image arrives as a Parcelable under "data"; if the intent, its
                    // extras or the bitmap is null, nothing is uploaded.
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null){
                            bitmap = extras.getParcelable("data");
                            if (null!=bitmap){
                                UploadHeader();
                            }
                        }
                    }
                    break;
            }

        }
    }
    /**
     * Shows a progress dialog and posts the user id and the encoded bitmap. dismiss runs after the
     * try block in onSuccess and also in onFailure, so the dialog closes even when the reply isn't
     * valid JSON.
     */
    private void UploadHeader() {
        show(this, 2);
        AjaxParams params = new AjaxParams();
        params.put("Pid", AppShareData.getUserId());
        params.put("img", CommonMethod.getImageContent(bitmap));
        fh.post(Constants.Url + "/index.php/api/updateuserApi/userHeaderImg", params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        System.out.println(s);
                        try {
                            JSONObject obt = new JSONObject(s);
                            if (obt.optInt("status") == 1) {
                                flag = true;
                                // The shared avatar URL is reset to null before the new URL is
                                // stored in prefs.
                                AppShareData.setAvatarUrl(null);
                                // Every backslash is removed from the returned data before it is
                                // saved, shown and sent to IM.
                                String image_url = obt.optString("data").replace("\\", "");
                                PrefsHelper.getPrefsHelper().savePref("xg_avatar_url", image_url);
                                Utility.showAvatarNoCache(iv_head, image_url);
                                // The IM update's outcome is only printed; a failure here does not
                                // undo the local pref or the view change.
                                TIMFriendshipManager.getInstance().setFaceUrl(image_url, new TIMCallBack() {
                                    @Override
                                    public void onError(int i, String s) {
                                        System.out.println(s);
                                    }
                                    @Override
                                    public void onSuccess() {
                                        System.out.println("ok");
                                    }
                                });
                            } else {
                                // For any status other than 1, the server's msg is shown and flag
                                // stays unchanged.
                                toast(obt.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dismiss();
                    }
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        dismiss();
                        SystemMethod.showShortToast(MyDataActivity.this, "请注意网络连接");
                    }
                });

    }
    /**
     * RESULT_OK is set only after at least one successful upload during this visit; otherwise no
     * result is set.
     */
    @Override
    public void onBackPressed() {
        if (flag) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
    /**
     * Re-reads every field on each resume, so values saved by the edit screens opened with skip
     * appear when the user returns here. The phone row comes from AppShareData's login name, not
     * from prefs.
     */
    @Override
    public void onResume() {
        super.onResume();
        tv_nickName.setText(PrefsHelper.getPrefsHelper().getPref("xg_NickName").toString());
        tv_sex.setText(PrefsHelper.getPrefsHelper().getPref("xg_sex").toString());
        tv_signature.setText(PrefsHelper.getPrefsHelper().getPref("xg_signature").toString());
        tv_identity.setText(PrefsHelper.getPrefsHelper().getPref("xg_identity").toString());
        tv_address.setText(PrefsHelper.getPrefsHelper().getPref("xg_Address").toString());
        tv_phone.setText(AppShareData.getLoginName());
    }
    // Sends the selected sex under the given key to the server and stores it locally on success
    private void buildingData(final String key, String flag){
        AjaxParams params = new AjaxParams();
        params.put("Pid", AppShareData.getUserId());
        params.put("flag", flag);
        params.put(key, sex);
        final String sent = sex;
        fh.post(Constants.Url+"/index.php/api/updateuserApi/updateuserData", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println(s);
                try {
                    JSONObject json=new JSONObject(s);
                    if(json.optInt("status")==1){
                        // Only the "Sex" key updates the view and the xg_sex pref; any other key
                        // would get just the toast.
                        if(key.equals("Sex")){
                            tv_sex.setText(sent);
                            PrefsHelper.getPrefsHelper().savePref("xg_sex", sent);
                        }
                        // Both branches toast the server's msg; a reply that is not JSON is only
                        // printed and shows nothing.
                        toast(json.optString("msg"));
                    }else {
                        toast(json.optString("msg"));
                    }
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
}
