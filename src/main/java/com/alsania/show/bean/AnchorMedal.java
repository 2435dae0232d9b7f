/*
 * Anchor medal as its callers fill and read it: desc, displayOrder, expire, indate, isShow, medalId and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class AnchorMedal implements Serializable {
	private static final long serialVersionUID = 1L;

	private String desc;
	private int displayOrder;
	private int expire;
	private int indate;
	private int isShow;
	private int medalId;
	private String medalName;
	private String medalUrl;
	private int status;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public void setExpire(int expire) {
		this.expire = expire;
	}

	public int getIndate() {
		return indate;
	}

	public void setIndate(int indate) {
		this.indate = indate;
	}

	public int getIsShow() {
		return isShow;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public int getMedalId() {
		return medalId;
	}

	public void setMedalId(int medalId) {
		this.medalId = medalId;
	}

	public void setMedalName(String medalName) {
		this.medalName = medalName;
	}

	public String getMedalUrl() {
		return medalUrl;
	}

	public void setMedalUrl(String medalUrl) {
		this.medalUrl = medalUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
