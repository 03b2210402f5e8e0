/*
 * Loads three ranking lists by starting one AsyncTask per type and keeps the latest result of each
 * in fields. After any task finishes, the callback receives all three lists, so early calls may
 * carry empty lists for types not yet loaded. A task whose fetch returns null triggers no
 * callback.
 */
package com.jy365.presenter;

import android.os.AsyncTask;

import com.jy365.application.MyApplication;
import com.jy365.bean.RankInfo;
import com.jy365.http.GetRankInfoList;
import com.jy365.protocol.CallBack;

import java.util.ArrayList;
import java.util.List;

public class RankingPresenter {
    private List<RankInfo> studentList = new ArrayList<>();
    private List<RankInfo> departmentList = new ArrayList<>();
    private List<RankInfo> classList = new ArrayList<>();

    CallBack.RankingCallBack rankingCallBack;

    public RankingPresenter(CallBack.RankingCallBack rankingCallBack) {
        this.rankingCallBack = rankingCallBack;
    }

    public void getRankingList() {
        // Types "1", "2" and "3" map to the student, class and department lists in onPostExecute,
        // with 20 entries requested for each.
        new GetRankingListTask().execute(new String[]{"1"});
        new GetRankingListTask().execute(new String[]{"2"});
        new GetRankingListTask().execute(new String[]{"3"});
    }

    private class GetRankingListTask extends AsyncTask<String, Void, String> {
        private String rankType = "";

        List<RankInfo> lRankInfoList = null;
        String portal = "1";


        @Override
        protected String doInBackground(String... params) {
            rankType = params[0];
            if (MyApplication.myUser == null) {
                // Without a logged-in user, portal defaults to "1".
                portal = "1";
            } else {
                portal = MyApplication.myUser.getPortal();
            }
            lRankInfoList = new GetRankInfoList(rankType, 20, portal).connect();
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            if (lRankInfoList != null) {
                if (rankType.equals("1")) {
                    studentList = lRankInfoList;
                } else if (rankType.equals("2")) {
                    classList = lRankInfoList;
                } else {
                    departmentList = lRankInfoList;
                }
                // The argument order is class, department, student.
                rankingCallBack.onRankingList(classList, departmentList, studentList);
            }
        }
    }

}
