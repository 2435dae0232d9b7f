/*
 * Cloth info bean as its callers fill and read it: adminPropId, deadline, icon, name, status, uid and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;

/**
 * Every field has a getter and a setter except uid, which can only be set; setters store values
 * unchecked, so status and useLevel keep whatever the caller passes.
 */
public class ClothInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int adminPropId;
	/**
	 * An int like the other numbers here; setDeadline copies it unchanged, with no check on its
	 * range.
	 */
	private int deadline;
	private String icon;
	private String name;
	private int status;
	private int uid;
	private int useLevel;

	public int getAdminPropId() {
		return adminPropId;
	}

	public void setAdminPropId(int adminPropId) {
		this.adminPropId = adminPropId;
	}

	public int getDeadline() {
		return deadline;
	}

	public void setDeadline(int deadline) {
		this.deadline = deadline;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getUseLevel() {
		return useLevel;
	}

	public void setUseLevel(int useLevel) {
		this.useLevel = useLevel;
	}
}
