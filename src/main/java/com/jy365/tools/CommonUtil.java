package com.jy365.tools;

import com.jy365.application.MyApplication;

public class CommonUtil {

    /**
     * Runs r on the main thread through the application's main-thread Handler.
     */
    public static void runOnUIThread(Runnable r) {
        // Always posts, even from the main thread, so r runs later rather than inline.
        MyApplication.mainHandler.post(r);
    }
}
