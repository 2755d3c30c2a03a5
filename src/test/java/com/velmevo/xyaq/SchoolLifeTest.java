/*
 * Robolectric tests drive the parent app's school-life screens through their real views: the
 * calendar and its to-dos, the curriculum month view, homework, gate records and class notices.
 * Each test logs in, opens a screen and then acts only through clicks, raw touch events and
 * returned activity results, letting the main looper run until network replies have changed what
 * is shown. Calendar helpers derive grid cells and weekdays from today's date, so the expectations
 * follow whichever month the tests run in. The notice test switches Constants.Url between servers
 * to provoke failed and refused loads.
 */
package com.velmevo.xyaq;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmevo.xyaq.activity.AddTaskActivity;
import com.velmevo.xyaq.activity.CurriculumActivity;
import com.velmevo.xyaq.activity.GateActivity;
import com.velmevo.xyaq.activity.GateDetailActivity;
import com.velmevo.xyaq.activity.JobDetailActivity;
import com.velmevo.xyaq.activity.JobManagerActivity;
import com.velmevo.xyaq.activity.MainActivity;
import com.velmevo.xyaq.activity.NoticeClassActivity;
import com.velmevo.xyaq.activity.NoticeDetailActivity;
import com.velmevo.xyaq.calendar.CalendarActivity;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.view.DateUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.Collections;

import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** School life: calendar and to-dos, homework, gate records, class notices. */
public class SchoolLifeTest extends AppTest {

    /**
     * Taken once when the class loads; every expectation built from it assumes the date does not
     * change while the tests run.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * Static, so it keeps growing across all tests in the JVM and event times are never reused.
     */
    private static long clock;

    /** A touch 20 ms after the last one (the looper clock stands still). */
    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are the same, so each event stands alone in time; the meta
        // state is 0.
        long t = SystemClock.uptimeMillis() + (clock += 20);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private static void idle() {
        // The condition never holds, so this always runs the looper for the full 300 ms, and the
        // false result is ignored.
        AppHost.waitFor(() -> false, 300);
    }

    private static String text(Activity screen, int id) {
        // Trimmed, so padded labels compare by content alone.
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    private static String month(LocalDate d) {
        // No zero padding: the month number is written as getMonthValue() gives it.
        return d.getYear() + "年" + d.getMonthValue() + "月";
    }

    /** Sunday-first grid cell of a day of this month. */
    private static int cell(int day) {
        // getValue() runs from Monday 1 to Sunday 7, and % 7 turns Sunday into column 0. For a
        // month starting on a Wednesday (3), day 1 is cell 3 and day 10 is cell 12; a month
        // starting on a Sunday puts day 1 in cell 0.
        return TODAY.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day - 1;
    }

    private static int first(DayOfWeek weekday) {
        // The day of the month of the first such weekday, always between 1 and 7.
        return TODAY.with(TemporalAdjusters.firstInMonth(weekday)).getDayOfMonth();
    }

    private static void tapDay(CalendarActivity cal, int day) {
        GridView grid = cal.findViewById(R.id.gridview);
        // Child index equals the cell only while the grid's first visible child is cell 0.
        grid.performItemClick(grid.getChildAt(cell(day)), cell(day), 0);
        // Waiting for the to-do header to name the tapped day keeps later assertions from seeing
        // the previous day.
        waitFor(() -> text(cal, R.id.tv_todo).equals(day + "\t日代办事项"));
    }

    /** Only Monday has 音乐 in the afternoon (class 1241). */
    private static boolean mondayShown(Activity screen) {
        // indexOfSubList needs the three texts as consecutive entries in layout order, so the
        // course, teacher and time must sit together rather than anywhere on screen.
        return Collections.indexOfSubList(texts(screen), Arrays.asList("音乐", "吴老师", "14:00-14:40")) >= 0;
    }

    /** The first day's courses have come: rows, or the empty notice. A tap before that can be overtaken by them. */
    private static boolean coursesLoaded(Activity screen) {
        return ((ListView) screen.findViewById(R.id.listview_course)).getAdapter().getCount() > 0
                || screen.findViewById(R.id.tv_not_course).getVisibility() == View.VISIBLE;
    }

    /** An item of the open action sheet. */
    private static TextView sheet(int item) {
        // Index 0 is the first item; the tests use it for save and for confirming a delete, and
        // index 1 for quitting without saving.
        return (TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items)).getChildAt(item);
    }

