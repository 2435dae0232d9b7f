/*
 * Pkanchor info as its callers fill and read it: the anchor fields of PKAnchorInfoBean, plus
 * coinUpdateTime and money.
 */
package com.alsania.domain;

import com.alsania.domain.pk.PKAnchorInfoBean;

public class PKAnchorInfo extends PKAnchorInfoBean {
	private static final long serialVersionUID = 1L;

	private long coinUpdateTime;
	private int money;

	public void setCoinUpdateTime(long coinUpdateTime) {
		this.coinUpdateTime = coinUpdateTime;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
