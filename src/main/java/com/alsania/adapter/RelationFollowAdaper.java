/*
 * Shows a list of users, each row with avatar, level badge, gender background, live marker, name
 * and intro, and lets the list's owner change their follow relation with any of them. getView
 * binds each FriendInfo to a recycled row and stores the row's uid, position and FriendInfo in
 * view tags. The shared clickListener reads those tags back to open CardActivity or to call
 * follow. follow sends one relation-update request at a time and records the target index and the
 * requested action in fields. priHandleRequest later uses those fields to move that row's relation
 * code to its new value and redraw.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.FriendInfo;
import com.alsania.domain.GetFansParser;
import com.alsania.net.NetworkConstant;
import com.alsania.ui.CardActivity;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class RelationFollowAdaper extends android.widget.BaseAdapter {

	ImageLoader imageLoader;
	private List<FriendInfo> friendInfos;
	private Context context;
	/**
	 * Action of the pending request (1 follow, 2 unfollow) and the list index it targets; follow
	 * writes both, and only priHandleRequest reads them, once the response arrives.
	 */
	private int mFollowType;
	private int mPosition;
	/**
	 * When true, every row shows the follow button and wires it to clickListener.
	 */
	private boolean isMySelf;
	private Activity mActivity;

	public RelationFollowAdaper(Activity activity,Context context, List<FriendInfo> friendInfos, Object object,boolean isSelf) {
		this.context = context;
		this.mActivity = activity;
		this.friendInfos = friendInfos;
		this.isMySelf = isSelf;
		imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return friendInfos.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return friendInfos.get(position);
	}
	
	/**
	 * Replaces the backing list reference rather than copying it, so later relation updates change
	 * the FriendInfo objects the caller holds.
	 */
	public void notifyChanged(List<FriendInfo> friendInfos){
		this.friendInfos = friendInfos;
		notifyDataSetChanged();
	}

	/**
	 * Avatar callback: draws the loaded bitmap through Utils.roundAndScale; a failed load leaves
	 * the view as it was.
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
			iv.setImageBitmap(Utils.roundAndScale(response.getBitmap(), 0));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListHolder listHolder = null;
		View view = null;
		// A new row is inflated and its child views cached in a ListHolder tag only when there is
		// no convertView; otherwise the cached holder is reused, so each field below must be set
		// again for every position.
		if (convertView == null) {
			listHolder = new ListHolder();
			view = View.inflate(context, R.layout.relation_lv_prase_item, null);
			listHolder.ll_item = (LinearLayout) view.findViewById(R.id.ll_search_user);
			listHolder.iv_relation_avatar = (ImageView) view.findViewById(R.id.iv_relation_prase_avatar);
			listHolder.iv_attention_level = (ImageView) view.findViewById(R.id.iv_attention_level);
			listHolder.tv_relation_nickname = (TextView) view.findViewById(R.id.tv_relation_prase_nickname);
			listHolder.tv_relation_gender_age = (TextView) view.findViewById(R.id.tv_relation_prase_gender_age);
			listHolder.tv_relation_shuoshuo = (TextView) view.findViewById(R.id.tv_relation_prase_shuoshuo);
			listHolder.iv_both_follow = (Button) view.findViewById(R.id.iv_both_follow);
			listHolder.iv_anchor_status = (ImageView) view.findViewById(R.id.iv_anchor_status);
			view.setTag(listHolder);
		} else {
			view = convertView;
			listHolder = (ListHolder) view.getTag();
		}

		FriendInfo friendInfo = friendInfos.get(position);
		listHolder.iv_relation_avatar.setImageDrawable(null);
		imageLoader.displayImage(friendInfo.getAvatar(), listHolder.iv_relation_avatar, new ImageLoadingListener(listHolder.iv_relation_avatar));
		// An empty or null level URL hides the badge; otherwise the badge is made visible again,
		// in case a recycled row had hidden it, and the new image is loaded.
		if (TextUtils.isEmpty(friendInfo.getLevel_url())) {
			listHolder.iv_attention_level.setVisibility(View.GONE);
		} else {
			listHolder.iv_attention_level.setVisibility(View.VISIBLE);
			imageLoader.displayImage(friendInfo.getLevel_url(), listHolder.iv_attention_level);
		}

		listHolder.iv_relation_avatar.setTag(R.id.audio_play, friendInfo.getUid());	
		
		// The row container carries the uid as a plain Integer tag, which the ll_search_user click
		// case unboxes to open the card.
		listHolder.ll_item.setTag(Integer.valueOf(friendInfo.getUid()));
		listHolder.ll_item.setOnClickListener(clickListener);
		view.setOnClickListener(clickListener);
		
		if (isMySelf) {// 当前登录用户才显示加关注
			listHolder.iv_both_follow.setVisibility(View.VISIBLE);
			// Relation 0 or 1 shows the not-followed image, 2 the followed image and 3 the mutual
			// image; any other value leaves the background as it was.
			if(friendInfo.getRelation()==0||friendInfo.getRelation()==1){
				listHolder.iv_both_follow.setBackgroundResource(R.drawable.usercard_no_focus_on);
			}else if(friendInfo.getRelation()==2){
				listHolder.iv_both_follow.setBackgroundResource(R.drawable.usercard_focused_on);
			}else if(friendInfo.getRelation()==3){
				listHolder.iv_both_follow.setBackgroundResource(R.drawable.friend_relation_image);
			}
			
			listHolder.iv_both_follow.setOnClickListener(clickListener);
			// Position and FriendInfo are stored under separate id keys, so onClick can find both
			// without looking the user up by uid.
			listHolder.iv_both_follow.setTag(R.id.iv_both_follow, position);
			listHolder.iv_both_follow.setTag(R.id.btn_chatting, friendInfo);
		}

		if (friendInfo.getGender() == 1) {
			listHolder.tv_relation_gender_age.setBackgroundResource(R.drawable.male_age);
		}
		else
			listHolder.tv_relation_gender_age.setBackgroundResource(R.drawable.female_age);

		if (friendInfo.getLiveStatus() == 1) {
			listHolder.iv_anchor_status.setVisibility(View.VISIBLE);
		}
		else
			listHolder.iv_anchor_status.setVisibility(View.GONE);
		listHolder.tv_relation_nickname.setText(friendInfo.getUsername());
		listHolder.tv_relation_shuoshuo.setText(friendInfo.getIntro());
		listHolder.iv_relation_avatar.setTag(R.id.btn_chatting, friendInfo);

		return view;
	}

	/**
	 * 监听
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Views without a position tag fall back to index 0; only the follow button is given
			// this tag.
			int postion = view.getTag(R.id.iv_both_follow) == null?0:(Integer)view.getTag(R.id.iv_both_follow);
			FriendInfo friendInfo = null;
			if(view.getTag(R.id.btn_chatting) != null)
				friendInfo= (FriendInfo) view.getTag(R.id.btn_chatting);
			switch (view.getId()) {
			case R.id.iv_both_follow:
				if(friendInfo==null)
					return;
				// Relation 0 or 1 asks to follow (type 1), and 2 or 3 asks to unfollow (type 2);
				// for example, relation 1 gives nextType 1 and relation 3 gives 2.
				int nextType = friendInfo.getRelation() == 0 || friendInfo.getRelation() ==1 ? 1 : 2;
				follow(nextType,friendInfo.getUid(),postion);
				break;
            case R.id.ll_search_user:
				Intent intent = new Intent(context, CardActivity.class);
				intent.putExtra("id", ((Integer) view.getTag()).intValue());
				mActivity.startActivity(intent);
            	break;
			case R.id.iv_relation_prase_avatar:
				if(friendInfo==null)
					return;
				Intent intent1 = new Intent(context, CardActivity.class);
				intent1.putExtra("id", friendInfo.getUid());
				mActivity.startActivity(intent1);
				break;
			default:
				break;
			}
		}
	};

	private boolean isloading = false;
	/**
	 * Posts fuid and type as JSON body fields to the friendship update URL; while isloading is
	 * set, further calls return before sending anything.
	 */
	public void follow(int type,int uid,int position){
		if(isloading){
			return;
		}
		this.mPosition = position;
		mFollowType = type;
		isloading = true;
		EnBaseHttpParams paramsList = new EnBaseHttpParams();
		paramsList.addJsonBodyParams("fuid", uid);
		paramsList.addJsonBodyParams("type", type);
		String indexUrl = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.UPDATE_FRIENDSHIP_URL, 0);
		GetFansParser parser = new GetFansParser();
		EnBaseHttpRequest request = new EnBaseHttpRequest(indexUrl, paramsList, parser, context);
		HttpCallback imfollowCallback = new HttpCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onRequestFinish(final EnBaseHttpRequest httpRequest, final Object objResponse) {
				// The guard is cleared before the response is handled, so a later tap can send
				// again even when the response map is null.
				isloading = false;
				HashMap<Object, Object> newMap = (HashMap<Object, Object>) objResponse;
				priHandleRequest(newMap);
			}
		};
		request.startRequest(imfollowCallback);
	}
	
	private void priHandleRequest(HashMap<Object, Object> newMap) {
		if (newMap != null) {
			isloading = false;
			int result = (Integer) newMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String status = (String) newMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			// Either the OK code or -770 is handled as success and updates the row; any other code
			// only shows the message.
			if (result == NetworkConstant.NETWORK_STATUS_OK_CODE || result == -770) {
				int type = friendInfos.get(mPosition).getRelation();
				//0 没有任何关注 1 对方关注自己 2 自己关注对方 3 相互关注
				//mFollowType = 1 请求关注  2 请求取消关注
				switch (mFollowType) {
				// Follow: relation 1 becomes 3 and 0 becomes 2; for example, relation 1 with a
				// successful follow ends as 3.
				case 1:
					if(type == 1){
						type = 3;
					}else if(type == 0){
						type = 2;
					}
					break;
				// Unfollow: relation 3 becomes 1 and 2 becomes 0; other codes stay as they are.
				case 2:
					if(type == 3){
						type = 1;
					}else if(type == 2){
						type = 0;
					}
					break;
				default:
					break;
				}
				// Writing into the shared FriendInfo and then notifying makes getView pick the new
				// button image from the updated code.
				friendInfos.get(mPosition).setRelation(type);
				notifyDataSetChanged();
			}
			// The server message is shown whether or not the update succeeded.
			Utils.showToast(context, status);
		}
	}	

	/**
	 * Child views of one row, cached in the row's tag so findViewById runs only when the row is
	 * inflated.
	 */
	private class ListHolder {
		public LinearLayout ll_item;
		ImageView iv_anchor_status;
		ImageView iv_relation_avatar;
		ImageView iv_attention_level;
		TextView tv_relation_nickname;
		TextView tv_relation_gender_age;
		TextView tv_relation_shuoshuo;
		Button iv_both_follow;
	}

}
