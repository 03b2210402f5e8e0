/*
 * Checks both ways out of a login, the back-key dialog on MainActivity and the exit entry of
 * MoreSetActivity. For each, it checks what remains afterwards: the in-memory user, the exit flag
 * and stored password in UserPreferences, and the Device field the server keeps for the user.
 * loggedInMain optionally ticks remember-password, logs in, waits for the server to record the
 * device and then builds MainActivity. confirm checks the newest dialog's title before pressing
 * its positive button.
 */
package com.jy365;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jy365.acitivity.LoginActivity;
import com.jy365.acitivity.MainActivity;
import com.jy365.acitivity.MoreSetActivity;
import com.jy365.application.MyApplication;
import com.jy365.hunan.R;
import com.jy365.sharedPreferences.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: MainActivity's back-key dialog and MoreSetActivity's 退出登录 log out. */
public class LogoutTest extends AppTestSupport {

    private MainActivity loggedInMain(boolean keepPassword) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (keepPassword) {
            click(login.findViewById(R.id.rememberpw_iv));
        }
        login("xueyuan01", "123456");
        // Waiting here means a later wait for an empty Device cannot pass before the login's own
        // update arrives.
        waitFor("UpdateLoginStatus 1", () -> DEVICE_ID.equals(device()));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String device() {
        return user("xueyuan01").get("Device").getAsString();
    }

    private static void confirm(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title check makes sure the positive button pressed belongs to the expected dialog.
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void theBackKeyDialogLogsOut() {
        MainActivity main = loggedInMain(false);
        // onKeyDown is called directly with a back-key event instead of dispatching a key through
        // the window.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirm("您确定退出吗？");
        assertTrue(main.isFinishing());
        assertNull(MyApplication.myUser);
        assertTrue(new UserPreferences().isExit(app));
        // Logging out clears the device the server holds for the user.
        waitFor("UpdateLoginStatus 0", () -> device().isEmpty());

        // with the password kept, the stored login stays
        main = loggedInMain(true);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirm("您确定退出吗？");
        assertTrue(main.isFinishing());
        assertEquals("123456", new UserPreferences().getPW(app));
        // With the password kept, the back key still finishes the screen and clears the server's
        // device, but the user and the password stay stored.
        assertNotNull(MyApplication.myUser);
        waitFor("UpdateLoginStatus 0", () -> device().isEmpty());
    }

    @Test
    public void moreSetLogsOutEvenWithThePasswordKept() {
        // The password is kept here, yet MoreSetActivity's exit still clears the user and sets the
        // exit flag, unlike the back key.
        MainActivity main = loggedInMain(true);
        click(main.findViewById(R.id.homeSettingBtn));
        MoreSetActivity moreSet = next(main, MoreSetActivity.class);
        click(moreSet.findViewById(R.id.exit));
        confirm("溫馨提示");
        assertTrue(moreSet.isFinishing());
        assertNull(MyApplication.myUser);
        assertTrue(new UserPreferences().isExit(app));
        waitFor("UpdateLoginStatus 0", () -> device().isEmpty());
    }
}
