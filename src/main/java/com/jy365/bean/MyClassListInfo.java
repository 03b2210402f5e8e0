/*
 * Carries one course record as a serializable bean: listing data, playback resume point, download
 * progress and purchase state. Several facts are held in two fields under different names:
 * CourseNumber and Course_Number, CourseName and Course_Name, CourseCredit and Credit_hour. Their
 * getters fall back from one to the other, so data using either naming can fill the bean. Other
 * accessors read and write a single field with no checks or conversion. Defaults matter: some
 * strings start as "" or "0" rather than null, and the numeric fields start at zero.
 */
package com.jy365.bean;

import java.io.Serializable;

public class MyClassListInfo implements Serializable {

    /**
     * A fixed serialVersionUID lets Java serialization read stored instances back after the class
     * changes, as long as the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * This is a boxed Long, so it stays null until set_id is called, unlike the primitive int and
     * long fields, which start at 0.
     */
    private Long _id;
    private String CourseNumber;// 课程编号;
    private String CourseName;//课程名称;
    private String Course_CreateDate;//课程发布时间;
    private String CourseType;
    private String CourseCredit;//课程学分;
    private String BeginTime;//课程开始时间;
    private String EndTime;//课程结束时间;
    private int index;
    /**
     * Starts as the empty string, so getCurrentProgress returns "" rather than null until a
     * progress value is set.
     */
    private String currentProgress = "";
    private String LastLocation;//课程视频结束的时间点;
    private String LastNodeID;//课程视频结束的章节编号;
    /**
     * Both counters start at 0, and nothing here keeps currentSize at or below totalSize; a caller
     * computing a ratio has to handle a totalSize of 0 itself.
     */
    private long currentSize;
    private long totalSize;
    private String localFilePath;
    private String ImageLocalPath;
    private String haveDown;
    private String selectIdentifier;//直播课程的标志符;
    private String Course_Number;// 课程编号;
    /**
     * Course_Name, Teachername and Duration start as "" and ClickCount as "0", so their getters
     * return those values, not null, until a setter replaces them.
     */
    private String Course_Name = "";//课程名称;
    private String Teachername = "";//教师姓名;
    private String DESCRIPTION;//课程描述;
    private String Duration = "";//课程时长;
    private String Score;
    private String ClickCount = "0";//课程点击次数;
    private String Credit_hour;//课程学分;
    private String CoursePrice;//课程价格
    /**
     * Course_Type is an int and CourseType a String; they are separate fields with separate
     * accessors, and nothing here keeps them in step.
     */
    private int Course_Type;//课程类别

    public MyClassListInfo() {

    }

    /**
     * Fills only CourseType, ONLINE_URL and Course_Name. CourseName stays null, so getCourse_Name
     * returns the name passed here while getCourseName returns null.
     */
    public MyClassListInfo(String CourseType, String ONLINE_URL, String CourseName) {
        this.CourseType = CourseType;
        this.ONLINE_URL = ONLINE_URL;
        this.Course_Name = CourseName;
    }

    public String getClickCount() {
        return ClickCount;
    }

    public void setClickCount(String clickCount) {
        ClickCount = clickCount;
    }

    private String RelateCourse;//上级课程
    private String ChannelID;
    private String DOWNLOAD_URL;//课程服务器下载路径
    private String DOWNLOAD_URL_LOW;
    private String ONLINE_URL;
    private String Course_img;
    /**
     * A primitive int, so an instance that was never filled from data reports 0 from getIsBuy.
     */
    private int IsBuy;

    public int getCourse_Type() {
        return Course_Type;
    }

    public void setCourse_Type(int course_Type) {
        Course_Type = course_Type;
    }

    public String getCourseType() {
        return CourseType;
    }

    public void setCourseType(String courseType) {
        CourseType = courseType;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getHaveDown() {
        return haveDown;
    }

    public void setHaveDown(String haveDown) {
        this.haveDown = haveDown;
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getSelectIdentifier() {
        return selectIdentifier;
    }

    public void setSelectIdentifier(String selectIdentifier) {
        this.selectIdentifier = selectIdentifier;
    }

    /**
     * Prefers CourseNumber, as getCourse_Number() does, so the two getters agree.
     */
    public String getCourseNumber() {
        return CourseNumber != null ? CourseNumber : Course_Number;
    }

    public void setCourseNumber(String courseNumber) {
        CourseNumber = courseNumber;
    }

    /**
     * Prefers CourseName, as the number getters prefer CourseNumber. It returns null
     * only when both are null; Course_Name starts as "" and is null only after an explicit
     * setCourse_Name(null).
     */
    public String getCourse_Name() {
        return CourseName != null ? CourseName : Course_Name;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public String getImageLocalPath() {
        return ImageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        ImageLocalPath = imageLocalPath;
    }

    /**
     * Returns Credit_hour, or CourseCredit when Credit_hour is null; getCourseCredit does the
     * reverse. With only CourseCredit set to "2.5", both getters return "2.5"; with both fields
     * set, each getter returns its own field.
     */
    public String getCredit_hour() {
        return Credit_hour == null ? CourseCredit : Credit_hour;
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

    /**
     * Returns CourseName directly with no fallback, so it can be null while getCourse_Name returns
     * Course_Name.
     */
    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Prefers CourseNumber, as getCourseNumber() does.
     */
    public String getCourse_Number() {
        return CourseNumber != null ? CourseNumber : Course_Number;
    }

    /**
     * Writes only Course_Number. While CourseNumber is non-null, both number getters keep
     * returning CourseNumber and the value set here is not seen.
     */
    public void setCourse_Number(String course_Number) {
        Course_Number = course_Number;
    }

    /**
     * Writes only Course_Name; getCourse_Name shows it only while CourseName is null.
     */
    public void setCourse_Name(String course_Name) {
        Course_Name = course_Name;
    }

    public String getCourseCredit() {
        return CourseCredit == null ? Credit_hour : CourseCredit;
    }

    public void setCourseCredit(String courseCredit) {
        CourseCredit = courseCredit;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(String currentProgress) {
        this.currentProgress = currentProgress;
    }

    public String getLastLocation() {
        return LastLocation;
    }

    public void setLastLocation(String lastLocation) {
        LastLocation = lastLocation;
    }

    public String getLastNodeID() {
        return LastNodeID;
    }

    public void setLastNodeID(String lastNodeID) {
        LastNodeID = lastNodeID;
    }

    public String getTeachername() {
        return Teachername;
    }

    public void setTeachername(String teachername) {
        Teachername = teachername;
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

    public String getRelateCourse() {
        return RelateCourse;
    }

    public void setRelateCourse(String relateCourse) {
        RelateCourse = relateCourse;
    }

    public String getChannelID() {
        return ChannelID;
    }

    public void setChannelID(String channelID) {
        ChannelID = channelID;
    }

    public String getCourse_img() {
        return Course_img;
    }

    public void setCourse_img(String course_img) {
        Course_img = course_img;
    }

    public int getIsBuy() {
        return IsBuy;
    }

    public void setIsBuy(int isBuy) {
        IsBuy = isBuy;
    }

    public String getCoursePrice() {
        return CoursePrice;
    }

    public void setCoursePrice(String coursePrice) {
        CoursePrice = coursePrice;
    }
}
