/*
 * Holds a user's profile and study summary as plain getters and setters over String fields: a
 * result code, group, name, department, address, position, score rank, learning count and several
 * credit totals.
 */
package com.jy365.bean;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until it is
 * set.
 */
public class ProfileInfo {
	/**
	 * Every field is a String, including values described as numbers such as the result code and
	 * the learning count, so callers parse them and handle null or non-numeric text. The fields
	 * have no access modifier, so classes in com.jy365.bean can read and write them directly
	 * without the accessors.
	 */
	String Result;// int 状态码 服务器异常返回-1 该手机未绑定账号为0 已绑定为1
	String Usergroup;
	String Username;// "学员张三",
	String UserDepart;// "单位",
	String UserAddr;// "收货地址"
	String UserZW;// "职务" （属性类别为5的扩展属性值）
	String ScoreRank;// "学习积分排名" (确认查询条件？后台根据积分的多少进行排名规则)
	String Learncount;// "在线学习课时 " int数字
	String TotalCredit;// 总学分(确认学分信息是从哪里查询)
	String RequiredCredit;// 必修学分
	String ElectiveCredit;// 选修学分
	String NeedCredit;// 距必须学分
	String NeedRequiredCredit;// 距选修学分

	public String getUserAddr() {
		return UserAddr;
	}

	public void setUserAddr(String userAddr) {
		UserAddr = userAddr;
	}

	public String getUserDepart() {
		return UserDepart;
	}

	public void setUserDepart(String userDepart) {
		UserDepart = userDepart;
	}

	public String getTotalCredit() {
		return TotalCredit;
	}

	public void setTotalCredit(String totalCredit) {
		TotalCredit = totalCredit;
	}

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}

	public String getLearncount() {
		return Learncount;
	}

	public void setLearncount(String learncount) {
		Learncount = learncount;
	}

	public String getScoreRank() {
		return ScoreRank;
	}

	public void setScoreRank(String scoreRank) {
		ScoreRank = scoreRank;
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

	public String getUserZW() {
		return UserZW;
	}

	public void setUserZW(String userZW) {
		UserZW = userZW;
	}

	public String getNeedCredit() {
		return NeedCredit;
	}

	public void setNeedCredit(String needCredit) {
		NeedCredit = needCredit;
	}

	public String getNeedRequiredCredit() {
		return NeedRequiredCredit;
	}

	public void setNeedRequiredCredit(String needRequiredCredit) {
		NeedRequiredCredit = needRequiredCredit;
	}

	public String getRequiredCredit() {
		return RequiredCredit;
	}

	public void setRequiredCredit(String requiredCredit) {
		RequiredCredit = requiredCredit;
	}

	public String getElectiveCredit() {
		return ElectiveCredit;
	}

	public void setElectiveCredit(String electiveCredit) {
		ElectiveCredit = electiveCredit;
	}

}
