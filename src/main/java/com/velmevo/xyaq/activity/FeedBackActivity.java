/*
 * Screen for sending a feedback message: the title bar's left button closes the screen with a
 * slide animation, its right button clears the text box, and the submit button sends the text. The
 * three annotated fields are filled by the generated binder. Submission copies the current text
 * into mSelect, then buildingData posts it with two ids read from stored preferences and reacts to
 * the server's JSON reply.
 */
package com.velmevo.xyaq.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.util.PrefsHelper;
import com.velmevo.xyaq.view.TitleBarView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 设置反馈
 */
public class FeedBackActivity extends BaseActivity{
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.btn_submit)
    Button btn_submit;
    @Bind(R.id.feedback_content)
    EditText feedback_content;

    /**
     * Holds the text last read from the box; buildingData reads it, so it must be set before that
     * call.
     */
    String mSelect;
    private FinalHttp fh = new FinalHttp();

    public FeedBackActivity() {
        super(R.layout.activity_feed_back);
    }

    @Override
    public void initView() {
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(R.string.title_feedback);
        mTitleBarView.setBtnRight(R.string.tv_clear);
        mTitleBarView.setBtnLeftOnclickListener(this);
        mTitleBarView.setBtnRightOnclickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_btn_left:
                defaultFinish();
                overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
                break;
            case R.id.title_btn_right:
                feedback_content.setText("");
                break;
            case R.id.btn_submit:
                mSelect=feedback_content.getText().toString();
                // Only an empty box is rejected; text made only of spaces, such as two spaces with
                // length 2, still passes and is sent.
                if (mSelect.length()>0) {
                    buildingData();
                }else{
                    toast(R.string.tv_default_feedback);
                }
                break;
        }

    };

private void buildingData(){
    AjaxParams params=new AjaxParams();
    // A missing preference value is sent as an empty string rather than being left out.
    params.put("Pid",PrefsHelper.getPrefsHelper().getPref("xg_user_id",""));
    params.put("AccountID",PrefsHelper.getPrefsHelper().getPref("xg_enterprise_id",""));
    params.put("content",mSelect);
    fh.post(Constants.Url+"/index.php/api/updateuserApi/feedback",params, new AjaxCallBack<String>() {
        @Override
        public void onSuccess(String s) {
            super.onSuccess(s);
            try {
                JSONObject mdata=new JSONObject(s);
                int status = mdata.optInt("status");
                // The server's msg is shown whatever the status; only status 1 closes the screen,
                // and any other value leaves the text in place for another try.
                toast(mdata.optString("msg"));
                if (status==1) {
                    defaultFinish();
                    overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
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
}
