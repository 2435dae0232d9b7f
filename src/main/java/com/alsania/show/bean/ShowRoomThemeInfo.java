/*
 * Show room theme info as its callers fill and read it: isRecommendAnchor, listViewItemCount, minListViewPosition, roominfolist, theme_icon, theme_id and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShowRoomThemeInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int isRecommendAnchor;
	public int listViewItemCount;
	public int minListViewPosition;
	public ArrayList<AttentionRoomInfo> roominfolist = new ArrayList<>();
	public String theme_icon;
	public int theme_id;
	public int theme_ranking;
	public String theme_title;
	public String title_color;
}
