package com.jy365;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jy365.acitivity.MainActivity;
import com.jy365.acitivity.WelcomeActivity;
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
    public void start() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        System.out.println("WelcomeActivity: " + text(welcome, R.id.click_text));
        waitFor("the countdown", welcome::isFinishing);
        MainActivity main = next(welcome, MainActivity.class);
        waitFor("the home screen", () -> main.findViewById(R.id.username) != null);
        waitFor("the home data", () -> !main.isFinishing());
        StringBuilder shown = new StringBuilder();
        collect(main.getWindow().getDecorView(), shown);
        System.out.println("MainActivity shows:" + shown);
    }

    private static void collect(View v, StringBuilder out) {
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
