/*
 * Holds one exam type's id and name; TestFragment builds a tab from each.
 */
package com.jy365.bean;

/**
 * Exam type (GetExamType answer).
 */
public class ExamTypeInfo {
	private String Type_id, Type_name;

	public String getType_id() {
		return Type_id;
	}

	public String getType_name() {
		return Type_name;
	}
}
