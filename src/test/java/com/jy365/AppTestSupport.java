package com.jy365;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.jy365.acitivity.LoginActivity;
import com.jy365.application.MyApplication;
import com.jy365.hunan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android does under Robolectric, against the server stand-in: the device grants
 * the install-time permissions (targetSdkVersion 22) and has a device id and Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected static final String DEVICE_ID = "864000000000001";
    protected Application app;

    @Before
    public void startHost() {
        // Started before the app is touched, so no early request finds the server down. stopHost
        // stops it again after every test.
        StandInServer.start();
        // myUser is static and outlives a test. Clearing it makes every test begin logged out.
        MyApplication.myUser = null;
        app = RuntimeEnvironment.getApplication();
        // Held from the start, as after an install at targetSdkVersion 22, so no screen stops to
        // ask for them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A fixed id keeps what the app reads from TelephonyManager the same in every run.
        shadowOf(tm).setDeviceId(DEVICE_ID);
        // Every test starts on Wi-Fi. A test that needs another state calls setNetwork itself.
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void stopHost() {
        StandInServer.stop();
    }

    /** type -1: no network, else ConnectivityManager.TYPE_WIFI / TYPE_MOBILE. */
    protected void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how "no connection" looks to code asking ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Lets the main looper and the app's background threads run until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Real time, because the app's work runs on real threads that the paused main looper does
        // not drive.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idles first, so results posted by background threads reach the views before the
            // condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that turns true on the last pass still
            // passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the app's threads of the given class (by simple name) have ended. */
    protected static void join(String threadClass) throws InterruptedException {
        // Only live threads are listed, so one that has already ended is skipped. join() has no
        // timeout: a thread that never ends hangs the test.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getSimpleName().equals(threadClass)) {
                t.join();
            }
        }
    }

    protected static void waitForToast(String text) {
        // Only the latest toast is read. An earlier toast with the same text that is still the
        // latest passes at once.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The activity the given one asked to start, created and resumed as Android would. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // setup() takes the screen through create, start and resume, as a device would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(View v) {
        v.performClick();
        // Runs what the click posted to the main looper before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through LoginActivity as a user does; returns the finished screen. */
    protected LoginActivity login(String userId, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(userId);
        ((EditText) login.findViewById(R.id.pwd)).setText(password);
        click((Button) login.findViewById(R.id.login_bt));
        // A login that never finishes the screen fails here after 15 s.
        waitFor("login of " + userId, login::isFinishing);
        return login;
    }

    /** A user's pull on the list: touch, drag past the loading header, let go. */
    protected static void pull(PullToRefreshBase<?> list) {
        long t = SystemClock.uptimeMillis();
        // Down at y=10, moves to 40, 60 and 400, up at 400: a 390-pixel drag, so releasing starts
        // a refresh.
        float[] ys = {10, 40, 60, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // One down time, events 50 ms apart, all at x=50.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int headers(AdapterView<?> list) {
        // Only a ListView has header views; a GridView counts from 0.
        return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
    }

    /** A tap on a row (0 = the first row below the list's header views, -1 = the last header). */
    protected static void clickRow(AdapterView<?> list, int row) {
        // With one header, row -1 is adapter position 0 and row 0 is position 1.
        int at = headers(list) + row;
        // The row view is built from the adapter, not taken from the list's children, so this
        // works before any layout.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getAdapter().getItemId(at));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of view id in each row the list shows (header and footer views left out; none before a load sets the adapter). */
    protected static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<>();
        if (list.getAdapter() == null) {
            return out;
        }
        // Footers end the adapter. Example: one header, nine rows and one footer give count 11 and
        // rows at 1..9.
        for (int i = headers(list); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** The stand-in's stored user; change its fields under the StandInServer lock. */
    protected static JsonObject user(String id) {
        // Same lock the tests take while changing the data, so the array does not change during
        // the search.
        synchronized (StandInServer.class) {
            for (JsonElement u : StandInServer.data().getAsJsonArray("users")) {
                if (id.equals(u.getAsJsonObject().get("UserID").getAsString())) {
                    return u.getAsJsonObject();
                }
            }
            // No user has this id.
            return null;
        }
    }
}
