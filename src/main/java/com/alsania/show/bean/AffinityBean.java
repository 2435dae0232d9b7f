/*
 * Affinity bean as its callers fill and read it: closeness, closenessLevelName, closenessToUpgrade, currentLevel, followingDays, nextLevel and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;

/**
 * Closeness summary filled field by field through setters that copy values unchecked; it has no
 * JSON reader of its own, so whoever builds it decides defaults, and a field never set stays 0 or
 * null.
 */
public class AffinityBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * An int like the other counts here, so a value past Integer.MAX_VALUE cannot be held;
	 * setCloseness stores whatever the caller passes, negatives included.
	 */
	private int closeness;
	private String closenessLevelName;
	private int closenessToUpgrade;
	private int currentLevel;
	private int followingDays;
	private int nextLevel;
	private int progress;
	private int rank;

	public void setCloseness(int closeness) {
		this.closeness = closeness;
	}

	public void setClosenessLevelName(String closenessLevelName) {
		this.closenessLevelName = closenessLevelName;
	}

	public void setClosenessToUpgrade(int closenessToUpgrade) {
		this.closenessToUpgrade = closenessToUpgrade;
	}

	public void setCurrentLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}

	public void setFollowingDays(int followingDays) {
		this.followingDays = followingDays;
	}

	public void setNextLevel(int nextLevel) {
		this.nextLevel = nextLevel;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
}
