/*
 * Groups a list of GuideActionInfo items with foxid and foximage strings; nothing here parses
 * JSON, so callers fill the fields through the setters.
 */
package chat.entity;

import java.util.List;

/***
 * 破冰指导消息
 */

public class GuideMessageInfo {
	
	private String foxid;// 小狐狸id
	private String foximage;// 小狐狸图片
	private List<GuideActionInfo> action_arrays;// 消息体
	
	public String getFoxid() {
		return foxid;
	}
	public void setFoxid(String foxid) {
		this.foxid = foxid;
	}
	public String getFoximage() {
		return foximage;
	}
	public void setFoximage(String foximage) {
		this.foximage = foximage;
	}
	public List<GuideActionInfo> getAction_arrays() {
		return action_arrays;
	}
	/**
	 * Keeps the caller's list reference as given.
	 */
	public void setAction_arrays(List<GuideActionInfo> action_arrays) {
		this.action_arrays = action_arrays;
	}
	
	
}
