/*
 * Groups the result callbacks that presenters call: login success or an error message, course and
 * node lists for playback, three ranking lists, and a course list. Each is a nested interface, so
 * a screen implements only the ones it needs.
 */
package com.jy365.protocol;

import com.jy365.bean.CourseListInfo;
import com.jy365.bean.Node;
import com.jy365.bean.RankInfo;
import com.jy365.bean.UserInfo;
import com.jy365.bean.UserStudyInfoList;

import java.util.List;

/**
 * 回调接口: presenters report their results to the screens through these.
 */
public interface CallBack {

    interface LogincallBack {
        void onSucLogin(UserInfo info);

        void onErrorLogin(String errorMess);
    }

    interface PlayVideoCallBack {
        void onNstdcList(List<CourseListInfo> list);

        void onNodeList(List<Node> nodeList, List<UserStudyInfoList> userList);
    }

    interface RankingCallBack {
        /**
         * All three ranking lists arrive together in a single call.
         */
        void onRankingList(List<RankInfo> classList, List<RankInfo> departmentList,
                           List<RankInfo> studentList);
    }

    interface CourseCallBack {
        void onGetCourseInfoList(List<CourseListInfo> list);
    }
}
