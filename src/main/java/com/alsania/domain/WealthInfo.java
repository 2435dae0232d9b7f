/*
 * Holds a wealth grade's score figures and next-level image, filled only through setters; as a
 * Serializable class without a declared serialVersionUID, its stream id is computed from the class
 * shape, so adding or changing fields breaks reading older serialized instances.
 */
package com.alsania.domain;

import java.io.Serializable;

public class WealthInfo implements Serializable{

	private long score;//经验值
	private long grade;//秀点等级
	private long score_up;//升级所需秀点
	private long short_score;//离升级所差秀点
	private String image_url;//下一等级背景图

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public long getScore() {
		return score;
	}

	public void setScore(long score) {
		this.score = score;
	}

	public long getScore_up() {
		return score_up;
	}

	public void setScore_up(long score_up) {
		this.score_up = score_up;
	}

	public long getShort_score() {
		return short_score;
	}

	public void setShort_score(long short_score) {
		this.short_score = short_score;
	}

	public long getGrade() {
		return grade;
	}

	public void setGrade(long grade) {
		this.grade = grade;
	}

}
