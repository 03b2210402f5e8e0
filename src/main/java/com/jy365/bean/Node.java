/*
 * Describes one node of a course as a serializable, cloneable bean: ID, name, status, date, play
 * time limit, length, media address and a download label. Values are kept as the strings received,
 * such as a length like 00:13:07, without parsing.
 */
package com.jy365.bean;

import java.io.Serializable;

public class Node implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    private String NodeID;//课程节点编号;
    private String Nodename;//课程节点名称;
    private String Status;//为 0表示下载状态;为1表示在线状态
    private String Date;//创建日期 e.g. 2015/1/14 0:50:57,
    private String Time;//播放时间限制;
    private String Length;//视频总时长 e.g. 00:13:07;
    private String Mp4;//地址;
    /**
     * hasDown starts with a fixed non-null label that the seven-argument constructor does not
     * change, so every new Node reports it until setHasDown runs.
     */
    private String hasDown = "未下载";//是否已经下载;

    public Node() {

    }

    public Node(String NodeID, String Nodename, String Status, String Date, String Time, String Length, String Mp4) {
        this.NodeID = NodeID;
        this.Nodename = Nodename;
        this.Status = Status;
        this.Date = Date;
        this.Time = Time;
        this.Length = Length;
        this.Mp4 = Mp4;
    }

    public String getHasDown() {
        return hasDown;
    }

    public void setHasDown(String hasDown) {
        this.hasDown = hasDown;
    }

    public String getNodeID() {
        return NodeID;
    }

    public void setNodeID(String nodeID) {
        NodeID = nodeID;
    }

    public String getNodename() {
        return Nodename;
    }

    public void setNodename(String nodename) {
        Nodename = nodename;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getLength() {
        return Length;
    }

    public void setLength(String length) {
        Length = length;
    }

    public String getMp4() {
        return Mp4;
    }

    public void setMp4(String mp4) {
        Mp4 = mp4;
    }

    /**
     * Makes a shallow field copy through Object.clone. Since every field is an immutable String,
     * the copy can be changed with setters without touching the original. The class implements
     * Cloneable, so the catch branch is not reached and the method does not return null in
     * practice.
     */
    @Override
    public Object clone() {
        Node copy = null;
        try {
            copy = (Node) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    /**
     * Lists all eight fields, hasDown included, with each value in single quotes and null shown as
     * null.
     */
    @Override
    public String toString() {
        return "Node{" +
                "NodeID='" + NodeID + '\'' +
                ", Nodename='" + Nodename + '\'' +
                ", Status='" + Status + '\'' +
                ", Date='" + Date + '\'' +
                ", Time='" + Time + '\'' +
                ", Length='" + Length + '\'' +
                ", Mp4='" + Mp4 + '\'' +
                ", hasDown='" + hasDown + '\'' +
                '}';
    }
}
