/*
 * Streams the file at url into update.apk under GobalConstants.downrootPath on a background
 * thread, copying 8 KB at a time. It shares the NotifyHandler with NotifyThread: this thread
 * writes progress and NotifyThread polls it, and setting finished ends that polling. On success
 * the handler gets FINISH with the File; on an IOException it gets FAIL.
 */
package com.jy365.tools;

import android.content.Context;

import com.jy365.http.GobalConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new apk to external storage, keeping the percentage in the handler for
 * NotifyThread, then sends FINISH (with the file) or FAIL.
 */
public class DownloadThread extends Thread {
    private NotifyHandler handler;
    private String url;

    public DownloadThread(Context context, NotifyHandler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        File dir = new File(GobalConstants.downrootPath);
        // Creates any missing parent directories; a directory that already exists is left as it
        // is.
        dir.mkdirs();
        File apk = new File(dir, "update.apk");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // getContentLength is -1 when the server sends no length, so the total > 0 check below
            // leaves progress at 0 in that case.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(apk);
            byte[] buf = new byte[8192];
            int len;
            long count = 0;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                count += len;
                if (total > 0) {
                    // count is a long, so count * 100 cannot overflow as it would for an int past
                    // about 21 MB. For example, 3,000,000 of 12,000,000 bytes gives 25.
                    handler.progress = (int) (count * 100 / total);
                }
            }
            out.close();
            in.close();
            // finished is set before FINISH is sent, so the handler drops any PROGRESS message
            // still queued.
            handler.finished = true;
            handler.sendMessage(handler.obtainMessage(NotifyHandler.FINISH, apk));
        } catch (IOException e) {
            e.printStackTrace();
            handler.finished = true;
            handler.sendEmptyMessage(NotifyHandler.FAIL);
        }
    }
}
