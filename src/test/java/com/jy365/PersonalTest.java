/*
 * Drives the app's personal and settings screens under Robolectric against StandInServer. Each
 * test checks what a screen shows and what the server's data holds afterwards. The helpers follow
 * the user's path: main builds MainActivity and waits for its home tab, personalTab taps the
 * bottom-bar entry, dialog waits for a showing AlertDialog with a given title, and row renders one
 * adapter row into a pipe-joined string. Most tests log in first, so screens read that user. Tests
 * that stop or replace the server cover the failure paths. The flow-package test resets two
 * MyApplication statics at its end so the claim lock is open for later tests.
 */
package com.jy365;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jy365.acitivity.FeedbackActivity;
import com.jy365.acitivity.LL_List_Activity;
import com.jy365.acitivity.LoginActivity;
import com.jy365.acitivity.MainActivity;
import com.jy365.acitivity.MoreSetActivity;
import com.jy365.acitivity.MyScoreActivity;
import com.jy365.acitivity.SetPwdAcitivity;
import com.jy365.application.MyApplication;
import com.jy365.hunan.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 12: my score, feedback, settings, password, version update, mobile data.
 */
public class PersonalTest extends AppTestSupport {

    /** MainActivity as WelcomeActivity starts it, on its home tab. */
    private MainActivity main() {
        // setup() takes the activity through its whole start, but the home tab's views can appear
        // later, so the wait on its settings button guards every findViewById a caller makes
        // afterwards.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the home tab", () -> main.findViewById(R.id.homeSettingBtn) != null);
        return main;
    }

    /** The personal tab, after a tap on it in the bottom bar. */
    private MainActivity personalTab() {
        MainActivity main = main();
        // The tap alone may not yet have put the personal tab's views in the hierarchy, so
        // personalMyScore is awaited before the activity is handed back.
        click(main.findViewById(R.id.personallayout));
        waitFor("the personal tab", () -> main.findViewById(R.id.personalMyScore) != null);
        return main;
    }

