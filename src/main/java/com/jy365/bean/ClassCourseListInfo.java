/*
 * Holds one course entry entirely as strings, including numeric values such as credit hours,
 * score, average score, size and click counts, so callers parse them as needed. Besides the course
 * data it carries selection and progress strings. Each field has a plain getter and setter with no
 * validation or defaults.
 */
package com.jy365.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the field set. Any
 * field change makes previously serialized instances unreadable.
 */
public class ClassCourseListInfo implements Serializable{

    private String Course_Number;
    private String Course_Name;
    private String Course_Type;
    private String Credit_hour;
    private String Course_CreateDate;
    /**
     * DOWNLOAD_URL and DOWNLOAD_URL_LOW are stored independently, and nothing in this class
     * chooses between them.
     */
    private String DOWNLOAD_URL;
    private String DOWNLOAD_URL_LOW;
    private String ONLINE_URL;
    private String DESCRIPTION;
    private String Duration;
    private String SCO_Count;
    private String Teachername;
    private String Course_img;
    private String Exam_id;
    private String Score;
    private String AvgScore;
    /**
     * CourseType is a separate field from Course_Type. Each getter returns only its own value, so
     * a caller must read the one that was filled.
     */
    private String CourseType;
    private String CourseSize;
    /**
     * ClickCount and clicktimes are independent fields. Setting one does not change the other.
     */
    private String ClickCount;
    private String clicktimes;// 点击次数

    // 选中的考试ID标识选中的Position(主要用于传递标识)
    private String selectIdentifier;
    // 当前学习进度
    private String currentProgress;

    /**
     * No field has an initializer, so every getter returns null until its setter has run.
     */
    public String getCourse_Number() {
        return Course_Number;
    }

    public void setCourse_Number(String course_Number) {
        Course_Number = course_Number;
    }

    public String getCourse_Name() {
        return Course_Name;
    }

    public void setCourse_Name(String course_Name) {
        Course_Name = course_Name;
    }

    public String getCourse_Type() {
        return Course_Type;
    }

    public void setCourse_Type(String course_Type) {
        Course_Type = course_Type;
    }

    public String getCredit_hour() {
        return Credit_hour;
    }

    public void setCredit_hour(String credit_hour) {
        Credit_hour = credit_hour;
    }

    public String getCourse_CreateDate() {
        return Course_CreateDate;
    }

    public void setCourse_CreateDate(String course_CreateDate) {
        Course_CreateDate = course_CreateDate;
    }

    public String getDOWNLOAD_URL() {
        return DOWNLOAD_URL;
    }

    public void setDOWNLOAD_URL(String DOWNLOAD_URL) {
        this.DOWNLOAD_URL = DOWNLOAD_URL;
    }

    public String getDOWNLOAD_URL_LOW() {
        return DOWNLOAD_URL_LOW;
    }

    public void setDOWNLOAD_URL_LOW(String DOWNLOAD_URL_LOW) {
        this.DOWNLOAD_URL_LOW = DOWNLOAD_URL_LOW;
    }

    public String getONLINE_URL() {
        return ONLINE_URL;
    }

    public void setONLINE_URL(String ONLINE_URL) {
        this.ONLINE_URL = ONLINE_URL;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getSCO_Count() {
        return SCO_Count;
    }

    public void setSCO_Count(String SCO_Count) {
        this.SCO_Count = SCO_Count;
    }

    public String getTeachername() {
        return Teachername;
    }

    public void setTeachername(String teachername) {
        Teachername = teachername;
    }

    public String getCourse_img() {
        return Course_img;
    }

    public void setCourse_img(String course_img) {
        Course_img = course_img;
    }

    public String getExam_id() {
        return Exam_id;
    }

    public void setExam_id(String exam_id) {
        Exam_id = exam_id;
    }

    /**
     * Score and AvgScore are both stored as given, and neither is computed from the other here.
     */
    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getSelectIdentifier() {
        return selectIdentifier;
    }

    public void setSelectIdentifier(String selectIdentifier) {
        this.selectIdentifier = selectIdentifier;
    }

    public String getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(String currentProgress) {
        this.currentProgress = currentProgress;
    }

    public String getAvgScore() {
        return AvgScore;
    }

    public void setAvgScore(String avgScore) {
        AvgScore = avgScore;
    }

    public String getCourseType() {
        return CourseType;
    }

    public void setCourseType(String courseType) {
        CourseType = courseType;
    }

    public String getCourseSize() {
        return CourseSize;
    }

    public void setCourseSize(String courseSize) {
        CourseSize = courseSize;
    }

    public String getClickCount() {
        return ClickCount;
    }

    public void setClickCount(String clickCount) {
        ClickCount = clickCount;
    }

    public String getClicktimes() {
        return clicktimes;
    }

    /**
     * Stores the value as is, including null or empty text.
     */
    public void setClicktimes(String clicktimes) {
        this.clicktimes = clicktimes;
    }


}
