/*
 * Prop shall bean as its callers fill and read it: admin_pid, anchor_avatar, anchor_nickname, avatar, bigAvatar, desc and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;

/**
 * Plain value holder for one prop entry: every field is private and is set only through its
 * setter, with no checks, so ints stay 0 and Strings stay null until a caller fills them; nothing
 * here reads JSON, so the caller decides which reply key goes to which field.
 */
public class PropShallBean implements Serializable {
	/**
	 * Pinning serialVersionUID at 1 lets an instance serialized before a compatible field change
	 * still deserialize; an incompatible change, such as a field switching type, still breaks old
	 * copies.
	 */
	private static final long serialVersionUID = 1L;

	private int admin_pid;
	private String anchor_avatar;
	private String anchor_nickname;
	private String avatar;
	private String bigAvatar;
	private String desc;
	private String duration;
	private int fuid;
	/**
	 * left and remain are separate ints with no link kept between them; setting one leaves the
	 * other as it was.
	 */
	private int left;
	/**
	 * level_url is an int here, unlike the String url fields, so its setter takes a number and not
	 * text.
	 */
	private int level_url;
	/**
	 * luck_number is kept as a String rather than an int, so any leading zeros given to it
	 * survive.
	 */
	private String luck_number;
	private String medal_url;
	private String name;
	private String nickname;
	private String pic_url;
	/**
	 * price and renew_price are both ints with no relation enforced between them; a price of 0
	 * reads the same as one that was never set.
	 */
	private int price;
	private int productid;
	private int remain;
	private int renew_pid;
	private int renew_price;
	private int roomid;
	private String small_url;
	/**
	 * status is a bare int; the bean gives no meaning to its values.
	 */
	private int status;
	private String v_url;
	private int vip;

	public int getAdmin_pid() {
		return admin_pid;
	}

	public void setAdmin_pid(int admin_pid) {
		this.admin_pid = admin_pid;
	}

	public String getAnchor_avatar() {
		return anchor_avatar;
	}

	public void setAnchor_avatar(String anchor_avatar) {
		this.anchor_avatar = anchor_avatar;
	}

	public String getAnchor_nickname() {
		return anchor_nickname;
	}

	public void setAnchor_nickname(String anchor_nickname) {
		this.anchor_nickname = anchor_nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBigAvatar() {
		return bigAvatar;
	}

	public void setBigAvatar(String bigAvatar) {
		this.bigAvatar = bigAvatar;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public int getFuid() {
		return fuid;
	}

	public void setFuid(int fuid) {
		this.fuid = fuid;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setLevel_url(int level_url) {
		this.level_url = level_url;
	}

	public void setLuck_number(String luck_number) {
		this.luck_number = luck_number;
	}

	public String getMedal_url() {
		return medal_url;
	}

	public void setMedal_url(String medal_url) {
		this.medal_url = medal_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getProductid() {
		return productid;
	}

	public void setProductid(int productid) {
		this.productid = productid;
	}

	public int getRemain() {
		return remain;
	}

	public void setRemain(int remain) {
		this.remain = remain;
	}

	public int getRenew_pid() {
		return renew_pid;
	}

	public void setRenew_pid(int renew_pid) {
		this.renew_pid = renew_pid;
	}

	public int getRenew_price() {
		return renew_price;
	}

	public void setRenew_price(int renew_price) {
		this.renew_price = renew_price;
	}

	public int getRoomid() {
		return roomid;
	}

	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}

	public void setSmall_url(String small_url) {
		this.small_url = small_url;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getV_url() {
		return v_url;
	}

	public void setV_url(String v_url) {
		this.v_url = v_url;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}
}
