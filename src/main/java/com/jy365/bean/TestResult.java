package com.jy365.bean;

/**
 * Exam submission answer: Result "提交成功"/"提交失败", Score empty while not yet scored.
 */
public class TestResult {
	private String Result, Score;

	public String getResult() {
		return Result;
	}

	public String getScore() {
		return Score;
	}
}
