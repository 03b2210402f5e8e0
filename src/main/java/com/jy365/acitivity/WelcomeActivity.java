/*
 * A full-screen splash screen that opens MainActivity after a five-second countdown or as soon as
 * click_text is tapped. LoadData reads the stored user on a background thread, then ticks once a
 * second and posts each label update to the main thread. The flag entered and the counter
 * getInTime are shared between that thread and the main thread. The flag lets only one of the tap
 * and the countdown end start MainActivity.
 */
package com.jy365.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy365.hunan.R;
import com.jy365.sharedPreferences.UserPreferences;
import com.jy365.tools.NetworkAlert;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends Activity implements NetworkAlert.NetworkAlertCallback {
    private ImageView welcomeView = null;
    private Animation welcomeAnim = null;
    /**
     * Set by a tap on click_text, or when the screen is destroyed. It stops the countdown and keeps
     * the thread from starting MainActivity a second time.
     */
    private boolean entered = false;
    /**
     * Seconds left, counted down only by LoadData; the main thread reads it to draw the label.
     */
    private int getInTime = 5;
    private TextView click_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉状态栏

        setContentView(R.layout.welcome);
        welcomeView = (ImageView) findViewById(R.id.welcome);
        click_text = (TextView) findViewById(R.id.click_text);
        click_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting entered makes the loop stop and the final post skip a second start.
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                entered = true;
                finish();
            }
        });
        // Started after click_text is found, because the thread's posts write to it.
        new LoadData().start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Ends the countdown so MainActivity is not started after this screen is gone.
        entered = true;
        super.onDestroy();
    }

    @Override
    public void onNetworkAlert(boolean isOk) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Skips super and reports every key as unhandled.
        return false;

    }

    /**
     * 5s自动进入数据加载
     */
    class LoadData extends Thread {
        private Handler handler;

        public LoadData() {
            // Built in onCreate on the main thread, so every post runs there.
            handler = new Handler();
        }

        @Override
        public void run() {
            super.run();
            UserPreferences userPreferences = new UserPreferences();
            // The stored user is read only when isExit returns false; the countdown follows either
            // way.
            if (!(userPreferences.isExit(WelcomeActivity.this))) {
                userPreferences.getUser(WelcomeActivity.this);

            }
            // Trace: getInTime starts at 5; after each one-second sleep it drops by one and the
            // label shows 4, 3, 2, 1, 0, so the loop ends after about five seconds. An interrupted
            // sleep skips that decrement but still posts the label.
            while (getInTime > 0 && !entered) {
                try {
                    Thread.sleep(1000);
                    getInTime--;

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        click_text.setText("立即进入 " + getInTime + "s");
                    }
                });

            }

            // entered is checked again on the UI thread because a tap during the last second has
            // already started MainActivity.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!entered) {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    }
                }
            });

        }
    }
}
