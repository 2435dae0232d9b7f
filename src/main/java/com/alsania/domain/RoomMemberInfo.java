/*
 * Room member info as its callers fill and read it: guardian, headUrl, nickName, showValue, tagUrl, uid.
 */
package com.alsania.domain;

import java.io.Serializable;

public class RoomMemberInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int guardian;
	public String headUrl;
	public String nickName;
	public String showValue;
	public String tagUrl;
	public int uid;
}
