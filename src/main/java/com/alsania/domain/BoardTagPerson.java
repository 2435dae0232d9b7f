/*
 * Serializable holder for one selectable tag: its id and name, two int picture values for the
 * selected and unselected look, and the selection state as an int. It has only plain getters and
 * setters and does no parsing.
 */
package com.alsania.domain;

import java.io.Serializable;

public class BoardTagPerson implements Serializable{
	private int tag_id;
	private String tag_name;
	private int select_pic;
	private int disselect_pic;
	private int select_statc;//是否选中;
	

	public int getSelect_statc() {
		return select_statc;
	}

	public void setSelect_statc(int select_statc) {
		this.select_statc = select_statc;
	}

	public int getDisselect_pic() {
		return disselect_pic;
	}

	public void setDisselect_pic(int disselect_pic) {
		this.disselect_pic = disselect_pic;
	}

	public int getSelect_pic() {
		return select_pic;
	}

	public void setSelect_pic(int select_pic) {
		this.select_pic = select_pic;
	}

	public int getTag_id() {
		return tag_id;
	}

	public void setTag_id(int tag_id) {
		this.tag_id = tag_id;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}
}
