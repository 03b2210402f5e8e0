package com.jy365;

import android.widget.ImageView;

import com.jy365.acitivity.MainActivity;
import com.jy365.acitivity.WelcomeActivity;
import com.jy365.fragment.HomeFragment;
import com.jy365.hunan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: MyApplication, WelcomeActivity and its countdown, then MainActivity with the home tab. */
public class StartTest extends AppTestSupport {

    @Test
    public void countdownOrATapOpensTheHomeTab() throws InterruptedException {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNotNull(((ImageView) welcome.findViewById(R.id.welcome)).getDrawable());
        waitFor("the countdown", welcome::isFinishing);
        assertEquals("立即进入 0s", text(welcome, R.id.click_text));
        MainActivity main = next(welcome, MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.currentFragment) instanceof HomeFragment);
        assertEquals("学员:未登录", text(main, R.id.username));

        // at the next start a tap skips the countdown, and the countdown starts nothing more
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(welcome.findViewById(R.id.click_text));
        assertTrue(welcome.isFinishing());
        next(welcome, MainActivity.class);
        // the countdown thread ends within its current second without a second start
        Thread.sleep(1500);
        waitFor("the countdown thread", () -> true);
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
