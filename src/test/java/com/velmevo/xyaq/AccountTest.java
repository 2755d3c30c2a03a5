/*
 * Drives the account screens end to end through helpers inherited from AppTest. Each test opens a
 * screen with start, follows to the screen it opens with next, and acts with click and type. It
 * then checks toasts, saved preferences and which activities finish. The fixed 138 and 139 numbers
 * are accounts the tests log into, while registrations take numbers from freshPhone. Some tests
 * change shared state, such as the saved login, the selected school or Constants.Url.
 */
package com.velmevo.xyaq;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tencent.TIMManager;
import com.velmevo.xyaq.activity.FindPwdActivity;
import com.velmevo.xyaq.activity.GuidePagerActivity;
import com.velmevo.xyaq.activity.HelpActivity;
import com.velmevo.xyaq.activity.LoginActivity;
import com.velmevo.xyaq.activity.MainActivity;
import com.velmevo.xyaq.activity.MyRoomActivity;
import com.velmevo.xyaq.activity.PersonDataActivity;
import com.velmevo.xyaq.activity.RegisterActivity;
import com.velmevo.xyaq.activity.RegisterActivity2;
import com.velmevo.xyaq.activity.RegisterActivity3;
import com.velmevo.xyaq.activity.StartActivity;
import com.velmevo.xyaq.fragment.MeFragment;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.util.PrefsHelper;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicLong;

