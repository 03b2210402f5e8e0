/*
 * Wraps a single integer Result, which is 0 until setResult is called.
 */
package com.jy365.bean;

public class SetPwdInfo {
	private int Result;

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}

}
