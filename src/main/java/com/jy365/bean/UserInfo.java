/*
 * Holds a user's profile and credit standing as a plain mutable bean, with no behaviour beyond
 * field access. Fields use three representations: personal and organisational details as Strings,
 * total and needed credit as primitive floats, and elective and required credit as boxed Floats.
 * The PC, mobile and exam credits are Strings again. Values are stored exactly as given, so any
 * code that combines them has to reconcile these types first.
 */
package com.jy365.bean;

public class UserInfo {
	private String Grade,Remain,Roles,Usergroup,UserZW,UserPhoto,PortalName,UserDepart,
			UserEmail,UserDegree,UserBrith,UserAddr, PhoneNo,UserMobile, UserIdCard,UserSex;
	/**
	 * Boxed Float, so these start as null, unlike the primitive float credits. Unboxing either
	 * into a float before its setter has run throws NullPointerException.
	 */
	private Float  ElectiveCredit, RequiredCredit;
	/**
	 * Strings, so adding one to TotalCredit needs a parse first, and a non-numeric value fails at
	 * that parse, not in the setter.
	 */
	private String PcCredit,MobileCredit,ExamCredit;
	public String getExamCredit() {
		return ExamCredit;
	}
	public void setExamCredit(String examCredit) {
		ExamCredit = examCredit;
	}
	public String getMobileCredit() {
		return MobileCredit;
	}
	public void setMobileCredit(String mobileCredit) {
		MobileCredit = mobileCredit;
	}
	public String getPcCredit() {
		return PcCredit;
	}
	public void setPcCredit(String pcCredit) {
		PcCredit = pcCredit;
	}
	/**
	 * These ints default to 0 when unset, so a 0 cannot be told apart from a value never assigned.
	 */
	private int Portal, ScoreRank,Result,Learncount;
    private String IsFirstLogin,iskuaiji,Username;
    /**
     * Primitive floats default to 0.0f and can never be null. For example, NeedCredit minus
     * TotalCredit on a fresh instance is 0.0f, not an error.
     */
    private float TotalCredit, NeedCredit, NeedRequiredCredit ;
	public String getGrade() {
		return Grade;
	}
	public void setGrade(String grade) {
		Grade = grade;
	}
	public String getPortalName() {
		return PortalName;
	}
	public void setPortalName(String portalName) {
		PortalName = portalName;
	}
	
	/**
	 * Portal is an int here but a String in User, so moving the value between the two beans needs
	 * a parse one way and a format the other.
	 */
	public int getPortal() {
		return Portal;
	}
	public void setPortal(int portal) {
		Portal = portal;
	}
	public String getIsFirstLogin() {
		return IsFirstLogin;
	}
	public void setIsFirstLogin(String isFirstLogin) {
		IsFirstLogin = isFirstLogin;
	}
	public String getIskuaiji() {
		return iskuaiji;
	}
	public void setIskuaiji(String iskuaiji) {
		this.iskuaiji = iskuaiji;
	}
	public String getUserAddr() {
		return UserAddr;
	}
	public void setUserAddr(String userAddr) {
		UserAddr = userAddr;
	}
	public String getUserDegree() {
		return UserDegree;
	}
	public void setUserDegree(String userDegree) {
		UserDegree = userDegree;
	}
	public String getUserIdCard() {
		return UserIdCard;
	}
	public void setUserIdCard(String userIdCard) {
		UserIdCard = userIdCard;
	}
	public String getUserDepart() {
		return UserDepart;
	}
	public void setUserDepart(String userDepart) {
		UserDepart = userDepart;
	}
	/**
	 * May return null, since the field is boxed and has no default value.
	 */
	public Float getElectiveCredit() {
		return ElectiveCredit;
	}
	public void setElectiveCredit(Float electiveCredit) {
		ElectiveCredit = electiveCredit;
	}
	public String getUserZW() {
		return UserZW;
	}
	public void setUserZW(String userZW) {
		UserZW = userZW;
	}
	public int getScoreRank() {
		return ScoreRank;
	}
	public void setScoreRank(int scoreRank) {
		ScoreRank = scoreRank;
	}
	public int getLearncount() {
		return Learncount;
	}
	public void setLearncount(int learncount) {
		Learncount = learncount;
	}
	public int getResult() {
		return Result;
	}
	public void setResult(int result) {
		Result = result;
	}
	public String getUsername() {
		return Username;
	}
	public void setUsername(String username) {
		Username = username;
	}
	public String getUsergroup() {
		return Usergroup;
	}
	public void setUsergroup(String usergroup) {
		Usergroup = usergroup;
	}
	/**
	 * A float here, while User keeps NeedCredit as a String.
	 */
	public float getNeedCredit() {
		return NeedCredit;
	}
	public void setNeedCredit(float needCredit) {
		NeedCredit = needCredit;
	}
	public Float getRequiredCredit() {
		return RequiredCredit;
	}
	public void setRequiredCredit(Float requiredCredit) {
		RequiredCredit = requiredCredit;
	}
	public float getNeedRequiredCredit() {
		return NeedRequiredCredit;
	}
	public void setNeedRequiredCredit(float needRequiredCredit) {
		NeedRequiredCredit = needRequiredCredit;
	}
	public String getRoles() {
		return Roles;
	}
	public void setRoles(String roles) {
		Roles = roles;
	}
	public String getRemain() {
		return Remain;
	}
	public void setRemain(String remain) {
		Remain = remain;
	}
	public String getUserMobile() {
		return UserMobile;
	}
	public void setUserMobile(String userMobile) {
		UserMobile = userMobile;
	}
	public String getUserSex() {
		return UserSex;
	}
	public void setUserSex(String userSex) {
		UserSex = userSex;
	}
	public String getUserEmail() {
		return UserEmail;
	}
	public void setUserEmail(String userEmail) {
		UserEmail = userEmail;
	}
	public String getUserBrith() {
		return UserBrith;
	}
	public void setUserBrith(String userBrith) {
		UserBrith = userBrith;
	}
	public String getPhoneNo() {
		return PhoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		PhoneNo = phoneNo;
	}
	public String getUserPhoto() {
		return UserPhoto;
	}
	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}
	public float getTotalCredit() {
		return TotalCredit;
	}
	public void setTotalCredit(float totalCredit) {
		TotalCredit = totalCredit;
	}
    

}
