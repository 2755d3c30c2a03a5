/*
 * Shows one homework entry passed in the launching intent and lets the user save a remark on it.
 * initView fills the text views from the JobModel under "data" and prefills the remark box. It
 * also reports the entry as read to save_read when the entry's tag is "0". The title bar's right
 * button checks and prefixes the remark, then posts it to save_remark. The left button and the
 * back key both end the activity with RESULT_OK.
 */
package com.velmevo.xyaq.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.base.ServerAction;
import com.velmevo.xyaq.model.JobModel;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class JobDetailActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.job_title)
    TextView job_title;
    @Bind(R.id.job_time)
    TextView job_time;
    @Bind(R.id.job_content)
    TextView job_content;
    @Bind(R.id.job_teacher)
    TextView job_teacher;
    @Bind(R.id.proposal)
    EditText proposal;

    /**
     * This prefix is added to a remark before saving. A remark that already contains it anywhere
     * is only trimmed, so the prefix is never added twice.
     */
    private String proposal_text = "您的意见:";

    JobModel model = null;

    boolean isRead = false;

    public JobDetailActivity() {
        super(R.layout.activity_job_detail);
    }

    @Override
    public void initView() {
        // Requires a JobModel extra under "data", and every later step reads from this model.
        model = (JobModel)getIntent().getExtras().get("data");
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(R.string.title_job_detail);
        mTitleBarView.setBtnRight(R.string.tv_save);

        mTitleBarView.setBtnLeftOnclickListener(this);
        mTitleBarView.setBtnRightOnclickListener(this);

        job_title.setText(model.getJobTitle());
        job_time.setText(model.getJobTime());
        job_content.setText(model.getJobContent());
        job_teacher.setText(model.getTeacher());
        // The box is filled only when the stored remark is non-empty; otherwise it stays as the
        // layout sets it.
        if(model.getJobProposal().length()>0){
            proposal.setText(model.getJobProposal());
        }

        // A tag of "0" triggers the read report, and any other tag sends nothing.
        if(model.getJobTag().equals("0")){
            UpdateStatus(model.getJobTypeId());
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * Posts the user id, the entry id and the trimmed remark as form fields. The server's msg is
     * toasted whatever the status, so success and refusal differ on screen only by that text.
     */
    public void SaveRemark(String index){
        AjaxParams map = new AjaxParams();
        map.put("pid", AppShareData.getUserId());
        map.put("homework_id", index);
        map.put("remark",proposal.getText().toString().trim());
        fh.post(Constants.Url + "/index.php/api/homeworkApi/save_remark", map, new AjaxCallBack<String>() {
            @Override
            public void onSuccess( String s) {
                super.onSuccess(s);
                try {
                    JSONObject obt = new JSONObject(s);
                    if (obt.optInt("status") == 1) {
                        toast(obt.optString("msg"));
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
                toast(R.string.network_error);
            }
        });
    }


    /**
     * Sends a GET to save_read with the user id and entry id. A successful reply changes nothing
     * on screen, and only a network failure is reported with a toast.
     */
    public void UpdateStatus(String index){
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("pid", AppShareData.getUserId());
        map.put("homework_id", index);
        String url = ServerAction.getURL("/index.php/api/homeworkApi/save_read",map);
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess( String s) {
                    super.onSuccess(s);
                try {
                    JSONObject obt = new JSONObject(s);
                    if(obt.optInt("status")==1){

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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_btn_left:
                // The left button reports RESULT_OK whether or not a remark was saved.
                setResult(RESULT_OK);
                defaultFinish();
                overridePendingTransition( R.anim.move_left_in_activity, R.anim.move_right_out_activity );
                break;
            case R.id.title_btn_right:
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                // An empty box is refused with a shake and a toast, and nothing is sent.
                if(proposal.getText().length() == 0) {
                    proposal.startAnimation(shake);
                    toast("请输入您对本次作业的意见");
                    return;
                }

                // Input of "  ok " without the prefix turns the box into proposal_text followed by
                // "ok". Input that already contains the prefix is only trimmed.
                if(proposal.getText().toString().contains(proposal_text)){
                    proposal.setText(proposal.getText().toString().trim());
                }else{
                    proposal.setText(proposal_text+proposal.getText().toString().trim());
                }
                // SaveRemark reads the box after the setText above, so the saved remark includes
                // the prefix.
                SaveRemark(model.getJobTypeId());

                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);//通知调用者这个页面有数据回传 可以刷新列表数据
        super.onBackPressed();
    }
}
