/*
 * Pages through the user's unfinished and finished course lists with two independent page
 * counters. Each get call can reset its counter, then an AsyncTask fetches the next page of 10 in
 * the background and passes it to the matching callback method on the UI thread.
 */
package com.jy365.presenter;

import android.os.AsyncTask;

import com.jy365.application.MyApplication;
import com.jy365.bean.CourseListInfo;
import com.jy365.http.GetUserCosureInfo;
import com.jy365.protocol.MyCourseListCallBack;

import java.util.List;

public class MyCoursePresenter {
    private MyCourseListCallBack callBack;
    /**
     * Last fetched page per list. It is incremented inside doInBackground, so the page number is
     * fixed when the task runs, not when it is started.
     */
    private int unFinishIndex = 0;
    private int finishIndex = 0;

    public MyCoursePresenter(MyCourseListCallBack callBack) {
        this.callBack = callBack;
    }

    public void getUnFinishCourseList(String pull) {
        // Passing the pull-down string restarts from page 1; any other value loads the next page.
        // A null pull throws here.
        if (pull.equals("下拉")) {
            unFinishIndex = 0;
        }
        if (MyApplication.myUser != null) {
            new UnFinishDataTask().execute();
        }
    }

    public void getfinishCourseList(String pull) {
        if (pull.equals("下拉")) {
            finishIndex = 0;
        }
        if (MyApplication.myUser != null) {
            new FinishDataTask().execute();
        }
    }

    private class UnFinishDataTask extends AsyncTask<Void, Void, String[]> {
        private List<CourseListInfo> unFinishInfoList = null;

        public UnFinishDataTask() {
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // "0" selects unfinished courses, with a page size of "10".
            unFinishInfoList = new GetUserCosureInfo(MyApplication.myUser.getUserID(), "", "0",
                    "" + ++unFinishIndex, "10").connect();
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

        public FinishDataTask() {
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // "1" selects finished courses.
            finishInfoList = new GetUserCosureInfo(MyApplication.myUser.getUserID(), "", "1",
                    "" + ++finishIndex, "10").connect();
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            callBack.onFinishCourseList(finishInfoList);
        }
    }

}
