/*
 * Affinity ann bean as its callers fill and read it: avatar, closeness, closenessLevel, closenessToUpgrade, grade, gradeIconUrl and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;

/**
 * Data holder filled only through setters; each setter stores its argument as given, with no range
 * or null checks, so callers must keep related values such as closeness, progress and
 * closenessToUpgrade consistent themselves.
 */
public class AffinityAnnBean implements Serializable {
	/**
	 * Pinned at 1 so serialized copies stay readable after compatible changes such as an added
	 * field; changing a field's type or removing one still breaks reading older copies.
	 */
	private static final long serialVersionUID = 1L;

	private String avatar;
	private int closeness;
	private int closenessLevel;
	private int closenessToUpgrade;
	private int grade;
	private String gradeIconUrl;
	private int nextLevel;
	private String nickName;
	private int progress;
	private int rank;
	private int targetUid;
	private int uid;

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCloseness(int closeness) {
		this.closeness = closeness;
	}

	public void setClosenessLevel(int closenessLevel) {
		this.closenessLevel = closenessLevel;
	}

	public void setClosenessToUpgrade(int closenessToUpgrade) {
		this.closenessToUpgrade = closenessToUpgrade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setGradeIconUrl(String gradeIconUrl) {
		this.gradeIconUrl = gradeIconUrl;
	}

	public void setNextLevel(int nextLevel) {
		this.nextLevel = nextLevel;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setTargetUid(int targetUid) {
		this.targetUid = targetUid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
