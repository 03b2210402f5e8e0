/*
 * Sends PROGRESS to the shared NotifyHandler about once a second. It stops when the finished flag
 * turns true or when the thread is interrupted.
 */
package com.jy365.tools;

import android.content.Context;

/**
 * Refreshes the download notification once a second until DownloadThread has ended.
 */
public class NotifyThread extends Thread {
    private NotifyHandler handler;

    public NotifyThread(Context context, NotifyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // A PROGRESS message sent just before finished turns true is dropped by NotifyHandler, so
        // it cannot bring back a cancelled notification.
        while (!handler.finished) {
            handler.sendEmptyMessage(NotifyHandler.PROGRESS);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
