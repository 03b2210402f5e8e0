package com.jy365;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jy365.acitivity.MainActivity;
import com.jy365.hunan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): the server stand-in, then the app from its manifest —
 * MyApplication, WelcomeActivity and its countdown, then MainActivity — and prints what the main
 * screen shows. Run by name: mvn -q test -Dtest=AppStart
 */
public class AppStart extends AppTestSupport {

    @Test
    public void start() throws ClassNotFoundException {
        // the launcher activity the manifest names
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println(welcome.getClass().getSimpleName() + ": " + text(welcome, R.id.click_text));
        // The countdown ending is marked by the welcome activity finishing.
        waitFor("the countdown", welcome::isFinishing);
        // Takes the activity that the welcome screen started.
        MainActivity main = next(welcome, MainActivity.class);
        waitFor("the home screen", () -> main.findViewById(R.id.username) != null);
        ViewPager banner = (ViewPager) main.findViewById(R.id.arl_arl_vp);
        // The banner gets its adapter only when the home data arrives, so this waits for the data.
        waitFor("the home data", () -> banner.getAdapter() != null);
        StringBuilder shown = new StringBuilder("\n  banner: " + banner.getAdapter().getCount() + " pictures");
        collect(main.getWindow().getDecorView(), shown);
        System.out.println("MainActivity shows:" + shown);
    }

    private static void collect(View v, StringBuilder out) {
        // A hidden or gone view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("\n  ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
