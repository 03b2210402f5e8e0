/*
 * Loads course lists for a channel page by page. Each getCourseInfoList call bumps a page counter,
 * runs the fetch in an AsyncTask and hands the list to the callback on the UI thread. Nothing is
 * requested while no user is logged in.
 */
package com.jy365.presenter;

import android.os.AsyncTask;

import com.jy365.application.MyApplication;
import com.jy365.bean.CourseListInfo;
import com.jy365.http.GetCourseInfoList;
import com.jy365.protocol.CallBack;

import java.util.List;

public class CoursePresenter {
    private CallBack.CourseCallBack callBack;
    /**
     * Last page requested. It is pre-incremented, so the first call asks for page 1, and it is
     * never reset here, so a new channelId continues from the previous page number.
     */
    private int index = 0;
    private String current;

    public CoursePresenter(CallBack.CourseCallBack callBack) {
        this.callBack = callBack;
    }

    public void getCourseInfoList(String channelId) {
        current = channelId;
        if (MyApplication.myUser != null) {
            new GetCourseInfoListTask().execute(new String[]{channelId, "" + ++index});
        }
    }

    private class GetCourseInfoListTask extends AsyncTask<String, Void, String> {
        /**
         * 课程列表信息
         */
        List<CourseListInfo> list;

        @Override
        protected String doInBackground(String... params) {
            // Page size is fixed at 10; params[1] is the page number as a string.
            list = new GetCourseInfoList(params[0], 10,
                    Integer.parseInt(params[1]), "", MyApplication.myUser.getUserID()).connect();
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            // The list is passed on unchecked, whatever connect returned.
            callBack.onGetCourseInfoList(list);
        }
    }
}
