/*
 * A province row of the local city database (T_Province: name, sort number, remark).
 */
package com.alsania.domain;

import java.io.Serializable;

public class ProvinceInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String proName;
	private String proRemark;
	private int proSort;

	public ProvinceInfo() {
	}

	public ProvinceInfo(String proName, int proSort, String proRemark) {
		this.proName = proName;
		this.proSort = proSort;
		this.proRemark = proRemark;
	}

	public String getProName() {
		return proName;
	}

	public int getProSort() {
		return proSort;
	}
}
