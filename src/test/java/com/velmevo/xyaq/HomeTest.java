/*
 * Tests the main screen's tabs and back-key exit, the centre panel, the home summary with its
 * pull-down refresh and tiles, and search with its history. The static helpers for touches, drags,
 * texts, adapter items, row clicks and search are also imported by ArticleTest. Most checks tap
 * real views, then wait on the screen's state, since replies and reloads arrive asynchronously.
 * One test edits the server's homework list through reflection and puts it back in a finally
 * block, so later tests still see it.
 */
package com.velmevo.xyaq;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.velmevo.xyaq.activity.*;
import com.velmevo.xyaq.calendar.CalendarActivity;
import com.velmevo.xyaq.db.HandlerDB;
import com.velmevo.xyaq.fragment.ChildDataFragment;
import com.velmevo.xyaq.model.TaskModel;
import com.velmevo.xyaq.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.*;

import host.AppHost;

import static org.junit.Assert.*;

/** Main screen, home summary and search. */
public class HomeTest extends AppTest {

    static void touch(View v, int action, float y) {
        // Each event uses the current uptime as both down and event time, with a single pointer at
        // x 10.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
    }

    /**
     * A positive dy pulls down, which refresh_view treats as a refresh; a negative one pulls up to
     * load more. The 100 ms pause lets the refresh view act on the release.
     */
    static void drag(View v, float dy) {
        touch(v, MotionEvent.ACTION_DOWN, 10);
        touch(v, MotionEvent.ACTION_MOVE, 10 + dy);
        touch(v, MotionEvent.ACTION_UP, 10 + dy);
        AppHost.waitFor(() -> false, 100);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<Object> items(AdapterView<?> list) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(list.getAdapter().getItem(i));
        return out;
    }

    static void clickRow(AdapterView<?> list, int position) {
        // The row view is built from the adapter with no convert view, so this works for positions
        // that are not laid out on screen; both position and id are passed as the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static SearchActivity openSearch(MainActivity main) throws Exception {
        click(main.homeFragment.getView().findViewById(R.id.title_btn_right));
        return next(SearchActivity.class);
    }

    static void search(SearchActivity s, String keyword) {
        type(s, R.id.ed_search, keyword);
        click(s.findViewById(R.id.bt_search));
    }