    /**
     * Matching the title as well as isShowing keeps an earlier dialog that is still on screen from
     * being taken for the expected one. String.valueOf turns a null title into "null", so an
     * untitled dialog never matches.
     */
    private static AlertDialog dialog(String title) {
        waitFor("dialog " + title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * which is one of AlertDialog's BUTTON_ constants; clicking the button view runs the same
     * listener a tap on it would.
     */
    private static void press(AlertDialog d, int which) {
        click(d.getButton(which));
    }

    /** The texts of a list row as the adapter shows it. */
    private static String row(ListView list, int position, int... ids) {
        // A fresh view is built with no convertView, so the texts come from getView alone, not
        // from what the ListView has laid out. Each id's text is followed by '|', so a single id
        // on the last feedback type gives "意见建议|", and an empty text would still add "|".
        View v = list.getAdapter().getView(position, null, list);
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(((TextView) v.findViewById(id)).getText()).append('|');
        }
        return s.toString();
    }

    @Test
    public void myScoreShowsTheUsersFigures() {
        login("xueyuan01", "123456");
        MainActivity main = personalTab();
        click(main.findViewById(R.id.personalMyScore));
        MyScoreActivity score = next(main, MyScoreActivity.class);
        // The figures arrive after a request, so the first field is awaited before all of them are
        // read; each carries its label prefix.
        waitFor("the figures", () -> !text(score, R.id.tv_userId).isEmpty());
        assertEquals("帐号:xueyuan01", text(score, R.id.tv_userId));
        assertEquals("姓名:张明", text(score, R.id.personalScoreNameTV));
        assertEquals("单位:省直机关工委", text(score, R.id.TV_department));
        assertEquals("职级:处级", text(score, R.id.personalScoreZWTV));
        assertEquals("应修学时:50.0", text(score, R.id.personalScoreTotalScoreTV));
        assertEquals("学时排行:2", text(score, R.id.personalScorePaiHangTV));
        assertEquals("固网学时:12.5", text(score, R.id.TV_PCScore));
        assertEquals("移动学时:2", text(score, R.id.TV_MobileScore));
        assertEquals("考试学时:0", text(score, R.id.ExamCredit));
        assertEquals("平台:干部网络学院", text(score, R.id.personalScoreGroupTV));
    }

    @Test
    public void feedbackIsStoredWithItsType() {
        FeedbackActivity feedback = feedbackWithTypePicker();
        // The type picker is a PopupWindow, not a dialog, so it is found through the application's
        // shadow rather than ShadowAlertDialog.
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        ListView types = (ListView) picker.getContentView().findViewById(R.id.listview);
        assertEquals(3, types.getAdapter().getCount());
        assertEquals("课程问题|", row(types, 0, R.id.username));
        assertEquals("意见建议|", row(types, 2, R.id.username));
        // Choosing position 2 fills classType with that row's label and closes the popup; the
        // typeid asserted below for this choice is "3".
        types.performItemClick(null, 2, 2);
        assertEquals("意见建议", text(feedback, R.id.classType));
        assertFalse(picker.isShowing());
        ((EditText) feedback.findViewById(R.id.title)).setText("播放卡顿");
        ((EditText) feedback.findViewById(R.id.content)).setText("视频 & 音频不同步");
        // Publishing first asks for confirmation, and only the positive button sends. The '&' and
        // space in the content check that it reaches the server whole.
        click(feedback.findViewById(R.id.publish));
        press(dialog("提示！"), AlertDialog.BUTTON_POSITIVE);
        waitForToast("提交成功");
        // Only a successful submission finishes the screen; the next test checks the failing case
        // keeps it.
        assertTrue(feedback.isFinishing());
        // get(0) is this submission, as the only feedback stored in the test.
        JsonObject stored = StandInServer.data().getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("xueyuan01", stored.get("UserID").getAsString());
        assertEquals("播放卡顿", stored.get("title").getAsString());
        assertEquals("视频 & 音频不同步", stored.get("content").getAsString());
        assertEquals("3", stored.get("typeid").getAsString());
    }

    /** 我的 → 意见反馈 as a user reaches it, with the type picker opened. */
    private FeedbackActivity feedbackWithTypePicker() {
        login("xueyuan01", "123456");
        MainActivity main = personalTab();
        click(main.findViewById(R.id.feedback));
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        click(feedback.findViewById(R.id.mclass));
        waitFor("the type picker", () -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().isShowing());
        return feedback;
    }

    @Test
    public void feedbackThatIsNotSentKeepsTheScreenOpen() {
        FeedbackActivity feedback = feedbackWithTypePicker();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        ((EditText) feedback.findViewById(R.id.title)).setText("标题");
        ((EditText) feedback.findViewById(R.id.content)).setText("内容");
        // With the server stopped the submission fails after confirmation, giving the failure
        // toast instead of the success one.
        StandInServer.stop();
        click(feedback.findViewById(R.id.publish));
        press(dialog("提示！"), AlertDialog.BUTTON_POSITIVE);
        waitForToast("提交失败");
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void feedbackNeedsTypeTitleAndContent() {
        login("xueyuan01", "123456");
        // Built directly rather than through the personal tab; reset clears any dialog left from
        // setup, so the assertNull at the end sees only dialogs from this test.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ShadowAlertDialog.reset();
        ((EditText) feedback.findViewById(R.id.title)).setText("标题");
        ((EditText) feedback.findViewById(R.id.content)).setText("内容");
        // Title and content filled but no type chosen: the empty check fires at once, before any
        // dialog.
        click(feedback.findViewById(R.id.publish));
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        click(feedback.findViewById(R.id.mclass));
        waitFor("the type picker", () -> shadowOf(app).getLatestPopupWindow() != null);
        ListView types = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        types.performItemClick(null, 0, 0);
        ((EditText) feedback.findViewById(R.id.content)).setText("");
        // Now the type is chosen but the content cleared. The toast reset makes the next assertion
        // see this second toast, not the first one, which has the same text.
        ShadowToast.reset();
        click(feedback.findViewById(R.id.publish));
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        // Neither attempt reached the confirmation dialog or the server.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, StandInServer.data().getAsJsonArray("feedback").size());
    }

    @Test
    public void settingsEntries() {
        login("xueyuan01", "123456");
        MainActivity main = main();
        click(main.findViewById(R.id.homeSettingBtn));
        MoreSetActivity set = next(main, MoreSetActivity.class);
        // The bound number comes from a request, hence the wait before the entries are used.
        waitFor("the bound number", () -> "18900000001".equals(text(set, R.id.phone_NUM)));
        click(set.findViewById(R.id.MoreSetAboutUs));
        assertEquals("示例在线课堂", shadowOf(dialog("信息")).getMessage().toString());
        click(set.findViewById(R.id.MoreSetUP));
        // The server's version equals the app's, so the update entry only toasts.
        assertEquals("已经是最新版本！", ShadowToast.getTextOfLatestToast());
        click(set.findViewById(R.id.connectUS));
        // Confirming the contact dialog starts ACTION_DIAL, which opens the dialer with the number
        // and does not place the call.
        press(dialog("提示！"), AlertDialog.BUTTON_POSITIVE);
        Intent dial = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:05550000000", dial.getDataString());
        click(set.findViewById(R.id.personalSetPW));
        // The password screen is only checked to start; the test carries on with the settings
        // screen.
        next(set, SetPwdAcitivity.class);
        // rebinding the phone number
        click(set.findViewById(R.id.personal_num));
        AlertDialog bind = dialog("请输入手机号码");
        ((EditText) shadowOf(bind).getView()).setText("18900000002");
        press(bind, AlertDialog.BUTTON_POSITIVE);
        waitForToast("号码绑定成功!");
        // The new number is stored in the server's user record, not only shown.
        assertEquals("18900000002", user("xueyuan01").get("UserMobile").getAsString());
    }

    @Test
    public void passwordChangeTakesEffect() {
        login("xueyuan01", "123456");
        // Built directly; the login above is what the screen reads.
        MoreSetActivity set = Robolectric.buildActivity(MoreSetActivity.class).setup().get();
        click(set.findViewById(R.id.personalSetPW));
        SetPwdAcitivity pwd = next(set, SetPwdAcitivity.class);
        // The user id is shown already filled in.
        assertEquals("xueyuan01", text(pwd, R.id.yksettingpasswordUserID));
        ((EditText) pwd.findViewById(R.id.yksettingpasswordPW_old)).setText("123456");
        ((EditText) pwd.findViewById(R.id.yksettingpasswordPW)).setText("new&pw 1");
        // The '&' and space in the new password are kept to check its encoding on the way out, as
        // the body test below shows.
        click(pwd.findViewById(R.id.yksettingpasswordBT));
        waitForToast("修改成功");
        assertTrue(pwd.isFinishing());
        assertEquals("new&pw 1", user("xueyuan01").get("Password").getAsString());
        // After a change the app sends the user to the login screen, where the old password must
        // now fail and the new one succeed.
        LoginActivity again = next(pwd, LoginActivity.class);
        ((EditText) again.findViewById(R.id.username)).setText("xueyuan01");
        ((EditText) again.findViewById(R.id.pwd)).setText("123456");
        click(again.findViewById(R.id.login_bt));
        waitForToast("密码错误");
        login("xueyuan01", "new&pw 1");
    }

    @Test
    public void passwordNeedsBothFieldsAndTheRightOldOne() {
        login("xueyuan01", "123456");
        SetPwdAcitivity pwd = Robolectric.buildActivity(SetPwdAcitivity.class).setup().get();
        EditText old = (EditText) pwd.findViewById(R.id.yksettingpasswordPW_old);
        EditText now = (EditText) pwd.findViewById(R.id.yksettingpasswordPW);
        now.setText("654321");
        // Old password empty, new one set: refused with the empty toast.
        click(pwd.findViewById(R.id.yksettingpasswordBT));
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        old.setText("12345");
        // A wrong old password is refused at once; the toast is read with no wait, so this check
        // needs no server reply.
        click(pwd.findViewById(R.id.yksettingpasswordBT));
        assertEquals("请正确填写原密码", ShadowToast.getTextOfLatestToast());
        old.setText("123456");
        // Right old password but an empty new one is refused too.
        now.setText("");
        click(pwd.findViewById(R.id.yksettingpasswordBT));
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // None of the three attempts changed the server's password.
        assertEquals("123456", user("xueyuan01").get("Password").getAsString());
    }

    @Test
    public void passwordChangeLoggedOutAsksForTheOldOne() {
        // No login here, so even the old password the server holds is refused.
        MainActivity main = main();
        click(main.findViewById(R.id.homeSettingBtn));
        MoreSetActivity set = next(main, MoreSetActivity.class);
        click(set.findViewById(R.id.personalSetPW));
        SetPwdAcitivity pwd = next(set, SetPwdAcitivity.class);
        ((EditText) pwd.findViewById(R.id.yksettingpasswordPW_old)).setText("123456");
        ((EditText) pwd.findViewById(R.id.yksettingpasswordPW)).setText("654321");
        click(pwd.findViewById(R.id.yksettingpasswordBT));
        assertEquals("请正确填写原密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordGoesInTheBodyAndAnEmptyReplyChangesNothing() throws IOException {
        login("xueyuan01", "123456");
        SetPwdAcitivity pwd = Robolectric.buildActivity(SetPwdAcitivity.class).setup().get();
        ((EditText) pwd.findViewById(R.id.yksettingpasswordPW_old)).setText("123456");
        ((EditText) pwd.findViewById(R.id.yksettingpasswordPW)).setText("new&pw 1");
        // in the stand-in's place, a server that answers 200 with no body and keeps the request
        StandInServer.stop();
        // request[0] receives the raw query and request[1] the body; an array lets the handler
        // lambda write them.
        String[] request = new String[2];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.training.example"), 80), 0);
        server.createContext("/", ex -> {
            request[0] = ex.getRequestURI().getRawQuery();
            request[1] = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // -1 as the length means no body: the app gets a 200 with nothing in it.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        // the task runs at once, so what it throws reaches the tap
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            // The finally stops the server even if the tap throws, so the port is free for later
            // tests.
            click(pwd.findViewById(R.id.yksettingpasswordBT));
        } finally {
            server.stop(0);
        }
        // No query string: every parameter travels in the form-encoded body, with '&' as %26 and
        // the spaces as %20.
        assertNull(request[0]);
        assertEquals("method=SetUserPassword&UserID=xueyuan01&Password=new%26pw%201", request[1]);
        // An empty reply is not taken as success: the screen stays open and the in-memory password
        // is still the old one.
        assertFalse(pwd.isFinishing());
        assertEquals("123456", MyApplication.myUser.getPassword());
    }

    @Test
    public void newerVersionIsDownloadedWithProgress() throws Exception {
        synchronized (StandInServer.class) {
            // Raising the server's version above the app's 1.0 makes the start of MainActivity
            // offer an update; the write is done under StandInServer's class lock.
            StandInServer.data().getAsJsonObject("update").addProperty("version", "1.1");
        }
        MainActivity main = main();
        AlertDialog update = dialog("更新版本");
        assertEquals("有新版本1.1(当前系统版本是1.0)", shadowOf(update).getMessage().toString());
        // The dialog can't be cancelled, so the user must choose a button.
        assertFalse(shadowOf(update).isCancelable());
        // the notification shows before the download's end is handled
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The main looper is stepped one task at a time, at most 100, so the notification is seen
        // before later tasks handle the download's end and clear it.
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; shadowOf(nm).size() == 0; i++) {
            assertTrue("no notification", i < 100);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The progress notification uses a custom contentView.
        assertTrue(shadowOf(nm).getAllNotifications().get(0).contentView != null);
        waitFor("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file the installer intent points at has the same bytes as the update file the server
        // holds.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/apk/update.apk")),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        // Once the installer is started the notification has been cancelled.
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void leavingBeforeTheVersionReplyShowsNoUpdate() throws InterruptedException {
        MainActivity main;
        // the stand-in answers the version check only after the user has confirmed leaving
        synchronized (StandInServer.class) {
            StandInServer.data().getAsJsonObject("update").addProperty("version", "1.1");
            // create, start and resume are enough here; the back key opens the exit dialog, and
            // its positive button is pressed while the version reply is still held back.
            main = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming finishes the activity at once, before any reply.
        assertTrue(main.isFinishing());
        // Outside the lock the check thread gets its reply and ends; idling the looper runs what
        // it posted. The latest dialog is still the exit one, so the finishing activity showed no
        // update dialog.
        join("CheckVersionThread");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您确定退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void sameVersionShowsNothing() throws InterruptedException {
        // The server version equals the app's: once the check thread ends and its posts have run,
        // no dialog was created.
        main();
        join("CheckVersionThread");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void mobileDataPackageIsOrdered() {
        login("xueyuan01", "123456");
        MainActivity main = main();
        click(main.findViewById(R.id.flowmeter));
        AlertDialog offer = dialog("提示！");
        // The offer names the number bound to the logged-in user.
        assertTrue(shadowOf(offer).getMessage().toString().startsWith("是否领取流量到18900000001手机号"));
        press(offer, AlertDialog.BUTTON_POSITIVE);
        LL_List_Activity list = next(main, LL_List_Activity.class);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // Three packages plus two extra rows, one of them the refresh header noted below.
        waitFor("the packages", () -> rows.getAdapter().getCount() == 3 + 2);
        int[] ids = {R.id.llPackge, R.id.howmuch_ll, R.id.ll_status};
        // the list's adapter is wrapped with the refresh header, so rows start at position 1
        assertEquals("流量套餐名: 500M全国流量套餐|可领取流量： 500M|状态: 未领取|", row(rows, 1, ids));
        assertEquals("流量套餐名: 1G全国流量套餐|可领取流量： 1G|状态: 成功|", row(rows, 2, ids));
        assertEquals("流量套餐名: 活动流量包|可领取流量： 200M|状态: 处理中|", row(rows, 3, ids));
        // Position 1 is the first package, the one listed as not claimed.
        rows.performItemClick(null, 1, 1);
        press(dialog("提示！"), AlertDialog.BUTTON_POSITIVE);
        waitForToast("领取成功");
        // After the claim the list reloads and shows the new status from the server.
        waitFor("the reload", () -> row(rows, 1, ids).endsWith("状态: 成功|"));
        JsonObject pkg = StandInServer.data().getAsJsonObject("flowPackages").getAsJsonArray("18900000001")
                .get(0).getAsJsonObject();
        // The server's first package for the number records the claim.
        assertEquals("成功", pkg.get("callbackstatus").getAsString());
        // a claim locks the next one for a minute
        rows.performItemClick(null, 1, 1);
        assertEquals("操作太频繁,请60秒后再来领取", ShadowToast.getTextOfLatestToast());
        // lets the app's countdown thread end after its next second, the lock open for later tests
        MyApplication.llCount = 0;
        MyApplication.canGetLL = true;
    }

    @Test
    public void numberWithoutPackagesIsRebound() {
        // This user's bound number has no packages.
        login("xueyuan03", "qwe789");
        MainActivity main = main();
        click(main.findViewById(R.id.flowmeter));
        AlertDialog notTrue = dialog("提示！");
        assertTrue(shadowOf(notTrue).getMessage().toString().startsWith("您以前绑定的手机号码不是湖南电信"));
        // Here the negative button is the one that leads to rebinding the number.
        press(notTrue, AlertDialog.BUTTON_NEGATIVE);
        AlertDialog bind = dialog("请输入手机号码");
        ((EditText) shadowOf(bind).getView()).setText("18900000002");
        press(bind, AlertDialog.BUTTON_POSITIVE);
        waitForToast("号码绑定成功!");
        // After binding, the offer is made again with the new number.
        AlertDialog offer = dialog("提示！");
        assertTrue(shadowOf(offer).getMessage().toString().startsWith("是否领取流量到18900000002手机号"));
    }
}
