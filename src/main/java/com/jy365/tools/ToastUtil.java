package com.jy365.tools;

import android.widget.Toast;

import com.jy365.application.MyApplication;

/**
 * Short toast on the application context; call it on the UI thread.
 */
public class ToastUtil {

    public static void showToast(String msg) {
        // Uses the application context, so no Activity is needed or kept.
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
