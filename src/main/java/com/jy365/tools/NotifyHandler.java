/*
 * Runs on the thread that created it and handles four message codes. START and PROGRESS redraw one
 * ongoing notification. FINISH removes it and opens the package installer on the File in msg.obj.
 * FAIL removes it and shows a toast. The progress and finished fields are the only link to the
 * download: DownloadThread writes them, and PROGRESS messages from NotifyThread make this handler
 * read progress.
 */
package com.jy365.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jy365.hunan.R;

import java.io.File;

/**
 * Shows the update download as a progress notification (layout notifyprogresslayout) and starts
 * the installer when the apk is complete. Create it on the UI thread.
 */
public class NotifyHandler extends Handler {
    public static final int START = 0;
    public static final int PROGRESS = 1;
    public static final int FINISH = 2;
    public static final int FAIL = 3;
    /**
     * Every notification uses this one id, so each call to show replaces the previous notification
     * instead of adding another.
     */
    private static final int NOTIFY_ID = 1;

    private Context context;
    private NotificationManager manager;
    // written by DownloadThread, read by NotifyThread
    volatile int progress = 0;
    /**
     * Both fields are volatile, so a write from the download thread is seen here and by the
     * polling thread without locking.
     */
    volatile boolean finished = false;

    public NotifyHandler(Context context) {
        // Keeping the application context means the handler holds no reference to an activity.
        this.context = context.getApplicationContext();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case START:
                show(0);
                break;
            case PROGRESS:
                // Without this check, a PROGRESS message queued before the download ended would
                // post the notification again after FINISH or FAIL had cancelled it.
                if (!finished) {
                    show(progress);
                }
                break;
            case FINISH:
                manager.cancel(NOTIFY_ID);
                // 安装下载的apk
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile((File) msg.obj),
                        "application/vnd.android.package-archive");
                // Needed because an activity started from the application context has no task of
                // its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case FAIL:
                manager.cancel(NOTIFY_ID);
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void show(int percent) {
        // A fresh RemoteViews is built on each call. For example, percent 42 sets the bar to 42 of
        // 100 and the text to "42%".
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notifyprogresslayout);
        views.setProgressBar(R.id.pb, 100, percent, false);
        views.setTextViewText(R.id.progresscounttv, percent + "%");
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setContent(views)
                .setOngoing(true)
                .build();
        manager.notify(NOTIFY_ID, notification);
    }
}
