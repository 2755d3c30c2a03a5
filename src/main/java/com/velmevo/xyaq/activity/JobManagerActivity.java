/*
 * Shows the signed-in user's homework as an expandable list whose groups come from the server's
 * "title" entries. initView wires the title bar and attaches an adapter to two parallel lists.
 * initData fetches the homework for the user id, refills those lists in place, opens the first
 * group and refreshes the adapter. Tapping an item opens the detail screen for a result, and an OK
 * result triggers initData again. An empty result, a parse error or a network failure reveals
 * default_layout.
 */
package com.velmevo.xyaq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.adapter.MyExpandableAdapter;
import com.velmevo.xyaq.base.ServerAction;
import com.velmevo.xyaq.model.JobModel;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobManagerActivity extends BaseActivity{
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.default_layout)
    RelativeLayout default_layout;
    @Bind(R.id.listview_job)
    ExpandableListView listview_job;
    /**
     * mWeek and mData are parallel: mWeek.get(i) is the title of group i and mData.get(i) holds
     * that group's items, so both must grow and shrink together.
     */
    private List<String> mWeek = new ArrayList<String>();
    private List<LinkedList<JobModel>> mData = new ArrayList<LinkedList<JobModel>>();
    MyExpandableAdapter adapter;
    private FinalHttp fh = new FinalHttp();
    public JobManagerActivity(){
        super(R.layout.activity_job_manager);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(R.string.title_job_list);
        mTitleBarView.setBtnLeftOnclickListener(this);
        // The adapter receives these exact list objects, so later refreshes clear and refill them
        // rather than replacing them, then call notifyDataSetChanged.
        adapter = new MyExpandableAdapter(this,mWeek,mData);
        listview_job.setAdapter(adapter);
        listview_job.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                Bundle bundle = new Bundle();
                // The group and child positions index mData directly, so a tap on group 1, child 2
                // sends mData.get(1).get(2) under the key "data".
                bundle.putSerializable("data",mData.get(groupPosition).get(childPosition));
                // onActivityResult reloads on RESULT_OK without checking that the request code is
                // 1001.
                startActivity(JobDetailActivity.class, bundle, 1001);
                // Returning true marks the click as consumed by this listener.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.title_btn_left:
                defaultFinish();
                // The transition is set right after finishing so the closing screen slides out to
                // the right.
                overridePendingTransition(R.anim.move_left_in_activity,
                        R.anim.move_right_out_activity);
                break;

            default:
                break;
        }
    }

    @Override
    public void initData() {
        Map<String,Object> map = new HashMap<>();
        map.put("pid", AppShareData.getUserId());
        // The user id travels as the "pid" parameter of the GET URL built by ServerAction.
        String url = ServerAction.getURL("/index.php/api/homeworkApi/index",map);
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject obt = new JSONObject(s);
                    // Only status 1 is treated as success; any other value, including a missing
                    // status that optInt reads as 0, shows the server's "msg" text.
                    if (obt.optInt("status")==1){
                        // The lists are cleared only on success, so a rejected response leaves the
                        // previously shown homework in place.
                        mWeek.clear();
                        mData.clear();
                        JSONArray ar = obt.getJSONArray("data");
                        for (int i=0;i<ar.length();i++){
                            JSONObject ob =  (JSONObject)ar.opt(i);
                            mWeek.add(ob.getString("title"));
                            JSONArray list = ob.optJSONArray("list");
                             LinkedList<JobModel> job = new LinkedList<JobModel>();
                            // Each item object is copied field by field into a JobModel, and
                            // optString yields an empty string for any absent key.
                            for (int k=0;k<list.length();k++){
                                JSONObject ob2 =(JSONObject)list.opt(k);
                                JobModel model = new JobModel();
                                model.setJobTypeId(ob2.optString("homework_id"));
                                model.setJobType(ob2.optString("project_name"));
                                model.setJobTitle(ob2.optString("homework_title"));
                                model.setJobContent(ob2.optString("homework_content"));
                                model.setImage(ob2.optString("project_icon"));
                                model.setTeacher(ob2.optString("create_user"));
                                model.setJobTime(ob2.optString("create_time"));
                                model.setJobTag(ob2.optString("is_read"));
                                model.setJobProposal(ob2.optString("remark"));
                                job.add(model);
                            }
                            mData.add(job);
                        }
                        // The first group is opened before the adapter is told the data changed.
                        listview_job.expandGroup(0);
                        adapter.notifyDataSetChanged();
                    }else{
                        toast(obt.optString("msg"));
                    }
                    // This check runs after both branches, so a rejected first load with nothing
                    // previously shown also reveals the empty-state layout.
                    if (mWeek.size()==0){
                        default_layout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response shows the empty-state layout, and any lists already
                    // filled in this pass stay as they are.
                    default_layout.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                toast(getResources().getString(R.string.network_error));
                default_layout.setVisibility(View.VISIBLE);
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return from the detail screen re-fetches the whole list so its changes are
        // shown.
        if (resultCode == RESULT_OK) {
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
