/*
 * Robolectric tests drive MainActivity's personal tab and the screens it opens, using helpers
 * inherited from AppTest such as login, click, next, type, waitFor and toast. The static helpers
 * build on each other: meTab logs in and switches tabs, me finds the MeFragment's view, and menu,
 * panel and sheet press grid cells, touch buttons and dialog items. photo plays both sides of the
 * camera or gallery request and the crop request that follows it. back replays by hand the pause,
 * optional result and resume a screen gets when a child screen closes, so changes show up as they
 * would on a device. Each test picks its account by the phone number it passes to login.
 */
package com.velmevo.xyaq;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.location.*;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.*;

import com.velmevo.xyaq.activity.*;
import com.velmevo.xyaq.fragment.MeFragment;
import com.velmevo.xyaq.util.Constants;

import org.junit.Test;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.URL;
import java.time.Duration;

import static android.provider.MediaStore.EXTRA_OUTPUT;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MeTest extends AppTest {

    /**
     * Every account here shares the password "123456". The tab switch is the click on main_ll4,
     * and callers then reach the tab's content through me(main).
     */
    static MainActivity meTab(String phone) throws Exception {
        MainActivity main = login(phone, "123456");
        click(main.findViewById(R.id.main_ll4));
        return main;
    }

    /**
     * Returns null when no MeFragment is attached yet, and callers dereference the result at once,
     * so the tab must already have been opened.
     */
    static View me(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MeFragment) return f.getView();
        return null;
    }

    /**
     * The grid cell is the label's parent, and its child index is passed as the item position with
     * id 0, so the grid's item listener sees the cell that was pressed.
     */
    static void menu(MainActivity main, String title) {
        GridView grid = me(main).findViewById(R.id.gridView_me);
        View item = (View) find(grid, title).getParent();
        grid.performItemClick(item, grid.indexOfChild(item), 0);
    }

    /** Its buttons answer touches, not clicks. */
    static void panel(MainActivity main, int id) {
        // The panel only exists after center_bt is clicked, so the touch pair below must come
        // second.
        click(main.findViewById(R.id.center_bt));
        // A DOWN followed by an UP, both at (0,0) with time 0, makes up one complete tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            main.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /**
     * Depth-first search that checks the view itself before its children and stops at the first
     * exact text match. Subclasses of TextView such as buttons count too, and it returns null when
     * nothing matches.
     */
    static View find(View v, String text) {
        View hit = v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? v : null;
        for (int i = 0; hit == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            hit = find(((ViewGroup) v).getChildAt(i), text);
        return hit;
    }

    static void sheet(String item) {
        // The dialog must already be open, because the search starts from the latest dialog's
        // window.
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }

    static String shown(Activity screen) {
        // Advancing the main looper by 50 ms of virtual time runs posted UI work before the texts
        // are read. The resulting listing is bracketed and comma-separated, as the exact match in
        // the location test shows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return texts(screen).toString();
    }

    static void shows(Activity screen, String text) {
        // Expected strings are runs of adjacent texts, so a match checks both the values and their
        // order on screen.
        waitFor(() -> shown(screen).contains(text));
    }

    static Bitmap picture() {
        // Each call builds a new 300x300 solid red bitmap, so assertSame can tell the returned
        // crop bitmap apart from any other.
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }

    static Uri write(Uri file) throws IOException {
        // Only file URIs work here, because the path is used directly; missing parent folders are
        // created first.
        new File(file.getPath()).getParentFile().mkdirs();
        picture().compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(file.getPath()));
        return file;
    }

    /** The camera writes to EXTRA_OUTPUT, returning no data; the crop writes its file and returns "data" too. */
    static Bitmap photo(Activity screen, String source) throws IOException {
        // Picks the camera or gallery item in the sheet the caller has already opened.
        sheet(source);
        Intent asked = shadowOf(screen).getNextStartedActivity();
        boolean camera = source.equals("拍照");
        // For the camera the image goes where the screen asked; for the gallery a cache file
        // stands for the picked image and is returned as the result's data.
        Uri picked = write(camera ? asked.getParcelableExtra(EXTRA_OUTPUT) : Uri.fromFile(new File(screen.getCacheDir(), "p.jpg")));
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, camera ? null : new Intent().setData(picked));
        // Answering the first request must make the screen start a crop request, which is read
        // next.
        Intent crop = shadowOf(screen).getNextStartedActivity();
        write(crop.getParcelableExtra(EXTRA_OUTPUT));
        // The returned bitmap is the very object sent back in "data", so callers can compare by
        // identity.
        Bitmap cropped = picture();
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        return cropped;
    }

    /** Waits until the view shows the image served at the URL the stand-in returned. */
    static void showsUpload(ImageView v, String url) throws IOException {
        // Waits for the tag first, because the tag holds the full URL that is downloaded to learn
        // the expected width.
        waitFor(() -> String.valueOf(v.getTag()).contains(url));
        int width = BitmapFactory.decodeStream(new URL(v.getTag().toString()).openStream()).getWidth();
        // Only widths are compared, so the wait ends once any bitmap of the downloaded width is
        // shown.
        waitFor(() -> v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == width);
    }

    static EditDataActivity edit(Activity screen, int row, String value) throws Exception {
        click(screen.findViewById(row));
        EditDataActivity e = next(EditDataActivity.class);
        type(e, R.id.edit_data, value);
        // The right title button submits; the editor is returned so callers can pass it to back or
        // type again.
        click(e.findViewById(R.id.title_btn_right));
        return e;
    }

    static void back(Activity screen, Activity closed, boolean forResult) {
        // The screen is paused and resumed only after the child is finishing, and a result, when
        // asked for, is delivered between the two, as onActivityResult comes before onResume.
        waitFor(closed::isFinishing);
        getInstrumentation().callActivityOnPause(screen);
        if (forResult) shadowOf(screen).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), null);
        getInstrumentation().callActivityOnResume(screen);
    }

    static PersonDataActivity profile(String phone) throws Exception {
        // Opens the profile from the title button on the personal tab.
        click(me(meTab(phone)).findViewById(R.id.title_btn_right));
        return next(PersonDataActivity.class);
    }

    @Test
    public void meTabShowsTheLoginAndItsMenu() throws Exception {
        MainActivity main = meTab("13800000001");
        View me = me(main);
        shows(main, "王芳, 杭州市, 消息");
        // Compares the resource the sex icon was created from rather than pixels.
        assertEquals(R.mipmap.nvshen, shadowOf(((ImageView) me.findViewById(R.id.iv_sex)).getDrawable()).getCreatedFromResId());
        showsUpload(me.findViewById(R.id.iv_head), "/avatar/p1001.png");
        for (String source : new String[]{"拍照", "从手机相册选取"}) {
            // mBlurIv is clicked each round so the sheet is open for the source being tried.
            click(me.findViewById(R.id.mBlurIv));
            // The cropped bitmap from "data" must be placed in mOriginIv itself.
            assertSame(photo(main, source), ((BitmapDrawable) ((ImageView) me.findViewById(R.id.mOriginIv)).getDrawable()).getBitmap());
        }
        menu(main, "收藏");
        next(MyCollectionActivity.class);
        menu(main, "版本更新");
        waitForToast("已是最新版本");
        menu(main, "分享校鸽");
        // The share item opens a list dialog whose four entries are checked in order.
        assertEquals("[微信, 微信朋友圈, QQ, QQ空间]", java.util.Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
    }

    @Test
    public void ownProfileIsEditedAndShownAgainAfterLogin() throws Exception {
        PersonDataActivity p = profile("13800000003");
        click(p.findViewById(R.id.layout_phone));
        assertEquals("账号不可编辑", toast());
        click(p.findViewById(R.id.layout_sex));
        sheet("男");
        waitForToast("修改成功");
        // These three edits are returned to without a result, so the profile must pick up their
        // changes on resume alone.
        back(p, edit(p, R.id.layout_nickName, "丽丽"), false);
        back(p, edit(p, R.id.layout_identity, "外婆"), false);
        back(p, edit(p, R.id.layout_signature, "安全第一"), false);
        click(p.findViewById(R.id.layout_address));
        AddressActivity a = next(AddressActivity.class);
        shows(a, "武汉, 成都, 西安, A, 安庆, 鞍山, B");
        type(a, R.id.edit_data, "德");
        // The trailing bracket means this text is the last one on the screen, so the filtered list
        // ends there.
        shows(a, "C, 常德, 承德, D, 德州]");
        type(a, R.id.edit_data, "zz");
        assertEquals("请重新输入", toast());
        // A pinyin query is accepted, and position 0 of the filtered list is picked with no row
        // view.
        type(a, R.id.edit_data, "chengdu");
        ((ListView) a.findViewById(R.id.listView_city)).performItemClick(null, 0, 0);
        assertEquals("选择地址为：成都", toast());
        click(a.findViewById(R.id.title_btn_right));
        back(p, a, false);
        click(p.findViewById(R.id.iv_head));
        photo(p, "拍照");
        showsUpload(p.findViewById(R.id.iv_head), "/avatar/1003_");
        // The same listing is checked on the open profile, on a profile opened after a fresh login
        // and on MyDataActivity, so the edits must outlast the screen.
        String edited = "丽丽, 性别, 男, 地址, 成都, 账号, 13800000003, 个性签名, 安全第一, 身份, 外婆";
        shows(p, edited);
        shows(profile("13800000003"), edited);
        shows(start(MyDataActivity.class), edited);
    }

    @Test
    public void childCardIsBoundThenEdited() throws Exception {
        panel(login("13800000005", "123456"), R.id.card_btn);
        PersonDataActivity p = next(PersonDataActivity.class);
        // A card id of "0" in the prefs marks the child as not yet bound.
        waitFor(() -> "0".equals(com.velmevo.xyaq.util.PrefsHelper.getPrefsHelper().getPref("xg_child_card_id")));
        for (int id : new int[]{R.id.layout_nickName, R.id.layout_sex, R.id.iv_head}) {
            // Toasts are reset each round so toast() reads the one just raised.
            ShadowToast.reset();
            click(p.findViewById(id));
            assertEquals("请先绑定卡号！", toast());
        }
        // Seven digits are refused while the eight digits typed next are accepted.
        EditDataActivity e = edit(p, R.id.layout_card, "1234567");
        assertEquals("请输入正确卡号!", toast());
        type(e, R.id.edit_data, "20260001");
        click(e.findViewById(R.id.title_btn_right));
        // Binding does return a result, so it is delivered before the profile resumes.
        back(p, e, true);
        shows(p, "姓名, 李乐乐, 性别, 男, 卡号, 20260001");
        back(p, edit(p, R.id.layout_nickName, "李可乐"), true);
        click(p.findViewById(R.id.layout_sex));
        sheet("女");
        shows(p, "姓名, 李可乐, 性别, 女");
        click(p.findViewById(R.id.iv_head));
        photo(p, "从手机相册选取");
        showsUpload(p.findViewById(R.id.iv_head), "/child/3010_");
        // CardBindActivity started directly shows the same child and uploads under the same path
        // prefix.
        CardBindActivity twin = start(CardBindActivity.class);
        shows(twin, "姓名, 李可乐, 性别, 女, 卡号, 20260001");
        click(twin.findViewById(R.id.iv_head));
        photo(twin, "拍照");
        showsUpload(twin.findViewById(R.id.iv_head), "/child/3010_");
    }

    @Test
    public void rankingPutsOwnRowOnTopRefreshesAndHelps() throws Exception {
        menu(meTab("13800000004"), "排行榜");
        RankingActivity r = next(RankingActivity.class);
        shows(r, "[排行榜, 陈刚, 评论 , 1, 等级 , 安全新兵, NO.3, 12分, 下拉刷新, 王芳, 平安是福, 安全达人, 2");
        // DOWN at y 0, MOVE to 400 and UP at 400 form one pull-down that starts a refresh.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}})
            r.findViewById(R.id.listView_ranking).dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 0, e[1], 0));
        // Checked right after the gesture, before the header falls back to its idle text.
        assertTrue(texts(r).contains("正在刷新..."));
        shows(r, "下拉刷新");
        // Nothing listens on local port 9, so the request fails at connect.
        Constants.Url = "http://127.0.0.1:9"; // a failed refresh closes its header too
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}})
            r.findViewById(R.id.listView_ranking).dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 0, e[1], 0));
        assertTrue(texts(r).contains("正在刷新..."));
        waitForToast("请注意网络连接");
        shows(r, "下拉刷新");
        Constants.Url = "http://school-one.example";
        click(r.findViewById(R.id.title_btn_right));
        shows(next(HelpActivity.class), "[积分说明, 积分规则");
    }

    @Test
    public void feedbackIsCheckedClearedAndSent() throws Exception {
        menu(meTab("13800000004"), "意见反馈");
        FeedBackActivity f = next(FeedBackActivity.class);
        click(f.findViewById(R.id.btn_submit));
        assertEquals("请输入反馈内容", toast());
        type(f, R.id.feedback_content, "草稿");
        click(f.findViewById(R.id.title_btn_right));
        // The right title button clears the draft without sending it.
        assertEquals("", ((TextView) f.findViewById(R.id.feedback_content)).getText().toString());
        type(f, R.id.feedback_content, "校门口需要减速带");
        click(f.findViewById(R.id.btn_submit));
        // A valid submit closes the screen before the thank-you toast is checked.
        waitFor(f::isFinishing);
        assertEquals("感谢您的反馈", toast());
    }

    @Test
    public void bigAvatarIsShownAndSaved() throws Exception {
        click(me(meTab("13800000001")).findViewById(R.id.iv_head));
        MyHeadActivity h = next(MyHeadActivity.class);
        waitFor(() -> ((ImageView) h.findViewById(R.id.iv_head)).getDrawable() != null);
        View iv = h.findViewById(R.id.iv_head), frame = (View) iv.getParent();
        waitFor(() -> iv.getHeight() > 0);
        // The image's bottom must lie inside its parent frame, so the big avatar is never cut off
        // below.
        assertTrue(iv.getBottom() + " of " + frame.getHeight(), iv.getBottom() <= frame.getHeight());
        click(h.findViewById(R.id.save));
        // The toast's prefix is four characters long, so substring(4) is the saved file's path,
        // which must not be empty.
        assertTrue(toast(), toast().startsWith("已保存到") && new File(toast().substring(4)).length() > 0);
    }

    @Test
    public void locationShowsTheDevicePosition() throws Exception {
        panel(login("13800000002", "123456"), R.id.map_btn);
        MapActivity m = next(MapActivity.class);
        String[] asked = shadowOf(m).getLastRequestedPermission().requestedPermissions;
        // -1 is PERMISSION_DENIED, so the screen must show its no-permission text.
        m.onRequestPermissionsResult(1, asked, new int[]{-1});
        shows(m, "没有定位权限");
        shadowOf(m.getApplication()).grantPermissions(asked);
        // After the grant, 0 (PERMISSION_GRANTED) lets the screen start listening for locations.
        m.onRequestPermissionsResult(1, asked, new int[]{0});
        Location here = new Location("gps");
        here.setLatitude(30.274085);
        here.setLongitude(120.15507);
        shadowOf((LocationManager) m.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Both coordinates are shown with six decimals, so 120.15507 appears as 120.155070,
        // followed by the provider name.
        assertEquals("[定位, 纬度 30.274085\n经度 120.155070, 当前位置（gps）]", shown(m));
    }
}
