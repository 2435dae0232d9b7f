/*
 * How many times user auid may still use a VIP-limited action of one type on user buid;
 * syntype 1 marks a local change not yet reported to the server.
 */
package com.alsania.domain;

import java.io.Serializable;

public class VipLimitInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String auid;
	private String buid;
	private int num;
	private String syntype;
	private String type;

	public VipLimitInfo() {
	}

	public VipLimitInfo(String auid, String buid, String type, int num, String syntype) {
		this.auid = auid;
		this.buid = buid;
		this.type = type;
		this.num = num;
		this.syntype = syntype;
	}

	public String getAuid() {
		return auid;
	}

	public String getBuid() {
		return buid;
	}

	public int getNum() {
		return num;
	}

	public String getType() {
		return type;
	}
}
