/*
 * Quick reply as its callers fill and read it: content, gender, id, key, subtype, type.
 */
package com.alsania.domain;

import java.io.Serializable;

/**
 * A preset reply text with an id, type, subtype and gender code. setContent is the only setter, so
 * content is the one field that can change after construction.
 */
public class QuickReply implements Serializable {
	private static final long serialVersionUID = 1L;

	private String content;
	private int gender;
	private int id;
	private String key;
	private int subtype;
	private int type;

	public QuickReply() {
	}

	/**
	 * Argument order is id, type, subtype, gender, key, content. The four leading ints can be
	 * swapped by mistake without any compiler error.
	 */
	public QuickReply(int id, int type, int subtype, int gender, String key, String content) {
		this.id = id;
		this.type = type;
		this.subtype = subtype;
		this.gender = gender;
		this.key = key;
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getGender() {
		return gender;
	}

	public int getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public int getSubtype() {
		return subtype;
	}

	public int getType() {
		return type;
	}
}
