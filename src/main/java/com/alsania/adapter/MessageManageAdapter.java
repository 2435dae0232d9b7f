/*
 * Shows one row per MessageManageInfo with an avatar, level icon, name, gender badge, intro text
 * and a SlipButton reflecting the entry's push setting. setData swaps in a new list and redraws.
 * Toggling a row's SlipButton calls the owning MessageManageActivity's setMessageState with that
 * entry's uid. For that reason the adapter takes the activity itself, not a plain context.
 */
package com.alsania.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.elbedex.ui.R;
import com.alsania.domain.MessageManageInfo;
import com.alsania.ui.MessageManageActivity;
import com.alsania.utils.Utils;
import com.alsania.view.SlipButton;

import java.util.ArrayList;

public class MessageManageAdapter extends BaseAdapter{
	/** context */
	private MessageManageActivity mActivity;

	/** 数据*/
	ArrayList<MessageManageInfo> messageManageInfos;
	/**
	 * A single holder field shared across calls and overwritten on every getView. Each call uses
	 * it only within that call.
	 */
	private ViewHolder holder;
	private ImageLoader imageLoader;
	public MessageManageAdapter(MessageManageActivity activity,
			ArrayList<MessageManageInfo> messageManageInfos) {
		this.mActivity = activity;
		this.messageManageInfos = messageManageInfos;
		imageLoader = ImageLoader.getInstance(activity);
	}

	public void setData(ArrayList<MessageManageInfo> messageManageInfos){
		this.messageManageInfos = messageManageInfos;
		notifyDataSetChanged();
	}

	// 总条数
	@Override
	public int getCount() {
		// There is no null check here or in setData. The list must be non-null before the view
		// first asks for a count.
		return messageManageInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return messageManageInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final so the toggle listener created below can capture this row's entry.
		final MessageManageInfo info = messageManageInfos.get(position);
		info.getUid();
		
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_message_manage, null);
			holder = new ViewHolder();
			holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.iv_sex = (TextView) convertView.findViewById(R.id.tv_gender_age);
			holder.iv_lv = (ImageView) convertView.findViewById(R.id.iv_level);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_shuoshuo);
			holder.sb_message = (SlipButton) convertView.findViewById(R.id.sb_message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The avatar goes through the rounding listener. The level icon is set by the loader
		// directly, without rounding.
		holder.iv_avatar.setImageDrawable(null);
		imageLoader.displayImage(info.getAvatar(), holder.iv_avatar, new ImageLoadingListener(holder.iv_avatar));
		imageLoader.displayImage(info.getLevel_url(), holder.iv_lv);
		holder.tv_name.setText(info.getUsername());
		// Only gender 1 gets the male_age badge; 0, 2 or any other value gets female_age.
		if (info.getGender() == 1){
			holder.iv_sex.setBackgroundResource(R.drawable.male_age);
		} else {
			holder.iv_sex.setBackgroundResource(R.drawable.female_age);
		}
		holder.tv_content.setText(info.getIntro());
		// A push value of 0 shows the switch off; any other value shows it on.
		if (info.getPush() == 0) {
			holder.sb_message.setState(false);
		} else {
			holder.sb_message.setState(true);
		}
		// A fresh listener capturing this row's entry is attached on every bind, so a recycled
		// switch reports the current entry's uid. Switching on passes 0 as the second argument and
		// switching off passes 1. The third argument is always 4.
		holder.sb_message.setOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void onChanged(boolean checkState) {
				if (checkState) {
					mActivity.setMessageState(info.getUid(), 0, 4);
				} else {
					mActivity.setMessageState(info.getUid(), 1, 4);
				}
			}
		});
		
		return convertView;
	}
	
	private class ViewHolder {
		ImageView iv_avatar, iv_lv;
		TextView tv_name,iv_sex, tv_content;
		SlipButton sb_message;
	}
	
	class MyClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
		}
	}
	/**
	 * 头像下载监听
	 */
	public class ImageLoadingListener implements ImageListener {

		private ImageView iv;

		public ImageLoadingListener(ImageView imageView) {
			this.iv = imageView;
		}

		@Override
		public void onErrorResponse(VolleyError arg0) {
		}

		@Override
		public void onResponse(ImageContainer response, boolean isImmediate) {
			// Sets a rounded copy of the downloaded bitmap into the avatar view this listener was
			// built for.
			iv.setImageBitmap(Utils.roundAndScale(response.getBitmap(), 0));
		}
	}
}
