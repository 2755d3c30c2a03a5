/*
 * Tests hidden-hazard reports: the list and its states, writing a report with photos, saving it as
 * a draft and submitting it, and viewing and accepting one. The report list is
 * SecurityManageActivity; rows are located by title through rowOf, and state joins a row's state
 * and handler text. UploadHiddenActivity and HiddenDetailActivity finish with a result that
 * returnTo delivers to the list by hand, then the list is waited on until it reloads. addPhoto
 * answers the camera or gallery request by writing a real PNG, and pick taps until the server-fed
 * choice dialog opens.
 */
package com.velmevo.xyaq;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.velmevo.xyaq.activity.*;
import com.velmevo.xyaq.util.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;

import static com.velmevo.xyaq.SafetyTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HazardTest extends AppTest {

    private static Activity list(Activity main) throws Exception {
        click(main.findViewById(R.id.model_danger));
        Activity list = next(SecurityManageActivity.class);
        // The list loads asynchronously, so the screen is only returned after it holds at least
        // one row.
        waitFor(() -> lv(list).getCount() > 0);
        return list;
    }

    private static AdapterView<?> lv(Activity list) { return list.findViewById(R.id.security_listview); }

    private static View rowOf(Activity list, String title) {
        // The loop has no bound of its own, so the title must be in the list.
        for (int i = 0; ; i++) {
            if (title.equals(text(row(lv(list), i), R.id.homepage_title))) return row(lv(list), i);
        }
    }

    private static String state(Activity list, String title) {
        // The state text and the handler text are joined, so a row with no handler compares as its
        // state alone, as with "销毁".
        return text(rowOf(list, title), R.id.homepage_state) + text(rowOf(list, title), R.id.handler_man);
    }

    private static void open(Activity list, String title) {
        tap(lv(list), lv(list).getPositionForView(rowOf(list, title)));
    }

    private static String shown(Activity screen, int id) { return text(screen.getWindow().getDecorView(), id); }

    private static void returnTo(Activity caller, Activity done) {
        assertTrue(done.isFinishing());
        // Robolectric does not pass results back by itself, so the finished screen's request
        // intent and result code are delivered to the caller here, and idle runs the caller's
        // reload.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), null);
        idle();
    }

    /** The camera writes the file it is given, the gallery returns a file's Uri. */
    private static void addPhoto(Activity up, boolean camera) throws Exception {
        AdapterView<?> grid = up.findViewById(R.id.gv_img);
        // The add cell is the grid's last item; tapping it and choosing camera or gallery starts
        // the picker for a result.
        tap(grid, grid.getCount() - 1);
        choose(camera ? "拍照" : "从手机相册选取");
        Intent asked = shadowOf(up).getNextStartedActivityForResult().intent;
        // For the camera, the PNG goes to the file named by the "output" extra and the result
        // carries no data; for the gallery, it goes to a cache file whose Uri comes back as the
        // result data. Each picture is a 60 by 40 bitmap.
        File file = camera ? new File(((Uri) asked.getParcelableExtra("output")).getPath()) : new File(up.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(up).receiveResult(asked, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** Taps until the dialog opens (its items come from the server). */
    private static void pick(Activity up, int id, String item) {
        Dialog before = ShadowDialog.getLatestDialog();
        // The choice dialog needs its items from the server, so clicks repeat until a dialog
        // different from the one present before appears, then the item is chosen.
        waitFor(() -> up.findViewById(id).performClick() && ShadowDialog.getLatestDialog() != before);
        choose(item);
    }

    @Test
    public void listFromPanelAndTileWithRemindAndRefresh() throws Exception {
        MainActivity main = login("13800000001", "123456");
        click(main.findViewById(R.id.center_bt));
        View button = main.findViewById(R.id.security_btn);
        // The panel button gets a raw down and up at the same point rather than performClick, the
        // same touch path used in HomeTest for the centre panel.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        Activity list = next(SecurityManageActivity.class);
        waitFor(() -> lv(list).getCount() > 0);

        assertEquals(" 已指派处理人：周主任", state(list, "教学楼插座外壳破损"));
        assertEquals("销毁", state(list, "路灯不亮"));
        // A destroyed report offers no remind button, while the waiting one does, and tapping it
        // shows "已提醒".
        assertEquals(View.GONE, rowOf(list, "路灯不亮").findViewById(R.id.btn_call).getVisibility());
        assertEquals("已报告，待派发", state(list, "操场围栏松动"));
        click(rowOf(list, "操场围栏松动").findViewById(R.id.btn_call));
        waitForToast("已提醒");

        row(lv(list), 0);
        // The header is refresh_view's first child, and its text reports how each refresh ended.
        TextView header = (TextView) ((ViewGroup) list.findViewById(R.id.refresh_view)).getChildAt(0);
        pull(list.findViewById(R.id.refresh_view), 300);
        waitFor(() -> "刷新成功".equals(header.getText()) && state(list, "操场围栏松动").length() > 0);

        // a failed refresh ends too, and the next one lists each report once
        int reports = lv(list).getCount();
        Constants.Url = "http://127.0.0.1:9";
        pull(list.findViewById(R.id.refresh_view), 300);
        waitFor(() -> "刷新失败".equals(header.getText()));
        Constants.Url = "http://school-one.example";
        pull(list.findViewById(R.id.refresh_view), 300);
        waitFor(() -> "刷新成功".equals(header.getText()));
        assertEquals(reports, lv(list).getCount());
        // The second school host's reply refuses this parent: the list must then have no rows and
        // the empty layout must show.
        Constants.Url = "http://school-two.example"; // a reply refusing this parent leaves none of the old rows
        pull(list.findViewById(R.id.refresh_view), 300);
        waitFor(() -> "刷新成功".equals(header.getText()) && lv(list).getCount() == 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.default_layout).getVisibility());
    }

    @Test
    public void reportWithPhotosKeptAsDraftAndSubmitted() throws Exception {
        Activity list = list(login("13800000001", "123456"));
        // While requests fail, the upload screen gets no categories; a tap on the urgency field
        // must open no dialog, checked by the latest dialog staying the same.
        Constants.Url = "http://127.0.0.1:9"; // without its categories the screen offers no urgency either
        Activity offline = start(UploadHiddenActivity.class);
        waitForToast("网络错误，请检查网络连接");
        Dialog none = ShadowDialog.getLatestDialog();
        click(offline.findViewById(R.id.tv_level));
        assertSame(none, ShadowDialog.getLatestDialog());
        Constants.Url = "http://school-one.example";

        click(list.findViewById(R.id.title_btn_right));
        Activity up = next(UploadHiddenActivity.class);
        // Three photos are added; the preview opened from cell 1 pages through 3 of them. The grid
        // then holds 3 photos plus the add cell, so deleting from cell 2 leaves a count of 3.
        addPhoto(up, true);
        addPhoto(up, false);
        addPhoto(up, true);
        AdapterView<?> grid = up.findViewById(R.id.gv_img);
        tap(grid, 1);
        assertEquals(3, ((ViewPager) next(PhotoActivity.class).findViewById(R.id.photo_pager)).getAdapter().getCount());
        click(row(grid, 2).findViewById(R.id.item_delete));
        assertEquals(3, grid.getCount());

        // submitting shakes the first empty field
        String title = "草稿" + System.nanoTime();
        int[] fields = {R.id.hidden_title, R.id.hidden_content, R.id.hidden_address};
        String[] values = {title, "纸箱堵住后门。", "食堂后门"};
        // Each submit with field i still empty must start an animation on that field, in the order
        // title, content, address, before the value is typed and the next field is tried.
        for (int i = 0; i < 3; i++) {
            up.findViewById(R.id.btn_submit).performClick();
            assertNotNull(up.findViewById(fields[i]).getAnimation());
            idle();
            type(up, fields[i], values[i]);
        }
        pick(up, R.id.tv_type, "消防隐患");
        pick(up, R.id.tv_level, "特急");
        ((Switch) up.findViewById(R.id.check)).setChecked(true);

        // The back key does not close a report with data in it; it asks whether to save, and
        // saving finishes the screen.
        up.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        up.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(up.isFinishing());
        choose("保存");
        waitForToast("保存成功");
        returnTo(list, up);
        // The saved draft heads the list with the state "未上报", and opening it restores type,
        // urgency, texts, the switch and all 3 photo cells.
        waitFor(() -> "未上报".equals(text(row(lv(list), 0), R.id.homepage_state)));
        assertEquals(title, text(row(lv(list), 0), R.id.homepage_title));
        tap(lv(list), 0);
        Activity again = next(UploadHiddenActivity.class);
        waitFor(() -> "消防隐患 特急".equals(shown(again, R.id.tv_type) + " " + shown(again, R.id.tv_level)));
        assertEquals(title + " 食堂后门 纸箱堵住后门。", shown(again, R.id.hidden_title) + " "
                + shown(again, R.id.hidden_address) + " " + shown(again, R.id.hidden_content));
        assertTrue(((Switch) again.findViewById(R.id.check)).isChecked());
        assertEquals(3, ((AdapterView<?>) again.findViewById(R.id.gv_img)).getCount());
        click(again.findViewById(R.id.btn_submit));
        // Submitting the draft shows "上报成功", and its row then reads as reported and waiting to be
        // dispatched.
        waitForToast("上报成功");
        returnTo(list, again);
        waitFor(() -> "已报告，待派发".equals(state(list, title)));
    }

    @Test
    public void detailShowsPhotosAndAccepts() throws Exception {
        Activity list = list(login("13800000001", "123456"));
        open(list, "校门口井盖缺失");
        Activity detail = next(HiddenDetailActivity.class);
        ImageView img1 = detail.findViewById(R.id.hidden_img1), img2 = detail.findViewById(R.id.hidden_img2);
        // Both photos load asynchronously, so they are waited on until each holds a
        // BitmapDrawable.
        waitFor(() -> img1.getDrawable() instanceof BitmapDrawable && img2.getDrawable() instanceof BitmapDrawable);
        assertEquals("南门外人行道 交通隐患 特急", shown(detail, R.id.hidden_address) + " "
                + shown(detail, R.id.tv_type) + " " + shown(detail, R.id.tv_level));
        // This report offers no submit button, while the handled one below does.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_submit).getVisibility());
        click(img2);
        ViewPager pager = next(PhotoActivity.class).findViewById(R.id.photo_pager);
        // The pager's two children show that both photos are in the viewer, each with a loaded
        // bitmap.
        waitFor(() -> pager.getChildCount() == 2);
        for (int i = 0; i < 2; i++) assertNotNull(((BitmapDrawable) ((ImageView) pager.getChildAt(i)).getDrawable()).getBitmap());

        open(list, "楼梯扶手松动");
        Activity handled = next(HiddenDetailActivity.class);
        waitFor(() -> "扶手固定螺丝脱落。".equals(shown(handled, R.id.hidden_content)));
        click(handled.findViewById(R.id.btn_submit));
        // Accepting the handled report shows "验收成功", and after the result is delivered its row
        // state reads "已验收".
        choose("验收");
        waitForToast("验收成功");
        returnTo(list, handled);
        waitFor(() -> "已验收".equals(text(rowOf(list, "楼梯扶手松动"), R.id.homepage_state)));
    }
}
