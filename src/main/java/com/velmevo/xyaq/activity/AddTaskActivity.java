/*
 * Screen for creating a new task or editing an existing one, chosen by the isNew extra. initView
 * reads the extras and fills the form either from a passed task or from the current time. It also
 * builds two time pickers that write their choice into the start and end labels. The save button
 * and the save option of the exit dialog both go through saveTask, which validates the form,
 * writes through HandlerDB and finishes with RESULT_OK; delete does the same after removing the
 * task. Leaving while either text field has content opens a confirm dialog instead of closing.
 */
package com.velmevo.xyaq.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.db.HandlerDB;
import com.velmevo.xyaq.model.TaskModel;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.DateFormatEnum;
import com.velmevo.xyaq.util.TextUtil;
import com.velmevo.xyaq.util.selecttime.WheelMain;
import com.velmevo.xyaq.view.DateUtils;
import com.velmevo.xyaq.view.TimeSelector;
import com.velmevo.xyaq.view.TitleBarView;
import com.velmevo.xyaq.weight.ActionSheetDialog;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 新建任务
 */
public class AddTaskActivity extends BaseActivity{
    private int year;
    private int month;
    private int day;

    @Bind(R.id.title_bar)TitleBarView mTitleBarView;
    @Bind(R.id.tv_start_time)TextView tv_start_time;
    @Bind(R.id.tv_end_time)TextView tv_end_time;
    @Bind(R.id.edit_title)EditText edit_title;
    @Bind(R.id.edit_address)EditText edit_address;
    @Bind(R.id.delete)TextView delete;
    @Bind(R.id.check)Switch check;

    /**
     * timeSelector1 sets the start label and startTime, and timeSelector2 sets the end label. Both
     * are built in initView and shown by the time-row click handlers.
     */
    private TimeSelector timeSelector1;
    private TimeSelector timeSelector2;

    HandlerDB hdb;
    TaskModel taskModel;
    /**
     * True when creating a task; false means taskModel holds the task being edited, and its id is
     * reused on save.
     */
    boolean isNew = true;
    WheelMain wheelMain;

    /**
     * Last known start time, taken from the loaded task, from the computed default or from the
     * start picker; the end picker compares its choice against it.
     */
    String startTime = "";
    String endTime = "";
    String timeDate;
    String today;

    public AddTaskActivity() {
        super(R.layout.activity_add_task);
    }

