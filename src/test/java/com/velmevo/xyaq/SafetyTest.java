package com.velmevo.xyaq;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmevo.xyaq.activity.MainActivity;
import com.velmevo.xyaq.activity.MyRoomActivity;
import com.velmevo.xyaq.activity.NewsDetailActivity;
import com.velmevo.xyaq.bean.HomeListBean;
import com.velmevo.xyaq.fragment.SecurityFragment_A;
import com.velmevo.xyaq.fragment.SecurityFragment_B;
import com.velmevo.xyaq.fragment.SecurityFragment_C;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class SafetyTest extends AppTest {

    // ---- helpers shared with HazardTest ----

    /** The row at pos, scrolled into view. */
    static View row(AdapterView<?> list, int pos) {
        list.setSelection(pos);
        waitFor(() -> pos >= list.getFirstVisiblePosition() && pos <= list.getLastVisiblePosition());
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    static void tap(AdapterView<?> list, int pos) {
        list.performItemClick(row(list, pos), pos, list.getItemIdAtPosition(pos));
        idle();
    }

    static void idle() {
        host.AppHost.waitFor(() -> false, 100);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger drag on the view: dy > 0 pulls down (refresh), dy < 0 pulls up (load more). */
    static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 300 + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 300 + dy, 0));
    }

    /** Clicks the item with this text in the latest dialog (action sheet or list dialog). */
    static void choose(String item) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) {
            AdapterView<?> list = ((AlertDialog) d).getListView();
            for (int i = 0; i < list.getCount(); i++) {
                if (item.equals(list.getItemAtPosition(i).toString())) {
                    tap(list, i);
                    return;
                }
            }
        }
        click(find(d.getWindow().getDecorView(), item));
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    private static <T extends Fragment> T safetyTab(MainActivity main, Class<T> type) {
        click(main.findViewById(R.id.main_ll1));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The title the row at pos shows; null (scrolling to it) while it is off screen. */
    private static String title(AdapterView<?> list, int pos) {
        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
        if (row == null || pos > list.getLastVisiblePosition()) {
            list.setSelection(pos);
            return null;
        }
        return text(row, R.id.homepage_title);
    }

    private static void opens(String type, String title) throws Exception {
        HomeListBean bean = (HomeListBean) next(NewsDetailActivity.class).getIntent().getSerializableExtra("data");
        assertEquals(title, bean.getTitle());
        assertEquals(type, bean.getType());
    }

    private static GridView grid(PopupWindow pop, int id) {
        return (GridView) pop.getContentView().findViewById(id);
    }

    // ---- jobs ----

    @Test
    public void educationFiltersOrdersPagesAndOpens() throws Exception {
        SecurityFragment_A a = safetyTab(login("13800000001", "123456"), SecurityFragment_A.class);
        View v = a.getView();
        GridView gv = v.findViewById(R.id.gv);
        waitFor(() -> gv.getCount() == 10);
        assertEquals("课间活动防踩踏十要点", title(gv, 0));

        click(v.findViewById(R.id.btn_sequence));
        waitFor(() -> "勤洗手预防传染病".equals(title(gv, 0)));
        row(gv, 9);
        pull(v.findViewById(R.id.refresh_view), -300);
        waitFor(() -> gv.getCount() == 14);
        row(gv, 0);
        pull(v.findViewById(R.id.refresh_view), 300);
        waitFor(() -> gv.getCount() == 10);

        // the filter keeps the order the arrow shows (oldest first)
        click(v.findViewById(R.id.btn_sort));
        PopupWindow pop = field(a, "mPopupWindow");
        tap(grid(pop, R.id.grid_top), 1);
        waitFor(() -> gv.getCount() == 5 && "科学实验课的安全规则".equals(title(gv, 0)));
        tap(grid(pop, R.id.grid_center), 2);
        waitFor(() -> gv.getCount() == 2 && "做一个不欺负别人的好同学".equals(title(gv, 0)));
        tap(grid(pop, R.id.grid_bottom), 2);
        waitFor(() -> gv.getCount() == 1 && "遇到欺凌怎么办".equals(title(gv, 0)));
        assertFalse(pop.isShowing());
        assertEquals("校园安全>防欺凌>中年级", text(v, R.id.sort_content));

        // a new parent drops the grades picked under the old one
        click(v.findViewById(R.id.sort_content));
        PopupWindow pop2 = field(a, "mPopupWindow");
        tap(grid(pop2, R.id.grid_top), 1);
        tap(grid(pop2, R.id.grid_center), 1);
        tap(grid(pop2, R.id.grid_top), 2);
        assertEquals(0, grid(pop2, R.id.grid_bottom).getCount());
        tap(grid(pop2, R.id.grid_center), 1);
        tap(grid(pop2, R.id.grid_bottom), 1);
        waitFor(() -> gv.getCount() == 1 && "过马路要走斑马线".equals(title(gv, 0)));
        assertEquals("交通安全>步行安全>低年级", text(v, R.id.sort_content));

        tap(gv, 0);
        opens("1", "过马路要走斑马线");
    }

    @Test
    public void newsBannerFilterOrderAndPaging() throws Exception {
        SecurityFragment_B b = safetyTab(login("13800000001", "123456"), SecurityFragment_B.class);
        View v = b.getView();
        GridView gv = v.findViewById(R.id.gv);
        ViewPager banner = v.findViewById(R.id.activity_pager);
        waitFor(() -> gv.getCount() == 10 && banner.getAdapter().getCount() == 3);
        assertNotNull(find(banner, "校鸽平台新增隐患上报功能"));
        waitFor(() -> banner.getCurrentItem() == 1);

        ScrollView scroll = v.findViewById(R.id.scrollView);
        waitFor(() -> !scroll.fullScroll(View.FOCUS_DOWN) && !scroll.canScrollVertically(1));
        pull(v.findViewById(R.id.refresh_view), -300);
        waitFor(() -> gv.getCount() == 13);

        click(v.findViewById(R.id.btn_sort));
        PopupWindow pop = field(b, "mPopupWindow");
        tap(grid(pop, R.id.grid_top), 3);
        waitFor(() -> gv.getCount() == 5 && "全市开展校园安全大检查".equals(title(gv, 0)));
        assertEquals("媒体报道", text(v, R.id.sort_content));
        click(v.findViewById(R.id.btn_sequence));
        waitFor(() -> "校园欺凌专项治理成效显著".equals(title(gv, 0)));
        assertEquals(3, banner.getAdapter().getCount());

        click(((View) find(banner, "校园欺凌专项治理成效显著").getParent()).findViewById(R.id.activity_image));
        opens("2", "校园欺凌专项治理成效显著");
        tap(gv, 1);
        opens("2", "多地学校开展消防演练");
    }

    /** A page of three or fewer items once made the next reload empty the list or crash. */
    @Test
    public void newsReloadsAfterShortPages() throws Exception {
        click(start(MyRoomActivity.class).findViewById(R.id.room_190));
        SecurityFragment_B b = safetyTab(login("13900000001", "123456"), SecurityFragment_B.class);
        View v = b.getView();
        GridView gv = v.findViewById(R.id.gv);
        waitFor(() -> gv.getCount() == 4);
        click(v.findViewById(R.id.btn_sort));
        PopupWindow pop = field(b, "mPopupWindow");
        tap(grid(pop, R.id.grid_top), 3);
        waitFor(() -> gv.getCount() == 1 && "区教育局检查校园食品安全".equals(title(gv, 0)));
        click(v.findViewById(R.id.btn_sort));
        tap(grid(pop, R.id.grid_top), 2);
        waitFor(() -> "国家法规".equals(text(v, R.id.sort_content)));
        waitFor(() -> gv.getCount() == 1 && "学校安全条例新规".equals(title(gv, 0)));
        click(v.findViewById(R.id.btn_sort));
        tap(grid(pop, R.id.grid_top), 0);
        waitFor(() -> gv.getCount() == 4 && banner(v) == 3);
    }

    private static int banner(View v) {
        return ((ViewPager) v.findViewById(R.id.activity_pager)).getAdapter().getCount();
    }

    @Test
    public void campusNewsOrdersPagesAndOpens() throws Exception {
        SecurityFragment_C c = safetyTab(login("13800000001", "123456"), SecurityFragment_C.class);
        View v = c.getView();
        AdapterView<?> lv = v.findViewById(R.id.lv);
        waitFor(() -> lv.getCount() == 10);
        assertEquals("我校举行春季运动会", title(lv, 0));
        row(lv, 9);
        pull(v.findViewById(R.id.refresh_view), -300);
        waitFor(() -> lv.getCount() == 12);
        click(v.findViewById(R.id.btn_sequence));
        waitFor(() -> lv.getCount() == 10 && "期中家长会顺利召开".equals(title(lv, 0)));
        tap(lv, 1);
        opens("3", "书法比赛结果揭晓");
    }
}
