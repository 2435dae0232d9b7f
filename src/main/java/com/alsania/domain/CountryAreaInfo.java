/*
 * Country area info as its callers fill and read it: area, areaName, sortLetters.
 */
package com.alsania.domain;

import java.io.Serializable;

public class CountryAreaInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int area;
	private String areaName;
	private String sortLetters;

	public int getArea() {
		return area;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
