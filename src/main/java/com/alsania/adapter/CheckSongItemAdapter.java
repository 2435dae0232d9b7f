/*
 * Lists song requests, showing the song name, the requesting fan, a request state label and the
 * time of day. setSelectSongInfo stores the list and caches its size as the row count, and getView
 * reads entries from that list by position.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.SelectSongInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CheckSongItemAdapter extends android.widget.BaseAdapter {
	private Context context;
	/**
	 * Row count, zero until setSelectSongInfo runs. It is only updated there, so changes made
	 * later to the same list are not counted until it is passed in again.
	 */
	private int mItemCount = 0;
	private ArrayList<SelectSongInfo> selectSongInfo;

	public CheckSongItemAdapter(Context activity) {
		this.context = activity;
	}

	@Override
	public int getCount() {
		return mItemCount;
	}

	/**
	 * Does not notify observers, so a list already on screen redraws only after the caller calls
	 * notifyDataSetChanged. A null argument throws when its size is read.
	 */
	public void setSelectSongInfo(ArrayList<SelectSongInfo> selectSongInfo) {
		this.selectSongInfo = selectSongInfo;
		mItemCount = selectSongInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.checksong_item_layout, parent, false);
			holder.tv_agree_song = (TextView) convertView.findViewById(R.id.tv_agree_song);
			holder.tv_song_name = (TextView) convertView.findViewById(R.id.tv_song_name);
			holder.tv_nick_clicksong = (TextView) convertView.findViewById(R.id.tv_nick_clicksong);
			holder.tv_song_time = (TextView) convertView.findViewById(R.id.tv_agree_song_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		SelectSongInfo info = selectSongInfo.get(position);
		holder.tv_song_name.setText(info.getSongName());
		holder.tv_nick_clicksong.setText(info.getSongfans());
		// State 2 shows the agree label, 3 the reject label in the RedColor resource, and 1 the
		// queued label. Any other state sets no label or color here.
		if (info.getState() == 2) {
			holder.tv_agree_song.setTextColor(Color.parseColor("#498f23"));

			holder.tv_agree_song.setText("同意");
		} else if (info.getState() == 3) {
			holder.tv_agree_song.setTextColor(context.getResources().getColor(R.color.RedColor));
			holder.tv_agree_song.setText("拒绝");
		} else if (info.getState() == 1) {
			holder.tv_agree_song.setTextColor(Color.parseColor("#1e84ec"));
			holder.tv_agree_song.setText("排队中");
		}
		holder.tv_song_time.setText(dateToStrLong(info.getSongTime()));

		return convertView;
	}

	public class Holder {
		TextView tv_agree_song;
		TextView tv_song_name;
		TextView tv_nick_clicksong;
		TextView tv_song_time;
	}

	// the song time is given in seconds
	public String dateToStrLong(String dateString) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		// The seconds are multiplied by 1000 to get milliseconds and formatted as 24-hour time in
		// the default time zone, so 3600 gives 01:00 in UTC. Text that is not a number makes
		// Long.parseLong throw NumberFormatException.
		Date date = new Date(Long.parseLong(dateString) * 1000);
		return dateFormat.format(date);
	}

}
