/*
 * Lists praise notifications, where each entry is a photo praise (type 1) or a video praise (type
 * 5), showing the sender's avatar, name, date, a thumbnail and a thanks button. getView reuses
 * rows through a holder kept in the view tag and fills fields according to the entry type. Two
 * listener classes handle taps: ClickListener opens a photo viewer from the thumbnail.
 * myClickListener serves both the thanks button and the avatar, choosing its action by the id of
 * the tapped view. The caller's list is kept by reference, not copied.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import chat.base.SJChatManager;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.FriendInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.ui.CardActivity;
import com.alsania.ui.PhotoAlbumDataCache;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PariseNotificationAdapter extends android.widget.BaseAdapter {

	/**
	 * Used to start screens, and cast to Activity in myClickListener, so the adapter must be built
	 * with an Activity for the thanks button to work.
	 */
	private Context context;
	LayoutInflater mInflater;
	private List<FriendInfo> friendArray;
	ImageLoader imageLoader;
	public static final int PHOTO = 1;
	public static final int VIDEO = 5;

	public PariseNotificationAdapter(Context c, List<FriendInfo> friendArray) {
		super();
		this.context = c;
		this.friendArray = friendArray;
		imageLoader = ImageLoader.getInstance(c);
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
		if (friendArray != null) {
			return friendArray.size();
		}
		return 0;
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

		FriendNotificationHolder holder = null;
		if (convertView == null) {

			convertView = mInflater
					.inflate(R.layout.parise_notification_cell, null);
			holder = new FriendNotificationHolder();

			holder.icon_iv = (ImageView) convertView
					.findViewById(R.id.iv_parise_notification_avatar);
			holder.name_tv = (TextView) convertView
					.findViewById(R.id.tv_parise_notification_name);
			holder.dateline_tv = (TextView) convertView
					.findViewById(R.id.tv_parise_notification_dateline);
			holder.audio_time = (TextView) convertView
					.findViewById(R.id.tv_audio_time);
			holder.photo_iv = (ImageView) convertView
					.findViewById(R.id.iv_parise_notification_photo);
			holder.tv_parise_notification_statements = (TextView) convertView
					.findViewById(R.id.tv_parise_notification_statements);
			holder.bt_parise_back_thanks = (Button) convertView
					.findViewById(R.id.bt_parise_back_thanks);
			holder.iv_parise_notification_video_play = (ImageView) convertView
					.findViewById(R.id.iv_parise_notification_video_play);
			convertView.setTag(holder);
		} else {

			holder = (FriendNotificationHolder) convertView.getTag();
		}
		// Hidden before binding so a recycled row never keeps an earlier duration; only a photo
		// with an audio url turns it back on.
		holder.audio_time.setVisibility(View.GONE);
		// Guards against a null list or a position past the end. In that case the row is returned
		// with whatever the recycled view last showed.
		if (friendArray != null && friendArray.size() > 0
				&& position < friendArray.size()) {
			FriendInfo friend = friendArray.get(position);

			if (friend.getType() == PHOTO) {
				holder.iv_parise_notification_video_play.setVisibility(View.GONE);
				imageLoader.displayImage(friend.getAvatar(),
						holder.icon_iv);

				holder.name_tv.setText(friend.getUsername());
				if (!TextUtils.isEmpty(friend.getPraisePhoto().getAudio_url())) {
					holder.audio_time.setVisibility(View.VISIBLE);
					// Shows the duration followed by a double-quote character, so a duration of 12
					// reads as 12".
					holder.audio_time.setText(friend.getPraisePhoto()
							.getDuration() + "\"");
				} else {
					holder.audio_time.setVisibility(View.GONE);
				}
				holder.tv_parise_notification_statements.setText(R.string.parise_photo);
				holder.dateline_tv.setText(Utils.getDescriptionOfDate(friend
						.getActionDay()));
				imageLoader.displayImage(friend
						.getPraisePhoto().getUrl(), holder.photo_iv);
				// Thumbnail taps go to ClickListener, which acts only for photo entries.
				holder.photo_iv.setOnClickListener(new ClickListener(friend));
			} else if (friend.getType() == VIDEO) {
				holder.iv_parise_notification_video_play.setVisibility(View.VISIBLE);
				imageLoader.displayImage(friend.getAvatar(),
						holder.icon_iv);

				holder.name_tv.setText(friend.getUsername());
				holder.tv_parise_notification_statements.setText(R.string.parise_video);
				holder.dateline_tv.setText(Utils.getDescriptionOfDate(friend
						.getActionDay()));
				imageLoader.displayImage(friend
						.getVedio_image(), holder.photo_iv);
				holder.photo_iv.setOnClickListener(new ClickListener(friend));
			}

			// One myClickListener class serves both views and tells them apart by view id in
			// onClick.
			holder.bt_parise_back_thanks
					.setOnClickListener(new myClickListener(friend));
			holder.icon_iv.setOnClickListener(new myClickListener(friend));

		}
		return convertView;
	}

	/**
	 * Stores a one-photo list in PhotoAlbumDataCache before starting PhotoScrollActivity with
	 * index 0, the position of that photo in the list.
	 */
	private class ClickListener implements View.OnClickListener {

		private FriendInfo friend;
		private int id;

		public ClickListener(FriendInfo friendInfo) {
			super();
			this.friend = friendInfo;
			// The logged-in user id is read when the listener is built, that is on every bind, and
			// compared with the photo owner in onClick.
			id = SharePrenceUtil.getLonginInfo(context).getUserId();
		}

		@Override
		public void onClick(View v) {

			if (friend.getType() == PHOTO) {
				List<PhotoInfo> photos = new ArrayList<>();
				photos.add(friend.getPraisePhoto());
				PhotoAlbumDataCache.setPhotoInfos(photos);
				Intent intent = new Intent();
				intent.setClass(context, PhotoScrollActivity.class);
				intent.putExtra("index", 0);
				// phototype is 1 when the logged-in user owns the praised photo and 2 otherwise;
				// relation is always 3 here.
				if (id == friend.getPraisePhoto()
						.getUid()) {
					intent.putExtra("phototype", PhotoScrollActivity.MY_PAGE_PHOTO_TYPE);
				} else {
					intent.putExtra("phototype", PhotoScrollActivity.OTHER_PAGE_PHOTO_TYPE);
				}
				intent.putExtra("relation", 3);
				intent.putExtra("fnickname", friend.getPraisePhoto()
						.getNickName());
				intent.putExtra("fuid", friend.getPraisePhoto()
						.getUid());
				intent.putExtra("favatar", friend.getPraisePhoto()
						.getAvatar());
				intent.putExtra("gender", friend.getPraisePhoto()
						.getGender());
				context.startActivity(intent);
			}
		}
	}

	private class myClickListener implements View.OnClickListener {

		private FriendInfo mFriendInfo;

		public myClickListener(FriendInfo mFriendInfo) {
			super();
			this.mFriendInfo = mFriendInfo;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The thanks button opens a chat with the praising user, and the avatar opens that
			// user's CardActivity profile. Taps on any other view do nothing.
			if (id == R.id.bt_parise_back_thanks) {
				SJChatManager.toSJChatActivity((Activity) context, mFriendInfo.getUid(),
						mFriendInfo.getAvatar(), mFriendInfo.getUsername(),
						mFriendInfo.getGender());
			} else if (id == R.id.iv_parise_notification_avatar) {
				Intent i = new Intent();
				i.setClass(context, CardActivity.class);
				i.putExtra("id", mFriendInfo.getUid());
				context.startActivity(i);
			}
		}
	}

	private class FriendNotificationHolder {

		private ImageView icon_iv, photo_iv, iv_parise_notification_video_play;
		private TextView name_tv, dateline_tv, audio_time,
				tv_parise_notification_statements;
		private Button bt_parise_back_thanks;

	}

}
