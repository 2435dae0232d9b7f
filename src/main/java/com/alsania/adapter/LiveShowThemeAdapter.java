/*
 * Lays out a themed room list. Each theme adds a title row plus rows of two rooms, the first theme
 * collapses into a single recommend row, and an optional poster row can follow one chosen theme.
 * setShowRoomThemeInfo walks the themes once and writes each theme's start position and row count
 * into the theme objects themselves. getItemViewType, getThemeInfo and getRoomInfo later read
 * those fields to map a list position back to a theme and a pair of rooms. setPoster must be
 * called before setShowRoomThemeInfo for the poster row to be placed, because the layout pass
 * reads posterArray2 and poster2Position.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elbedex.ui.R;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.show.bean.ShowRoomThemeInfo;
import com.alsania.view.NewRoomThemeRecommendItem;
import com.alsania.view.RoomThemeItem;
import com.alsania.view.RoomThemeTitleItem;
import com.alsania.view.hall.PosterView;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;

public class LiveShowThemeAdapter extends BaseAdapter {
	private Activity context;
	private LinkedList<ShowRoomThemeInfo> roomInfos;
	private int mItemCount = 0;
	/**
	 * Reused across binds. Its refresh flag, set by setPoster, decides whether a recycled poster
	 * row is rebuilt.
	 */
	private PosterView posterView2;
	private JSONArray posterArray2;
	/**
	 * Holds the list position of the poster row, or -1 when there is none. poster2Position instead
	 * holds the theme_id that the poster follows.
	 */
	private int posterPosition2 = -1;
	private int poster2Position = -1;

	public LiveShowThemeAdapter(Activity context) {
		super();
		this.context = context;
		posterView2 = new PosterView();
	}

	public void setPoster(JSONArray posterJsonArray2, int position, OnClickListener onClickListener) {
		posterArray2 = posterJsonArray2;
		poster2Position = position;
		posterView2.setRefrushState(true);
		posterView2.setPosterOnClick(onClickListener);
	}

	// 显示的数据
	public void setShowRoomThemeInfo(LinkedList<ShowRoomThemeInfo> roomInfos) {
		this.roomInfos = roomInfos;
		// index counts themes so the first one can be singled out. mItemCount doubles as the
		// running start position of the next theme.
		int index = 0;
		mItemCount = 0;
		posterPosition2 = -1;
		for (ShowRoomThemeInfo info : roomInfos) {
			ArrayList<AttentionRoomInfo> roomInfoTheme = info.roominfolist;
			if (roomInfoTheme == null || info.roominfolist.size() == 0) {
				info.listViewItemCount = 1;
				info.minListViewPosition = mItemCount;
				mItemCount += 1;
			} else {
				int count = info.roominfolist.size();
				// Pair rows are rounded up, so 5 rooms give 3.
				int viewPoseCount = count / 2 + (count % 2 == 0 ? 0 : 1);
				if (posterArray2 != null && posterArray2.length() > 0 && poster2Position != -1) {
					if (poster2Position == info.theme_id) {

						// The first theme is drawn as one recommend row however many rooms it has.
						// Later themes add a title row on top of their pair rows, so 5 rooms take
						// 4 positions.
						if (index == 0) {
							viewPoseCount = 1;
							info.isRecommendAnchor = 1;
						} else {
							viewPoseCount = viewPoseCount + 1;
							info.isRecommendAnchor = -1;
						}
						info.listViewItemCount = viewPoseCount;
						info.minListViewPosition = mItemCount;
						// The poster goes right after the matching theme's range and takes one
						// extra position. A theme starting at 1 with 4 rows puts the poster at 5
						// and the next theme at 6.
						posterPosition2 = mItemCount + viewPoseCount;
						mItemCount = posterPosition2 + 1;

					} else {
						if (index == 0) {
							viewPoseCount = 1;
							info.isRecommendAnchor = 1;
						} else {
							viewPoseCount = 1 + viewPoseCount;
							info.isRecommendAnchor = -1;
						}
						info.listViewItemCount = viewPoseCount;
						info.minListViewPosition = mItemCount;
						mItemCount += viewPoseCount;
					}
				} else {
					if (index == 0) {
						viewPoseCount = 1;
						info.isRecommendAnchor = 1;
					} else {
						viewPoseCount = 1 + viewPoseCount;
						info.isRecommendAnchor = -1;
					}
					// With no poster data the poster position is cleared, so getItemViewType
					// yields no poster row.
					posterPosition2 = -1;
					info.listViewItemCount = viewPoseCount;
					info.minListViewPosition = mItemCount;
					mItemCount += viewPoseCount;
				}

			}
			index++;
		}
	}

	@Override
	public int getCount() {
		return mItemCount;
	}

	/**
	 * There are four layouts: title 0, pair 1, recommend 2 and poster 3. getItemViewType must stay
	 * within 0 to 3.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {

		// The poster check runs first because the poster position lies outside every theme's
		// range.
		if (posterPosition2 > 0) {
			if (position == posterPosition2) {
				return 3;
			}
		}

		for (ShowRoomThemeInfo themeInfo : roomInfos) {
			// The first theme starts at 0 and is marked 1. This check must come before the
			// start-position check so that position 0 gives the recommend type rather than a
			// title.
			if (position == 0 && themeInfo.isRecommendAnchor == 1) {
				return 2;
			}

			if (position == themeInfo.minListViewPosition) {
				return 0;
			}
		}
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Searches the themes in order for the one whose half-open range [min, min + count) holds the
	 * position. It returns null for the poster row, which no range covers.
	 */
	private ShowRoomThemeInfo getThemeInfo(int position) {
		for (ShowRoomThemeInfo themeInfo : roomInfos) {
			int minViewPosition = themeInfo.minListViewPosition;
			int maxViewPosition = themeInfo.minListViewPosition + themeInfo.listViewItemCount;
			if (position >= minViewPosition && position < maxViewPosition) {
				return themeInfo;
			}
		}
		return null;
	}

	// 虚拟到实际的
	private ArrayList<AttentionRoomInfo> getRoomInfo(int position, ShowRoomThemeInfo roominfolist) {
		ArrayList<AttentionRoomInfo> roomInfos;
		roomInfos = new ArrayList<AttentionRoomInfo>();

		// The strict lower bound skips the title row. Positions outside the theme's rows get an
		// empty list.
		if (position > roominfolist.minListViewPosition && position < roominfolist.minListViewPosition + roominfolist.listViewItemCount) {
			int index;
			int viewPosition = position - roominfolist.minListViewPosition - 1;

			// Both branches give viewPosition * 2: 0 maps to 0, 1 to 2 and 2 to 4. For a theme
			// starting at 1, position 3 gives viewPosition 1 and so rooms 2 and 3.
			if (roominfolist.minListViewPosition == 0) {
				if (viewPosition == 0) {
					index = 0;
				} else {
					index = 2 + (viewPosition - 1) * 2;
				}
			} else {
				index = viewPosition * 2;
			}
			// 一行最多放两个
			for (int i = 0; i < 2; i++) {
				int roomListSize = roominfolist.roominfolist.size();
				if (roomListSize > (index + i)) {
					AttentionRoomInfo infoInfo = roominfolist.roominfolist.get(index + i);
					// Each room is stamped with its theme's title and id before it reaches the row
					// view. Its cal_rank becomes its indexOf position in the theme's list.
					infoInfo.setCategory(roominfolist.theme_title);
					infoInfo.setTabName(roominfolist.theme_id);
					int cal_rank = roominfolist.roominfolist.indexOf(infoInfo);
					infoInfo.setCal_rank(cal_rank);
					roomInfos.add(infoInfo);
				}
			}

		}
		return roomInfos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The view type picks the layout. Recycled convertViews can be cast to that type's class
		// because ListView only hands back a view of the type it was created for.
		int type = getItemViewType(position);
		ShowRoomThemeInfo roomInfo = getThemeInfo(position);
		if (type == 0) {// 标题
			RoomThemeTitleItem titleItem = null;
			if (convertView == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(context);
				titleItem = (RoomThemeTitleItem) layoutInflater.inflate(R.layout.room_list_adapter_title, parent, false);
			} else {
				titleItem = (RoomThemeTitleItem) convertView;
			}
			ShowRoomThemeInfo themeInfo = getThemeInfo(position);
			titleItem.setInfoValue(themeInfo);
			return titleItem;
		} else if (type == 1) {// 主播
			RoomThemeItem item = null;
			if (convertView == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(context);
				item = (RoomThemeItem) layoutInflater.inflate(R.layout.room_list_adapter_anchor, parent, false);
			} else {
				item = (RoomThemeItem) convertView;
			}
			item.setAnchorData(getRoomInfo(position, roomInfo), true, true);
			return item;
		} else if (type == 2) {// 推荐
			NewRoomThemeRecommendItem newRoomRecommendItem = null;
			if (convertView == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(context);
				newRoomRecommendItem = (NewRoomThemeRecommendItem) layoutInflater.inflate(R.layout.room_list_adapter_recommendanchor, parent, false);
			} else {
				newRoomRecommendItem = (NewRoomThemeRecommendItem) convertView;
			}
			// The recommend row receives the first theme's whole list, so every room in it is
			// stamped and ranked by its index here.
			if (roomInfo.roominfolist != null && roomInfo.roominfolist.size() > 0) {
				for (int i = 0; i < roomInfo.roominfolist.size(); i++) {
					roomInfo.roominfolist.get(i).setCategory(roomInfo.theme_title);
					roomInfo.roominfolist.get(i).setTabName(roomInfo.theme_id);
					roomInfo.roominfolist.get(i).setCal_rank(i);
				}
			}
			// 设置主播数据
			newRoomRecommendItem.setAnchorData(roomInfo.roominfolist, roomInfo);
			return newRoomRecommendItem;

		} else if (type == 3) {
			View layout = null;
			if (convertView == null) {
				// A recycled poster view is kept unless the refresh flag is set, in which case the
				// pager is rebuilt from posterArray2.
				layout = posterView2.initViewPager(context, parent, 63, 10, posterArray2);
			} else {
				if (posterView2.isRefrushState()) {
					layout = posterView2.initViewPager(context, parent, 63, 10, posterArray2);
				} else {
					layout = convertView;
				}
			}
			return layout;
		}
		return null;
	}
}
