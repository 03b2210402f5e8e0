/*
 * Holds one user's login state and account values as a plain mutable bean, with each private field
 * read and written only through its own getter and setter. Setters do no validation or conversion,
 * so any value, null included, is stored as given. Every value except the login flag is a String,
 * including the credit and sign-in counts, so callers must parse those before doing arithmetic.
 */
package com.jy365.bean;

public class User {
	/**
	 * Starts as false until setIsLogin runs, and is read through isLogin() rather than a
	 * get-prefixed getter.
	 */
	private boolean isLogin;
	private String username, password, mobileNUM, simInfo, IsFirstLogin,
			IsPWSave, Portal, NeedCredit, userID;
	private String signtotal;//签到总次数
	public String getSigntotal() {
		return signtotal;
	}

	public void setSigntotal(String signtotal) {
		this.signtotal = signtotal;
	}

	public String getSignseries() {
		return signseries;
	}

	public void setSignseries(String signseries) {
		this.signseries = signseries;
	}

	private String signseries;//签到连续次数
	/**
	 * Kept as text like NeedCredit, so a value such as "12.5" must be parsed by the caller before
	 * comparing it with NeedCredit.
	 */
	private String totalCredit;

	public String getPortal() {
		return Portal;
	}

	public void setPortal(String portal) {
		Portal = portal;
	}

	public String getIsPWSave() {
		return IsPWSave;
	}

	public void setIsPWSave(String isPWSave) {
		IsPWSave = isPWSave;
	}

	public String getIsFirstLogin() {
		return IsFirstLogin;
	}

	public void setIsFirstLogin(String isFirstLogin) {
		IsFirstLogin = isFirstLogin;
	}

	public String getSimInfo() {
		return simInfo;
	}

	public void setSimInfo(String simInfo) {
		this.simInfo = simInfo;
	}

	public String getMobileNUM() {
		return mobileNUM;
	}

	public void setMobileNUM(String mobileNUM) {
		this.mobileNUM = mobileNUM;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getNeedCredit() {
		return NeedCredit;
	}

	public void setNeedCredit(String needCredit) {
		NeedCredit = needCredit;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getTotalCredit() {
		return totalCredit;
	}

	public void setTotalCredit(String totalCredit) {
		this.totalCredit = totalCredit;
	}

}
