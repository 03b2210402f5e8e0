/*
 * Describes one course as tracked for a user, in three groups: catalogue fields such as number,
 * name, type, credit and teacher; resume fields such as progress, last node and last location; and
 * download bookkeeping with a local path and byte counts. It is Serializable, so a whole instance,
 * with every field, can be written to a stream and read back. Setters store values as given, with
 * no checks that tie one field to another.
 */
package com.jy365.bean;

import java.io.Serializable;

public class UserCourseInfo implements Serializable{
	/**
	 * Fixed at 1, so streams written by this class stay readable while this number is unchanged;
	 * changing it makes earlier serialized instances fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String ChannelID;
	public String getChannelID() {
		return ChannelID;
	}

	public void setChannelID(String channelID) {
		ChannelID = channelID;
	}

	public String getRelateCourse() {
		return RelateCourse;
	}

	public void setRelateCourse(String relateCourse) {
		RelateCourse = relateCourse;
	}

	private String DOWNLOAD_URL_LOW;
	public String getDOWNLOAD_URL_LOW() {
		return DOWNLOAD_URL_LOW;
	}

	public void setDOWNLOAD_URL_LOW(String dOWNLOAD_URL_LOW) {
		DOWNLOAD_URL_LOW = dOWNLOAD_URL_LOW;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Defaults to 0 when never set, and nothing here checks it against the size of any list it
	 * might index.
	 */
	private int index;
	 private String CourseNumber;
	 private String CourseName;
	 /**
	  * An int, unlike most fields here, so an unset course type reads as 0 rather than null.
	  */
	 private int CourseType;
	 private String CourseCredit;
	 private String BeginTime;
	 private String EndTime;
	 /**
	  * Stored as a String with no range check; a caller that needs a number must parse it.
	  */
	 private String currentProgress;
	 private String LastNodeid;
     private String LastLocation;
     private String Teachername;
     private String DESCRIPTION;
     private String Duration;
     private String DOWNLOAD_URL;
     private String ONLINE_URL;
     private String localFilePath; //本地下载路径
     /**
      * Both byte counts default to 0, and nothing here keeps currentSize at or below totalSize. A
      * ratio computed from them must guard a zero total: with 0 of 0 bytes, a long division throws
      * ArithmeticException, and a double division gives NaN.
      */
     private long totalSize; //课件总大小
     private long currentSize; //已下载的大小
     private String RelateCourse;
	
 	public String getExamString() {
		return ExamString;
	}

	public void setExamString(String examString) {
		ExamString = examString;
	}

	private String ExamString;
	/**
	 * Package-private, so new UserCourseInfo() compiles only in code inside com.jy365.bean. The
	 * constructor leaves every object field null and every number 0, until setters fill them in.
	 */
	UserCourseInfo(){
	 
	}
	public String getCourseNumber() {
		return CourseNumber;
	}
	public void setCourseNumber(String courseNumber) {
		CourseNumber = courseNumber;
	}
	public String getCourseName() {
		return CourseName;
	}
	public void setCourseName(String courseName) {
		CourseName = courseName;
	}
	public int getCourseType() {
		return CourseType;
	}
	public void setCourseType(int courseType) {
		CourseType = courseType;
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
	public String getCurrentProgress() {
		return currentProgress;
	}
	public void setCurrentProgress(String currentProgress) {
		this.currentProgress = currentProgress;
	}
	public String getLastNodeid() {
		return LastNodeid;
	}
	public void setLastNodeid(String lastNodeid) {
		LastNodeid = lastNodeid;
	}
	public String getLastLocation() {
		return LastLocation;
	}
	public void setLastLocation(String lastLocation) {
		LastLocation = lastLocation;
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
	public String getONLINE_URL() {
		return ONLINE_URL;
	}
	public void setONLINE_URL(String oNLINE_URL) {
		ONLINE_URL = oNLINE_URL;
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
	
}
