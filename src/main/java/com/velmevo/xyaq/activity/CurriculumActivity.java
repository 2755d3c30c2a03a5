/*
 * Shows the schedule for one day. A month calendar picks the date, and for that date the screen
 * lists to-do tasks read from the local database and courses fetched from the server. initView
 * wires the calendar, the title bar and two adapters over the shared lists taskModel and
 * courseModelList. initData reloads the tasks synchronously, then requests the courses
 * asynchronously and refills that list in place. toDate is the shared state that decides which day
 * is loaded; it changes on calendar clicks, and initData also runs after the task editor returns
 * with RESULT_OK.
 */
package com.velmevo.xyaq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.adapter.CommonAdapter;
import com.velmevo.xyaq.adapter.MyViewHolder;
import com.velmevo.xyaq.base.ServerAction;
import com.velmevo.xyaq.base.SystemMethod;
import com.velmevo.xyaq.db.HandlerDB;
import com.velmevo.xyaq.model.CourseModel;
import com.velmevo.xyaq.model.TaskModel;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.DateFormatEnum;
import com.velmevo.xyaq.view.DateUtils;
import com.velmevo.xyaq.view.MonthDateView;
import com.velmevo.xyaq.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurriculumActivity extends BaseActivity {

    @Bind(R.id.tv_today)
    TextView tv_today;

    @Bind(R.id.date_text)
    TextView tv_date;

    @Bind(R.id.week_text)
    TextView tv_week;

    @Bind(R.id.tv_todo)
    TextView tv_todo;


    @Bind(R.id.monthDateView)
    MonthDateView monthDateView;

    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;

    @Bind(R.id.listview_task)
    ListView lv_task;

    @Bind(R.id.listview_course)
    ListView lv_course;

    @Bind(R.id.tv_not_task)
    TextView tv_not_task;

    @Bind(R.id.tv_not_course)
    TextView tv_not_course;

    /**
     * A single HTTP client is reused for every course request.
     */
    private FinalHttp fh = new FinalHttp();

    CommonAdapter<TaskModel> taskAdapter;

    CommonAdapter<CourseModel> courseAdapter;

    /**
     * Both adapters hold these lists by reference, so the lists are cleared and refilled rather
     * than replaced, and each change is followed by notifyDataSetChanged.
     */
    List<CourseModel> courseModelList = new ArrayList<>();

    List<TaskModel> taskModel = new ArrayList<>();

    /**
     * Holds the selected day in the DateFormatEnum.ymd format. It is the date used for task
     * lookups, for the weekday of the course request and as the "day" passed to the task editor.
     */
    String toDate;

    /**
     * The scroll view is looked up by hand in initView rather than bound.
     */
    ScrollView scr;

    HandlerDB hdb;

    /**
     * Hands the layout id to BaseActivity.
     */
    public CurriculumActivity() {
        super(R.layout.activity_curriculum);
    }

    @Override
    public void initView() {

        // hdb and both adapters are created here, and loadTask and initData depend on them.
        hdb=HandlerDB.getInstance(this);
        scr = (ScrollView) findViewById(R.id.scrollView);
        toDate = DateUtils.getToDate(DateFormatEnum.ymd.getType());
        //初始化时获取日历控件焦点
        monthDateView.setFocusable(true);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(R.string.title_curriculum);
        // The calendar receives the three text views so it can update the date, weekday and to-do
        // labels itself.
        monthDateView.setTextView(tv_date, tv_week, tv_todo);
        // A date click replaces toDate and reloads both lists for the new day.
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate(String date) {
                toDate = date;
                initData();
            }
        });

        // 代办事项适配器
        taskAdapter = new CommonAdapter<TaskModel>(this, taskModel, R.layout.list_item_course) {
            @Override
            public void convert(MyViewHolder holder, TaskModel taskModel) {
                holder.setText(R.id.tv_item_title, taskModel.getTitle())
                        .setText(R.id.tv_item_content, taskModel.getLocation())
                        .setText(R.id.tv_course_time,taskModel.getStartTime());
            }
        };

        lv_task.setAdapter(taskAdapter);


        //  课程适配器
        courseAdapter = new CommonAdapter<CourseModel>(this, courseModelList, R.layout.list_item_course) {
            @Override
            public void convert(MyViewHolder holder, CourseModel courseModel) {
                holder.setText(R.id.tv_item_title, courseModel.getCourseName())
                        .setText(R.id.tv_item_content, courseModel.getTeacherName())
                        .setText(R.id.tv_course_time, courseModel.getTime());
            }
        };
        lv_course.setAdapter(courseAdapter);

        scr.smoothScrollBy(0, 0);
    }

    @Override
    public void initData() {

        // Only the weekday derived from toDate is sent, not the date itself. Two dates that fall
        // on the same weekday therefore get the same course list.
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", AppShareData.getEnterpriseId());
        params.put("week", DateUtils.getDayWeek(toDate));
        params.put("Pid", AppShareData.getUserId());
        String url = ServerAction.getURL("/index.php/api/syllabusApi/getCourse", params);
        System.out.println("课程表：" + url);


        // Tasks come from the local database and are shown at once, while the course request is
        // still in flight.
        loadTask();

        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    int status = json.optInt("status");

                    // The list is emptied on any parsable response, including a non-1 status. This
                    // keeps courses from the previous date from lingering.
                    if (courseModelList.size() > 0) {
                        courseModelList.clear();
                    }
                    // Only status 1 fills the list. Any other status shows the server's msg and
                    // leaves the list empty, so the "no course" label appears.
                    if (status == 1) {

                        JSONArray jar = json.getJSONArray("data");
                        for (int i = 0; i < jar.length(); i++) {
                            // Missing keys become empty strings through optString instead of
                            // failing the whole parse.
                            JSONObject ob = (JSONObject) jar.opt(i);
                            CourseModel model = new CourseModel();
                            model.setTeacherName(ob.optString("teacher"));
                            model.setCourseName(ob.optString("prj_name"));
                            model.setTime(ob.optString("schoolTime"));
                            courseModelList.add(model);
                        }
                    } else {
                        toast(json.optString("msg"));
                    }
                    if (courseModelList.size() == 0) {
                        tv_not_course.setVisibility(View.VISIBLE);
                        courseAdapter.notifyDataSetChanged();
                    } else {
                        tv_not_course.setVisibility(View.GONE);
                        courseAdapter.notifyDataSetChanged();
                    }
                    // This runs after the adapter is notified, so the height is computed from the
                    // new rows.
                    SystemMethod.setListViewHeightBasedOnChildren(lv_course, 1, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On a network failure a toast is shown and the previous list and label stay as they
            // were.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                toast(R.string.network_error);
            }
        });

    }

    @Override
    public void initListener() {
        // The position indexes taskModel, the same list behind taskAdapter. The tapped task is
        // sent with isNew=false under request code 101.
        lv_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, AddTaskActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("task", taskModel.get(i));
                bundle.putBoolean("isNew", false);
                intent.putExtras(bundle);
                startActivityForResult(intent, 101);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.title_btn_left)
    public void title_btn_left(View view) {
        defaultFinish();
        overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
    }

    @OnClick(R.id.iv_left)
    public void iv_left(View view) {
        monthDateView.onLeftClick();
    }

    @OnClick(R.id.iv_right)
    public void iv_right(View view) {
        monthDateView.onRightClick();
    }


    @OnClick(R.id.tv_today)
    public void tv_today(View view) {
        monthDateView.setTodayToView();
    }

    @OnClick(R.id.add_todo)
    public void add_todo(View view) {
        // A new task is seeded with the selected day, not today.
        Intent intent = new Intent(mContext, AddTaskActivity.class);
        intent.putExtra("day", toDate);
        intent.putExtra("isNew", true);
        startActivityForResult(intent, 101);
    }

    /**
     * Replaces taskModel's contents with the current user's tasks for toDate.
     */
    public void loadTask() {
        if (taskModel.size() > 0) {
            taskModel.clear();
        }
        List<TaskModel> Model = hdb.LoadTask(AppShareData.getUserId(), toDate);
        if (Model != null) {
            for (int i = 0; i < Model.size(); i++) {
                taskModel.add(Model.get(i));
            }
            tv_not_task.setVisibility(View.GONE);
        }else{
            tv_not_task.setVisibility(View.VISIBLE);
        }
        taskAdapter.notifyDataSetChanged();
        // The height is recalculated after the notify so it matches the new row count.
        SystemMethod.setListViewHeightBasedOnChildren(lv_task, 1, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch checks resultCode, not requestCode, so any child activity that returns
        // RESULT_OK triggers a full reload.
        switch (resultCode) {
            case RESULT_OK:
                initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