    @Test
    public void tabsSwitchAndBackTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = login("13800000001", "123456");
        int[] tabs = {R.id.main_ll1, R.id.main_113, R.id.main_ll4, R.id.main_ll0};
        int[] labels = {R.id.main_text1, R.id.main_text3, R.id.main_text4, R.id.main_text0};
        for (int i = 0; i < tabs.length; i++) {
            click(main.findViewById(tabs[i]));
            // The fragments are read again each round because a tab's fragment is null until it is
            // first shown.
            Fragment[] shown = {main.securityFragment, main.friendFragment, main.meFragment, main.homeFragment};
            for (int j = 0; j < shown.length; j++) {
                assertEquals(i == j, shown[j] != null && shown[j].isVisible());
                // The selected tab's label uses 0xff35b7f8, all others 0xff9d9d9d.
                assertEquals(i == j ? 0xff35b7f8 : 0xff9d9d9d, ((TextView) main.findViewById(labels[j])).getCurrentTextColor());
            }
        }
        // A separate MainActivity is switched to the Me tab, then recreated; after recreation only
        // homeFragment may be visible.
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
        click(turned.get().findViewById(R.id.main_ll4));
        MainActivity again = turned.recreate().get();
        List<Fragment> visible = new ArrayList<>();
        for (Fragment f : again.getSupportFragmentManager().getFragments()) if (f != null && f.isVisible()) visible.add(f);
        assertEquals(Collections.singletonList(again.homeFragment), visible);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Only ACTION_DOWN is sent. The first press shows the exit toast; after 2100 ms, more than
        // two seconds, the next press counts as a first press again, and only the third, within
        // the window, finishes the activity.
        main.dispatchKeyEvent(back);
        assertEquals("再次点击退出应用", toast());
        AppHost.waitFor(() -> false, 2100);
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void centrePanelOpensEachScreenAndCloses() throws Exception {
        MainActivity main = login("13800000001", "123456");
        View panel = main.findViewById(R.id.panel), centre = main.findViewById(R.id.center_bt);
        click(centre);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(main.findViewById(R.id.close));
        waitFor(() -> panel.getVisibility() == View.GONE);
        click(centre);
        click(panel);
        waitFor(() -> panel.getVisibility() == View.GONE);

        int[] buttons = {R.id.security_btn, R.id.curriculum_btn, R.id.job_btn, R.id.card_btn, R.id.campus_btn, R.id.map_btn};
        Class<?>[] screens = {SecurityManageActivity.class, CalendarActivity.class, JobManagerActivity.class,
                PersonDataActivity.class, GateActivity.class, MapActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(centre);
            // Each panel button gets a down at y 10 and an up at y 20; the panel must hide and the
            // matching screen open, with the profile screen holding ChildDataFragment.
            touch(main.findViewById(buttons[i]), MotionEvent.ACTION_DOWN, 10);
            touch(main.findViewById(buttons[i]), MotionEvent.ACTION_UP, 20);
            assertEquals(View.GONE, panel.getVisibility());
            Object screen = next(screens[i].asSubclass(android.app.Activity.class));
            if (screen instanceof PersonDataActivity) {
                assertTrue(((PersonDataActivity) screen).getSupportFragmentManager()
                        .findFragmentById(R.id.person_container) instanceof ChildDataFragment);
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void homeShowsTodaysSummaryRefreshesAndOpensItsTiles() throws Exception {
        MainActivity main = login("13800000001", "123456");
        View home = main.homeFragment.getView();
        waitFor(() -> text(home, R.id.job_title).equals("朗读课文《小小的船》"));
        LocalDate today = LocalDate.now();
        // getDayOfWeek runs 1 for Monday to 7 for Sunday, so subtracting 1 indexes the seven
        // characters, for example Wednesday, 3, picks '三'. The %td and %tm formats give the day
        // and month as two digits.
        String weekday = "星期" + "一二三四五六日".charAt(today.getDayOfWeek().getValue() - 1);
        assertTrue(texts(main).containsAll(Arrays.asList("星河实验小学", String.format("%td", today),
                String.format("%tm", today), weekday, "07:42", "有感情地朗读课文三遍，家长签字。")));
        assertTrue(text(home, R.id.content_danger).matches("【提醒】.+"));

        // A to-do for today shows after a pull-down.
        TaskModel task = new TaskModel();
        task.setTitle("参加家长会");
        task.setStartTime(today + " 19:00");
        task.setUserId("1001");
        HandlerDB.getInstance(main).AddTask(task);
        drag(home.findViewById(R.id.refresh_view), 400);
        waitFor(() -> text(home, R.id.curriculum_content).equals("【提醒-今日有代办事项】 参加家长会"));

        // Homework shows again after a reload that had none.
        java.lang.reflect.Field sets = server.Backend.class.getDeclaredField("sets");
        sets.setAccessible(true);
        List<Object> homework = ((Map<String, com.alibaba.fastjson.JSONObject>) sets.get(server.Backend.start()))
                .get("school-one.example").getJSONArray("homework");
        List<Object> saved = new ArrayList<>(homework);
        try {
            homework.clear();
            drag(home.findViewById(R.id.refresh_view), 400);
            waitFor(() -> home.findViewById(R.id.job_content).getVisibility() == View.GONE);
        } finally {
            // The finally block puts the homework back even if the wait fails, so other tests
            // still find it.
            homework.addAll(saved);
        }
        drag(home.findViewById(R.id.refresh_view), 400);
        waitFor(() -> home.findViewById(R.id.job_content).getVisibility() == View.VISIBLE);
        assertEquals("有感情地朗读课文三遍，家长签字。", text(home, R.id.job_content));

        // A failed load stops the spinner and says so.
        String url = Constants.Url;
        // Requests to this base URL fail, as the network-error toast shows; the header must read
        // "刷新失败", and the original URL is restored in finally.
        Constants.Url = "http://127.0.0.1:9";
        try {
            drag(home.findViewById(R.id.refresh_view), 400);
            waitForToast("网络错误，请检查网络连接");
            assertTrue(texts(main).contains("刷新失败"));
        } finally {
            Constants.Url = url;
        }

        // Each home tile must open its screen, in the same order as the screens array.
        int[] tiles = {R.id.model_campus, R.id.model_danger, R.id.model_curriculum, R.id.model_job};
        Class<?>[] screens = {GateActivity.class, SecurityManageActivity.class, CalendarActivity.class, JobManagerActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(home.findViewById(tiles[i]));
            next(screens[i].asSubclass(android.app.Activity.class));
        }
        openSearch(main);
    }

    @Test
    public void searchFindsArticlesShowsEmptyViewAndOpensAResult() throws Exception {
        SearchActivity s = openSearch(login("13800000001", "123456"));
        AdapterView<?> results = s.findViewById(R.id.search_list);
        View empty = s.findViewById(R.id.default_layout);
        search(s, "欺凌");
        waitFor(() -> results.getVisibility() == View.VISIBLE);
        assertTrue(texts(s).containsAll(Arrays.asList("遇到欺凌怎么办", "校园欺凌专项治理成效显著")));

        // A search with no match must show the empty layout and hide the result list, so rows from
        // the earlier search do not stay underneath.
        search(s, "没有这样的文章");
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(texts(s).contains("暂无数据"));
        assertEquals(View.GONE, results.getVisibility()); // the old rows' list must not stay under it

        search(s, "火灾");
        waitFor(() -> results.getAdapter().getCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        clickRow(results, 0);
        assertTrue(texts(next(NewsDetailActivity.class)).contains("火灾发生时如何逃生"));

        // History is saved and reused (not saved twice); a hot term searches and is saved; clear empties it.
        click(s.findViewById(R.id.search_clear));
        RecyclerView hot = s.findViewById(R.id.hot_notes);
        click(hot.getChildAt(4));
        waitFor(() -> results.getAdapter().getCount() == 3);
        click(s.findViewById(R.id.search_clear));
        AdapterView<?> history = s.findViewById(R.id.search_notes);
        // History keeps the order of the searches, and re-running the first entry gives 4 results
        // while the history stays at 4 entries, so a term is not saved twice.
        assertEquals("[欺凌, 没有这样的文章, 火灾, 活动]", items(history).toString());
        clickRow(history, 0);
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() == 4);
        assertEquals(4, history.getAdapter().getCount());
        click(s.findViewById(R.id.search_clear));
        click(s.findViewById(R.id.clear_notes));
        // After clear_notes the history adapter holds only the placeholder item.
        assertEquals("[暂时没有搜索记录]", items(history).toString());
    }
}
