/*
 * Binds a list of followed rooms into rows that each have an optional section header
 * (rl_attention_head) and a room body (rl_attention_body). setShowRoomThemeInfo must be called
 * before the list draws: it stores the rooms and length and works out the row count that getCount
 * reports. getView reads those same fields to decide, for each position, which header text to show
 * and which room to bind, so the list needs a refresh after every new call. Tapping a room row
 * opens it through AudioShowActivityUtil.startPull, and tapping the empty-state image sends a
 * broadcast instead.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.elbedex.ui.R;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.Utils;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class AttentionRoomAdapter extends BaseAdapter {

	/**
	 * Row count returned by getCount; it is recomputed only in setShowRoomThemeInfo, so it stays 0
	 * until that method is called.
	 */
	private int mItemCount = 0;
	private List<AttentionRoomInfo> roomInfos;
	private Activity context;
	ImageLoader imageLoader;
	/**
	 * When nonzero, this is the position of the 精彩回放 header; when 0, getView switches to a layout
	 * with one extra placeholder row ahead of the rooms.
	 */
	private int length;
	/**
	 * Picks the top header: 1 shows 关注好友的直播 and keeps an empty-state row when there are no rooms,
	 * 2 sets the 直播中 text but keeps the header hidden, and any other value shows no header.
	 */
	private int mType;

	public AttentionRoomAdapter(int type, Activity context){
		mType=type;
		this.context=context;
		imageLoader = ImageLoader.getInstance(context);
	}

	/**
	 * Counts rows from the list size and length. For example, 5 rooms with length 0 give 6 rows,
	 * with row 0 as the placeholder, while 5 rooms with length 2 give 5 rows. A null or empty list
	 * gives 1 row for mType 1, so the empty-state image has a row to show in, and 0 rows for any
	 * other type.
	 */
	public void setShowRoomThemeInfo(int length, List<AttentionRoomInfo> roomInfos) {
		this.roomInfos = roomInfos;
		this.length = length;
		mItemCount = 0;
		if (this.roomInfos != null && this.roomInfos.size() > 0) {
			mItemCount = this.roomInfos.size();
			if(length == 0){
				mItemCount=mItemCount+1;
			}
		}else{
			if(mType ==1){
				mItemCount += 1;
			}else{
				mItemCount += 0;
			}	
		}
	}

	@Override
	public int getCount() {
		return mItemCount;
	}

	/**
	 * Returns the position itself rather than the room, so getItem never hands out an
	 * AttentionRoomInfo.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.attention_item, parent, false);
			holder.ll_attention=(RelativeLayout)view.findViewById(R.id.ll_attention);
			holder.tv_replay_audience = (TextView)view.findViewById(R.id.tv_replay_audience);
			holder.tv_replay_nickname = (TextView)view.findViewById(R.id.replay_nickname);
			holder.tv_replay_shuoshuo = (TextView)view.findViewById(R.id.tv_replay_shuoshuo);
			holder.tv_replay_time = (TextView)view.findViewById(R.id.tv_replay_time);
			holder.rl_attention_head = (RelativeLayout) view.findViewById(R.id.rl_attention_head);// 头部大图片
			holder.rl_attention_body = (RelativeLayout) view.findViewById(R.id.rl_attention_body);// 身体部分
			holder.rl_attention_online = (RelativeLayout) view.findViewById(R.id.rl_attention_online);// 显示人数布局
			holder.iv_attention_avatar = (ImageView) view.findViewById(R.id.iv_attention_avatar);// 用户头像
			holder.iv_room_list_anchor_grade = (ImageView) view.findViewById(R.id.iv_room_list_anchor_grade);//等级
			holder.iv_room_list_anchor_living_grade = (ImageView) view.findViewById(R.id.iv_room_list_anchor_living_grade);//等级
			holder.iv_room_list_anchor_status = (ImageView) view.findViewById(R.id.iv_room_list_anchor_status);//表情状态
			holder.iv_no_online = (ImageView) view.findViewById(R.id.iv_no_online);// 无直播 表情  
			holder.iv_attention_v_avatar = (ImageView) view.findViewById(R.id.iv_attention_v_avatar);// 认证图片
			holder.iv_attention_address = (ImageView) view.findViewById(R.id.iv_attention_address);//定位
			holder.iv_attention_big_avatar = (ImageView) view.findViewById(R.id.iv_attention_big_avatar);// 封面图片
			holder.iv_attention_onlive = (ImageView) view.findViewById(R.id.iv_attention_onlive);// 回放图片
			holder.attention_nickname = (TextView) view.findViewById(R.id.attention_nickname);// 昵称
			holder.tv_attention_title = (TextView) view.findViewById(R.id.tv_attention_title);// 头部标题
			holder.tv_attention_address = (TextView) view.findViewById(R.id.tv_attention_address);// 定位
			holder.tv_attention_num = (TextView) view.findViewById(R.id.tv_attention_num);// 人数
			holder.tv_attention_greeting = (TextView) view.findViewById(R.id.tv_attention_greeting);// 问候语
			holder.tv_local_city_fg = (TextView) view.findViewById(R.id.tv_local_city_fg);// 底部灰色的区域

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Head and body are hidden first because a recycled row may still show them from its
		// earlier position; each branch below turns back on only what its own row needs.
		holder.rl_attention_head.setVisibility(View.GONE);
		holder.rl_attention_body.setVisibility(View.GONE);
		holder.tv_local_city_fg.setVisibility(View.VISIBLE);
		// With length 0, row 0 is a placeholder with no room, and row n shows roomInfos.get(n -
		// 1).
		if(length==0){
			// The online count starts hidden here, and only a bound room row below makes it
			// visible again.
			holder.rl_attention_online.setVisibility(View.GONE);
			if(position ==0){
				view.setOnClickListener(null);
				if(mType==1){
					holder.tv_attention_title.setText("关注好友的直播");
					holder.rl_attention_head.setVisibility(View.VISIBLE);
					holder.iv_no_online.setVisibility(View.VISIBLE);
				}else if(mType == 2 ){
					holder.tv_attention_title.setText("直播中");
					holder.rl_attention_head.setVisibility(View.GONE);
				}else{
					holder.rl_attention_head.setVisibility(View.GONE);
				}					
			}else{
				holder.iv_no_online.setVisibility(View.GONE);
				holder.rl_attention_body.setVisibility(View.VISIBLE);
			}
			// Row 1 holds the first room, so it also carries the 精彩回放 header above its body.
			if(length==0&&position==1){
				holder.tv_attention_title.setText("精彩回放");
				holder.rl_attention_head.setVisibility(View.VISIBLE);
			}
			if(position>0){
				if(roomInfos.size()>0){
					// Subtracting 1 skips the placeholder row: with 3 rooms, rows 1 to 3 read
					// indexes 0 to 2.
					final AttentionRoomInfo attentionRoomInfo = roomInfos.get((position-1));
					if (attentionRoomInfo != null) {
						// The avatar and verified badge loads pass an ImageLoadingListener so that
						// the delivered bitmap is rounded; the level and cover images load without
						// one.
						imageLoader.displayImage(attentionRoomInfo.getAvatar(), holder.iv_attention_avatar, new ImageLoadingListener(holder.iv_attention_avatar));
						imageLoader.displayImage(attentionRoomInfo.getLevel_url(), holder.iv_room_list_anchor_grade);
						imageLoader.displayImage(attentionRoomInfo.getLevel_url(), holder.iv_room_list_anchor_living_grade);
						// Without a verified URL, iv_attention_v_avatar is cleared during this
						// bind.
						if(!TextUtils.isEmpty(attentionRoomInfo.getVerified_url())){
							imageLoader.displayImage(attentionRoomInfo.getVerified_url(), holder.iv_attention_v_avatar, new ImageLoadingListener(holder.iv_attention_v_avatar));
						} else {
							holder.iv_attention_v_avatar.setImageDrawable(null);
						}
						imageLoader.displayImage(attentionRoomInfo.getBig_avatar(), holder.iv_attention_big_avatar);
						holder.attention_nickname.setText(attentionRoomInfo.getNick_name());
						holder.tv_attention_address.setText(Utils.parseCityLocation(attentionRoomInfo.getLocation()));

						// 回放
						holder.tv_replay_nickname.setText(""+attentionRoomInfo.getNick_name());
						// getEnd_dt is taken as seconds and multiplied by 1000L to get the
						// milliseconds Date expects; the long literal keeps the product in long
						// arithmetic.
						holder.tv_replay_time.setText(Utils.getDescriptionOfDate(new Date(attentionRoomInfo.getEnd_dt()*1000L)));

						if (TextUtils.isEmpty(attentionRoomInfo.getGreeting())) {
							holder.tv_attention_greeting.setVisibility(View.GONE);
						} else {
							holder.tv_attention_greeting.setVisibility(View.VISIBLE);
							holder.tv_attention_greeting.setText(attentionRoomInfo.getGreeting());
						}
						// 显示回放说说
						holder.tv_replay_shuoshuo.setVisibility(View.VISIBLE);
						holder.tv_replay_shuoshuo.setText(Utils.parseCityLocation(attentionRoomInfo.getLocation()));
						// 更新背景和人数
						if (attentionRoomInfo.getLive_status() == 3) {
							holder.attention_nickname.setVisibility(View.GONE);
							holder.ll_attention.setVisibility(View.VISIBLE);
							holder.tv_attention_address.setVisibility(View.GONE);
							holder.iv_attention_address.setVisibility(View.GONE);
							holder.tv_attention_num.setVisibility(View.VISIBLE);
							holder.tv_attention_num.setText("回放");
							holder.rl_attention_online.setVisibility(View.VISIBLE);
							holder.iv_room_list_anchor_status.setVisibility(View.GONE);
						}else {
							holder.attention_nickname.setVisibility(View.VISIBLE);
							holder.ll_attention.setVisibility(View.GONE);
							holder.tv_attention_address.setVisibility(View.VISIBLE);
							holder.iv_attention_address.setVisibility(View.VISIBLE);
							holder.rl_attention_online.setVisibility(View.VISIBLE);
							holder.iv_room_list_anchor_status.setVisibility(View.VISIBLE);
							// Counts of 10000 and up are shown in units of 万 with one decimal
							// place, so 12345 becomes 1.2345 and is formatted as 1.2万; 9999 is
							// shown as 9999.
							if (attentionRoomInfo.getMember_num() >= 10000) {
								DecimalFormat df = new DecimalFormat(".0");
								String memberNum = df.format(attentionRoomInfo.getMember_num() / 10000);
								holder.tv_attention_num.setText(memberNum + "万");
							} else {
								holder.tv_attention_num.setText("" + attentionRoomInfo.getMember_num());
							}
							holder.iv_room_list_anchor_status.setImageResource(R.drawable.video_room_showing);
							// The cast depends on video_room_showing being an animation drawable.
							// A running animation is stopped before start so that it replays from
							// its first frame, because start leaves an already running animation
							// untouched.
							AnimationDrawable animDrawable = (AnimationDrawable) (holder.iv_room_list_anchor_status.getDrawable());
							if (animDrawable.isRunning())
								animDrawable.stop();
							animDrawable.start();
						}
						holder.tv_attention_address.setText(Utils.parseCityLocation(attentionRoomInfo.getLocation()));
					}
					// The last room row is at position roomInfos.size() in this layout, and it
					// hides the grey bottom strip tv_local_city_fg.
					if(position == roomInfos.size()){
						holder.tv_local_city_fg.setVisibility(View.GONE);
					}
					// The listener is set again on every bind, so a recycled row opens the room it
					// shows now, using the replay id and context map captured for that room.
					view.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							AudioShowActivityUtil.startPull(context,attentionRoomInfo.getRoomid() ,attentionRoomInfo.getReplay_id(),attentionRoomInfo.big_avatar,attentionRoomInfo.getContextMap());
						}
					});
				}
			}
			// The empty-state image only sends a broadcast with action com.show.ui.updateHotRoom;
			// the adapter changes none of its own data on this tap.
			holder.iv_no_online.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("com.show.ui.updateHotRoom");
					context.sendBroadcast(intent);
				}
			});
		}else{
			// With a nonzero length there is no placeholder: row n binds roomInfos.get(n)
			// directly, and every row shows its body.
			holder.iv_no_online.setVisibility(View.GONE);
			holder.rl_attention_body.setVisibility(View.VISIBLE);
			if(position == 0 ){
				if(mType==1){
					holder.tv_attention_title.setText("关注好友的直播");
					holder.rl_attention_head.setVisibility(View.VISIBLE);
				}else if(mType ==2){
					holder.tv_attention_title.setText("直播中");
					holder.rl_attention_head.setVisibility(View.GONE);
				}else{
					holder.rl_attention_head.setVisibility(View.GONE);
				}					
			}else if(length==position&&position!=0){
				holder.rl_attention_head.setVisibility(View.VISIBLE);
				holder.tv_attention_title.setText("精彩回放");	
			}
			// A room is bound only when the list has entries; with an empty list and mType 1, the
			// single row shows its body with no room data set during this bind.
			if (roomInfos.size() >0) {
				final AttentionRoomInfo attentionRoomInfo= roomInfos.get(position);
				imageLoader.displayImage(attentionRoomInfo.getAvatar(), holder.iv_attention_avatar, new ImageLoadingListener(holder.iv_attention_avatar));
				imageLoader.displayImage(attentionRoomInfo.getLevel_url(), holder.iv_room_list_anchor_grade);
				imageLoader.displayImage(attentionRoomInfo.getLevel_url(), holder.iv_room_list_anchor_living_grade);
				if(!TextUtils.isEmpty(attentionRoomInfo.getVerified_url())){
					imageLoader.displayImage(attentionRoomInfo.getVerified_url(), holder.iv_attention_v_avatar, new ImageLoadingListener(holder.iv_attention_v_avatar));
				} else {
					holder.iv_attention_v_avatar.setImageDrawable(null);
				}
				imageLoader.displayImage(attentionRoomInfo.getBig_avatar(), holder.iv_attention_big_avatar);
				holder.attention_nickname.setText(attentionRoomInfo.getNick_name());
				holder.tv_replay_nickname.setText(attentionRoomInfo.getNick_name());
				holder.tv_attention_address.setText(Utils.parseCityLocation(attentionRoomInfo.getLocation()));
				holder.tv_replay_time.setText(Utils.getDescriptionOfDate(new Date(attentionRoomInfo.getEnd_dt()*1000L)));
				if (TextUtils.isEmpty(attentionRoomInfo.getGreeting())) {
					holder.tv_attention_greeting.setVisibility(View.GONE);
				} else {
					holder.tv_attention_greeting.setVisibility(View.VISIBLE);
					holder.tv_attention_greeting.setText(attentionRoomInfo.getGreeting());
				}
				// 显示回放说说
				holder.tv_replay_shuoshuo.setVisibility(View.VISIBLE);
				holder.tv_replay_shuoshuo.setText(Utils.parseCityLocation(attentionRoomInfo.getLocation()));
				if (attentionRoomInfo.getLive_status() == 3) {
					holder.attention_nickname.setVisibility(View.GONE);
					holder.ll_attention.setVisibility(View.VISIBLE);
					holder.tv_attention_address.setVisibility(View.GONE);
					holder.iv_attention_address.setVisibility(View.GONE);
					holder.tv_attention_num.setVisibility(View.VISIBLE);
					holder.tv_attention_num.setText("回放");
					holder.rl_attention_online.setVisibility(View.VISIBLE);
					holder.iv_room_list_anchor_status.setVisibility(View.GONE);
				}else {
					holder.attention_nickname.setVisibility(View.VISIBLE);
					holder.ll_attention.setVisibility(View.GONE);
					holder.tv_attention_address.setVisibility(View.VISIBLE);
					holder.iv_attention_address.setVisibility(View.VISIBLE);
					holder.tv_attention_num.setVisibility(View.VISIBLE);
					holder.rl_attention_online.setVisibility(View.VISIBLE);
					if (attentionRoomInfo.getMember_num() >= 10000) {
						DecimalFormat df = new DecimalFormat(".0");
						String memberNum = df.format(attentionRoomInfo.getMember_num() / 10000);
						holder.tv_attention_num.setText(memberNum + "万");
					} else {
						holder.tv_attention_num.setText("" + attentionRoomInfo.getMember_num());
					}
					holder.iv_room_list_anchor_status.setVisibility(View.VISIBLE);
					holder.iv_room_list_anchor_status.setImageResource(R.drawable.video_room_showing);
					AnimationDrawable animDrawable = (AnimationDrawable) (holder.iv_room_list_anchor_status.getDrawable());
					if (animDrawable.isRunning())
						animDrawable.stop();
					animDrawable.start();
				}
				// Here the last row is roomInfos.size() - 1, one less than in the placeholder
				// layout, because no extra row comes first.
				if(position == roomInfos.size()-1){
					holder.tv_local_city_fg.setVisibility(View.GONE);
				}
				holder.tv_attention_address.setText(Utils.parseCityLocation(attentionRoomInfo.getLocation()));
				view.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						AudioShowActivityUtil.startPull(context,attentionRoomInfo.getRoomid() ,attentionRoomInfo.getReplay_id(),attentionRoomInfo.big_avatar,attentionRoomInfo.getContextMap());
					}

				});
			}

		}

		return view;
	}

	// 重新加载图片 只针对圆角头像
	public class ImageLoadingListener implements ImageListener {
		/**
		 * The view that receives the rounded bitmap; each displayImage call creates its own
		 * listener tied to one view.
		 */
		private ImageView iv;
		public ImageLoadingListener(ImageView iv) {
			this.iv = iv;
		}

		/**
		 * Load failures are ignored, so the view keeps whatever it showed before.
		 */
		@Override
		public void onErrorResponse(VolleyError error) {

		}

		/**
		 * Rounds the delivered bitmap with Utils.roundAndScale, using 0 as the second argument,
		 * and sets the result on the view.
		 */
		@Override
		public void onResponse(ImageContainer container, boolean isImmediate) {
			iv.setImageBitmap(Utils.roundAndScale(container.getBitmap(), 0));
		}

	}

	/**
	 * Child views looked up once per inflated row and kept as the row's tag, so rebinding a
	 * recycled row needs no further findViewById calls.
	 */
	private class ViewHolder {
		RelativeLayout rl_attention_head, rl_attention_body, rl_attention_online;
		ImageView iv_attention_avatar,iv_room_list_anchor_grade,iv_room_list_anchor_living_grade,iv_room_list_anchor_status, iv_attention_v_avatar, iv_attention_address, iv_attention_big_avatar, iv_attention_onlive;
		TextView tv_attention_title, tv_local_city_fg, attention_nickname, tv_attention_address, tv_attention_num, tv_attention_greeting;
		ImageView iv_no_online;
		TextView tv_replay_audience,tv_replay_nickname,tv_replay_shuoshuo,tv_replay_time;
		RelativeLayout ll_attention;
	}
}
