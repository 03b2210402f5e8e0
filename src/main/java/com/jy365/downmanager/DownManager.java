package com.jy365.downmanager;

import android.util.Log;

import com.jy365.adapter.DownNodeAdapter;
import com.jy365.adapter.DownloadCourseAdapter;
import com.jy365.application.MyApplication;
import com.jy365.tools.CommonUtil;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownManager {
    public static final int STATE_NONE = 0;//无状态
    public static final int STATE_DOWNLOADING = 1;//正在下载
    public static final int STATE_PAUSE = 2;//暂停下载
    public static final int STATE_WAITING = 3;//等待下载
    public static final int STATE_FINISH = 4;//下载完成
    public static final int STATE_ERROR = 5;//下载失败
    /**
     * One download at a time on this shared executor: xUtils locks a file being saved under a hash
     * of only the first length() bytes of its path, so the node files of a course whose name is
     * Chinese share one lock, and a second download running beside the first fails.
     */
    private PriorityExecutor executor = new PriorityExecutor(1, true);
    //单例模式
private static DownManager mInstance = new DownManager();

    public static DownManager getInstance() {
        return mInstance;
    }

    private DownManager() {

    }

    public void download(DownFileInfo downloadInfo) {
        // Stored before starting so the list can show the entry at once. For example, infoName
        // "Math" and courseName "N1" give the key "MathN1".
        MyApplication.downMap.put(downloadInfo.getInfoName()+downloadInfo.getCourseName(),downloadInfo);
        // The list is refreshed only when the state actually changes to waiting.
        if (downloadInfo.getState()!=STATE_WAITING) {
            downloadInfo.setState(STATE_WAITING);
            CommonUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (getAdapter()!=null){
                        downNodeAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        RequestParams params = new RequestParams(downloadInfo.getDownloadUrl());
        Log.e("download",downloadInfo.getDownloadUrl());
        // For example, sdPath "root/Math" and courseName "N1" give "root/Math/N1.mp4".
        params.setSaveFilePath(downloadInfo.getSdPath() + "/" + downloadInfo.getCourseName() + ".mp4");
        // A fixed name with auto-resume lets a restarted download find and continue the partial
        // file instead of starting a renamed copy.
        params.setAutoRename(false);
        params.setAutoResume(true);
        // Lets pause stop the transfer right away.
        params.setCancelFast(true);
        params.setExecutor(executor);
        params.addHeader("Referer", "http://www.learning-portal.example");
        Callback.Cancelable cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // Progress is forced to 100 so a finished item does not show the last rounded
                // value from onLoading.
                downloadInfo.setState(STATE_FINISH);
                downloadInfo.setProgress(100);
                MyApplication.downMap.put(downloadInfo.getInfoName()+downloadInfo.getCourseName(),downloadInfo);
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getDownCourseAdapter()!=null){
                            downloadCourseAdapter.notifyDataSetChanged();
                        }
                       if (getAdapter() != null){
                           downNodeAdapter.notifyDataSetChanged();
                       }
                    }
                });
                Log.e("onSuccess", downloadInfo.getCourseName());
                Log.e("onSuccess", result.getName());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed download (no network, bad address, full disk) stops as a pause, so the
                // list shows it stopped and a tap on it downloads again.
                downloadInfo.setState(STATE_PAUSE);
                MyApplication.downMap.put(downloadInfo.getInfoName()+downloadInfo.getCourseName(),downloadInfo);
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getAdapter() != null){
                            downNodeAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Pausing works by cancelling the request, so a cancel is recorded as a pause. The
                // entry is stored again so the saved state shows it.
                downloadInfo.setState(STATE_PAUSE);
                MyApplication.downMap.put(downloadInfo.getInfoName()+downloadInfo.getCourseName(),downloadInfo);
                Log.e("onCancelled", "onCancelled");
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (downloadInfo.getState()!=STATE_DOWNLOADING) {
                    downloadInfo.setState(STATE_DOWNLOADING);
                }
                downloadInfo.setState(STATE_DOWNLOADING);
                // Percentage of bytes received. For example, 512 of 2048 gives 25. The cast
                // truncates, so the value reaches 100 only when current equals total. An unknown
                // total (0 or less) shows 0.
                downloadInfo.setProgress(total > 0 ? (int) (current*100.0F/total) : 0);
                MyApplication.downMap.put(downloadInfo.getInfoName()+downloadInfo.getCourseName(),downloadInfo);
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getAdapter() != null){
                            downNodeAdapter.notifyDataSetChanged();
                        }
                    }
                });
                Log.e("onLoading", "" + (int) (current*100.0F/total));
            }
        });
        // Handles are kept per courseName. The new request's handle replaces any older one, so
        // pause cancels the latest request and not one that has already ended.
        MyApplication.downloadInfoMap.put(downloadInfo.getCourseName(), cancelable);
        Log.e("downloadInfoMap","put");
    }

    public void pause(DownFileInfo downloadInfo) {
        Callback.Cancelable cancelable = MyApplication.downloadInfoMap.get(downloadInfo.getCourseName());
        Log.e("psuae",downloadInfo.getCourseName());
        if (cancelable != null) {
            cancelable.cancel();
        }

        // The handle is removed even when none was found; the next download for this course
        // registers its own handle.
        MyApplication.downloadInfoMap.remove(downloadInfo.getCourseName());
    }

    private DownNodeAdapter downNodeAdapter;

    /**
     * This adapter and the course adapter are refreshed on the UI thread only while set. Passing
     * null stops the refreshes.
     */
    public void setAdapter(DownNodeAdapter adapter) {
        downNodeAdapter = adapter;
    }

    public DownNodeAdapter getAdapter() {
        return downNodeAdapter;
    }

    private DownloadCourseAdapter downloadCourseAdapter;

    public void setDownCourseAdapter(DownloadCourseAdapter adapter) {
        downloadCourseAdapter = adapter;
    }

    public DownloadCourseAdapter getDownCourseAdapter() {
        return downloadCourseAdapter;
    }
}
