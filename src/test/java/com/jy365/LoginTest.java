/*
 * Exercises LoginActivity against StandInServer: reaching it from a gated tile, the toast for each
 * failure, first-login phone binding, remember-password across a restart, and the upload of
 * progress recorded offline. offlineRow writes progress rows straight into the local BaseDBHelper
 * table of user xueyuan01, and lastLocation reads what the server recorded for a user and course,
 * so a test can compare both sides. offlineRows joins the thread named SendOfflineThread before
 * counting, so it sees the state after the upload attempt. restart clears MyApplication.myUser and
 * goes through WelcomeActivity, so stored login data must be read back.
 */
package com.jy365;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jy365.acitivity.LoginActivity;
import com.jy365.acitivity.MainActivity;
import com.jy365.acitivity.WelcomeActivity;
import com.jy365.application.MyApplication;
import com.jy365.db.BaseDBHelper;
import com.jy365.hunan.R;
import com.jy365.sharedPreferences.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: a login-gated tile opens LoginActivity; its results, first login and "remember password". */
public class LoginTest extends AppTestSupport {

    /**
     * Both fields are set on every call, so one case in a loop carries nothing over to the next.
     */
    private static void submit(LoginActivity login, String userId, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(userId);
        ((EditText) login.findViewById(R.id.pwd)).setText(password);
        click(login.findViewById(R.id.login_bt));
    }

    /**
     * Scans the server's userCourses for the user and course pair while holding the
     * StandInServer.class lock.
     */
    private static int lastLocation(String userId, String courseNumber) {
        synchronized (StandInServer.class) {
            for (JsonElement r : StandInServer.data().getAsJsonArray("userCourses")) {
                JsonObject o = r.getAsJsonObject();
                if (userId.equals(o.get("UserID").getAsString()) && courseNumber.equals(o.get("CourseNumber").getAsString())) {
                    return o.get("LastLocation").getAsInt();
                }
            }
            // -1 means the server has no row yet, so a wait on a real position keeps failing until
            // the upload creates one.
            return -1;
        }
    }

    @Test
    public void aGatedTileOpensLoginAndGoodCredentialsLogIn() {
        // progress of C1003 recorded offline (15 min) before this login
        offlineRow("C1003", "001500");

        // The offline row exists before any login, so the login itself must upload it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.courseCenter));
        LoginActivity login = next(main, LoginActivity.class);
        submit(login, "xueyuan01", "123456");
        waitFor("the login", login::isFinishing);

        assertEquals("张明", MyApplication.myUser.getUsername());
        assertEquals("xueyuan01", new UserPreferences().getUserID(app));
        // A successful login makes the server record this device for the user.
        waitFor("UpdateLoginStatus 1", () -> DEVICE_ID.equals(user("xueyuan01").get("Device").getAsString()));
        // An uptime of "001500" is 15 minutes, and 15 × 60 gives the 900 seconds expected here.
        waitFor("the offline progress upload", () -> lastLocation("xueyuan01", "C1003") == 900);
    }

    /**
     * Each row is marked isOffline 'offline', the marker offlineRows counts. The database is
     * closed after each insert, so the app opens it afresh.
     */
    private void offlineRow(String courseNumber, String uptime) {
        SQLiteDatabase db = new BaseDBHelper(app, "xueyuan01").getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("userId", "xueyuan01");
        row.put("Course_Number", courseNumber);
        row.put("uptime", uptime);
        row.put("isOffline", "offline");
        db.insert(BaseDBHelper.NSTDCPROGRESS_TABLE, null, row);
        db.close();
    }

    private int offlineRows() throws InterruptedException {
        join("SendOfflineThread");
        SQLiteDatabase db = new BaseDBHelper(app, "xueyuan01").getReadableDatabase();
        // Only rows still marked offline are counted, so 0 means every row was taken by the
        // server.
        int n = (int) DatabaseUtils.queryNumEntries(db, BaseDBHelper.NSTDCPROGRESS_TABLE, "isOffline='offline'");
        db.close();
        return n;
    }