    private static void result(Activity screen, Activity from) {
        // Hands screen the result code that from has set, as a reply to an intent for from's
        // class, with no data intent; the idle then lets any reload it starts run.
        shadowOf(screen).receiveResult(new Intent(screen, from.getClass()), shadowOf(from).getResultCode(), null);
        idle();
    }

    private static boolean shakesOnSave(AddTaskActivity add, int id) {
        assertTrue(add.findViewById(R.id.title_btn_right).performClick());
        // Read right after the click, before the looper runs, so only an animation set by the
        // click handler itself counts.
        boolean shakes = add.findViewById(id).getAnimation() != null;
        // The looper then runs 600 ms before returning, so the next step starts after this failed
        // save has played out.
        AppHost.waitFor(() -> false, 600);
        return shakes;
    }

    private static View row(ListView list, int position) {
        // Indexes visible children, so the row must be on screen; the tests call setSelection and
        // idle first for rows near the end.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void tapRow(ListView list, int position) {
        // In an ExpandableListView positions are flat and count group headers as rows.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    /** Pulled down at the list's top (a refresh), or up at its end (the next page). */
    private static void pull(Activity screen, boolean down) {
        View pull = screen.findViewById(R.id.refresh_view);
        // Eleven events 20 px apart: down at y 400, then moves to 600 when pulling down or to 200
        // when pulling up.
        for (int i = 0; i <= 10; i++) touch(pull, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, 400 + (down ? 20 : -20) * i);
        touch(pull, MotionEvent.ACTION_UP, 100, down ? 600 : 200);
    }

    private static int newTag(ListView list, int position) {
        return row(list, position).findViewById(R.id.iv_new_tag).getVisibility();
    }

    @Test
    public void calendarFromPanelShowsCoursesAndPagesMonths() throws Exception {
        MainActivity main = login("13800000001", "123456");
        click(main.findViewById(R.id.center_bt));
        // The button is driven by a raw press and release instead of click().
        touch(main.findViewById(R.id.curriculum_btn), MotionEvent.ACTION_DOWN, 5, 5);
        touch(main.findViewById(R.id.curriculum_btn), MotionEvent.ACTION_UP, 5, 5);
        CalendarActivity cal = next(CalendarActivity.class);
        // The calendar opens on the current month with today's to-do header.
        assertEquals(month(TODAY), text(cal, R.id.tv_month));
        assertEquals(TODAY.getDayOfMonth() + "\t日代办事项", text(cal, R.id.tv_todo));
        waitFor(() -> coursesLoaded(cal));
        // The first Monday shows the Monday course; the first Saturday shows the no-course notice.
        tapDay(cal, first(DayOfWeek.MONDAY));
        waitFor(() -> mondayShown(cal));
        tapDay(cal, first(DayOfWeek.SATURDAY));
        waitFor(() -> cal.findViewById(R.id.tv_not_course).getVisibility() == View.VISIBLE);

        click(cal.findViewById(R.id.btn_next_month));
        assertEquals(month(TODAY.plusMonths(1)), text(cal, R.id.tv_month));
        GridView grid = cal.findViewById(R.id.gridview); // a swipe to the right: the month before
        // A mostly horizontal drag of 250 px to the right, with y drifting only 5 px.
        touch(grid, MotionEvent.ACTION_DOWN, 50, 50);
        touch(grid, MotionEvent.ACTION_MOVE, 150, 52);
        touch(grid, MotionEvent.ACTION_UP, 300, 55);
        assertEquals(month(TODAY), text(cal, R.id.tv_month));
        click(cal.findViewById(R.id.btn_prev_month));
        assertEquals(month(TODAY.minusMonths(1)), text(cal, R.id.tv_month));
        // tv_today returns the selection to today, whatever month is shown.
        click(cal.findViewById(R.id.tv_today));
        assertEquals(TODAY.getDayOfMonth() + "\t日代办事项", text(cal, R.id.tv_todo));

        click(cal.findViewById(R.id.btn_next_month)); // left on another month, it opens on this one
        click(cal.findViewById(R.id.title_btn_left));
        ReflectionHelpers.callInstanceMethod(cal, "performDestroy"); // as the system does after finish()
        // Opened again through another entry on the main screen.
        click(main.findViewById(R.id.model_curriculum));
        assertEquals(month(TODAY), text(next(CalendarActivity.class), R.id.tv_month));
    }

    @Test
    public void todoIsAddedEditedAndDeletedOnTheChosenDay() throws Exception {
        click(login("13800000001", "123456").findViewById(R.id.model_curriculum));
        CalendarActivity cal = next(CalendarActivity.class);
        // The 1st, or the 2nd when today is the 1st, so the chosen day is never today and the
        // editor's start date proves it came from the tap.
        LocalDate chosen = TODAY.withDayOfMonth(TODAY.getDayOfMonth() == 1 ? 2 : 1);
        tapDay(cal, chosen.getDayOfMonth());

        click(cal.findViewById(R.id.add_todo));
        AddTaskActivity add = next(AddTaskActivity.class);
        // LocalDate prints as yyyy-MM-dd, followed here by a space and the time.
        assertTrue(text(add, R.id.tv_start_time).startsWith(chosen + " "));
        String end = text(add, R.id.tv_end_time); // by default an hour later, written as the start is
        assertTrue(end, end.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}") && DateUtils.compare_date(text(add, R.id.tv_start_time), end));
        // Empty title: the title shakes; with only a title the address shakes next.
        assertTrue(shakesOnSave(add, R.id.edit_title));
        type(add, R.id.edit_title, "Parents' meeting");
        assertTrue(shakesOnSave(add, R.id.edit_address));
        click(add.findViewById(R.id.layout_end_time));
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.ts_date)).updateDate(2000, 0, 1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ts_ok));
        assertEquals("结束时间不能小于开始时间！", toast());
        type(add, R.id.edit_address, "Room 101");
        add.onBackPressed(); // with text entered, a sheet offers save or quit
        assertEquals("不保存退出", sheet(1).getText().toString());
        click(sheet(0));
        assertEquals("保存成功", toast());
        result(cal, add);
        // Both the title and the place of the new to-do are shown in the calendar's list.
        assertTrue(texts(cal).containsAll(Arrays.asList("Parents' meeting", "Room 101")));

        ListView tasks = cal.findViewById(R.id.listview_task);
        // Tapping the row opens the same editor with the task loaded, where saving reports an
        // update.
        tapRow(tasks, 0);
        AddTaskActivity edit = next(AddTaskActivity.class);
        type(edit, R.id.edit_title, "Class meeting");
        click(edit.findViewById(R.id.title_btn_right));
        assertEquals("更新成功", toast());
        result(cal, edit);
        assertTrue(texts(cal).contains("Class meeting"));

        tapRow(tasks, 0);
        AddTaskActivity delete = next(AddTaskActivity.class);
        click(delete.findViewById(R.id.delete));
        // The delete asks for confirmation on a sheet first.
        click(sheet(0)); // 确定
        assertEquals("删除成功", toast());
        result(cal, delete);
        // After the only task is deleted, the list is empty and the no-task notice shows.
        assertEquals(0, tasks.getCount());
        assertEquals(View.VISIBLE, cal.findViewById(R.id.tv_not_task).getVisibility());
    }

    @Test
    public void curriculumTwinShowsTappedDateAndOpensTodoForIt() throws Exception {
        login("13800000001", "123456");
        CurriculumActivity cur = start(CurriculumActivity.class);
        View grid = cur.findViewById(R.id.monthDateView);
        waitFor(() -> coursesLoaded(cur));
        int monday = first(DayOfWeek.MONDAY);
        // Centre of the cell in a 7-column, 6-row drawing: cell 9 is column 2, row 1, so x = 2.5 ×
        // width / 7 and y = 1.5 × height / 6.
        float x = (cell(monday) % 7 + 0.5f) * grid.getWidth() / 7, y = (cell(monday) / 7 + 0.5f) * grid.getHeight() / 6;
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        touch(grid, MotionEvent.ACTION_UP, x, y);
        waitFor(() -> mondayShown(cur));
        click(cur.findViewById(R.id.add_todo));
        // The to-do editor starts on the tapped Monday, not on today.
        assertTrue(text(next(AddTaskActivity.class), R.id.tv_start_time).startsWith(TODAY.withDayOfMonth(monday) + " "));
    }

    @Test
    public void homeworkIsMarkedReadAndKeepsTheRemark() throws Exception {
        click(login("13800000005", "123456").findViewById(R.id.model_job));
        JobManagerActivity jobs = next(JobManagerActivity.class);
        ExpandableListView list = jobs.findViewById(R.id.listview_job);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        // getValue() is 1 for Monday, so a Thursday (4) goes back 3 days.
        LocalDate monday = TODAY.minusDays(TODAY.getDayOfWeek().getValue() - 1);
        DateTimeFormatter f = DateTimeFormatter.ofPattern("M月d日");
        // Group 0 spans this week from Monday to Sunday, as M月d日 with no zero padding.
        assertEquals(monday.format(f) + "-" + monday.plusDays(6).format(f), list.getExpandableListAdapter().getGroup(0));
        // Flat position 1 is the first row under the week's header.
        assertEquals(View.VISIBLE, newTag(list, 1));

        tapRow(list, 1);
        JobDetailActivity detail = next(JobDetailActivity.class);
        assertEquals("朗读课文《小小的船》", text(detail, R.id.job_title));
        click(detail.findViewById(R.id.title_btn_right));
        // Submitting without a remark gives this prompt instead of sending.
        assertEquals("请输入您对本次作业的意见", toast());
        // The surrounding spaces are entered on purpose; the remark reads back trimmed after the
        // 您的意见: prefix.
        type(detail, R.id.proposal, " 读得很好 ");
        click(detail.findViewById(R.id.title_btn_right));
        waitForToast("提交成功");
        detail.onBackPressed();
        result(jobs, detail);
        // Once read, the row's new tag is gone after the list reloads.
        waitFor(() -> newTag(list, 1) == View.GONE);
        tapRow(list, 1);
        assertEquals("您的意见:读得很好", text(next(JobDetailActivity.class), R.id.proposal));
    }

    @Test
    public void gateShowsMonthsAlsoWithoutRecordsAndTheDayDetail() throws Exception {
        click(login("13800000001", "123456").findViewById(R.id.model_campus));
        GateActivity gate = next(GateActivity.class);
        ExpandableListView list = gate.findViewById(R.id.gate_exls);
        waitFor(() -> list.getExpandableListAdapter() != null);
        // The header shows today's day and its first in-time.
        assertEquals(TODAY.getDayOfMonth() + "日", text(gate, R.id.gate_day));
        assertEquals("07:42", text(gate, R.id.gate_intime));
        assertEquals(View.VISIBLE, gate.findViewById(R.id.gate_notime2).getVisibility());
        ExpandableListAdapter months = list.getExpandableListAdapter();
        assertEquals(4, months.getGroupCount()); // this month back to the oldest record's
        // Groups run newest first, each one month earlier than the one before.
        for (int i = 0; i < 4; i++) assertEquals(month(TODAY.minusMonths(i)), months.getGroup(i));
        assertEquals(0, months.getChildrenCount(2)); // a month without records

        tapRow(list, 1);
        GateDetailActivity detail = next(GateDetailActivity.class);
        ExpandableListView passages = detail.findViewById(R.id.gatedetail_exls);
        waitFor(() -> passages.getExpandableListAdapter() != null);
        // Row 0 is a group header; the click expands it, after which its times appear.
        tapRow(passages, 0);
        waitFor(() -> texts(detail).contains("07:42"));
        // The exact visible texts, in layout order.
        assertEquals(Arrays.asList("记录详情", "上午", "07:42", "下午"), texts(detail));
    }

    @Test
    public void gateWithoutChildCardShowsThePlaceholder() throws Exception {
        click(login("13800000002", "123456").findViewById(R.id.model_campus));
        GateActivity gate = next(GateActivity.class);
        // This account's gate screen shows only the placeholder layout.
        waitFor(() -> gate.findViewById(R.id.default_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void classNoticesPageAndLoseTheirNewMarkOnceRead() throws Exception {
        MainActivity main = login("13800000001", "123456");
        click(main.findViewById(R.id.main_113));
        waitFor(() -> text(main, R.id.school_about2).length() > 0);
        assertEquals("明天春游请带好雨具", text(main, R.id.school_about2));
        assertEquals("12", text(main, R.id.school_bt2));
        click(main.findViewById(R.id.rl2));
        NoticeClassActivity notices = next(NoticeClassActivity.class);
        ListView list = notices.findViewById(R.id.notice_class);
        // The first page holds 10 notices.
        waitFor(() -> list.getCount() == 10);

        // Selecting the last row and idling puts the list at its end, so the pull that follows
        // asks for the next page.
        list.setSelection(9);
        idle();
        // Nothing is expected to answer on this local port, so the request fails.
        Constants.Url = "http://127.0.0.1:9"; // a next page that fails is asked for again
        pull(notices, false);
        // Child 1 of the refresh view is the footer that reports the load.
        waitFor(() -> "加载失败".equals(((TextView) ((ViewGroup) notices.findViewById(R.id.refresh_view)).getChildAt(1)).getText().toString()));
        Constants.Url = "http://school-one.example";
        View pull = notices.findViewById(R.id.refresh_view); // pulled up: the next page
        // Down at y 600, then moves 40 px apart up to 200, and the release at 200.
        for (int y = 600; y >= 200; y -= 40) touch(pull, y == 600 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y);
        touch(pull, MotionEvent.ACTION_UP, 100, 200);
        // The second page adds 2 notices to the first 10.
        waitFor(() -> list.getCount() == 12);
        list.setSelection(11);
        idle();
        // The newly loaded notice carries the new tag until it is opened.
        assertEquals(View.VISIBLE, newTag(list, 11));
        tapRow(list, 11);
        NoticeDetailActivity detail = next(NoticeDetailActivity.class);
        // The detail page is loaded from the base URL with the notice id.
        assertEquals("http://school-one.example/mobile/notice/detail?id=12",
                shadowOf((WebView) detail.findViewById(R.id.notice_web)).getLastLoadedUrl());
        click(detail.findViewById(R.id.title_btn_left));
        result(notices, detail);
        // Coming back keeps both pages and only clears the tag of the opened row.
        assertEquals(12, list.getCount());
        assertEquals(View.GONE, newTag(list, 11));

        // a failed refresh ends its header; a first page the server refuses empties the list; a good one hides the placeholder
        list.setSelection(0);
        idle();
        // Child 0 of the refresh view is the header that reports a refresh.
        TextView header = (TextView) ((ViewGroup) notices.findViewById(R.id.refresh_view)).getChildAt(0);
        Constants.Url = "http://127.0.0.1:9";
        pull(notices, true);
        waitFor(() -> "刷新失败".equals(header.getText().toString()));
        Constants.Url = "http://school-two.example"; // where this parent is unknown
        pull(notices, true);
        // A refused first page still ends as a successful refresh, but with no rows.
        waitFor(() -> "刷新成功".equals(header.getText().toString()) && list.getCount() == 0);
        idle();
        Constants.Url = "http://school-one.example";
        pull(notices, true);
        waitFor(() -> list.getCount() == 10);
        // The placeholder shown for the empty list is hidden again once rows return.
        assertEquals(View.GONE, notices.findViewById(R.id.default_layout).getVisibility());

        click(main.findViewById(R.id.rl1));
        NoticeClassActivity school = next(NoticeClassActivity.class);
        // The school notices open in the same activity class, with 4 notices.
        waitFor(() -> ((ListView) school.findViewById(R.id.notice_class)).getCount() == 4);
        assertTrue(texts(school).contains("关于开展消防演练的通知"));
    }
}
