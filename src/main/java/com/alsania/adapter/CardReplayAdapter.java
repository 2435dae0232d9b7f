/*
 * Lists replay entries, inflating a portrait or landscape row layout according to the orientation
 * given at construction. Each row shows one shared avatar, set through setUserInfo, loaded and
 * rounded by ImageLoadingListener. It also shows the video's greeting with emoji converted, its
 * visit count, its nickname and its end time. Lists passed to notifyChanged redraw at once, while
 * setVideoList only swaps the data.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.MyViedoInfo;
import com.alsania.utils.EmojiParser;
import com.alsania.utils.Utils;

import java.util.Date;
import java.util.List;

public class CardReplayAdapter extends android.widget.BaseAdapter {
	private List<MyViedoInfo> videos;
	private String avatar;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	/**
	 * Orientation constant; portrait selects item_card_replay and any other value selects the
	 * landscape layout.
	 */
	private int mOrientation;
	public CardReplayAdapter(List<MyViedoInfo> videos, Activity activity, int orientation) {
		super();
		this.videos = videos;
		mOrientation = orientation;
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mImageLoader = ImageLoader.getInstance(activity);
	}

	/**
	 * One avatar URL used for every row rather than per video; setting it does not redraw the
	 * list.
	 */
	public void setUserInfo(String avatar) {
		this.avatar = avatar;
	}
	
	/**
	 * Swaps the list without redrawing, so the caller must call notifyDataSetChanged afterwards,
	 * unlike notifyChanged.
	 */
	public void setVideoList(List<MyViedoInfo> videos) {
		this.videos = videos;
	}

	/**
	 * 更新回放列表
	 * 
	 * @param videos
	 */
	public void notifyChanged(List<MyViedoInfo> videos) {
		this.videos = videos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videos != null ? videos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		View view = null;
		if (convertView == null) {
			holder = new Holder();
			// The layout is chosen only when inflating; recycled views come from this same
			// adapter, whose orientation never changes, so they already have the right layout.
			if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
				view = mInflater.inflate(R.layout.item_card_replay, null);
			} else {
				view = mInflater.inflate(R.layout.item_card_replay_lan, null);
			}
			holder.iv_replay_avatar = (ImageView) view.findViewById(R.id.iv_replay_avatar);
			holder.iv_replay_vip = (ImageView) view.findViewById(R.id.iv_replay_vip);
			holder.tv_replay_audience = (TextView) view.findViewById(R.id.tv_replay_audience);
			holder.tv_replay_nickname = (TextView) view.findViewById(R.id.tv_replay_nickname);
			holder.tv_replay_shuoshuo = (TextView) view.findViewById(R.id.tv_replay_shuoshuo);
			holder.tv_replay_time = (TextView) view.findViewById(R.id.tv_replay_time);
			holder.v_replay_line = view.findViewById(R.id.v_replay_line);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (Holder) view.getTag();
		}
		if (videos != null && videos.size() > 0) {
			MyViedoInfo video = videos.get(position);
			this.mImageLoader.displayImage(avatar, holder.iv_replay_avatar, new ImageLoadingListener(holder.iv_replay_avatar));
			holder.tv_replay_shuoshuo.setText(EmojiParser.getInstance().convetToEmoji(video.getGreeting()));
			holder.tv_replay_audience.setText(video.getVisitCount() + "");
			holder.tv_replay_nickname.setText(video.getNickname());
			// The end time is taken as seconds and scaled to the milliseconds Date expects, and
			// the long factor keeps the product in long arithmetic; for example, 90 gives 90000
			// ms.
			Date date = new Date(video.getEndDt()*1000L);
			holder.tv_replay_time.setText(Utils.getDescriptionOfDateForReplay(date));
			// Only the last row shows the divider line, so a recycled row must hide it again.
			if (videos.size() - 1 == position) {
				holder.v_replay_line.setVisibility(View.VISIBLE);
			} else {
				holder.v_replay_line.setVisibility(View.GONE);
			}
		}
		return view;
	}

	class Holder {
		public ImageView iv_replay_avatar;
		public ImageView iv_replay_vip;
		public TextView tv_replay_shuoshuo;
		public TextView tv_replay_audience;
		public TextView tv_replay_nickname;
		public TextView tv_replay_time;
		public View v_replay_line;
	}
	
	/**
	 * 头像监听器对象
	 */
	public class ImageLoadingListener implements ImageLoader.ImageListener {
		private ImageView iv;

		public ImageLoadingListener(ImageView iv) {
			this.iv = iv;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			this.iv.setImageBitmap(Utils.roundAndScale(response.getBitmap(), 0.0F));
		}
	}
}
