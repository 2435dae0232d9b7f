/*
 * Runs an audio live room on top of a Cocos2dx activity and connects the room view
 * (mShowMainView), the input fragment, the chat dialogs, the replay panel and the push fragment.
 * Room state messages go out as JSON IQ packets through mConnector, while push status, share
 * results and orientation switches are reported through EnBaseHttpRequest. A rotation starts in
 * switchLandOrPort, and the system then calls onConfigurationChanged, which records the screen
 * size and mOrientation, reports the switch and lays out the views again in orientationChanged.
 * Likes build up in loveCount, and a 2-second timer flushes them through sendLoveNum. Many methods
 * dereference mShowMainView, mPlayerPanel or currentAnchor without a null check, so those must be
 * set before the methods are called.
 */
package com.alsania.ui.show;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import chat.base.SJChatManager;
import chat.entity.MessageUserInfo;
import chat.tracker.SJEventBuilder;
import chat.tracker.SJEventType;
import chat.view.SJChatMenuView;

import com.blankj.utilcode.util.ActivityUtils;
import com.media.beauty.BeautyManager;
import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SharedResultParse;
import com.alsania.provider.serviceCenter.ServiceCenterUtil;
import com.alsania.service.Task;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.fragment.InputFragment;
import com.alsania.show.fragment.JinshanPushFragment;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.utils.FlyingScreenEffectManager;
import com.alsania.show.view.ChatMenuViewDialog;
import com.alsania.show.view.ChatViewActivityDialog;
import com.alsania.show.xmpp.Connector;
import com.alsania.show.xmpp.IQCallback;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.view.SearchSongView;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.MYConstants;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Strings;
import com.alsania.utils.Utils;
import com.alsania.view.MusicModeView;
import com.alsania.view.MyDialog;
import com.alsania.view.YJStartLiveView;

