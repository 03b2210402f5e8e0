/*
 * Receives a course list split into unfinished and finished courses, one method per part.
 */
package com.jy365.protocol;

import com.jy365.bean.CourseListInfo;

import java.util.List;

public interface MyClassCourseListCallBack {
    void onUnFinishCourseList(List<CourseListInfo> list);

    void onFinishCourseList(List<CourseListInfo> list);
}
