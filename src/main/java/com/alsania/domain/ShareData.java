/*
 * Plain holder for share details with public fields; SharedResultParse fills only success, from
 * the reply's data.success flag.
 */
package com.alsania.domain;

public class ShareData {

	public int id;
	public String title;
	public String image;
	public int type;
	public String avatar;
	/**
	 * SHARE CONTENT
	 */
	public String content;
	/**
	 * SHARE URL
	 */
	public String url;
	/**
	 * SHARE SUCCESS OR FAIL
	 */
	public boolean success;
	
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	public boolean isSuccess() {
		return success;
	}
}
