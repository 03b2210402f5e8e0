/*
 * Supports video playback: checks the download folder for a course file, loads course node lists
 * from two sources in AsyncTasks and uploads watched time on background threads. Results come back
 * through PlayVideoCallBack on the UI thread, and node requests are skipped while no user is
 * logged in.
 */
package com.jy365.presenter;

import android.os.AsyncTask;
import android.os.Handler;

import com.jy365.application.MyApplication;
import com.jy365.bean.CourseListInfo;
import com.jy365.bean.MyClassListInfo;
import com.jy365.bean.UserStudyInfoList;
import com.jy365.http.GetUserCosureInfo;
import com.jy365.http.GetYKCourseInfo;
import com.jy365.http.GobalConstants;
import com.jy365.http.UploadTimeNode;
import com.jy365.protocol.CallBack;

import java.io.File;
import java.util.List;

public class PlayVideoPresenter {
    private CallBack.PlayVideoCallBack callBack;

    public PlayVideoPresenter(CallBack.PlayVideoCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 判断下载目录中是否存在该文件
     *
     * @param courseNum
     * @return
     */
    public boolean isExist(String courseNum) {

        boolean flags = false;

        File file = new File(GobalConstants.downrootPath);

        // listFiles returns null if the folder is missing or unreadable, which yields false.
        File filelist[] = file.listFiles();

        if (null != filelist) {
            for (int j = 0; j < filelist.length; j++) {
                if (!filelist[j].isDirectory()) {// 只查找文件，跳过文件夹
                    String filename = filelist[j].getName();
                    // Names are trimmed and lowercased before an exact match, so courseNum must be
                    // lowercase and include any extension. For example, "abc.mp4" matches a file
                    // named "ABC.mp4".
                    if (filename.trim().toLowerCase().equals(courseNum)) {

                        return true;

                    }
                }
            }
        }
        return flags;
    }



    /**
     * 获取那事达课程课程节点
     */
    public void getNstdcVieo(String courseNum) {
        if (MyApplication.myUser != null) {
            new GetNstdcInfoTask().execute(new String[]{courseNum});
        }
    }

    /**
     * 获取优课网课程节点
     */
    public void getNodeVieo(String courseNum) {
        if (MyApplication.myUser != null) {
            new GetYKCourseInfoTask().execute(new String[]{courseNum});
        }
    }

    /**
     * 上传单个视频时间
     */
    public void updateSigleTime(String upTime, String CourseNumber) {
        // Two threads are involved: UpdateProgeres checks the user and starts UpLoadTimeThread,
        // which makes the network call.
        new UpdateProgeres(upTime, CourseNumber).start();
    }

    /**
     * 请求那事达课程列表
     */
    private class GetNstdcInfoTask extends AsyncTask<String, Void, String> {
        /**
         * 课程列表信息
         */
        List<CourseListInfo> nstdcList;

        @Override
        protected String doInBackground(String... params) {
            if (MyApplication.myUser != null)
                nstdcList = new GetUserCosureInfo(MyApplication.myUser.getUserID(), params[0], "", "1", "10").connect();
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            // Both branches report the list, passing null when the fetch gave none.
            if (nstdcList != null) callBack.onNstdcList(nstdcList);
            else {
                callBack.onNstdcList(null);
            }
        }
    }

    class UpdateProgeres extends Thread {
        String upTime;
        String CourseNumber;
        String result;
        /**
         * Handler() binds to the Looper of the constructing thread, so updateSigleTime must be
         * called from a thread with a Looper, such as the main thread.
         */
        Handler handler;

        public UpdateProgeres(String upTime, String CourseNumber) {
            this.upTime = upTime;
            this.CourseNumber = CourseNumber;
            handler = new Handler();
        }

        public void run() {
            if (MyApplication.myUser != null) {
                new UpLoadTimeThread(upTime, CourseNumber).start();

            }
        }
    }

    class UpLoadTimeThread extends Thread {
        String upTime;
        String CourseNumber;

        public UpLoadTimeThread(String upTime, String CourseNumber) {
            this.upTime = upTime;
            this.CourseNumber = CourseNumber;
        }

        public void run() {
            // myUser is read here without a check; it was only checked earlier in UpdateProgeres.
            new UploadTimeNode(
                    MyApplication.myUser.getUserID(),
                    CourseNumber,
                    upTime).connect();
        }
    }

    /**
     * 请求优课网课程节点
     */
    private class GetYKCourseInfoTask extends AsyncTask<String, Void, String> {
        /**
         * 课程详情
         */
        List<UserStudyInfoList> list;
        /**
         * 课程列表信息
         */
        List<MyClassListInfo> nstdcList;

        @Override
        protected String doInBackground(String... params) {

            // myUser is read without a null check; getNodeVieo checked it before starting the
            // task.
            list = new GetYKCourseInfo(params[0], MyApplication.myUser.getUserID()).connect();
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            // Only the first entry's node list is passed, together with the whole list. An empty
            // list or a missing node list reports null for both.
            if (list != null && list.size() > 0 && list.get(0).getNodeList() != null) {
                callBack.onNodeList(list.get(0).getNodeList(), list);
            } else {
                callBack.onNodeList(null, null);
            }
        }
    }
}