import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Account jobs: launch, log in, register, reset a password, switch school, log out. */
public class AccountTest extends AppTest {
    /**
     * Seeded from the clock modulo 10^8, so a run starts from a clock-dependent 8-digit value;
     * AtomicLong hands each call a distinct increment.
     */
    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 100000000L);

    private static Object pref(String key) {
        return PrefsHelper.getPrefsHelper().getPref(key);
    }

    /** A phone number no test has used. */
    private static String freshPhone() {
        // The result is always 11 digits. With the counter at 12345678 the call yields
        // 13712345679, and once the count reaches 100000000 the modulo wraps it to 13700000000.
        return "137" + String.format("%08d", PHONES.incrementAndGet() % 100000000L);
    }

    /** Opens register step 1 from the login screen, asks a code for the phone and returns step 2. */
    private static RegisterActivity2 askCode(String phone) throws Exception {
        click(start(LoginActivity.class).findViewById(R.id.to_register));
        RegisterActivity step1 = next(RegisterActivity.class);
        type(step1, R.id.loginname_l, phone);
        click(step1.findViewById(R.id.for_code));
        RegisterActivity2 step2 = next(RegisterActivity2.class);
        assertEquals("验证码已经发送，请注意查收！", toast());
        return step2;
    }

    /** Types the code the SMS brings (the app keeps the stand-in's code) and returns step 3. */
    private static RegisterActivity3 enterCode(RegisterActivity2 step2) throws Exception {
        // On step 2 the for_code button submits the typed code rather than requesting one.
        type(step2, R.id.loginname_l, Constants.Code);
        click(step2.findViewById(R.id.for_code));
        return next(RegisterActivity3.class);
    }

    private static void register(String phone, String password, String invite) throws Exception {
        RegisterActivity3 step3 = enterCode(askCode(phone));
        type(step3, R.id.loginname_l, password);
        type(step3, R.id.password_l, invite);
        click(step3.findViewById(R.id.register));
        // The toast is read only after step 3 starts finishing.
        waitFor(step3::isFinishing);
        assertEquals("注册成功！", toast());
    }

    private static void loginRefused(String phone, String password, String message) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.loginname_l, phone);
        type(login, R.id.password_l, password);
        click(login.findViewById(R.id.login));
        waitForToast(message);
        // A refusal keeps the login screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void firstStartShowsGuideThenLoginLaterStartsGoStraightToLogin() throws Exception {
        StartActivity splash = start(StartActivity.class);
        GuidePagerActivity guide = next(GuidePagerActivity.class);
        assertTrue(splash.isFinishing());
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the last of the three pages without animation. The view tagged 3 exists only
        // after the pager builds that page, hence the wait before clicking it.
        pager.setCurrentItem(2, false);
        waitFor(() -> pager.findViewWithTag(3) != null);
        click(pager.findViewWithTag(3));
        LoginActivity login = next(LoginActivity.class);
        assertTrue(texts(login).contains("登录"));
        // With the first-launch flag saved as false, the next StartActivity goes straight to
        // LoginActivity.
        assertEquals(false, pref("xg_isfirstin"));

        start(StartActivity.class);
        next(LoginActivity.class);
    }


    @Test
    public void loginChecksShowTheirMessagesAndAWrongPasswordTheServers() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // Each row is a phone, a password and the expected toast. These rows are read with toast()
        // right after the click, while the server refusals below use waitForToast.
        String[][] cases = {
                {"", "123456", "请输入手机号码"},
                {"13800000001", "", "请输入密码！"},
                {"13800000001", "12345", "密码长度为6-15位，请正确填写"},
                {"1380000000", "123456", "请输入正确的手机号码！"},
        };
        for (String[] c : cases) {
            type(login, R.id.loginname_l, c[0]);
            type(login, R.id.password_l, c[1]);
            click(login.findViewById(R.id.login));
            // The message names the failing row by its phone and password.
            assertEquals(c[0] + "/" + c[1], c[2], toast());
        }
        loginRefused("13800000001", "654321", "账号或密码错误");

        type(login, R.id.loginname_l, "13800000001");
        type(login, R.id.password_l, "123456");
        // Constants.Url is static; pointing it where no connection succeeds makes the login
        // request fail. The test then expects the network-error toast and a null from
        // AppHost.next.
        Constants.Url = "http://127.0.0.1:1";
        click(login.findViewById(R.id.login));
        waitForToast("网络错误，请检查网络连接");
        assertNull(AppHost.next(300));
    }

    @Test
    public void loginSavesTheProfileAndASavedLoginLogsInByItself() throws Exception {
        MainActivity main = login("13800000004", "123456");
        assertEquals("1004", pref("xg_user_id"));
        assertEquals("1242", pref("xg_Department_id"));
        assertEquals("陈刚", pref("xg_NickName"));
        assertEquals("星河实验小学", pref("xg_school"));
        // The phone number is also the user logged into TIMManager.
        assertEquals("13800000004", TIMManager.getInstance().getLoginUser());

        LoginActivity again = start(LoginActivity.class);
        // Reopening the login screen shows the saved phone, moves on to MainActivity by itself and
        // finishes the login screen.
        assertEquals("13800000004", ((TextView) again.findViewById(R.id.loginname_l)).getText().toString());
        next(MainActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void registerInThreeStepsThenTheNewAccountLogsIn() throws Exception {
        String phone = freshPhone();
        RegisterActivity3 step3 = enterCode(askCode(phone));
        // invited_what opens the invite-code help; step 3 stays behind it and is filled in
        // afterwards.
        click(step3.findViewById(R.id.invited_what));
        HelpActivity help = next(HelpActivity.class);
        assertTrue(texts(help).contains("如何获取邀请码"));
        assertTrue(texts(help).contains("邀请码由学校统一发放，请联系班主任或学校管理员获取。"));
        // On step 3, loginname_l takes the password and password_l takes the invite code.
        type(step3, R.id.loginname_l, "pass1234");
        type(step3, R.id.password_l, "XY2026");
        click(step3.findViewById(R.id.register));
        waitFor(step3::isFinishing);
        assertEquals("注册成功！", toast());

        login(phone, "pass1234");
        // A new account gets department 1241 and the phone as its nickname.
        assertEquals("1241", pref("xg_Department_id"));
        assertEquals(phone, pref("xg_NickName"));
    }

    @Test
    public void registerRefusals() throws Exception {
        RegisterActivity step1 = start(RegisterActivity.class);
        type(step1, R.id.loginname_l, "");
        click(step1.findViewById(R.id.for_code));
        assertEquals("请输入手机号码", toast());
        // A 10-digit number is refused as malformed.
        type(step1, R.id.loginname_l, "2380000000");
        click(step1.findViewById(R.id.for_code));
        assertEquals("请输入正确的手机号码！", toast());
        type(step1, R.id.loginname_l, "13800000001");
        click(step1.findViewById(R.id.for_code));
        // A registered number is refused at step 1, which stays open.
        waitForToast("该手机号已注册");
        assertFalse(step1.isFinishing());

        RegisterActivity2 step2 = askCode(freshPhone());
        // Prefixing x makes the code wrong. AppHost.next then returns null, and the same step 2
        // afterwards accepts the right code.
        type(step2, R.id.loginname_l, "x" + Constants.Code);
        click(step2.findViewById(R.id.for_code));
        assertEquals("验证码不正确，请重新填写!", toast());
        assertNull(AppHost.next(300));
        RegisterActivity3 step3 = enterCode(step2);
        type(step3, R.id.loginname_l, "12345");
        click(step3.findViewById(R.id.register));
        assertEquals("密码长度为6-15位，请正确填写", toast());
        type(step3, R.id.loginname_l, "123456");
        type(step3, R.id.password_l, "NOSUCH");
        click(step3.findViewById(R.id.register));
        waitForToast("邀请码不正确");
        assertFalse(step3.isFinishing());
    }

    @Test
    public void resetPasswordBySmsCode() throws Exception {
        String phone = freshPhone();
        register(phone, "old123456", "XY2026");
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.rem_pwd));
        FindPwdActivity find = next(FindPwdActivity.class);
        // On this screen, new_pwd takes the phone, loginname_l the code and phone_number the new
        // password; again requests a code and for_code submits. The first code is requested for
        // another account and then submitted with the new phone, which is refused.
        type(find, R.id.new_pwd, "13800000002");
        click(find.findViewById(R.id.again));
        waitForToast("验证码已经发送，请注意查收！");
        type(find, R.id.loginname_l, Constants.Code);
        type(find, R.id.new_pwd, phone);
        type(find, R.id.phone_number, "new654321");
        click(find.findViewById(R.id.for_code));
        assertEquals("请填写正确的资料!", toast());

        type(find, R.id.new_pwd, phone);
        click(find.findViewById(R.id.again));
        waitForToast("验证码已经发送，请注意查收！");
        type(find, R.id.loginname_l, Constants.Code);
        type(find, R.id.phone_number, "new654321");
        click(find.findViewById(R.id.for_code));
        waitFor(find::isFinishing);
        assertEquals("修改密码成功，请重新登录", toast());

        // The old password is refused and the new one logs in.
        loginRefused(phone, "old123456", "账号或密码错误");
        login(phone, "new654321");
    }

    @Test
    public void resetPasswordRefusals() throws Exception {
        FindPwdActivity find = start(FindPwdActivity.class);
        click(find.findViewById(R.id.again));
        assertEquals("请输入手机号码", toast());
        // A trailing x makes the number malformed.
        type(find, R.id.new_pwd, "13700000000x");
        click(find.findViewById(R.id.again));
        assertEquals("请输入正确的手机号码！", toast());
        type(find, R.id.new_pwd, "13711111111");
        click(find.findViewById(R.id.again));
        // A number with no account is refused before any code is sent.
        waitForToast("该手机号未注册");

        type(find, R.id.new_pwd, "13800000002");
        click(find.findViewById(R.id.again));
        waitForToast("验证码已经发送，请注意查收！");
        // A 5-character new password is refused first; the wrong code is refused only once the
        // password is valid.
        type(find, R.id.phone_number, "12345");
        click(find.findViewById(R.id.for_code));
        assertEquals("密码长度为6-15位，请正确填写", toast());
        type(find, R.id.loginname_l, "x" + Constants.Code);
        type(find, R.id.phone_number, "123456");
        click(find.findViewById(R.id.for_code));
        assertEquals("请填写正确的资料!", toast());
        assertFalse(find.isFinishing());
    }

    @Test
    public void tenTapsOnMyRoomSwitchToSchoolTwo() throws Exception {
        MainActivity main = login("13800000001", "123456");
        click(main.findViewById(R.id.main_113));
        View myRoom = main.findViewById(R.id.my_room);
        // Nine taps on my_room open nothing; the tenth opens MyRoomActivity.
        for (int i = 0; i < 9; i++) click(myRoom);
        assertNull(AppHost.next(300));
        click(myRoom);
        MyRoomActivity room = next(MyRoomActivity.class);
        assertTrue(texts(room).contains("当前环境为124"));
        // room_190 switches the school, confirmed by a toast, and the left title button then
        // closes the room screen.
        click(room.findViewById(R.id.room_190));
        assertEquals("切换成功", toast());

        click(room.findViewById(R.id.title_btn_left));
        assertTrue(room.isFinishing());

        // The next start logs in by itself with the saved school-one account, which school-two refuses.
        LoginActivity login = start(LoginActivity.class);
        waitForToast("账号或密码错误");
        // Only the phone is retyped; the password field keeps what the screen holds, and this
        // account opens MainActivity for school two.
        type(login, R.id.loginname_l, "13900000001");
        click(login.findViewById(R.id.login));
        MainActivity two = next(MainActivity.class);
        assertEquals("云溪第二小学", pref("xg_school"));
        // Waits until the home page shows a known notice title.
        waitFor(() -> texts(two).contains("【提醒】篮球架底座开裂"));
    }

    @Test
    public void logOutFromTheProfilePage() throws Exception {
        MainActivity main = login("13800000002", "123456");
        click(main.findViewById(R.id.main_ll4));
        View me = null;
        // MeFragment is found among the attached fragments so that the right button on its own
        // title bar can be clicked.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) me = f.getView();
        }
        click(me.findViewById(R.id.title_btn_right));
        PersonDataActivity profile = next(PersonDataActivity.class);
        click(profile.findViewById(R.id.btn_exit));
        LoginActivity login = next(LoginActivity.class);
        // Logging out finishes both MainActivity and the profile screen, clears the phone field
        // and saves xg_IsLogin as false.
        assertTrue(main.isFinishing());
        assertTrue(profile.isFinishing());
        assertEquals("", ((TextView) login.findViewById(R.id.loginname_l)).getText().toString());
        assertEquals(false, pref("xg_IsLogin"));

        start(LoginActivity.class);
        // With no saved login the screen stays put, and AppHost.next returns null within 1000.
        assertNull(AppHost.next(1000));
    }
}
