/*
 * Serializable record of one gift shown in a seat slot (sender nickname, gift image, count, user
 * id, anonymity flag), with isSameData telling whether two records show the same gift.
 */
package com.alsania.domain;

import java.io.Serializable;

public class GiftSeatBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String  nickname;//用户昵称
	private String  gift_url;//礼物图片
	private int  realnum;//礼物数量
	private int  uid;//用户id
	private int isAnony;//是否匿名
    
    /**
     * Getter and setter drop the "is" prefix of the isAnony field.
     */
    public int getAnony() {
		return isAnony;
	}

	public void setAnony(int isAnony) {
		this.isAnony = isAnony;
	}

	/**
	 * 判断两条数据是否相等
	 * @param info
	 * @return
	 */
	public boolean isSameData(GiftSeatBean info){
		// isAnony is not compared; this object's nickname and gift_url must be non-null, and info
		// must not be null.
		return (this.uid == info.getUid() && nickname.equals(info.getNickname()) && gift_url.equals(info.getGift_url()) && this.realnum == info.getRealnum());
	}

	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getGift_url() {
		return gift_url;
	}
	public void setGift_url(String gift_url) {
		this.gift_url = gift_url;
	}
	public int getRealnum() {
		return realnum;
	}
	public void setRealnum(int realnum) {
		this.realnum = realnum;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
    
}