    @Test
    public void offlineProgressIsKeptUntilTheServerTakesIt() throws InterruptedException {
        offlineRow("C1003", "001500");
        offlineRow("C1005", "001000");
        // the server refuses C1005 while it does not list the course
        JsonElement c1005;
        synchronized (StandInServer.class) {
            // The removed course element is kept so that it can be added back unchanged later.
            c1005 = StandInServer.data().getAsJsonArray("courses").remove(4);
        }
        login("xueyuan01", "123456");
        // Both rows stay local even though the server already took C1003's 900 seconds. A partly
        // refused upload clears no row.
        assertEquals(2, offlineRows());
        assertEquals(900, lastLocation("xueyuan01", "C1003"));
        // MainActivity sends them again at its start
        Robolectric.buildActivity(MainActivity.class).setup();
        // C1005 is still refused, so the resend at start again leaves both rows.
        assertEquals(2, offlineRows());
        synchronized (StandInServer.class) {
            StandInServer.data().getAsJsonArray("courses").add(c1005);
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        // With the course listed again, the next start clears both rows. C1005's "001000" is 10
        // minutes, or 600 seconds.
        assertEquals(0, offlineRows());
        assertEquals(600, lastLocation("xueyuan01", "C1005"));
    }

    @Test
    public void failedLoginsShowTheCodesMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each case holds a user id, a password and the toast the server's answer code must
        // produce.
        String[][] cases = {
                {"xueyuan01", "654321", "密码错误"},
                {"tingyong01", "123456", "账号停用"},
                {"nobody01", "123456", "账号不存在"},
                {"weikaitong01", "123456", "服务未开通"},
        };
        for (String[] c : cases) {
            submit(login, c[0], c[1]);
            waitForToast(c[2]);
        }
        StandInServer.stop();
        submit(login, "xueyuan01", "123456");
        // With the server stopped, even valid credentials end in the network-error toast.
        waitForToast("网络请求错误");
        // After the reset, the latest toast can only come from the empty-password submit. That
        // submit is checked at once, with no wait, so the check happens before any request.
        ShadowToast.reset();
        submit(login, "xueyuan01", "");
        assertEquals("用户名或者密码不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(MyApplication.myUser);
        // After every failure the screen stays open, no user is loaded and the exit flag is still
        // set.
        assertTrue(new UserPreferences().isExit(app));
    }

    @Test
    public void aFirstLoginBindsAPhoneNumber() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, "xueyuan02", "abc123");
        waitFor("the phone dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof EditText);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("18900000002");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("号码绑定成功!");
        assertTrue(login.isFinishing());
        assertEquals("18900000002", user("xueyuan02").get("UserMobile").getAsString());
        // Binding stores the mobile on the server and clears IsFirstLogin to "0".
        assertEquals("0", user("xueyuan02").get("IsFirstLogin").getAsString());
    }

    @Test
    public void rememberPasswordIsHonouredAtTheNextStart() {
        // This login leaves remember-password unticked, so after a restart both fields are empty.
        login("xueyuan01", "123456");
        LoginActivity login = restart();
        assertEquals("", text(login, R.id.username));
        assertEquals("", text(login, R.id.pwd));

        // Remember-password is ticked before submitting, so the next restart refills both fields.
        click(login.findViewById(R.id.rememberpw_iv));
        submit(login, "xueyuan01", "123456");
        waitFor("the login", login::isFinishing);
        login = restart();
        assertEquals("xueyuan01", text(login, R.id.username));
        assertEquals("123456", text(login, R.id.pwd));
    }

    /** A new process: the welcome screen loads the stored user; then the login screen opens. */
    private LoginActivity restart() {
        // Clearing the in-memory user makes the wait below pass only once WelcomeActivity has
        // loaded it from storage.
        MyApplication.myUser = null;
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(welcome.findViewById(R.id.click_text));
        waitFor("the stored user", () -> MyApplication.myUser != null);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }
}
