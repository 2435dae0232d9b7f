/*
 * Launches a companion game app, or offers to download it, based on a server response. getGameInfo
 * queues a TASK_GAME_HALL task through the current activity, with mHandler as the reply target.
 * For type 1 it also sets isloading and shows a progress dialog. The handler passes each reply to
 * refresh, which acts only while isloading is set, and on a zero status code calls initGame.
 * initGame either starts the installed game with the user's identity in intent extras, or shows a
 * download prompt that reports type 2 and opens the download URL.
 */
package com.alsania.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.List;

// 游戏大厅
public class GameHall {
	/**
	 * There is one shared instance; getInstance rebinds it to the latest caller's activity, so
	 * dialogs and launches always go through the most recent activity.
	 */
	private static GameHall instance;
	private Context mContext;
	private BaseActivity mActivity;
	private boolean isloading;

	public static GameHall getInstance(BaseActivity activity) {
		if (instance == null) {
			instance = new GameHall();
		}
		instance.mActivity = activity;
		instance.mContext = activity.getApplicationContext();
		return instance;
	}

	/**
	 * As a field, the handler is created in the constructor, so it binds to the looper of the
	 * thread that first calls getInstance. handleMessage repacks the message as (what, obj, arg1)
	 * for refresh.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			default:
				refresh(msg.what, msg.obj, msg.arg1);
			}
		};
	};

	/**
	 * 通知界面进行任务的更新
	 * 
	 * @param objects
	 */
	private void refresh(Object... objects) {
		// objects[0] is the task id and objects[1] is the response map. When isloading is false,
		// the result is dropped, which is how a type-2 reply that set no loading flag gets
		// ignored.
		int netWorkType = (Integer) objects[0];
		switch (netWorkType) {
		case Task.TASK_GAME_HALL:
			if (!isloading) { // 仅处理 type 为 1 的请求结果
				break;
			}
			isloading = false;
			Utils.diessProgerss(null);
			HashMap<Object, Object> map = (HashMap<Object, Object>) objects[1];
			// A status code of 0 means success; any other code shows the server's message as a
			// toast and goes no further.
			boolean result = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY) == 0;
			if (!result) {
				Utils.showToast(mContext, (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE));
				return;
			}
			initGame(map);
			break;

		default:
			break;

		}

	}

	/**
	 * Checks the installed packages one by one with a case-insensitive name match; a null name
	 * never matches, so it is treated as not installed.
	 */
	public boolean isGameExist(String gamePackageName) {
		List<PackageInfo> packages;
		PackageManager pm;
		pm = mContext.getPackageManager();
		packages = pm.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			String packageName = packageInfo.packageName;
			if (packageName.equalsIgnoreCase(gamePackageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the installed package's name in its real case so that setPackage matches exactly,
	 * and falls back to the given name when nothing matches.
	 */
	private String getInstalledPackageName(String gamePackageName) {
		List<PackageInfo> packages = mContext.getPackageManager().getInstalledPackages(0);
		for (PackageInfo packageInfo : packages) {
			if (packageInfo.packageName.equalsIgnoreCase(gamePackageName)) {
				return packageInfo.packageName;
			}
		}
		return gamePackageName;
	}

	private void initGame(final HashMap<Object, Object> map) {
		PreferenceOfLoginInfo preferences = PreferenceOfLoginInfo.getInstance();
		LoginResultInfo userInfo = SharePrenceUtil.getLonginInfo(mContext);
		String gamePackageName = (String) map.get("package_name");
		boolean gameExist = isGameExist(gamePackageName);
		if (gameExist) {
			try {
				Intent intent = new Intent();
				intent.setAction((String) map.get("action"));
				intent.addCategory((String) map.get("category"));
				// Action, category and package all come from the server map, so which activity
				// resolves depends entirely on that response.
				intent.setPackage(getInstalledPackageName(gamePackageName));
				int loginType = preferences.getLoginType();
				intent.putExtra("username", "" + userInfo.getUserId());
				intent.putExtra("appid", 1);
				intent.putExtra("product", "2");
				intent.putExtra("channel", NetworkConstant.getChannelId(mContext));
				intent.putExtra("version", mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
				// The password extra depends on the stored login type: the saved password for a
				// normal login, or a fixed prefix plus the account for a third-party login. An
				// unlisted login type adds no password extra.
				switch (loginType) {
				case PreferenceOfLoginInfo.COMMON_LOGIN_TYPE:
					intent.putExtra("password", "" + preferences.getLoginInfoWithLoginType(loginType).get("password"));
					break;
				case PreferenceOfLoginInfo.SINA_LOGIN_TYPE:
					intent.putExtra("password", "sina" + preferences.getLoginInfoWithLoginType(loginType).get("account"));

					break;
				case PreferenceOfLoginInfo.QQ_LOGIN_TYPE:
					intent.putExtra("password", "qq" + preferences.getLoginInfoWithLoginType(loginType).get("account"));
					break;
				case PreferenceOfLoginInfo.WX_LOGIN_TYPE:
					intent.putExtra("password", "wx" + preferences.getLoginInfoWithLoginType(loginType).get("account"));
					break;
				}
				mActivity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Utils.showDialogWithTwoButton(mActivity, mActivity.getString(R.string.prompt), (String) map.get("prompt"), mActivity.getString(R.string.negative), mActivity.getResources().getColor(R.color.custom_dialog_negative),
					mActivity.getString(R.string.photo_download), mActivity.getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {

						@Override
						public void userAction(boolean isPositiveBtn) {
							// Only a positive tap with a non-empty download_url acts. It first
							// reports type 2 for game_id, then opens the URL in whatever app
							// handles ACTION_VIEW.
							if (isPositiveBtn && !TextUtils.isEmpty((String) map.get("download_url"))) {
								getGameInfo(2, (Integer) map.get("game_id"));
								Uri uri = Uri.parse((String) map.get("download_url"));
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								mActivity.startActivity(intent);
							}

						}
					}, true);
		}

	};

	public void getGameInfo(int type, int gameId) {

		// While a type-1 request is pending, every new request, including the type-2 download
		// report, is dropped.
		if (!isloading) {
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			map.put("type", type);
			map.put("game_id", gameId);
			mActivity.addTask(new Task(Task.TASK_GAME_HALL, map), mContext, mHandler);
			// Only type 1 waits for a reply. Other types are sent without blocking, and their
			// replies are ignored by refresh.
			if (type == 1) { // 仅 type 为 1 时显示加载框
				isloading = true;
				Utils.showProgress(mActivity);
			}
		}

	}

}
