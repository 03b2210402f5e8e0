package com.jy365.bean;

import java.util.List;

/**
 * Bound mobile number and its data packages (CanGetFlow answer; field names are the JSON keys).
 */
public class MobileNo {
	/**
	 * Field names are the JSON keys, so renaming a field breaks parsing.
	 */
	private String MobileNo;
	private List<ListBean> list;

	public String getMobileNo() {
		return MobileNo;
	}

	public List<ListBean> getList() {
		return list;
	}

	public static class ListBean {
		/**
		 * callbackstatus: "未领取" claimable, "成功" claimed
		 */
		private String type, number, callbackstatus;

		public String getType() {
			return type;
		}

		public String getNumber() {
			return number;
		}

		public String getCallbackstatus() {
			return callbackstatus;
		}
	}
}
