/*
 * Builds and drives the overlay shown before a broadcast starts in AudioShowActivity. getView
 * inflates the layout, binds every widget and routes taps to onClick. It also registers a
 * ContactInterface with the activity, so a newly chosen avatar, given as a URL or a file, shows in
 * the avatar-change panel and as a rounded thumbnail. Other methods use fields that getView sets,
 * so it must run first. Camera switching and the two fill modes are posted as JinShanPushEvent on
 * EventBus. Share buttons build ShareData from a randomly chosen stored template.
 */
package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.blankj.utilcode.util.BarUtils;
import com.elbedex.ui.R;
import com.alsania.domain.ShareData;
import com.alsania.show.event.JinShanPushEvent;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.share.listener.SXShareImplListener;
import com.alsania.ui.share.utils.ShareUtils;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoadManager;

import java.io.File;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金山开启直播提示View.
 */
public class YJStartLiveView implements View.OnClickListener{
	private ImageView mIvAvatar;
	private ImageView mIvClose;
	private TextView mTvStart;
	private Context mContext;
	private View mView;
	/**
	 * Public so the activity can reach the avatar panel; getView hides it at first.
	 */
	public ChangeMasterAvatarView changeMasterAvatarView;
	private ImageView mWeiboImageView, mQQImageView, mQzoneImageView, mWXImageView, mWXFriendImageView, tvLiveBeauty;
	private RelativeLayout rlLiveStart;
	private RelativeLayout rl_start_live_bottom;
	private ImageView iv_change_camera;

	private AudioShowActivity mActivity;

	public YJStartLiveView(AudioShowActivity mActivity) {
		this.mContext = mActivity;
		this.mActivity = mActivity;
	}

