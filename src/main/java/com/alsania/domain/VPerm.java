/*
 * Vperm as its callers fill and read it: p_des, p_image, p_name.
 */
package com.alsania.domain;

import java.io.Serializable;

public class VPerm implements Serializable {
	private static final long serialVersionUID = 1L;

	private String p_des;
	private String p_image;
	private String p_name;

	public VPerm() {
	}

	public VPerm(String p_image, String p_des, String p_name) {
		this.p_image = p_image;
		this.p_des = p_des;
		this.p_name = p_name;
	}

	public String getP_des() {
		return p_des;
	}

	public String getP_image() {
		return p_image;
	}
}
