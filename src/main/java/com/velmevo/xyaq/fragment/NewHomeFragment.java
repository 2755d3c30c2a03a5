/*
 * The app's home screen: it shows today's day, month and weekday, and four module cards that each
 * open their own activity. It also has a search button and a pull-to-refresh wrapper. BuildingData
 * fetches the current user's home summary over HTTP, and its callback fills the gate times, safety
 * reminder and homework fields from the JSON reply. That callback also calls loadTask, which shows
 * the first of today's to-dos read from the local database. Loading runs on every onResume and
 * after each pull-down, so the screen is rebuilt from the server whenever it returns to view.
 */
package com.velmevo.xyaq.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.activity.GateActivity;
import com.velmevo.xyaq.activity.JobManagerActivity;
import com.velmevo.xyaq.activity.SearchActivity;
import com.velmevo.xyaq.activity.SecurityManageActivity;
import com.velmevo.xyaq.base.BaseFragment;
import com.velmevo.xyaq.base.ServerAction;
import com.velmevo.xyaq.calendar.CalendarActivity;
import com.velmevo.xyaq.db.HandlerDB;
import com.velmevo.xyaq.model.TaskModel;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.DateFormatEnum;
import com.velmevo.xyaq.util.PrefsHelper;
import com.velmevo.xyaq.view.DateUtils;
import com.velmevo.xyaq.view.TitleBarView;
import com.velmevo.xyaq.view.pullableview.PullLayout;
import com.velmevo.xyaq.view.pullableview.PullableScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class NewHomeFragment extends BaseFragment {

    /**
     * Today's date split on "-", filled once in initView, so it keeps the date from when the view
     * was built even if the fragment stays open past midnight.
     */
    String[] day;    //日期   年-月-日
    PullLayout globleLayout;  //下拉刷新容器
    PullableScrollView scr;    //滑动容器
    private TextView campus_date;    //日历

    private TitleBarView mTitleBarView = null;

    private FinalHttp fh = new FinalHttp();   //实例化http

    private TextView campus_month;   //月份
    private TextView campus_weeek;   //星期
    private TextView campus_in_time;
    private TextView campus_out_time;
    private TextView content_danger;

    private TextView job_title;
    private TextView job_detail;

    private TextView curriculum_content;
    private RelativeLayout model_campus;   //班级
    private RelativeLayout model_danger;   //安全
    private RelativeLayout model_curriculum; //课程表
    private RelativeLayout model_job;   //作业管理器

    HandlerDB hdb;
    List<TaskModel> taskModel = new ArrayList<TaskModel>();


    public NewHomeFragment() {
        super(R.layout.fragment_home_new);
    }

    @Override
    protected void initView(View view) {
        // hdb has to be set here, before any fetch finishes, because every successful fetch calls
        // loadTask, which reads through it.
        hdb = HandlerDB.getInstance(getActivity());
        day = DateUtils.getToDate(DateFormatEnum.ymd.getType()).split("-");
        mTitleBarView = (TitleBarView) view.findViewById(R.id.title_bar);   //通过id获取控件
        mTitleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.VISIBLE);//设置标题栏各控件的显示状态
        // Uses the stored "xg_school" preference as the title, falling back to the given default
        // text when that preference is absent.
        mTitleBarView.setTitleText(PrefsHelper.getPrefsHelper().getPref("xg_school", "校鸽"));  //设置控件文字
        mTitleBarView.setBtnRight(R.mipmap.ic_menu_search, TitleBarView.Orientation.RIGHT);

        //获取 下拉布局、滑动布局.四个目标控件 获取
        globleLayout = (PullLayout) view.findViewById(R.id.refresh_view);
        scr = (PullableScrollView) view.findViewById(R.id.scrollView);
        campus_date = (TextView) view.findViewById(R.id.campus_date);
        campus_month = (TextView) view.findViewById(R.id.campus_month);
        campus_weeek = (TextView) view.findViewById(R.id.campus_weeek);
        campus_in_time = (TextView) view.findViewById(R.id.campus_in_time);
        campus_out_time = (TextView) view.findViewById(R.id.campus_out_time);
        content_danger = (TextView) view.findViewById(R.id.content_danger);
        job_title = (TextView) view.findViewById(R.id.job_title);
        curriculum_content = (TextView) view.findViewById(R.id.curriculum_content);
        job_detail = (TextView) view.findViewById(R.id.job_content);
        model_campus = (RelativeLayout) view.findViewById(R.id.model_campus);
        model_danger = (RelativeLayout) view.findViewById(R.id.model_danger);
        model_curriculum = (RelativeLayout) view.findViewById(R.id.model_curriculum);
        model_job = (RelativeLayout) view.findViewById(R.id.model_job);

        // Only the day and month parts are shown; index 0 of day is never read.
        campus_date.setText(day[2]);
        campus_month.setText(day[1]);
        //------根据标识符得到当前是星期几
        Date date = new Date();
        // new Date() already holds the current day, so setting the day of month to day[2] keeps it
        // on today, and the weekday label is computed from that Date.
        date.setDate(Integer.valueOf(day[2]));  //需要把String day[i] 转化为 int
        campus_weeek.setText(DateUtils.getWeekOfDate(date)); //得到当前星期

        globleLayout.setOnRefreshListener(new PullLayout.OnRefreshListener() {  //刷新设置

            @Override
            public void onRefresh(PullLayout pullToRefreshLayout) {
                // 下拉刷新操作：等待1秒后重新加载首页数据
                new Thread() {
                    public void run() {
                        super.run();

                        // wait() needs the monitor of the object it is called on, here the Thread
                        // itself, or it throws IllegalMonitorStateException. An interrupt only
                        // prints the trace, and the load still runs after it.
                        synchronized (this) {
                            try {
                                wait(1000);
                            } catch (InterruptedException e) {

                                e.printStackTrace();
                            }
                        }
                        // Passes false so no progress dialog appears; the pull spinner is closed
                        // by refreshFinish inside the HTTP callbacks instead.
                        BuildingData(false);
                    }
                }.start();

            }

            @Override
            public void onLoadMore(PullLayout pullToRefreshLayout) {
            }

        });

        // Every card uses skip with RIGHT_IN; the search button below starts its activity directly
        // with its own slide animations instead.
        model_campus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                skip(getActivity(), GateActivity.class, RIGHT_IN);
            }
        });
        model_danger.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                skip(getActivity(), SecurityManageActivity.class, RIGHT_IN);
            }
        });
        model_curriculum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                skip(getActivity(), CalendarActivity.class, RIGHT_IN);
            }
        });
        model_job.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                skip(getActivity(), JobManagerActivity.class, RIGHT_IN);
            }
        });

        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), SearchActivity.class));
                getActivity().overridePendingTransition(R.anim.move_right_in_activity,R.anim.move_left_out_activity);
            }
        });
        scr.smoothScrollBy(0, 0);
    }


    //构造数据
    public void BuildingData(boolean b) {  
        // When b is true a progress dialog is shown until the callback calls dismiss; every caller
        // in this class passes false.
        if (b)
            this.show();
        Map<String, Object> params = new HashMap<String, Object>();
        // The current user's id is sent as "pid", and ServerAction.getURL turns the path and
        // params into the request URL.
        params.put("pid", AppShareData.getUserId());
        String url = ServerAction.getURL("/index.php/api/indexApi/index", params);
        System.out.println("获取首页：" + url);
        fh.get(url, new AjaxCallBack<String>() {
		public void onSuccess(String data) {
			super.onSuccess(data);
			System.out.println(data);

			// Runs before parsing, so the to-do line refreshes even when status is not 1 or the
			// JSON fails to parse.
			loadTask();
			
			//获取首页身份信息
			 try {
				 JSONObject obt = new JSONObject(data);
				 // optInt gives 0 when "status" is missing, so such a reply is handled like a
				 // refusal and shows "msg".
				 if(obt.optInt("status")==1) {
					
					 // getJSONObject throws JSONException when "data" or any of the three sections
					 // below is missing or not an object. The catch then ends the refresh as FAIL,
					 // and sections already filled keep their new text.
					 JSONObject jobj = obt.getJSONObject("data"); //得到一个数据组
					
					 //学校信息加载
					 JSONObject SCHOOL = jobj.getJSONObject("schoolinfo");
					
					 Iterator<String> iterator = SCHOOL.keys();
					 // keys().hasNext() is true only for an object with at least one key; an empty
					 // section leaves the gate times showing their previous text.
					 if (iterator.hasNext()) {  //学校信息不为空时显示
						 campus_in_time.setText(SCHOOL.optString("is_in"));
						 campus_out_time.setText(SCHOOL.optString("is_out"));
						
					 }
					 //安全信息加载
					 JSONObject DANGER = jobj.getJSONObject("dangerinfo");
					
					 Iterator<String> iteratorD = DANGER.keys();
					 if (iteratorD.hasNext()) {
						 content_danger.setText("【提醒】"+DANGER.optString("title"));
					 }
					 //作业信息
					 JSONObject JOB = jobj.getJSONObject("homeworkinfo");
					
					 Iterator<String> iteratorJ = JOB.keys();
					 if (iteratorJ.hasNext()) {
						 job_title.setText(JOB.optString("homework_title"));
						 job_detail.setText(JOB.optString("homework_content"));
						 job_detail.setVisibility(View.VISIBLE);
					 }else{
						 // An empty homework section hides only the detail line, while job_title
						 // keeps whatever it showed before.
						 job_detail.setVisibility(View.GONE);
					 }
				 }else{
					
					 // A refused request still falls through to refreshFinish(SUCCEED) below,
					 // since only a parse error reports FAIL.
					 toast(obt.optString("msg"));
				 }
				 dismiss();
				 globleLayout.refreshFinish(PullLayout.SUCCEED);
			 } catch (JSONException e) {
				 dismiss();
				 globleLayout.refreshFinish(PullLayout.FAIL);
				 e.printStackTrace();
			 }
		}

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On a network failure the dialog and spinner are closed and a toast is shown; the
                // fields keep their old values, and loadTask is not run.
                dismiss();
                globleLayout.refreshFinish(PullLayout.FAIL);
                toast(R.string.network_error);
                System.out.println(strMsg + "network_error");
            }
        });

    }
    
    //加载今日待办事项
    public  void loadTask(){
    	List<TaskModel> model = hdb.LoadTask(AppShareData.getUserId(),DateUtils.getToDate(DateFormatEnum.ymd.getType()));
    	// With no tasks for today the line keeps its previous text rather than being cleared.
    	if(model!=null && !model.isEmpty())
    	{
    		// Only the first task's title is shown, however many the database returns.
    		curriculum_content.setText("【提醒-今日有代办事项】 "+model.get(0).getTitle());
    	}
    	
    }
    
        /**
         * Reloads each time the fragment comes back to the foreground, so data edited in the
         * module activities shows on return.
         */
        @Override
        public void onResume() {
            super.onResume();

            //获取首页的数据资料

            BuildingData(false);
        }



}
