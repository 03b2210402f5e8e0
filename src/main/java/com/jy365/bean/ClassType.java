/*
 * Holds one feedback type's id and display name, read through two getters.
 */
package com.jy365.bean;

/**
 * Feedback type (CommentType answer).
 */
public class ClassType {
	private String typeid, typename;

	public String getTypeid() {
		return typeid;
	}

	public String getTypename() {
		return typename;
	}
}
