/*
 * Describes one training class as a serializable bean: ID, name, sign-up window, run dates, host
 * group and place, plan, owning organization ID, synopsis, goal, credits and an int flag. All
 * dates, the plan and the credits are kept as strings, and nothing here parses or checks them.
 * toString prints every field.
 */
package com.jy365.bean;

import java.io.Serializable;

public class TrainClassInfo implements Serializable {

    /**
     * The int fields tc_ID, tc_MainID and tc_isup start at 0 until set, so a 0 cannot be told
     * apart from a missing value here.
     */
    private int tc_ID;//20 培训班编号,
    private String tc_Name;//":"[新手入门]abc班",
    /**
     * Times are kept as text in the sample format, so comparing them as strings is not
     * chronological. For example, "2015/12/24" sorts before "2015/3/31" because the character 1
     * precedes 3, so callers parse the times before comparing them.
     */
    private String tc_SignStartTime;//":"2015/3/31 10:06:00",
    private String tc_SignEndTime;//":"2015/6/30 10:06:00",
    private String tc_StartTime;//":"2015/3/31 10:06:00",
    private String tc_EndTime;//":"2015/12/24 10:06:00",
    private String tc_HostedGroup;//":"主办单位",
    private String tc_HostedAdd;//":"主办地点",
    /**
     * The plan is a single string, as in the sample "[1,1]", not a list; a caller needing the
     * entries has to split or parse it.
     */
    private String tc_Plan;//":"[1,1]",班级学习计划list(培训班id，章节id)
    private int tc_MainID;//":11,所属组织id
    private String tc_Synopsis;//":"abc 训练班abc训练班abc训练班abc训练班abc训练班abc训练班abc训练班abc训练班abc训练班abc训练班abc训练班abc训练班abc训练班",培训班简介
    private String tc_Target;//":"目的部分abc训练班目的部分abc训练班的目的部分abc训练班abc训练班abc训练班的目的部分abc训练班目的部分abc训练班的目的部分abc训练班abc训练班abc训练班的目的部分abc训练班目的部分abc训练班的目的部分abc训练班abc训练班",学习目的
    /**
     * Credits are text such as "1.2" and need converting before any arithmetic.
     */
    private String tc_ClassCredits;//":"1.2",学分
    private int tc_isup;

    public int getTc_ID() {
        return tc_ID;
    }

    public void setTc_ID(int tc_ID) {
        this.tc_ID = tc_ID;
    }

    public String getTc_Name() {
        return tc_Name;
    }

    public void setTc_Name(String tc_Name) {
        this.tc_Name = tc_Name;
    }

    public String getTc_SignStartTime() {
        return tc_SignStartTime;
    }

    public void setTc_SignStartTime(String tc_SignStartTime) {
        this.tc_SignStartTime = tc_SignStartTime;
    }

    public String getTc_SignEndTime() {
        return tc_SignEndTime;
    }

    public void setTc_SignEndTime(String tc_SignEndTime) {
        this.tc_SignEndTime = tc_SignEndTime;
    }

    public String getTc_StartTime() {
        return tc_StartTime;
    }

    public void setTc_StartTime(String tc_StartTime) {
        this.tc_StartTime = tc_StartTime;
    }

    public String getTc_EndTime() {
        return tc_EndTime;
    }

    public void setTc_EndTime(String tc_EndTime) {
        this.tc_EndTime = tc_EndTime;
    }

    public String getTc_HostedGroup() {
        return tc_HostedGroup;
    }

    public void setTc_HostedGroup(String tc_HostedGroup) {
        this.tc_HostedGroup = tc_HostedGroup;
    }

    public String getTc_HostedAdd() {
        return tc_HostedAdd;
    }

    public void setTc_HostedAdd(String tc_HostedAdd) {
        this.tc_HostedAdd = tc_HostedAdd;
    }

    public String getTc_Plan() {
        return tc_Plan;
    }

    public void setTc_Plan(String tc_Plan) {
        this.tc_Plan = tc_Plan;
    }

    public int getTc_MainID() {
        return tc_MainID;
    }

    public void setTc_MainID(int tc_MainID) {
        this.tc_MainID = tc_MainID;
    }

    public String getTc_Synopsis() {
        return tc_Synopsis;
    }

    public void setTc_Synopsis(String tc_Synopsis) {
        this.tc_Synopsis = tc_Synopsis;
    }

    public String getTc_Target() {
        return tc_Target;
    }

    public void setTc_Target(String tc_Target) {
        this.tc_Target = tc_Target;
    }

    public String getTc_ClassCredits() {
        return tc_ClassCredits;
    }

    public void setTc_ClassCredits(String tc_ClassCredits) {
        this.tc_ClassCredits = tc_ClassCredits;
    }

    public int getTc_isup() {
        return tc_isup;
    }

    public void setTc_isup(int tc_isup) {
        this.tc_isup = tc_isup;
    }

    /**
     * Puts the String fields in single quotes but prints the three int fields bare. A null string
     * appears inside the quotes, as in tc_Name='null'.
     */
    @Override
    public String toString() {
        return "TrainClassInfo{" +
                "tc_ID=" + tc_ID +
                ", tc_Name='" + tc_Name + '\'' +
                ", tc_SignStartTime='" + tc_SignStartTime + '\'' +
                ", tc_SignEndTime='" + tc_SignEndTime + '\'' +
                ", tc_StartTime='" + tc_StartTime + '\'' +
                ", tc_EndTime='" + tc_EndTime + '\'' +
                ", tc_HostedGroup='" + tc_HostedGroup + '\'' +
                ", tc_HostedAdd='" + tc_HostedAdd + '\'' +
                ", tc_Plan='" + tc_Plan + '\'' +
                ", tc_MainID=" + tc_MainID +
                ", tc_Synopsis='" + tc_Synopsis + '\'' +
                ", tc_Target='" + tc_Target + '\'' +
                ", tc_ClassCredits='" + tc_ClassCredits + '\'' +
                ", tc_isup=" + tc_isup +
                '}';
    }
}
