/*
 * Medal list bean as its callers fill and read it: desc, is_use, medal_id, medal_url, status, validity.
 */
package com.alsania.show.bean;

import java.io.Serializable;

/**
 * Plain holder of one medal's values with no checks or conversions, so each int stays 0 and each
 * String stays null until its setter runs.
 */
public class MedalListBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible changes to the
	 * field list.
	 */
	private static final long serialVersionUID = 1L;

	private String desc;
	private int is_use;
	private int medal_id;
	private String medal_url;
	private int status;
	private int validity;

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getIs_use() {
		return is_use;
	}

	public void setIs_use(int is_use) {
		this.is_use = is_use;
	}

	public void setMedal_id(int medal_id) {
		this.medal_id = medal_id;
	}

	public String getMedal_url() {
		return medal_url;
	}

	public void setMedal_url(String medal_url) {
		this.medal_url = medal_url;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getValidity() {
		return validity;
	}

	public void setValidity(int validity) {
		this.validity = validity;
	}
}
