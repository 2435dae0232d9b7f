/*
 * One gift or message bubble of the room's message strip: sender, gift, count, combo flag and
 * the picture and text shown; the copy constructor lets a queued bubble outlive the caller's object.
 */
package com.alsania.domain;

import java.io.Serializable;

public class CatchData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String contentUrl;
	public int fromUid;
	public int giftCount;
	public int giftId;
	public String headUrl;
	public int isLian;
	public String nickName;
	public String textTag;
	public String to_nickname;
	public int type;

	public CatchData() {
	}

	public CatchData(CatchData message) {
		this.contentUrl = message.contentUrl;
		this.fromUid = message.fromUid;
		this.giftCount = message.giftCount;
		this.giftId = message.giftId;
		this.headUrl = message.headUrl;
		this.isLian = message.isLian;
		this.nickName = message.nickName;
		this.textTag = message.textTag;
		this.to_nickname = message.to_nickname;
		this.type = message.type;
	}
}
