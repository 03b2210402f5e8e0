/*
 * Lets an implementer receive a single int code.
 */
package com.jy365.acitivity;

public interface CallBack {

	public void callBack(int code);
}
