/*
 * Serializable container for a contribution ranking: two long totals, a display time string and
 * two lists of ContributionBean entries, one for received and one for given contributions
 * according to the field comments.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.List;

public class ContributionData implements Serializable{
	private long totalContribute;//总贡献值
	private long totalGift;//总礼物数值
	private String showTime;//排行时间
	private List<ContributionBean> giftList;//收到的贡献值
	private List<ContributionBean> fansList;//赠出去的贡献值
	/**
	 * The list getters and setters pass the same list reference through without copying, so edits
	 * a caller makes to a returned list change this object.
	 */
	public List<ContributionBean> getGiftList() {
		return giftList;
	}
	public void setGiftList(List<ContributionBean> giftList) {
		this.giftList = giftList;
	}
	public List<ContributionBean> getFansList() {
		return fansList;
	}
	public void setFansList(List<ContributionBean> fansList) {
		this.fansList = fansList;
	}
	public long getTotalContribute() {
		return totalContribute;
	}

	public void setTotalContribute(long totalContribute) {
		this.totalContribute = totalContribute;
	}

	public long getTotalGift() {
		return totalGift;
	}

	public void setTotalGift(long totalGift) {
		this.totalGift = totalGift;
	}

	public String getShowTime() {
		return showTime;
	}
	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

}
