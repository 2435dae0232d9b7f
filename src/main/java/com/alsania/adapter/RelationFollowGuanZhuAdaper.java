/*
 * Lists users with the same row layout, tags and click handling as the fan list, and lets the
 * list's owner follow or unfollow each of them. getView binds each FriendInfo to a recycled row
 * and stores its uid, position and FriendInfo in view tags. clickListener reads these back to open
 * CardActivity or to call follow. follow keeps one request in flight and records the target index
 * and action in fields. When an unfollow succeeds, priHandleRequest removes that entry from the
 * list instead of changing its relation code.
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

public class RelationFollowGuanZhuAdaper extends android.widget.BaseAdapter {

	ImageLoader imageLoader;
	private List<FriendInfo> friendInfos;
	private Context context;
	/**
	 * Set by follow and read in priHandleRequest: the requested action (1 follow, 2 unfollow) and
	 * the index of the row it targets.
	 */
	private int mFollowType;
	private int mPosition;
	/**
	 * Controls whether each row shows and wires the follow button.
	 */
	private boolean isMySelf;
	private Activity mActivity;

	public RelationFollowGuanZhuAdaper(Activity activity,Context context, List<FriendInfo> followInfos, Object object,boolean isSelf) {
		this.context = context;
		this.mActivity = activity;
		this.friendInfos = followInfos;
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
	 * Swaps in the caller's list reference; later removals act directly on that list.
	 */
	public void notifyChanged(List<FriendInfo> followInfos){
		this.friendInfos = followInfos;
		notifyDataSetChanged();
	}

	/**
	 * Draws each loaded avatar through Utils.roundAndScale; load errors change nothing.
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
		// A row is inflated and its children cached in a ListHolder only when no recycled view is
		// given; a reused row must have every field rebound below.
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

		FriendInfo followInfo = friendInfos.get(position);
		listHolder.iv_relation_avatar.setImageDrawable(null);
		imageLoader.displayImage(followInfo.getAvatar(), listHolder.iv_relation_avatar, new ImageLoadingListener(listHolder.iv_relation_avatar));
		// Without a level URL the badge is hidden; with one it is shown again and loaded, because
		// the recycled row may have hidden it.
		if (TextUtils.isEmpty(followInfo.getLevel_url())) {
			listHolder.iv_attention_level.setVisibility(View.GONE);
		} else {
			listHolder.iv_attention_level.setVisibility(View.VISIBLE);
			imageLoader.displayImage(followInfo.getLevel_url(), listHolder.iv_attention_level);
		}

		listHolder.iv_relation_avatar.setTag(R.id.audio_play, followInfo.getUid());	
		
		// The container's plain Integer tag is the uid that the ll_search_user case unboxes for
		// the card screen.
		listHolder.ll_item.setTag(Integer.valueOf(followInfo.getUid()));
		listHolder.ll_item.setOnClickListener(clickListener);
		view.setOnClickListener(clickListener);
		
		if (isMySelf) {// 当前登录用户才显示加关注
			listHolder.iv_both_follow.setVisibility(View.VISIBLE);
			// Relation 0 or 1 picks the not-followed image, 2 the followed image and 3 the mutual
			// image.
			if(followInfo.getRelation()==0||followInfo.getRelation()==1){
				listHolder.iv_both_follow.setBackgroundResource(R.drawable.usercard_no_focus_on);
			}else if(followInfo.getRelation()==2){
				listHolder.iv_both_follow.setBackgroundResource(R.drawable.usercard_focused_on);
			}else if(followInfo.getRelation()==3){
				listHolder.iv_both_follow.setBackgroundResource(R.drawable.friend_relation_image);
			}
			
			listHolder.iv_both_follow.setOnClickListener(clickListener);
			// These keyed tags let onClick recover the row index and its FriendInfo from the
			// button alone.
			listHolder.iv_both_follow.setTag(R.id.iv_both_follow, position);
			listHolder.iv_both_follow.setTag(R.id.btn_chatting, followInfo);
		}

		if (followInfo.getGender() == 1) {
			listHolder.tv_relation_gender_age.setBackgroundResource(R.drawable.male_age);
		}
		else
			listHolder.tv_relation_gender_age.setBackgroundResource(R.drawable.female_age);

		if (followInfo.getLiveStatus() == 1) {
			listHolder.iv_anchor_status.setVisibility(View.VISIBLE);
		}
		else
			listHolder.iv_anchor_status.setVisibility(View.GONE);
		listHolder.tv_relation_nickname.setText(followInfo.getUsername());
		listHolder.tv_relation_shuoshuo.setText(followInfo.getIntro());
		listHolder.iv_relation_avatar.setTag(R.id.btn_chatting, followInfo);

		return view;
	}

	/**
	 * 监听
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Index defaults to 0 for views that carry no position tag.
			int postion = view.getTag(R.id.iv_both_follow) == null?0:(Integer)view.getTag(R.id.iv_both_follow);
			FriendInfo followInfo = null;
			if(view.getTag(R.id.btn_chatting) != null)
				followInfo= (FriendInfo) view.getTag(R.id.btn_chatting);
			switch (view.getId()) {
			case R.id.iv_both_follow:
				if(followInfo==null)
					return;
				// Relation 0 or 1 requests a follow (1), and 2 or 3 an unfollow (2); in this list
				// a followed row with relation 2 sends 2.
				int nextType = followInfo.getRelation() == 0 || followInfo.getRelation() ==1 ? 1 : 2;
				follow(nextType,followInfo.getUid(),postion);
				break;
            case R.id.ll_search_user:
				Intent intent = new Intent(context, CardActivity.class);
				intent.putExtra("id", ((Integer) view.getTag()).intValue());
				mActivity.startActivity(intent);
            	break;
			case R.id.iv_relation_prase_avatar:
				if(followInfo==null)
					return;
				Intent intent1 = new Intent(context, CardActivity.class);
				intent1.putExtra("id", followInfo.getUid());
				mActivity.startActivity(intent1);
				break;
			default:
				break;
			}
		}
	};

	private boolean isloading = false;
	/**
	 * Sends one update with fuid and type in the JSON body, and is ignored while isloading is set.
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
				// Cleared before parsing, so a null response still lets the next request go out.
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
			// The OK code and -770 both count as success here; other codes only show the message.
			if (result == NetworkConstant.NETWORK_STATUS_OK_CODE || result == -770) {
				// The targeted row's relation, read before any removal changes the indices.
				int type = friendInfos.get(mPosition).getRelation();
				//0 没有任何关注 1 对方关注自己 2 自己关注对方 3 相互关注
				//mFollowType = 1 请求关注  2 请求取消关注
				switch (mFollowType) {
				// Only a successful unfollow changes the list: a row with relation 3 or 2 is
				// removed, shifting later rows up; for example, removing index 4 of 10 rows leaves
				// 9, and the old index 5 is now shown at 4. A successful follow changes neither
				// the list nor the relation code.
				case 2:
					if(type == 3){
						friendInfos.remove(mPosition);
					}else if(type == 2){
						friendInfos.remove(mPosition);
					}
					break;
				default:
					break;
				}
				// Redraws after every success, and the caller's list has lost the entry too, since
				// it shares the same reference.
				notifyDataSetChanged();
			}
			// The server message is shown for success and failure alike.
			Utils.showToast(context, status);
		}
	}	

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
