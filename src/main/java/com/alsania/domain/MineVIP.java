/*
 * Mine vip as its callers fill and read it: alert_des, btn_des, left, vdes, vimage, vip.
 */
package com.alsania.domain;

import java.io.Serializable;

/**
 * Filled only by the six-argument constructor, in the order vip, left, vimage, vdes, btn_des,
 * alert_des. Getters exist only for alert_des, btn_des, vdes and vip, so left and vimage cannot be
 * read back through its methods.
 */
public class MineVIP implements Serializable {
	private static final long serialVersionUID = 1L;

	private String alert_des;
	private String btn_des;
	private int left;
	private String vdes;
	private String vimage;
	private int vip;

	public MineVIP() {
	}

	public MineVIP(int vip, int left, String vimage, String vdes, String btn_des, String alert_des) {
		this.vip = vip;
		this.left = left;
		this.vimage = vimage;
		this.vdes = vdes;
		this.btn_des = btn_des;
		this.alert_des = alert_des;
	}

	public String getAlert_des() {
		return alert_des;
	}

	public String getBtn_des() {
		return btn_des;
	}

	public String getVdes() {
		return vdes;
	}

	public int getVip() {
		return vip;
	}
}
