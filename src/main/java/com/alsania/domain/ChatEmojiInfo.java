/*
 * Pairs the int id of an emoji image with the string flag that identifies that emoji; both come
 * from the constructor and can be replaced through setters.
 */
package com.alsania.domain;

public class ChatEmojiInfo {
	private int imageEmoji;//表情对应的Id
	private String imageFlag;//表情标识符
	/**
	 * 获得表情图标的Id
	 * @return
	 */
	public int getImageEmoji() {
		return imageEmoji;
	}
	/**
	 * 设置表情图标的Id
	 * @param imageEmoji
	 */
	public void setImageEmoji(int imageEmoji) {
		this.imageEmoji = imageEmoji;
	}
	/**
	 * 获得 表情标识符
	 * @return
	 */
	public String getImageFlag() {
		return imageFlag;
	}
	/**
	 * 设置 表情标识符
	 * @param imageFlag
	 */
	public void setImageFlag(String imageFlag) {
		this.imageFlag = imageFlag;
	}
	/*
	 * 构造函数 
	 * 表情图标的ID 标识符
	 */
	public ChatEmojiInfo(int imageEmoji, String imageFlag) {
		this.imageEmoji = imageEmoji;
		this.imageFlag = imageFlag;
	}
	

}
