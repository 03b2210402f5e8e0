package com.jy365.bean;

/**
 * One ranking row: position, name and score.
 */
public class RankInfo {
	private int index;
	private String name, value;

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
