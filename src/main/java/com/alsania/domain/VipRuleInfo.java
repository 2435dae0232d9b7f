/*
 * A VIP rule from the notification reply: the action type and its allowed number.
 */
package com.alsania.domain;

import java.io.Serializable;

public class VipRuleInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int num;
	private String type;

	public VipRuleInfo() {
	}

	public VipRuleInfo(String type, int num) {
		this.type = type;
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public String getType() {
		return type;
	}
}
