/*
 * Shows the host's summary after ending a live show: viewer and ticket counts fetched from the
 * server, plus share buttons. initView binds the views and listener, then getStopInfo queues
 * request 21000 through the hosting LiveStopActivity. mHandler receives the reply and passes it to
 * refresh, which fills the two counts or toasts the server message. Sharing records a target on
 * the activity and builds its payload from a random stored template filled with the logged-in
 * user's data and the fetched counts. ShowHandler and mPlatformActionListener turn share results
 * into toasts, and a success also reports the share.
 */
package com.alsania.show.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.ShareData;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.LiveStopActivity;
import com.alsania.ui.share.listener.SXShareImplListener;
import com.alsania.ui.share.listener.SXShareListener;
import com.alsania.ui.share.utils.ShareUtils;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveStopMasterFragment extends BaseFragment {
	/**
	 * Message codes that mPlatformActionListener posts to ShowHandler.
	 */
	public static final int MESSAGE_SHARE_FAIL = 0X00;
	public static final int MESSAGE_SHARE_SUCCEED = 0X01;
	public static final int MESSAGE_SHARE_CANCEL = 0X02;
	private TextView tv_audience_num, tv_yupiao_num;
	private ImageView iv_share_weixin, iv_share_friend_group, iv_share_weibo,
			iv_share_qzone, iv_share_qq;
	private Button btn_back;
	/**
	 * Filled by refresh from the stats reply. They stay 0 until the reply arrives, so a share made
	 * before then fills the placeholders with 0.
	 */
	private int audienceNum, yuPiao;

	private LiveStopActivity mActivity;
	/**
	 * Logged-in user read in initView; getShareData takes the nickname, avatar and show id from
	 * it.
	 */
	private LoginResultInfo mLoginInfo;
	private ShowHandler mShowHandler;

	@Override
	protected View setView() {
		return View.inflate(getActivity(), R.layout.fragment_stop_live_master, null);
	}

	@Override
	protected void initView() {
		mActivity = (LiveStopActivity) getActivity();
		// ShowHandler keeps only a weak reference to the activity.
		mShowHandler = new ShowHandler(mActivity);
		mLoginInfo = SharePrenceUtil.getLonginInfo(mActivity);
		StopLiveClick stopLiveClick = new StopLiveClick();
		tv_audience_num = (TextView) findViewById(R.id.tv_audience_num);
		tv_yupiao_num = (TextView) findViewById(R.id.tv_yupiao_num);
		btn_back = (Button) findViewById(R.id.btn_back);
		iv_share_friend_group = (ImageView) findViewById(R.id.iv_share_friend_group);
		iv_share_qq = (ImageView) findViewById(R.id.iv_share_qq);
		iv_share_qzone = (ImageView) findViewById(R.id.iv_share_qzone);
		iv_share_weibo = (ImageView) findViewById(R.id.iv_share_weibo);
		iv_share_weixin = (ImageView) findViewById(R.id.iv_share_weixin);

		btn_back.setOnClickListener(stopLiveClick);
		iv_share_friend_group.setOnClickListener(stopLiveClick);
		iv_share_qq.setOnClickListener(stopLiveClick);
		iv_share_qzone.setOnClickListener(stopLiveClick);
		iv_share_weibo.setOnClickListener(stopLiveClick);
		iv_share_weixin.setOnClickListener(stopLiveClick);
		getStopInfo();
	}

	/**
	 * Sends task 21000 with type 3. addTask is given mHandler, whose handleMessage passes the
	 * message on to refresh.
	 */
	public void getStopInfo() {
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", 3);
		Task task = new Task(Task.TASK_GET_STOP_LIVE_INFO_MASTER, params);
		mActivity.addTask(task, mActivity, mHandler);
	}

	/**
	 * The first share argument is stored as the activity's shared_target; the second is the
	 * platform code passed to ShareUtils.share.
	 */
	public class StopLiveClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				Intent mainIntent = new Intent(mActivity, HomeActivity.class);
				mActivity.startActivity(mainIntent);
				break;
			case R.id.iv_share_weixin:
				share(3, 2);
				break;
			case R.id.iv_share_friend_group:
				share(2, 22);
				break;
			case R.id.iv_share_weibo:
				share(1, 3);
				break;
			case R.id.iv_share_qzone:
				share(5, 11);
				break;
			case R.id.iv_share_qq:
				share(4, 1);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Exceptions from refresh, such as a ClassCastException or a NullPointerException from
	 * unboxing a missing count, are printed and dropped instead of escaping the handler.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mHandler == null) {
				return;
			}
			try {
				refresh(msg.what, msg.obj, msg.arg1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@SuppressWarnings("unchecked")
	private void refresh(Object... param) {
		int id = (Integer) param[0];
		HashMap<String, Object> map = (HashMap<String, Object>) param[1];
		if (map == null) {
			return;
		}

		int code = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
		String message = (String) map
				.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
		if (id == Task.TASK_GET_STOP_LIVE_INFO_MASTER) {
			if (code == 0) {
				yuPiao = (Integer) map.get("tickets");
				audienceNum = (Integer) map.get("visitors");
				tv_yupiao_num.setText("" + yuPiao);
				tv_audience_num.setText("" + audienceNum);
			} else {
				Utils.showToast(mActivity, message);
			}
		}
	}

	@Override
	public void updateMsgNum() {

	}
	/**
	 * Fills a template the same way as the audience side, but with the logged-in user's name,
	 * avatar and show id; the show id also serves as the source parameter. The filled content is
	 * stored in mActivity.shared_content as well. Returns null when nothing is stored or parsing
	 * fails.
	 */
	private ShareData getShareData(){
		Random random = new Random();
		String data = SharePrenceUtil.getLiveEndShareData();
		if(!TextUtils.isEmpty(data)){
			
			try {
				JSONArray array = new JSONArray(data);
				JSONObject json = array.optJSONObject(random.nextInt(array.length()));
				ShareData d = new ShareData();
				d.content = json.optString("content").replace("{nickname}", mLoginInfo.getUserName());
				d.content = d.content.replace("{visitCount}",audienceNum+"");
				d.content = d.content.replace("{tickeCount}",yuPiao+"");
				d.title = json.optString("title").replace("{nickname}", mLoginInfo.getUserName());
				d.url = json.optString("url").replace("{showid}", mLoginInfo.getShowid()+"") + "&source="+mLoginInfo.getShowid();
				d.image = mLoginInfo.getAvatar();
				mActivity.shared_content = d.content;
				return d;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Sets shared_target before ShareUtils.share runs. The success callback uploads only while the
	 * activity is not finishing.
	 */
	private void share(int shared_target, int platform) {
		mActivity.shared_target=shared_target;
		ShareUtils.share(platform, 100003, mActivity,
				getShareData(), new SXShareImplListener(mActivity,
						new SXShareImplListener.OnShareSuccessListener() {
							@Override
							public void onShareSuccess() {
								if (mActivity != null
										&& !mActivity.isFinishing()) {
									mActivity.uploadSharedInfo();
								}
							}
						}));
	}

	/**
	 * Shows a toast for each share result; a success also calls uploadSharedInfo on the activity.
	 */
	class ShowHandler extends Handler {
		WeakReference<LiveStopActivity> mActivityReference;

		ShowHandler(LiveStopActivity activity) {
			mActivityReference = new WeakReference<LiveStopActivity>(activity);
		}

		@Override
		public void handleMessage(final Message msg) {
			LiveStopActivity activity = mActivityReference.get();
			switch (msg.what) {
			case MESSAGE_SHARE_SUCCEED:
				Utils.showToast(activity, R.string.share_success);
				activity.uploadSharedInfo();
				break;
			case MESSAGE_SHARE_FAIL:
				Utils.showToast(activity, R.string.share_fail);
				break;
			case MESSAGE_SHARE_CANCEL:
				Utils.showToast(activity, R.string.share_cancel);
				break;
			default:
				break;
			}
		}
	}

	

	/**
	 * Each result first dismisses the progress indicator through diessProgerss, then posts the
	 * matching code to ShowHandler.
	 */
	private SXShareListener mPlatformActionListener = new SXShareListener() {
		@Override
		public void onSuccess() {
			Utils.diessProgerss(mActivity);
			mShowHandler.sendEmptyMessage(MESSAGE_SHARE_SUCCEED);
		}

		@Override
		public void onError() {
			Utils.diessProgerss(mActivity);
			mShowHandler.sendEmptyMessage(MESSAGE_SHARE_FAIL);
		}

		@Override
		public void onCancel() {
			Utils.diessProgerss(mActivity);
			mShowHandler.sendEmptyMessage(MESSAGE_SHARE_CANCEL);
		}
	};
}
