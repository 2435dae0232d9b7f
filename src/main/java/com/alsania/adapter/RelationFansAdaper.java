/*
 * Shows a list of FriendInfo entries with avatar, name, age badge and intro. When the list belongs
 * to the current user, it also shows follow and chat buttons. getView stores the row position and
 * the FriendInfo as view tags, and one shared click listener reads them back. Depending on the
 * view tapped, it opens CardActivity, hands a follow request to the owner passed as comeFrom, or
 * starts a chat through SJChatManager. Avatars are loaded through ImageLoader and rounded by
 * ImageLoadingListener before display.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import chat.base.SJChatManager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.FriendInfo;
import com.alsania.ui.CardActivity;
import com.alsania.ui.fragments.FansFragment;
import com.alsania.ui.relation.RelationFansActivity;
import com.alsania.utils.Utils;

import java.util.List;

public class RelationFansAdaper extends android.widget.BaseAdapter {
	private List<FriendInfo> friendInfos;
	private Context context;
	/**
	 * Owner that receives follow requests. Only a RelationFansActivity or a FansFragment is acted
	 * on; with any other object, follow taps do nothing.
	 */
	private Object comeFrom;
	ImageLoader imageLoader;
	/**
	 * When false, the follow and chat buttons keep their layout defaults and get no tags or
	 * listener.
	 */
	private boolean isMySelf;

	public RelationFansAdaper(Context context, List<FriendInfo> friendInfos,
			Object comeFrom, boolean isMySelf) {
		this.context = context;
		this.friendInfos = friendInfos;
		this.comeFrom = comeFrom;
		this.isMySelf = isMySelf;
		imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		// Reads the list passed to the constructor directly; no setter replaces it.
		return friendInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return friendInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListHolder holder;
		if (convertView == null) {
			holder = new ListHolder();
			convertView = View.inflate(context,
					R.layout.relation_lv_prase_item, null);
			holder.iv_relation_avatar = (ImageView) convertView
					.findViewById(R.id.iv_relation_prase_avatar);
			holder.tv_relation_nickname = (TextView) convertView
					.findViewById(R.id.tv_relation_prase_nickname);
			holder.tv_relation_gender_age = (TextView) convertView
					.findViewById(R.id.tv_relation_prase_gender_age);
			holder.tv_relation_shuoshuo = (TextView) convertView
					.findViewById(R.id.tv_relation_prase_shuoshuo);
			holder.iv_both_follow = (Button) convertView
					.findViewById(R.id.iv_both_follow);
			holder.btn_chatting = (Button) convertView
					.findViewById(R.id.btn_chatting);
			convertView.setTag(holder);
		} else {
			holder = (ListHolder) convertView.getTag();
		}
		FriendInfo info = friendInfos.get(position);
		imageLoader.displayImage(info.getAvatar(), holder.iv_relation_avatar,
				new ImageLoadingListener(holder.iv_relation_avatar));
		holder.iv_relation_avatar.setTag(R.id.audio_play, info.getUid());
		holder.iv_relation_avatar.setOnClickListener(clickListener);

		if (isMySelf) {
			holder.iv_both_follow.setVisibility(View.VISIBLE);
			// Relation 0 or 1 shows the not-followed drawable, 2 the followed one and 3 the friend
			// one. Any other value keeps whatever background the view already had.
			if (info.getRelation() == 0 || info.getRelation() == 1) {
				holder.iv_both_follow
						.setBackgroundResource(R.drawable.usercard_no_focus_on);
			} else if (info.getRelation() == 2) {
				holder.iv_both_follow
						.setBackgroundResource(R.drawable.usercard_focused_on);
			} else if (info.getRelation() == 3) {
				holder.iv_both_follow
						.setBackgroundResource(R.drawable.friend_relation_image);
			}
			holder.iv_both_follow.setOnClickListener(clickListener);
			// The follow button carries two tags: the row position keyed by its own id, and the
			// FriendInfo keyed by btn_chatting. clickListener reads both.
			holder.iv_both_follow.setTag(R.id.iv_both_follow, position);
			holder.iv_both_follow.setTag(R.id.btn_chatting, info);
			holder.btn_chatting.setVisibility(View.VISIBLE);
			holder.btn_chatting
					.setBackgroundResource(R.drawable.usercard_visitant_chat);
			holder.btn_chatting.setTag(R.id.btn_chatting, info);
			holder.btn_chatting.setOnClickListener(clickListener);
		}
		// Gender 1 picks the male background and tag icon, and any other value gets the female
		// ones. In both cases the text is the age from Utils.getAge on the birthday.
		if (info.getGender() == 1) {
			holder.tv_relation_gender_age
					.setBackgroundResource(R.drawable.male_age_bg);
			holder.tv_relation_gender_age.setText(Utils.getAge(info
					.getBirthday()) + "");
			holder.tv_relation_gender_age
					.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.user_card_male_tag, 0);
		} else {
			holder.tv_relation_gender_age
					.setBackgroundResource(R.drawable.female_age_bg);
			holder.tv_relation_gender_age.setText(Utils.getAge(info
					.getBirthday()) + "");
			holder.tv_relation_gender_age
					.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.user_card_female_tag, 0);
		}
		holder.tv_relation_nickname.setText(info.getUsername());
		if (holder.tv_relation_star != null) {
			holder.tv_relation_star.setText(Utils.getConstellation(info
					.getBirthday()));
		}

		holder.tv_relation_shuoshuo.setText(info.getIntro());
		if (holder.tv_relation_time != null) {
			holder.tv_relation_time.setText(Utils.getDescriptionOfDate(info
					.getActionDay()));
		}
		// Gives the avatar its FriendInfo tag; without it the listener returns early on avatar
		// taps.
		holder.iv_relation_avatar.setTag(R.id.btn_chatting, info);
		return convertView;
	}

	private class ListHolder {
		ImageView iv_relation_avatar;
		TextView tv_relation_nickname;
		TextView tv_relation_gender_age;
		TextView tv_relation_shuoshuo;
		TextView tv_relation_time;
		TextView tv_relation_star;
		Button iv_both_follow;
		Button btn_chatting;
	}

	private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Views without a position tag, such as the avatar and the chat button, fall back to
			// position 0. Only the follow case passes the position on.
			int position = -1;
			if(v.getTag(R.id.iv_both_follow) == null){
				position = 0;
			}else{
				position = (Integer) v.getTag(R.id.iv_both_follow);
			}
			FriendInfo info = null;
			if(v.getTag(R.id.btn_chatting) == null){
				info = null;
			}else{
				info = (FriendInfo) v.getTag(R.id.btn_chatting);
			}
			// Every handled view carries a FriendInfo tag, and a view without one is ignored.
			if(info == null){
				return;
			}
			switch (v.getId()) {
			case R.id.iv_relation_prase_avatar:
				Intent intent = new Intent(context, CardActivity.class);
				intent.putExtra("id", info.getUid());
				context.startActivity(intent);
				break;
			case R.id.iv_both_follow:
				// Relation 0 or 1 sends follow type 1, and any other relation sends 2. The uid and
				// row position go with it so the owner can update that row.
				int followType = 1;
				if (info.getRelation() == 0 || info.getRelation() == 1) {
					followType = 1;
				} else {
					followType = 2;
				}
				if (comeFrom instanceof RelationFansActivity) {
					((RelationFansActivity) comeFrom).follow(followType,
							info.getUid(), position);
				} else if (comeFrom instanceof FansFragment) {
					((FansFragment) comeFrom).follow(followType,
							info.getUid(), position);
				}
				break;
			case R.id.btn_chatting:
				// Casts the context to Activity, so the adapter must be built with an Activity
				// context for chat taps to work.
				SJChatManager.toSJChatActivity((Activity)context, 
						info.getUid(),
						info.getAvatar(),
						info.getUsername(),
						info.getGender(),1);
				break;
			}
		}
	};
	public class ImageLoadingListener implements ImageLoader.ImageListener {

		private ImageView iv;

		public ImageLoadingListener(ImageView iv) {
			this.iv = iv;
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
			// Passes the loaded bitmap through Utils.roundAndScale with 0.0F before showing it.
			// onErrorResponse leaves the view unchanged.
			iv.setImageBitmap(Utils.roundAndScale(response.getBitmap(), 0.0F));
		}

		@Override
		public void onErrorResponse(VolleyError arg0) {

		}

	}
}
