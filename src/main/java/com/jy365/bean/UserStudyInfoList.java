/*
 * Records a user's study state for one course: when study began, the current progress, where to
 * resume (last node and last location), and the course's node list. It also has an optional
 * numeric id, a lookup id and an online URL. The six-argument constructor sets only the course
 * fields and leaves the other three null, and toString prints every field.
 */
package com.jy365.bean;

import java.io.Serializable;
import java.util.List;

public class UserStudyInfoList implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Boxed Long, so it is null until set_id is called, including after either constructor.
	 */
	private Long _id;
	private String ONLINE_URL;
	public String getONLINE_URL() {
		return ONLINE_URL;
	}

	public void setONLINE_URL(String oNLINE_URL) {
		ONLINE_URL = oNLINE_URL;
	}

	private String FileUserStudyInfoListFindID;
	public String getFileUserStudyInfoListFindID() {
		return FileUserStudyInfoListFindID;
	}

	public void setFileUserStudyInfoListFindID(String fileUserStudyInfoListFindID) {
		FileUserStudyInfoListFindID = fileUserStudyInfoListFindID;
	}

	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	private String CourseNumber;
	private String StartTime;
	private String CurrentProgress;
	private String  LastLocation;
	private String  LastNodeID;
	/**
	 * Both the constructor and the setter store the caller's list reference as is. Later changes
	 * made through that list show up here. Serializing an instance also serializes this list and
	 * each Node in it, so that works only if they are serializable too.
	 */
	private List<Node>  NodeList;
	/**
	 * Leaves every field null, so all values must come from the setters.
	 */
	public UserStudyInfoList (){
		
	}
	/**
	 * Calls only Object's constructor; the three fields it does not take, _id,
	 * FileUserStudyInfoListFindID and ONLINE_URL, stay null.
	 */
	public UserStudyInfoList(String courseNumber, String startTime,
			String currentProgress, String lastLocation, String lastNodeID,
			List<Node> nodeList) {
		super();
		this.CourseNumber = courseNumber;
		this.StartTime = startTime;
		this.CurrentProgress = currentProgress;
		this.LastLocation = lastLocation;
		this.LastNodeID = lastNodeID;
		this.NodeList = nodeList;
	}


	public String getCourseNumber() {
		return CourseNumber;
	}
	public void setCourseNumber(String courseNumber) {
		CourseNumber = courseNumber;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getCurrentProgress() {
		return CurrentProgress;
	}
	public void setCurrentProgress(String currentProgress) {
		CurrentProgress = currentProgress;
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
	public List<Node> getNodeList() {
		return NodeList;
	}
	public void setNodeList(List<Node> NodeList) {
		this.NodeList = NodeList;
	}


	/**
	 * Null fields print as the text null. NodeList is printed through the List's own toString, so
	 * each Node's toString decides how that part looks.
	 */
	@Override
	public String toString() {
		return "UserStudyInfoList{" +
				"_id=" + _id +
				", CourseNumber='" + CourseNumber + '\'' +
				", StartTime='" + StartTime + '\'' +
				", CurrentProgress='" + CurrentProgress + '\'' +
				", LastLocation='" + LastLocation + '\'' +
				", LastNodeID='" + LastNodeID + '\'' +
				", NodeList=" + NodeList +
				", FileUserStudyInfoListFindID='" + FileUserStudyInfoListFindID + '\'' +
				", ONLINE_URL='" + ONLINE_URL + '\'' +
				'}';
	}
}