	/**
	 * Each call inflates a new layout, rebinds all fields and re-registers the activity callback,
	 * so any view returned earlier loses these links.
	 */
	public View getView() {
		mView = View.inflate(mContext, R.layout.yj_start_live_layout, null);
		rlLiveStart = (RelativeLayout) mView.findViewById(R.id.rl_live_start);
		changeMasterAvatarView = (ChangeMasterAvatarView) mView.findViewById(R.id.rl_change_avatar);
		mTvStart = (TextView) mView.findViewById(R.id.tv_start);
		tvLiveBeauty = (ImageView) mView.findViewById(R.id.iv_live_beauty);
		iv_change_camera = (ImageView) mView.findViewById(R.id.iv_change_camera);
		mIvAvatar = (ImageView) mView.findViewById(R.id.iv_avatar);
		mIvClose = (ImageView) mView.findViewById(R.id.iv_close);
		mWeiboImageView = (ImageView) mView.findViewById(R.id.iv_start_live_share_weibo);
		mQQImageView = (ImageView) mView.findViewById(R.id.iv_start_live_share_qq);
		mQzoneImageView = (ImageView) mView.findViewById(R.id.iv_start_live_share_qzone);
		mWXFriendImageView = (ImageView) mView.findViewById(R.id.iv_start_live_share_wx_friend);
		mWXImageView = (ImageView) mView.findViewById(R.id.iv_start_live_share_wx);
		rl_start_live_bottom = (RelativeLayout) mView.findViewById(R.id.rl_start_live_bottom);
		// The margin comes from screen metrics, not the view's measured size, so it can be set
		// before layout.
		changeViewHeight();
		changeMasterAvatarView.setVisibility(View.GONE);
		changeMasterAvatarView.setActivity(mActivity, this);
		// Passing null still makes the root clickable, so taps on the overlay background are
		// consumed instead of reaching views beneath it.
		mView.setOnClickListener(null);
		mTvStart.setOnClickListener(this);
		tvLiveBeauty.setOnClickListener(this);
		mIvAvatar.setOnClickListener(this);
		mIvClose.setOnClickListener(this);
		mWeiboImageView.setOnClickListener(this);
		mQQImageView.setOnClickListener(this);
		mQzoneImageView.setOnClickListener(this);
		mWXFriendImageView.setOnClickListener(this);
		mWXImageView.setOnClickListener(this);

		iv_change_camera.setOnClickListener(this);

		// The activity invokes this after an avatar is picked, with either a remote URL or a local
		// file.
		mActivity.setCallBack(new ContactInterface() {
			@Override
			public void callBackBy(String url) {
				ImageLoader.getInstance(mContext).displayImage(url, changeMasterAvatarView.iv_avatar_back);
				ImageLoadManager.loadImageRoundRectNoCrop(mContext, url, DensityUtil.dip2px(8), mIvAvatar);
			}

			@Override
			public void callBackBy(File file) {
				// The file is decoded once. The same bitmap fills the panel background and,
				// rounded with radius 8, the thumbnail.
				Bitmap decodeFile = BitmapFactory.decodeFile(file.getPath());
				changeMasterAvatarView.iv_avatar_back.setImageBitmap(decodeFile);
				mIvAvatar.setImageBitmap(Utils.roundAndScale(decodeFile, 8f));
			}
		});

		// The whole-area button posts true and the partial button posts false with the same event
		// type; the subscriber applies the mode.
		mView.findViewById(R.id.tv_zhengti).setOnClickListener(view -> {
			EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.CHANGE_TI_LIANG_MODE, true));
		});


		mView.findViewById(R.id.tv_bufen).setOnClickListener(view -> {
			EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.CHANGE_TI_LIANG_MODE, false));
		});

		return mView;
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped, which keeps a double tap from calling enterRoom twice.
		if (Utils.isFastClick()) {
			return;
		}
		switch (v.getId()) {

			case R.id.tv_start:

				// Until the activity reports its camera is initialised, the tap only shows a toast
				// and the overlay stays so the user can try again.
				if (mActivity.mInit){
					mActivity.enterRoom("");
					mView.setVisibility(View.GONE);
				}else {
					Utils.showToast(mContext,"正在初始化相机，请稍后");
				}

				// The keyboard is hidden in both branches.
				InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				break;
			case R.id.iv_close:
				// Closing finishes the whole activity, not just this overlay.
				mActivity.finish();
				break;
			case R.id.iv_avatar:
				Tracker.getInstance().send(EventBuilder.create().setCategory("Room").setPage("Cover")
						.setAction("Change").setType(EventType.Click).build());
				updataAvatar();
				break;
			case R.id.iv_start_live_share_weibo:
				// Each share button passes its own fixed type code to share.
				share(3);
				break;
			case R.id.iv_start_live_share_qq:
				share(1);
				break;
			case R.id.iv_start_live_share_qzone:
				share(11);
				break;
			case R.id.iv_start_live_share_wx:
				share(2);
				break;
			case R.id.iv_start_live_share_wx_friend:
				share(22);
				break;
			case R.id.iv_live_beauty:
				// The start panel is hidden while beauty settings show; showLayout brings it back.
				hideLayout();
				//美颜
				mActivity.showBeautySetting();
				break;
			case R.id.iv_change_camera:
				EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.SWITCH_CAMERA));
				break;
		}
	}

	/**
	 * Example with screen 2000 px, status bar 60, visible nav bar 120 and video 1500: left = 320.
	 * At density 3, 50 dp is 150 px, so the margin is 320 − 150 − 9 = 161 px. When left is 150 px
	 * or less, both remaining branches use 60 dp.
	 */
	public void changeViewHeight() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_start_live_bottom.getLayoutParams();
		int screenHeight = Utils.getRealWindowHeight();
		int statusHeight = Utils.getStatusBarHeight();
		int navigationbar = BarUtils.isNavBarVisible(mActivity) ? BarUtils.getNavBarHeight() : 0;
		int liveViewHeight = Utils.getNewVideoHeight();
		int left = screenHeight - statusHeight - navigationbar - liveViewHeight;
		int minBottomVIewHeight = DensityUtil.dip2px(50);
		if (left > minBottomVIewHeight) {
			layoutParams.bottomMargin = left - minBottomVIewHeight - DensityUtil.dip2px(3);
		} else if (left > 0) {
			layoutParams.bottomMargin = DensityUtil.dip2px(60);
		} else {
			layoutParams.bottomMargin = DensityUtil.dip2px(60);
		}
	}

	/**
	 * 更改头像.
	 */
	public void updataAvatar() {
		// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift while
		// the panel is up; closeAvatar makes it visible again.
		mTvStart.setVisibility(View.INVISIBLE);
		showSelectLayout();
	}

	private Intent IntentgetAppDetailSettingIntent(Context context) {

		Intent localIntent = new Intent();
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= 9) {
			localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			localIntent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= 8) {
			localIntent.setAction(Intent.ACTION_VIEW);
			localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			localIntent.putExtra("com.android.settings.ApplicationPkgName", mActivity.getPackageName());
		}
		return localIntent;
	}

	/**
	 * 关闭头像更改.
	 */
	public void closeAvatar() {
		hideSelectLyaout();
		mTvStart.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示选择图层.
	 */
	private void showSelectLayout() {
		// The enter animation is attached before the panel is made visible, so it plays on the
		// first draw.
		Animation loadAnimation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_enter);
		changeMasterAvatarView.setAnimation(loadAnimation);
		loadAnimation.start();
		changeMasterAvatarView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏选择图层.
	 */
	private void hideSelectLyaout() {
		Animation loadAnimation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_exit);
		changeMasterAvatarView.setAnimation(loadAnimation);
		loadAnimation.start();
		changeMasterAvatarView.setVisibility(View.GONE);
	}



	/**
	 * Returns null when nothing is stored or the JSON fails to parse, and share passes that null
	 * on unchanged. Otherwise one template is picked at random from the stored array.
	 */
	private ShareData getShareData(){
		ShareData mShareData = null;
		Random random = new Random();
		String shareData = SharePrenceUtil.getMyLiveShareData();
		if (!TextUtils.isEmpty(shareData)){
			try {
				JSONArray shareArr = new JSONArray(shareData);
				JSONObject shareJson = shareArr.optJSONObject(random.nextInt(shareArr.length()));
				mShareData = new ShareData();
				mShareData.content = shareJson.optString("content");
				mShareData.title = shareJson.optString("title");
				// Every "{showid}" in the URL is replaced with the show id, then "&source=" and
				// the id are appended. For example, "a/{showid}?x=1" with id 42 becomes
				// "a/42?x=1&source=42".
				mShareData.url = shareJson.optString("url").replace("{showid}", mActivity.resultInfo.getShowid() + "") + "&source="+ mActivity.resultInfo.getShowid();
				mShareData.image = mActivity.resultInfo.getAvatar();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return  mShareData;
	}
	private void share(int type) {
		// uploadSharedInfo runs only after a successful share and only if the activity is not
		// already exiting.
		ShareUtils.share(type,100003,mActivity, getShareData(),
			new SXShareImplListener(mActivity, new SXShareImplListener.OnShareSuccessListener() {
				@Override
				public void onShareSuccess() {
					if (mActivity != null && !mActivity.shouldExitActivity())
						mActivity.uploadSharedInfo();
				}
			}));
	}
	/**
	 * 显示输入提示.
	 *
	 * @param et
	 *            编辑框的应用
	 */
	private void showInputTips(EditText et) {
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et, 0);
	}

	/**
	 * 显示布局.
	 */
	public void showLayout() {
		// Restores the start panel only while the overlay itself is visible; once tv_start has
		// hidden mView this does nothing.
		if (mView != null && mView.getVisibility() == View.VISIBLE) {
			rlLiveStart.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏布局.
	 */
	private void hideLayout() {
		// rlLiveStart is bound only in getView, hence the check on mView.
		if (mView != null) {
			rlLiveStart.setVisibility(View.GONE);
		}
	}

	private class ImageLoadingListener implements ImageLoader.ImageListener {
		private ImageView iv;

		public ImageLoadingListener(ImageView imageView) {
			this.iv = imageView;
		}

		@Override
		public void onErrorResponse(VolleyError error) {

		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			Bitmap bmp = Utils.roundAndScale(response.getBitmap(), 0);

			iv.setImageBitmap(bmp);

		}
	}


	/**
	 * Implemented in getView and handed to the activity, which reports the chosen avatar through
	 * one of the two overloads.
	 */
	public interface ContactInterface {
		void callBackBy(String url);
		void callBackBy(File file);
	}
}
