/*
 * Shows a student's school entry and exit records: initView labels the current day, and initData
 * fetches the records for the stored user id and fills the screen from the JSON reply. Today's in
 * and out times each show either the time or a placeholder view, and the history becomes an
 * expandable list grouped by month, with groupls holding month labels and ls the day entries at
 * the same index. A network failure, a non-1 status, unparsable JSON or an empty history reveals
 * default_layout. Tapping a day opens GateDetailActivity with that day's value.
 */
package com.velmevo.xyaq.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.adapter.GateExpandableAdapter;
import com.velmevo.xyaq.bean.GateVO;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.util.PrefsHelper;
import com.velmevo.xyaq.view.TitleBarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GateActivity extends BaseActivity{

    private TextView gate_day,gate_intime,gate_notime1,gate_outtime,gate_notime2;
    private ExpandableListView gate_exls;
    RelativeLayout default_layout;
    /**
     * Today's raw in and out times from the last reply; an empty string means no record yet.
     */
    public String todayin,todayout;
    /**
     * The outer index matches groupls: ls.get(i) holds the days of the month named by
     * groupls.get(i).
     */
    private List<List<GateVO>> ls=new ArrayList<List<GateVO>>();
    private List<String> groupls=new ArrayList<String>();
    private FinalHttp fh = new FinalHttp();
    private TitleBarView mTitleBarView;

    public GateActivity() {
        super(R.layout.activity_gate);
    }

    @Override
    public void initView() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText("出入校");
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish();
                overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
            }
        });

        default_layout = (RelativeLayout)findViewById(R.id.default_layout);
        gate_day = (TextView) findViewById(R.id.gate_day);
        gate_intime = (TextView) findViewById(R.id.gate_intime);
        gate_notime1 = (TextView) findViewById(R.id.gate_notime1);
        gate_outtime = (TextView) findViewById(R.id.gate_outtime);
        gate_notime2 = (TextView) findViewById(R.id.gate_notime2);
        gate_exls=(ExpandableListView)findViewById(R.id.gate_exls);
        Calendar now=Calendar.getInstance();
        // Only the day of the month is shown, for example 7 followed by 日 on the seventh.
        gate_day.setText(now.get(Calendar.DAY_OF_MONTH)+"日");
    }

    @Override
    public void initData() {
        String pid= PrefsHelper.getPrefsHelper(mContext).getPref("xg_user_id", "");
        // When no user id is stored, the query is sent with an empty pid.
        fh.get(Constants.Url+"/index.php/api/studentsignApi/index?pid="+pid, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println(s);
                try {
                    JSONObject json=new JSONObject(s);
                    if (json.optInt("status")==1) {
                        //先解析今天的考勤
                        JSONObject data=json.optJSONObject("data");
                        JSONObject today=data.optJSONObject("today");
                        // optString yields an empty string when the key is absent, which the
                        // checks below treat as no record.
                        todayin=today.optString("is_in");
                        todayout=today.optString("is_out");
                        // Each in and out pair shows exactly one of its two views: the time text
                        // or its placeholder.
                        if (todayin.equals("")) {
                            gate_intime.setVisibility(View.GONE);
                            gate_notime1.setVisibility(View.VISIBLE);
                        } else {
                            gate_intime.setVisibility(View.VISIBLE);
                            gate_notime1.setVisibility(View.GONE);
                            gate_intime.setText(todayin);
                        }
                        if (todayout.equals("")) {
                            gate_outtime.setVisibility(View.GONE);
                            gate_notime2.setVisibility(View.VISIBLE);
                        } else {
                            gate_outtime.setVisibility(View.VISIBLE);
                            gate_notime2.setVisibility(View.GONE);
                            gate_outtime.setText(todayout);
                        }
                        JSONArray jarry=data.optJSONArray("list");
                        // Today's times are already set at this point, so they keep their values
                        // even when the empty history reveals default_layout.
                        if (jarry==null||jarry.length()==0) {
                            default_layout.setVisibility(View.VISIBLE);
                            return;
                        }
                        //第一层
                        for (int i=0;i<jarry.length();i++) {
                            groupls.add(jarry.optJSONObject(i).optString("month"));
                            List<GateVO> gate=new ArrayList<GateVO>();
                            JSONArray mydata=jarry.optJSONObject(i).optJSONArray("data");
                            if (mydata==null||mydata.length()==0) {
                                // A month without days still gets an empty child list so groupls
                                // and ls stay paired by index; skipping it would shift every later
                                // month's days onto the wrong label.
                                ls.add(gate);
                                continue;
                            }
                            //第二层解析
                            for (int j=0;j<mydata.length();j++){
                                JSONObject datajson=mydata.optJSONObject(j);
                                GateVO gv=new GateVO();
                                gv.setIntime(datajson.optString("is_in"));
                                gv.setOuttime(datajson.optString("is_out"));
                                gv.setDay(datajson.optString("day"));
                                gv.setDay_show(datajson.optString("day_show"));
                                gate.add(gv);
                            }
                            ls.add(gate);
                        }
                        gate_exls.setAdapter(new GateExpandableAdapter(mContext,ls,groupls));
                        // Group 0 exists here because an empty list returned above, so the first
                        // month opens expanded.
                        gate_exls.expandGroup(0);
                    }else{
                        default_layout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    default_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                System.out.println(strMsg);
                toast(R.string.network_error);
                default_layout.setVisibility(View.VISIBLE);
            }
        });

        // The listener is registered while the request is still pending; it reads ls only when a
        // child is tapped, by which time the adapter built from ls is showing the same order.
        gate_exls.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent=new Intent(mContext, GateDetailActivity.class);
                intent.putExtra("day", ls.get(groupPosition).get(childPosition).getDay());
                skip(intent, RIGHT_IN);
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return  false;
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
