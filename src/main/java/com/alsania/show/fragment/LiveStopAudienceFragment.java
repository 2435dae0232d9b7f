/*
 * Shows the audience-side screen after a live show ends: the viewer count, two recommended rooms
 * (each with avatar, name, visitor count, level image and a looping status animation), share
 * buttons and a follow button. Values arrive through the Bundle built by getInstance and are read
 * once in initView. setData can later overwrite the same fields and redraw the views, so it needs
 * initView to have run first. One StopLiveClick instance sends every tap to navigation,
 * hideFragment, follow, starting a recommended room, or share. share builds its payload with
 * getShareData, which fills a randomly chosen stored template with the anchor held by the hosting
 * AudioShowActivity and the stored counts.
 */
package com.alsania.show.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.ShareData;
import com.alsania.fragment.BaseFragment;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.share.listener.SXShareImplListener;
import com.alsania.ui.share.utils.ShareUtils;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;

import java.text.DecimalFormat;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveStopAudienceFragment extends BaseFragment {
	private TextView tv_audience_num;
	private ImageView iv_share_weixin, iv_share_friend_group, iv_share_weibo,
			iv_share_qzone, iv_share_qq;
	private Button btn_back, btn_close, btn_attention;
	private RelativeLayout rl_recommend_room1, rl_recommend_room2;
	private ImageView iv_stop_live_first_anchor_grade,
			iv_stop_live_two_anchor_grade;
	private ImageView iv_stop_live_first_anchor_status,
			iv_stop_live_two_anchor_status;

	private TextView tv_recommend_name1, tv_recommend_name2, tv_recommend_num1,
			tv_recommend_num2;
	private ImageView iv_recommend_room1, iv_recommend_room2;
	/**
	 * Hosting activity, cast in initView. Every click, share and relation lookup goes through it,
	 * so the fragment must be attached to an AudioShowActivity.
	 */
	private AudioShowActivity mActivity;
	private String room1_avatar, room2_avatar, room1_name, room2_name;
	/**
	 * Room ids handed to AudioShowActivityUtil.startPull when the matching tile is tapped.
	 */
	private int room1_roomid, room2_roomid;
	private int room1_visitor, room2_visitor;
    /**
     * Viewer and ticket counts that getShareData writes into the {visitCount} and {tickeCount}
     * placeholders.
     */
    private int audienceNum,yupiaoNum;

	/**
	 * Packs every display value into the arguments Bundle under the keys initView reads back. The
	 * two names go in through putSerializable, and because they are Strings, getString returns
	 * them unchanged.
	 */
	public static LiveStopAudienceFragment getInstance(
			int audience_num, int room1_roomid, int room2_roomid,
			String room1_avatar, String room2_avatar, int room1_visitor,
			int room2_visitor, String room1_name, String room2_name,int yupiao,String level_url1,String level_url2) {
		LiveStopAudienceFragment fragment = new LiveStopAudienceFragment();
		Bundle bdl = new Bundle();
		bdl.putInt("yupiao", yupiao);
		bdl.putInt("audienceNum", audience_num);
		bdl.putInt("room1_roomid", room1_roomid);
		bdl.putInt("room2_roomid", room2_roomid);
		bdl.putString("room1_avatar", room1_avatar);
		bdl.putString("room2_avatar", room2_avatar);
		bdl.putString("level_url1", level_url1);
		bdl.putString("level_url2", level_url2);
		bdl.putInt("room1_visitor", room1_visitor);
		bdl.putInt("room2_visitor", room2_visitor);
		bdl.putSerializable("room1_name", room1_name);
		bdl.putSerializable("room2_name", room2_name);
		fragment.setArguments(bdl);
		return fragment;
	}

	@Override
	protected View setView() {
		return View.inflate(getActivity(), R.layout.fragment_stop_live_audience, null);
	}

	@Override
	protected void initView() {
		mActivity = (AudioShowActivity) getActivity();

		int metrics_width = mActivity.getWindowManager().getDefaultDisplay()
				.getWidth();

		// Side length of each recommended-room tile: the display width minus dip2px(60f), halved.
		// For example, a 1080-wide display with dip2px returning 180 gives (1080 - 180) / 2 = 450,
		// which is later set as both width and height, so the tiles are square.
		metrics_width = (metrics_width - DensityUtil.dip2px(mActivity, 60f)) / 2;
		StopLiveClick stopLiveClick = new StopLiveClick();
		Bundle bdl = getArguments();
		yupiaoNum = bdl.getInt("yupiao");
		audienceNum = bdl.getInt("audienceNum");
		room1_roomid = bdl.getInt("room1_roomid");
		room2_roomid = bdl.getInt("room2_roomid");
		room1_avatar = bdl.getString("room1_avatar");
		room2_avatar = bdl.getString("room2_avatar");
		room1_visitor = bdl.getInt("room1_visitor");
		room2_visitor = bdl.getInt("room2_visitor");
		room1_name = bdl.getString("room1_name");
		room2_name = bdl.getString("room2_name");
		String level_url1 = bdl.getString("level_url1");
		String level_url2 = bdl.getString("level_url2");

		tv_audience_num = (TextView) findViewById(R.id.tv_audience_num);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_close = (Button) findViewById(R.id.btn_stop_close);

		btn_attention = (Button) findViewById(R.id.btn_attention);

		iv_share_friend_group = (ImageView) findViewById(R.id.iv_share_friend_group);
		iv_share_qq = (ImageView) findViewById(R.id.iv_share_qq);
		iv_share_qzone = (ImageView) findViewById(R.id.iv_share_qzone);
		iv_share_weibo = (ImageView) findViewById(R.id.iv_share_weibo);
		iv_share_weixin = (ImageView) findViewById(R.id.iv_share_weixin);

		iv_stop_live_first_anchor_grade = (ImageView) findViewById(R.id.iv_stop_live_first_anchor_grade);
		// Level images load here even for empty URLs, whereas setData reloads them only when both
		// URLs are non-empty.
		ImageLoader.getInstance(mActivity).displayImage(level_url1, iv_stop_live_first_anchor_grade);
		iv_stop_live_two_anchor_grade = (ImageView) findViewById(R.id.iv_stop_live_two_anchor_grade);
		ImageLoader.getInstance(mActivity).displayImage(level_url2, iv_stop_live_two_anchor_grade);

		iv_stop_live_first_anchor_status = (ImageView) findViewById(R.id.iv_stop_live_first_anchor_status);
		iv_stop_live_first_anchor_status
				.setImageResource(R.drawable.video_room_showing);
		// The cast needs video_room_showing to resolve to an AnimationDrawable. start() does
		// nothing on an animation that is already running, so stopping it first makes it begin
		// again.
		AnimationDrawable animationDrawable_status_first = (AnimationDrawable) iv_stop_live_first_anchor_status
				.getDrawable();
		if (animationDrawable_status_first.isRunning()) {
			animationDrawable_status_first.stop();
		}
		animationDrawable_status_first.start();

		iv_stop_live_two_anchor_status = (ImageView) findViewById(R.id.iv_stop_live_two_anchor_status);
		iv_stop_live_two_anchor_status
				.setImageResource(R.drawable.video_room_showing);
		AnimationDrawable animationDrawable_status_two = (AnimationDrawable) iv_stop_live_two_anchor_status
				.getDrawable();
		if (animationDrawable_status_two.isRunning()) {
			animationDrawable_status_two.stop();
		}
		animationDrawable_status_two.start();

		tv_recommend_name1 = (TextView) findViewById(R.id.tv_recommend_name1);
		tv_recommend_name2 = (TextView) findViewById(R.id.tv_recommend_name2);
		tv_recommend_num1 = (TextView) findViewById(R.id.tv_recommend_num1);
		tv_recommend_num2 = (TextView) findViewById(R.id.tv_recommend_num2);

		iv_recommend_room1 = (ImageView) findViewById(R.id.iv_recommend_room1);
		iv_recommend_room2 = (ImageView) findViewById(R.id.iv_recommend_room2);

		rl_recommend_room2 = (RelativeLayout) findViewById(R.id.rl_recommend_room2);
		rl_recommend_room1 = (RelativeLayout) findViewById(R.id.rl_recommend_room1);

		// Concatenating with an empty string turns the int into text; setText(int) would instead
		// treat the value as a string resource id.
		tv_audience_num.setText("" + audienceNum);

		tv_recommend_name1.setText(room1_name);
		tv_recommend_name2.setText(room2_name);
		// counts of 10000 and more are shown in units of ten thousand
		if(room1_visitor>=10000){
			// Example: 12345 visitors gives 1.2345f, which is formatted with one decimal as 1.2
			// and followed by the 万 suffix. The pattern requires no integer digit, but every value
			// in this branch is at least 1.0, so the integer part always shows.
			DecimalFormat df = new DecimalFormat(".0");  
			tv_recommend_num1.setText("" + df.format(room1_visitor/10000f)+"万");
		}else{
			tv_recommend_num1.setText("" + room1_visitor);
		}
		if(room2_visitor>=10000){
			DecimalFormat df = new DecimalFormat(".0");  
			tv_recommend_num2.setText("" + df.format(room2_visitor/10000f)+"万");
		}else{
			tv_recommend_num2.setText("" + room2_visitor);
		}
		
	
		// All tappable views share one listener, which tells them apart by view id.
		btn_back.setOnClickListener(stopLiveClick);
		iv_share_friend_group.setOnClickListener(stopLiveClick);
		iv_share_qq.setOnClickListener(stopLiveClick);
		iv_share_qzone.setOnClickListener(stopLiveClick);
		iv_share_weibo.setOnClickListener(stopLiveClick);
		iv_share_weixin.setOnClickListener(stopLiveClick);
		btn_attention.setOnClickListener(stopLiveClick);
		rl_recommend_room2.setOnClickListener(stopLiveClick);
		rl_recommend_room1.setOnClickListener(stopLiveClick);

		btn_close.setOnClickListener(stopLiveClick);

		rl_recommend_room1.getLayoutParams().height = metrics_width;
		rl_recommend_room1.getLayoutParams().width = metrics_width;
		rl_recommend_room2.getLayoutParams().height = metrics_width;
		rl_recommend_room2.getLayoutParams().width = metrics_width;

		// Avatars load only when both URLs are non-empty; if either is missing, neither image view
		// is set.
		if (!TextUtils.isEmpty(room1_avatar) && !TextUtils.isEmpty(room2_avatar)) {
			ImageLoader.getInstance(mActivity).displayImage(
					room1_avatar, iv_recommend_room1);
			ImageLoader.getInstance(mActivity).displayImage(
					room2_avatar, iv_recommend_room2);
		}

		// The follow button is hidden when the relation from the activity's baseInfo is 2 or 3,
		// and also for a visitor login; otherwise it is shown. setData applies the same rule.
		int relation = mActivity.baseInfo.getRelation();
		if (relation == 2 || relation == 3) {
			btn_attention.setVisibility(View.GONE);
		} else {
			if (!PreferenceOfLoginInfo.isVisitor()) {
				btn_attention.setVisibility(View.VISIBLE);
			} else {
				btn_attention.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Maps each view id to one action. The numbers passed to share are the platform codes that
	 * ShareUtils.share receives.
	 */
	public class StopLiveClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// Opens HomeActivity without finishing the current activity or setting any intent
				// flags.
				Intent mainIntent = new Intent(mActivity, HomeActivity.class);
				mActivity.startActivity(mainIntent);
				break;
			case R.id.btn_stop_close:
				mActivity.hideFragment();
				break;
			case R.id.iv_share_weixin:
				share(2);
				break;
			case R.id.iv_share_friend_group:
				share(22);
				break;
			case R.id.iv_share_weibo:
				share(3);
				break;
			case R.id.iv_share_qzone:
				share(11);
				break;
			
			case R.id.btn_attention:

				// After mActivity.follow(1), the button is hidden at once, without waiting for any
				// result.
				mActivity.follow(1);
				btn_attention.setVisibility(View.GONE);
				break;
			case R.id.iv_share_qq:
				share(1);
				break;
			case R.id.rl_recommend_room2:
				// Each tile starts its own room by id, passing that room's avatar along.
				AudioShowActivityUtil.startPull(mActivity, room2_roomid,room2_avatar);
				break;
			case R.id.rl_recommend_room1:
				AudioShowActivityUtil.startPull(mActivity, room1_roomid,room1_avatar);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Flags the activity through setComBackFromShare before handing off, then calls
	 * ShareUtils.share with the chosen platform, the fixed value 100003 and the payload from
	 * getShareData. On success, the share is reported through uploadSharedInfo only while the
	 * activity is still present and shouldExitActivity is false.
	 */
	private void share(int platform) {
		mActivity.setComBackFromShare();
		ShareUtils.share(platform, 100003, mActivity,
				getShareData(), new SXShareImplListener(mActivity,
						new SXShareImplListener.OnShareSuccessListener() {
							@Override
							public void onShareSuccess() {
								if (mActivity != null
										&& !mActivity
												.shouldExitActivity()) {
									mActivity.uploadSharedInfo();
								}
							}
						}));
	}

	/**
	 * Reads the stored template list, which must be a JSON array of objects, and picks one at
	 * random. Placeholders are replaced with the current anchor's nickname, audienceNum, yupiaoNum
	 * and show id, and the URL gets &source= plus resultInfo's show id appended. For example,
	 * content "{nickname} drew {visitCount}" with nickname A and audienceNum 120 becomes "A drew
	 * 120". Returns null when nothing is stored or parsing throws JSONException.
	 */
	private ShareData getShareData(){
		Random random = new Random();
		String data = SharePrenceUtil.getLiveEndShareData();
		if(!TextUtils.isEmpty(data)){
			
			try {
				JSONArray array = new JSONArray(data);
				JSONObject json = array.optJSONObject(random.nextInt(array.length()));
				ShareData d = new ShareData();
				d.content = json.optString("content").replace("{nickname}", mActivity.currentAnchor.getAnchor_nickname());
				d.content = d.content.replace("{visitCount}",audienceNum+"");
				d.content = d.content.replace("{tickeCount}",yupiaoNum+"");
				d.title = json.optString("title").replace("{nickname}", mActivity.currentAnchor.getAnchor_nickname());
				d.url = json.optString("url").replace("{showid}", mActivity.currentAnchor.getShowId()+"") + "&source="+mActivity.resultInfo.getShowid();
				d.image = mActivity.currentAnchor.getAnchor_avatar();
				return d;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Overwrites the fields initView filled and redraws the views, so the views must already be
	 * bound. Here the visitor counts are written as plain integers, without the ten-thousand form
	 * initView uses, and the level URLs are shown but not stored.
	 */
	public void setData(int audience_num, int room1_roomid, int room2_roomid,
			String room1_avatar, String room2_avatar, int room1_visitor,
			int room2_visitor, String room1_name, String room2_name,int yupiao,String level_url1,String level_url2) {
		this.yupiaoNum = yupiao;
		this.audienceNum = audience_num;
		this.room1_roomid = room1_roomid;
		this.room2_roomid = room2_roomid;
		this.room1_avatar = room1_avatar;
		this.room2_avatar = room2_avatar;
		this.room1_visitor = room1_visitor;
		this.room2_visitor = room2_visitor;
		this.room1_name = room1_name;
		this.room2_name = room2_name;

		tv_audience_num.setText("" + audienceNum);
		tv_recommend_name1.setText(room1_name);
		tv_recommend_name2.setText(room2_name);
		tv_recommend_num1.setText("" + room1_visitor);
		tv_recommend_num2.setText("" + room2_visitor);

		if (!TextUtils.isEmpty(room1_avatar) && !TextUtils.isEmpty(room2_avatar)) {
			ImageLoader.getInstance(mActivity).displayImage(
					room1_avatar, iv_recommend_room1);
			ImageLoader.getInstance(mActivity).displayImage(
					room2_avatar, iv_recommend_room2);
		}
		// Unlike initView, the level images are replaced only when both URLs are non-empty.
		if(!TextUtils.isEmpty(level_url1)&&!TextUtils.isEmpty(level_url2)){
			ImageLoader.getInstance(mActivity).displayImage(level_url1, iv_stop_live_first_anchor_grade);
			ImageLoader.getInstance(mActivity).displayImage(level_url2, iv_stop_live_two_anchor_grade);
		}
		int relation = mActivity.baseInfo.getRelation();
		if (relation == 2 || relation == 3) {
			btn_attention.setVisibility(View.GONE);
		} else {
			if (!PreferenceOfLoginInfo.isVisitor()) {
				btn_attention.setVisibility(View.VISIBLE);
			} else {
				btn_attention.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Has no effect for this fragment.
	 */
	@Override
	public void updateMsgNum() {
		
	}

}
