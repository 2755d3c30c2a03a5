/*
 * Shows a month calendar grid together with the to-do tasks and courses for one selected day. A
 * month offset, jumpMonth, is changed by the arrow buttons, horizontal flings or the today label,
 * and each change goes through upDateView. upDateView rebuilds the grid adapter, the header text
 * and the selected date string toDate. Tapping a grid cell sets toDate directly instead. Each time
 * toDate changes, initData reloads tasks from the local database and requests courses for that
 * day's weekday from the server. A location ratio, computed from the selected row, scales how far
 * the header moves while the scrollable layout scrolls, and the selection is kept in static
 * Constants fields across adapter rebuilds.
 */
package com.velmevo.xyaq.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.activity.AddTaskActivity;
import com.velmevo.xyaq.adapter.CommonAdapter;
import com.velmevo.xyaq.adapter.MyViewHolder;
import com.velmevo.xyaq.base.ServerAction;
import com.velmevo.xyaq.base.SystemMethod;
import com.velmevo.xyaq.calendar.custom.ScrollableLayout;
import com.velmevo.xyaq.db.HandlerDB;
import com.velmevo.xyaq.model.CourseModel;
import com.velmevo.xyaq.model.TaskModel;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.DateFormatEnum;
import com.velmevo.xyaq.view.DateUtils;
import com.velmevo.xyaq.view.TitleBarView;
import com.nineoldandroids.view.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own gesture listener and arrow-button click listener; among the gesture callbacks
 * only onFling acts.
 */
public class CalendarActivity extends FragmentActivity implements GestureDetector.OnGestureListener, View.OnClickListener {

    @Bind(R.id.listview_task)
    ListView lv_task;

    @Bind(R.id.listview_course)
    ListView lv_course;

    @Bind(R.id.tv_not_task)
    TextView tv_not_task;

    @Bind(R.id.tv_not_course)
    TextView tv_not_course;

    @Bind(R.id.tv_todo)
    TextView tv_todo;

    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;

    /**
     * One detector is shared by the activity's own touch events and the grid's touch listener, so
     * swipes work anywhere.
     */
    private GestureDetector gestureDetector = null;
    private CalendarAdapter calV = null;
    private GridView gridView = null;
    private TextView topText = null;

    private ArrayList<String> mData = new ArrayList<String>();

    /**
     * Static; onDestroy resets it so the next opening shows the current month again.
     */
    private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
    private static int jumpYear = 0;  // 年份偏移,默认为0(即当前年)
    /**
     * Today's year, month and day, parsed once in the constructor and passed along with the
     * offsets to each new CalendarAdapter.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;

    private String currentDate = "";
    private LinearLayout mBtnLeft, mBtnRight;
    private ScrollableLayout mScrollLayout;
    private RelativeLayout mTopLayout;

    /**
     * currentLoction is the ratio for today's row, selectLoction the ratio for the last tapped
     * cell, and location the ratio the scroll listener reads; addGridView picks among them for the
     * shown month.
     */
    private float currentLoction = 1; // 当前位置比例
    private float selectLoction = 1; // 当前选取日期的位置比例
    private float location; // 比例

    private List<CourseModel> courseModelList = new ArrayList<>();
    private CommonAdapter<CourseModel> courseAdapter;

    private List<TaskModel> taskModel = new ArrayList<>();
    private CommonAdapter<TaskModel> taskAdapter;

    private HandlerDB hdb;

    private FinalHttp fh = new FinalHttp();


    /**
     * Selected day in DateFormatEnum.ymd form, used as the add_todo extra, as the key for loading
     * local tasks, and through its weekday for the course request.
     */
    String toDate;

