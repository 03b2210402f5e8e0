package com.jy365.tools;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time, shown and dismissed from the UI thread.
 */
public class ProgressDialogUtils {
    private static ProgressDialog progressDialog;

    public static void showprogressDialog(Context context) {
        // The context must be an Activity that is currently showing.
        progressDialog = ProgressDialog.show(context, "", "正在加载请稍后...");
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so that a second dismiss call does nothing.
            progressDialog = null;
        }
    }
}
