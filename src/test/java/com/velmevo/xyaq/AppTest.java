package com.velmevo.xyaq;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velmevo.xyaq.activity.LoginActivity;
import com.velmevo.xyaq.activity.MainActivity;
import com.velmevo.xyaq.db.HandlerDB;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.util.PrefsHelper;

import net.tsz.afinal.FinalHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import host.AppHost;
import server.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the backend stand-in, as the host does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startApp() throws Exception {
        Backend.start();
        // The app keeps these for the whole process; each test is a fresh install.
        new PrefsHelper(RuntimeEnvironment.getApplication());
        AppShareData.clear();
        Constants.Url = "http://school-one.example";
        Field db = HandlerDB.class.getDeclaredField("hdb");
        db.setAccessible(true);
        db.set(null, null);
    }

    /** Lets the test's own requests answer within it, not in the next test. */
    @After
    public void finishRequests() throws Exception {
        Field pool = FinalHttp.class.getDeclaredField("POOL");
        pool.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) pool.get(null);
        AppHost.waitFor(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty(), 10000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The next screen the app opens, asserted to be of the type given. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> type) throws Exception {
        Activity next = AppHost.next(10000);
        assertTrue("expected " + type.getSimpleName() + " but got " + next, type.isInstance(next));
        return (T) next;
    }

    protected static void waitFor(BooleanSupplier condition) {
        assertTrue("timed out", AppHost.waitFor(condition, 10000));
    }

    protected static void click(View view) {
        assertTrue(view.performClick());
        AppHost.waitFor(() -> false, 100);
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast is the text given. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    protected static List<String> texts(Activity screen) {
        return AppHost.texts(screen);
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    protected static MainActivity login(String phone, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.loginname_l, phone);
        type(login, R.id.password_l, password);
        click(login.findViewById(R.id.login));
        return next(MainActivity.class);
    }
}
