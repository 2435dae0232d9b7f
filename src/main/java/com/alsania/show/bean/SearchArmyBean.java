/*
 * Search army bean as its callers fill and read it: appLevelBgImage, armyIcon, armyName, badge_url, id, level and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;

/**
 * Plain holder for one army search result; every field is private and set only by its setter with
 * no checks, so ints stay 0 and Strings stay null until filled.
 */
public class SearchArmyBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	private String appLevelBgImage;
	private String armyIcon;
	private String armyName;
	private String badge_url;
	private int id;
	/**
	 * level and levelNumShow are separate ints; setting one leaves the other unchanged, so a
	 * caller must fill both to keep them in step.
	 */
	private int level;
	private int levelNumShow;
	/**
	 * showArmyGroupId is independent of id, and neither is derived from the other.
	 */
	private int showArmyGroupId;

	public String getAppLevelBgImage() {
		return appLevelBgImage;
	}

	public void setAppLevelBgImage(String appLevelBgImage) {
		this.appLevelBgImage = appLevelBgImage;
	}

	public String getArmyIcon() {
		return armyIcon;
	}

	public void setArmyIcon(String armyIcon) {
		this.armyIcon = armyIcon;
	}

	public String getArmyName() {
		return armyName;
	}

	public void setArmyName(String armyName) {
		this.armyName = armyName;
	}

	public void setBadge_url(String badge_url) {
		this.badge_url = badge_url;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevelNumShow() {
		return levelNumShow;
	}

	public void setLevelNumShow(int levelNumShow) {
		this.levelNumShow = levelNumShow;
	}

	public int getShowArmyGroupId() {
		return showArmyGroupId;
	}

	public void setShowArmyGroupId(int showArmyGroupId) {
		this.showArmyGroupId = showArmyGroupId;
	}
}
