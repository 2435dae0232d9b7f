/*
 * The app's static helpers: toasts, progress and notice dialogs, click throttling, screen and
 * video sizes, dates and ages, login state (visitor, logout), package and device facts, web-page
 * user parameters, wealth-level image URLs, picture picking and cropping, and small file jobs.
 * Context-free methods use the ShowSelfApp instance.
 */
package com.alsania.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alsania.crop.ICropCallback;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.domain.Md5Info;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.juvenile.util.JuvenileResourceUtil;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.show.utils.download.utils.FileUtils;
import com.alsania.view.MyAlterDialog;
import com.elbedex.ui.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import chat.base.SJChatManager;
import chat.entity.MessageInfo;
import chat.service.SJChatService;
import chat.utils.SJChatFileUtil;
import chat.utils.SJChatUtils;

import org.json.JSONObject;

public class Utils {

	/** Folder for recorded and downloaded audio. */
	public static String cacheDir = getExtraDir() + "/showself/cache";

	private static final int MIN_DELAY_TIME = 400;
	private static long lastClickTime;
	private static ProgressDialog progressDialog;
	private static ProgressDialog customProgressDialog;

	private static Context app() {
		return ShowSelfApp.getInstance();
	}

	// ---- toasts and dialogs ----

	public static void showToast(Context context, String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showToast(String msg) {
		showToast(app(), msg);
	}

	public static void showToast(Context context, int strId) {
		showToast(context, context.getString(strId));
	}

	public static void showToast(int strId) {
		showToast(app(), strId);
	}

	/** A toast at the top of the screen (e.g. "copied"). */
	public static void onClickTopToast(String msg) {
		gravityToast(msg, Gravity.TOP);
	}

	public static void onClickCenterToast(String msg) {
		gravityToast(msg, Gravity.CENTER);
	}

	private static void gravityToast(String msg, int gravity) {
		if (TextUtils.isEmpty(msg)) return;
		Toast toast = Toast.makeText(app(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(gravity, 0, gravity == Gravity.TOP ? DensityUtil.dip2px(80) : 0);
		toast.show();
	}

	public static void showLog(String msg) {
		DLog.i("Utils", msg);
	}

	public static void showProgress(Context context) {
		showProgress(context, null, true, true);
	}

	public static void showProgress(Context context, boolean cancelable) {
		showProgress(context, null, cancelable, cancelable);
	}

	/** One progress dialog at a time; a second call while it shows does nothing. */
	public static void showProgress(Context context, String message, boolean cancelable, boolean outsideCancel) {
		if (progressDialog != null && progressDialog.isShowing()) return;
		if (context instanceof Activity && !isActivityUsable(context)) return;
		progressDialog = new ProgressDialog(context);
		if (message != null) progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		progressDialog.setCanceledOnTouchOutside(outsideCancel);
		progressDialog.show();
	}

	/** Dismisses the progress dialog; the argument is ignored (callers pass their screen or null). */
	public static void diessProgerss(Context context) {
		try {
			if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		progressDialog = null;
	}

	/** The room's own progress dialog, independent of showProgress. */
	public static void showCustomProgress(Context context, boolean cancelable, boolean outsideCancel) {
		dismissCustomProgress();
		customProgressDialog = new ProgressDialog(context);
		customProgressDialog.setCancelable(cancelable);
		customProgressDialog.setCanceledOnTouchOutside(outsideCancel);
		customProgressDialog.show();
	}

	public static void dismissCustomProgress() {
		try {
			if (customProgressDialog != null && customProgressDialog.isShowing()) customProgressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		customProgressDialog = null;
	}

	/** Leaves progress dialogs left open when the app is reset. */
	public static void closeAndroidPDialog() {
		diessProgerss(null);
		dismissCustomProgress();
	}

	public static CustomNoticeDialog showDialogWithTwoButton(Context context, String title, String message, String leftText,
			int leftColor, String rightText, int rightColor, CustomDialogActionCallBack callback, boolean canClose) {
		CustomNoticeDialog dialog = new CustomNoticeDialog(context, callback, canClose);
		dialog.showDialogWithTwoButton(title, message, leftText, leftColor, rightText, rightColor);
		return dialog;
	}

	public static CustomNoticeDialog showDialogWithSingleButton(Context context, String title, String message, String leftBtn,
			String buttonText, int buttonColor, CustomDialogActionCallBack callback, boolean canClose) {
		CustomNoticeDialog dialog = new CustomNoticeDialog(context, callback, canClose);
		dialog.showDialogWithSingleButton(title, message, leftBtn, buttonText, buttonColor);
		return dialog;
	}

	/** Balance too low: offers the recharge page. */
	public static void dialogForAsk(final Activity activity, String message) {
		showDialogWithTwoButton(activity, activity.getString(R.string.prompt), message, activity.getString(R.string.negative),
				activity.getResources().getColor(R.color.custom_dialog_negative), activity.getString(R.string.get_money_free),
				activity.getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
					@Override
					public void userAction(boolean positive) {
						if (positive) com.alsania.utils.recharge.RechargeRedirectManager.enterProductActivity(activity);
					}
				}, true);
	}

	/** Offers the VIP page; the photo viewer closes whichever button is pressed. */
	public static void showVipDialog(final Activity activity, String message, String sure, String cancel) {
		showDialogWithTwoButton(activity, activity.getString(R.string.prompt), message, cancel,
				activity.getResources().getColor(R.color.custom_dialog_negative), sure,
				activity.getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
					@Override
					public void userAction(boolean positive) {
						if (positive) SJChatManager.getInstance().toVipActivity();
						if (activity.getClass().getSimpleName().equals("PhotoScrollActivity")) activity.finish();
					}
				}, true);
	}

	public static void showMyAlterDialog(Context context, String title, String content, String positiveText,
			MyAlterDialog.AlterDialogCallBack callBack) {
		MyAlterDialog dialog = new MyAlterDialog(context, title, content);
		dialog.setPositiveTex(positiveText);
		dialog.setPositiveOnClickListener(callBack);
		dialog.showCustomDialog(context);
	}

	/** With the renewal duration shown and a callback for the quit button. */
	public static void showMyAlterDialog(Context context, String title, String content, String duration,
			MyAlterDialog.AlterDialogCallBack callBack, MyAlterDialog.AlterDialogCallBack quitCallBack) {
		MyAlterDialog dialog = new MyAlterDialog(context, title, content);
		dialog.setDuration(duration);
		if (callBack != null) dialog.setPositiveOnClickListener(callBack);
		if (quitCallBack != null) dialog.setQuitClickListener(quitCallBack);
		dialog.showCustomDialog(context);
	}

	public static boolean isFastClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < MIN_DELAY_TIME;
		lastClickTime = now;
		return fast;
	}

	public static void hideKeyBoard(Activity activity) {
		View view = activity.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (view != null && imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	// ---- resources ----

	public static String getString(int id) {
		return app().getString(id);
	}

	public static int getColor(int id) {
		return app().getResources().getColor(id);
	}

	public static Drawable createSelector(int selectedRes, int normalColorRes) {
		StateListDrawable drawable = new StateListDrawable();
		Drawable selected = app().getResources().getDrawable(selectedRes);
		drawable.addState(new int[]{android.R.attr.state_selected}, selected);
		drawable.addState(new int[]{android.R.attr.state_pressed}, selected);
		drawable.addState(new int[]{}, new ColorDrawable(app().getResources().getColor(normalColorRes)));
		return drawable;
	}

	/** Colours text[start, end) of text and sets it on the view. */
	public static void setColorText(TextView textView, String color, String text, int start, int end) {
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, Math.min(end, text.length()),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
	}

	/** Turns the links of a chat message into CustomUrlSpans that route showself:// links. */
	public static void textHtmlClick(Activity activity, TextView textView, String fromUid, int type, MessageInfo item) {
		SJChatUtils.textHtmlClick(activity, textView, fromUid, type, item);
	}

	// ---- screen and video sizes ----

	public static int getWindowWidth() {
		return app().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowHeight() {
		return app().getResources().getDisplayMetrics().heightPixels;
	}

	public static int getRealWindowWidth() {
		return SJChatUtils.getRealWindowWidth();
	}

	public static int getRealWindowHeight() {
		return SJChatUtils.getRealWindowHeight();
	}

	public static int getStatusBarHeight() {
		return StatusBarUtil.getStatusBarHeight();
	}

	public static int getStatusHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top > 0 ? frame.top : getStatusBarHeight();
	}

	/** Width of the room video: the real screen width. */
	public static int getRealVideoWidth() {
		return getRealWindowWidth();
	}

	/** Room video in 3:4 (width:height). */
	public static int getNewVideoWidth() {
		return getRealWindowWidth();
	}

	public static int getNewVideoHeight() {
		return getNewVideoWidth() * 4 / 3;
	}

	public static int getVideoHeight43() {
		return getRealWindowWidth() * 3 / 4;
	}

	/** Top of the PK video area below the room header. */
	public static int getNewPKAreaTopMargin() {
		return DensityUtil.dip2px(100);
	}

	public static int getPKVideoAreaTopMargin(boolean isPush) {
		return getNewPKAreaTopMargin() + (isPush ? 0 : getStatusBarHeight());
	}

	/** Fits a rect given in 0..1 fractions of the video area to pixels of the screen. */
	public static void adjustRectF(boolean isFull, RectF rectF) {
		if (rectF == null) return;
		float w = getNewVideoWidth(), h = isFull ? getRealWindowHeight() : getNewVideoHeight() / 2f;
		float top = isFull ? 0 : getNewPKAreaTopMargin();
		rectF.set(rectF.left * w, top + rectF.top * h, rectF.right * w, top + rectF.bottom * h);
	}

	// ---- state of activities and the app ----

	public static boolean isActivityUsable(Context context) {
		if (!(context instanceof Activity)) return context != null;
		Activity activity = (Activity) context;
		return !activity.isFinishing() && !activity.isDestroyed();
	}

	public static boolean isActivityUseable(Activity activity) {
		return isActivityUsable(activity);
	}

	public static boolean isContextValid(Context context) {
		return isActivityUsable(context);
	}

	/** Whether the app's process is in the foreground. */
	public static boolean isTopActivity(Context context) {
		if (context instanceof Activity) {
			return context == ShowSelfApp.getInstance().getCurActivity() && isActivityUsable(context);
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
		if (list == null) return false;
		for (ActivityManager.RunningAppProcessInfo info : list) {
			if (info.processName.equals(context.getPackageName())
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) return true;
		}
		return false;
	}

	/** Whether the current activity has this class name. */
	public static boolean isTopActivity(String className) {
		Activity activity = ShowSelfApp.getInstance().getCurActivity();
		return activity != null && activity.getClass().getName().equals(className) && isTopActivity(app());
	}

	public static boolean isVisitor() {
		return PreferenceOfLoginInfo.isVisitor();
	}

	/** Teen mode is on for this user and the resources ask for the check. */
	public static boolean isJuvenileMode() {
		return JuvenileResourceUtil.whetherToCheckJuvenileMode() && SharePrenceUtil.getLonginInfo(app()).getSpvswitch() == 1;
	}

	/** Uids between the service-center bounds belong to official accounts. */
	public static boolean isOfficial(int uid) {
		return uid >= ResourceManager.getServiceCenterMinUid() && uid <= ResourceManager.getServiceCenterMaxUid();
	}

	/** Clears the stored login and the chat connection; the caller logs in again. */
	public static void logoutAccount() {
		Context context = app();
		com.alsania.net.NetworkUtility.getNetworkInstance().loginInfo = null;
		SharePrenceUtil.deleteInfo(context);
		PreferenceOfLoginInfo.getInstance().logout(true);
		SJChatManager.getInstance().closeConnect();
		context.stopService(new Intent(context, SJChatService.class));
	}

	/** Logs out and opens the login list in a new task. */
	public static void logout() {
		logoutAccount();
		Intent intent = new Intent(app(), LoginListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		app().startActivity(intent);
		BaseActivity.exit();
	}

	/**
	 * Stores the MD5 of the installed package file; requests send it so that the server can tell a
	 * repackaged app (its verdict comes back as Md5Info and is acted on by handleMd5Result).
	 */
	public static void SaveLocalMd5(Context context) {
		try {
			String apk = context.getApplicationInfo().sourceDir;
			FileInputStream in = new FileInputStream(apk);
			java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) md.update(buf, 0, n);
			in.close();
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) sb.append(String.format("%02x", b));
			SharePrenceUtil.SaveLocalMd5(context, sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** When the server rejected the package MD5, shows its message and opens its page. */
	public static void handleMd5Result(final Activity activity) {
		if (activity == null || !isActivityUsable(activity)) return;
		final Md5Info info = SharePrenceUtil.getMd5Info(activity);
		if (info.check_result) return;
		showDialogWithSingleButton(activity, activity.getString(R.string.prompt), info.msg, null,
				activity.getString(R.string.positive), activity.getResources().getColor(R.color.custom_dialog_positive),
				new CustomDialogActionCallBack() {
					@Override
					public void userAction(boolean positive) {
						if (!TextUtils.isEmpty(info.custom_url)) {
							Intent intent = new Intent(activity, HtmlDisplayActivity.class);
							intent.putExtra("url", info.custom_url);
							activity.startActivity(intent);
						}
					}
				}, false);
	}

	/** The device id (Android id) kept for requests and trackers. */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** The XMPP resource prefix of this client. */
	public static String getOfResource() {
		return "android_";
	}

	public static String getMessageKey() {
		return SJChatUtils.getMessageKey();
	}

	/** The key of the request-body cipher (also the network library's default key). */
	public static String getAesKey() {
		return "12345678";
	}

	// ---- package and device ----

	public static String getPackageName() {
		return app().getPackageName();
	}

	public static PackageInfo getPackageInfo(Context context) {
		return SJChatUtils.getPackageInfo(context);
	}

	/** The packaged channel (meta-data "CHANNEL", Base64), or null. */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return ai.metaData == null ? null : ai.metaData.getString("CHANNEL");
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean haveSimCard() {
		TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The shared storage folder (as the chat library's twin). */
	public static String getExtraDir() {
		return SJChatUtils.getExtraDir();
	}

	/** Clears the cached images and media of the app. */
	public static void clearMediaCache() {
		deleteFiles(app().getCacheDir());
		deleteFiles(new File(getExtraDir() + "/myPhoto"));
	}

	private static void deleteFiles(File file) {
		FileUtils.deleteDirWihtFile(file, false);
	}

	/** Unpacks a zip next to itself, into a folder named after it without ".zip". */
	public static void unZip(File zip) {
		File dir = new File(zip.getParent(), zip.getName().replace(".zip", ""));
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			ZipEntry entry;
			byte[] buf = new byte[8192];
			while ((entry = in.getNextEntry()) != null) {
				File out = new File(dir, entry.getName());
				if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath())) continue;
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				try (FileOutputStream fos = new FileOutputStream(out)) {
					int n;
					while ((n = in.read(buf)) > 0) fos.write(buf, 0, n);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A picture cached in dir under the MD5 of its URL, downloaded on the first call. */
	public static Bitmap getBitmapByUrl(File dir, String url) {
		try {
			dir.mkdirs();
			File file = new File(dir, Md5Encrypt.md5(url));
			if (!file.exists()) {
				InputStream in = new URL(url).openStream();
				StreamUtil.saveStreamToFile(in, file);
			}
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The stream watermark: room id, CDN type and time drawn on a transparent bitmap. */
	public static Bitmap getDateBitMap(int roomId, int cdnType, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(height / 2f);
		String text = roomId + " " + cdnType + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		canvas.drawText(text, 0, height * 0.7f, paint);
		return bitmap;
	}

	// ---- web pages ----

	/** Base64 (URL-safe or not) back to the URL text. */
	public static String base64ToUrl(String text) {
		if (TextUtils.isEmpty(text)) return text;
		return new String(Base64.decode(text.replace('-', '+').replace('_', '/'), Base64.DEFAULT));
	}

	/** The signed-in user for web pages: Base64 of {"uid","sessionid"}, URL-encoded. */
	public static String getWebViewUserInfo(Context context) {
		try {
			JSONObject json = new JSONObject();
			json.put("uid", SharePrenceUtil.getLonginInfo(context).getUserId());
			json.put("sessionid", SharePrenceUtil.getLonginInfo(context).getSessionId());
			return URLEncoder.encode(Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** Adds the client tag "tag=android" that every web page gets. */
	public static String appendTagParam(String url) {
		if (url == null || url.contains("tag=android")) return url;
		return url + (url.contains("?") ? "&" : "?") + "tag=android";
	}

	/** The splash-ad image: an absolute URL as it is, else relative to the PHP host. */
	public static String getScreenAdUrl(String image) {
		if (image == null || image.startsWith("http")) return image;
		return com.alsania.net.WebServiceAddr.getCurrentHostUrlToPhp() + image;
	}

	/** A push URL as an intent: showself:// links and web pages go through CustomUrlUtil. */
	public static Intent getNotificationIntent(Context context, String url) {
		if (TextUtils.isEmpty(url)) return new Intent(context, LoadingActivity.class);
		if (url.startsWith("http")) {
			Intent intent = new Intent(context, HtmlDisplayActivity.class);
			intent.putExtra("url", url);
			return intent;
		}
		try {
			return CustomUrlUtil.parseUrl(url, context);
		} catch (Exception e) {
			return new Intent(context, LoadingActivity.class);
		}
	}

	public static void startQQ(String qq, Activity activity) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
		} catch (Exception e) {
			ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setPrimaryClip(ClipData.newPlainText("qq", qq));
			showToast(activity, qq);
		}
	}

	// ---- wealth level images (".../<level>.png") ----

	public static int getWealthLevel(String url) {
		if (TextUtils.isEmpty(url)) return -1;
		String name = url.substring(url.lastIndexOf('/') + 1);
		int dot = name.indexOf('.');
		try {
			return Integer.parseInt(dot < 0 ? name : name.substring(0, dot));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** The level's image from the synced wealth levels, or the URL itself. */
	public static String getWealthUrl(String url) {
		int level = getWealthLevel(url);
		String levelUrl = level == -1 ? null : ResourceManager.getWealthUrl(level);
		return TextUtils.isEmpty(levelUrl) ? url : levelUrl;
	}

	/** From level 28 on the badges are animated. */
	public static boolean isWealthUrlGif(String url) {
		return getWealthLevel(url) >= 28;
	}

	public static String getBigWealthUrl(String url) {
		return url == null ? null : url.replace(".png", ".gif");
	}

	public static String getWealthUrlExtension(String url) {
		return isWealthUrlGif(url) ? ".gif" : url.substring(url.lastIndexOf('.'));
	}

	// ---- text checks ----

	public static boolean isNumeric(String str) {
		return str != null && Pattern.compile("[0-9]*").matcher(str).matches();
	}

	/** 6 to 16 letters or digits. */
	public static boolean checkPassword(String password) {
		return password != null && password.matches("[A-Za-z0-9]{6,16}");
	}

	/** 4 to 20 letters, digits or underscores. */
	public static boolean checkUsername(String name) {
		return name != null && name.matches("\\w{4,20}");
	}

	/** 4 to 6 digits. */
	public static boolean checkVerifyCode(String code) {
		return code != null && code.matches("\\d{4,6}");
	}

	public static String replaceBlank(String str) {
		return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
	}

	// ---- dates ----

	public static int getAge(Date birthday) {
		if (birthday == null) return 0;
		Calendar now = Calendar.getInstance(), born = Calendar.getInstance();
		born.setTime(birthday);
		int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) age--;
		return Math.max(age, 0);
	}

	private static final int[] STAR_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
	private static final String[] STAR_NAMES = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座"};

	public static String getConstellation(Date birthday) {
		if (birthday == null) return "";
		Calendar c = Calendar.getInstance();
		c.setTime(birthday);
		int month = c.get(Calendar.MONTH), day = c.get(Calendar.DAY_OF_MONTH);
		int index = day < STAR_DAYS[month] ? month : (month + 1) % 12;
		return STAR_NAMES[index];
	}

	/** "Just now", "N minutes ago" ... "N years ago". */
	public static String getDescriptionOfDate(Date date) {
		return SJChatUtils.getDescriptionOfDate(date);
	}

	/** Replays: the age up to a day, then the date. */
	public static String getDescriptionOfDateForReplay(Date date) {
		if (date == null) return "";
		if (System.currentTimeMillis() - date.getTime() < 24 * 3600 * 1000L) return getDescriptionOfDate(date);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}

	/** Seconds left as d/h/m/s text, e.g. "1天2小时3分". */
	public static String getLeftTime(long seconds) {
		long d = seconds / 86400, h = seconds % 86400 / 3600, m = seconds % 3600 / 60, s = seconds % 60;
		StringBuilder sb = new StringBuilder();
		if (d > 0) sb.append(d).append("天");
		if (h > 0) sb.append(h).append("小时");
		if (m > 0) sb.append(m).append("分");
		if (sb.length() == 0) sb.append(s).append("秒");
		return sb.toString();
	}

	// ---- places (codes from the bundled city database) ----

	/** Country/area dialling codes from the synced resource list "countryAreas" (areaName, area). */
	public static List<CountryAreaInfo> getCountArea() {
		return ResourceManager.getResDataListNew(CountryAreaInfo.class, "countryAreas");
	}

	/** A "pid-cid-zid" location code as the city name from the bundled city database, or null. */
	public static String parseLocation(String location) {
		if (TextUtils.isEmpty(location)) return null;
		try {
			String[] parts = location.split("-");
			com.alsania.domain.CityInfo city = com.alsania.provider.City.queryOneCity(Integer.parseInt(parts[1]));
			return city == null || TextUtils.isEmpty(city.getCityName()) ? null : city.getCityName();
		} catch (Exception e) {
			return null;
		}
	}

	/** Like parseLocation, with the raw text when the code is unknown. */
	public static String parseCityLocation(String location) {
		String city = parseLocation(location);
		return city == null ? (location == null ? "" : location) : city;
	}

	/** Coordinates as text when no city lookup is available. */
	public static String parseCity(String latitude, String longitude) {
		return latitude + "," + longitude;
	}

	// ---- pictures ----

	/** A square crop of the bitmap with rounded corners; 0 gives a circle. */
	public static Bitmap roundAndScale(Bitmap bitmap, float roundPx) {
		if (bitmap == null) return null;
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return roundAndSquare(bitmap, size, roundPx == 0 ? size / 2f : roundPx);
	}

	/** The square crop scaled to width pixels, corners rounded by roundPx. */
	public static Bitmap roundAndScale(Bitmap bitmap, int width, float roundPx) {
		return roundAndSquare(bitmap, width, roundPx);
	}

	public static Bitmap roundAndSquare(Bitmap bitmap, int size, float roundPx) {
		if (bitmap == null || size <= 0) return bitmap;
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF rect = new RectF(0, 0, size, size);
		canvas.drawRoundRect(rect, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - side) / 2, top = (bitmap.getHeight() - side) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), rect, paint);
		return out;
	}

	/** Opens the gallery; the picture comes back to onActivityResult with requestCode. */
	public static void takeMediaStorePic(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/** Opens the camera, writing to FileUtil.CameraFileName. */
	public static void takeSystemCamera(Activity activity, int requestCode) {
		File file = FileUtil.getCameraPicturePath(activity);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, requestCode);
	}

	/** The system crop screen; the result is written to <extra dir>/myPhoto/croptemp (request 111). */
	public static void startPhotoZoom(Activity activity, Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
		File out = new File(getExtraDir() + "/myPhoto/croptemp");
		out.getParentFile().mkdirs();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivityForResult(intent, 111);
	}

	/** Crops the picture at path to its centred square and hands the jpg file to the callback. */
	public static void showCropDialog(Activity activity, String path, ICropCallback callback) {
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap == null) return;
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
			File out = new File(getExtraDir() + "/myPhoto/croptemp.jpg");
			out.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(out);
			square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			callback.success(out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A gallery URI of a file path ("file://") is turned into a content URI the crop screen can read. */
	public static Uri resetPhotoUri(Uri uri) {
		if (uri == null || !"file".equals(uri.getScheme())) return uri;
		return FileProvider.getUriForFile(app(), app().getPackageName() + ".fileprovider", new File(uri.getPath()));
	}

	/** The rotation in degrees for an EXIF orientation value. */
	public static int getPictureDegree(int orientation) {
		return SJChatFileUtil.getPictureDegree(orientation);
	}

	/** The rotation of the camera preview for the current display rotation. */
	public static int getPreviewDegree(Activity activity) {
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
			case 0: return 90;
			case 1: return 0;
			case 2: return 270;
			default: return 180;
		}
	}
}
