/*
 * Tests the safety tab's three lists after a login: the education grid, the news grid with its
 * banner, and the campus news list. The helpers scroll a position into view, tap rows through
 * their adapter view, play pull gestures on refresh_view, and choose items from dialogs or from
 * the three grids of the filter popup. Failures are forced by pointing Constants.Url at an unused
 * local port, and the saved address is put back before the next request. opens() checks the intent
 * handed to the detail screen and fetches the page that screen loads.
 */
package com.velmevo.xyaq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.velmevo.xyaq.activity.*;
import com.velmevo.xyaq.bean.HomeListBean;
import com.velmevo.xyaq.fragment.*;
import com.velmevo.xyaq.util.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SafetyTest extends AppTest {

    /**
     * The condition never holds, so the call is used only for the time it waits, letting queued
     * work run.
     */
    static void idle() { host.AppHost.waitFor(() -> false, 100); }

    static View row(AdapterView<?> list, int pos) {
        list.setSelection(pos);
        // Only the visible rows are children, so the child index is pos minus the first visible
        // position: pos 13 with row 10 first is child 3.
        waitFor(() -> pos >= list.getFirstVisiblePosition() && pos <= list.getLastVisiblePosition());
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    static void tap(AdapterView<?> list, int pos) {
        // The position is passed as the id as well, then idle lets the click's effects run.
        list.performItemClick(row(list, pos), pos, pos);
        idle();
    }

    static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    /** dy > 0 pulls down (refresh), dy < 0 up (load more). */
    static void pull(View view, int dy) {
        // Twelve events: DOWN at y 300, ten MOVEs stepping a tenth of dy each, and UP at 300 + dy.
        // For dy -300 the moves go 270, 240, … 0 and UP lands at 0, using integer division.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, 300 + dy * Math.min(i, 10) / 10, 0));
        }
    }

    /** Clicks this item in the latest dialog (a list dialog or an action sheet). */
    static void choose(String item) {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), item);
        // In a list dialog the found text is inside a row, so its adapter position is tapped
        // through the list to reach the dialog's item listener.
        if (d instanceof AlertDialog) {
            tap(((AlertDialog) d).getListView(), ((AlertDialog) d).getListView().getPositionForView(v));
        } else {
            click(v);
        }
    }

    /**
     * Same search as MeTest.find, returning the first exact text match depth first, or null.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private static GridView popup(int grid) {
        // The three filter levels are grids in the latest popup window the application showed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(grid);
    }

    private static View safetyTab(String phone, Class<?> type) throws Exception {
        MainActivity main = login(phone, "123456");
        click(main.findViewById(R.id.main_ll1));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        // Fails with the fragment type when the tab holds no fragment of it.
        throw new AssertionError(type);
    }

    private static String title(AdapterView<?> list, int pos) { return text(row(list, pos), R.id.homepage_title); }

    /** The detail screen gets the article, and its page answers with it, with a picture only where the article has one. */
    private static void opens(String type, String title) throws Exception {
        NewsDetailActivity article = next(NewsDetailActivity.class);
        HomeListBean bean = (HomeListBean) article.getIntent().getSerializableExtra("data");
        // Title and type are compared as one joined string.
        assertEquals(title + type, bean.getTitle() + bean.getType());
        HttpURLConnection page = (HttpURLConnection) new URL(ArticleTest.page(article)).openConnection();
        assertEquals(200, page.getResponseCode());
        String html = new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains("<h3>" + title + "</h3>"));
        // The page holds an image tag exactly when the article's image field is not empty.
        assertEquals(!bean.getImage().isEmpty(), html.contains("<img"));
    }

    @Test
    public void educationFiltersOrdersPagesAndOpens() throws Exception {
        View v = safetyTab("13800000001", SecurityFragment_A.class);
        GridView gv = v.findViewById(R.id.gv);
        // The first page holds ten items.
        waitFor(() -> gv.getCount() == 10 && "课间活动防踩踏十要点".equals(title(gv, 0)));
        click(v.findViewById(R.id.btn_sequence));
        waitFor(() -> "勤洗手预防传染病".equals(title(gv, 0)));
        // Scrolling to the last row puts the grid at its end, so the upward pull counts as load
        // more.
        row(gv, 9);
        pull(v.findViewById(R.id.refresh_view), -300);
        // Four more items arrive.
        waitFor(() -> gv.getCount() == 14);
        // a failed load-more stops its spinner, so the next pull is taken
        String url = Constants.Url;
        Constants.Url = "http://127.0.0.1:9";
        row(gv, 13);
        pull(v.findViewById(R.id.refresh_view), -300);
        // The failed load shows its failure text and stops the spinner.
        waitFor(() -> find(v, "加载失败") != null);
        Constants.Url = url;
        row(gv, 0);
        pull(v.findViewById(R.id.refresh_view), 300);
        // Refreshing goes back to the first ten items.
        waitFor(() -> gv.getCount() == 10);

        // each pick filters, in the order the arrow shows (oldest first)
        click(v.findViewById(R.id.btn_sort));
        tap(popup(R.id.grid_top), 1);
        waitFor(() -> gv.getCount() == 5 && "科学实验课的安全规则".equals(title(gv, 0)));
        // The centre and bottom picks narrow the five items down to one.
        tap(popup(R.id.grid_center), 2);
        tap(popup(R.id.grid_bottom), 2);
        waitFor(() -> gv.getCount() == 1 && "遇到欺凌怎么办".equals(title(gv, 0)));
        // The label shows the chosen path at all three levels.
        assertEquals("校园安全>防欺凌>中年级", text(v, R.id.sort_content));
        tap(gv, 0);
        opens("1", "遇到欺凌怎么办");

        // a new parent drops the grades shown under the old one
        click(v.findViewById(R.id.sort_content));
        tap(popup(R.id.grid_top), 1);
        tap(popup(R.id.grid_center), 1);
        tap(popup(R.id.grid_top), 2);
        // Switching the top choice leaves the bottom grid with no items.
        assertEquals(0, popup(R.id.grid_bottom).getCount());
    }

    /** The school switch below outlives the test in this static (the next login resets it). */
    @Test
    public void newsBannerOrderFilterAndPaging() throws Exception {
        // room_190 in MyRoomActivity is the school switch.
        click(start(MyRoomActivity.class).findViewById(R.id.room_190));
        View v = safetyTab("13900000001", SecurityFragment_B.class);
        GridView gv = v.findViewById(R.id.gv);
        ViewPager banner = v.findViewById(R.id.activity_pager);
        // Four list items and three banner pages.
        waitFor(() -> gv.getCount() == 4 && banner.getAdapter().getCount() == 3);
        assertNotNull(find(banner, "云溪二小接入校鸽平台"));
        // The banner moves to page 1 without a touch.
        waitFor(() -> banner.getCurrentItem() == 1);

        // a failed refresh stops its spinner, so the next pull is taken
        String url = Constants.Url;
        Constants.Url = "http://127.0.0.1:9";
        pull(v.findViewById(R.id.refresh_view), 300);
        waitFor(() -> find(v, "刷新失败") != null);
        Constants.Url = url;

        // a next page without items keeps the list
        ScrollView scroll = v.findViewById(R.id.scrollView);
        // fullScroll returns false once there is nowhere left to go, so the loop ends at the
        // bottom, where an upward pull loads more.
        waitFor(() -> !scroll.fullScroll(View.FOCUS_DOWN) && !scroll.canScrollVertically(1));
        pull(v.findViewById(R.id.refresh_view), -300);
        // The empty next page keeps all four items.
        waitFor(() -> find(v, "加载完成") != null && gv.getCount() == 4);
        click(v.findViewById(R.id.btn_sequence));
        waitFor(() -> "校鸽门禁通知上线".equals(title(gv, 0)));

        // a page of three or fewer items once made the next reload empty the list or crash
        click(v.findViewById(R.id.btn_sort));
        tap(popup(R.id.grid_top), 3);
        // Top choice 3 keeps one item and names itself in sort_content.
        waitFor(() -> gv.getCount() == 1 && "区教育局检查校园食品安全".equals(title(gv, 0)));
        assertEquals("媒体报道", text(v, R.id.sort_content));
        click(v.findViewById(R.id.btn_sort));
        tap(popup(R.id.grid_top), 0);
        // Top choice 0 brings back all four items and the three banner pages.
        waitFor(() -> gv.getCount() == 4 && banner.getAdapter().getCount() == 3 && "校鸽门禁通知上线".equals(title(gv, 0)));
        // Each banner page holds its title and its image, so the image beside the matching title
        // is clicked.
        click(((View) find(banner, "校鸽门禁通知上线").getParent()).findViewById(R.id.activity_image));
        opens("2", "校鸽门禁通知上线");
    }

    @Test
    public void campusNewsOrdersPagesAndOpens() throws Exception {
        View v = safetyTab("13800000001", SecurityFragment_C.class);
        AdapterView<?> lv = v.findViewById(R.id.lv);
        // The list's first page holds ten rows.
        waitFor(() -> lv.getCount() == 10 && "我校举行春季运动会".equals(title(lv, 0)));
        // a failed refresh stops its spinner, and rows coming later hide the empty view it showed
        String url = Constants.Url;
        Constants.Url = "http://127.0.0.1:9";
        pull(v.findViewById(R.id.refresh_view), 300);
        waitFor(() -> find(v, "刷新失败") != null);
        // The failed refresh leaves the empty view showing.
        assertEquals(View.VISIBLE, v.findViewById(R.id.default_layout).getVisibility());
        Constants.Url = url;
        row(lv, 9);
        pull(v.findViewById(R.id.refresh_view), -300);
        // Two more rows arrive.
        waitFor(() -> lv.getCount() == 12);
        assertEquals(View.GONE, v.findViewById(R.id.default_layout).getVisibility());
        click(v.findViewById(R.id.btn_sequence));
        // Changing the order reloads the first ten rows.
        waitFor(() -> lv.getCount() == 10 && "期中家长会顺利召开".equals(title(lv, 0)));
        tap(lv, 1);
        // The second row opens as an article of type "3".
        opens("3", "书法比赛结果揭晓");
    }
}
