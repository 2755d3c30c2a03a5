/*
 * Shows one day's gate records for the stored user in an expandable list with two groups, morning
 * and afternoon. initView sets up the title bar's back action and finds the list. initData adds
 * the two group labels and requests the detail endpoint with the user id and the "day" intent
 * extra. On status 1 it builds one child list per half-day and sets the adapter. groupls and ls
 * share index order, and the callback uses gatedetail_exls, which initView must already have
 * found.
 */
package com.velmevo.xyaq.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.adapter.GateDetailExpandableAdapter;
import com.velmevo.xyaq.bean.GateDetailVO;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.util.PrefsHelper;
import com.velmevo.xyaq.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GateDetailActivity extends BaseActivity {
    private TitleBarView mTitleBarView;
    private ExpandableListView gatedetail_exls;
    /**
     * Holds one child list per group, appended in the same order as groupls, so index 0 is the
     * morning records and index 1 the afternoon ones.
     */
    private List<List<GateDetailVO>> ls=new ArrayList<>();
    private List<String> groupls=new ArrayList<>();
    private  FinalHttp fh=new FinalHttp();
    public GateDetailActivity() {
        super(R.layout.activity_gate_detail);
    }

    @Override
    public void initView() {
        mTitleBarView= (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText("记录详情");
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish();
                overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
            }
        });
        gatedetail_exls= (ExpandableListView) findViewById(R.id.gatedetail_exls);

    }

    @Override
    public void initData() {
        final String getday=getIntent().getStringExtra("day");
        // These labels must line up with the two child lists appended in onSuccess: morning first,
        // afternoon second.
        groupls.add("上午");
        groupls.add("下午");

        // Falls back to an empty id when none is stored.
        String pid= PrefsHelper.getPrefsHelper(mContext).getPref("xg_user_id","");
        fh.get(Constants.Url + "/index.php/api/studentsignApi/detail?pid=" + pid+"&getday="+getday, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                System.out.println(result);
                  try {
                      JSONObject json=new JSONObject(result);
                      // Only status 1 fills and shows the list; any other status leaves the list
                      // with no adapter.
                      if(json.optInt("status")==1){
                          JSONObject data=json.optJSONObject("data");
                          JSONArray morning=data.optJSONArray("morning");
                          JSONArray afternoon=data.optJSONArray("afternoon");
                          List<GateDetailVO> lsg=new ArrayList<GateDetailVO>();
                          // A missing or empty array still produces an empty child list, so the
                          // group header appears with no children.
                          if(morning!=null&&morning.length()!=0) {
                              for (int i = 0; i < morning.length(); i++) {
                                  GateDetailVO gatedetail = new GateDetailVO();
                                  // optString and optInt fill absent fields with an empty time and
                                  // a state of 0.
                                  gatedetail.setTime(morning.optJSONObject(i).optString("time"));
                                  gatedetail.setState(morning.optJSONObject(i).optInt("gate_status"));
                                  lsg.add(gatedetail);
                              }
                          }

                          List<GateDetailVO> lsgt=new ArrayList<>();
                          if(afternoon!=null&&afternoon.length()!=0){
                              for(int i=0;i<afternoon.length();i++){
                                  GateDetailVO gate=new GateDetailVO();
                                  gate.setTime(afternoon.optJSONObject(i).optString("time"));
                                  gate.setState(afternoon.optJSONObject(i).optInt("gate_status"));
                                  lsgt.add(gate);
                              }

                          }
                          // Order matters: morning at index 0 matches the first label, afternoon
                          // at index 1 matches the second.
                          ls.add(lsg);
                          ls.add(lsgt);
                          gatedetail_exls.setAdapter(new GateDetailExpandableAdapter(mContext,ls,groupls));
                      }
                  }catch (JSONException e){
                      e.printStackTrace();
                  }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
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
