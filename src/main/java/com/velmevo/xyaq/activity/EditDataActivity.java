/*
 * Edits a single profile value. The launching intent supplies a tag, title, current content, hint
 * and an optional portTag. initView sets up the input field and title bar. Tapping the right title
 * button posts the text through buildingData, and a server status of 1 saves the value to
 * preferences, returns RESULT_OK and closes the screen. mTag picks the form key and flag, and
 * portTag picks between the user endpoint and the child endpoint.
 */
package com.velmevo.xyaq.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.util.PrefsHelper;
import com.velmevo.xyaq.view.TitleBarView;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class EditDataActivity extends BaseActivity {

    @Bind(R.id.edit_data)
    EditText edit_data;

    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;


    /**
     * These defaults are overwritten by the extras. Bundle.getString returns null for an absent
     * key, which replaces the default. data holds the last submitted text and is read later by the
     * request callback.
     */
    String mTitle = "其它", mTag = "其它", mContent = "其它", mHint = "其它", data, portTag = null;

    private FinalHttp fh = new FinalHttp();

    public EditDataActivity() {
        super(R.layout.activity_edit_data);
    }

    @Override
    public void initView() {
        // An exception here, such as missing extras, is only printed. Fields assigned before it
        // keep their new values and the rest keep their defaults.
        try {
            Intent intent = getIntent();
            mTag = intent.getExtras().getString("tag");
            mTitle = intent.getExtras().getString("title");
            mContent = intent.getExtras().getString("content");
            mHint = intent.getExtras().getString("hint");
            portTag = intent.getExtras().getString("portTag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For the child card the keyboard is numeric and LengthFilter caps input at 8 characters.
        // setMaxEms affects only the field's width.
        if (mTag.equals("PREF_CHILD_CARD")) {
            edit_data.setInputType(InputType.TYPE_CLASS_NUMBER);
            edit_data.setMaxEms(8);
            edit_data.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        }
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft("取消");
        mTitleBarView.setBtnRight("保存");
        mTitleBarView.setTitleText(mTitle);
        // Both title buttons route to this activity's onClick, which tells them apart by view id.
        mTitleBarView.setBtnLeftOnclickListener(this);
        mTitleBarView.setBtnRightOnclickListener(this);

        // The current value is prefilled only when it is non-empty. The hint is set in both
        // branches.
        if (mContent.length() > 0) {
            edit_data.setText(mContent);
            edit_data.setHint(mHint);
        } else {
            edit_data.setHint(mHint);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                defaultFinish();
                overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
                break;
            case R.id.title_btn_right:
                // The text is read once here. That same value is sent and, on success, saved to
                // preferences.
                data = edit_data.getText().toString();

                if (mTag.equals("NickName")) {
                    buildingData("NickName", "1");
                    // The nickname is also pushed to the Tencent IM profile. Both callbacks are
                    // empty, so this call's outcome is ignored, and it runs whatever the server
                    // answers.
                    TIMFriendshipManager.getInstance().setNickName(data, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                } else if (mTag.equals("PREF_SIGNATUR")) {
                    buildingData("Remark", "6");

                } else if (mTag.equals("PREF_IDENTITY")) {
                    buildingData("RelationShip", "4");

                } else if (mTag.equals("PREF_CHILD_NAME")) {
                    buildingData("child_name", "2");
                } else if (mTag.equals("PREF_CHILD_CARD")) {
                    // Only 6 or 8 characters are accepted. With the 8-character cap, 7 digits for
                    // example get a toast and no request is sent.
                    if (edit_data.getText().length() == 6 || edit_data.getText().length() == 8) {
                        buildingData("card_num", "1");
                    } else {
                        toast("请输入正确卡号!");
                    }
                }
                break;
        }
    }

    /**
     * key is the form field that carries the value and flag is sent beside it. key is final so the
     * callback can choose which preference to save.
     */
    private void buildingData(final String key, String flag) {
        AjaxParams params = new AjaxParams();
        params.put("Pid", AppShareData.getUserId());
        params.put("flag", flag);
        params.put(key, data);

        // portTag only selects the endpoint; it is not overwritten so a retry keeps the same one
        String port;
        if (portTag == null) {
            params.put("Pid", AppShareData.getUserId());
            port = "/index.php/api/updateuserApi/updateuserData";
        } else {
            // The child endpoint also gets a lowercase pid and a cid taken from the stored child
            // card id. Pid from above is still in the params.
            params.put("pid", AppShareData.getUserId());
            params.put("cid", PrefsHelper.getPrefsHelper().getPref("xg_child_card_id").toString());
            port = "/index.php/api/cardrelationApi/updatechildData";
        }

        fh.post(Constants.Url + port, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println(s);
                try {
                    JSONObject json = new JSONObject(s);
                    int status = json.optInt("status");
                    // On status 1 the preference matching key is saved. For card_num the server's
                    // cid is stored too, which is the value a later child-endpoint request reads
                    // as cid.
                    if (status == 1) {
                        if (key.equals("NickName")) {
                            PrefsHelper.getPrefsHelper().savePref("xg_NickName", data);
                        } else if (key.equals("Remark")) {
                            PrefsHelper.getPrefsHelper().savePref("xg_signature", data);
                        } else if (key.equals("RelationShip")) {
                            PrefsHelper.getPrefsHelper().savePref("xg_identity", data);
                        } else if (key.equals("card_num")) {
                            PrefsHelper.getPrefsHelper().savePref("xg_child_card_id", json.optString("cid"));
                            PrefsHelper.getPrefsHelper().savePref("xg_child_card", data);
                        } else if (key.equals("child_name")) {
                            PrefsHelper.getPrefsHelper().savePref("xg_child_name", data);
                        }

                        toast(json.optString("msg"));
                        // RESULT_OK is set only on success, so the caller learns of an update only
                        // when the server accepted it.
                        setResult(RESULT_OK);
                        defaultFinish();
                        overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);

                    } else {
                        // A non-1 status shows the server's msg and keeps the screen open so the
                        // user can retry.
                        toast(json.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed response shows the same network-error toast as a failed request.
                    e.printStackTrace();
                    toast(R.string.network_error);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                toast(R.string.network_error);
            }
        });
    }
}