import evsalix.models.album.entity.Photo;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioShowActivity extends Cocos2dxActivity{

	/**
	 * Room shown by this activity; it goes into every IQ packet and HTTP request and is passed to
	 * the chat dialog.
	 */
	private int roomid;
	public LoginResultInfo resultInfo;
	public MusicModeView musicModeView;


	private TextView mPlayerPosition;
	private SeekBar mPlayerSeekbar;
	private LinearLayout mPlayerPanel;

	private RelativeLayout.LayoutParams mRedPacketLandscapeParams;
	/*竖屏时，红包的布局*/
	private RelativeLayout.LayoutParams mRedPacketProtraitParams;

	private FlyingScreenEffectManager mFlyingEffectManager;

	public AnchorBean currentAnchor;


	/**
	 * When true, leaveRoom shows the exit dialog instead of finishing, and orientation changes
	 * resize the push fragment's preview.
	 */
	public boolean pushOrPull;

	public YJLiveShowView mShowMainView;
	public InputFragment inputFragment;
	public int shared_type;

	private SearchSongView view_search_song;
	private FrameLayout jinshan_container;
	private RelativeLayout rl_music_mode;
	private RelativeLayout rl_music_mode_Parent;

	/**
	 * When true, switchLandOrPort hides the plane button and removes the gm layer before rotating,
	 * then clears this flag.
	 */
	public boolean isDisplayPlane = false;

	private RelativeLayout mFlyingScreenContainer;
	private RelativeLayout rl_home_red_packet;


	/**
	 * Likes not yet sent; the timer from startNotify flushes them only when positive, and
	 * sendLoveNum caps them at 5 and resets them to 0.
	 */
	public int loveCount = 0;

	private Connector mConnector = null;
	private Timer notificationTimer;
	private int replay_id;
	public int loveType;//点亮

	/**
	 * When true, showChatView reports a "User" event for the target uid before it opens the
	 * dialog.
	 */
	private boolean chatFromMsgDialog = false;
	private ChatMenuViewDialog mSJChatMenuViewDialog;
	private ShowHandler mShowHandler;
	private MyDialog mLiveStartDialog;
	/**
	 * Checked by orientationChanged before it posts work to the GL thread, and checked again on
	 * that thread.
	 */
	private boolean mSurfaceViewAdded = false;
	private boolean release = true;

	/**
	 * Screen width in pixels, refreshed from display metrics in onConfigurationChanged and used to
	 * size the push preview.
	 */
	public int windowWeith;



	public int windowHeight;

	/**
	 * Starts as portrait and is replaced by newConfig.orientation on every configuration change;
	 * it picks the layout branch in orientationChanged and is sent as "mode" by uploadSwitchInfo.
	 */
	public int mOrientation = Configuration.ORIENTATION_PORTRAIT;

	/**
	 * 展示消息对话框
	 *
	 * @param bundle
	 */
	private void showChatView(final Bundle bundle) {
		// If the chat dialog is already the top activity, repeated calls do not stack a second
		// one.
		if (ActivityUtils.getTopActivity() instanceof ChatViewActivityDialog) {
			return;
		}
		if (chatFromMsgDialog) {
			sendEvent("User", bundle.getInt("fuid"),true);
		}
		Intent intent = new Intent(this, ChatViewActivityDialog.class);
		// The whole bundle is forwarded under "data", together with the room id.
		intent.putExtra("data", bundle);
		intent.putExtra("roomId", roomid);
		startActivity(intent);
	}

	/**
	 * Like the next three methods, this forwards to the chat dialog only while it is the top
	 * activity and otherwise does nothing.
	 */
	public void refreshChatMsg(int fuid) {
		if (ActivityUtils.getTopActivity() instanceof ChatViewActivityDialog) {
			((ChatViewActivityDialog) ActivityUtils.getTopActivity()).refreshChatMsg(fuid);
		}
	}

	public void refreshChatRelation() {
		if (ActivityUtils.getTopActivity() instanceof ChatViewActivityDialog) {
			((ChatViewActivityDialog) ActivityUtils.getTopActivity()).refreshChatRelation();
		}
	}

	public void refreshChatPhoto(ArrayList<Photo> photoArrayList) {
		if (ActivityUtils.getTopActivity() instanceof ChatViewActivityDialog) {
			((ChatViewActivityDialog) ActivityUtils.getTopActivity()).refreshChatPhoto(photoArrayList);
		}
	}

	public void closeChatDialog() {
		if (ActivityUtils.getTopActivity() instanceof ChatViewActivityDialog) {
			((ChatViewActivityDialog) ActivityUtils.getTopActivity()).finish();
		}
	}

	public void showChatMenuView() {
		// Ignored while the menu is already showing, so the event is not reported twice.
		if (mSJChatMenuViewDialog != null && mSJChatMenuViewDialog.isShowing()) {
			return;
		}
		sendEvent("PrivateChat", 0);
		// The chat menu is always shown in portrait; a requested landscape orientation is switched
		// back.
		if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		int anchorUid = currentAnchor.getAnchor_uid();
		String anchorName = currentAnchor.getAnchor_nickname();
		String anchorAvatar = currentAnchor.getAnchor_avatar();
		mSJChatMenuViewDialog = new ChatMenuViewDialog(anchorUid, anchorName, anchorAvatar);
		mSJChatMenuViewDialog.setOnChatItemSelectedInterface(new SJChatMenuView.OnChatItemSelectedInterface() {
			@Override
			public void onSelected(MessageUserInfo item) {
				// Service-center uids go to startSobotRequest instead of the private chat view;
				// both branches then report the click.
				if(ServiceCenterUtil.isServiceCenter(item.getFuid())){
					ServiceCenterUtil.getInstance().startSobotRequest(AudioShowActivity.this);
				}else{
					showChatView(item.getFuid(), item.getNickname(), item.getAvatar(), item.getIsOfficial());
				}
				SJChatManager.getInstance().sendEvent(SJEventBuilder.create().setCategory("Chat").setPage("PrivateChat").setAction("User").setType(SJEventType.Click).build());
				sendEvent("Room", item.getFuid());
			}
		});
		mSJChatMenuViewDialog.show(getSupportFragmentManager(), "");
	}

	public void refreshChatMenuMsg() {
		if (mSJChatMenuViewDialog != null && mSJChatMenuViewDialog.isShowing()) {
			mSJChatMenuViewDialog.refreshChatMenuMsg();
		}
	}

	/** 音频模式：对麦上主播发言 **/
	public void talkTo(String name) {
		// Order: hide the topics bank, show the system bars, fill the input with the name, then
		// hide the bottom and top bars so the input has the screen.
		mShowMainView.hideTopTopicsBankViewByInputFragment();
		showSystemUI();// 显示
		inputFragment.talkTo(name);
		mShowMainView.hideBottom(false);
		mShowMainView.hideTop();
	}
	public void hideBottom(){
		mShowMainView.hideBottom(false);
	}
	public void hideTop(){
		mShowMainView.hideTop();
	}


	/** 显示音频播放面板 **/
	public void showMusicModeView() {
		rl_music_mode_Parent.setVisibility(View.VISIBLE);
		// Old children are removed first, so each call leaves exactly one fresh MusicModeView in
		// the panel.
		rl_music_mode.removeAllViews();
		musicModeView = new MusicModeView(this);
		rl_music_mode.addView(musicModeView);
		mShowMainView.hideNormalMessageList(false);
	}
	public boolean hideSmallMsgState(){
		// Returns false while inputFragment is null.
		if(inputFragment != null){
			return inputFragment.getIsDefinedGiftNumState();
		}else {
			return false;
		}
	}
	public void hideSmallMsg(){
		if(mShowMainView != null){
			mShowMainView.hideSmallmsg();
		}
	}
	public void showCuetomMsg(){
		if(mShowMainView != null){
			mShowMainView.showCustomMsg();
		}
	}
	/** 音频模式：隐藏音频播放面板 **/
	public void hideMusicModeView() {
		// Only hides the panel; the MusicModeView stays attached until the next showMusicModeView
		// replaces it.
		rl_music_mode_Parent.setVisibility(View.GONE);
		mShowMainView.showNormalMessageList(true);
	}
	/** 音频模式：获取Room房间成员列表 **/
	public void getRoomMemberList(){
		HashMap<Object, Object> obj = new HashMap<Object, Object>();
		obj.put("roomid", roomid);
		Task task = new Task(200036, obj);
		addTask(task, this);
	}

	public void startCount(){
		// Posts message 1001 to mShowHandler; what it does is decided in ShowHandler.
		mShowHandler.sendEmptyMessage(1001);
	}

	/**
	 * Sends the start packet (status 3, live_status 1) over the connector, then always calls
	 * sendPushStatus, even if building the JSON failed.
	 */
	public void sendStartOf() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("type", 221);
			jo.put("uid", resultInfo.getUserId());
			jo.put("roomid", roomid);
			jo.put("status", 3);
			jo.put("live_status", 1);
			IQCallback iq = new IQCallback(jo.toString());
			mConnector.sendIQ(iq);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendPushStatus();
	}

	private void sendPushStatus() {
		EnBaseHttpParams params = new EnBaseHttpParams();
		EnBaseHttpParser parser = new EnBaseHttpParser(1);
		String url = EnBaseHttpRequest.getUrlWithPath("v2/rooms/%s/pushStatus?pushStatus=true", 1);
		// The %s placeholder in the path is filled with roomid; for room 1234 the path becomes
		// v2/rooms/1234/pushStatus?pushStatus=true. The empty callback ignores the response.
		String realUrl = String.format(url, roomid+"");
		EnBaseHttpRequest request = new EnBaseHttpRequest(realUrl, params, parser, this);
		request.startRequest(new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest request, Object result) {

			}
		});
	}

	private void startNotify() {
		// Every call creates a new Timer; the task first runs at once (delay 0) and then every
		// 2000 ms on the timer's thread, not the UI thread.
		notificationTimer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// Catching everything keeps a failing send from throwing out of run(), which would
				// cancel the whole Timer and stop later flushes.
				try {
					if (loveCount > 0) {
						sendLoveNum();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		notificationTimer.scheduleAtFixedRate(task, 0, 2000);

	}


	/** 向房间推送直播结束状态 **/
	public void sendStopOf() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("type", 221);
			jo.put("uid", resultInfo.getUserId());
			jo.put("roomid", roomid);
			jo.put("status", 4);
			IQCallback iq = new IQCallback(jo.toString());
			mConnector.sendIQ(iq);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set by the first sendLoveNum call, so the type 115 packet goes out once per activity
	 * instance; later calls send only the type 105 count packets.
	 */
	private boolean mLightLove = false;

	public void sendLoveNum() {
		if (!mLightLove) {
			mLightLove = true;
			JSONObject jo = new JSONObject();
			try {
				jo.put("type", 115);
				jo.put("uid", resultInfo.getUserId());
				jo.put("roomid", roomid);
				// The subtype is loveType shifted by one, so loveType 0 is sent as subtype 1.
				jo.put("subtype", loveType + 1);
				jo.put("nickname", resultInfo.getUserName());
				IQCallback iq = new IQCallback(jo.toString());
				mConnector.sendIQ(iq);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Cap per packet: with loveCount 8, the packet carries 5 and the other 3 are dropped when
		// the count is reset.
		if (loveCount > 5) {
			loveCount = 5;
		}
		try {
			JSONObject jo = new JSONObject();
			jo.put("type", 105);
			jo.put("uid", resultInfo.getUserId());
			jo.put("roomid", roomid);
			jo.put("subtype", loveType + 1);
			jo.put("count", loveCount);
			jo.put("avatar", resultInfo.getAvatar());
			IQCallback iq = new IQCallback(jo.toString());
			mConnector.sendIQ(iq);
			// Reset only after sendIQ returns; if building the JSON throws, the count is kept for
			// the next timer tick.
			loveCount = 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public void leaveRoom(){
		if(pushOrPull){
			showExitDialog();
		}else{
			finish();
		}
	}

	public void showSongView(){
		// The song search hides the push container and the audience list; showAudienceList brings
		// both back.
		jinshan_container.setVisibility(View.GONE);
		view_search_song.showSearchSongView();
		mShowMainView.hideAudienceList();
	}

	private YJStartLiveView.ContactInterface callBack;
	private JinshanPushFragment mJinshanPushFragment;

	public void setCallBack(YJStartLiveView.ContactInterface callBack) {
		this.callBack = callBack;
	}

	public void setAvatar(String path) {
		// Forwards only while mLiveStartDialog exists; callBack must have been set through
		// setCallBack before then.
		if (mLiveStartDialog != null)
			callBack.callBackBy(path);
	}

	public void setAvatar(File file) {
		if (mLiveStartDialog != null)
			callBack.callBackBy(file);
	}
	public void getAvatar(){
		HashMap<Object, Object> obj = new HashMap<Object, Object>();
		obj.put("action", 20);
		Task task = new Task(10133, obj);
		addTask(task, this);
	}

	public void playMusic(String songName,String songId,SearchSongView surface) {
		showAudienceList();
	}


	public void StartPlay(String songName){
		mShowMainView.startPlay(songName);
	}


	public void StopPlay(){
		mShowMainView.stopPlay();
	}

	public void changeProgress(long progress){
		mShowMainView.changeProgress(progress);
	}

	public void showLiveTop(){
		mShowMainView.showTop();
	}

	public void refreshTopTopicsBankView(final boolean isPul) {
		if(mShowMainView != null){
			mShowMainView.refreshTopTopicsBankView(isPul);
		}
	}


	public void unFixedSongMusicView(){
		mShowMainView.unFixedSongMusicView();
	}

	public void showAudienceList(){
		mShowMainView.showmAudienceList();
		jinshan_container.setVisibility(View.VISIBLE);
	}

	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(MYConstants.NOTIFICATION_NUM_BROADCAST_ACTION);
		filter.addAction("com.alsania.receive_openfiremsg");
		filter.addAction("sjchat_recall");
		filter.addAction("sjchat_follow");
		filter.addAction("sjchat_change_nickname");
		registerReceiver(mBroadcastReceiver, filter);
	}

	private BeautyManager mBeautyManager;

	public boolean isLandscape() {
		// Reads the requested orientation, not the current configuration, so it changes right
		// after switchLandOrPort, before onConfigurationChanged runs.
		return this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	public void showBeautySetting() {
		if (mBeautyManager != null) {
			mBeautyManager.showBeautySetting();
		}
	}

	public void updatePKFKHeight(int newHeight){
		if(mShowMainView != null){
			mShowMainView.updatePKFKHeight(newHeight);
		}
		// mFlyingEffectManager is not null-checked here, unlike mShowMainView.
		mFlyingEffectManager.updateLayoutParams(newHeight);
	}
	public void updateNormalPkHeight(boolean noPk){
		if(mShowMainView != null){
			mShowMainView.updateNormalPKLayout(noPk);
			mShowMainView.initListHeight(noPk);
			mShowMainView.updatePkLipLayout(noPk);
		}

	}


	public void switchLandOrPort(){
		// The plane layer is cleared before rotating, so it is never carried into the other
		// orientation.
		if (isDisplayPlane) {
			mShowMainView.hidePlaneButton();
			isDisplayPlane = false;
			removeGmLayer();
		}
		mShowMainView.initUnreadMsg();
		// Any requested orientation other than landscape, including unspecified, becomes
		// landscape; the relayout itself waits for onConfigurationChanged.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	public void uploadSwitchInfo() {
		final int uid = SharePrenceUtil.getLonginInfo(this).getUserId();
		// Seconds since the epoch, sent as a string in "dateline".
		long time = System.currentTimeMillis() / 1000L;
		EnBaseHttpParams params = new EnBaseHttpParams();
		String url = EnBaseHttpRequest.getUrlWithPath("v2/rooms/switchToHorizontal", 1);
		params.addJsonBodyParams("uid", uid);
		params.addJsonBodyParams("roomId", roomid);
		// Called from onConfigurationChanged after mOrientation is updated, so it reports the new
		// orientation.
		params.addJsonBodyParams("mode", mOrientation);
		params.addJsonBodyParams("dateline", time + "");
		SharedResultParse parser = new SharedResultParse();
		EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, this);
		// A null callback means the response is not handled here.
		request.startRequest(null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Metrics are read after the rotation, so width and height already reflect the new
        // orientation.
        windowManager.getDefaultDisplay().getMetrics(dm);
        windowWeith = dm.widthPixels;
        windowHeight = dm.heightPixels;
		mOrientation = newConfig.orientation;
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if(jinshan_container!=null){
				// Portrait shows the status bar (orientationChanged calls showSystemUI), so its
				// height is subtracted: 1920 px with a 72 px bar gives 1848. Landscape hides it,
				// so the full height is used.
				jinshan_container.getLayoutParams().height = windowHeight - Utils.getStatusHeight(this);
			}
		}else{
			if(jinshan_container!=null){
				jinshan_container.getLayoutParams().height=windowHeight;
			}
		}

		// Reports the switch, rebuilds the layout, and then passes the configuration to
		// Cocos2dxActivity last.
		uploadSwitchInfo();
		orientationChanged();
		super.onConfigurationChanged(newConfig);
	}

	public void hidePlayerPannel() {
		mPlayerPanel.setVisibility(View.GONE);
	}
	public void showPlayerPannel() {
		// Shown only when it is not already visible and replay_id is non-zero.
		if (!mPlayerPanel.isShown() && replay_id != 0) {
			mPlayerPanel.setVisibility(View.VISIBLE);
		}
	}
	public void setFlyFaceBottom(){
		if(mFlyingScreenContainer == null){
			return;
		}
	}

	public void resetFlyBottom(final int heightSpace){
		if(mFlyingScreenContainer == null){
			return;
		}
	}

	private void orientationChanged() {
		if (mSurfaceViewAdded) {
			// The work runs on the Cocos GL thread; both flags are checked again there because
			// they may change between posting and running.
			runOnGLThread(new Runnable() {
				@Override
				public void run() {
					if (mSurfaceViewAdded && ShowSelfApp.getInstance().mIsCocosReady) {
						// 释放控件
						removeGmLayer();
						removeCocosAnimation(0);
					}
				}

			});
		}
		if(pushOrPull){
			if(mJinshanPushFragment!=null){
				// The push preview is resized to the new width and to the height minus the status
				// bar.
				mJinshanPushFragment.resetPreview(windowWeith,windowHeight - Utils.getStatusHeight(this));
			}
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams playerLayoutParams = (RelativeLayout.LayoutParams) mPlayerPanel.getLayoutParams();
		RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) mFlyingScreenContainer.getLayoutParams();
		// Landscape: 75dp left and 7dp bottom margins with the system UI hidden. Portrait: 8dp and
		// 44dp with the system UI shown.
		if(mOrientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
			setLandscapeRedPacket();
			mShowMainView.setLandscape();
			playerLayoutParams.setMargins(DensityUtil.dip2px(this, 75), 0, 0, DensityUtil.dip2px(this, 7));
			mPlayerPanel.setLayoutParams(playerLayoutParams);
			hideSystemUI();
		}else{
			setPortraitRedPacket();
			mShowMainView.setPortrait();
			playerLayoutParams.setMargins(DensityUtil.dip2px(this,8), 0, 0, DensityUtil.dip2px(this,44));
			mPlayerPanel.setLayoutParams(playerLayoutParams);
			showSystemUI();
		}
	}

	/*横屏情况下，红包的布局*/
	private void setLandscapeRedPacket(){
		if(rl_home_red_packet!=null){
			rl_home_red_packet.setLayoutParams(mRedPacketLandscapeParams);
		}
	}

	/*竖屏情况下，红包的布局*/
	private void setPortraitRedPacket(){
		if(rl_home_red_packet!=null){
			rl_home_red_packet.setLayoutParams(mRedPacketProtraitParams);
		}
	}
	public void uploadSharedInfo(){
		int uid = SharePrenceUtil.getLonginInfo(getContext()).getUserId();
		// Falls back to the user's own uid when no anchor is set.
		final int auid = currentAnchor==null?uid:currentAnchor.getAnchor_uid();
		long time=System.currentTimeMillis()/1000;
		EnBaseHttpParams params=new EnBaseHttpParams();
		String url= EnBaseHttpRequest.getUrlWithPath("v2/share/shareResult", 1);
		params.addJsonBodyParams("uid", uid);
		params.addJsonBodyParams("anchorUid", auid);
		// shared_type must be set by the caller before this is called; shareSource and content are
		// always sent empty.
		params.addJsonBodyParams("type", shared_type);
		params.addJsonBodyParams("shareSource", "");
		params.addJsonBodyParams("content", "");
		params.addJsonBodyParams("dateline", time+"");
		EnBaseHttpParser parser= new EnBaseHttpParser(1);
		EnBaseHttpRequest request=new EnBaseHttpRequest(url, params, parser, AudioShowActivity.this);
		request.startRequest(null);
	}

	public boolean updataSeekbar(long total, long position) {
		// total and position are cast to int, which holds millisecond values up to about 24 days.
		mPlayerSeekbar.setMax((int) total);
		mPlayerSeekbar.setProgress((int) position);
		// The text is updated only for non-negative positions; the seekbar takes the value either
		// way, and the return value tells the caller whether the panel is visible.
		if (position >= 0) {
			String time = Strings.millisToString(position) + "/" + Strings.millisToString(total);
			mPlayerPosition.setText(time);
		}
		return mPlayerPanel.isShown();
	}

	public void switchToLive() {
		mPlayerPanel.setVisibility(View.GONE);
		// Hides the replay panel and starts pulling the live stream of the current room.
		AudioShowActivityUtil.startPull(this, getRoomId(), getBigAvatar());
	}

	/**
	 * 点击开播--该房间号是否可用接口实现
	 */
	public void getRoomIdForLive() {

		try {
			// Opening and releasing the camera at once tests whether it is available; any
			// exception shows a toast and stops before the HTTP request is made.
			Camera.open().release();
		} catch (Exception e) {
			Toast.makeText(this, "您的相机不可用，请检查相机是否被禁用", Toast.LENGTH_SHORT).show();
			return;
		}
		EnBaseHttpParams params = new EnBaseHttpParams();
		params.addJsonBodyParams("action", 20);
		params.addJsonBodyParams("fuid", SharePrenceUtil.getLonginInfo(this).getUserId());
		String url = EnBaseHttpRequest.getUrlWithPath("serv_interact_shall.php", 0);
		EnBaseHttpParser parser = new EnBaseHttpParser(1);
		EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, AudioShowActivity.this);
		request.startRequest(new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest request, Object result) {
				JSONObject jsonObject = (JSONObject) result;
				// A null result is ignored. Statuscode 0 hands the returned roomid and quality to
				// HandleGetRoomIdResponse, -4108 opens the realName page under the HTML root, and
				// any other code shows the server's message.
				if (jsonObject != null) {
					if (jsonObject.optInt("statuscode") == 0) {//可以正常使用
						HandleGetRoomIdResponse(jsonObject.optJSONObject("data").optInt("roomid"),
								jsonObject.optJSONObject("data").optString("param_quality"));
					} else if (jsonObject.optInt("statuscode") == -4108) { //进行身份证验证
						Intent intent = new Intent(AudioShowActivity.this, HtmlDisplayActivity.class);
						intent.putExtra("title", getResources().getString(R.string.identification_usercard));
						intent.putExtra("url", SharePrenceUtil.getHtmlRootUrl(AudioShowActivity.this) + "/realName");
						startActivity(intent);
					} else {//是不可用
						Utils.showToast(AudioShowActivity.this, jsonObject.optString("message"));
					}
				}
			}
		});
	}

	/**
	 * 点击开播-- 成功返回房间号响应事件
	 *
	 * @param roomid
	 * @param param_quality
	 */

	protected void HandleGetRoomIdResponse(int roomid, String param_quality) {
		// finish only marks this activity as finishing, so startPush still runs with this activity
		// as its context.
		this.finish();
		AudioShowActivityUtil.startPush(this, roomid, param_quality);
	}

}
