/*
 * Shows and edits one child's card profile: name, sex, card number and avatar. After the layout is
 * built, initView binds the views, loads the profile from the server and attaches click handlers.
 * The saved preference xg_child_card_id carries the card id between calls, with "0" marking that
 * no card is bound. Loading sets or resets that id, and while it is "0" every row except the card
 * row is refused with a toast. Edits go out three ways: through EditDataActivity, after which the
 * profile reloads on result 1001; through a sex picker that posts to the server; or through a
 * camera or gallery pick that is cropped and uploaded as the new avatar.
 */
package com.velmevo.xyaq.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.activity.EditDataActivity;
import com.velmevo.xyaq.base.BaseFragment;
import com.velmevo.xyaq.base.ServerAction;
import com.velmevo.xyaq.base.SystemMethod;
import com.velmevo.xyaq.model.ChildCardModel;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.CommonMethod;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.util.IntentUtils;
import com.velmevo.xyaq.util.PrefsHelper;
import com.velmevo.xyaq.util.Utility;
import com.velmevo.xyaq.weight.ActionSheetDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildDataFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.tv_nickName)
    TextView tv_nickName;
    @Bind(R.id.iv_head)
    ImageView iv_head;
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
     * Camera output file name, set only when the camera option is chosen and then passed to the
     * crop step; it stays empty if only the gallery has been used.
     */
    private String temp_file = "";
    /**
     * Cropped image read in onActivityResult for request 3; UploadHeader encodes it for the
     * upload.
     */
    Bitmap bitmap;
    /**
     * Rebuilt on each successful load; its getters feed the three text views and the avatar.
     */
    ChildCardModel model = null;
    /**
     * One HTTP client shared by the profile load, the sex update and the avatar upload.
     */
    private FinalHttp fh = new FinalHttp();

    public ChildDataFragment() {
        super(R.layout.activity_card_bind);
    }


    @Override
    protected void initView(View view) {
        // Binding must come first, because initData's callback and initListener both use the bound
        // fields, which are null until this runs.
        ButterKnife.bind(this, view);
        initData();
        initListener();
    }

    /**
     * Fetches the profile with GET, sending the stored card id (default "0") as cid and the user
     * id as pid. On status 1 it fills the model and views and saves the returned cid. Any other
     * status resets the stored id to "0", which locks the edit rows. onActivityResult calls this
     * again on result 1001 to refresh after an edit.
     */
    public void initData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cid", PrefsHelper.getPrefsHelper().getPref("xg_child_card_id", "0"));
        map.put("pid", AppShareData.getUserId());
        String url = ServerAction.getURL("/index.php/api/cardrelationApi/index", map);
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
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
                        // Storing the server's cid is what unlocks the avatar, name and sex rows
                        // in onClick.
                        PrefsHelper.getPrefsHelper().savePref("xg_child_card_id", obj.optString("cid"));
                        Utility.showAvatarNoCache(iv_head, model.getChild_headimg());
                    } else {
                        PrefsHelper.getPrefsHelper().savePref("xg_child_card_id", "0");
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the views and the stored id keep their
                    // previous values.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure leaves the stored card id unchanged, so the row lock state
                // stays as it was.
                toast(R.string.network_error);
            }
        });
    }

    /**
     * All four views route to onClick, where the view id picks the action.
     */
    public void initListener() {
        iv_head.setOnClickListener(this);
        layout_nickName.setOnClickListener(this);
        layout_sex.setOnClickListener(this);
        layout_card.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The card row is open even with no card bound, so that a card can be linked; it
            // prefills the current number only when a non-"0" id is stored.
            case R.id.layout_card:
                Intent intent = new Intent(getActivity(), EditDataActivity.class);
                intent.putExtra("tag", "PREF_CHILD_CARD");
                intent.putExtra("title", "关联卡号");
                intent.putExtra("hint", "请输入小孩的卡号");
                intent.putExtra("portTag", "CardBindActivity");
                if (!PrefsHelper.getPrefsHelper().getPref("xg_child_card_id").equals("0")) {
                    intent.putExtra("content", tv_phone.getText().toString());
                } else {
                    intent.putExtra("content", "");
                }
                // Request 1001 makes onActivityResult reload the profile once the editor returns
                // OK.
                startActivityForResult(intent, 1001);

                break;
            case R.id.iv_head:
                if (!PrefsHelper.getPrefsHelper().getPref("xg_child_card_id").equals("0")) {
                    // The camera and gallery choices start requests 2 and 1, which
                    // onActivityResult chains into crop request 3 and then the upload.
                    new ActionSheetDialog(getActivity()).builder().setTitle("头像来源").setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.BG,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The file name is built from SystemMethod.getDayTime("date")
                                    // and reaches the crop step through the temp_file field.
                                    temp_file = "xg_" + SystemMethod.getDayTime("date") + ".jpg";
                                    startActivityForResult(IntentUtils.invokeCamera(temp_file), 2);
                                }
                            }).addSheetItem("从手机相册选取", ActionSheetDialog.SheetItemColor.BG,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    startActivityForResult(IntentUtils.invokeGallery(), 1);
                                }
                            }).show();
                } else {
                    toast(R.string.tv_save_card);
                }
                break;
            case R.id.layout_nickName:
                if (!PrefsHelper.getPrefsHelper().getPref("xg_child_card_id").equals("0")) {
                    Intent intent1 = new Intent(getActivity(), EditDataActivity.class);
                    intent1.putExtra("tag", "PREF_CHILD_NAME");
                    intent1.putExtra("title", "小孩的姓名");
                    intent1.putExtra("hint", "请输入小孩的姓名");
                    intent1.putExtra("portTag", "CardBindActivity");
                    intent1.putExtra("content", tv_nickName.getText().toString());
                    // Uses the same request code as the card row, so a saved name also triggers a
                    // full profile reload.
                    startActivityForResult(intent1, 1001);
                } else {
                    toast(R.string.tv_save_card);
                }
                break;
            case R.id.layout_sex:
                if (!PrefsHelper.getPrefsHelper().getPref("xg_child_card_id").equals("0")) {
                    new ActionSheetDialog(getActivity()).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("男", ActionSheetDialog.SheetItemColor.BG,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // sex is set before buildingData runs, because both the
                                    // request and its success handler read this field rather than
                                    // a parameter.
                                    sex = "男";
                                    buildingData("child_sex", "3");
                                }
                            }).addSheetItem("女", ActionSheetDialog.SheetItemColor.BG,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    sex = "女";
                                    buildingData("child_sex", "3");
                                }
                            }).show();
                } else {
                    toast(R.string.tv_save_card);
                }
                break;
        }
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Pending sex choice: written by the picker, sent by buildingData, and shown in tv_sex only
     * after the server returns status 1.
     */
    String sex;

    /**
     * 更新小孩资料
     */
    private void buildingData(String key, String flag) {
        // Posts pid, the stored cid, the given flag, and the key mapped to the current sex field
        // as form fields; the only callers here pass child_sex with flag "3".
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
                        // The label changes only on status 1, so a rejected update leaves the old
                        // sex on screen while the server's msg is toasted.
                        tv_sex.setText(sex);
                    } else {
                        toast(json.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                toast(R.string.network_error);
            }
        });
    }


    /**
     * 上传头像
     */
    private void UploadHeader() {
        // Requires bitmap to be set already; onActivityResult assigns it and checks it for null
        // before calling this.
        AjaxParams params = new AjaxParams();


        // Uses the stored card id with no default, unlike the other requests, which fall back to
        // "0".
        params.put("cid", PrefsHelper.getPrefsHelper().getPref("xg_child_card_id").toString());
        params.put("img", CommonMethod.getImageContent(bitmap));

        fh.post(Constants.Url + "/index.php/api/cardrelationApi/childHeaderImg", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println(s);
                try {
                    JSONObject obt = new JSONObject(s);
                    if (obt.optInt("status") == 1) {
                        // Any backslash left in the returned string is removed before it is loaded
                        // as the avatar URL; for example, a\b.jpg becomes ab.jpg.
                        String image_url = obt.optString("data").replace("\\", "");
                        Utility.showAvatarNoCache(iv_head, image_url);
                    } else {
                        toast(obt.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Reports the failure with a string resource different from the one the other two
                // requests use.
                toast(getResources().getString(R.string.tv_network_error));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result is ignored for every request code, so a cancelled crop
        // uploads nothing.
        if (resultCode == getActivity().RESULT_OK) {
            Uri uri = null;
            switch (requestCode) {
                case 1:// 从相册
                    // The gallery's content URI goes to the crop request 3 together with
                    // temp_file.
                    uri = data.getData();
                    startActivityForResult(IntentUtils.startPhotoZoom(uri, temp_file), 3);
                    break;
                case 2:
                    // The camera path hands the crop step a null URI and the temp_file name set
                    // when the camera was launched.
                    uri = null;
                    startActivityForResult(IntentUtils.startPhotoZoom(uri, temp_file), 3);
                    break;
                case 3:
                    // The cropped image is read from IntentUtils.userImageUri rather than from
                    // data. A null bitmap shows a toast instead of uploading, and an IOException
                    // is only logged.
                    uri = IntentUtils.userImageUri;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                        if (bitmap != null) {
                            UploadHeader();
                        } else {
                            toast("没有图片");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1001:
                    // Any OK return from EditDataActivity reloads the profile, so the views and
                    // the stored card id reflect the edit.
                    initData();
                    break;
            }
        }

    }


}