    public CalendarActivity() {

        Date date = new Date();
        // The M and d patterns are not zero-padded, so splitting on '-' gives year, month and day
        // parts that parse directly as ints.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        toDate = DateUtils.getToDate(DateFormatEnum.ymd.getType());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.calendar);
        // Binding must come after setContentView, because the binder looks views up in the
        // inflated layout; the title bar setup below depends on it.
        ButterKnife.bind(this, this);
        hdb = HandlerDB.getInstance(this);

        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(R.string.title_curriculum);
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarActivity.this.finish();
                overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
            }
        });
        tv_todo.setText(day_c + "\t日代办事项");

        gridView = (GridView) findViewById(R.id.gridview);
        for (int i = 0; i < 30; i++) {
            mData.add("");
        }

        mBtnLeft = (LinearLayout) findViewById(R.id.btn_prev_month);
        mBtnRight = (LinearLayout) findViewById(R.id.btn_next_month);
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);

        SpecialCalendar sc = new SpecialCalendar();

        boolean isLeapYear = sc.isLeapYear(year_c);
        int days = sc.getDaysOfMonth(isLeapYear, month_c);
        int dayOfWeek = sc.getWeekdayOfMonth(year_c, month_c);
        // index starts as today's day number and, after the leading cells before day one are
        // added, becomes a zero-based cell. For example, a 31-day month with dayOfWeek 3 gives
        // days 34 and, for day 20, index 22. With dayOfWeek 7 nothing is added, so day 20 gives
        // index 19.
        int index = day_c;

        if (dayOfWeek != 7) {
            days += dayOfWeek;
            index = index + dayOfWeek - 1;
        } else {
            index = index - 1;
        }

        // Up to 35 cells fit five rows, which gives a step of 0.25 per row; more cells need six
        // rows at 0.2. With index 22 and days 34: (4 - 22/7) * 0.25 = (4 - 3) * 0.25 = 0.25. A
        // row-0 day in a 36-cell month gives 5 * 0.2 = 1.0.
        if (days <= 35) {
            Constants.scale = 0.25f;
            currentLoction = (4 - (index / 7)) * Constants.scale;
        } else {
            Constants.scale = 0.2f;
            currentLoction = (5 - (index / 7)) * Constants.scale;
        }

        location = currentLoction;

        mTopLayout = (RelativeLayout) findViewById(R.id.rl_head);
        mScrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        mScrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

            @Override
            public void onScroll(int currentY, int maxY) {
                // The header shifts by the scroll offset times location, so 200 px scrolled with
                // location 0.25 moves it 50 px. location is read on every call, so later
                // selections take effect without re-registering the listener.
                ViewHelper.setTranslationY(mTopLayout, currentY * location);
            }
        });

        gestureDetector = new GestureDetector(this);

        // The adapter must exist before addTextToTopTextView, which reads the shown year and month
        // from calV.
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        addGridView();
        gridView.setAdapter(calV);

        topText = (TextView) findViewById(R.id.tv_month);
        addTextToTopTextView(topText);

        taskAdapter = new CommonAdapter<TaskModel>(this, taskModel, R.layout.list_item_course) {
            @Override
            public void convert(MyViewHolder holder, TaskModel taskModel) {
                holder.setText(R.id.tv_item_title, taskModel.getTitle())
                        .setText(R.id.tv_item_content, taskModel.getLocation())
                        .setText(R.id.tv_course_time, taskModel.getStartTime());
            }
        };
        lv_task.setAdapter(taskAdapter);

        courseAdapter = new CommonAdapter<CourseModel>(this, courseModelList, R.layout.list_item_course) {
            @Override
            public void convert(MyViewHolder holder, CourseModel courseModel) {
                holder.setText(R.id.tv_item_title, courseModel.getCourseName())
                        .setText(R.id.tv_item_content, courseModel.getTeacherName())
                        .setText(R.id.tv_course_time, courseModel.getTime());
            }
        };
        lv_course.setAdapter(courseAdapter);

        // Tapping a task opens it for editing in AddTaskActivity; the result comes back through
        // onActivityResult.
        lv_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CalendarActivity.this, AddTaskActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("task", taskModel.get(position));
                bundle.putBoolean("isNew", false);
                intent.putExtras(bundle);
                startActivityForResult(intent, 101);
            }
        });

        // The constructor set toDate to today, so the first load shows today's entries.
        initData();
    }

    @OnClick(R.id.tv_today)
    public void tv_today(View view) {
        // The selection is stored as strings in the shared Constants fields so that addGridView
        // can match the shown month against it.
        Constants.zYear = year_c + "";
        Constants.zMonth = month_c + "";
        Constants.zDay = day_c + "";
        jumpMonth = 0;
        jumpYear = 0;
        // Setting both ratios to today's row makes addGridView, reached through upDateView, keep
        // location at currentLoction.
        location = currentLoction;
        selectLoction = location;
        upDateView();
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean cauSlide = false;
        // A fling counts only if the horizontal travel exceeds 120 px. Moving left shows the next
        // month and moving right the previous one; shorter flings return false without redrawing.
        if (e1.getX() - e2.getX() > 120) { // 像左滑动
            jumpMonth++;
            cauSlide = true;
        } else if (e1.getX() - e2.getX() < -120) { // 向右滑动
            jumpMonth--;
            cauSlide = true;
        }

        if (cauSlide) upDateView();

        return cauSlide;
    }

    private void upDateView() {

        addGridView();
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);
        addTextToTopTextView(topText);

        // When the new month is the current month, the adapter's shown day is forced to today, so
        // toDate and the label point at today. In any other month, whatever day calV reports is
        // used.
        if ((calV.getShowYear() + "-" + calV.getShowMonth()).equals(year_c + "-" + month_c)) {
            calV.setShowDay(day_c + "");
        }
        toDate = DateUtils.parses(calV.getShowYear() + "-" + calV.getShowMonth() + "-" + calV.getShowDay(), DateFormatEnum.ymd.getType());
        tv_todo.setText(calV.getShowDay() + "\t日代办事项");

        initData();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the grid reach the detector here; the grid forwards its own touches
        // through the listener set in addGridView.
        return gestureDetector.onTouchEvent(event);
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }


    @Override
    public void onLongPress(MotionEvent e) {
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }


    @Override
    public void onShowPress(MotionEvent e) {
    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        // Builds the header from the year, 年, the month, 月 and a tab, taking the values calV
        // currently shows.
        textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
    }

    /**
     * 设置日历网格的位置比例及触摸、点击监听
     */
    private void addGridView() {

        // Months other than the current one start with location 1; the current month uses today's
        // row ratio.
        if (jumpMonth == 0) location = currentLoction;
        else location = 1;

        // Integer addition happens before string concatenation, so jumpMonth 1 and month_c 5 give
        // "6", which is compared with the selected month. A match restores the tapped row's ratio.
        if ((jumpMonth + month_c + "").equals(Constants.zMonth)) location = selectLoction;

        Log.d("location", "location == " + location + "   currentLoction == " + currentLoction);

        // Both listeners are replaced on each call. The click listener reads calV at tap time, so
        // it sees whichever adapter upDateView installed last.
        gridView.setOnTouchListener(new View.OnTouchListener() {

            // 将gridview中的触摸事件回传给gestureDetector

            public boolean onTouch(View v, MotionEvent event) {

                return CalendarActivity.this.gestureDetector.onTouchEvent(event);

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();

                // A provisional ratio using six-row spacing; it stays in effect when the tap falls
                // outside the accepted range below.
                location = (float) ((5 - (position / 7)) * 0.2);

                // Only positions meeting both bounds change the selection; other taps leave the
                // date, the lists and selectLoction unchanged.
                if (startPosition <= position + 7 && position <= endPosition - 7) {

                    // The item text is split at the first dot, and the part before it is kept as
                    // the day.
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];  //这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    Constants.zYear = scheduleYear;
                    Constants.zMonth = scheduleMonth;
                    Constants.zDay = scheduleDay;
                    // Recompute with the shown month's row count: 0.2 for 6 rows, 0.25 for 5.
                    Constants.scale = calV.getCount() > 35 ? 0.2f : 0.25f;
                    // For example, position 15 in a five-row month gives (4 - 2) * 0.25 = 0.5, and
                    // in a six-row month gives (5 - 2) * 0.2 = 0.6.
                    if (Constants.scale == 0.2f)
                        location = (5 - (position / 7)) * Constants.scale;
                    else location = (4 - (position / 7)) * Constants.scale;
                    selectLoction = location;
                    // Redraws the grid now that the shared selection has changed.
                    calV.notifyDataSetChanged();

                    tv_todo.setText(scheduleDay + "\t日代办事项");
                    String selectDay=scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
                    toDate=DateUtils.parses(selectDay,DateFormatEnum.ymd.getType());
                    initData();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each arrow shifts the month offset by one and rebuilds the view; the year offset is left
        // unchanged.
        switch (v.getId()) {
            case R.id.btn_prev_month:
                jumpMonth--;
                upDateView();
                break;
            case R.id.btn_next_month:
                jumpMonth++;
                upDateView();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Static month offset and selection are cleared so the next opening starts on the current
        // month with no chosen day.
        jumpMonth = 0;
        Constants.zYear = "";
        Constants.zMonth = "";
        Constants.zDay = "";
    }

    /**
     * 加载网络课程表
     */
    public void initData() {
        // The request carries the enterprise id, the weekday of toDate and the user id;
        // ServerAction.getURL builds the URL from the path and this map.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("accountid", AppShareData.getEnterpriseId());
        params.put("week", DateUtils.getDayWeek(toDate));
        params.put("Pid", AppShareData.getUserId());
        String url = ServerAction.getURL("/index.php/api/syllabusApi/getCourse", params);
        System.out.println("课程表：" + url);
        // Local tasks load synchronously before the course request starts, so the task list
        // updates even when the network call fails.
        loadTask();
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    int status = json.optInt("status");
                    // Courses are cleared on every parsed response, so a non-1 status leaves an
                    // empty list and shows the server's message as a toast.
                    if (courseModelList.size() > 0) {
                        courseModelList.clear();
                    }
                    if (status == 1) {
                        JSONArray jar = json.getJSONArray("data");
                        for (int i = 0; i < jar.length(); i++) {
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
                    // The empty label follows the list size after parsing, which covers both a
                    // failed status and an empty data array.
                    if (courseModelList.size() == 0) {
                        tv_not_course.setVisibility(View.VISIBLE);
                    } else {
                        tv_not_course.setVisibility(View.GONE);
                    }
                    courseAdapter.notifyDataSetChanged();
                    SystemMethod.setListViewHeightBasedOnChildren(lv_course, 1, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On a network failure the previously shown course list stays in place.
                toast(R.string.network_error);
            }


        });
    }

    public void loadTask() {
        // Refills the same list object that was handed to taskAdapter rather than replacing it.
        if (taskModel.size() > 0) taskModel.clear();
        List<TaskModel> model = hdb.LoadTask(AppShareData.getUserId(), toDate);
        // A null result shows the no-task label; any non-null result hides it.
        if (model != null) {
            for (int i = 0; i < model.size(); i++) {
                taskModel.add(model.get(i));
            }
            tv_not_task.setVisibility(View.GONE);

        } else {
            tv_not_task.setVisibility(View.VISIBLE);
        }
        taskAdapter.notifyDataSetChanged();
        SystemMethod.setListViewHeightBasedOnChildren(lv_task, 1, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK return with any request code reloads tasks and courses for the current
        // toDate; other results change nothing.
        switch (resultCode) {
            case RESULT_OK:
                initData();
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.add_todo)
    public void add_todo(View view) {
        // Opens a new task prefilled with the selected day; its RESULT_OK return triggers the
        // reload in onActivityResult.
        Intent intent = new Intent(this, AddTaskActivity.class);
        intent.putExtra("day", toDate);
        intent.putExtra("isNew", true);
        startActivityForResult(intent, 101);
    }

    public void toast(int id) {
        Toast.makeText(this, getResources().getString(id).toString(), Toast.LENGTH_SHORT).show();
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the activity, without the slide animation that the title bar's back
        // button uses.
        finish();
    }
}
