/*
 * Describes one course with mixed field types: the type and SCO count are ints, the score is a
 * nullable Float, and the rest are strings. It also keeps local-storage fields for an image path,
 * a file path and total and current sizes. These start empty and are normally filled through
 * setters. The full constructor fills most fields at once, while the no-argument one leaves every
 * field at its Java default.
 */
package com.jy365.bean;

/**
 * Does not implement Serializable, unlike ArticleInfo, ClassCourseListInfo and CourseListInfo, so
 * it cannot be written through Java serialization.
 */
public class CourseInfo {
    private String Course_Number;
    private String Course_Name;
    private int Course_Type;
    private String Credit_hour;
    private String Course_CreateDate;
    private String DOWNLOAD_URL;
    private String DOWNLOAD_URL_LOW;
    private String ONLINE_URL;
    private String DESCRIPTION;
    private String Duration;
    private int SCO_Count;
    private String Teachername;
    private String Course_img;
    private String Exam_id;
    /**
     * A boxed Float, so it can be null. Unboxing getScore() into a float while it is unset throws
     * NullPointerException.
     */
    private Float Score;
    private String ExamString;
    private String RelateCourse;

    public CourseInfo() {
        super();
    }

    /**
     * Copies each argument into the matching field. DOWNLOAD_URL_LOW, ExamString, RelateCourse,
     * localFilePath, totalSize and currentSize are not parameters, so they stay null or 0 until
     * their setters are called.
     */
    public CourseInfo(String course_Number, String course_Name,
                      int course_Type, String credit_hour, String course_CreateDate,
                      String dOWNLOAD_URL, String oNLINE_URL, String dESCRIPTION,
                      String duration, int sCO_Count, String teachername,
                      String course_img, String exam_id, Float score,
                      String selectIdentifier, String currentProgress, String imageLocalPath) {
        super();
        Course_Number = course_Number;
        Course_Name = course_Name;
        Course_Type = course_Type;
        Credit_hour = credit_hour;
        Course_CreateDate = course_CreateDate;
        DOWNLOAD_URL = dOWNLOAD_URL;
        ONLINE_URL = oNLINE_URL;
        DESCRIPTION = dESCRIPTION;
        Duration = duration;
        SCO_Count = sCO_Count;
        Teachername = teachername;
        Course_img = course_img;
        Exam_id = exam_id;
        Score = score;
        // selectIdentifier, currentProgress and imageLocalPath are declared further down the
        // class. Java allows the constructor to assign instance fields regardless of where they
        // are declared.
        this.selectIdentifier = selectIdentifier;
        this.currentProgress = currentProgress;
        this.imageLocalPath = imageLocalPath;
    }

    public String getRelateCourse() {
        return RelateCourse;
    }

    public void setRelateCourse(String relateCourse) {
        RelateCourse = relateCourse;
    }

    public String getExamString() {
        return ExamString;
    }

    public void setExamString(String examString) {
        ExamString = examString;
    }

    public String getDOWNLOAD_URL_LOW() {
        return DOWNLOAD_URL_LOW;
    }

    public void setDOWNLOAD_URL_LOW(String dOWNLOAD_URL_LOW) {
        DOWNLOAD_URL_LOW = dOWNLOAD_URL_LOW;
    }

    // 图片本地存储路径
    private String imageLocalPath;

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    // 本地文件路径
    private String localFilePath;

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    // 文件总大小
    private long totalSize;

    // 文件当前已下载的大小
    private long currentSize;

    /**
     * Both sizes default to 0, so any ratio built from them must check totalSize first. As longs,
     * 512 / 2048 is 0, so cast to double first to get 0.25.
     */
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

    public String getSelectIdentifier() {
        return selectIdentifier;
    }

    public void setSelectIdentifier(String selectIdentifier) {
        this.selectIdentifier = selectIdentifier;
    }

    // 选中的position位置（主要用于传递标识）
    private String selectIdentifier;

    public String getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(String currentProgress) {
        this.currentProgress = currentProgress;
    }

    // 当前进度
    private String currentProgress;

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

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

    /**
     * Course_Type is an int here, while ClassCourseListInfo stores it as a String, so copying
     * between the two classes needs parsing or formatting.
     */
    public int getCourse_Type() {
        return Course_Type;
    }

    public void setCourse_Type(int course_Type) {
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

    public void setDOWNLOAD_URL(String dOWNLOAD_URL) {
        DOWNLOAD_URL = dOWNLOAD_URL;
    }

    public String getONLINE_URL() {
        return ONLINE_URL;
    }

    public void setONLINE_URL(String oNLINE_URL) {
        ONLINE_URL = oNLINE_URL;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String dESCRIPTION) {
        DESCRIPTION = dESCRIPTION;
    }

    /**
     * Returns 0 when never set, which cannot be told apart from a real count of zero.
     */
    public int getSCO_Count() {
        return SCO_Count;
    }

    public void setSCO_Count(int sCO_Count) {
        SCO_Count = sCO_Count;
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

    public Float getScore() {
        return Score;
    }

    /**
     * Accepts null, which puts the score back into the unset state described above.
     */
    public void setScore(Float score) {
        Score = score;
    }

}
