/*
 * Parses a ranking group. The top-level JSON object itself becomes the main entry, and each object
 * in its subRankDataList array becomes a sub-entry, kept in array order.
 */
package com.alsania.domain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排行榜第一列表
 */

public class RankListInfos {

	/**
	 * Both fields start non-null, so a group without subRankDataList still returns an empty list
	 * rather than null.
	 */
	private RankListInfo info = new RankListInfo();
	private ArrayList<RankListInfo> subList = new ArrayList<>();

	public static RankListInfos parseJson(JSONObject data) {
		try {
			if (data != null) {
				RankListInfos baseInfo = new RankListInfos();
				RankListInfo info = RankListInfo.objToRankListInfo(data);
				if (info != null) {
					baseInfo.setInfo(info);
				}
				JSONArray subRankDataList = data.optJSONArray("subRankDataList");
				if (subRankDataList != null) {
					ArrayList<RankListInfo> subLists = new ArrayList<>();
					for (int i = 0; i < subRankDataList.length(); i++) {
						RankListInfo rankListInfo = RankListInfo.objToRankListInfo(subRankDataList.optJSONObject(i));
						if (rankListInfo != null) {
							subLists.add(rankListInfo);
						}
					}
					baseInfo.setSubList(subLists);
				}
				return baseInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public RankListInfo getInfo() {
		return info;
	}

	public void setInfo(RankListInfo info) {
		this.info = info;
	}

	public ArrayList<RankListInfo> getSubList() {
		return subList;
	}

	public void setSubList(ArrayList<RankListInfo> subList) {
		this.subList = subList;
	}
}