    @Override
    public void initView() {
        hdb = HandlerDB.getInstance(this);

        // getExtras is dereferenced directly, so the starting intent must carry extras; "day" is
        // the date used for a new task's start and end.
        Bundle bundle = getIntent().getExtras();
        isNew = bundle.getBoolean("isNew",true);
        today = bundle.getString("day");

        // Edit mode requires a Serializable TaskModel under "task". A remind flag of 0 clears the
        // switch and any other value sets it, and the delete button is shown only in this mode.
        if(!isNew){
            taskModel = (TaskModel) bundle.getSerializable("task");
            edit_title.setText(taskModel.getTitle());
            edit_address.setText(taskModel.getLocation());
            tv_start_time.setText(taskModel.getStartTime());
            tv_end_time.setText(taskModel.getEndTime());
            if(taskModel.getIsRemind()==0){
                check.setChecked(false);
            }else{
                check.setChecked(true);
            }
            delete.setVisibility(View.VISIBLE);
            startTime = taskModel.getStartTime();
        }
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setTitleText(R.string.tv_new_item);
        mTitleBarView.setBtnLeft(R.string.cancel);
        mTitleBarView.setBtnRight(R.string.tv_save);
        // New task: the start is today plus the current time, and the end label is one hour later,
        // in the same form. The "hm" value is split on "-". For example "08-30" gives start
        // "<day> 08:30" and end "<day> 09:30", while "23-45" gives end "<next day> 00:45".
        if(isNew){
            String[] end = DateUtils.getToDate(DateFormatEnum.hm.getType()).split("-");
            String time;
            String endDay = today;
            //24小时制，新建任务时间如果为23点，结束时间为次日00点
            if(Integer.valueOf(end[0]) == 23){
                time = "00";
                // For hour 23 the end date is today parsed with the ymd pattern and advanced one
                // day, so "day" must match that pattern or the parse fails.
                SimpleDateFormat ymd = new SimpleDateFormat(DateFormatEnum.ymd.getType(), Locale.CHINA);
                Calendar next = Calendar.getInstance();
                next.setTime(ymd.parse(today, new ParsePosition(0)));
                next.add(Calendar.DATE, 1);
                endDay = ymd.format(next.getTime());
            }else{
                // Other hours add one and keep two digits, so "08" becomes "09" and "09" becomes
                // "10".
                time = String.format(Locale.CHINA, "%02d", Integer.valueOf(end[0])+1);
            }
            startTime = today+" "+ DateUtils.getToDate(DateFormatEnum.hm.getType()).replace("-", ":");
            tv_start_time.setText(startTime);
            tv_end_time.setText(endDay+" "+time+":"+end[1]);
        }
        // Both pickers allow any time from 1989-01-01 00:00 to 2050-12-31 00:00, and the start
        // picker accepts every choice.
        timeSelector1 = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                startTime = time;
                tv_start_time.setText(time);
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");
        timeSelector2 = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                endTime = time;
                // The end label changes only when DateUtils.compare_date(startTime, endTime)
                // returns true. Otherwise a toast is shown and the label keeps its old value,
                // although the endTime field already holds the new pick.
                if (DateUtils.compare_date(startTime,endTime)){
                    tv_end_time.setText(time);
                } else {
                    toast("结束时间不能小于开始时间！");
                }
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Cancel in the title bar behaves like back: it leaves at once only when the title and address
     * are both empty.
     */
    @OnClick(R.id.title_btn_left)
    public void title_btn_left(View view) {
        String title,address;
        title = edit_title.getText().toString();
        address = edit_address.getText().toString();
        if(TextUtil.isEmpty(title) && TextUtil.isEmpty(address)){
            super.onBackPressed();
        }else {
            Close();
        }
    }

    @OnClick(R.id.delete)
    public void delete(View view) {
        // The delete button is visible only in edit mode, so taskModel is set when this runs. The
        // dialog is built as non-cancelable. Confirming removes the task by its id and the user
        // id, shows the returned message and finishes with RESULT_OK, while declining only shows a
        // toast.
        new ActionSheetDialog(mContext)
                .builder()
                .setTitle(getResources().getString(R.string.tv_task_delete))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(getResources().getString(R.string.sure),
                        ActionSheetDialog.SheetItemColor.BG,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                String msg = hdb.deleteTaskById(taskModel.getId()+"", AppShareData.getUserId());
                                toast(msg);
                                setResult(RESULT_OK);
                                defaultFinish();
                                overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
                            }
                        })
                .addSheetItem(getResources().getString(R.string.tv_not_delete),
                        ActionSheetDialog.SheetItemColor.BG,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                toast(R.string.tv_not_delete);
                            }
                        }).show();
    }

    @OnClick(R.id.title_btn_right)
    public void title_btn_right(View view) {
        saveTask();
    }

    /**
     * Back with any title or address text opens the save-or-quit dialog instead of closing.
     */
    @Override
    public void onBackPressed() {
        String title,address;
        title = edit_title.getText().toString();
        address = edit_address.getText().toString();
        if(TextUtil.isEmpty(title) && TextUtil.isEmpty(address)){
            super.onBackPressed();
        }else {
            Close();
        }
    }

    /**
     * Save runs saveTask, which may stop on validation and leave the screen open; quit finishes
     * without a result code and without writing anything.
     */
    public void Close(){
        new ActionSheetDialog(mContext)
                .builder()
                .setTitle(getResources().getString(R.string.tv_new_item))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(getResources().getString(R.string.tv_save),
                        ActionSheetDialog.SheetItemColor.BG,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                saveTask();
                            }
                        })
                .addSheetItem(getResources().getString(R.string.tv_quit),
                        ActionSheetDialog.SheetItemColor.BG,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                defaultFinish();
                                overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
                            }
                        }).show();
    }

    /**
     * Reads every value from the views, not from the startTime and endTime fields, and stops at
     * the first failure. An empty title shakes the title box, an empty address shakes the address
     * box, and an empty time label shows a toast.
     */
    public  void saveTask(){
        String title,address,startTime,endTime;
        title = edit_title.getText().toString();
        address = edit_address.getText().toString();
        startTime = tv_start_time.getText().toString();
        endTime = tv_end_time.getText().toString();
        Animation shake= AnimationUtils.loadAnimation(this, R.anim.shake);
        if(TextUtil.isEmpty(title)){
            edit_title.startAnimation(shake);
        } else if(TextUtil.isEmpty(address)){
            edit_address.startAnimation(shake);
        } else if(TextUtil.isEmpty(address)){
            edit_address.startAnimation(shake);
        } else if(TextUtil.isEmpty(startTime) || TextUtil.isEmpty(endTime)){
            toast("请选择开始日期和结束日期");
        } else{
            String msg;
            TaskModel task = new TaskModel();
            task.setTitle(title);
            task.setLocation(address);
            task.setStartTime(startTime);
            task.setEndTime(endTime);
            // The switch becomes 1 when on and 0 when off, the same encoding initView reads back.
            task.setIsRemind(check.isChecked() ? 1 : 0);
            task.setUserId(AppShareData.getUserId());
            // Edits copy the loaded task's id so UpdateTaskById targets that task; either call
            // returns the message shown next.
            if(isNew){
                msg = hdb.AddTask(task);
            }else{
                task.setId(taskModel.getId());
                msg = hdb.UpdateTaskById(task);
            }
            toast(msg);
            // RESULT_OK is set before finishing so the calling screen receives it.
            setResult(RESULT_OK);
            defaultFinish();
            overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
        }
    }

    @OnClick(R.id.layout_start_time)
    public void layout_start_time(View view) {
        timeSelector1.show();
    }

    @OnClick(R.id.layout_end_time)
    public void layout_end_time(View view) {
        timeSelector2.show();
    }



}
