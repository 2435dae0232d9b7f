/*
 * Feeds a list view with one row per FriendInfo, showing avatar, name, an age-and-gender badge,
 * constellation, intro, a date description and a beauty change value. The constructor keeps the
 * caller's list and gets an ImageLoader and a LayoutInflater. getView reuses rows through a holder
 * stored as the view's tag, then fills the row from the list entry at that row's position.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.FriendInfo;
import com.alsania.utils.PersonalDataUtils;
import com.alsania.utils.Utils;

import java.util.List;

public class LoveNotificationAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied, so later changes to the caller's list show up on the next
	 * redraw. A null list yields zero rows.
	 */
	private List<FriendInfo> friendArray;
	LayoutInflater mInflater;
	ImageLoader imageLoader;
	public LoveNotificationAdapter(Context context, List<FriendInfo> array) {
		this.context = context;
		this.friendArray = array; 
		imageLoader = ImageLoader.getInstance(context);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		if (friendArray != null) {
			return friendArray.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the FriendInfo, so callers of getItem receive an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendNotificationHolder holder;
		if (convertView == null) {
			// The holder below caches the seven child views. It is stored as the row's tag, so a
			// recycled convertView reaches it in the else branch without repeating findViewById.
			convertView = mInflater.inflate(
					R.layout.love_notification_cell,null);
			holder = new FriendNotificationHolder();
			holder.icon_iv = (ImageView) convertView.findViewById(R.id.iv_love_notification_avatar);
			holder.name_tv = (TextView) convertView.findViewById(R.id.tv_love_notification_name);
			holder.age_gender_tv = (TextView) convertView.findViewById(R.id.tv_love_notification_age_gender);
			holder.constellation_tv = (TextView) convertView.findViewById(R.id.tv_love_notification_constellation);
			holder.intro_tv = (TextView) convertView.findViewById(R.id.tv_love_notification_intro);
			holder.dateline_tv = (TextView) convertView.findViewById(R.id.tv_love_notification_dateline);
			holder.beauty_tv = (TextView) convertView.findViewById(R.id.tv_love_notification_beauty);
			convertView.setTag(holder);
		}else {
			holder = (FriendNotificationHolder) convertView.getTag();
		}
		// If the list is null, empty or shorter than the position, the row is returned unchanged
		// and keeps whatever it showed before.
		if (friendArray != null && friendArray.size()>0) {
			if (position<friendArray.size()) {
				FriendInfo info=friendArray.get(position);
				imageLoader.displayImage(info.getAvatar(), holder.icon_iv);
				holder.name_tv.setText(info.getUsername());
				// Any gender value other than FEMALE_VALUE, including unknown ones, gets the male
				// badge. With "%d %s", an age of 23 renders as "23" plus a space and the gender
				// tag.
				if (info.getGender() == PersonalDataUtils.FEMALE_VALUE) {
					holder.age_gender_tv.setBackgroundResource(R.drawable.female_age_bg);
					holder.age_gender_tv.setText(String.format("%d %s",Utils.getAge(info.getBirthday()),PersonalDataUtils.FEMALE_TAG));
				}else {
					holder.age_gender_tv.setBackgroundResource(R.drawable.male_age_bg);
					holder.age_gender_tv.setText(String.format("%d %s",Utils.getAge(info.getBirthday()),PersonalDataUtils.MALE_TAG));
				}
				holder.constellation_tv.setText(Utils.getConstellation(info.getBirthday()));
				holder.dateline_tv.setText(Utils.getDescriptionOfDate(info.getActionDay()));
				holder.intro_tv.setText(info.getIntro());
				// The beauty_add string is joined with "%d" before formatting, so a change of 5
				// renders as that prefix immediately followed by 5.
				holder.beauty_tv.setText(String.format(context.getString(R.string.beauty_add)+"%d", info.getBeautychange()));
			}
		}
		return convertView;
	}
	
	/**
	 * Per-row cache of child views, created once for each inflated row and reused through the
	 * row's tag.
	 */
	private class FriendNotificationHolder{
		private ImageView icon_iv;
		private TextView name_tv;
		private TextView age_gender_tv;
		private TextView constellation_tv;
		private TextView intro_tv;
		private TextView dateline_tv;
		private TextView beauty_tv;
	}
}
