/*
 * Groups a flat list of rooms into list rows of two. setShowRoomInfo stores the list and works out
 * the row count, and getView asks getRoomInfo for the pair behind each row and hands it to a
 * recycled or newly inflated RoomThemeItem. setShowRoomInfo must run before the list is shown,
 * because getCount returns the count it leaves behind.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elbedex.ui.R;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.view.RoomThemeItem;

import java.util.ArrayList;

public class LiveShowAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<AttentionRoomInfo> roomInfos;
	private int mItemCount = 0;

	public LiveShowAdapter(Activity context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return mItemCount;
	}

	public void setShowRoomInfo(ArrayList<AttentionRoomInfo> roomInfos) {
		this.roomInfos = roomInfos;
		if (roomInfos != null && roomInfos.size() > 0) {
			int roominfoCount = roomInfos.size();
			// The row count is the room count halved and rounded up: 5 rooms give 2 + 1 = 3 rows,
			// and the last row holds one room.
			if (roominfoCount % 2 == 0) {
				mItemCount = roominfoCount / 2;
			} else {
				mItemCount = roominfoCount / 2 + 1;
			}
		} else {
			mItemCount = 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 虚拟到实际的
	private ArrayList<AttentionRoomInfo> getRoomInfo(int position, ArrayList<AttentionRoomInfo> roominfolist) {
		ArrayList<AttentionRoomInfo> roomInfos;
		roomInfos = new ArrayList<AttentionRoomInfo>();
		// Row n maps to list indexes 2n and 2n+1. The size check skips a slot past the end, so the
		// last row of an odd list gets a one-element list.
		int index = position * 2;
		// 一行最多放两个
		for (int i = 0; i < 2; i++) {
			int roomListSize = roominfolist.size();
			if (roomListSize > (index + i)) {
				AttentionRoomInfo infoInfo = roominfolist.get(index + i);
				roomInfos.add(infoInfo);
			}
		}
		return roomInfos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomThemeItem item = null;
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			item = (RoomThemeItem) layoutInflater.inflate(R.layout.room_list_adapter_anchor, parent, false);
		} else {
			item = (RoomThemeItem) convertView;
		}
		item.setAnchorData(getRoomInfo(position, roomInfos), true, false);
		return item;
	}

}
