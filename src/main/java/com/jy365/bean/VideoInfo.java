/*
 * Carries one video's id, class, type, name, teacher, duration, credit hour and end time as a
 * plain bean, with a toString that gives a short labelled summary.
 */
package com.jy365.bean;

public class VideoInfo {
	private String videoID;
	public String getVideoID() {
		return videoID;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}

	public String getVideoClass() {
		return videoClass;
	}

	public void setVideoClass(String videoClass) {
		this.videoClass = videoClass;
	}

	private String videoClass;
	/**
	 * An int, while duration is a String, so comparing the two needs a parse first. An unset
	 * endTime reads as 0.
	 */
	private int endTime;
	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	private String credit_hour;
	private int videoType;
	private String duration;
	private String videoName;
	private String teacher;
	public String getCredit_hour() {
		return credit_hour;
	}

	public void setCredit_hour(String credit_hour) {
		this.credit_hour = credit_hour;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public VideoInfo() {
		super();
	}


	@Override
	public String toString() {
		// Covers only five fields (id, teacher, name, type and end time) and leaves out class,
		// credit hour and duration. Unset strings print as null and unset ints as 0.
		String result = "视频id:"+videoID+"-教师:"+teacher+"-名称:"+videoName+"-视频类型:"+videoType+"-结束时间:"+endTime;
		return result;
	}

}
