/*
 * Same paging scheme as MyCoursePresenter, but for the courses of one class given by id.
 * Unfinished and finished lists have separate counters, reset by the pull-down string. Each page
 * of 10 is fetched in an AsyncTask and delivered to MyClassCourseListCallBack.
 */
package com.jy365.presenter;

import android.os.AsyncTask;

import com.jy365.application.MyApplication;
import com.jy365.bean.CourseListInfo;
import com.jy365.http.Get_Class_UserCosureInfo;
import com.jy365.protocol.MyClassCourseListCallBack;

import java.util.List;

public class My_Class_CoursePresenter {
    private MyClassCourseListCallBack callBack;
    private int unFinishIndex = 0;
    private int finishIndex = 0;

    public My_Class_CoursePresenter(MyClassCourseListCallBack callBack) {
        this.callBack = callBack;
    }

    public void getUnFinishCourseList(String id, String pull) {
        // The pull-down string resets to page 1; a null pull throws.
        if (pull.equals("下拉")) {
            unFinishIndex = 0;
        }
        if (MyApplication.myUser != null) {
            new UnFinishDataTask(id).execute();
        }
    }

    public void getfinishCourseList(String id, String pull) {
        if (pull.equals("下拉")) {
            finishIndex = 0;
        }
        if (MyApplication.myUser != null) {
            new FinishDataTask(id).execute();
        }
    }

    private class UnFinishDataTask extends AsyncTask<Void, Void, String[]> {
        private List<CourseListInfo> unFinishInfoList = null;

        /**
         * The class id is captured per task, so each request uses the id given when it was
         * started.
         */
        String tc_id;

        public UnFinishDataTask(String tc_id) {
            this.tc_id = tc_id;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // The last argument "true" goes with the unfinished list; the counter is bumped on the
            // background thread.
            unFinishInfoList = new Get_Class_UserCosureInfo(MyApplication.myUser.getUserID(), tc_id,
                    "" + ++unFinishIndex, "10", "true").connect();
            return null;
        }


        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            callBack.onUnFinishCourseList(unFinishInfoList);
        }
    }

    private class FinishDataTask extends AsyncTask<Void, Void, String[]> {
        private List<CourseListInfo> finishInfoList = null;

        String tc_id;

        public FinishDataTask(String tc_id) {
            this.tc_id = tc_id;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // "false" goes with the finished list.
            finishInfoList = new Get_Class_UserCosureInfo(MyApplication.myUser.getUserID(), tc_id,
                    "" + ++finishIndex, "10", "false").connect();
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            callBack.onFinishCourseList(finishInfoList);
        }
    }

}
