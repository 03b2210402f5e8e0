/*
 * Holds one course in a list, with download, progress and local-file fields and a list of nodes,
 * and serializes under a fixed version id. Two pairs of fields hold the same idea under different
 * names: CourseNumber with Course_Number, and CourseName with Course_Name. Number lookups and
 * getCourse_Name return the first field of each pair when it is non-null and otherwise the second,
 * while each setter writes only its own field. Several string fields start as empty strings and
 * ClickCount starts as "0", so their getters return those values instead of null until set.
 */
package com.jy365.bean;

import java.io.Serializable;
import java.util.List;

public class CourseListInfo implements Serializable {
	/**
	 * Fixed at 1, so Java serialization accepts data written before fields were added or removed,
	 * as long as this value stays the same. Changing it makes that older data unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A boxed Long that stays null until set_id is called.
	 */
	private Long _id;
	private String Course_Number;
	private String Course_Name = "";
	private int Course_Type;
	private String Credit_hour;
	private String Course_CreateDate;
	private String DOWNLOAD_URL;
	private String DOWNLOAD_URL_LOW;
	private String ONLINE_URL;
	private String DESCRIPTION;
	private String CourseCredit = "";
	private String BeginTime;
	private String EndTime;
	private String currentProgress = "";
	private String LastLocation;
	private String LastNodeID;
	private String Teachername = "";
	private String Duration = "";
	private String CoursePrice;
	private boolean NewFlag;
	private int index;
	private String CourseType;
	private int IsBuy;
	private String Course_img;
	private String Score;
	// 这里是判断课程是否已经下载
	private String haveDown;
	// 课程图片本地地址
	private String ImageLocalPath;
	// 课程本地文件路径
	private String localFilePath;
	// 课程文件总大小
	private long totalSize;
	// 课程文件当前已下载的大小
	private long currentSize;
	// 相关课程
	private String RelateCourse;
	// 点击次数
	private String ClickCount = "0";
	// 选中的考试ID标识选中的Position(主要用于传递标识)
	private String selectIdentifier;
	
	/**
	 * For the whole object to serialize, this list and every Node in it must be serializable as
	 * well.
	 */
	private List<Node> nodeList;
	
	private String ChannelID;
	private String CourseNumber;
	private String CourseName;
	
	
	public CourseListInfo() {
		super();
	}

	/**
	 * Sets CourseType, the String field, not the int Course_Type, which stays 0. All other fields
	 * keep their declared initial values.
	 */
	public CourseListInfo(String courseType, String ONLINE_URL, String Course_Name) {
		CourseType = courseType;
		this.ONLINE_URL = ONLINE_URL;
		this.Course_Name = Course_Name;
	}
	
		
	public boolean isNewFlag() {
		return NewFlag;
	}

	public void setNewFlag(boolean newFlag) {
		NewFlag = newFlag;
	}

	public String getClickCount() {
		return ClickCount;
	}

	public void setClickCount(String clickCount) {
		ClickCount = clickCount;
	}


	public List<Node> getNodeList() {
		return nodeList;
	}


	public void setNodeList(List<Node> nodeList) {
		this.nodeList = nodeList;
	}


	/**
	 * Course_Type (int) and CourseType (String) are independent. Setting one leaves the other
	 * unchanged.
	 */
	public int getCourse_Type() {
		return Course_Type;
	}
	public void setCourse_Type(int Course_Type) {
		this.Course_Type = Course_Type;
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
		return _id;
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
	 * Prefers CourseNumber and falls back to Course_Number, as getCourse_Number does, so the two
	 * getters agree.
	 */
	public String getCourseNumber() {
		return CourseNumber != null ? CourseNumber : Course_Number;
	}

	public void setCourseNumber(String courseNumber) {
		CourseNumber = courseNumber;
	}

	public String getCourse_Name() {
		// With CourseName "B" and Course_Name "A" this returns "B". Because setCourse_Name writes
		// only Course_Name, calling it changes nothing here while CourseName is non-null.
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
    
	/**
	 * Returns CourseName alone, so it can be null even where getCourse_Name returns Course_Name.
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
	 * Prefers CourseNumber; for example with Course_Number "A" and CourseNumber "B" this returns
	 * "B", as getCourseNumber does.
	 */
	public String getCourse_Number() {
		return CourseNumber != null ? CourseNumber : Course_Number;
	}
	/**
	 * Changes what the number getters return only while CourseNumber is null.
	 */
	public void setCourse_Number(String course_Number) {
		Course_Number = course_Number;
	}
	public void setCourse_Name(String course_Name) {
		Course_Name = course_Name;
	}
	public String getCourseCredit() {
		return CourseCredit;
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
	/**
	 * Starts as an empty string, so a course with no progress recorded yields "" here, not null.
	 */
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
	public void setDESCRIPTION(String dESCRIPTION) {
		DESCRIPTION = dESCRIPTION;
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
	public void setDOWNLOAD_URL(String dOWNLOAD_URL) {
		DOWNLOAD_URL = dOWNLOAD_URL;
	}
	public String getDOWNLOAD_URL_LOW() {
		return DOWNLOAD_URL_LOW;
	}

	public void setDOWNLOAD_URL_LOW(String dOWNLOAD_URL_LOW) {
		this.DOWNLOAD_URL_LOW = dOWNLOAD_URL_LOW;
	}
	public String getONLINE_URL() {
		return ONLINE_URL;
	}
	public void setONLINE_URL(String oNLINE_URL) {
		ONLINE_URL = oNLINE_URL;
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

	public void setCourse_img(String Course_img) {
		this.Course_img = Course_img;
	}


	/**
	 * An int field, so it reads 0 until set.
	 */
	public int getIsBuy() {
		return IsBuy;
	}


	public void setIsBuy(int isBuy) {
		IsBuy = isBuy;
	}


	/**
	 * Has no initializer, so it is null until set, unlike the fields that start as empty strings.
	 */
	public String getCoursePrice() {
		return CoursePrice;
	}


	public void setCoursePrice(String coursePrice) {
		CoursePrice = coursePrice;
	}
}
