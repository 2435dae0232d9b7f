/*
 * A city row of the local city database (T_City: name, sort number, province id).
 */
package com.alsania.domain;

import java.io.Serializable;

public class CityInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cityName;
	private int citySort;
	private int proID;

	public CityInfo() {
	}

	public CityInfo(String cityName, int citySort, int proID) {
		this.cityName = cityName;
		this.citySort = citySort;
		this.proID = proID;
	}

	public String getCityName() {
		return cityName;
	}

	public int getCitySort() {
		return citySort;
	}
}
