/*
 * Represents one row of a grouped list. The two-argument constructor builds a titled group of
 * MyClassListInfo videos. The three-argument constructor builds a titled group of channels and
 * sets isTitle.
 */
package com.jy365.bean;

import java.util.List;

public class CourseItemBean {
    private List<MyClassListInfo> videoList;//视频集合
    private String title;  //标题
    private boolean isTitle = false;//是否是标题栏
    List<ChannelInfo> list;
    /**
     * Leaves list null and isTitle false.
     */
    public CourseItemBean(List<MyClassListInfo> videoList, String title) {
        this.videoList = videoList;
        this.title = title;
    }
    /**
     * Leaves videoList null, so getVideoList returns null for rows built this way.
     */
    public CourseItemBean(List<ChannelInfo> list, String title, boolean isTitle) {
        this.list = list;
        this.title = title;
        this.isTitle = isTitle;
    }
    public List<MyClassListInfo> getVideoList() {
        return videoList;
    }
    public String getTitle() {
        return title;
    }
	public void setVideoList(List<MyClassListInfo> videoList) {
		this.videoList = videoList;
	}

	public void setTitle(String title) {
		this.title = title;
	}

    public boolean isTitle() {
        return isTitle;
    }

    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public List<ChannelInfo> getList() {
        return list;
    }

    public void setList(List<ChannelInfo> list) {
        this.list = list;
    }
}
