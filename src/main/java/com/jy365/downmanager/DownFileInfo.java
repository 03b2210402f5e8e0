/*
 * Holds the state of one course or node download. DownManager reads it to build the request and
 * updates it from its callbacks as bytes arrive, finish or fail. The constructor fixes the save
 * folder, the key and the label, and starts the item waiting at progress 0. The fields are plain
 * mutable values, so the instance kept in the download map is what the list adapters redraw from.
 */
package com.jy365.downmanager;

import com.jy365.bean.Node;
import com.jy365.http.GobalConstants;

import java.io.Serializable;

public class DownFileInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Read once when the object is made; the constructor builds sdPath from it, so a later
     * setRootPath does not move sdPath.
     */
    String rootPath = GobalConstants.URL.downrootPath;//设置根目录
    private String sdPath;
    //下载至本地绝对地址
    private String downloadUrl;//下载的url地址
    /**
     * The node's ID when a node is given, otherwise the passed name; DownManager keys cancel
     * handles by it and saves the file as courseName.mp4 inside sdPath.
     */
    private String courseName;//课程id
    private long currentLength;
    private long size;
    private Node node;
    /**
     * Ranges from 0 to 100; set from bytes received while loading and set to 100 on success.
     */
    private int Progress;//当前下载百分比
    private int state;//当前下载状态(暂停下载，正在下载，已完成)
    private boolean downStatus = true;
    private String infoName;

    public DownFileInfo() {
    }

    public DownFileInfo(String Course_Name, Node node, String url) {
        if (node == null) {
            courseName = Course_Name;
        } else {
            courseName=node.getNodeID();
        }
        // The folder always uses the passed name, not the node ID, so the nodes of one course
        // share a folder, e.g. rootPath/Math holding N12.mp4.
        sdPath = rootPath + "/" + Course_Name;
        downloadUrl = url;
        this.node = node;
        currentLength = 0;
            state=DownManager.STATE_WAITING;
        Progress=0;
        // Joined with courseName, this forms the key of MyApplication.downMap.
        infoName=Course_Name;
    }


    public String getInfoName() {
        return infoName;
    }

    public void setInfoName(String infoName) {
        this.infoName = infoName;
    }

    public int getProgress() {
        return Progress;
    }

    public void setProgress(int progress) {
        Progress = progress;
    }

    public Node getNode() {
        return node;
    }

    public void setNode(Node node) {
        this.node = node;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }


    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getSdPath() {
        return sdPath;
    }

    public void setSdPath(String sdPath) {
        this.sdPath = sdPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String toString() {
        return "DownFileInfo{" +
                "rootPath='" + rootPath + '\'' +
                ", sdPath='" + sdPath + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", courseName='" + courseName + '\'' +
                ", currentLength=" + currentLength +
                ", size=" + size +
                ", node=" + node +
                ", Progress=" + Progress +
                ", state=" + state +
                ", downStatus=" + downStatus +
                '}';
    }
}
