/*
 * Holds one channel's id, name, parent ids and course count as mutable int and String fields with
 * plain getters and setters.
 */
package com.jy365.bean;

public class ChannelInfo {
    private int Channel_id;
    /**
     * Parent_ID and Parent_id are separate fields with separate accessors. Setting one leaves the
     * other at its default of 0.
     */
    private int Parent_ID;
    private String Channel_name;
    private int Parent_id;
    private int CourseCount;

    public int getCourseCount() {
        return CourseCount;
    }

    public void setCourseCount(int courseCount) {
        CourseCount = courseCount;
    }

    public int getChannel_id() {
        return Channel_id;
    }

    public void setChannel_id(int channel_id) {
        Channel_id = channel_id;
    }

    public int getParent_ID() {
        return Parent_ID;
    }

    public void setParent_ID(int parent_ID) {
        Parent_ID = parent_ID;
    }

    public String getChannel_name() {
        return Channel_name;
    }

    public void setChannel_name(String channel_name) {
        Channel_name = channel_name;
    }

    public int getParent_id() {
        return Parent_id;
    }

    public void setParent_id(int parent_id) {
        Parent_id = parent_id;
    }
}
