/*
 * When a permission was refused: explains which one and offers the app's system settings page,
 * where the user can grant it.
 */
package com.alsania.PermissionHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.Utils;
import com.elbedex.ui.R;

public class PermissionPageUtils {
	private final Activity mActivity;

	public PermissionPageUtils(Activity activity) {
		mActivity = activity;
	}

	/** Opens the app's page in the system settings. */
	public static void jumpPermissionPage(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Names the refused permission and offers the settings page. */
	public void showNotice(String permissionName) {
		ask(permissionName + "被拒绝，请在设置中开启", false);
	}

	/** Installing the update needs the "install unknown apps" permission of this app. */
	public void showInstallApkNotice(Activity activity, String permissionName) {
		ask(permissionName + "未开启，请允许安装未知应用", true);
	}

	private void ask(String message, final boolean install) {
		Utils.showDialogWithTwoButton(mActivity, mActivity.getString(R.string.prompt), message, mActivity.getString(R.string.negative),
				mActivity.getResources().getColor(R.color.custom_dialog_negative), mActivity.getString(R.string.positive),
				mActivity.getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
					@Override
					public void userAction(boolean positive) {
						if (!positive) return;
						if (install) {
							mActivity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
									Uri.parse("package:" + mActivity.getPackageName())), 9);
						} else {
							jumpPermissionPage(mActivity);
						}
					}
				}, true);
	}
}
