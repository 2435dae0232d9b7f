/*
 * Contribution bean as its callers fill and read it: avatar, contribute, credit_url, dateline, giftImg, giftName and more.
 */
package com.alsania.domain;

import java.io.Serializable;

/**
 * Every field is private and has only a getter here, so a freshly constructed instance reports
 * null for each text and 0 for dateline, giftNum and giftPrice.
 */
public class ContributionBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String avatar;
	private String contribute;
	private String credit_url;
	/**
	 * Held as a raw long; unlike the Date fields of the reply classes in this package, no
	 * conversion is applied.
	 */
	private long dateline;
	private String giftImg;
	private String giftName;
	private int giftNum;
	private int giftPrice;
	private String level;
	private String nickname;

	public String getAvatar() {
		return avatar;
	}

	public String getContribute() {
		return contribute;
	}

	public String getCredit_url() {
		return credit_url;
	}

	public long getDateline() {
		return dateline;
	}

	public String getGiftImg() {
		return giftImg;
	}

	public String getGiftName() {
		return giftName;
	}

	public int getGiftNum() {
		return giftNum;
	}

	public int getGiftPrice() {
		return giftPrice;
	}

	public String getLevel() {
		return level;
	}

	public String getNickname() {
		return nickname;
	}
}
