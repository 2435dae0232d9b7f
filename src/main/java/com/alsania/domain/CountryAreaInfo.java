/*
 * Country area info as its callers fill and read it: area, areaCode, areaName, sortLetters.
 */
package com.alsania.domain;

import java.io.Serializable;

public class CountryAreaInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int area;
	private String areaCode;
	private String areaName;
	private String sortLetters;

	public int getArea() {
		return area;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
