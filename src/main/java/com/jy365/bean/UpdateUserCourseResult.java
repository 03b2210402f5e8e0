package com.jy365.bean;

/**
 * Course selection answer: Result "1" = selected, otherwise Message says why not.
 */
public class UpdateUserCourseResult {
	/**
	 * VideoListActivity compares Result with the string "1".
	 */
	private String Result, Message;

	public String getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}
}
