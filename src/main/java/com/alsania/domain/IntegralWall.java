/*
 * Integral wall as its callers fill and read it: code, descrip, icon, product_id, stat, title.
 */
package com.alsania.domain;

import java.io.Serializable;

/**
 * Setters are absent, so the six-argument constructor is the only way to fill the fields;
 * product_id and title can be set but have no getter.
 */
public class IntegralWall implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String descrip;
	private String icon;
	private int product_id;
	private int stat;
	private String title;

	public IntegralWall() {
	}

	/**
	 * The argument order differs from the field order: descr and status come first and product_id
	 * last, so callers must follow this order.
	 */
	public IntegralWall(String descr, int status, int code, String icon, String title, int product_id) {
		this.descrip = descr;
		this.stat = status;
		this.code = code;
		this.icon = icon;
		this.title = title;
		this.product_id = product_id;
	}

	public int getCode() {
		return code;
	}

	public String getDescrip() {
		return descrip;
	}

	public String getIcon() {
		return icon;
	}

	public int getStat() {
		return stat;
	}
}
